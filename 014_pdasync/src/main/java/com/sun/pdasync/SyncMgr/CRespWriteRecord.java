/*
 * Decodes the reply to a record write. After the base unwrapping, argument 0x20 yields a record
 * id, which is converted from device byte order. GetRecordId hands that id back together with the
 * remote error code.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CRespWriteRecord extends CDTResponseBase {
    protected int /* UInt32 */m_dwRecordId_u = 0;

    public CRespWriteRecord() {
        super((byte) 33);
    }

    @Override
    public long UnWrapYourself(){
        short[] dataSize_u = new short[1];

        long retval;
        if ((retval = super.UnWrapYourself()) == 0) {
            // On a remote error the id stays 0 and 0 is returned. A missing 0x20 argument gives
            // 16401.
            if (m_RemoteErr_u != 0)
                retval = 0;
            else {
                BufferedBytes pArg;
                if ((pArg = FindRespArg( (byte) 32, dataSize_u)) != null){
                    DlpWriteRecordRespType pResp = new DlpWriteRecordRespType();
                    pResp.getObjAt(pArg);
                    m_dwRecordId_u = (int) SyncUtils.dtPilotToHostDWord((int) pResp.recordID_u);
                    retval = 0;
                } else
                    retval = 16401L;
            }
        }
        return retval;
    }

    /**
     * Writes the id into slot 0 of the caller's array and returns the remote error. A non-zero
     * return means unwrapping skipped the id, leaving it at 0.
     */
    public short /* UInt16 */GetRecordId(int[] pdwRecordId_u) {
        pdwRecordId_u[0] = m_dwRecordId_u;
        return (m_RemoteErr_u);
    }
}
