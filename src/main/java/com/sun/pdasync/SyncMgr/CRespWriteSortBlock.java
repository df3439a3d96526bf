/*
 * Response subclass fixing byte 30 in its base class, overriding no methods.
 */
package com.sun.pdasync.SyncMgr;

public class CRespWriteSortBlock extends CDTResponseBase
{
	// ================== Constructor ==================

	public CRespWriteSortBlock( )
	{
		super( (byte) 30 );
	} 

	// Nothing interesting here...  
}
