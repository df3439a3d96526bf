package com.sun.pdasync.SyncMgr;

/**
 *  CDbCreateDB holds the description of a database to create on the
 *  handheld and, after the call, the handle of the opened database.
 */
public class CDbCreateDB
{
	public byte   m_FileHandle_u;	// handle of the created database
	public int    m_Creator_u;	// creator id
	public int    m_Flags;		// database flags
	public byte   m_CardNo_u;	// card number
	public byte[] m_Name;		// database name
	public int    m_Type_u;		// database type
	public short  m_Version_u;	// database version
	public int    m_dwReserved_u;
}
