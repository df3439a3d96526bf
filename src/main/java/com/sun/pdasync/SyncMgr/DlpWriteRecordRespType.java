/*
 * Holds the id of a written record and moves it between its field and a BufferedBytes buffer as
 * one 4-byte int.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpWriteRecordRespType implements Cloneable, ObjCopy, SizeOf
{
	int recordID_u;		// id of the written record

	public static final int sizeOf = 4;

	public int sizeOf() {
		return sizeOf;
	}

	public void setObjAt(BufferedBytes pBuff)
	{
		pBuff.copyIntBytes(recordID_u);
	}

	public void getObjAt(BufferedBytes pBuff)
	{
		// Stepping past the 4 bytes read leaves the buffer at the next field.
		recordID_u = pBuff.getInt();
		pBuff.increment(4);
	}
}
