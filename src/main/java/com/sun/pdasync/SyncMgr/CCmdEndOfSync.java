/*
 * Builds a function-47 request carrying one 16-bit status code. The constructor keeps the code.
 * WrapYourself packs a small argument (ID 32, size 2) holding the code after dtHostToPilotWord, 6
 * bytes in all. It returns 0 when packed, or 16406 if no buffer was made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdEndOfSync extends CDTCommandBase {
    protected short m_Status_u;

    public CCmdEndOfSync(short termCode_u) {
       super((byte) 47);

        m_Status_u = termCode_u;
    }

    public long WrapYourself() {

        long retval = 16406L;

        BufferedBytes pBuff;
        int           nMySize;

        ClearShipBuffer();

        // Two bytes for the status word; the size is fixed, so the 0xff check below always passes.
        nMySize = 2;

        if (nMySize <= 0xff) {
           // 4 header bytes: function ID, argument count, argument ID and size.
           m_dwShipSize_u = 4 + nMySize;
           CSmallArg smallArg = new CSmallArg();
           smallArg.m_ArgId_u = 32;
           smallArg.m_ArgSize_u = (byte)nMySize;
           m_ArgCnt_u = 1;

            m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

            if (null != m_ShipBuffer_u) {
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

                // The status is the argument's only data and the last bytes of the buffer.
                short wAnswer_u = (short)SyncUtils.dtHostToPilotWord(m_Status_u);
               pBuff.copyShortBytes(wAnswer_u);

               retval = 0L;
            }
        }

        return retval;
    }
}
