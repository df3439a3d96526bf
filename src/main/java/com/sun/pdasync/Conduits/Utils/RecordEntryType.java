/*
 * Describes one 8-byte record list entry made of a 4-byte local chunk ID, one attribute byte and a
 * 3-byte unique ID. readData and writeData move the fields in that order, and only the chunk ID
 * passes through a SyncUtils conversion. getUniqueID and setUniqueID pack the three ID bytes to
 * and from an int, most significant byte first.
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
 * The RecordEntryType is used to read and write the list of records 
 * that the database contains.
 ******************************************************************/
public final class RecordEntryType implements SizeOf, ObjDump
{
    /**
     * 8 = 4 chunk-ID bytes + 1 attribute byte + 3 unique-ID bytes.
     */
    static public final int sizeOf = 8;

    public int localChunkID_u;
    public byte attributes_u;
    /**
     * Three bytes, so a unique ID ranges from 0 to 0xFFFFFF.
     */
    public byte[] uniqueID_u = new byte[3];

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

        // attributes_u is not masked, so it prints sign-extended (0x80 shows as ffffff80). The ID
        // bytes are masked with 0xff and always print as 0 to ff.
        str =
            tabs + "RecordEntryType\n" +
            tabs + "  {\n" +
            tabs + "    localChunkID_u:    " + localChunkID_u + "\n" +
            tabs + "    attributes_u:  0x" +
            Integer.toHexString(attributes_u) + "\n" +
            tabs + "    uniqueID_u[0]: 0x" +
            Integer.toHexString(uniqueID_u[0] & 0xff) + "\n" +
            tabs + "    uniqueID_u[1]: 0x" +
            Integer.toHexString(uniqueID_u[1] & 0xff) + "\n" +
            tabs + "    uniqueID_u[2]: 0x" +
            Integer.toHexString(uniqueID_u[2] & 0xff) + "\n" +
            tabs + "  }\n";

        return str;
    }

    /*****************************************************************
     * getUniqueID()
     *
     * This method returns the unique ID of the record.
     ******************************************************************/
    public int getUniqueID()
    {
        // The 0xff mask keeps a byte such as 0x80 from turning negative and setting every high
        // bit. For example, bytes 01 02 03 give 0x010203 = 66051.
        int recID = uniqueID_u[0] & 0xff;

        recID = (recID << 8) | (uniqueID_u[1] & 0xff);
        recID = (recID << 8) | (uniqueID_u[2] & 0xff);

        return (recID);
    }

    /*************************************************************
     * readData()
     *
     *************************************************************/
    public void readData(BufferedInputStream is) throws IOException
    {
        // First create a DataInputStream object to read the integers
        DataInputStream ds = new DataInputStream(is);

        localChunkID_u = SyncUtils.dtPilotToHostDWord(ds.readInt());
        // The attribute byte and the ID bytes are taken raw, with no SyncUtils conversion.
        attributes_u = ds.readByte();
        ds.read(uniqueID_u, 0, uniqueID_u.length);
    }
		  
		  
    /*****************************************************************
     * setUniqueID()
     *
     * Stores the low 24 bits of recID, most significant byte first.
     ******************************************************************/
    public void setUniqueID(int recID)
    {
        // Bits above the low 24 are dropped: 0x01020304 stores 02 03 04, and getUniqueID then
        // returns 0x020304.
        uniqueID_u[2] = (byte) (recID & 0xff);
        uniqueID_u[1] = (byte) ((recID >>> 8) & 0xff);
        uniqueID_u[0] = (byte) ((recID >>> 16) & 0xff);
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
        // No flush happens here; the caller must flush its BufferedOutputStream.
        DataOutputStream ds = new DataOutputStream(os);

        ds.writeInt(SyncUtils.dtHostToPilotDWord(localChunkID_u));
        // write(int) emits only the low 8 bits, which is exactly the stored attribute byte.
        ds.write(attributes_u);
        ds.write(uniqueID_u, 0, uniqueID_u.length);
    }
}
