/*
 * Holds six int counts from a database size reply and moves them to and from a BufferedBytes
 * cursor as consecutive bytes, with setObjAt and getObjAt sharing one fixed field order.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpFindDBSizeRespType implements Cloneable, ObjCopy, SizeOf {
    int dwNumRecords_u;
    int dwTotalBytes_u;
    int dwDataBytes_u;
    int dwAppBlkSize_u;
    int dwSortBlkSize_u;
    int dwMaxRecSize_u;
    /**
     * Six ints of four bytes each: 6 × 4 = 24.
     */
    public static final int sizeOf = 24;

    public int sizeOf(){
        return sizeOf;
    }
    public void setObjAt( BufferedBytes pBuff ){
        pBuff.copyIntBytes( dwNumRecords_u );
        pBuff.copyIntBytes( dwTotalBytes_u );
        pBuff.copyIntBytes( dwDataBytes_u );
        pBuff.copyIntBytes( dwAppBlkSize_u );
        pBuff.copyIntBytes( dwSortBlkSize_u );
        pBuff.copyIntBytes( dwMaxRecSize_u );
    }
    /**
     * Each getInt is followed by increment(4), so the cursor ends 24 bytes past its start, ready
     * for the next record.
     */
    public void getObjAt( BufferedBytes pBuff ){
        dwNumRecords_u = pBuff.getInt() ;
        pBuff.increment(4);
        dwTotalBytes_u = pBuff.getInt();
        pBuff.increment(4);
        dwDataBytes_u = pBuff.getInt();
        pBuff.increment(4);
        dwAppBlkSize_u = pBuff.getInt();
        pBuff.increment(4);
        dwSortBlkSize_u = pBuff.getInt();
        pBuff.increment(4);
        dwMaxRecSize_u = pBuff.getInt();
        pBuff.increment(4);
    }
}
