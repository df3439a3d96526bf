/*
 * Holds two one-byte request fields; sizeOf returns a fixed 4 whatever the field values.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpFindDBByNameReqHdrType implements Cloneable, SizeOf
{
	byte bOptFlags_u;

	byte bCardNo_u;

	public static final int sizeOf = 4;

	public int sizeOf()
	{
		return sizeOf;
	}

}

// dlpFuncFindDBReqType
