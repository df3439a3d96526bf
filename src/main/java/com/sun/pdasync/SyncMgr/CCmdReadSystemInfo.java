/*
 * Builds an eight-byte system-information read command at construction: function ID 18 and one
 * argument with ID 32 and size 4. The argument holds two 16-bit words, 1 and 2, each converted
 * with dtHostToPilotWord. WrapYourself returns 0 when the buffer was allocated and the preset
 * 16406 otherwise.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdReadSystemInfo extends CDTCommandBase
{
    protected long m_WrapReturnVal = 16406L;

    public CCmdReadSystemInfo()
    {
        super((byte) 18);
        byte nArgSize_u = 4;

        // Four header bytes plus four argument bytes give 8.
        this.m_dwShipSize_u = (4 + nArgSize_u);
        this.m_ShipBuffer_u = CmdMakeShipBuffer(this.m_dwShipSize_u);

        BufferedBytes pBuff = new BufferedBytes(this.m_ShipBuffer_u);

        if (this.m_ShipBuffer_u != null)
        {
            pBuff.setByte((byte) 18);
            pBuff.increment(1);

            pBuff.setByte((byte) 1);
            pBuff.increment(1);

            pBuff.setByte((byte) 32);
            pBuff.increment(1);

            pBuff.setByte((byte) 4);
            pBuff.increment(1);

            short uword_u = SyncUtils.dtHostToPilotWord((short) 1);
            pBuff.copyShortBytes(uword_u);

            uword_u = SyncUtils.dtHostToPilotWord((short) 2);
            pBuff.copyShortBytes(uword_u);

            this.m_WrapReturnVal = 0L;
        }
    }

    public long WrapYourself() { return this.m_WrapReturnVal; }
}
