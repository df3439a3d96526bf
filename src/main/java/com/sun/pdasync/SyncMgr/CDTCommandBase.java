/*
 * Base for command packets: a subclass builds its bytes in WrapYourself into m_ShipBuffer_u and
 * records the size in m_dwShipSize_u, and GetShipBuffer hands both out.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.SyncConstants;

public abstract class CDTCommandBase extends CDTLinkPacketBase implements Cloneable {

    // buffer to save memory allocation 
    protected int  m_dwShipSize_u  = 0;
    protected byte[] m_gpbShipBuf_u;
    protected boolean m_gfShipBufCheckedIn;

    protected byte[] m_ShipBuffer_u;

    public CDTCommandBase(byte as_FuncId)  {
        super(as_FuncId, SyncConstants.gCurrentPlatform() != 3);
    };

    public void ClearShipBuffer() {
        if (m_ShipBuffer_u != null) {
            CmdReturnShipBuffer(m_ShipBuffer_u); 
            m_ShipBuffer_u = null; 
        }
    }

    // Allocates a fresh buffer for every command.
    public byte[]  CmdMakeShipBuffer(int as_nSize) {
        return (new byte[as_nSize]);
    }

    public void CmdReturnShipBuffer( byte[] as_bBuff ) {
        if (as_bBuff != null) {
               // Arrays compare by identity here, so only the m_gpbShipBuf_u array itself is
               // marked as checked in.
               if (as_bBuff.equals(m_gpbShipBuf_u)) { 
                m_gfShipBufCheckedIn = true;
               } else {
                as_bBuff = null;
               }
        }

    }
    /**
     * pdwBufSize is an out parameter; its first element receives the ship size.
     */
    public byte[] GetShipBuffer(int[] pdwBufSize) {
        pdwBufSize[0] = m_dwShipSize_u;

        return m_ShipBuffer_u;
    }
    public abstract long WrapYourself();
}
