package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpSmallArgWrapperType implements Cloneable, SizeOf, ObjCopy
{
	byte id_u;			/* Argument id, high bit clear in a small arg. */
	byte size_u;		/* Size of actual data that follows ( excluding this wrapper in structure). */

	public static final int sizeOf = 2;

	public void getObjAt(BufferedBytes pBuff)
	{
		id_u = pBuff.getByte();
		pBuff.increment(1);
		size_u = pBuff.getByte();
		pBuff.increment(1);
	}

	public void setObjAt(BufferedBytes pBuff)
	{
		pBuff.setByte(id_u);
		pBuff.increment(1);
		pBuff.setByte(size_u);
		pBuff.increment(1);
	}

	public int sizeOf()
	{
		return sizeOf;
	}
}
