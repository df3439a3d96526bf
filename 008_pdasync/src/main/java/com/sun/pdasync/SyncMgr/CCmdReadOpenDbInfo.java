/*
 * The constructor builds the whole six-byte request for function 57: the function byte, an
 * argument count of one, and a tiny argument with id 33 and size 2. That argument holds the option
 * flags, then the database handle. WrapYourself only reports whether that buffer was made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CCmdReadOpenDbInfo extends CDTCommandBase
{
	/*******************************************************
		PURPOSE: Builds a shipping buffer for this command
	********************************************************/
	public CCmdReadOpenDbInfo(CSyncReadOpenDbInfoParams rParam)
	{
		super ((byte) 57);

		m_dwShipSize_u = 6;
		m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

		if (m_ShipBuffer_u != null)
		{
			BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

			pBuff.setByte((byte) 57);	// API
			pBuff.increment(1);
			pBuff.setByte((byte)1);									// arg count
			pBuff.increment(1);

			pBuff.setByte((byte) 33);							// tiny arg
			pBuff.increment(1);
			pBuff.setByte((byte)2);									// tiny arg size
			pBuff.increment(1);

			pBuff.setByte(rParam.bOptFlags_u);
			pBuff.increment(1);
			pBuff.setByte(rParam.bDbHandle_u);
			pBuff.increment(1);

			m_WrapReturnVal = 0L;
		}
	}

	/**
	 * Stays 16406 unless the constructor obtained a buffer, in which case it becomes 0.
	 */
	protected long m_WrapReturnVal = 16406L;

	public long	WrapYourself()	// no shipbuffer being made
	{
		return m_WrapReturnVal;
	}

}
