package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

/**
 * Packed layout is a 4-byte ID, two 2-byte shorts and two single bytes, so 4+2+2+1+1 = 10 bytes.
 */
public class DlpReadRecordRespHdrType implements Cloneable, SizeOf, ObjCopy
{
	int recordID_u;
	short index_u;
	/**
	 * Stored as a signed short, so a record size of 32768 or more reads back as a negative number.
	 */
	short recSize_u;
	byte attributes_u;
	byte category_u;

	public static final int sizeOf = 10;
	public int sizeOf() {
		return sizeOf;
	}

	public void setObjAt(BufferedBytes pBuff) {

		// copy recordID_u...  - 4 bytes
		pBuff.copyIntBytes(recordID_u);
		pBuff.increment(4);

		// copy index_u (2 bytes)
		pBuff.copyShortBytes(index_u);
		pBuff.increment(2);

		// copy recSize_u - 2 bytes
		pBuff.copyShortBytes(recSize_u);
		pBuff.increment(2);

		// copy attributes_u - 1 byte
		pBuff.setByte(attributes_u);
		pBuff.increment(1);

		// copy category_u - 1 byte
		pBuff.setByte(category_u);
		pBuff.increment(1);
	}

	/**
	 * Reads in the same order setObjAt writes. Reordering either side shifts every later field.
	 */
	public void getObjAt( BufferedBytes pBuff )
	{
		// copy recordID_u - 4 bytes
		recordID_u = pBuff.getInt();
		pBuff.increment(4);

		// copy index_u - 2 bytes
		index_u = pBuff.getShort();
		pBuff.increment(2);

		// copy recSize_u - 2 bytes
		recSize_u = pBuff.getShort();
		pBuff.increment(2);

		// copy attributes_u - 1 byte
		attributes_u = pBuff.getByte();
		pBuff.increment(1);

		// copy category_u - 1 byte
		category_u = pBuff.getByte();
		pBuff.increment(1);
	}
}
