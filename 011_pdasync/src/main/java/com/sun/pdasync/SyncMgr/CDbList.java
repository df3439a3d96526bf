/*
 * Holds one database-list entry as public fields that callers fill and read directly, and renders
 * it as text. makeCDbListArray supplies pre-filled arrays, setDbFlags keeps only the low four flag
 * bits, and dump and dumpFormatted print the same fields either on one line or as an indented
 * block.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.Serializable;
import java.util.Date;

public class CDbList implements Serializable, ObjDump
{
	public int			m_CardNum;
  	public short		m_DbFlags_u;
  	public int			m_DbType_u;
  	/**
  	 * Fixed 32-byte name buffer; both dumps decode all 32 bytes with the platform default charset,
  	 * so any padding bytes after the name also reach the output.
  	 */
  	public byte[]		m_Name                  = new byte[32]; 	
  	public int			m_Creator_u;
  	public short		m_Version_u;
  	public int			m_ModNumber_u;
  	public short		m_Index_u;
  	/**
  	 * The three dates are passed to java.util.Date as milliseconds since the epoch.
  	 */
  	public long			m_CreateDate;	    	
  	public long			m_ModDate;		
  	public long			m_BackupDate;		
  	public int			m_miscFlags;
  	public long			m_RecCount;	
  	public long			m_dwReserved;

	public CDbList()
	{
	}
  
  	/**
  	 * Every slot gets its own new object so callers can set fields without null checks; size 0
  	 * yields an empty array and a negative size throws NegativeArraySizeException.
  	 */
  	public static CDbList [] makeCDbListArray( int size )
  	{
  		CDbList[] list = new CDbList[size];
  		for( int i = 0; i < size; i++ )
	      list[i] = new CDbList();
	    return list;
    }
  
  	public short getDbFlags()
  	{
  		return(m_DbFlags_u);
  	}

  	public void setDbFlags( short flag )
  	{
  		// Only the low four bits survive, e.g. 0x1234 is stored as 0x0004.
  		m_DbFlags_u = (short)(0x000F & flag);
  	}
  
  	// Dumps Data in CDbList class in string form 
	// In the form of <Card Number: 10> <...>
	// Mostly used for debug and testing purposes.
	public String dump()
	{
		String name = new String(m_Name);
	  	Date cDate = new Date(m_CreateDate);
	  	Date mDate = new Date(m_ModDate);
	  	Date bDate = new Date(m_BackupDate);
		// Masking the short fields with 0xFFFF before toHexString shows them unsigned: a short of
		// -1 prints as ffff instead of ffffffff. Zero dates print as the epoch here, unlike in
		// dumpFormatted.
		return ("<Card Number: " + m_CardNum + "> <DB Flags: " + Integer.toHexString(m_DbFlags_u & 0xFFFF) +
				"> <DB Type: " + Integer.toHexString(m_DbType_u & 0xFFFF) + "> <Name: " + name +
				"> <Creator ID: " + Integer.toHexString(m_Creator_u) + "> <Version: " + Integer.toHexString(m_Version_u & 0xFFFF) +
				"> <Mod Number: " + Integer.toHexString(m_ModNumber_u) + "> <Index: " + Integer.toHexString(m_Index_u & 0xFFFF) +
				"> <Create Date: " + cDate.toString() +
				"> <Mod Date: " + mDate.toString() +
				"> <Backup Date: " + bDate.toString() +
				"> <Misc. Flags: " + Integer.toHexString(m_miscFlags) + ">\n");
	}

	public String dumpFormatted() {
		return( dumpFormatted(0) );
	}

	public String dumpFormatted( int numTabs )
	{
		String tabs = SyncUtils.makeTabsString(numTabs);
		String name = new String(m_Name);
	  	Date cDate = new Date(m_CreateDate);
	  	Date mDate = new Date(m_ModDate);
	  	Date bDate = new Date(m_BackupDate);
		String cdStr, mdStr, bdStr;
		// A zero date prints as "0" rather than as the epoch time.
		if( m_CreateDate != 0L )
			cdStr = (new Date(m_CreateDate)).toString();
		else
			cdStr = "0";
		if( m_ModDate != 0L )
			mdStr = (new Date(m_ModDate)).toString();
		else
			mdStr = "0";
		if( m_BackupDate != 0L )
			bdStr = (new Date(m_BackupDate)).toString();
		else
			bdStr = "0";
		return (tabs + "CDbList\n" +
			tabs + "  {\n" +
			tabs + "    Card Number    : " + m_CardNum + "\n" +
			tabs + "    DB Flags       : " + Integer.toHexString(m_DbFlags_u & 0xFFFF) + "\n" +
			tabs + "    DB Type        : " + Integer.toHexString(m_DbType_u & 0xFFFF) + "\n" +
			tabs + "    Name           : " + name + "\n" +
			tabs + "    Creator ID     : " + Integer.toHexString(m_Creator_u) + "\n" +
			tabs + "    Version        : " + Integer.toHexString(m_Version_u & 0xFFFF) + "\n" +
			tabs + "    Mod Number     : " + Integer.toHexString(m_ModNumber_u) + "\n" +
			tabs + "    Index          : " + Integer.toHexString(m_Index_u & 0xFFFF) + "\n" +
			tabs + "    Create Date    : " + cdStr + "\n" +
			tabs + "    Mod Date       : " + mdStr + "\n" +
			tabs + "    Backup Date    : " + bdStr + "\n" +
			tabs + "    Misc. Flags    : " + Integer.toHexString(m_miscFlags) + "\n" +
			tabs + "  }\n");
	}
}
