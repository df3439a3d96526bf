package com.sun.pdasync.SyncMgr;

/**
 * This structure attribute set is used by the ReadOpenDbInfo
 * and OpenOrCloseDB functions.
 *
 */
public class CSyncReadOpenDbInfoParams
{
	// The database handle:
	public byte	bDbHandle_u;    
	// The options flags:
	public byte	bOptFlags_u;    
}
