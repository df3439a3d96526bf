package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

/**
 * Command 48 is built in the constructor, and WrapYourself returns the stored result.
 */
public class CCmdResetRecordIndex extends CDTCommandBase
{
	/*******************************************************
		PURPOSE: Builds a shipping buffer for this command
	********************************************************/
	public CCmdResetRecordIndex(byte fHandle_u)
	{
		super ((byte) 48);

		short nArgSize_u = 1;		// database handle byte
		// 4 header bytes plus 1 handle byte gives a 5-byte buffer.
		m_dwShipSize_u = 4 + nArgSize_u;
		m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

		if (m_ShipBuffer_u != null)
		{
			BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

			pBuff.setByte((byte) 48);	// API
			pBuff.increment(1);
			pBuff.setByte((byte)1);	// arg count
			pBuff.increment(1);

			pBuff.setByte((byte) 32);	// tiny arg
			pBuff.increment(1);
			pBuff.setByte((byte)nArgSize_u);	// tiny arg size
			pBuff.increment(1);

			// This is the last byte, so no increment is needed.
			pBuff.setByte(fHandle_u);		// our opened database
			m_WrapReturnVal = 0L;
		}
	}

	protected long m_WrapReturnVal = 16406L;

	public long	WrapYourself()	// no shipbuffer being made
	{
		return m_WrapReturnVal;
	}

}
