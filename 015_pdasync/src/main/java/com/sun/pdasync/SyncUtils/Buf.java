/*
 * Wraps client bytes for debugging. BufAlloc returns an array of the client bytes followed by a
 * margin of fill bytes. The size and user-data accessors go through BUF_ROOT, which steps a
 * BufferedBytes cursor back by the header size and has a BufType read a header from that point.
 */
package com.sun.pdasync.SyncUtils;

/**
 *  Debugging buffer helpers that surround client data with
 *  error checking margins.
 */ 
public class Buf {

	public static final int BUF_EC_SIGNATURE		= 0x0331;	/* Error Checking */
	public static final int BUF_EC_MARGIN_SIZE	= 10;			/* Error Checking */
	public static final byte BUF_EC_MARGIN_FILL = (byte)0xce;			/* Error Checking */

	/**
	 * Moves the caller's cursor back by the header size (12) and never restores it, so pBuf's
	 * index stays changed after this method and every accessor built on it.
	 */
	public static BufType BUF_ROOT( BufferedBytes pBuf )
	{
		BufHdrType bufHdr = new BufHdrType();
			pBuf.increment( -(bufHdr.sizeOf() ) );
		BufType temp = new BufType();
			temp.getObjAt( pBuf );
		return( temp );
	}

	public static int BUF_SIZE_FIELD( BufferedBytes pBuf )
	{
		BufType temp = BUF_ROOT( pBuf );
		return( temp.hdr.dwClientSize );
	}


	public static BufferedBytes BUF_USER_FIELD( BufferedBytes pBuf )
	{
		BufType temp = BUF_ROOT( pBuf );
		return( temp.hdr.pUser );
	}



	public static byte[] BufAlloc(int dwBufSize )
	{
		BufType pRoot = new BufType();
			pRoot.hdr = new BufHdrType();
			// One byte is left beyond the margin. For dwBufSize 4 the array has 15 bytes: bytes 4
			// to 13 get the fill value and byte 14 stays 0.
			pRoot.data = new byte[ dwBufSize + BUF_EC_MARGIN_SIZE +1 ];

		byte[] pResult = new byte[1];
		if ( pRoot != null )
		{
			byte[] buff = new byte[1];
			pRoot.hdr.pUser = new BufferedBytes( buff );
			pRoot.hdr.dwClientSize = dwBufSize;
			pRoot.hdr.dwSig =BUF_EC_SIGNATURE;

			BufferedBytes pb = new BufferedBytes( (byte[])pRoot.data );
				// The margin starts right after the client bytes. The header built above is not
				// stored in the returned array.
				pb.increment( dwBufSize );
			for ( int i=0; i< BUF_EC_MARGIN_SIZE; i++ )
			{
				pb.setByte( BUF_EC_MARGIN_FILL );
				pb.increment();
			}
			pResult = pRoot.data;
		}
		return( pResult );
	}

	public static void BufFree(BufferedBytes pBuf )
	{
		BufType pRoot = BUF_ROOT( pBuf );
		pRoot = null;
	}

	public static void BufValidate(BufferedBytes pBuf )
	{
 	}

	public static int BufDbgGetSize(BufferedBytes pBuf )
	{
		int dwSize = BUF_SIZE_FIELD(pBuf);
		return( dwSize );
	}


	public static void BufDbgSetUserData(BufferedBytes pBuf, byte[] pUserData )
	{
		BufferedBytes pUser = BUF_USER_FIELD(pBuf);
		// setBuffer also resets the user cursor's index to 0.
		pUser.setBuffer(pUserData);
	}


	public static byte[] BufDbgGetUserData(BufferedBytes pBuf )
	{
		byte[] pUserData = BUF_USER_FIELD(pBuf).bytes;
		return ( pUserData );
	}

}
