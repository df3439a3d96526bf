/*
 * Packs and unpacks system info: two ints, two single bytes, then an int product ID, for 4+4+1+1+4
 * = 14 bytes as sizeOf gives.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpReadSysInfoRespType implements Cloneable, ObjCopy, SizeOf
{
	int romSWVersion_u;
	int localizationID_u;
	byte unused_u; // (Not used.)
	byte prodIDSize_u;
	int prodID_u;

	public static int sizeOf = 14;
	public int sizeOf() {
		return sizeOf;
	}

	public void setObjAt(BufferedBytes pBuff)
	{
		pBuff.copyIntBytes(romSWVersion_u);
		pBuff.copyIntBytes(localizationID_u);
		pBuff.setByte(unused_u);
		pBuff.increment(1);
		pBuff.setByte(prodIDSize_u);
		pBuff.increment(1);
		pBuff.copyIntBytes(prodID_u);
	}

	/**
	 * Advances the index by each field's width after reading it, in the same field order that
	 * setObjAt writes.
	 */
	public void getObjAt(BufferedBytes pBuff)
	{
		romSWVersion_u = pBuff.getInt();
		pBuff.increment(4);

		localizationID_u = pBuff.getInt();
		pBuff.increment(4);

		unused_u = pBuff.getByte();
		pBuff.increment(1);

		prodIDSize_u = pBuff.getByte();
		pBuff.increment(1);

		prodID_u = pBuff.getInt();
		pBuff.increment(4);
	}

}
