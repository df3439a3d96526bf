package com.sun.pdasync.SyncMgr;

/**
 *  CCardInfo holds the description of a memory card of the handheld.
 */
public class CCardInfo
{
	public byte    m_CardNo_u;		// card number
	public short   m_CardVersion_u;	// card version
	public long    m_CreateDate;		// creation date
	public int     m_RomSize_u;		// ROM size
	public int     m_RamSize_u;		// RAM size
	public int     m_FreeRam_u;		// free RAM
	public byte    m_CardNameLen_u;	// length of the card name
	public byte    m_ManufNameLen_u;	// length of the manufacturer name
	public byte[]  m_CardName = new byte[32];	// card name
	public byte[]  m_ManufName = new byte[32];	// manufacturer name
	public short[] m_romDbCount_u = new short[1];	// number of ROM databases
	public short[] m_ramDbCount_u = new short[1];	// number of RAM databases
}
