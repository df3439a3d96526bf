/*
 * Response subclass that sets byte 28 in its base and inherits everything else.
 */
package com.sun.pdasync.SyncMgr;

public class CRespWriteAppBlock extends CDTResponseBase
{
	 // ================== Constructor ==================
	 
     public CRespWriteAppBlock()
     {
    	 super( (byte) 28 );
     }

     // Nothing interesting here...     
}
