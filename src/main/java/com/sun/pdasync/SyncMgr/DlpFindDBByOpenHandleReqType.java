/*
 * Holds two one-byte request fields, and sizeOf returns their combined 2 bytes as a constant.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpFindDBByOpenHandleReqType implements Cloneable, SizeOf
{
	byte bOptFlags_u;

	byte bDbID_u;

	public static final int sizeOf = 2;

	public int sizeOf()
	{
		return sizeOf;
	}
}

// dlpFuncFindDBByOpenHandleReqType
