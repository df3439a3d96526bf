/*
 * Builds a fixed request in the constructor from a creator value, a preference ID, a requested
 * byte count and a backed-up flag, converting the multi-byte values with the SyncUtils
 * host-to-pilot helpers; WrapYourself returns only the status the constructor stored.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdReadAppPreference extends CDTCommandBase {

    protected long               m_WrapReturnVal = 16406L;
    
    public CCmdReadAppPreference(int creator_u, short prefID_u,
                                 short reqBytes_u, boolean bFromBackedUp) {
        super((byte) 52);

        // 14 bytes = 2 header bytes + 2 argument-header bytes + 10 argument bytes, and the 10
        // written as the argument size is 4 creator + 2 preference ID + 2 requested bytes + 1 flag
        // + 1 trailing zero.
        m_dwShipSize_u = 14;
        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null) {
            BufferedBytes   pBuff = new BufferedBytes(m_ShipBuffer_u);

            // generic command header
            pBuff.setByte((byte) 52);
            pBuff.increment();
            pBuff.setByte((byte)1);
            pBuff.increment();

            // first data element
            pBuff.setByte((byte) 32);
            pBuff.increment();
            pBuff.setByte((byte) 10);
            pBuff.increment();

            // creator tag
            int         dWord_u = SyncUtils.dtHostToPilotDWord(creator_u);
            pBuff.copyIntBytes(dWord_u);

            // preference ID and bytes requested
            short word_u = SyncUtils.dtHostToPilotWord(prefID_u);
            pBuff.copyShortBytes(word_u);

            word_u = SyncUtils.dtHostToPilotWord(reqBytes_u);
            pBuff.copyShortBytes(word_u);
            
            // The flag byte has only its high bit set (-128 is 0x80) when bFromBackedUp is true,
            // and is zero otherwise.
            if (bFromBackedUp) {
                pBuff.setByte((byte) -128);
            } else {
                pBuff.setByte((byte) 0);
            }
                
            pBuff.increment();
            pBuff.setByte((byte)0);
            pBuff.increment();

            m_WrapReturnVal = 0L;
        }
    }   //  end of constructor

    public long WrapYourself() {
        return m_WrapReturnVal;
    }   //  end of WrapYourself()
}   //  end of class CCmdReadAppPreference
