package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 * Command 32 reads one record by id. The handle, id and byte limit are stored in m_RecInfo and
 * only encoded in WrapYourself.
 */
public class CCmdReadRecordId extends CDTCommandBase
{
	/*********************************************************
		PURPOSE: Command to read a record by its record id.

		PARAMETERS: fHandle_u - the target PDA database handle
			recId_u - The record iD we want.
			wMaxBytes_u - An upper limit on the number of bytes to return.
	*********************************************************/

	public CCmdReadRecordId (byte fHandle_u, int recId_u, short wMaxBytes_u )
	{
		super ((byte) 32);

		m_RecInfo.m_RecordId_u = recId_u;
		m_RecInfo.m_FileId_u = fHandle_u;
		m_RecInfo.m_wNumBytes_u = wMaxBytes_u;
	}


	/**********************************************************
		PURPOSE: Built a shipping byte set for the command
	**********************************************************/
	protected CDTReadRecId m_RecInfo = new CDTReadRecId();
	public long		WrapYourself()
	{
		long retval = 16406L;
		int				nMySize_u;

		ClearShipBuffer();
		// The body written below is 10 bytes: handle, unused byte, 4-byte record id, 2-byte offset
		// and 2-byte count. Because the ship size is 4 plus sizeOf(), that size has to cover all
		// 10.
		nMySize_u = (byte)m_RecInfo.sizeOf();

		if (nMySize_u <= 255)
		{
			//
			//	Allocate buffer space.
			//
			m_dwShipSize_u = 4 + nMySize_u;

			CSmallArg smallArg = new CSmallArg();
			smallArg.m_ArgId_u = 32;
			smallArg.m_ArgSize_u = (byte)nMySize_u;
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

				// The record id goes out as a 4-byte word in Pilot byte order, right after the two
				// single bytes.
				int ulRec_u = SyncUtils.dtHostToPilotDWord(m_RecInfo.m_RecordId_u);
				pBuff.copyIntBytes(ulRec_u);	// record id

				// The constructor never sets the offset, so whatever m_RecInfo holds is sent.
				short wAnswer_u = SyncUtils.dtHostToPilotWord(m_RecInfo.m_Offset_u);
				pBuff.copyShortBytes(wAnswer_u);

				short iAnswer_u = SyncUtils.dtHostToPilotWord(m_RecInfo.m_wNumBytes_u);
				pBuff.copyShortBytes(iAnswer_u);

				retval = 0L;
			}
		}

		return retval;
	}


}
