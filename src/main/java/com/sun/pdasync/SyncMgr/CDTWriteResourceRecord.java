package com.sun.pdasync.SyncMgr;

/**
 *  Arguments of a write resource request.
 */
class CDTWriteResourceRecord implements Cloneable
{
	public byte   m_FileId_u;	// database handle
	public byte   m_Flags_u;
	public int    m_ResourceType_u;	// resource type
	public short  m_ResourceId_u;	// resource id
	public short  m_RecSize_u;	// size of the resource data
	public byte[] m_pRecBytes_u;	// resource data
}
