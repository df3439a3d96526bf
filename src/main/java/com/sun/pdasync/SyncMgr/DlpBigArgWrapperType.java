package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpBigArgWrapperType implements Cloneable, SizeOf, ObjCopy
{
	byte id_u;			/* Always 0x80 in big arg (can really be any val w/ high bit set). */
	byte unused_u;		/* Primarily to align the dataSize on word boundary. */
	short size_u;		/* Size of actual data that follows ( excluding this wrapper in structure). */

	public static final int sizeOf = 4;
	
	public void getObjAt(BufferedBytes pBuff)
	{
		id_u = (byte) pBuff.getByte();
		pBuff.increment(1);
		unused_u = (byte) pBuff.getByte();
		pBuff.increment(1);
		size_u = (short) pBuff.getShort();
		pBuff.increment(2);
	}

	public void setObjAt(BufferedBytes pBuff)
	{
		pBuff.setByte(id_u);
		pBuff.increment(1);
		pBuff.setByte(unused_u);
		pBuff.increment(1);
		pBuff.copyShortBytes(size_u);
	}

	public int sizeOf()
	{
		return sizeOf;
	}
}
