package com.sun.pdasync.SyncMgr;

/**
 *  Arguments of a write record request.
 */
class CDTWriteRecord implements Cloneable
{
	public byte   m_FileId_u;	// database handle
	public byte   m_Flags_u;
	public int    m_RecordId_u;	// record id, 0 for a new record
	public byte   m_Attrib_u;	// record attributes
	public byte   m_CatId_u;	// category
	public short  m_RecSize_u;	// size of the record data
	public byte[] m_pRecBytes_u;	// record data
}
