/*
 * Adds nothing but passing byte 41 to the inherited response base.
 */
package com.sun.pdasync.SyncMgr;

public class CRespRebootSystem extends CDTResponseBase
{
	// ================== Constructor ==================
	
	public CRespRebootSystem() 
	{
		super( (byte) 41 );
	};
}
