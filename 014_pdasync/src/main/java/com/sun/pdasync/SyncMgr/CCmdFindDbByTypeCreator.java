/*
 * Builds, in the constructor, a fixed 14-byte function-57 request with argument ID 34 that
 * searches by type and creator. The argument holds option flags, search flags, then type and
 * creator, each converted by dtHostToPilotDWord. WrapYourself returns 0 once packed, or 16406 if
 * CmdMakeShipBuffer gave null.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdFindDbByTypeCreator extends CDTCommandBase {
    protected long m_WrapReturnVal = 16406L;

    public CCmdFindDbByTypeCreator(CSyncFindDbByTypeCreatorParams rParam) {
       super((byte) 57);

        // 4 command and argument header bytes plus 10 argument bytes: two flag bytes and two
        // 4-byte IDs.
        m_dwShipSize_u = 4 + 10;
        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

        if (null != m_ShipBuffer_u) {
           BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

           pBuff.setByte((byte) 57);
           pBuff.increment(1);

           pBuff.setByte((byte) 1);
           pBuff.increment(1);

           pBuff.setByte((byte) 34);
           pBuff.increment(1);
           // Must match the 10 counted in m_dwShipSize_u; change both together.
           pBuff.setByte((byte)10);
           pBuff.increment(1);

           pBuff.setByte(rParam.bOptFlags_u);
           pBuff.increment(1);
           pBuff.setByte(rParam.bSrchFlags_u);
           pBuff.increment(1);
           // One variable is reused for both converted values, and the cursor advances 4 after
           // each.
           int dwTypeter = SyncUtils.dtHostToPilotDWord(rParam.dwType_u);
           pBuff.copyIntBytes(dwTypeter);
           pBuff.increment(4);
           dwTypeter = SyncUtils.dtHostToPilotDWord(rParam.dwCreator_u);
           pBuff.copyIntBytes(dwTypeter);
           pBuff.increment(4);

           m_WrapReturnVal = 0L;
        }

    }

    public long WrapYourself() {
        return m_WrapReturnVal;
    }
}
