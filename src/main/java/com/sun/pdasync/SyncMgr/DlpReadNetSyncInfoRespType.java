/*
 * Wraps the net-sync header: both methods delegate to it alone, so sizeOf matches the header's 24
 * bytes.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpReadNetSyncInfoRespType implements Cloneable, ObjCopy, SizeOf
{
   	DlpReadNetSyncInfoRespHdrType hdr = new DlpReadNetSyncInfoRespHdrType();
   	BufferedBytes syncAddr;

    public static final int sizeOf = 24;
    public int sizeOf()
    {
        return sizeOf;
    }

    public void setObjAt(BufferedBytes pBuff)
    {
        hdr.setObjAt(pBuff);
    }

    public void getObjAt(BufferedBytes pBuff)
    {
        hdr.getObjAt(pBuff);
    }
}
