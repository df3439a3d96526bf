/*
 * Builds a function-40 request addressed by creator ID and action code, with an optional parameter
 * block. The constructor copies the four fields into a new CDTCallAppParams. WrapYourself lays out
 * one big argument: a header, then creator (4 bytes), action code (2), parameter size (2) and the
 * block, each number converted by dtHostToPilot helpers. It returns 0 when packed, or 16406 if no
 * buffer was made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdCallApplication extends CDTCommandBase {
    protected CDTCallAppParams   m_Params;

    public CCmdCallApplication(CDTCallAppParams rParams) {
       super((byte) 40);

        // A field-by-field copy, so later changes to rParams' fields do not alter this command;
        // m_pParams_u still refers to the caller's array.
        m_Params = new CDTCallAppParams();
        m_Params.m_CreatorID_u  = rParams.m_CreatorID_u;
        m_Params.m_ActionCode_u = rParams.m_ActionCode_u;
        m_Params.m_ParamSize_u  = rParams.m_ParamSize_u;
        m_Params.m_pParams_u    = rParams.m_pParams_u;
    }

    public long WrapYourself() {

        long retval = 16406L;
        CBigArg		bigArg = new CBigArg();
        int			nMySize;

        ClearShipBuffer();

        // 8 = creator 4 + action code 2 + parameter size 2.
        nMySize = 8;  // base size without pParams
        // The block counts only when its size is positive and the array is non-null; e.g. size 12
        // gives 20.
        if (0 < m_Params.m_ParamSize_u &&
            null != m_Params.m_pParams_u) {

            nMySize += m_Params.m_ParamSize_u;
        }

        m_ArgCnt_u = 1;
        bigArg.m_ArgId_u = -96;
        bigArg.m_Unused_u = 0;
        bigArg.m_ArgSize_u = (short)nMySize;

        // The 6 bytes are function ID, argument count and the 4-byte big-argument header; e.g. 20
        // gives 26.
        m_dwShipSize_u = 6 + nMySize;

        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null) {
            int dwAnswer_u;
            BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

            pBuff.setByte(m_FuncId_u);
            pBuff.increment(1);
            pBuff.setByte(m_ArgCnt_u);
            pBuff.increment(1);

            // Req Arg
            pBuff.setByte(bigArg.m_ArgId_u);
            pBuff.increment(1);
            pBuff.setByte(bigArg.m_Unused_u);
            pBuff.increment(1);

            short wAnswer_u = (short)SyncUtils.dtHostToPilotWord(bigArg.m_ArgSize_u);
            pBuff.copyShortBytes(wAnswer_u);

            dwAnswer_u = SyncUtils.dtHostToPilotDWord(m_Params.m_CreatorID_u);
            pBuff.copyIntBytes(dwAnswer_u);

            wAnswer_u = (short)SyncUtils.dtHostToPilotWord(m_Params.m_ActionCode_u);
            pBuff.copyShortBytes(wAnswer_u);

            wAnswer_u = (short)SyncUtils.dtHostToPilotWord(m_Params.m_ParamSize_u);
            pBuff.copyShortBytes(wAnswer_u);

            pBuff.copyBytes(m_Params.m_pParams_u,m_Params.m_ParamSize_u);

            retval = 0L;
        }

        return retval;
    }
}
