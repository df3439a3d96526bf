/*
 * Holds two one-byte request fields; sizeOf reports their combined 2 bytes.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpCloseDBExReqType implements Cloneable, SizeOf
{
	byte dbID_u;

	byte bOptFlags_u;

	public static final int sizeOf = 2;

	public int sizeOf()
	{
		return sizeOf;
	}
}

// dlpFuncCloseDBReqType
