package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 * Command that lists databases on a card, from RAM or ROM, starting at an index and returning one
 * or several entries.
 */
public class CCmdReadDBList extends CDTCommandBase {
	
	protected byte			m_CardNo_u;
	protected short			m_StartIx_u;
	protected boolean		m_bRam;
	protected boolean		m_bMultiple;
	
	public CCmdReadDBList(byte cardNo_u, short startIx_u, boolean bRam, int maxCnt) {
		super((byte) 22);
		
		m_CardNo_u	= cardNo_u;
		m_StartIx_u = startIx_u;
		m_bRam		= bRam;
		// Any count above 1 asks for multiple entries; a count of 0, 1 or below asks for one.
		m_bMultiple = maxCnt > 1;
	}
	
	public long WrapYourself() {
		long					retval = 16406L;
		byte					srchFlags_u = 0;
		CSmallArg				smallArg = new CSmallArg();
		
        // ---------------------------------------------------
        // first, always clean prior ship buffer, if present
        // ---------------------------------------------------
		this.ClearShipBuffer();
		
        // ---------------------------------------------------
        // calculate how much do we need to build entire command
        // ---------------------------------------------------
		byte	nMySize = 1 + 1 + 2;
		
		// search flags: ROM or RAM, optionally multiple
		if (!m_bRam) {
			// 64 (0x40) selects ROM and -128 (0x80) selects RAM, and 0x20 is OR-ed in for
			// multiple. For example, RAM with multiple gives 0xA0.
			srchFlags_u = 64;
		} else {
			srchFlags_u = -128;
		}
		if (m_bMultiple) {
			srchFlags_u |= 0x20;
		}
		
		if (nMySize > 255) {
			return 16406L;
		}
		
		m_ArgCnt_u	= 1;
		smallArg.m_ArgId_u	= 32;
		smallArg.m_ArgSize_u = (byte) nMySize;
		// The ship size is 4 + 4 = 8: header, argument header, flags, card number and the start
		// index word.
		m_dwShipSize_u = nMySize + 4;
        // ----------------------------------------------------------------
        // allocate ship buffer big enough for entire command and fill in
        // then leave, cool and collected...
        // ----------------------------------------------------------------
		m_ShipBuffer_u  = CmdMakeShipBuffer(m_dwShipSize_u);
		if (m_ShipBuffer_u != null) {
			BufferedBytes	pBuff = new BufferedBytes(m_ShipBuffer_u);

			pBuff.setByte(this.m_FuncId_u); pBuff.increment(1);
			pBuff.setByte(this.m_ArgCnt_u); pBuff.increment(1);
			pBuff.setByte(smallArg.m_ArgId_u); pBuff.increment(1);
			pBuff.setByte(smallArg.m_ArgSize_u); pBuff.increment(1);
			pBuff.setByte(srchFlags_u); pBuff.increment(1);
			pBuff.setByte(m_CardNo_u); pBuff.increment(1);
            // -----------------------------------------------
            // initial offset
            // -----------------------------------------------
			short			wWord_u = SyncUtils.dtHostToPilotWord(this.m_StartIx_u);
			pBuff.copyShortBytes(wWord_u);
			pBuff.increment(2);
		   	retval = 0L;
		}
		
		return retval;
	}   //  end of WrapYourself()
	
    /**
     * Sets the start index and whether multiple databases should be
     * returned or just one.
     */
    public void SetStartIndex(short anOffset_u, int maxCnt) {
		// Both values take effect only on the next WrapYourself() call, which rebuilds the buffer.
		this.m_StartIx_u 	= anOffset_u;
		m_bMultiple 		= maxCnt > 1;
	}   //  end of SetStartIndex()
}
