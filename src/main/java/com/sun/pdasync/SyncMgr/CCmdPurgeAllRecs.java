package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

/**
 * Command that purges all records of the database named by the file handle. Only the handle is
 * shipped.
 */
public class CCmdPurgeAllRecs extends CDTCommandBase {

    protected CDTDataBase       m_DBase;
	
	public CCmdPurgeAllRecs(byte fHandle_u) {
        super((byte) 38);
        m_DBase = new CDTDataBase();

        m_DBase.m_FileId_u = fHandle_u;
	}

    /**
     * Overridden method from base class. See base class method for
     * return value.
     */
	public long WrapYourself() {
		long		retval = 16406L;

        // ---------------------------------------------------
        // first, always clean prior ship buffer, if present
        // ---------------------------------------------------
        this.ClearShipBuffer();

        // ---------------------------------------------------
        // this is a very short command, we just need to place
        // the database handle into request packet.
        // ---------------------------------------------------
        byte        nMySize = 1;
        
        if (nMySize > 255) {
            return 16406L;
        }

        // The ship size is 1 + 4 = 5: command code, argument count, argument ID, argument size and
        // handle.
        m_dwShipSize_u = nMySize + 4;
        CSmallArg								smallArg = new CSmallArg();

        smallArg.m_ArgId_u	= 32;
        // The one-byte size matches the single handle byte written last.
        smallArg.m_ArgSize_u = nMySize;
        m_ArgCnt_u = 1;

        // ----------------------------------------------------------------
        // allocate ship buffer big enough for entire command and fill in
        // then leave, cool and collected...
        // ----------------------------------------------------------------
        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null) {
            BufferedBytes   pBuff = new BufferedBytes(m_ShipBuffer_u);

            pBuff.setByte(this.m_FuncId_u);
            pBuff.increment(1);
            pBuff.setByte(this.m_ArgCnt_u);
            pBuff.increment(1);
            pBuff.setByte(smallArg.m_ArgId_u);
            pBuff.increment(1);
            pBuff.setByte(smallArg.m_ArgSize_u);
            pBuff.increment(1);
            // This is the final byte of the buffer, so the cursor is left in place.
            pBuff.setByte(m_DBase.m_FileId_u);   

            retval = 0L;
        }

        return retval;
	}   // end of WrapYourself()
}   //  end of class CCmdPurgeAllRecs
