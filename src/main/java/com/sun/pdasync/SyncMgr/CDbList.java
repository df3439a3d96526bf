/*
 * Describes one database entry with serializable public fields: card number, flags, type, a
 * 32-byte name, creator, version, modification number, index, three timestamps, misc flags, record
 * count and a reserved value. It also produces debug renderings. makeCDbListArray returns arrays
 * whose slots are already filled. Both renderings decode the name with the platform default
 * charset and treat the timestamps as epoch milliseconds through java.util.Date. Neither one
 * prints the record count or the reserved field.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.Serializable;
import java.util.Date;

public class CDbList implements Serializable, ObjDump
{
	public int m_CardNum;

	public short m_DbFlags_u;  // mswrTag(DB_FLAGS, amOnDEBUG, getDbFlags, setDbFlags)
	public int m_DbType_u;  // mswrTag(DB_TYPE)
	/**
	 * Fixed 32-byte buffer; both dumps turn all 32 bytes into text, so any unused tail bytes are
	 * printed as characters too.
	 */
	public byte[] m_Name = new byte[32];  // mswrTag(FILE_NAME)
	public int m_Creator_u;  // mswrTag(CREATOR)
	public short m_Version_u;  // mswrTag(VERSION)
	public int m_ModNumber_u;  // mswrTag(MOD_NUMBER)
	public short m_Index_u;  // mswrTag(INDEX)
	public long m_CreateDate;  // mswrTag(CREATE_DATE)
	public long m_ModDate;  // mswrTag(MOD_DATE)
	public long m_BackupDate;  // mswrTag(BACKUP_DATE)
	public int m_miscFlags;  // mswrTag(MISC_FLAGS)
	public long m_RecCount;  // mswrTag(REC_COUNT)
	public long m_dwReserved;  // mswrTag(amOff_RESERVED)

	/**
	 * Each slot gets its own new CDbList, so callers can fill entries without null checks; size 0
	 * gives an empty array, and a negative size throws NegativeArraySizeException.
	 */
	public static CDbList []
	makeCDbListArray(int size)
	{
		CDbList [] list = new CDbList[size];
		for ( int i=0; i<size; i++ ) {
			list[i] = new CDbList();
		}
		return list;
	}

	public short
	getDbFlags()
	{
		return m_DbFlags_u;
	}

	public void
	setDbFlags(short flag)
	{
		// Keeps only the low four bits: setDbFlags((short)0x1234) stores 0x4.
		m_DbFlags_u = (short) (0xf & flag);
	}

	public String
	dump()
	{
		String s;
		Date d, md, bd;
		s = new String(m_Name);
		d = new Date(m_CreateDate); // mswrTag(CREATE_DATE)

		md = new Date(m_ModDate); // mswrTag(MOD_DATE)
		bd = new Date(m_BackupDate); // mswrTag(BACKUP_DATE)

		// Masking with 0xFFFF prints 16-bit values as unsigned hex (-1 becomes ffff); m_DbType_u
		// is an int yet is also cut to its low 16 bits here.
		return ("<Card Number: " + m_CardNum + ">"
			+ " <DB Flags: " + Integer.toHexString(m_DbFlags_u & 0Xffff) + ">"
			+ " <DB Type: " + Integer.toHexString(m_DbType_u & 0Xffff) + ">"
			+ " <Name: " + s + ">"
			+ " <Creator ID: " + Integer.toHexString(m_Creator_u) + ">"
			+ " <Version: " + Integer.toHexString(m_Version_u & 0Xffff) + ">"
			+ " <Mod Number: " + Integer.toHexString(m_ModNumber_u) + ">"
			+ " <Index: " + Integer.toHexString(m_Index_u & 0Xffff) + ">"
			+ " <Create Date: " + d.toString() + ">"
			+ " <Mod Date: " + md.toString() + ">"
			+ " <Backup Date: " + bd.toString() + ">"
			+ " <Misc. Flags: " + Integer.toHexString(m_miscFlags) + ">"
			+ "\n" );
	}

	public String
	dumpFormatted()
	{
		return dumpFormatted(0);
	}

	public String
	dumpFormatted(int numTabs)
	{
        String tabs = SyncUtils.makeTabsString(numTabs);
		String s;
        String cDateStr,mDateStr,bDateStr;
        Date cd,md,bd;
		s = new String(m_Name);
		cd = new Date(m_CreateDate); // mswrTag(CREATE_DATE)
		md = new Date(m_ModDate); // mswrTag(MOD_DATE)
		bd = new Date(m_BackupDate); // mswrTag(BACKUP_DATE)
        // A zero timestamp prints as "0" instead of the epoch date that dump shows for the same
        // value.
        if (m_CreateDate != 0)
            cDateStr = new Date(m_CreateDate).toString();
        else
            cDateStr = "0";
        if (m_ModDate != 0)
            mDateStr = new Date(m_ModDate).toString();
        else
            mDateStr = "0";
        if (m_BackupDate != 0)
            bDateStr = new Date(m_BackupDate).toString();
        else
            bDateStr = "0";
        
        // Same fields as dump, one per line, with labels padded to a common width inside braces.
        StringBuffer sb = new StringBuffer();
        sb.append(tabs).append("CDbList").append("\n");
        sb.append(tabs).append("  {").append("\n");
        sb.append(tabs).append("    Card Number    : ").append(m_CardNum).append("\n");
        sb.append(tabs).append("    DB Flags       : ").append(Integer.toHexString(m_DbFlags_u & 0Xffff)).append("\n");
        sb.append(tabs).append("    DB Type        : ").append(Integer.toHexString(m_DbType_u & 0Xffff)).append("\n");
        sb.append(tabs).append("    Name           : ").append(s).append("\n");
        sb.append(tabs).append("    Creator ID     : ").append(Integer.toHexString(m_Creator_u)).append("\n");
        sb.append(tabs).append("    Version        : ").append(Integer.toHexString(m_Version_u & 0Xffff)).append("\n");
        sb.append(tabs).append("    Mod Number     : ").append(Integer.toHexString(m_ModNumber_u)).append("\n");
        sb.append(tabs).append("    Index          : ").append(Integer.toHexString(m_Index_u & 0Xffff)).append("\n");
        sb.append(tabs).append("    Create Date    : ").append(cDateStr).append("\n");
        sb.append(tabs).append("    Mod Date       : ").append(mDateStr).append("\n");
        sb.append(tabs).append("    Backup Date    : ").append(bDateStr).append("\n");
        sb.append(tabs).append("    Misc. Flags    : ").append(Integer.toHexString(m_miscFlags)).append("\n");
        sb.append(tabs).append("  }").append("\n");
		return sb.toString();
	}


}
