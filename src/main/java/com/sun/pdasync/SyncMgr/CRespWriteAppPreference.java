/*
 * Response subclass whose constructor hands byte 53 to the base; nothing is overridden.
 */
package com.sun.pdasync.SyncMgr;

public class CRespWriteAppPreference extends CDTResponseBase
{
    // ================== Constructor ==================
	
    public CRespWriteAppPreference()
    {
        super((byte) 53);
    }

    // Nothing interesting here
}
