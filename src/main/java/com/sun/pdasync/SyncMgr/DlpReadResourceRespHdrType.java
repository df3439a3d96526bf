package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

/**
 * Packed layout is a 4-byte type followed by three 2-byte shorts, so 4+2+2+2 = 10 bytes.
 */
public class DlpReadResourceRespHdrType implements Cloneable, ObjCopy, SizeOf
{
	int type_u;
	short id_u;
	short index_u;
	/**
	 * Held as a signed short, so a resource size of 32768 or more reads back as a negative number.
	 */
	short resSize_u;

	/* size in bytes of packed version of this message */
	public static final int sizeOf = 10;

	public int sizeOf()
	{
		return sizeOf;
	}

	public void setObjAt( BufferedBytes pBuff )
	{
		/* copy type_u... */
		pBuff.copyIntBytes(type_u);
		pBuff.increment(4);

		/* copy id_u... */
		pBuff.copyShortBytes(id_u);
		pBuff.increment(2);

		/* copy index_u...  */
		pBuff.copyShortBytes(index_u);
		pBuff.increment(2);

		/* copy resSize_u... */
		pBuff.copyShortBytes(resSize_u);
		pBuff.increment(2);
	}

	public void getObjAt( BufferedBytes pBuff )
	{
		/* copy type_u - 4 bytes */
		type_u = pBuff.getInt();
		pBuff.increment(4);

		/* copy id_u - 2 bytes */
		id_u = pBuff.getShort();
		pBuff.increment(2);

		/* copy index_u - 2 bytes */
		index_u = pBuff.getShort();
		pBuff.increment(2);

		/* copy resSize_u - 2 bytes */
		resSize_u = pBuff.getShort();
		pBuff.increment(2);
	}
}
