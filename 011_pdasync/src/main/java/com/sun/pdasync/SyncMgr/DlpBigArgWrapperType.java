/*
 * Packs a four-byte record (an id byte, a spare byte and a short size) into a BufferedBytes cursor
 * and reads it back in the same field order.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpBigArgWrapperType implements Cloneable, SizeOf, ObjCopy {
    byte id_u;
    byte unused_u;
    short size_u;
    public static final int sizeOf = 4;

    public int sizeOf(){
        return sizeOf;
    }
    public void setObjAt(BufferedBytes pBuff)  {
        pBuff.setByte( id_u );
        pBuff.increment(1);
        pBuff.setByte( unused_u );
        pBuff.increment(1);
        pBuff.copyShortBytes( size_u );
    }
    /**
     * Reads the fields in the order setObjAt writes them, and the steps of 1, 1 and 2 move the
     * cursor exactly sizeOf bytes.
     */
    public void getObjAt( BufferedBytes pBuff )  {
        id_u = pBuff.getByte();
        pBuff.increment(1);
        unused_u = pBuff.getByte();
        pBuff.increment(1);
        size_u = pBuff.getShort();
        pBuff.increment(2);
    }
}
