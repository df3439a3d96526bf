package com.sun.pdasync.SyncMgr;

/**
 * Adds nothing to CDTResponseBase; all parsing is inherited.
 */
public class CRespWriteNetSyncInfo extends CDTResponseBase
{
	 // ================== Constructor ==================
	
     public CRespWriteNetSyncInfo()
     {
    	 super((byte) 55);
     }

     // Never has any interesting data...     
}
