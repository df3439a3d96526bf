/*
 * Sends function 28, which writes an application block for a database. The constructor keeps a
 * clone of the caller's info, and WrapYourself encodes it behind a big-argument header, returning
 * 0 on success or 16406 if no buffer was made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdWriteAppBlock extends CDTCommandBase implements Cloneable
{

	public CCmdWriteAppBlock(CDTWriteAppInfo rInfo)
	{
		super ((byte) 28);

		m_AppInfo = (CDTWriteAppInfo)rInfo.clone();
	}

	/***************************************************
		PURPOSE: Built a shipping byte set for the command
	***************************************************/
	protected CDTWriteAppInfo m_AppInfo;

	public long		WrapYourself()
	{
		long retval = 16406L;
		CBigArg bigArg = new CBigArg();

		ClearShipBuffer();
		//
		//	Now the Appinfo.
		//

		int nMySize = 4;   // handle, unused byte and block size

		// Block bytes are counted only when the size, read as unsigned, is nonzero and bytes
		// exist; a size of 100 gives 4 + 100 = 104 argument bytes.
		if ((m_AppInfo.m_BlockSize_u & 0xffff) > 0 && m_AppInfo.m_pBlockBytes_u != null)
			nMySize += m_AppInfo.m_BlockSize_u;

		m_ArgCnt_u = 1;

		// A big argument uses a six-byte header (id, unused byte, two-byte size), so the buffer is
		// 6 plus the argument size, 110 in the example above.
		bigArg.m_ArgId_u = -96;
		bigArg.m_Unused_u = 0;
		bigArg.m_ArgSize_u = (short)nMySize;  // the actual size

		//
		//	Allocate buffer space.
		//
		m_dwShipSize_u = 6+nMySize;

		m_ShipBuffer_u = CmdMakeShipBuffer (m_dwShipSize_u);
		if (m_ShipBuffer_u != null)
		{
			BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

			pBuff.setByte(m_FuncId_u);
			pBuff.increment(1);
			pBuff.setByte(m_ArgCnt_u);
			pBuff.increment(1);

			pBuff.setByte(bigArg.m_ArgId_u);													// b/3
			pBuff.increment(1);
			pBuff.setByte(bigArg.m_Unused_u);											// b/4
			pBuff.increment(1);

			short wAnswer_u = SyncUtils.dtHostToPilotWord(bigArg.m_ArgSize_u);
			pBuff.copyShortBytes(wAnswer_u);		// b/5-6

			pBuff.setByte(m_AppInfo.m_FileId_u);							// b/7 (fHandle_u)
			pBuff.increment(1);
	 		pBuff.setByte((byte)0);													// b/8 (unused_u)
			pBuff.increment(1);

			wAnswer_u = SyncUtils.dtHostToPilotWord(m_AppInfo.m_BlockSize_u);
			pBuff.copyShortBytes(wAnswer_u);	// b/9-10

			pBuff.copyBytes(m_AppInfo.m_pBlockBytes_u);

			retval = 0L;
		}
		return retval;
	}


};
