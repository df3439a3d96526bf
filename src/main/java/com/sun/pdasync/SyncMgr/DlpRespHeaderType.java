package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

/**
* This is a common header structure that appears prefixed to all DLP response
* packets.
*/
public class DlpRespHeaderType implements Cloneable, ObjCopy, SizeOf
{
/** The command id echoed from the request.*/
	byte id_u;
/** The number of arguments in this call.*/
	byte argc_u;
/** The result code from the call.*/
	short errorCode_u;

/** size (in bytes) of the packed version of this data.*/
	public final int sizeOf = 4;
	/**
	 * sizeOf here is an instance field, unlike in the other types, so it cannot be read without an
	 * object.
	 */
	public int sizeOf()
	{
		return sizeOf;
	}

/**
* Copies a DlpRespHeaderType object into a byte stream.
*
* @param pBuff - Where the data should be written.
*/
	public void setObjAt(BufferedBytes pBuff)
	{
		// copy id_u...
		pBuff.setByte(id_u);
		pBuff.increment(1);

		// copy argc_u...
		pBuff.setByte(argc_u);
		pBuff.increment(1);

		// copy errorCode_u...
		pBuff.copyShortBytes(errorCode_u);
		pBuff.increment(2);
	}

/**
* Reads a byte stream into DlpRespHeaderType and copies all of the bytes into
* the object.
*
* @param pBuff - A BufferedBytes where the data is stored.
*/
	public void getObjAt(BufferedBytes pBuff)
	{
		// copy id_u...
		id_u = pBuff.getByte();
		// The order id, argc, errorCode matches setObjAt. Both move the index 1+1+2 = 4 bytes in
		// total.
		pBuff.increment(1);

		// copy argc_u...
		argc_u = pBuff.getByte();
		pBuff.increment(1);

		// copy errorCode_u...
		errorCode_u = pBuff.getShort();
		pBuff.increment(2);
	}
}
