package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

/**
 * The two-byte request header is a command id byte followed by an argument count byte.
 */
public class DlpReqHeaderType implements Cloneable, SizeOf, ObjCopy
{
	byte id_u;
	byte argc_u;

	public static final int sizeOf = 2;

	public int sizeOf() {
		return sizeOf;
	}

	public void setObjAt(BufferedBytes pBuff) {
		// copy id_u and increment index by 1 byte...
		pBuff.setByte(id_u);
		pBuff.increment(1);

		// copy argc_u and increment index by 1 byte...
		pBuff.setByte(argc_u);

		pBuff.increment(1);
	}

	/**
	 * Moves the index one byte after each field, so the next read starts just after the 2-byte
	 * header.
	 */
	public void getObjAt(BufferedBytes pBuff) {
		// get id_u and increment index by 1 byte
		id_u = pBuff.getByte();
		pBuff.increment(1);

		// get argc_u and increment index by 1 byte
		argc_u = pBuff.getByte();
		pBuff.increment(1);
	}
}
