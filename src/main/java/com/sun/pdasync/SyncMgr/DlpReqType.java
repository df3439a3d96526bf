package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpReqType implements Cloneable, SizeOf, ObjCopy
{
	DlpReqHeaderType header = new DlpReqHeaderType();
	byte []args_u = new byte [1];

	public static final int sizeOf = 3;

	public int sizeOf()
	 {
		return sizeOf;
	}

	/**
	 * Copies the header, then as many argument bytes as fit. args_u beyond the remaining space is
	 * dropped, and the index advances only by the count copied.
	 */
	public void setObjAt(BufferedBytes pBuff)
	{
		/* copy header... */
		header.setObjAt(pBuff);

		int len = 0;
		// is there anything left to copy?
		if ( 0 < (pBuff.bytes.length - pBuff.index) )
		{
			// NOTE: (pBuff.length - pBuff.offset) indicates how much room is left in the dest buffer. No more than args_u holds is copied.
			len = Math.min( args_u.length, pBuff.bytes.length - pBuff.index );
		}
		else
		{
			/* no args! */
			return;
		}

		System.arraycopy(args_u,0,  pBuff.bytes,pBuff.index,  len );
		pBuff.index += len;
	}

	/**
	 * All bytes after the header become args_u. When the header fills the buffer, args_u is left
	 * unchanged.
	 */
	public void getObjAt(BufferedBytes pBuff)
	{
		/* copy DlpReqHeader obj... */
		header.getObjAt(pBuff);

		// is there anything left to copy?
		if ( 0 < (pBuff.bytes.length - pBuff.index) )
		{
			// NOTE: (pBuff.length - pBuff.offset) indicates how much data we need to copy into the dest buffer.
			// This size is the size of args_u buff.
			args_u = new byte [ pBuff.bytes.length - pBuff.index];
		}
		else
		{
			/* no args! */
			return;
		}

		System.arraycopy(pBuff.bytes,pBuff.index,   args_u,0, args_u.length );
		pBuff.index += args_u.length;
	}
}
