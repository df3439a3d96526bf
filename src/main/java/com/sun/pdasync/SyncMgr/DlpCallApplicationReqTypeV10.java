/*
 * Pairs a header, null until set, with its parameter bytes.
 */
package com.sun.pdasync.SyncMgr;

public class DlpCallApplicationReqTypeV10 implements Cloneable
{
	DlpCallApplicationReqHdrTypeV10 header;
	byte[] paramData_u = new byte[1];

}

// user_up_dlpFuncCallApplicationReqType
