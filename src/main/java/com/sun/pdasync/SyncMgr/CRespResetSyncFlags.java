package com.sun.pdasync.SyncMgr;

/**
 * Response object for the "ResetSyncFlags" Sync Manager function.
 */
 
public class CRespResetSyncFlags extends CDTResponseBase
{
	// ================== Constructor ==================
	
    public CRespResetSyncFlags()
    {
        // Adds nothing to CDTResponseBase; all parsing is inherited.
        super((byte) 39);
    }

    // Nothing interesting here...  
};
