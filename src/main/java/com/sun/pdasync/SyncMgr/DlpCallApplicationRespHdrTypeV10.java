package com.sun.pdasync.SyncMgr;

/**
 * Three 16-bit fields, 6 bytes, with no read or write methods of their own.
 */
public class DlpCallApplicationRespHdrTypeV10 implements Cloneable
{
	/* Action code for AppExec. */
	short action_u;

	/* Error code. */
	short resultCode_u;

	/* Size of return data in resultData field. */
	short resultSize_u;
}

// user_up_dlpFuncCallApplicationRespType
