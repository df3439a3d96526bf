/*
 * Holds one transport frame and converts it to and from a byte cursor. The layout is 3 signature
 * bytes, then destination, source and type, a 2-byte data size, a transaction id and a checksum,
 * for a 10-byte header followed by data. getObjAt and setObjAt walk the same order, so a change to
 * one must be matched in the other. The data array is optional: without it, only the header is
 * read or written.
 */
package com.sun.pdasync.Transport;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

/**
 *  WFRAMEPACKET class hierarchy definition.
 */
public class WFRAMEPACKET implements ObjCopy, SizeOf
{
	byte[] m_Signature;
	byte m_Destination;
	byte m_Source;
	byte m_Type;
	short m_DataSize;
	byte m_TransId;
	byte m_Checksum;
	byte[] m_Data;

	public static final int MAXUNIT = 2;

	public static final int NUM_SIGNATURE_BYTES = 3;
	/**
	 * 7 = 3 signature bytes + destination, source, type and the first size byte; adding the rest
	 * of the size, the transaction id and the checksum gives 10 for FrameHdrSigSIZE and
	 * DATA_START_INDEX.
	 */
	public static final int FrameHdrSIZE = NUM_SIGNATURE_BYTES + 4;
	public static final int FrameHdrSigSIZE = FrameHdrSIZE + 3;
	public static final int DATA_START_INDEX = FrameHdrSIZE + 3;

	// These are the values for the m_Destination & m_Source fields
	public static final byte FRMSrcSocket = 3;

	public static final byte FRMDestDebug = 0;
	public static final byte FRMDestConsole = 1;
	public static final byte FRMDestRemoteUI = 2;
	public static final byte FRMDestDLPServer = 3;
	public static final byte FRMDestCMP = 4;
	public static final byte FRMDestLast = 5;

	// The following are the values for the m_Type field
	public static final byte FRMTypeSys = 0;
	public static final byte FRMTypeCmp = 1;
	public static final byte FRMTypePadd = 2;
	public static final byte FRMTypeLoopBack = 3;


	/**
	 * Leaves m_Data null, so the payload is skipped in both transfers and sizeOf reports only the
	 * header.
	 */
	public WFRAMEPACKET()
	{
		m_Signature = new byte[NUM_SIGNATURE_BYTES];
		m_Destination = 0;
		m_Source = 0;
		m_Type = 0;
		m_DataSize = 0;
		m_TransId = 0;
		m_Checksum = 0;
	}

	public WFRAMEPACKET(final int dataSize) {
		this();
		m_Data = new byte[dataSize];
	}

	public void getObjAt(BufferedBytes pBuff) {
		for (int i = 0; i < NUM_SIGNATURE_BYTES; i++) {
			m_Signature[i] = pBuff.getByte();
			pBuff.increment();}
		m_Destination = pBuff.getByte(); pBuff.increment();
		m_Source = pBuff.getByte(); pBuff.increment();
		m_Type = pBuff.getByte(); pBuff.increment();
		m_DataSize = pBuff.getShort(); pBuff.increment(2);
		m_TransId = pBuff.getByte(); pBuff.increment();
		m_Checksum = pBuff.getByte(); pBuff.increment();

		// Copies min(m_Data.length, m_DataSize) bytes, so a short array truncates the payload; for
		// example, a 4-byte array with a size field of 6 takes 4 bytes.
		if (pBuff.bytes.length > FrameHdrSigSIZE && m_Data != null) {
			int numToGet = (m_Data.length < m_DataSize)?
							(int)m_Data.length: (int)m_DataSize;
			pBuff.fillArrayOfBytes(m_Data, numToGet);
		}
	}
    
	public void setObjAt(BufferedBytes pBuff) {
		pBuff.copyBytes(m_Signature);
		pBuff.setByte(m_Destination); pBuff.increment();
		pBuff.setByte(m_Source); pBuff.increment();
		pBuff.setByte(m_Type); pBuff.increment();
		pBuff.copyShortBytes(m_DataSize);
		pBuff.setByte(m_TransId); pBuff.increment();
		pBuff.setByte(m_Checksum); pBuff.increment();
		if (pBuff.bytes.length > FrameHdrSigSIZE && m_Data != null) {
			int numToSet = (m_Data.length < m_DataSize)?
							(int)m_Data.length: (int)m_DataSize;
			pBuff.copyBytes(m_Data, numToSet);
		}
	}

    /**
     * Data length is rounded up to an even count, so 5 data bytes give 10 + 6 = 16.
     */
    public int sizeOf() {
		int dataLen = (m_Data == null) ? 0 : m_Data.length;
		int size = FrameHdrSigSIZE +
					(((dataLen / 2) * 2) + ((dataLen % 2 > 0)?2:0));
    	return size;
    }
}
