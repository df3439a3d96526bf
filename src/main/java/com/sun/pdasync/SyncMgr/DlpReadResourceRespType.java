package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpReadResourceRespType implements Cloneable, ObjCopy, SizeOf
{
	DlpReadResourceRespHdrType header = new DlpReadResourceRespHdrType();
	byte []resData = new byte [1];

    /* size in bytes of packed version of this message */
    public static final int sizeOf = 6;

    /**
     * Fixed at 6 whatever resData holds.
     */
    public int sizeOf()
    {
        return sizeOf;
    }

    /**
     * Writes the header, then at most the remaining space of resData. A longer resData is
     * truncated, and the index advances only by the bytes written.
     */
    public void setObjAt(BufferedBytes pBuff) {
        // copy resHdr...
        header.setObjAt(pBuff);

        // is there any res data to set?
        if ( 0 < (pBuff.bytes.length - pBuff.index) )
        {
            // NOTE: (pBuff.length - pBuff.offset) indicates how much data we need to copy into the dest buffer. This size is the size of resData buff.
            /* resData is written below */
        }
        else
        {
            /* no resData! */
            return;
        }

        // copy resData...
        int len = Math.min(resData.length, pBuff.bytes.length - pBuff.index);
        System.arraycopy(resData,0, pBuff.bytes,pBuff.index, len);
        pBuff.index += len;
    }

    /**
     * Every byte after the header becomes resData, so the buffer must end exactly where the
     * resource ends. With nothing left, resData keeps its previous contents.
     */
    public void getObjAt(BufferedBytes pBuff)
    {
        // copy resHdr...
        header.getObjAt(pBuff);

        // is there anything left to copy?
        if ( 0 < (pBuff.bytes.length - pBuff.index) )
        {
            // NOTE: (pBuff.length - pBuff.offset) indicates how much data we need to copy into the dest buffer. This size is the size of resData buff.
            resData = new byte [ pBuff.bytes.length - pBuff.index ];
        }
        else
        {
            /* No data left to copy */
            return;
        }

        // copy the rest of the bytes...
        System.arraycopy(pBuff.bytes,pBuff.index,resData,     0, pBuff.bytes.length - pBuff.index);
        pBuff.index += resData.length;
    }
}
