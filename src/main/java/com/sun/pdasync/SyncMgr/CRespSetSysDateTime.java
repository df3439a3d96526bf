/*
 * Response subclass fixing byte 20 in its base; everything else inherited.
 */
package com.sun.pdasync.SyncMgr;

public class CRespSetSysDateTime extends CDTResponseBase
{
	// ================== Constructor ==================
 
	 public CRespSetSysDateTime()
	 {
		 super( (byte) 20 );
	 }
}
