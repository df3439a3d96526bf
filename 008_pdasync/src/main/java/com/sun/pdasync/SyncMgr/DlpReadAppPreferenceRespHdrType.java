/*
 * Maps a 6-byte header of three shorts: a version, the full size of the preferences block and the
 * count of bytes returned. They are read or written in that order, and the index moves 2 bytes
 * after each.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpReadAppPreferenceRespHdrType implements Cloneable, ObjCopy, SizeOf
{
	/* version number of platform preferences. */
	short version_u;

	/* Actual size of platform preferences block. */
	short actualSize_u;

	/* Number of bytes of preferences returned. */
	short retBytes_u;

	/**
	 * Three 2-byte fields, equal to the index advance of either method.
	 */
	public static final int sizeOf = 6;

	public void getObjAt(BufferedBytes pBuff)
	{
		version_u = (short) pBuff.getShort();
		pBuff.increment(2);
		actualSize_u = (short) pBuff.getShort();
		pBuff.increment(2);
		retBytes_u = (short) pBuff.getShort();
		pBuff.increment(2);
	}

	public void setObjAt(BufferedBytes pBuff)
	{
		pBuff.copyShortBytes(version_u);
		pBuff.increment(2);
		pBuff.copyShortBytes(actualSize_u);
		pBuff.increment(2);
		pBuff.copyShortBytes(retBytes_u);
		pBuff.increment(2);
	}

	public int sizeOf()
	{
		return sizeOf;
	}
}
