/*
 * Delegates reading and writing to the 16-byte header alone; sizeOf reports that header size, and
 * the result data is held as a separate buffer.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpCallAppRespType implements Cloneable, ObjCopy, SizeOf
{
	DlpCallAppRespHdrType hdr = new DlpCallAppRespHdrType();

	BufferedBytes resultData;

	public static final int sizeOf = 16;

	public void getObjAt(BufferedBytes pBuff)
	{
		hdr.getObjAt(pBuff);
	}

	public void setObjAt(BufferedBytes pBuff)
	{
		hdr.setObjAt(pBuff);
	}

	public int sizeOf()
	{
		return sizeOf;
	}
}
