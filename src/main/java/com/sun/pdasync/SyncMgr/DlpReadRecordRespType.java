package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;

public class DlpReadRecordRespType implements Cloneable, ObjCopy
{
    DlpReadRecordRespHdrType header = new DlpReadRecordRespHdrType();
    byte []data_u = new byte [1];


	/**
	 * Writes at most the space left after the header. Surplus data_u bytes are dropped, and the
	 * index moves by the count written, not by data_u.length.
	 */
	public void setObjAt(BufferedBytes pBuff)
	{
        // copy header...
        header.setObjAt(pBuff);

        // is there any data to set?
        if ( 0 < (pBuff.bytes.length - pBuff.index) )
        {
            // NOTE: (pBuff.length - pBuff.offset) indicates how much room is left in the dest buffer for the data_u buff.
        }
        else
        {
            /* No data to set */
            return;
        }

        int len = Math.min(data_u.length, pBuff.bytes.length - pBuff.index);
        System.arraycopy(data_u,0, pBuff.bytes,pBuff.index, len);
        pBuff.index += len;
	}

	/**
	 * Consumes the rest of the buffer as record data, leaving the index at the buffer's end. With
	 * nothing after the header, data_u keeps its previous contents.
	 */
	public void getObjAt( BufferedBytes pBuff )
	{
        // copy header...
        header.getObjAt(pBuff);

        // is there anything left to copy?
        if ( 0 < (pBuff.bytes.length - pBuff.index) )
        {
            // NOTE: (pBuff.length - pBuff.offset) indicates how much data we need to copy into the dest buffer. This size is the size of data_u buff.
            data_u = new byte [ pBuff.bytes.length - pBuff.index ];
        }
        else
        {
            /* No data to copy */
            return;
        }

        System.arraycopy(pBuff.bytes,pBuff.index,data_u,     0, pBuff.bytes.length - pBuff.index);
        pBuff.index += data_u.length;
	}
}
