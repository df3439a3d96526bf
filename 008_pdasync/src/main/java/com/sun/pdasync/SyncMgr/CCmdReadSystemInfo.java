/*
 * The constructor builds an eight-byte request for function 18: the four header bytes (count one,
 * tiny argument id 32, size 4), then the words 1 and 2, each passed through dtHostToPilotWord.
 * WrapYourself returns 0 once the buffer exists, else 16406.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdReadSystemInfo  extends  CDTCommandBase
{
	public CCmdReadSystemInfo()
	{
		super ((byte) 18);

		m_dwShipSize_u = 8;   		// the four arg stuff plus two words
		m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
		BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

		if (m_ShipBuffer_u != null)
		{
			pBuff.setByte( (byte) 18 );	// API
			pBuff.increment(1);
			pBuff.setByte((byte)1);	// arg count
			pBuff.increment(1);

			pBuff.setByte((byte) 32);	// tiny arg
			pBuff.increment(1);
			pBuff.setByte((byte)4);			// tiny arg size
			pBuff.increment(1);

			// Each word takes two bytes, so the two words fill the four-byte argument.
			short uword_u = SyncUtils.dtHostToPilotWord((short)1);
			pBuff.copyShortBytes(uword_u );
			uword_u = SyncUtils.dtHostToPilotWord((short)2);
			pBuff.copyShortBytes(uword_u );
			m_WrapReturnVal = 0L;
		}
	}

	protected long m_WrapReturnVal = 16406L;

	public long	WrapYourself()	// no shipbuffer being made
	{
		return m_WrapReturnVal;
	}
}
