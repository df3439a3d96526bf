/*
 * Describes one 10-byte resource list entry made of a 4-byte type, a 2-byte ID and a 4-byte local
 * chunk ID. readData and writeData move the three fields in that order, each through a SyncUtils
 * conversion. dumpFormatted(int) lists the fields as indented text.
 */
package com.sun.pdasync.Conduits.Utils;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SizeOf;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/******************************************************************
 * The RsrcEntryType is used to read and write the list of resources 
 * that the database contains.
 ******************************************************************/
public final class RsrcEntryType implements SizeOf, ObjDump
{
    /**
     * 10 = 4 type bytes + 2 ID bytes + 4 chunk-ID bytes.
     */
    static public final int sizeOf = 10;

    public int type_u;
    public short id_u;
    public int localChunkID_u;

    /*************************************************************
     * dump()
     *
     *************************************************************/
    public String dump()
    {
        // No toString override exists, so this returns Object's identity string, not the fields.
        return this.toString();
    }

    /*************************************************************
     * dumpFormatted
     *
     *************************************************************/
    public String dumpFormatted()
    {
        return this.toString();
    }

    /*************************************************************
     * dumpFormatted()
     *
     *************************************************************/
    public String dumpFormatted(int numTabs)
    {
        String tabs = SyncUtils.makeTabsString(numTabs);
        String str;

        // Only type_u is shown in hex; a negative type prints as eight hex digits of its
        // two's-complement form.
        str =
            tabs + "RsrcEntryType\n" +
            tabs + "  {\n" +
            tabs + "    type_u:  0x" + Integer.toHexString(type_u) + "\n" +
            tabs + "    id_u:    " + id_u + "\n" +
            tabs + "    localChunkID_u:    " + localChunkID_u + "\n" +
            tabs + "  }\n";


        return str;
    }

    /*************************************************************
     * readData()
     *
     *************************************************************/
    public void readData(BufferedInputStream is) throws IOException
    {
        // First create a DataInputStream object to read the integers
        DataInputStream ds = new DataInputStream(is);

        // This field order is the entry layout and must match writeData.
        type_u = SyncUtils.dtPilotToHostDWord(ds.readInt());
        id_u = SyncUtils.dtPilotToHostWord(ds.readShort());
        localChunkID_u = SyncUtils.dtPilotToHostDWord(ds.readInt());
    }

    /*************************************************************
     * sizeOf()
     *
     *************************************************************/
    public int sizeOf()
    {
        return (sizeOf);
    }

    /*************************************************************
     * writeData()
     *
     *************************************************************/
    public void writeData(BufferedOutputStream os) throws IOException
    {
        // Nothing is flushed here; the bytes stay buffered until the caller flushes.
        DataOutputStream ds = new DataOutputStream(os);

        ds.writeInt(SyncUtils.dtHostToPilotDWord(type_u));
        ds.writeShort(SyncUtils.dtHostToPilotWord(id_u));
        ds.writeInt(SyncUtils.dtHostToPilotDWord(localChunkID_u));
    }
}
