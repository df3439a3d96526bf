package com.sun.pdasync.SyncUtils;

/**
 * Class to duplicate the data manipulation capabilities of the C struct BufHdrType
 */
public class BufHdrType implements ObjCopy, SizeOf {

    BufferedBytes pUser;
    int dwClientSize;
    int dwSig;

    /**
     * Three 4-byte fields.
     */
    public final int sizeOf = 12;

    /**
     * Layout: pUser at offset 0 (skipped, not read), dwClientSize at 4, dwSig at 8, both
     * big-endian; the cursor ends 12 bytes past where it started.
     */
    public void getObjAt(BufferedBytes pBuff) {
        pBuff.increment(4);     // pUser
        this.dwClientSize = pBuff.getInt();
        pBuff.increment(4);
        this.dwSig = pBuff.getInt();
        pBuff.increment(4);
    }

    public void setObjAt(BufferedBytes pBuff) {
    }

    public int sizeOf() {
        return sizeOf;
    }
}
