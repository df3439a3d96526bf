/*
 * Carries a set of public fields describing a record position range plus a raw byte buffer, and
 * renders them as text for debugging through the ObjDump methods. dump gives a compact single
 * line, while dumpFormatted gives an indented block with one field per line, at a nesting depth
 * the caller picks. Both end with a hex rendering of m_pBytes_u, so callers should fill the
 * numeric fields and the buffer before dumping.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
  * Responsible for wrapping data which corresponds to DLP record range info.
*/

public class CPositionInfo implements ObjDump
{
    /**
     * Fields are public and set directly by callers; nothing here checks them against each other.
     */
    public short    m_FirstPos_u;
    public short    m_MaxEntries_u;
    public short    m_NumReadIn_u;
    public short    m_TotalBytes_u;
    public byte[]   m_pBytes_u;
    public byte     m_FileHandle_u;

    public String dump()
    {
        StringBuffer    sBuff;

        // StringBuffer.append(byte) prints the signed decimal value, so a handle byte of 0xFF
        // appears as -1.
        sBuff = new StringBuffer ("<m_FileHandle_u: "); sBuff.append (m_FileHandle_u);
        sBuff.append ("> ");
        sBuff.append ("<m_FirstPos_u: "); sBuff.append (m_FirstPos_u);
        sBuff.append ("> ");
        sBuff.append ("<m_MaxEntries_u: "); sBuff.append (m_MaxEntries_u);
        sBuff.append ("> ");
        sBuff.append ("<m_NumReadIn_u: "); sBuff.append (m_NumReadIn_u);
        sBuff.append ("> ");
        sBuff.append ("<m_TotalBytes_u: "); sBuff.append (m_TotalBytes_u);
        sBuff.append ("> ");
        sBuff.append ("<m_pBytes_u: ");

        // The hex section starts at offset 0 and takes its length from m_TotalBytes_u rather than
        // from the array, so the two fields must agree before dumping.
        sBuff.append (SyncUtils.convertToStringOfHex (m_pBytes_u, 0, m_TotalBytes_u));

        sBuff.append (">\n");
        return sBuff.toString ();
    }

    public String dumpFormatted ()
    {
        // Zero tabs means the block starts at the left margin.
        return dumpFormatted (0);
    }

    public String dumpFormatted (int numTabs)
    {
        StringBuffer    sBuff, tabBuff;

        // The same prefix from makeTabsString is put before every line, so nested dumps line up at
        // the chosen depth.
        tabBuff = new StringBuffer (SyncUtils.makeTabsString (numTabs));

        sBuff = new StringBuffer (tabBuff.toString ());
        sBuff.append ("CPositionInfo\n");

        sBuff.append (tabBuff.toString ()); sBuff.append ("  {\n");

        sBuff.append (tabBuff.toString ());
        sBuff.append ("    m_FileHandle_u: "); sBuff.append (m_FileHandle_u);
        sBuff.append ("\n");

        sBuff.append (tabBuff.toString ());
        sBuff.append ("    m_FirstPos_u: "); sBuff.append (m_FirstPos_u);
        sBuff.append ("\n");

        sBuff.append (tabBuff.toString ());
        sBuff.append ("    m_MaxEntries_u: "); sBuff.append (m_MaxEntries_u);
        sBuff.append ("\n");

        sBuff.append (tabBuff.toString ());
        sBuff.append ("    m_NumReadIn_u: "); sBuff.append (m_NumReadIn_u);
        sBuff.append ("\n");

        sBuff.append (tabBuff.toString ());
        sBuff.append ("    m_TotalBytes_u: "); sBuff.append (m_TotalBytes_u);
        sBuff.append ("\n");

        sBuff.append (tabBuff.toString ());
        sBuff.append ("    m_pBytes_u: ");

        sBuff.append (SyncUtils.convertToStringOfHex (m_pBytes_u, 0, m_TotalBytes_u));

        sBuff.append ("\n");

        sBuff.append (tabBuff.toString ()); sBuff.append ("  }\n");

        return sBuff.toString ();
    }

}
