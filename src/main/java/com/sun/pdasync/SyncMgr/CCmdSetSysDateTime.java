/*
 * Sends function 20 with the date and time held since construction, as one eight-byte tiny
 * argument (id 32), which gives a twelve-byte buffer. WrapYourself returns 0 when the buffer is
 * built, else 16406.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdSetSysDateTime  extends  CDTCommandBase
{

	public CCmdSetSysDateTime(CDTDateTime rDate)
	{
		super((byte) 20);
		m_DateTime = (CDTDateTime) rDate.clone();
	}


	protected CDTDateTime m_DateTime;

	public long		WrapYourself()
	{
		long retval = 16406L;
		CSmallArg smallArg = new CSmallArg();
		ClearShipBuffer();

		int nMySize = 8;
		if (nMySize <= 255)
		{
			m_ArgCnt_u = 1;
			smallArg.m_ArgId_u = 32;
			smallArg.m_ArgSize_u = (byte)nMySize;
			m_dwShipSize_u = 4 + nMySize;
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

				// The year field is converted to Pilot word order in the held object itself.
				// setObjAt then writes the date fields at the position just after the four header
				// bytes.
				m_DateTime.m_Year_u = SyncUtils.dtHostToPilotWord(m_DateTime.m_Year_u);
				m_DateTime.setObjAt(pBuff);
				retval = 0L;
			}
		}
		return retval;
	}
};
