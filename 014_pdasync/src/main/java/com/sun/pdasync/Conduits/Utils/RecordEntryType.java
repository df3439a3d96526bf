/*
 * Models an 8-byte record entry: a 4-byte chunk ID passed through the SyncUtils device/host
 * conversion, one raw attribute byte, and a 3-byte unique ID stored most significant byte first.
 * setUniqueID and getUniqueID pack and unpack that ID as a 24-bit int, and readData and writeData
 * use the same field order.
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

public final class RecordEntryType implements SizeOf, ObjDump 
  {
    /**
     * 4 (chunk ID) + 1 (attributes) + 3 (unique ID) = 8 bytes.
     */
    public static final int sizeOf = 8;
    
    public int localChunkID_u;
    public byte attributes_u;
  
    public byte[] uniqueID_u;

    public RecordEntryType() 
      {
	    uniqueID_u = new byte[3];
      }

    // SizeOf
    public int sizeOf() 
      {
      return sizeOf;
      }

    /**
     * Only the low 24 bits survive; for example, 0x12345678 is stored as bytes 0x34, 0x56, 0x78,
     * and the top byte 0x12 is dropped.
     */
    public void setUniqueID(int recID)
	  {
    uniqueID_u[2] = (byte)(recID & 0xFF);
    uniqueID_u[1] = (byte)((recID >>> 8) & 0xFF);
    uniqueID_u[0] = (byte)((recID >>> 16) & 0xFF);
	  }

    /**
     * Each byte is masked with 0xFF before shifting so a negative byte does not sign-extend; the
     * result always lies in 0..0xFFFFFF.
     */
    public int getUniqueID()
	  {
	    int recID = ((int)uniqueID_u[0] & 0xFF);
    recID = (recID << 8) | ((int)uniqueID_u[1] & 0xFF);
    recID = (recID << 8) | ((int)uniqueID_u[2] & 0xFF);
	    return recID;
	  }

  // Readable
  public void readData(BufferedInputStream is) throws IOException 
    {	    
  	final DataInputStream ds = new DataInputStream(is);
	  
    localChunkID_u = SyncUtils.dtPilotToHostDWord(ds.readInt());
    // The attribute byte and the ID bytes are copied raw, with no order conversion, since single
    // bytes need none.
    attributes_u = ds.readByte();
    ds.read(uniqueID_u, 0, uniqueID_u.length);
    }
  // Writeable
    public void writeData(BufferedOutputStream os) throws IOException 
      {
	    final DataOutputStream ds = new DataOutputStream(os);
	    
	    ds.writeInt(SyncUtils.dtHostToPilotDWord(localChunkID_u));
      // write(int) emits only the low 8 bits, which is exactly the attribute byte.
      ds.write(attributes_u);
      ds.write(uniqueID_u, 0, uniqueID_u.length);
      }
    
    // Dumpable
    public String dumpFormatted(int numTabs) 
      {
  	  final String tabs = SyncUtils.makeTabsString(numTabs);
	    	    
	    StringBuffer sb = new StringBuffer();
	    sb.append(tabs + "RecordEntryType" + "\n");
	    sb.append(tabs + "  {" + "\n");
	    sb.append(tabs + "    localChunkID_u:    " + localChunkID_u + "\n");
	    // The attribute byte is not masked, so 0x80 prints as "ffffff80"; the ID bytes are masked
	    // and always print as 0 to ff.
	    sb.append(tabs + "    attributes_u:  0x" + 
					        Integer.toHexString((int)attributes_u) + "\n");
	    sb.append(tabs + "    uniqueID_u[0]: 0x" + 
					        Integer.toHexString((int)uniqueID_u[0] & 0xFF) + "\n");
	    sb.append(tabs + "    uniqueID_u[1]: 0x" + 
					        Integer.toHexString((int)uniqueID_u[1] & 0xFF) + "\n");
	    sb.append(tabs + "    uniqueID_u[2]: 0x" + 
					        Integer.toHexString((int)uniqueID_u[2] & 0xFF) + "\n");
	    sb.append(tabs + "  }" + "\n");
	
	    return sb.toString();
  	}

    public String dump() 
	    {
	    return toString();
	    }
    public String dumpFormatted() 
	    {
	    return toString();
	   }  

  }
