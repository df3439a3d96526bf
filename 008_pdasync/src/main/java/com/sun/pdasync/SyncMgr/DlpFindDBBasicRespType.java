/*
 * Reads a response as its header followed by a zero-terminated name string, and writes it back the
 * same way.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpFindDBBasicRespType implements Cloneable, ObjCopy, SizeOf
{
	DlpFindDBBasicRespHdrType header = new DlpFindDBBasicRespHdrType();

	/* dataset name string. */
	byte[] name_u = new byte[1];

	public static final int sizeOf = 54;

	public void getObjAt(BufferedBytes pBuff)
	{
		int i, j;

		header.getObjAt(pBuff);

		// Sized to everything left after the header, so the name always fits; slots past the name
		// stay zero.
		name_u = new byte[pBuff.bytes.length - pBuff.getIndex()];

		// Stops at the first zero byte or at the buffer end; the terminator is neither copied nor
		// stepped over, so the index rests on it.
		for(i=pBuff.getIndex(), j=0; i<pBuff.bytes.length && pBuff.getByte() != 0x00; i++, j++)
		{
			name_u[j] = (byte) pBuff.getByte();
			pBuff.increment(1);
		}
	}

	public void setObjAt(BufferedBytes pBuff)
	{
		int i, j;

		header.setObjAt(pBuff);

		for(i=pBuff.getIndex(), j=0; i<pBuff.bytes.length && name_u[j] != 0x00; i++, j++)
		{
			pBuff.setByte(name_u[j]);
			pBuff.increment(1);
		}
	}

	public int sizeOf()
	{
		return sizeOf;
	}
}

// user_up_dlpFuncFindDBRespType
