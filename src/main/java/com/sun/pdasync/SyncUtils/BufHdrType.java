package com.sun.pdasync.SyncUtils;

/**
 *  Header of a debugging buffer.
 */
public class BufHdrType implements ObjCopy, SizeOf {

	BufferedBytes pUser;   /* Debugging:  Allows client to attach user data */
	int dwClientSize;		/* Error checking: Client buffer size */
	int dwSig;				/* Error checking: signature value */
	public final int sizeOf = 12;


	public int sizeOf()
	{
		return( sizeOf );
	}

	public void setObjAt( BufferedBytes pBuff )
	{
	}

	public void getObjAt( BufferedBytes pBuff )
	{
		// Layout: 4 bytes for the pUser slot are skipped, the size is at +4 and the signature at
		// +8. The cursor ends 12 past the start, which matches sizeOf.
		pBuff.increment( 4 );
		dwClientSize = pBuff.getInt();
		pBuff.increment( 4 );
		dwSig = pBuff.getInt();
		pBuff.increment( 4 );
	}
}
