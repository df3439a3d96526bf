/*
 * Holds one fixed-size database header and moves it between a stream and its fields. readData and
 * writeData handle the same fields in the same order, and each multi-byte value goes through a
 * SyncUtils conversion between device and host form. A header that is read and then written back
 * therefore keeps the same byte layout. dumpFormatted(int) renders every field as indented text
 * and shows nonzero date fields as readable dates.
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
import java.util.Date;

/*************************************************************
 * DatabaseHdrType
 *
 * The format for a Pilot Database Header
 *************************************************************/
public final class DatabaseHdrType implements SizeOf, ObjDump
{
    /**
     * 78 = 32 name bytes + two 2-byte shorts + ten 4-byte ints + one trailing 2-byte short; this
     * must stay equal to what readData and writeData actually move.
     */
    static public final int sizeOf = 78;

    /**
     * Bit masks meant to be tested against attributes_u; each constant sets a single distinct bit.
     */
    static public final int dmHdrAttrResDB = 0x0001;
    static public final int dmHdrAttrReadOnly = 0x0002;
    static public final int dmHdrAttrAppInfoDirty = 0x0004;
    static public final int dmHdrAttrBackup = 0x0008;
    static public final int dmHdrAttrOKToInstallNewer = 0x0010;
    static public final int dmHdrAttrResetAfterInstall = 0x0020;
    static public final int dmHdrAttrOpen = 0x8000;

    /**
     * Always exactly 32 bytes on the stream: readData fills at most 32, and writeData writes 32
     * and throws IndexOutOfBoundsException if the array is replaced by a shorter one.
     */
    public byte[] name = new byte[32];
    public short attributes_u;
    public short version_u;
    /**
     * The three date fields pass through SyncUtils.secondToMillisec before dumpFormatted builds a
     * Date from them.
     */
    public int creationDate_u;
    public int modificationDate_u;
    public int lastBackupDate_u;
    public int modificationNumber_u;
    public int appInfoID_u; // local chunk ID
    public int sortInfoID_u; // local chunk ID
    public int type_u;
    public int creator_u;
    public int uniqueIDSeed_u;
    public int nextRecordListID_u; // local chunk ID
    public short numRecords_u;

