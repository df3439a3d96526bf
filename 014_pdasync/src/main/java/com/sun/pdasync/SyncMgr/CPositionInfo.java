/*
 * Holds the values of one position-data exchange as public fields that other code fills and reads
 * directly: a file handle, first position, maximum entries, number read in, total byte count and
 * raw bytes. It also renders them as debug text. dump gives a one-line form and dumpFormatted an
 * indented block. Both print the bytes as hex over the first m_TotalBytes_u bytes only, so that
 * count is what marks how much of m_pBytes_u is treated as content.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CPositionInfo implements ObjDump
{
 	public byte m_FileHandle_u;
	public short m_FirstPos_u;
	public short m_MaxEntries_u;
	public short m_NumReadIn_u;		// mswrTag(NUMREADIN, amGetCount1)
	public short m_TotalBytes_u;	// mswrTag(TOTALBYTES, amGetSize)
	public byte[] m_pBytes_u;		// mswrTag(BYTES, amGetCount1)

	/**
	 * Builds one line of angle-bracketed name/value pairs ending in a newline; numbers print in
	 * signed decimal.
	 */
	public String
	dump()
	{
		return ("<m_FileHandle_u: " + m_FileHandle_u + ">"
			+ " <m_FirstPos_u: " + m_FirstPos_u + ">"
			+ " <m_MaxEntries_u: " + m_MaxEntries_u + ">"
			+ " <m_NumReadIn_u: " + m_NumReadIn_u + ">"
			+ " <m_TotalBytes_u: " + m_TotalBytes_u + ">"
			+ " <m_pBytes_u: " + SyncUtils.convertToStringOfHex(m_pBytes_u, 0, m_TotalBytes_u) + ">"
			+ "\n" );
	}

	public String
	dumpFormatted()
	{
		return dumpFormatted(0);
	}

	/**
	 * numTabs picks the prefix from SyncUtils.makeTabsString and puts it before every line, braces
	 * included; the no-argument form passes 0.
	 */
	public String
	dumpFormatted(int numTabs)
	{
        String tabs = SyncUtils.makeTabsString(numTabs);
        StringBuffer sb = new StringBuffer();
        sb.append(tabs).append("CPositionInfo").append("\n");
        sb.append(tabs).append("  {").append("\n");
        sb.append(tabs).append("    m_FileHandle_u: ").append(m_FileHandle_u).append("\n");
        sb.append(tabs).append("    m_FirstPos_u: ").append(m_FirstPos_u).append("\n");
        sb.append(tabs).append("    m_MaxEntries_u: ").append(m_MaxEntries_u).append("\n");
        sb.append(tabs).append("    m_NumReadIn_u: ").append(m_NumReadIn_u).append("\n");
        sb.append(tabs).append("    m_TotalBytes_u: ").append(m_TotalBytes_u).append("\n");
        sb.append(tabs).append("    m_pBytes_u: ").append(SyncUtils.convertToStringOfHex(m_pBytes_u, 0, m_TotalBytes_u)).append("\n");
        sb.append(tabs).append("  }").append("\n");
        
		return sb.toString();
	}

}
