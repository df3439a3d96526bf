package com.sun.pdasync.SyncMgr;

/**
 * Structure for the getting the system information. This 
 * represents the ROM version, the ASCII text description 
 * of the ROM, and a localization ID.
 *
 */
public class CSystemInfo
{
	// The ROM version:
	public int	m_RomSoftVersion_u;						
	// The localizationID:
	public int	m_LocalId_u;   
	// The length of the product ID (may be zero):
	public byte	m_ProdIdLength_u;
	// The size of the buffer below:
	public byte	m_AllocedLen_u;   
	// The allocated buffer:
	public byte[]	m_ProductIdText_u;   
	
	// Reserved field:
	public int	m_dwReserved_u;    
}
