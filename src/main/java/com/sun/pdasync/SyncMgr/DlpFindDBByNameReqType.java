/*
 * Pairs a header, null until set, with name bytes; sizeOf returns a fixed 4 that leaves the name
 * out.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpFindDBByNameReqType implements Cloneable, SizeOf
{
	DlpFindDBByNameReqHdrType header;

	byte[] name_u = new byte[1];

	public static final int sizeOf = 4;

	public int sizeOf()
	{
		return sizeOf;
	}
}

// dlpFuncFindDBReqType
