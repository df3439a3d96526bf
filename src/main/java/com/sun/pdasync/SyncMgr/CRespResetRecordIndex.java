/*
 * Subclass of the response base whose only addition is fixed byte 48.
 */
package com.sun.pdasync.SyncMgr;

public class CRespResetRecordIndex extends CDTResponseBase
{
	// ================== Constructor ==================
	
	public CRespResetRecordIndex()
	{
		super( (byte) 48 );
	}
  
	// Nothing interesting here...
}
