/*
 * Builds a five-byte command buffer at construction that carries one byte, the file handle.
 * WrapYourself only reports the outcome: 0 if the buffer was allocated, or the preset 16406
 * otherwise.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CCmdResetRecordIndex extends CDTCommandBase
{
    protected long m_WrapReturnVal = 16406L;

    public CCmdResetRecordIndex(byte fHandle_u)
    {
        super((byte) 48);

        short nArgSize_u = 1;

        // The four header bytes are function ID 48, argument count 1, argument ID 32 and argument
        // size. With the one-byte handle the total is 5.
        this.m_dwShipSize_u = (4 + nArgSize_u);
        this.m_ShipBuffer_u = CmdMakeShipBuffer(this.m_dwShipSize_u);

        if (this.m_ShipBuffer_u != null)
        {
            BufferedBytes pBuff = new BufferedBytes(this.m_ShipBuffer_u);
            pBuff.setByte((byte) 48);
            pBuff.increment(1);

            pBuff.setByte((byte) 1);
            pBuff.increment(1);

            pBuff.setByte((byte) 32);
            pBuff.increment(1);

            pBuff.setByte((byte) nArgSize_u);
            pBuff.increment(1);

            pBuff.setByte(fHandle_u);

            this.m_WrapReturnVal = 0L;
        }
    }

    public long WrapYourself() { return this.m_WrapReturnVal; }
}
