package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

/**
 * Command 41 takes no arguments and encodes to a 2-byte buffer of API id and zero argument count.
 */
public class CCmdRebootSystem extends CDTCommandBase
{
	/*********************************************************
		PURPOSE: To create and encoded System reboot command

		PARAMETERS: Nada
	*********************************************************/
	public CCmdRebootSystem()
	{
		super ((byte) 41);
	}

	/*********************************************************
		PURPOSE: To Wrap our self

		PARAMETERS: Nada

		RETURN VALUE: the general error code if the buffer could not be built
	*********************************************************/
	public long		WrapYourself()
	{
		long retval = 16406L;

		int				nMySize;
		ClearShipBuffer();
		// With a size of zero the check below always passes, so the result depends only on buffer
		// allocation.
		nMySize = 0;

		if (nMySize <= 255)
		{
			//
			//	Allocate buffer space.
			//
			m_dwShipSize_u = 2;
			m_ArgCnt_u = 0;

			m_ShipBuffer_u = CmdMakeShipBuffer (m_dwShipSize_u);
			if (m_ShipBuffer_u != null)
			{
				BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

				pBuff.setByte(m_FuncId_u);					// API ID
				pBuff.increment(1);
				pBuff.setByte(m_ArgCnt_u);					// arg count (0)
				pBuff.increment(1);
				retval = 0L;
			}
		}

		return retval;
	}
}
