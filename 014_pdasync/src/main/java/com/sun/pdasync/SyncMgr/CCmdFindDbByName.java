/*
 * Builds, in the constructor, a function-57 request whose single small argument (ID 32) holds
 * option flags, a card number and a database name. WrapYourself returns 0 once packed, or 16406 if
 * no buffer could be made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CCmdFindDbByName extends CDTCommandBase {
    protected long m_WrapReturnVal = 16406L;

    public CCmdFindDbByName(CSyncFindDbByNameParams rParam) {
       super((byte) 57);

        // Counts 4 bytes plus the name plus one more; e.g. a 7-byte name gives 12. The total is
        // stored in one byte below, so it must stay under 256.
        int nReqDataSize_u = (int)(4
                            +rParam.pcDatabaseName.length +1);
         // The 4 extra bytes are the function ID, argument count, argument ID and the one-byte
         // argument size.
         m_dwShipSize_u = 4 + nReqDataSize_u;
         m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

         BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

         if (null != m_ShipBuffer_u) {
            pBuff.setByte((byte) 57);
            pBuff.increment(1);

            pBuff.setByte((byte) 1);
            pBuff.increment(1);

            pBuff.setByte((byte) 32);
            pBuff.increment(1);
            pBuff.setByte((byte)nReqDataSize_u);
            pBuff.increment(1);

            pBuff.setByte(rParam.bOptFlags_u);
            pBuff.increment(1);
            pBuff.setByte((byte) rParam.dwCardNum_u);
            pBuff.increment(1);
            pBuff.copyBytes(rParam.pcDatabaseName);
            m_WrapReturnVal = 0L;
         }

    }

    public long WrapYourself() {
        return m_WrapReturnVal;
    }
}
