/*
 * Holds the public fields of one raw record (identifiers, index, attributes, category, sizes and a
 * byte buffer) and prints them for debugging through ObjDump. dump packs every field into one
 * line, with each numeric value shown in decimal and then in hex. dumpFormatted writes an indented
 * block with one field per line at a caller-chosen depth. Both hex-dump the buffer using
 * m_TotalBytes as the length, so that field must be set to match m_pBytes_u first.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
  * Responsible for wrapping data which corresponds to
  * raw record data.
*/

public class CRawRecordInfo implements ObjDump
{
    /**
     * Fields are public and filled in by callers; within this class only the dump methods read
     * them.
     */
    public long         m_RecId;
    public int          m_RecSize_u;
    public long         m_TotalBytes;
    public byte[]       m_pBytes_u;
    public short        m_CatId;
    public short        m_RecIndex_u;
    public byte         m_Attribs_u;
    public byte         m_FileHandle_u;
    public int          m_ConduitId;

    public String dump()
    {
        StringBuffer    sBuff;

        sBuff = new StringBuffer ("<m_FileHandle_u: "); 
        // Integer.toHexString sign-extends narrow values, so a byte of (byte)0x80 prints as
        // -128(ffffff80) and a short of -1 prints as -1(ffffffff).
        sBuff.append (m_FileHandle_u);sBuff.append ("("); sBuff.append (Integer.toHexString(m_FileHandle_u)); sBuff.append (")");
        sBuff.append ("<m_RecId: ");
        sBuff.append (m_RecId);sBuff.append ("(");sBuff.append (Long.toHexString(m_RecId));sBuff.append (")");
        sBuff.append ("<m_RecIndex_u: ");
        sBuff.append (m_RecIndex_u);sBuff.append ("(");sBuff.append (Integer.toHexString(m_RecIndex_u));sBuff.append (")");
        sBuff.append ("<m_Attribs_u: ");
        sBuff.append (m_Attribs_u);sBuff.append ("(");sBuff.append (Integer.toHexString(m_Attribs_u));sBuff.append (")");
        sBuff.append ("<m_CatId: ");
        sBuff.append (m_CatId);sBuff.append ("(");sBuff.append (Integer.toHexString(m_CatId));sBuff.append (")");
        sBuff.append ("<m_ConduitId: ");
        sBuff.append (m_ConduitId);sBuff.append ("(");sBuff.append (Integer.toHexString(m_ConduitId));sBuff.append (")");
        sBuff.append ("<m_RecSize_u: ");
        sBuff.append (m_RecSize_u);sBuff.append ("(");sBuff.append (Integer.toHexString(m_RecSize_u));sBuff.append (")");
        sBuff.append ("<m_TotalBytes: ");
        sBuff.append (m_TotalBytes);sBuff.append ("(");sBuff.append (Long.toHexString(m_TotalBytes));sBuff.append (")");
        sBuff.append ("<m_pBytes_u: ");
        // Appending the array object prints its default Object text, not its contents; the actual
        // bytes follow as hex.
        sBuff.append (m_pBytes_u); sBuff.append ("(");

        // The long length is cast to int, which keeps only its low 32 bits.
        sBuff.append (SyncUtils.convertToStringOfHex (m_pBytes_u, 0, (int)m_TotalBytes));

        sBuff.append (">\n");
        return sBuff.toString ();
    }

    /**
     * Top-level form with no indentation.
     */
    public String dumpFormatted ()
    {
        return dumpFormatted (0);
    }

    /**
     * Unlike dump, this block has no m_FileHandle_u line; the seven other numeric fields appear in
     * decimal-then-hex form, followed by the buffer in hex only.
     */
    public String dumpFormatted (int numTabs)
    {
        StringBuffer    sBuff, tabBuff;

        // Every line of the block gets the prefix makeTabsString builds for numTabs, so nested
        // dumps line up at that depth.
        tabBuff = new StringBuffer (SyncUtils.makeTabsString (numTabs));

        sBuff = new StringBuffer (tabBuff.toString ());
        sBuff.append ("CRawRecordInfo\n");

        sBuff.append (tabBuff.toString ()); sBuff.append ("  {\n");

        sBuff.append (tabBuff.toString ());
        sBuff.append ("    m_RecId: "); sBuff.append (m_RecId);
        sBuff.append ("("); sBuff.append (Long.toHexString(m_RecId));sBuff.append (")");
        sBuff.append ("\n");

        sBuff.append (tabBuff.toString ());
        sBuff.append ("    m_RecIndex_u: "); sBuff.append (m_RecIndex_u);
        sBuff.append ("("); sBuff.append (Integer.toHexString(m_RecIndex_u));sBuff.append (")");
        sBuff.append ("\n");

        sBuff.append (tabBuff.toString ());
        sBuff.append ("    m_Attribs_u: "); sBuff.append (m_Attribs_u);
        sBuff.append ("("); sBuff.append (Integer.toHexString(m_Attribs_u));sBuff.append (")");
        sBuff.append ("\n");

        sBuff.append (tabBuff.toString ());
        sBuff.append ("    m_CatId: "); sBuff.append (m_CatId);
        sBuff.append ("("); sBuff.append (Integer.toHexString(m_CatId));sBuff.append (")");
        sBuff.append ("\n");

        sBuff.append (tabBuff.toString ());
        sBuff.append ("    m_ConduitId: "); sBuff.append (m_ConduitId);
        sBuff.append ("("); sBuff.append (Integer.toHexString(m_ConduitId));sBuff.append (")");
        sBuff.append ("\n");

        sBuff.append (tabBuff.toString ());
        sBuff.append ("    m_RecSize_u: "); sBuff.append (m_RecSize_u);
        sBuff.append ("("); sBuff.append (Integer.toHexString(m_RecSize_u));sBuff.append (")");
        sBuff.append ("\n");

        sBuff.append (tabBuff.toString ());
        sBuff.append ("    m_TotalBytes: "); sBuff.append (m_TotalBytes);
        sBuff.append ("("); sBuff.append (Long.toHexString(m_TotalBytes));sBuff.append (")");
        sBuff.append ("\n");

        sBuff.append (tabBuff.toString ());
        sBuff.append ("    m_pBytes_u: ");

        // Same length rule as in dump: offset 0, with m_TotalBytes narrowed to int as the count.
        sBuff.append (SyncUtils.convertToStringOfHex (m_pBytes_u, 0, (int)m_TotalBytes));

        sBuff.append ("\n");

        sBuff.append (tabBuff.toString ()); sBuff.append ("  }\n");

        return sBuff.toString ();
    }

}
