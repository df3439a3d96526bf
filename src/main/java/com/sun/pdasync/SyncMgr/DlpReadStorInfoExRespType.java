package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpReadStorInfoExRespType implements Cloneable, ObjCopy, SizeOf
{
/** The number of ROM databases */
	short romDBCount_u;
/** The number of RAM databases */
	short ramDBCount_u;
	int dwReserved1_u;
	int dwReserved2_u;
	int dwReserved3_u;
	int dwReserved4_u;

// size (in bytes) of the packed version of this data.
	public static final int sizeOf = 20;

	public int sizeOf() {
		return sizeOf;
	}

/**
* Copies a DlpReadStorInfoExRespType object into a byte stream.
*
* @param pBuff - Where the data should be written.
*/
	public void setObjAt(BufferedBytes pBuff)
	{
		// copy romDBCount_u...
		pBuff.copyShortBytes(romDBCount_u);

		// copy ramDBCount_u...
		pBuff.copyShortBytes(ramDBCount_u);

		// copy dwReserved1_u...
		pBuff.copyIntBytes(dwReserved1_u);

		// copy dwReserved2_u...
		pBuff.copyIntBytes(dwReserved2_u);

		// copy dwReserved3_u...
		pBuff.copyIntBytes(dwReserved3_u);

		// copy dwReserved4_u...
		pBuff.copyIntBytes(dwReserved4_u);
	}

/**
* Reads a byte stream into DlpReadStorInfoExRespType and copies all of the
* bytes into the object.
*
* @param pBuff - A BufferedBytes where the data is stored.
*/
	public void getObjAt(BufferedBytes pBuff)
	{
		// copy romDBCount_u...
		romDBCount_u = pBuff.getShort();
		pBuff.increment(2);

		// copy ramDBCount_u...
		ramDBCount_u = pBuff.getShort();
		pBuff.increment(2);

		// copy dwReserved1_u...
		dwReserved1_u = pBuff.getInt();
		pBuff.increment(4);

		// copy dwReserved2_u...
		dwReserved2_u = pBuff.getInt();
		pBuff.increment(4);

		// copy dwReserved3_u...
		dwReserved3_u = pBuff.getInt();
		pBuff.increment(4);

		// copy dwReserved4_u...
		dwReserved4_u = pBuff.getInt();
		pBuff.increment(4);
	}
}
