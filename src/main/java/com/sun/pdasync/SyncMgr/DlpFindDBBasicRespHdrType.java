/*
 * Maps a response header made of a card number, a reserved byte, two ints and a nested dataset
 * info header. The four leading fields are read at offsets 0, 1, 2 and 6, and the index then
 * passes to the nested header at offset 10.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpFindDBBasicRespHdrType implements Cloneable, ObjCopy, SizeOf
{
	/* card number. */
	byte bCardNo_u;

	/* Reserved for future use. */
	byte bReserved_u;

	/* local ID */ 
	int dwLocalID_u;

	/* open reference. */
	int dwOpenRef_u;

	/* dataset attributes. */
	DlpDBInfoHdrType info = new DlpDBInfoHdrType();

	/**
	 * 10 bytes of leading fields plus the 44-byte nested header.
	 */
	public static final int sizeOf = 54;

	public void getObjAt(BufferedBytes pBuff)
	{
		bCardNo_u = (byte) pBuff.getByte();
		pBuff.increment(1);
		bReserved_u = (byte) pBuff.getByte();
		pBuff.increment(1);
		dwLocalID_u = (int) pBuff.getInt();
		pBuff.increment(4);
		dwOpenRef_u = (int) pBuff.getInt();
		pBuff.increment(4);

		info.getObjAt(pBuff);
	}

	public void setObjAt(BufferedBytes pBuff)
	{
		pBuff.setByte(bCardNo_u);
		pBuff.increment(1);
		pBuff.setByte(bReserved_u);
		pBuff.increment(1);
		pBuff.copyIntBytes(dwLocalID_u);
		pBuff.copyIntBytes(dwOpenRef_u);
		
		info.setObjAt(pBuff);
	}

	public int sizeOf()
	{
		return sizeOf;
	}
}

// user_up_dlpFuncFindDBRespType
