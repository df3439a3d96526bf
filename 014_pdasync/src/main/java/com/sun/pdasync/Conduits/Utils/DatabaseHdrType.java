/*
 * Models a fixed 78-byte database header that is read from and written to a byte stream in one
 * fixed field order, passing every multi-byte field through the SyncUtils device/host conversions.
 * readData and writeData must stay exact mirrors: a 32-byte name, two shorts, ten ints, then one
 * short. dumpFormatted turns the fields into indented text, showing a zero date as "0" and any
 * other date as a Date string built from its seconds value.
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

public final class DatabaseHdrType implements SizeOf, ObjDump 
  {
    /**
     * Worked from the layout: 32 name bytes + 2 shorts (4) + 10 ints (40) + 1 short (2) = 78, so
     * adding, removing or resizing a field means updating this constant.
     */
    public static final int sizeOf = 78;    
    /**
     * The constructor allocates exactly 32 bytes, and both readData and writeData pass a length of
     * 32; a shorter array makes writeData throw IndexOutOfBoundsException.
     */
    public byte[] name;
    public short attributes_u;
    public short version_u;
    public int creationDate_u;
    public int modificationDate_u;
    public int lastBackupDate_u;
    public int modificationNumber_u;
    public int appInfoID_u;   
    public int sortInfoID_u;   
    public int type_u;   
    public int creator_u;
    public int uniqueIDSeed_u;
    public int nextRecordListID_u;
    public short numRecords_u;

    /**
     * Bit masks meant to be tested against attributes_u with a bitwise AND; several can be set at
     * once.
     */
    public static final int dmHdrAttrResDB         	   =  0x0001;  // Resource database
    public static final int dmHdrAttrReadOnly	           =  0x0002; //  Read Only database 
    public static final int dmHdrAttrAppInfoDirty   = 0x0004; // Set if appInfo block is dirty
    public static final int dmHdrAttrBackup 	          = 0x0008; // this database(appl) should be backed up to pc if no app present
    public static final int dmHdrAttrOKToInstallNewer = 0x0010; // this tells the backup conduit that it's OK for it to install a newer version of this database with a different name if the current database is open. This mechanism is used to update in-use databases.
    public static final int dmHdrAttrResetAfterInstall = 0x0020; // device requires a reset after this database is synced(installed)
    public static final int dmHdrAttrOpen           = 0x8000; 	// Database is currently open -- don't copy



    public DatabaseHdrType() 
	{
	    name = new byte[32];
	}

    // SizeOf
    public int sizeOf() 
	{
	    return sizeOf;
	}

    // Readable
    public void readData(BufferedInputStream is) throws IOException 
	{	    
	    final DataInputStream ds = new DataInputStream(is);
	    // The order of the reads defines the on-stream layout and must match writeData field for
	    // field.
	    ds.read(name, 0, 32);
	    // readShort yields a big-endian value, which goes through the SyncUtils word conversion
	    // and is narrowed back to short with a cast.
	    attributes_u = (short)SyncUtils.dtPilotToHostWord(ds.readShort());
      version_u = (short)SyncUtils.dtPilotToHostWord(ds.readShort());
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
      numRecords_u = (short)SyncUtils.dtPilotToHostWord(ds.readShort());  
	}

  // Writeable
    public void writeData(BufferedOutputStream os) throws IOException 
	{
    final DataOutputStream ds = new DataOutputStream(os);
    // Exactly 32 name bytes are always emitted, whatever text they hold, which keeps the record at
    // its fixed size.
    ds.write(name, 0, 32);	    
    // Each field is converted host-to-device before writing, the reverse of the conversion
    // readData applies.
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

    // Dumpable
    public String dumpFormatted(int numTabs) 
	{
	    final String tabs = SyncUtils.makeTabsString(numTabs);

      // A zero date is printed as "0" rather than being converted; a nonzero value is taken as
      // seconds, turned into milliseconds for java.util.Date, and printed with the default time
      // zone.
      String cdstr;
      if (creationDate_u == 0)
        {
        cdstr = "0";
        }
      else
        {
        cdstr = (new Date(SyncUtils.secondToMillisec(creationDate_u))).toString();
        }

      String mdstr;
      if (modificationDate_u == 0)
        {
        mdstr = "0";
        }
      else
        {
        mdstr = (new Date(SyncUtils.secondToMillisec(modificationDate_u))).toString();
        }

      String bdstr;
      if (lastBackupDate_u == 0)
        {
        bdstr = "0";
        }
      else
        {
        bdstr = (new Date(SyncUtils.secondToMillisec(lastBackupDate_u))).toString();
        }
      		
      StringBuffer sb = new StringBuffer();
	    sb.append(tabs + "DatabaseHdrType" + "\n");
	    sb.append(tabs + "  {" + "\n");
	    // new String(name) decodes all 32 bytes with the platform default charset, so any trailing
	    // zero bytes end up in the output string.
	    sb.append(tabs + "    name:    " + new String(name) + "\n");
	    // Integer.toHexString sign-extends a negative short, so a value with bit 0x8000 set, such
	    // as dmHdrAttrOpen, prints as "ffff8000".
	    sb.append(tabs + "    attributes_u:  0x" +
						    Integer.toHexString((int)attributes_u) + "\n");
	    sb.append(tabs + "    version_u:     0x" +
						    Integer.toHexString((int)version_u) + "\n");
      sb.append(tabs + "    creationDate_u:  " + cdstr + "\n");
      sb.append(tabs + "    modificationDate_u:  " + mdstr + "\n");
      sb.append(tabs + "    lastBackupDate_u:  " + bdstr + "\n");
      sb.append(tabs + "    modificationNumber_u:   " + modificationNumber_u + "\n");
      sb.append(tabs + "    appInfoID_u  " + appInfoID_u + "\n");
      sb.append(tabs + "    sortInfoID_u: " + sortInfoID_u + "\n");
	    sb.append(tabs + "    type_u:  0x" +
						    Integer.toHexString((int)type_u) + "\n");
	    sb.append(tabs + "    creator_u:  0x" +
						    Integer.toHexString((int)creator_u) + "\n");
	    sb.append(tabs + "    uniqueIDSeed_u:  " +
						    uniqueIDSeed_u + "\n");
	    sb.append(tabs + "    nextRecordListID_u:  " +
						    nextRecordListID_u + "\n");
	    sb.append(tabs + "    numRecords_u:  " +
						    numRecords_u + "\n");
	    sb.append(tabs + "  }" + "\n");

	    return sb.toString();
	}
      
    /**
     * The class does not override toString, so dump() and the no-argument dumpFormatted() return
     * Object's class-name-and-hash text, not the field listing from dumpFormatted(int).
     */
    public String dump() 
	{
	    return toString();
	}
    public String dumpFormatted() 
	{
	    return toString();
	}  
}
