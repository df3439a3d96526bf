/*
 * Builds in the constructor a two-byte request with no arguments, just the command code and an
 * argument count of zero; WrapYourself reports whether that buffer was allocated.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CCmdReadNetSyncInfo extends CDTCommandBase {   
    protected long      m_WrapReturnVal = 16406L;
    
    public CCmdReadNetSyncInfo() {
        super((byte) 54);
        
        m_dwShipSize_u = 2;
        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null) {
            BufferedBytes   pBuff = new BufferedBytes(m_ShipBuffer_u);
            
            // command ID and no arguments
            pBuff.setByte((byte) 54);
            pBuff.increment(1);
            pBuff.setByte((byte) 0);
            pBuff.increment(1);
            // Set only once the buffer exists, so a failed allocation leaves WrapYourself
            // returning the initial non-zero value.
            m_WrapReturnVal  = 0L;
        }
    }   //  end of constructor
    
    public long WrapYourself() {
        return m_WrapReturnVal;
    }   //  end of WrapYourself()
}   //  end of class CCmdReadNetSyncInfo
