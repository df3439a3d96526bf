package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

/**
 * Two nested version structures are followed by a 4-byte maximum record size, 12 bytes in all per
 * sizeOf.
 */
public class DlpReadSysInfoVerRespType implements Cloneable, ObjCopy, SizeOf
{
/// DLP version that the remote device supports
	DlpVersionType dlpVer = new DlpVersionType();
/// Compatibility version that the remote device supports
	DlpVersionType compVer = new DlpVersionType();
/// Maximum record size the device can support
	int dwMaxRecSize_u;

	public static int sizeOf = 12;
	public int sizeOf() {
		return sizeOf;
	}

	public void setObjAt(BufferedBytes pBuff)
	{
		// Order matters here: dlpVer, then compVer, then the record size, the same order getObjAt
		// reads them.
		dlpVer.setObjAt(pBuff);
		compVer.setObjAt(pBuff);

		pBuff.copyIntBytes(dwMaxRecSize_u);
		pBuff.increment(4);
	}

	public void getObjAt(BufferedBytes pBuff)
	{
		dlpVer.getObjAt(pBuff);
		compVer.getObjAt(pBuff);

		dwMaxRecSize_u = pBuff.getInt();
		pBuff.increment(4);
	}
}
