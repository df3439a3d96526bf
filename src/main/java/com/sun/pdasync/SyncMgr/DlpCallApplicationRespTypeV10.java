/*
 * Pairs a response header, null until set, with its result bytes.
 */
package com.sun.pdasync.SyncMgr;

public class DlpCallApplicationRespTypeV10 implements Cloneable
{
	DlpCallApplicationRespHdrTypeV10 header;

	byte[] resultData_u = new byte[1];
}

// user_up_dlpFuncCallApplicationRespType
