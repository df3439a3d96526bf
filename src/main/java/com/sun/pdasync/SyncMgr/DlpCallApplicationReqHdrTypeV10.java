package com.sun.pdasync.SyncMgr;

/**
 * 4 + 2 + 2 = 8 bytes, with a 16-bit parameter size.
 */
public class DlpCallApplicationReqHdrTypeV10 implements Cloneable
{
	int creator_u;			/* Id of application to attach to. */
	short action_u;			/* Action Code for AppExec dispatch. */
	short paramSize_u;
}

// user_up_dlpFuncCallApplicationReqType
