package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpReadBlockRespHdrType implements Cloneable, ObjCopy, SizeOf
{
    short blockSize_u;

    public void setObjAt(BufferedBytes pBuff)
    {
        // copy blockSize_u...
        pBuff.copyShortBytes(blockSize_u);
    }

    /**
     * Reads the 2-byte block size, then moves the index past it so the next read starts right
     * after the header.
     */
    public void getObjAt(BufferedBytes pBuff)
    {
        // copy blockSize_u...
        blockSize_u = pBuff.getShort();

        // increment the offset...
        pBuff.increment(2);
    }

    // size in bytes of packed version of this message...
    public static final int sizeOf = 2;
    public int sizeOf()
    {
        return sizeOf;
    }
}
