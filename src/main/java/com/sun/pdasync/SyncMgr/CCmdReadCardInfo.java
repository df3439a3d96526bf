package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

/**
 * Command that reads information for one card. The argument is the card number followed by a zero
 * byte.
 */
public class CCmdReadCardInfo extends CDTCommandBase {
	
	protected byte	m_CardNo_u;

	public CCmdReadCardInfo(byte cardNo_u) {
		super((byte) 21);
		
		m_CardNo_u = cardNo_u;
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
        // calculate how much do we need to build entire command
        // ---------------------------------------------------
		int			nMySize = 1 + 1;

		if (nMySize > 255) {
			return 16406L;
		}

		// The ship size is 2 + 4 = 6: two command-header bytes, two argument-header bytes, the
		// card number and the zero byte.
		m_dwShipSize_u = nMySize + 4;
		CSmallArg								smallArg = new CSmallArg();

		smallArg.m_ArgId_u	= 32;
		smallArg.m_ArgSize_u = (byte) nMySize;
		m_ArgCnt_u = 1;

        // ----------------------------------------------------------------
        // allocate ship buffer big enough for entire command and fill in
        // then leave, cool and collected...
        // ----------------------------------------------------------------
		m_ShipBuffer_u  = CmdMakeShipBuffer(m_dwShipSize_u);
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
			pBuff.setByte(this.m_CardNo_u);
			pBuff.increment(1);
			// This trailing zero is counted in the two-byte argument size, so dropping it would
			// make the size wrong.
			pBuff.setByte((byte)0);
			pBuff.increment(1);

			retval = 0L;
		}

		return retval;
	}   // end of WrapYourself()
}   //  end of class CCmdReadCardInfo
