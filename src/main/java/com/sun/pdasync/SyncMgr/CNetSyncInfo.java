package com.sun.pdasync.SyncMgr;

/**
 *  CNetSyncInfo holds the network HotSync settings of the handheld.
 */
public class CNetSyncInfo
{
	public byte   m_bLanSyncOn_u;	// non-zero if LAN sync is on
	public int    m_modFlags_u;	// which settings to write
	public byte[] m_acHostName = new byte[256];	// host name
	public byte[] m_acHostAddr = new byte[40];	// host address
	public byte[] m_acHostMask = new byte[40];	// host subnet mask
	public int    m_dwReserved1_u;
	public int    m_dwReserved2_u;
	public int    m_dwReserved3_u;
	public int    m_dwReserved4_u;
}
