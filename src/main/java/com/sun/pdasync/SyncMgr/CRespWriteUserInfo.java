/*
 * Response subclass that passes byte 17 to its base and overrides nothing.
 */
package com.sun.pdasync.SyncMgr;

public class CRespWriteUserInfo extends CDTResponseBase
{
	// ================== Constructor ==================

	public CRespWriteUserInfo() 
	{
		super( (byte) 17 );
	} 

	// Nothing interesting here...
};
