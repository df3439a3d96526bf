package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpReadAppPreferenceReqType implements Cloneable, SizeOf
{
	int creator_u;

	/* Application defined Id. */
	short id;

	/* number of data bytes to obtain. */
	short reqBytes;

	/* Indicates which preference. */
	byte flags_u;

	/* To pad structure to word boundary. */
	byte unused_u;

	/**
	 * 4 + 2 + 2 + 1 + 1 = 10 bytes; unused_u keeps the total even.
	 */
	public static final int sizeOf = 10;

	public int sizeOf()
	{
		return sizeOf;
	}
	
}

// user_up_dlpFuncReadAppPreferenceReqType
