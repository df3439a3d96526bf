/*
 * Builds a function-37 request for one resource in an open database, named by a 4-byte type and a
 * 2-byte ID. The constructor only stores the handle, type and ID. WrapYourself packs one small
 * argument (ID 32): handle, a zero byte, the type converted by dtHostToPilotDWord and the ID by
 * dtHostToPilotWord. It returns 0 when packed, or 16406 if no buffer was made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdDeleteResourceRec extends CDTCommandBase {
    protected byte  m_fHandle_u;
    protected int m_ResourceType_u;
    protected short m_ResourceId_u;

    public CCmdDeleteResourceRec(byte fHandle_u, int dwType_u, short wId_u) {
       super((byte) 37);

        m_fHandle_u = fHandle_u;
        m_ResourceType_u = dwType_u;
        m_ResourceId_u = wId_u;
    }

    public long WrapYourself() {

        long retval = 16406L;
        BufferedBytes pBuff;
        int           nMySize;

        ClearShipBuffer();

        // 8 = handle 1 + zero byte 1 + type 4 + ID 2; fixed, so the 0xff check always passes.
        nMySize = 8;

        if (nMySize <= 0xff) {
            // 4 header bytes plus 8 give a 12-byte buffer.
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

                pBuff.setByte(m_fHandle_u);
                pBuff.increment(1);

                // A filler byte between handle and type, always sent as 0.
                pBuff.setByte((byte)0);
                pBuff.increment(1);

                int dwAnswer_u = SyncUtils.dtHostToPilotDWord(m_ResourceType_u);
                pBuff.copyIntBytes(dwAnswer_u);

                short wAnswer_u = SyncUtils.dtHostToPilotWord(m_ResourceId_u);
                pBuff.copyShortBytes(wAnswer_u);

               retval = 0L;
            }
        }

        return retval;
    }
}
