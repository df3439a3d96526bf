/*
 * Holds a call request header and its parameter bytes, with no encoding logic.
 */
package com.sun.pdasync.SyncMgr;

public class DlpCallAppReqType implements Cloneable
{
	DlpCallAppReqHdrType hdr;
	byte[] paramData_u = new byte[1];
}
