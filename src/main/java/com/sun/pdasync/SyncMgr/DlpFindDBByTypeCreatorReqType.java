/*
 * Holds two one-byte fields and two ints; sizeOf returns their combined 10 bytes, 1 + 1 + 4 + 4.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpFindDBByTypeCreatorReqType implements Cloneable, SizeOf
{
	byte bOptFlags_u;

	byte bSrchFlags_u;

	int dwType_u;

	int dwCreator_u;

	public static final int sizeOf = 10;

	public int sizeOf()
	{
		return sizeOf;
	}
}

// user_up_dlpFuncFindDBByTypeCreatorReqType
