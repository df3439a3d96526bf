/*
 * Response subclass passing byte 0 to its base and adding no parsing.
 */
package com.sun.pdasync.SyncMgr;

public class CRespSimpleResponse extends CDTResponseBase
{
	 // ================== Constructor ==================
	 
	 public CRespSimpleResponse()
	 {
		 super( (byte) 0 );
	 } 

	 // Nothing interesting here...  
}
