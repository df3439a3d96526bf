/*
 * Encodes a read-by-index request. The constructor only stores fields, and WrapYourself later lays
 * them out in a fresh ship buffer, returning 0 on success or 16406 when no buffer could be made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdReadRecordIndex extends CDTCommandBase
{
	/**
	 * The offset_u argument is stored as the record index; the record's offset field is not set
	 * here.
	 */
	public CCmdReadRecordIndex(byte fHandle_u, short offset_u, short wMaxBytes_u)
	{
		super((byte) 32);

		m_RecInfo.m_RecordIx_u = offset_u;
		m_RecInfo.m_FileId_u = fHandle_u;
		m_RecInfo.m_wNumBytes_u = wMaxBytes_u;
	}


	/*********************************************************
		COMMENTS: Will fill a shipping buffer with the instruction
	*********************************************************/
	protected CDTReadRecIx m_RecInfo = new CDTReadRecIx();

	public long		WrapYourself()
	{
		long retval = 16406L;

		byte				nMySize;

		ClearShipBuffer();
		// The argument size comes from the record structure. The bytes written below total
		// 1+1+2+2+2 = 8, so a sizeOf of 8 gives a buffer of 4 + 8 = 12 bytes.
		nMySize = (byte)m_RecInfo.sizeOf();

		if (nMySize <= 255)
		{
			//
			//	Allocate buffer space.
			//
			m_dwShipSize_u = 4 + nMySize;

			CSmallArg smallArg = new CSmallArg();
			// Uses tiny-argument id 33, while the record-id read uses 32.
			smallArg.m_ArgId_u = 33;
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

				pBuff.setByte(m_RecInfo.m_FileId_u);	// database handle
				pBuff.increment(1);
		 		pBuff.setByte(m_RecInfo.m_Unused_u);	// unused byte
				pBuff.increment(1);

				// Each word goes through dtHostToPilotWord and is copied as two bytes: record
				// index, then offset, then byte limit.
				short wAnswer_u = SyncUtils.dtHostToPilotWord(m_RecInfo.m_RecordIx_u);
				pBuff.copyShortBytes(wAnswer_u);

				wAnswer_u = SyncUtils.dtHostToPilotWord(m_RecInfo.m_Offset_u);
				pBuff.copyShortBytes(wAnswer_u);

				short iAnswer_u = SyncUtils.dtHostToPilotWord(m_RecInfo.m_wNumBytes_u);
				pBuff.copyShortBytes(iAnswer_u);

				retval = 0L;
			}
		}
		return retval;
	}


}
