/*
 * Decodes the device's system date and time. After the base unwrap, it skips the wrapper of
 * argument 0x20 and reads the contents into m_DateTime with getObjAt. GetDateTime passes the
 * caller's CDTDateTime to m_DateTime.setObjFields and returns 0.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

class CRespGetSysDateTime extends CDTResponseBase
{
	protected CDTDateTime m_DateTime;

	public CRespGetSysDateTime()
	{
		super(((byte) (0x13)));
		m_DateTime = new CDTDateTime();
	}

	public long UnWrapYourself()
	{
		long retval = 0;
		if ((retval = super.UnWrapYourself()) == 0 ) {
			BufferedBytes pBuff = ScanForRespArgId((byte) 0x20);
			if (m_RemoteErr_u != 0) {
				retval = 0L;
			} else if (pBuff != null) {
				byte  respArgId_u = pBuff.getByte();
				// Its result is discarded here; only the wrapper advance from the next call moves
				// the buffer.
				CalcArgContentsSize(respArgId_u, pBuff.bytes);
				short advance_u = CalcArgWrapperAdvance(respArgId_u);
				pBuff.increment(advance_u);
				m_DateTime.getObjAt(pBuff);
				retval = 0L;
			} else {
				retval = 0x4011L; 
			}
		}
		return retval;
	}

	public int GetDateTime( CDTDateTime rTdDate)
	{
		rTdDate = ((CDTDateTime) m_DateTime.setObjFields(rTdDate));
		return 0;
	}
}
