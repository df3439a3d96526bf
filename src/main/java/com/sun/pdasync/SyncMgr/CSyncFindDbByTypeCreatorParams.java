package com.sun.pdasync.SyncMgr;

/**
 * CSyncFindDbByTypeCreatorParams Class:
 * This structure attribute set is used by the FindDb function
 * when the database search uses a database type and creator signature.
 */
public class CSyncFindDbByTypeCreatorParams
{
	// The type signature to search for:
	public int	dwType_u;        
	
	// The creator signature to search for:
	public int	dwCreator_u;     
	
	// The search flags:
	public byte	bSrchFlags_u;    
	
	// The option flags:
	public byte	bOptFlags_u;
}
