package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

/**
 * Command 39 acts on one database. It is encoded in WrapYourself from the handle stored in
 * m_DBase.
 */
public class CCmdResetSyncFlags extends CDTCommandBase
{
	/**********************************************************
		PURPOSE: This is an encoding routine to create a command buffer
			for the Pilot.

		PARAMETERS: fHandle_u - our target database handle
	**********************************************************/
	public CCmdResetSyncFlags(byte fHandle_u)
	{
		super ((byte) 39);

		m_DBase.m_FileId_u = fHandle_u;
	}

	/***********************************************************
		PURPOSE: Set up for it all to be wrapped ...

		COMMENTS: Sets up a shipping buffer for our command
	***********************************************************/
	protected CDTDataBase m_DBase = new CDTDataBase();
	public long		WrapYourself()
	{
		long retval = 16406L;

		byte				nMySize;

		ClearShipBuffer();
		// The size is a constant 1, so the check below always passes.
		nMySize = 1;   // database handle only

		// The buffer is 4 header bytes plus the handle, 5 in all.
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
				pBuff.setByte(m_FuncId_u);
				pBuff.increment(1);
				pBuff.setByte(m_ArgCnt_u);
				pBuff.increment(1);

				pBuff.setByte(smallArg.m_ArgId_u);
				pBuff.increment(1);
				pBuff.setByte(smallArg.m_ArgSize_u);
				pBuff.increment(1);

				// This is the last byte written, so no increment follows.
				pBuff.setByte(m_DBase.m_FileId_u);
				retval = 0L;
			}
		}
		return retval;
	}

}
