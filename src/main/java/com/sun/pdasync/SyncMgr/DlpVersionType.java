/*
 * Moves a major and minor version pair between its fields and a BufferedBytes buffer as two
 * shorts, major first, 4 bytes in all.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpVersionType implements Cloneable, ObjCopy, SizeOf
{
	short wMajor_u;		// major version
	short wMinor_u;		// minor version

	public static final int sizeOf = 4;

	public int sizeOf() {
		return sizeOf;
	}

	public void setObjAt(BufferedBytes pBuff)
	{
		pBuff.copyShortBytes(wMajor_u);
		pBuff.copyShortBytes(wMinor_u);
	}

	public void getObjAt(BufferedBytes pBuff)
	{
		// Reads in the same order setObjAt writes; each increment(2) steps past the short just
		// read.
		wMajor_u = pBuff.getShort();
		pBuff.increment(2);
		wMinor_u = pBuff.getShort();
		pBuff.increment(2);
	}
}
