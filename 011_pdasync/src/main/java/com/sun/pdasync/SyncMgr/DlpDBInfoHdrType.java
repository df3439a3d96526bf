/*
 * Maps a fixed 44-byte database information header to and from a BufferedBytes cursor. It nests
 * three DlpDateTimeType records, and each of them reads and writes its own 8 bytes in turn through
 * the same cursor.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpDBInfoHdrType  implements Cloneable, ObjCopy, SizeOf
{
    byte        totalSize_u;
    byte        miscFlags_u;    
    short       dbFlags_u;
    int         type_u;
    int         creator_u;
    short       version_u;
    int         modNum_u;
    /**
     * The date records are created up front so that getObjAt and setObjAt can fill or write them
     * in place without allocating.
     */
    DlpDateTimeType crDate = new DlpDateTimeType();
    DlpDateTimeType modDate = new DlpDateTimeType();
    DlpDateTimeType backupDate = new DlpDateTimeType();
    short       dbIndex_u;
    /**
     * 44 is the sum of 1 + 1 + 2 + 4 + 4 + 2 + 4 = 18 for the scalars before the dates, 3 × 8 = 24
     * for the dates, and 2 for dbIndex_u.
     */
    public static final int sizeOf = 44;

    public int sizeOf(){
        return sizeOf;
    }
    public void setObjAt( BufferedBytes pBuff ) {
        pBuff.setByte( totalSize_u );
        pBuff.increment();
        pBuff.setByte( miscFlags_u );
        pBuff.increment();
        pBuff.copyShortBytes( dbFlags_u );
        pBuff.copyIntBytes(type_u);
        pBuff.copyIntBytes(creator_u);
        pBuff.copyShortBytes( version_u );
        pBuff.copyIntBytes(modNum_u);
        crDate.setObjAt( pBuff );
        modDate.setObjAt( pBuff );
        backupDate.setObjAt( pBuff );
        pBuff.copyShortBytes( dbIndex_u );
    }
    /**
     * Each scalar read is followed by an increment of its own width, while the nested date
     * getObjAt calls advance the cursor themselves.
     */
    public void getObjAt( BufferedBytes pBuff ) {
        totalSize_u = pBuff.getByte();
        pBuff.increment(1);
        miscFlags_u = pBuff.getByte();
        pBuff.increment(1);
        dbFlags_u = pBuff.getShort();
        pBuff.increment(2);
        type_u = pBuff.getInt();
        pBuff.increment(4);
        creator_u = pBuff.getInt();
        pBuff.increment(4);
        version_u = pBuff.getShort();
        pBuff.increment(2);
        modNum_u = pBuff.getInt();
        pBuff.increment(4);
        crDate.getObjAt( pBuff );
        modDate.getObjAt( pBuff );
        backupDate.getObjAt( pBuff );
        dbIndex_u = pBuff.getShort();
        pBuff.increment(2);
    }
}
