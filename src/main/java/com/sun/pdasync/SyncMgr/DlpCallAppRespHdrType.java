/*
 * Maps the 16-byte header of an application-call reply to and from a BufferedBytes cursor. The
 * header is four 32-bit values in a fixed order.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpCallAppRespHdrType implements Cloneable, ObjCopy, SizeOf {
    int        dwResultCode_u;
    int        dwResultSize_u;
    int        dwReserved1_u, dwReserved2_u;
    public static final int sizeOf = 16;

    public int sizeOf(){
        return sizeOf;
    }
    public void setObjAt( BufferedBytes pBuff ){
    pBuff.copyIntBytes( dwResultCode_u );
    pBuff.increment(4);
    pBuff.copyIntBytes( dwResultSize_u );
    pBuff.increment(4);
    pBuff.copyIntBytes( dwReserved1_u );
    pBuff.increment(4);
    pBuff.copyIntBytes( dwReserved2_u );
    pBuff.increment(4);
    }
    /**
     * Reads the result code, the result size and the two reserved words, advancing 4 after each
     * for 16 bytes in all, which matches sizeOf.
     */
    public void getObjAt( BufferedBytes pBuff ){
        dwResultCode_u = pBuff.getInt();
        pBuff.increment(4);
        dwResultSize_u = pBuff.getInt();
        pBuff.increment(4);
        dwReserved1_u = pBuff.getInt();
        pBuff.increment(4);
        dwReserved2_u = pBuff.getInt();
        pBuff.increment(4);
        
    }
}