    /*************************************************************
     * dump()
     *
     *************************************************************/
    public String dump()
    {
        // The class does not override toString, so dump and dumpFormatted() return Object's
        // class-name-and-hash string rather than the fields; use dumpFormatted(int) to see field
        // contents.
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
        String cdstr, mdstr, bdstr;

        // A zero date prints as "0" instead of being converted to a Date.
        if (creationDate_u == 0)
            cdstr = "0";
        else
            cdstr = new Date(SyncUtils.secondToMillisec(creationDate_u)).toString();

        if (modificationDate_u == 0)
            mdstr = "0";
        else
            mdstr = new Date(SyncUtils.secondToMillisec(modificationDate_u)).toString();

        if (lastBackupDate_u == 0)
            bdstr = "0";
        else
            bdstr = new Date(SyncUtils.secondToMillisec(lastBackupDate_u)).toString();

        // Short fields shown in hex are sign-extended to int first, so attributes_u with
        // dmHdrAttrOpen set prints as ffff8000. The name is decoded with the platform default
        // charset, and any padding bytes after the text are included.
        String str =
            tabs + "DatabaseHdrType\n" +
            tabs + "  {\n" +
            tabs + "    name:    " + (new String(name)) + "\n" +
            tabs + "    attributes_u:  0x" + Integer.toHexString(attributes_u) + "\n" +
            tabs + "    version_u:     0x" + Integer.toHexString(version_u) + "\n" +
            tabs + "    creationDate_u:  " + cdstr + "\n" +
            tabs + "    modificationDate_u:  " + mdstr + "\n" +
            tabs + "    lastBackupDate_u:  " + bdstr + "\n" +
            tabs + "    modificationNumber_u:   " + modificationNumber_u + "\n" +
            tabs + "    appInfoID_u  " + appInfoID_u + "\n" +
            tabs + "    sortInfoID_u: " + sortInfoID_u + "\n" +
            tabs + "    type_u:  0x" + Integer.toHexString(type_u) + "\n" +
            tabs + "    creator_u:  0x" + Integer.toHexString(creator_u) + "\n" +
            tabs + "    uniqueIDSeed_u:  " + uniqueIDSeed_u + "\n" +
            tabs + "    nextRecordListID_u:  " + nextRecordListID_u + "\n" +
            tabs + "    numRecords_u:  " + numRecords_u + "\n" +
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

        // read all of the attributes in
        ds.read(name, 0, 32);
        // DataInputStream reads big-endian values, and each one then goes through the SyncUtils
        // conversion. This sequence is the header layout, so it must stay in step with writeData
        // field for field.
        attributes_u = SyncUtils.dtPilotToHostWord(ds.readShort());
        version_u = SyncUtils.dtPilotToHostWord(ds.readShort());
        creationDate_u = SyncUtils.dtPilotToHostDWord(ds.readInt());
        modificationDate_u = SyncUtils.dtPilotToHostDWord(ds.readInt());
        lastBackupDate_u = SyncUtils.dtPilotToHostDWord(ds.readInt());
        modificationNumber_u = SyncUtils.dtPilotToHostDWord(ds.readInt());
        appInfoID_u = SyncUtils.dtPilotToHostDWord(ds.readInt());
        sortInfoID_u = SyncUtils.dtPilotToHostDWord(ds.readInt());
        type_u = SyncUtils.dtPilotToHostDWord(ds.readInt());
        creator_u = SyncUtils.dtPilotToHostDWord(ds.readInt());
        uniqueIDSeed_u = SyncUtils.dtPilotToHostDWord(ds.readInt());
        nextRecordListID_u = SyncUtils.dtPilotToHostDWord(ds.readInt());
        numRecords_u = SyncUtils.dtPilotToHostWord(ds.readShort());
    }

    /*************************************************************
     * sizeOf()
     *
     *************************************************************/
    public int sizeOf()
    {
        // Returns the constant 78 whatever the field contents are.
        return (sizeOf);
    }

    /*************************************************************
     * writeData()
     *
     *************************************************************/
    public void writeData(BufferedOutputStream os) throws IOException
    {
        // Nothing is flushed here: the bytes sit in the caller's BufferedOutputStream until the
        // caller flushes it.
        DataOutputStream ds = new DataOutputStream(os);

        ds.write(name, 0, 32);
        // Applies the reverse conversions of readData, in the same field order.
        ds.writeShort(SyncUtils.dtHostToPilotWord(attributes_u));
        ds.writeShort(SyncUtils.dtHostToPilotWord(version_u));
        ds.writeInt(SyncUtils.dtHostToPilotDWord(creationDate_u));
        ds.writeInt(SyncUtils.dtHostToPilotDWord(modificationDate_u));
        ds.writeInt(SyncUtils.dtHostToPilotDWord(lastBackupDate_u));
        ds.writeInt(SyncUtils.dtHostToPilotDWord(modificationNumber_u));
        ds.writeInt(SyncUtils.dtHostToPilotDWord(appInfoID_u));
        ds.writeInt(SyncUtils.dtHostToPilotDWord(sortInfoID_u));
        ds.writeInt(SyncUtils.dtHostToPilotDWord(type_u));
        ds.writeInt(SyncUtils.dtHostToPilotDWord(creator_u));
        ds.writeInt(SyncUtils.dtHostToPilotDWord(uniqueIDSeed_u));
        ds.writeInt(SyncUtils.dtHostToPilotDWord(nextRecordListID_u));
        ds.writeShort(SyncUtils.dtHostToPilotWord(numRecords_u));
    }
}
