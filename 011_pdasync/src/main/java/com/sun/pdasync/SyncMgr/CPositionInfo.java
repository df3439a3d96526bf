package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 * Position and result of a read of table entries. m_pBytes_u holds the entries that were read.
 */
public class CPositionInfo implements ObjDump
{
	public byte		m_FileHandle_u;	//specifies the file handle  
	public short	m_FirstPos_u;	//specifies wich entry (table index) in the database to start
	public short	m_MaxEntries_u;	//specifies the maximum number of entries
 	public short	m_NumReadIn_u;	//specifies the actual number of entries returned from the read call
  	public short	m_TotalBytes_u;	//specifies the number in bytes of all the entries read in (or will read in)
  	public byte []	m_pBytes_u;		//this is a byte array which contains the contents of all the read in entries

	public CPositionInfo()
	{
	}
	
	// Dumps CPositionInfo class in string format.  Mostly used
	// for debug purposes.
	public String dump()
	{
		// The hex dump is bounded by m_TotalBytes_u, not by the array length, so the two must be
		// kept in step. Values above 32767 are negative in this short.
		return ("<m_FileHandle_u: " + m_FileHandle_u + "> " +
                "<m_FirstPos_u: " + m_FirstPos_u + "> " +
                "<m_MaxEntries_u: " + m_MaxEntries_u + "> " +
                "<m_NumReadIn_u: " + m_NumReadIn_u + "> " +
                "<m_TotalBytes_u: " + m_TotalBytes_u + "> " +
                "<m_pBytes_u: " + SyncUtils.convertToStringOfHex(m_pBytes_u, 0, m_TotalBytes_u) + ">\n");
	}

	public String dumpFormatted() {
		return( dumpFormatted(0) );
	}

	public String dumpFormatted( int numTabs )
	{
		String tabs = SyncUtils.makeTabsString(numTabs);
		return (tabs + "CPositionInfo\n" +
			tabs + "  {\n" +
			tabs + "    m_FileHandle_u: " + m_FileHandle_u + "\n" +
            tabs + "    m_FirstPos_u: " + m_FirstPos_u + "\n" +
            tabs + "    m_MaxEntries_u: " + m_MaxEntries_u + "\n" +
            tabs + "    m_NumReadIn_u: " + m_NumReadIn_u + "\n" +
            tabs + "    m_TotalBytes_u: " + m_TotalBytes_u + "\n" +
            tabs + "    m_pBytes_u: " + SyncUtils.convertToStringOfHex(m_pBytes_u, 0, m_TotalBytes_u) + "\n" +
			tabs + "  }\n");
	}
}
