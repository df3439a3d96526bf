package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

/**
 * Command 31 carries a single tiny argument: the one-byte database handle.
 */
public class CCmdReadNextModRecord extends CDTCommandBase
{
	protected CDTReadRecId m_RecInfo = new CDTReadRecId();

	public CCmdReadNextModRecord(byte fHandle_u)
	{
		super((byte) 31);
		m_RecInfo.m_FileId_u  = fHandle_u;
	}

	/***************************************************
		PURPOSE: Built a shipping byte set for the command
	***************************************************/
	public long		WrapYourself ()
	{
		// Stays the general error code unless the ship buffer is allocated and filled.
		long retval = 16406L;
		byte				nMySize;

		ClearShipBuffer();
		nMySize = 1;   // database handle only

		// Example: 4 header bytes (API id, arg count, arg id, arg size) plus 1 handle byte gives a
		// 5-byte buffer.
		if (nMySize <= 255)
		{
			//
			//	Allocate buffer space.
			//
			m_dwShipSize_u = 4 + nMySize;

			CSmallArg smallArg = new CSmallArg();
			smallArg.m_ArgId_u = 32;
			smallArg.m_ArgSize_u = nMySize;
			m_ArgCnt_u = 1;

			m_ShipBuffer_u = CmdMakeShipBuffer (m_dwShipSize_u);
			if (m_ShipBuffer_u != null)
			{
				BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

				pBuff.setByte(m_FuncId_u);					// API ID
				pBuff.increment(1);
				pBuff.setByte(m_ArgCnt_u);					// arg count (1)
				pBuff.increment(1);

				pBuff.setByte(smallArg.m_ArgId_u);			// tiny arg
				pBuff.increment(1);
				pBuff.setByte(smallArg.m_ArgSize_u);			// tiny arg size
				pBuff.increment(1);

				// This is the last byte of the buffer, so no increment follows it.
				pBuff.setByte(m_RecInfo.m_FileId_u);	// database handle
				retval = 0L;
			}
		}

		return retval;
	}


}
