package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpCallAppReqHdrType implements Cloneable, SizeOf
{
	int creator_u;		/* Id of application to attach to. */
	int type_u;
	short action_u;		/* Action Code for AppExec dispatch. */
	int dwParamSize_u;
	int dwReserved1_u;
	int dwReserved2_u;

	/**
	 * 4 + 4 + 2 + 4 + 4 + 4 = 22 bytes, with no padding after action_u.
	 */
	public static final int sizeOf = 22;
	
	public int sizeOf()
	{
		return sizeOf;
	}
}
