/*
 * Packs and unpacks a fixed-size response header through a shared BufferedBytes position. setObjAt
 * and getObjAt walk the fields in the same order, so reordering one without the other shifts every
 * later field.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpReadNetSyncInfoRespHdrType implements Cloneable, ObjCopy, SizeOf
{
	byte lanSyncOn_u;
	byte bReserved1_u;
	int dwReserved1_u;
	int dwReserved2_u;
	int dwReserved3_u;
	int dwReserved4_u;
	short syncPCNameSize_u;
	short syncPCAddrSize_u;
	short syncPCMaskSize_u;

	/**
	 * Sum of the packed field widths: 1 + 1 + 4×4 + 2×3 = 24, so it must change whenever a field
	 * is added or resized.
	 */
	public static final int sizeOf = 24;
	public int sizeOf()
	{
		return sizeOf;
	}

	/**
	 * Only the two single-byte writes are followed by an explicit increment here; the int and
	 * short writes have none.
	 */
	public void setObjAt(BufferedBytes pBuff)
	{
		pBuff.setByte(lanSyncOn_u);
		pBuff.increment(1);

		pBuff.setByte(bReserved1_u);
		pBuff.increment(1);

		pBuff.copyIntBytes(dwReserved1_u);

		pBuff.copyIntBytes(dwReserved2_u);

		pBuff.copyIntBytes(dwReserved3_u);

		pBuff.copyIntBytes(dwReserved4_u);

		pBuff.copyShortBytes(syncPCNameSize_u);

		pBuff.copyShortBytes(syncPCAddrSize_u);

		pBuff.copyShortBytes(syncPCMaskSize_u);
	}

	/**
	 * Reads fields in write order, moving the position after each read by that field's width.
	 */
	public void getObjAt( BufferedBytes pBuff )
	{
		// copy lanSyncOn_u...
		lanSyncOn_u = pBuff.getByte();
		pBuff.increment();

		// copy bReserved1_u
		bReserved1_u = pBuff.getByte();
		pBuff.increment();

		// copy dwReserved1_u - 4 bytes
		dwReserved1_u = pBuff.getInt();
		pBuff.increment(4);

		// copy dwReserved2_u - 4 bytes
		dwReserved2_u = pBuff.getInt();
		pBuff.increment(4);

		// copy dwReserved3_u - 4 bytes
		dwReserved3_u = pBuff.getInt();
		pBuff.increment(4);

		// copy dwReserved4_u - 4 bytes
		dwReserved4_u = pBuff.getInt();
		pBuff.increment(4);

		// copy syncPCNameSize_u - 2 bytes
		syncPCNameSize_u = pBuff.getShort();
		pBuff.increment(2);

		// copy syncPCAddrSize_u - 2 bytes
		syncPCAddrSize_u = pBuff.getShort();
		pBuff.increment(2);

		// copy syncPCMaskSize_u - 2 bytes
		syncPCMaskSize_u = pBuff.getShort();
		pBuff.increment(2);
	}
}
