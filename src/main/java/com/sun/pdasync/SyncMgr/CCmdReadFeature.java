/*
 * Builds in the constructor a ten-byte request holding a feature creator and a feature number;
 * WrapYourself returns the stored status, which is zero only if the ship buffer was allocated.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CCmdReadFeature extends CDTCommandBase {

    protected long               m_WrapReturnVal = 16406L;

    public CCmdReadFeature(int dwFtrCreator_u, short wFtrNum_u) {
        super((byte) 56);

        // Ten bytes: two header bytes, two argument-header bytes, then the six argument bytes (4
        // for the creator int, 2 for the feature number) that the size byte below declares.
        m_dwShipSize_u = 10;
        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null) {
            BufferedBytes   pBuff = new BufferedBytes(m_ShipBuffer_u);

            // generic command header
            pBuff.setByte((byte) 56);
            pBuff.increment(1);
            pBuff.setByte((byte)1);
            pBuff.increment(1);

            // first data element
            pBuff.setByte((byte) 32);
            pBuff.increment(1);
            pBuff.setByte((byte) 6);
            pBuff.increment(1);

            // creator tag and feature number
            pBuff.copyIntBytes(dwFtrCreator_u);
            pBuff.copyShortBytes(wFtrNum_u);

            m_WrapReturnVal = 0L;
        }
    }   //  end of constructor

    public long WrapYourself() {
        return m_WrapReturnVal;
    }   //  end of WrapYourself()
}
