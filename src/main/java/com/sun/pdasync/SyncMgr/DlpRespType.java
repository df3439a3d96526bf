package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;
import java.util.Arrays;

/**
* This is the data returned from the PalmOS device when it responds to
* one of the Dlp request calls.  This is the Java reflection of the
* DLP-equivalent struct.
*/
public class DlpRespType  implements Cloneable, SizeOf, ObjCopy
{
/** The header structure that begins all responses.*/
	DlpRespHeaderType header = new DlpRespHeaderType();
/** A placeholder for the rest of the variable length data.*/
	byte []args_u = new byte[1];

//* size (in bytes) of the packed version of this data.
	public static final int sizeOf = 5;
	public int sizeOf()
	{
		return sizeOf;
	}

//*
//* Copies a DlpRespType object into a byte stream.
//*
//* @param pBuff - Where the data should be written.
//*
	public void setObjAt(BufferedBytes pBuff)
	{
		// copy header...
		header.setObjAt(pBuff);

		// is there anything left to copy?
		if ( 0 < (pBuff.bytes.length - pBuff.index) )
		{
			// NOTE: (pBuff.length - pBuff.offset) indicates how much data left to copy into the dest buffer. This size is the size of args_u buff.
			args_u = Arrays.copyOf(args_u, pBuff.bytes.length - pBuff.index);
		}
		else
		{
			/* nothing left to copy */
			return;
		}

		// args_u was resized to the remaining space, so this copy fills the buffer to its end and
		// the index lands on bytes.length. This call also changes args_u itself.
		System.arraycopy(args_u,0,    pBuff.bytes,pBuff.index,    pBuff.bytes.length - pBuff.index);
		pBuff.index += args_u.length;
	}


//*
//* Reads a byte stream into DlpRespType and copies all of the bytes into
//* the object.
//*
//* @param pBuff - A BufferedBytes where the data is stored.
//*
	public void getObjAt(BufferedBytes pBuff)
	{
		// copy header...
		header.getObjAt(pBuff);

		// is there anything left to copy?
		if ( 0 < (pBuff.bytes.length - pBuff.index) )
		{
			// NOTE: (pBuff.length - pBuff.offset) indicates how much data left to copy into the dest buffer. This size is the size of args_u buff.
			args_u = new byte [ pBuff.bytes.length - pBuff.index];
		}
		else
		{
			/* nothing left to copy */
			return;
		}

		// With nothing after the header, args_u keeps its previous contents rather than being
		// emptied.
		System.arraycopy(pBuff.bytes,pBuff.index,    args_u,0,    args_u.length );
		pBuff.index += args_u.length;
	}
}
