/*
 * Decodes the reply to a sort-block read. UnWrapYourself runs the base unwrapping first and then
 * takes the block size from response argument 0x20. GetRawBlockData later finds that argument
 * again to hand out the block bytes. It depends on m_AppBlockSize_u, so it returns null until
 * UnWrapYourself has stored a size above zero.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CRespReadSortBlock extends CDTResponseBase {
    protected short /* UInt16 */m_AppBlockSize_u = 0;

    public CRespReadSortBlock() {
        super((byte) 29);
    }

    @Override
    public long UnWrapYourself(){
        long retval = super.UnWrapYourself();
        BufferedBytes pBuff;
        if (retval ==  0) {
            pBuff = ScanForRespArgId((byte) 32);
            // A non-zero remote error still returns 0 and leaves the block size at 0. Only a
            // missing 0x20 argument gives 16401.
            if (m_RemoteErr_u != 0)
                retval = 0;
            else if (pBuff != null) {
                byte respArgId_u = (byte) pBuff.getByte();
                CalcArgContentsSize((byte) respArgId_u, pBuff.bytes);
                byte advance_u = (byte) CalcArgWrapperAdvance(respArgId_u);
                // Skips the argument wrapper so that the next two bytes are the block size, which
                // is converted from device word order.
                pBuff.increment((byte) advance_u);
                m_AppBlockSize_u = (short) SyncUtils.dtPilotToHostWord((short) pBuff.getShort());
                retval = 0;
            } else
                retval = 16401L;
        }
        return retval;
    }

    public short GetAppBlockSize() { return m_AppBlockSize_u; }

    public byte[] GetRawBlockData(int[] rdwSize_u){
        byte[] pRawBlock_u = null;
        BufferedBytes pBuff = null;
        short[] wArgSize_u = new short[1];

        wArgSize_u[0] = 0;
        rdwSize_u[0] = 0;

        // The size is a signed short, so only sizes from 1 to 32767 reach the lookup.
        if (m_AppBlockSize_u > 0) {
            pBuff =FindRespArg((byte) 32,wArgSize_u);
            DlpReadBlockRespType pArg = new DlpReadBlockRespType();
            pArg.getObjAt(pBuff);
            long blockSize = pArg.header.sizeOf();
            if (pArg != null && pBuff.bytes != null &&
                    ((long) (wArgSize_u[0] &0x0FFFF) > blockSize)) {
                // The payload length is the unsigned argument size minus the header size. For
                // example, a 40-byte argument with a 4-byte header gives 36.
                rdwSize_u[0] = (int) ((long) (wArgSize_u[0] & 0x0FFFF) - blockSize);
                pRawBlock_u = pArg.data_u;
            }
        }
        return pRawBlock_u;
    }
}
