/*
 * Mimics a C debug-buffer layout on Java arrays. BufAlloc builds a client data array with a guard
 * margin after it. The BUF_* accessors step from a client cursor back to a header just before it
 * and read the header's size or user field. The BufDbg getters and setter are thin wrappers over
 * those accessors.
 */
package com.sun.pdasync.SyncUtils;

/**
 * Class to duplicate the data manipulation capabilities of the C header buf.h
 */
public class Buf {

    public static final int BUF_EC_SIGNATURE = 0x331;
    public static final int BUF_EC_MARGIN_SIZE = 10;
    public static final byte BUF_EC_MARGIN_FILL = (byte)'\u00CE';

    public static BufType BUF_ROOT(BufferedBytes _pBuf_) {
        BufHdrType bufHdr = new BufHdrType();
        // Moves the caller's own cursor back by the 12-byte header size. The header read then
        // advances it by 4 + 4 + 4 bytes, so its index ends where it started.
        _pBuf_.increment(-bufHdr.sizeOf());
        BufType temp = new BufType();
        temp.getObjAt(_pBuf_);
        return temp;
    }

    public static int BUF_SIZE_FIELD(BufferedBytes _pBuf_) {
        BufType temp = BUF_ROOT(_pBuf_);
        return((temp.hdr.dwClientSize));
    }

    public static BufferedBytes BUF_USER_FIELD(BufferedBytes _pBuf_) {
        BufType temp = BUF_ROOT(_pBuf_);
        return((temp.hdr.pUser));
    }

    public static byte[] BufAlloc(int dwBufSize) {
        int i;
        BufType pRoot = new BufType();
        pRoot.hdr = new BufHdrType();
        // Leaves room for the client bytes, the 10-byte guard margin and one spare byte. For
        // example, dwBufSize 20 gives 31 bytes, with the margin at 20–29 and byte 30 left zero.
        pRoot.data = new byte[(dwBufSize + BUF_EC_MARGIN_SIZE + 1)];
        byte[] pResult = new byte[1];

        if (pRoot != null) {
          // Fill in the data in the allocated buffer.
          byte[] buff = new byte[1];
          pRoot.hdr.pUser = new BufferedBytes(buff);
          pRoot.hdr.dwClientSize = dwBufSize;
          pRoot.hdr.dwSig = BUF_EC_SIGNATURE;

          // Add a margin filled with 0xCE after the client data
          // to catch wild memory writes.
          BufferedBytes pb = new BufferedBytes(pRoot.data);
          pb.increment(dwBufSize);
          for (i = 0; i < BUF_EC_MARGIN_SIZE; i++) {
            pb.setByte(BUF_EC_MARGIN_FILL);
            pb.increment();
          }
          // Only the data array is handed back; the header filled in above is held only by the
          // local pRoot.
          pResult = pRoot.data;
        }

        return(pResult);
    }

    public static int BufDbgGetSize(BufferedBytes pBuf) {
        int dwSize;
        dwSize = BUF_SIZE_FIELD(pBuf);
        return(dwSize);
    }

    public static byte[] BufDbgGetUserData(BufferedBytes pBuf) {
        byte[] pUserData = BUF_USER_FIELD(pBuf).bytes;
        return(pUserData);
    }

    public static void BufDbgSetUserData(BufferedBytes pBuf,
                                         byte[] pUserData) {

        BufferedBytes pUser = BUF_USER_FIELD(pBuf);
        // setBuffer also resets the user cursor's index to 0.
        pUser.setBuffer(pUserData);
    }

    public static void BufFree(BufferedBytes pBuf) {
        BufType pRoot = BUF_ROOT(pBuf);
        pRoot = null;
    }

    public static void BufValidate(BufferedBytes pBuf) {
    }
}
