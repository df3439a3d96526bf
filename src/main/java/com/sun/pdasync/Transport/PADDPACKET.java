/*
 * Maps a packet to and from a BufferedBytes cursor. Each packet has a 4-byte header (type byte,
 * flags byte, 16-bit data size) and an optional payload. getObjAt and setObjAt handle the header
 * fields in the same order.
 */
package com.sun.pdasync.Transport;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class PADDPACKET implements ObjCopy, SizeOf {
	byte 	m_Type;
	byte 	m_Flags;
	short 	m_DataSize;
	byte   	m_Data[];
	
	public final static int sizeOf = 4;
	public final static int PaddHdrSIZE = 4;
	//Type Values
	public final static byte PADDData    		= 0x01;
	public final static byte PADDAck	    		= 0x02;
	public final static byte PADDTickle	 		= 0x04;
	public final static byte PADDAbort   		= 0x08;
	//Flags
	public final static byte PADDHdrFirst 	= (byte)0x80;
	public final static byte PADDHdrLast  	= 0x40;
	public final static byte PADDHdrMemErr  	= 0x20;
	public PADDPACKET() {
		m_Type = 0;
		m_Flags = 0;
		m_DataSize = 0;
		m_Data = null;	
	}

	/**
	 * Allocating m_Data here is what makes getObjAt read a payload. The array is replaced there,
	 * so its size here does not matter.
	 */
	public PADDPACKET(int dataSize) {
		this();
		m_Data = new byte[dataSize];	
	}
	
	public void getObjAt (BufferedBytes pBuff)
	{
		m_Type =  pBuff.getByte ();
		pBuff.increment ();
		m_Flags = pBuff.getByte ();
		pBuff.increment ();
		m_DataSize = pBuff.getShort ();
		pBuff.increment (2);
		// The payload is read only when m_Data is non-null. Its length is the whole backing array
		// minus 4, not m_DataSize. Example: a 20-byte array gives a 16-byte payload.
		if (m_Data != null) {
			m_Data = new byte [pBuff.bytes.length -4];
			pBuff.fillArrayOfBytes (m_Data,m_Data.length);
			}
	}
	
	public void setObjAt (BufferedBytes pBuff)
	{
		pBuff.setByte (m_Type);
		pBuff.increment ();
		pBuff.setByte (m_Flags);
		pBuff.increment ();
		pBuff.copyShortBytes (m_DataSize);
		// A null m_Data writes only the header.
		if (m_Data != null)
			pBuff.copyBytes (m_Data);
	}
	public int sizeOf() {
		return sizeOf;
	}
	
	
}
