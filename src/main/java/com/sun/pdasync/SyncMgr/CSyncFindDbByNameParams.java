package com.sun.pdasync.SyncMgr;

/**
 * CSyncFindDbByNameParams Class:
 * This structure attribute set is used by the FindDb function
 * when it searches for a database using database name.
 */
public class CSyncFindDbByNameParams
{
	// The database name:
	public byte	pcDatabaseName[];
	
	// The option flags:
	public byte	bOptFlags_u;
	
	// The card number to search:
	public int		dwCardNum_u;        
}
