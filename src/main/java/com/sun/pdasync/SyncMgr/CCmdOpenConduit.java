package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

/*
 * <p>Command to open a conduit. There are no arguments
 * within the command.</p>
 */
public class CCmdOpenConduit extends CDTCommandBase {

    /**
     * Constructs the command object. The constructor sets only the command
     * code; the request is built by WrapYourself().
     */
    public CCmdOpenConduit() {
        super((byte) 46);
    }

    /**
     * Overridden method from base class. See base class method for
     * return value.
     */
    public long WrapYourself() {
        // This stays the failure value unless the ship buffer is allocated and both header bytes
        // are written.
        long        retval = 16406L;

        // ---------------------------------------------------
        // first, always clean prior ship buffer, if present
        // ---------------------------------------------------
        this.ClearShipBuffer();

        // ---------------------------------------------------
        // this is a no-argument command...
        // ---------------------------------------------------
        int         nMySize = 0;

        if (nMySize > 255) {
            return 16406L;
        }

        // ----------------------------------------------------------------
        // allocate ship buffer big enough for entire command and fill in
        // then leave, cool and collected...
        // ----------------------------------------------------------------
        m_dwShipSize_u  = nMySize + 2;
        // With no arguments the request is just the command code and a zero argument count, so the
        // ship size is 0 + 2 = 2.
        m_ArgCnt_u = 0;
        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null) {
            BufferedBytes   pBuff = new BufferedBytes(m_ShipBuffer_u);

            pBuff.setByte(this.m_FuncId_u);
            pBuff.increment(1);
            pBuff.setByte(this.m_ArgCnt_u);
            pBuff.increment(1);
            retval = 0L;
        }

        return retval;
    }   //  end of WrapYourself()
}   //  end of class CCmdOpenConduit
