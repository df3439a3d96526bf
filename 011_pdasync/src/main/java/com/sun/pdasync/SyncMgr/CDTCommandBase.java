/*
 * Base for commands that build a byte buffer to send: subclasses fill m_ShipBuffer_u and
 * m_dwShipSize_u, and callers read both through GetShipBuffer. ClearShipBuffer drops the current
 * buffer so a subclass can rebuild it.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.SyncConstants;

public abstract class CDTCommandBase extends CDTLinkPacketBase
        implements Cloneable
{
    protected int m_dwShipSize_u = 0;
    protected byte[] m_ShipBuffer_u;
    protected byte[] m_gpbShipBuf_u;
    protected boolean m_gfShipBufCheckedIn;

    public byte[] CmdMakeShipBuffer(int dwSize_u)
    {
        return new byte[dwSize_u];
    }

    public void CmdReturnShipBuffer(byte[] pBuf_u)
    {
        if (pBuf_u != null)
        {
            // equals on arrays compares identity, so only the exact array held in m_gpbShipBuf_u
            // is marked as checked in.
            if (pBuf_u.equals(this.m_gpbShipBuf_u))
            {
                this.m_gfShipBufCheckedIn = true;
            }
            else
            {
                pBuf_u = null;
            }
        }
    }

    public CDTCommandBase(byte funcId_u)
    {
        super(funcId_u, SyncConstants.gCurrentPlatform() != 3);
    }

    public abstract long WrapYourself();

    /**
     * The size is returned through the first element of the caller's array, which must have at
     * least one element.
     */
    public byte[] GetShipBuffer(int[] pdwBufSize)
    {
        pdwBufSize[0] = this.m_dwShipSize_u;
        return this.m_ShipBuffer_u;
    }

    public void ClearShipBuffer()
    {
        if (this.m_ShipBuffer_u != null)
        {
            CmdReturnShipBuffer(this.m_ShipBuffer_u);
            this.m_ShipBuffer_u = null;
        }
    }
}
