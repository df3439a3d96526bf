package com.sun.pdasync.SyncUtils;

// buffer allocation helpers with a trailing guard margin
public class Buf
{

	public static final int BUF_EC_SIGNATURE = 817;
	public static final int BUF_EC_MARGIN_SIZE = 10;
	public static final byte BUF_EC_MARGIN_FILL =-50;

	//
	// BUF_xxx() helpers
	//
	// These allow direct access to the Buf{Type/HdrType} fields.
	//
	public static BufType BUF_ROOT(BufferedBytes _pBuf_)
	{
		// The header is read from one header size before the given position, so the argument must
		// point at the data just past a header.
		BufHdrType bufHdr = new BufHdrType();
		_pBuf_.increment(-bufHdr.sizeOf());
		BufType temp = new BufType();

		temp.getObjAt(_pBuf_);
		return temp;
	}

	public static int BUF_SIZE_FIELD(BufferedBytes _pBuf_)
	{
		BufType temp = BUF_ROOT(_pBuf_);

		return temp.hdr.dwClientSize;
	}

	public static BufferedBytes BUF_USER_FIELD(BufferedBytes _pBuf_)
	{
			BufType temp = BUF_ROOT(_pBuf_);
			return temp.hdr.pUser;
	}


	//
	// Allocates a data buffer of the given size plus a trailing margin
	// of BUF_EC_MARGIN_SIZE bytes filled with BUF_EC_MARGIN_FILL, and
	// returns it.
	//
	public static byte[] BufAlloc(int dwBufSize)
	{
		BufType	pRoot = new BufType();

		pRoot.hdr = new BufHdrType();
		// One extra byte beyond the margin: for dwBufSize 100 the array is 111 bytes, with the
		// client area at 0..99, the margin at 100..109 and index 110 left at zero.
		pRoot.data = new byte[dwBufSize + 1 +
									BUF_EC_MARGIN_SIZE];

		byte[] pResult = new byte[1];
		if (pRoot != null)
		{
			//
			// Init the header
			//
			byte [] buff = new byte[1];
			pRoot.hdr.pUser = new BufferedBytes(buff);
			pRoot.hdr.dwClientSize = dwBufSize;
			pRoot.hdr.dwSig = BUF_EC_SIGNATURE;

			//
			// Init the trailing margin.
			//
			BufferedBytes pb;
			pb = new BufferedBytes(pRoot.data);

			// The margin starts right after the client area, at index dwBufSize.
			pb.increment(dwBufSize);
			for (int i = 0; i < BUF_EC_MARGIN_SIZE; i++)
			{
				pb.setByte((byte)BUF_EC_MARGIN_FILL); pb.increment();
			}
			// Only the data array reaches the caller; the header filled in above is not reachable
			// from it.
			pResult = pRoot.data;
		}
		return pResult;
	} // end of BufAlloc

	//
	// Frees up the given buffer. Basically a no-op.
	//
	public static void BufFree(BufferedBytes pBuf)
	{
		BufType pRoot;

		//
		// Get the abs root of the buffer.
		//
		pRoot = (BufType)BUF_ROOT(pBuf);
		pRoot = null;
	}


	//
	// Buffer validation is not done in Java.
	//
	public static void BufValidate(BufferedBytes pBuf)
	{
	}


	//
	// Returns the size field
	//
	public static int BufDbgGetSize(BufferedBytes pBuf)
	{
		int dwSize;
		dwSize = (int)BUF_SIZE_FIELD(pBuf);
	   return dwSize;
	}


	//
	// Sets the user data pointer
	//
	public static void BufDbgSetUserData(BufferedBytes pBuf, byte []pUserData)
	{
		BufferedBytes pUser = (BufferedBytes)BUF_USER_FIELD(pBuf);
		pUser.setBuffer(pUserData);
	}

	//
	// Returns the user data pointer
	//
	public static byte [] BufDbgGetUserData(BufferedBytes pBuf)
	{
		byte[] pUserData = BUF_USER_FIELD(pBuf).bytes;
		return pUserData;
	}
 } // end of Buf
