package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 * One raw record together with its identifiers and its data bytes.
 */
public class CRawRecordInfo implements ObjDump
{
	public byte		m_FileHandle_u;		//specifies the file handle  
 	public long	 	m_RecId;			//specifies the record id
    public short	m_RecIndex_u;		//specifies the record index
    public byte 	m_Attribs_u;		//specifies the attributes of the record
	public short  	m_CatId;			//specifies the category id 
  	public int		m_ConduitId;		//specifies the conduit id
  	public int		m_RecSize_u;		//specifies the record size
  	public long		m_TotalBytes;		//specifies the number in bytes of a record	
  	public byte [] 	m_pBytes_u;			//this is a byte array which contains the contents of the records	

	public CRawRecordInfo()
	{
	}
	
	// Dumps CRawRecordInfo class in string format.  Mostly used
	// for debug and testing purposes.
	public String dump()
	{
		// Each value is printed in decimal and hex. Integer.toHexString sign-extends bytes and
		// shorts, so an attribute byte of 0x80 prints as "ffffff80".
		return ("<m_FileHandle_u: " + m_FileHandle_u + "(" + Integer.toHexString(m_FileHandle_u) + ")" +
				"<m_RecId: " + m_RecId + "(" + Long.toHexString(m_RecId) + ")" +
				"<m_RecIndex_u: " + m_RecIndex_u + "(" + Integer.toHexString(m_RecIndex_u) + ")" +
				"<m_Attribs_u: " + m_Attribs_u + "(" + Integer.toHexString(m_Attribs_u) + ")" +
				"<m_CatId: " + m_CatId + "(" + Integer.toHexString(m_CatId) + ")" +
				"<m_ConduitId: " + m_ConduitId + "(" + Integer.toHexString(m_ConduitId) + ")" +
				"<m_RecSize_u: " + m_RecSize_u + "(" + Integer.toHexString(m_RecSize_u) + ")" +
				"<m_TotalBytes: " + m_TotalBytes + "(" + Long.toHexString(m_TotalBytes) + ")" +
				"<m_pBytes_u: " + m_pBytes_u + "(" + SyncUtils.convertToStringOfHex(m_pBytes_u, 0, (int)m_TotalBytes) + ">\n");
  	}

	public String dumpFormatted() {
		return( dumpFormatted(0) );
	}

	public String dumpFormatted( int numTabs )
	{
		String tabs = SyncUtils.makeTabsString(numTabs);
		// Unlike dump(), this omits m_FileHandle_u.
		return (tabs + "CRawRecordInfo\n" +
			tabs + "  {\n" +
			tabs + "    m_RecId: " + m_RecId + "(" + Long.toHexString(m_RecId) + ")" + "\n" +
			tabs + "    m_RecIndex_u: " + m_RecIndex_u + "(" + Integer.toHexString(m_RecIndex_u) + ")" + "\n" +
			tabs + "    m_Attribs_u: " + m_Attribs_u + "(" + Integer.toHexString(m_Attribs_u) + ")" + "\n" +
			tabs + "    m_CatId: " + m_CatId + "(" + Integer.toHexString(m_CatId) + ")" + "\n" +
			tabs + "    m_ConduitId: " + m_ConduitId + "(" + Integer.toHexString(m_ConduitId) + ")" + "\n" +
			tabs + "    m_RecSize_u: " + m_RecSize_u + "(" + Integer.toHexString(m_RecSize_u) + ")" + "\n" +
			tabs + "    m_TotalBytes: " + m_TotalBytes + "(" + Long.toHexString(m_TotalBytes) + ")" + "\n" +
			tabs + "    m_pBytes_u: " + SyncUtils.convertToStringOfHex(m_pBytes_u, 0, (int)m_TotalBytes) + "\n" +		
			tabs + "  }\n");
	}
}
