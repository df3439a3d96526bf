/*
 * Packs a preference write into one buffer at construction: a six-byte header with a two-byte
 * argument size, twelve fixed bytes, then the raw preference bytes. WrapYourself returns 0 if the
 * buffer was allocated and 16406 otherwise.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdWriteAppPreference extends CDTCommandBase
{
    protected long m_WrapReturnVal = 16406L;

    public CCmdWriteAppPreference(short[] version_u, int creator_u, short prefID_u, short nBytes_u, byte[] pBytes_u, boolean bToBackedUp)
    {
        super((byte) 53);
        // The twelve fixed bytes are creator (4), preference ID (2), version (2), byte count (2),
        // a flag byte and a zero byte. For nBytes 20 this gives 32, and the ship size becomes 38.
        short nArgSize_u = (short) (12 + nBytes_u);

        this.m_dwShipSize_u = (6 + nArgSize_u);
        this.m_ShipBuffer_u = CmdMakeShipBuffer(this.m_dwShipSize_u);

        if (this.m_ShipBuffer_u != null)
        {
            BufferedBytes pBuff = new BufferedBytes(this.m_ShipBuffer_u);
            pBuff.setByte((byte) 53);
            pBuff.increment();

            pBuff.setByte((byte) 1);
            pBuff.increment();

            pBuff.setByte((byte) -96);
            pBuff.increment();

            pBuff.setByte((byte) 0);
            pBuff.increment();

            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(nArgSize_u));
            pBuff.copyIntBytes(SyncUtils.dtHostToPilotDWord(creator_u));
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(prefID_u));
            // Only the first element of version_u is sent.
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(version_u[0]));
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(nBytes_u));

            // The flag byte gets its high bit (0x80) only when bToBackedUp is true.
            pBuff.setByte(bToBackedUp ? (byte) -128 : (byte) 0);
            pBuff.increment(1);
            pBuff.setByte((byte) 0);
            pBuff.increment();

            pBuff.copyBytes(pBytes_u, nBytes_u);

            this.m_WrapReturnVal = 0L;
        }
    }

    public long WrapYourself() { return this.m_WrapReturnVal; }
}
