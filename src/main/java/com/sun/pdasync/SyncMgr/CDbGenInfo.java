package com.sun.pdasync.SyncMgr;

/**
 *  CDbGenInfo carries an application info or sort info block
 *  to and from a database on the handheld.
 */
public class CDbGenInfo
{
	public byte[] m_FileName = new byte[32];	// database name
	public short  m_TotalBytes_u;	// size of the m_pBytes_u buffer
	public short  m_BytesRead_u;	// size of the block read
	public byte[] m_pBytes_u;	// block data
	public int    m_dwReserved_u;
}
