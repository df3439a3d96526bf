package com.sun.pdasync.SyncMgr;

/**
 *  SyncDatabaseInfoType holds what the handheld reports about a database
 *  found by name or by type and creator, or opened.
 */
public class SyncDatabaseInfoType
{
	public CDbList baseInfo = new CDbList();	// name, type, creator, dates ...
	public int dwNumRecords_u;	// number of records or resources
	public int dwTotalBytes_u;	// total bytes used by the database
	public int dwDataBytes_u;	// bytes used by the records
	public int dwAppBlkSize_u;	// size of the application info block
	public int dwSortBlkSize_u;	// size of the sort info block
	public int dwMaxRecSize_u;	// size of the largest record
	public int dwLocalID_u;		// local id of the database
	public int dwOpenRef_u;		// open reference, if open
}
