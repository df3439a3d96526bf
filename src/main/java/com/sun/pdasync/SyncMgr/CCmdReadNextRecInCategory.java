/*
 * Builds in the constructor a six-byte request carrying a file handle and a category ID, choosing
 * between two command codes by the modified flag; WrapYourself returns only the stored status.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CCmdReadNextRecInCategory extends CDTCommandBase {

    protected long               m_WrapReturnVal = 16406L;

    public CCmdReadNextRecInCategory(byte fHandle_u, byte categoryID_u,
                                     boolean modified) {
        // The base class gets zero here; the command byte that is shipped is the one written into
        // the buffer below.
        super((byte) 0);

        m_dwShipSize_u = 6;
        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null) {
            BufferedBytes   pBuff = new BufferedBytes(m_ShipBuffer_u);

            // command ID and argument count
            if (modified) {
                pBuff.setByte((byte) 51);
            } else {
                pBuff.setByte((byte) 50);
            }
            pBuff.increment(1);
            pBuff.setByte((byte)1);
            pBuff.increment(1);

            // first data element
            pBuff.setByte((byte) 32);
            pBuff.increment(1);
            pBuff.setByte((byte) 2);
            pBuff.increment(1);

            // arguments
            pBuff.setByte(fHandle_u);
            pBuff.increment(1);
            pBuff.setByte(categoryID_u);
            pBuff.increment(1);
            
            m_WrapReturnVal = 0L;
        }
    }   //  end of constructor

    public long WrapYourself() {
        return m_WrapReturnVal;
    }   //  end of WrapYourself()
}   //  end of class CCmdReadNextRecInCategory
