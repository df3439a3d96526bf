/*
 * Requests function 29 for an open database. The constructor keeps the handle and the byte limit,
 * and WrapYourself builds a ten-byte buffer of the four header bytes plus a six-byte tiny
 * argument, returning 0 on success or 16406 if no buffer was made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdReadSortBlock extends CDTCommandBase
{

	public CCmdReadSortBlock(byte fHandle_u, short wMaxBytes_u )
	{
		super ((byte) 29);
		m_wMaxBytes_u = wMaxBytes_u;
		m_DBase.m_FileId_u = fHandle_u;
	}


	/**
	 * Only its file id is used when wrapping.
	 */
	protected CDTDataBase m_DBase = new CDTDataBase();
	protected short m_wMaxBytes_u;

	public long		WrapYourself()
	{
		long retval = 16406L;
		int				nMySize;

		ClearShipBuffer();
		// The argument size is fixed: handle, padding byte, offset word and max-bytes word,
		// 1+1+2+2 = 6.
		nMySize = 6;

		if (nMySize <= 255)
		{
			//
			//	Allocate buffer space.
			//
			m_dwShipSize_u = 4 + nMySize;

			CSmallArg smallArg = new CSmallArg();
			smallArg.m_ArgId_u = 32;
			smallArg.m_ArgSize_u = (byte)nMySize;
			m_ArgCnt_u = (byte)1;

			m_ShipBuffer_u = CmdMakeShipBuffer (m_dwShipSize_u);
			if (m_ShipBuffer_u != null)
			{
				BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

				pBuff.setByte(m_FuncId_u);							// API ID
				pBuff.increment(1);
				pBuff.setByte(m_ArgCnt_u);							// arg count (1)
				pBuff.increment(1);

				pBuff.setByte(smallArg.m_ArgId_u);			// tiny arg
				pBuff.increment(1);
				pBuff.setByte(smallArg.m_ArgSize_u);			// tiny arg size
				pBuff.increment(1);

				// database handle (byte), alignment (byte, zero),
				// block offset (word, zero), requested bytes (word)

				pBuff.setByte(m_DBase.m_FileId_u);
				pBuff.increment(1);
		 		pBuff.setByte((byte)0);
				pBuff.increment(1);

				// The block is always requested from offset zero; only the requested byte count
				// varies.
				short wOffset_u = (SyncUtils.dtHostToPilotWord((short)0));
				pBuff.copyShortBytes(wOffset_u);

				short iAnswer_u = SyncUtils.dtHostToPilotWord(m_wMaxBytes_u);
				pBuff.copyShortBytes(iAnswer_u);

	 			retval = 0L;
			}
		}
		return retval;
	}
}
