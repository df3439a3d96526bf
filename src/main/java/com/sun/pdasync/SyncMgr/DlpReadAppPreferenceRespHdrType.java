/*
 * Converts a fixed six-byte header of three shorts to and from a BufferedBytes at its current
 * index. Fields go in the order version, actual size, returned bytes, and each one is followed by
 * an index step of 2.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpReadAppPreferenceRespHdrType implements Cloneable, ObjCopy, SizeOf
{
    short version_u;
    short actualSize_u;
    short retBytes_u;

    /* size in bytes of packed version of this message */
    public static final int sizeOf = 6;
    /**
     * Returns 6, which is 3 shorts × 2 bytes.
     */
    public int sizeOf()
    {
        return sizeOf;
    }

    public void setObjAt(BufferedBytes pBuff)
    {
        // copy version_u...
        pBuff.copyShortBytes(version_u);
        pBuff.increment(2);

        // copy actualSize_u...
        pBuff.copyShortBytes(actualSize_u);
        pBuff.increment(2);

        // copy retBytes_u...
        pBuff.copyShortBytes(retBytes_u);
        pBuff.increment(2);
    }

    /**
     * Reads in the same order setObjAt writes, so the two methods must change together.
     */
    public void getObjAt(BufferedBytes pBuff)
    {
        // copy version_u...
        version_u = pBuff.getShort();
        pBuff.increment(2);

        // copy actualSize_u...
        actualSize_u = pBuff.getShort();
        pBuff.increment(2);

        // copy retBytes_u...
        retBytes_u = pBuff.getShort();
        pBuff.increment(2);
    }

}
