package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

/**
 * The whole ship buffer is built in the constructor, and WrapYourself only reports whether that
 * worked.
 */
public class CCmdReadNextRecInCategory extends CDTCommandBase
{
	/*******************************************************
		PURPOSE: Builds a shipping buffer for this command
	********************************************************/
	public CCmdReadNextRecInCategory(byte fHandle_u, byte categoryID_u, boolean modified)
	{
		super ((byte) 0);

		m_dwShipSize_u = 6;   // the four arg stuff plus two for database
										// handle and category
		m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
		if (m_ShipBuffer_u != null)
		{
			BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

			// A true modified flag selects API 51, otherwise 50; the rest of the layout is the
			// same.
			if (modified)
				pBuff.setByte((byte) 51);		// API
			else
				pBuff.setByte((byte) 50);			// API
			pBuff.increment(1);

			pBuff.setByte((byte)1);																// arg count
			pBuff.increment(1);

			pBuff.setByte((byte) 32);														// tiny arg
			pBuff.increment(1);
			pBuff.setByte((byte)2);																// tiny arg size
			pBuff.increment(1);

			pBuff.setByte(fHandle_u);
			pBuff.increment(1);
			pBuff.setByte(categoryID_u);
			pBuff.increment(1);

			// Field initializers run before this constructor body, so this 0 is not overwritten by
			// the 16406 default declared below. The default survives only if allocation failed.
			m_WrapReturnVal = 0L;
		}
	}

	protected long m_WrapReturnVal = 16406L;

	public long	WrapYourself()	// no shipbuffer being made
	{
		return m_WrapReturnVal;
	}

}
