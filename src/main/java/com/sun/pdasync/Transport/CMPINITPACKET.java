package com.sun.pdasync.Transport;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

//
//	When sent by Client, request to use the attached baudrate.	Avoid negotiating a higher baud
//	rate if Palm is connecting back-to-back to an external modem waiting for a particular baud
//	rate.	Send flag clear forces partial Init packet to be sent back to the client to confirm the
//	operation.
//
//	When sent back by master, MSG attached should be the client's baudrate.
//		Send Flag Clear				-->	OKAY client's baud rate
//		Send Flag Set (faudrateOk)	-->	NG
public final class CMPINITPACKET implements ObjCopy, SizeOf {
	byte 	m_Type;
	byte 	m_Flags;
	byte 	m_bVerMajor;
	byte 	m_bVerMinor;
	short 	m_wReserved;
	int		m_BaudRate;
	/**
	 * Wire size in bytes: four single bytes, the 2-byte reserved short and the 4-byte baud rate,
	 * 1+1+1+1+2+4 = 10. Keep it in step with the field order used by getObjAt and setObjAt.
	 */
	public final static int sizeOf = 10;
	
	//Type Flags
	public final static byte CMPWakeUp 		= 0x01;
	public final static byte CMPInit			= 0x02;
	public final static byte CMPAbort			= 0x03;
	public final static byte CMPTickle		= 0x06;
	//Flag fields
	public final static byte cmpFlagNewBaudRate  = (byte)0x80;
	//infoFlags[] fields
	public final static byte cmpAbortFlagVersionError = (byte)0x80;

	//Transaction ID 
	public final static byte cmpWakeupTransactionID	= (byte)0xff;

	//Termination codes
	public final static byte CMPTermCommVersion	= 0x01;
	public final static byte CMPTermUserCancel	= 0x02;
	
	
	public CMPINITPACKET() {
		m_Type = 0;
		m_Flags = 0;
		m_bVerMajor = 0;
		m_bVerMinor = 0;
		m_wReserved = 0;	
		m_BaudRate = 0;
	}
	/**
	 * Reads the fields in wire order from the buffer's current position and leaves the position 10
	 * bytes further on, just past the baud rate.
	 */
	public void getObjAt (BufferedBytes pBuff)
	{
		m_Type =  pBuff.getByte ();
		pBuff.increment ();
		m_Flags = pBuff.getByte ();
		pBuff.increment ();
		m_bVerMajor = pBuff.getByte ();
		pBuff.increment ();
		m_bVerMinor = pBuff.getByte ();
		pBuff.increment ();
		m_wReserved = pBuff.getShort ();
		pBuff.increment (2);
		m_BaudRate = pBuff.getInt ();	
		pBuff.increment (4);		
	}		
	public void setObjAt (BufferedBytes pBuff)
	{
		pBuff.setByte (m_Type);
		pBuff.increment ();
		pBuff.setByte (m_Flags);
		pBuff.increment ();
		pBuff.setByte (m_bVerMajor);
		pBuff.increment ();		
		pBuff.setByte (m_bVerMinor);
		pBuff.increment ();
		pBuff.copyShortBytes (m_wReserved);		
		pBuff.copyIntBytes (m_BaudRate);		
	}

	public int sizeOf() 
	{
		return sizeOf;
	}
	
}
