package com.sun.pdasync.SyncUtils;

/**
 *  A debugging buffer: header plus data.
 */
public class BufType implements ObjCopy {

	BufHdrType hdr;
		/* The header must be contiguous with the data because the	*/
		/* client buffer is created as though the header is part of	*/
		/* the client portion.												*/
	byte[] data = new byte[ 1 ];



	public void setObjAt( BufferedBytes pBuff )
	{
		hdr.setObjAt( pBuff );
	}

	/**
	 * Only the header is read. data is left unchanged.
	 */
	public void getObjAt( BufferedBytes pBuff )
	{
		hdr.getObjAt( pBuff );
	}
}
