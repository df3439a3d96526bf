package com.sun.pdasync.SyncMgr;

import java.util.Arrays;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpReadAppPreferenceRespType implements Cloneable, ObjCopy, SizeOf
{
    DlpReadAppPreferenceRespHdrType header =
                new DlpReadAppPreferenceRespHdrType();
    byte []data_u = new byte [1];

    /* size in bytes of packed version of this message */
    public static final int sizeOf = 6;
    public int sizeOf()
    {
        return sizeOf;
    }

    /**
     * data_u is resized to exactly the space left after the header, zero-padded or truncated, then
     * written one byte at a time with pBuff advanced after each. pBuff ends at the buffer's end.
     */
    public void setObjAt(BufferedBytes pBuff)
    {
        // copy header...
        header.setObjAt(pBuff);

        // is there any data to set?
        if (0 < (pBuff.bytes.length - pBuff.index))
        {
            // NOTE: (pBuff.length - pBuff.offset) indicates how much data we need to copy into the dest buffer. This size is the size of data_u buff.
            data_u = Arrays.copyOf(data_u, pBuff.bytes.length - pBuff.index);
        }
        else
        {
            /* No data to set */
            return;
        }

        // copy data_u...
        for (int src = pBuff.index, dest = 0; src < pBuff.bytes.length; src++, dest++)
        {
            // copy to the buffer...
            pBuff.setByte(data_u[dest]);

            // increment the offset...
            pBuff.increment(1);
        }
    }

    /**
     * All bytes after the header become data_u, read one at a time. When no bytes follow the
     * header, the previous array is kept rather than emptied.
     */
    public void getObjAt(BufferedBytes pBuff)
    {
        // copy header...
        header.getObjAt(pBuff);

        // is there anything left to copy?
        if (0 < (pBuff.bytes.length - pBuff.index))
        {
            // NOTE: (pBuff.length - pBuff.offset) indicates how much data we need to copy into the dest buffer. This size is the size of data_u buff.
            data_u = new byte [ pBuff.bytes.length - pBuff.index ];
        }
        else
        {
            /* No data to copy */
            return;
        }

        // copy the rest of the msg...
        for (int src = pBuff.index, dest = 0; src < pBuff.bytes.length; src++, dest++)
        {
            // copy to the buffer...
            data_u[dest] = pBuff.getByte();

            // increment the offset...
            pBuff.increment(1);
        }
    }
}
