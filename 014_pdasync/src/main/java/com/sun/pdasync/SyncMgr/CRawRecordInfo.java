/*
 * Carries one raw record as public fields: file handle, record id, index, attribute byte,
 * category, conduit id, record size, total byte count and the record bytes. It formats these for
 * debugging. Each number is shown in decimal and then in hex, and the bytes are shown as hex over
 * the first m_TotalBytes bytes. The indented form prints everything except the file handle, which
 * only the one-line dump includes.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CRawRecordInfo implements ObjDump
{
	public byte m_FileHandle_u;
	public long m_RecId;		// mswrTag(RECID)
	public short m_RecIndex_u;	// mswrTag(RECINDEX)
	public byte m_Attribs_u;		// mswrTag(ATTRIB)
	public short m_CatId;				// mswrTag(CATEGORY)
	public int m_ConduitId;       		// mswrTag(CONDUIT_N_HDR_ID)
 	public int m_RecSize_u;			// mswrTag(RECSIZE, amGetSize)
 	/**
 	 * Kept as a long but narrowed with an int cast wherever it sets how many bytes to print as
 	 * hex.
 	 */
 	public long m_TotalBytes;		// mswrTag(RECTOTALBYTES)
	public byte[] m_pBytes_u;		// mswrTag(RECBYTES, amGetSize)

	public String
	dump()
	{
		// Integer.toHexString widens byte and short values with sign extension, so an m_Attribs_u
		// of -1 prints as -1(ffffffff), not ff. The byte array appears twice: first through the
		// array's default toString (type and hash), then as hex.
		return ("<m_FileHandle_u: " + m_FileHandle_u + "(" + Integer.toHexString(m_FileHandle_u) + ")"
			+ "<m_RecId: " + m_RecId + "(" + Long.toHexString(m_RecId) + ")"
			+ "<m_RecIndex_u: " + m_RecIndex_u + "(" + Integer.toHexString(m_RecIndex_u) + ")"
			+ "<m_Attribs_u: " + m_Attribs_u + "(" + Integer.toHexString(m_Attribs_u) + ")"
			+ "<m_CatId: " + m_CatId + "(" + Integer.toHexString(m_CatId) + ")"
			+ "<m_ConduitId: " + m_ConduitId + "(" + Integer.toHexString(m_ConduitId) + ")"
			+ "<m_RecSize_u: " + m_RecSize_u + "(" + Integer.toHexString(m_RecSize_u) + ")"
			+ "<m_TotalBytes: " + m_TotalBytes + "(" + Long.toHexString(m_TotalBytes) + ")"
			+ "<m_pBytes_u: " + m_pBytes_u + "(" + SyncUtils.convertToStringOfHex(m_pBytes_u, 0, (int)m_TotalBytes) + ">"
			+ "\n" );

	}

	public String
	dumpFormatted()
	{
		return dumpFormatted(0);
	}

	/**
	 * Same values as dump, one per line and inside braces, each again with its hex form in
	 * parentheses.
	 */
	public String
	dumpFormatted(int numTabs)
	{
        String tabs = SyncUtils.makeTabsString(numTabs);
        StringBuffer sb = new StringBuffer();
        sb.append(tabs).append("CRawRecordInfo").append("\n");
        sb.append(tabs).append("  {").append("\n");
        sb.append(tabs).append("    m_RecId: ").append(m_RecId).append("(").append(Long.toHexString(m_RecId)).append(")").append("\n");
        sb.append(tabs).append("    m_RecIndex_u: ").append(m_RecIndex_u).append("(").append(Integer.toHexString(m_RecIndex_u)).append(")").append("\n");
        sb.append(tabs).append("    m_Attribs_u: ").append(m_Attribs_u).append("(").append(Integer.toHexString(m_Attribs_u)).append(")").append("\n");
        sb.append(tabs).append("    m_CatId: ").append(m_CatId).append("(").append(Integer.toHexString(m_CatId)).append(")").append("\n");
        sb.append(tabs).append("    m_ConduitId: ").append(m_ConduitId).append("(").append(Integer.toHexString(m_ConduitId)).append(")").append("\n");
        sb.append(tabs).append("    m_RecSize_u: ").append(m_RecSize_u).append("(").append(Integer.toHexString(m_RecSize_u)).append(")").append("\n");
        sb.append(tabs).append("    m_TotalBytes: ").append(m_TotalBytes).append("(").append(Long.toHexString(m_TotalBytes)).append(")").append("\n");
        sb.append(tabs).append("    m_pBytes_u: ").append(SyncUtils.convertToStringOfHex(m_pBytes_u, 0, (int)m_TotalBytes)).append("\n");
        sb.append(tabs).append("  }").append("\n");
		return sb.toString();
	}

}
