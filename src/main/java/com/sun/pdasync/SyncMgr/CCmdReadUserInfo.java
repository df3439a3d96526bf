package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

/**
 * Command 16 takes no arguments. Its buffer is just the API id and an argument count of 0.
 */
public class CCmdReadUserInfo extends CDTCommandBase
{
	public CCmdReadUserInfo()
	{
		super((byte) 16);
	}


	/***************************************************
		PURPOSE: Built a shipping byte set for the command

		PARAMETERS: Nada

		COMMENTS: This returns no info so it builds a
			shipbuffer with no args.

		RETURN VALUE: generarl err (if fail)
	***************************************************/
	public long		WrapYourself()
	{
		long retval = 16406L;

		byte nMySize;
		ClearShipBuffer();
		// With a size of zero the check below always passes, so only allocation can fail.
		nMySize = 0;

		if (nMySize <= 255)
		{
			//
			//	Allocate buffer space.
			//
			m_dwShipSize_u = 2;
			// With no arguments there is no tiny-arg header, so 2 bytes are enough.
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


};
