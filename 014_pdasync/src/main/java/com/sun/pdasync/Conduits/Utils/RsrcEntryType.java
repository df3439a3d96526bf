/*
 * Models a 10-byte resource entry made of a 4-byte type, a 2-byte ID and a 4-byte chunk ID.
 * readData and writeData handle them in that order, applying the SyncUtils device/host
 * conversions, and dumpFormatted prints them as indented text.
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

public final class RsrcEntryType implements SizeOf, ObjDump 
{        
	/**
	 * 4 (type) + 2 (id) + 4 (chunk ID) = 10 bytes, matching the fields read and written.
	 */
	public static final int sizeOf = 10;
	public int type_u;
	public short id_u;
  public int localChunkID_u;
    
	
	/**
	 * Leaves every field at Java's default of zero until readData or a caller sets it.
	 */
	public RsrcEntryType() 
{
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

  type_u =  SyncUtils.dtPilotToHostDWord(ds.readInt());
  // The converted word is narrowed back to short, the same way DatabaseHdrType handles its short
  // fields.
  id_u  = (short)SyncUtils.dtPilotToHostWord(ds.readShort());
  localChunkID_u = SyncUtils.dtPilotToHostDWord(ds.readInt());
}

  // Writeable
public void writeData(BufferedOutputStream os) throws IOException 
{

  final DataOutputStream ds = new DataOutputStream(os);
	    
  ds.writeInt(SyncUtils.dtHostToPilotDWord(type_u));
  ds.writeShort(SyncUtils.dtHostToPilotWord(id_u));
  ds.writeInt(SyncUtils.dtHostToPilotDWord(localChunkID_u));

}    

    // Dumpable
public String dumpFormatted(int numTabs) 
{
  final String tabs = SyncUtils.makeTabsString(numTabs);

  StringBuffer sb = new StringBuffer();
  sb.append(tabs +  "RsrcEntryType" + "\n");
  sb.append(tabs +  "  {" + "\n");
  sb.append(tabs + "    type_u:  0x" + 
  Integer.toHexString(type_u) + "\n");
  sb.append(tabs + "    id_u:    " + 
  id_u + "\n");
  sb.append(tabs + "    localChunkID_u:    " + 
  localChunkID_u + "\n"); 
  sb.append(tabs +  "  }" + "\n");

  return sb.toString();
}

/**
 * toString is not overridden here, so these return Object's default text rather than the
 * dumpFormatted(int) listing.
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
