/*
 * Builds a function-34 request for records in an open database. The constructor maps op to a flag
 * byte: 1 gives 0x80, 2 gives 0x40, anything else 0. WrapYourself packs one small argument (ID
 * 32): handle, flag byte and the record ID converted by dtHostToPilotDWord, 10 bytes in all. It
 * returns 0 when packed, or 16406 if no buffer was made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdDeleteRecord extends CDTCommandBase {
    protected byte       m_FileId_u;
    protected byte       m_Flags_u;
    protected int      m_RecordId_u;
    protected boolean     m_bAll;
    public CCmdDeleteRecord(byte fHandle_u,int recId_u,int op) {
        super((byte) 34);

        m_FileId_u = fHandle_u;
        m_RecordId_u = recId_u;

        // delete operation type - default is record delete of one
        m_Flags_u = 0;

        // Any op other than 1 or 2 keeps the default 0; e.g. op 2 sends 0x40 and still includes
        // the record ID.
        if (1==op) {
           m_Flags_u = (byte)0x80;
        }
        else if (2==op) {
           m_Flags_u = (byte)0x40;
        }

    }
    public long WrapYourself() {

        long retval = 16406L;
        CSmallArg smallArg = new CSmallArg();
        BufferedBytes pBuff;

        ClearShipBuffer();
        // 6 = handle 1 + flags 1 + record ID 4; as a byte it cannot exceed 127, so the 0xff test
        // below always passes.
        byte nMySize = 6;

        if (nMySize <= 0xff) {
            m_ArgCnt_u = 1;
            smallArg.m_ArgId_u = 32;
            smallArg.m_ArgSize_u = (byte)nMySize;

            // 4 header bytes plus 6 give a 10-byte buffer.
            m_dwShipSize_u = 4 + nMySize;

            m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
            if (m_ShipBuffer_u != null) {
                pBuff = new BufferedBytes(m_ShipBuffer_u);

                pBuff.setByte(m_FuncId_u);
                pBuff.increment(1);
                pBuff.setByte(m_ArgCnt_u);
                pBuff.increment(1);

                // Req Arg
                pBuff.setByte(smallArg.m_ArgId_u);
                pBuff.increment(1);
                pBuff.setByte(smallArg.m_ArgSize_u);
                pBuff.increment(1);

                // actual data
                pBuff.setByte(m_FileId_u);
               pBuff.increment(1);

               pBuff.setByte(m_Flags_u);
               pBuff.increment(1);

               // The record ID is written whichever flag was chosen.
               int dwRec_u = SyncUtils.dtHostToPilotDWord(m_RecordId_u);
               pBuff.copyIntBytes(dwRec_u);

               retval = 0L;
            }
        }

        return retval;
    }
}
