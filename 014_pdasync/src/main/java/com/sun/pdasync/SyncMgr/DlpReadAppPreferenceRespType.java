/*
 * Maps a preference-read reply as a header followed by every byte left in the buffer, held in
 * data_u. getObjAt reads it and setObjAt writes it, both starting at the buffer's current index.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpReadAppPreferenceRespType implements Cloneable, ObjCopy, SizeOf {
    DlpReadAppPreferenceRespHdrType  header = new DlpReadAppPreferenceRespHdrType();
    byte[] /* UInt8 * */  data_u = new byte[1];
    static public final int sizeOf = 6;

    public int sizeOf(){
        return sizeOf;
    }

    /**
     * Writes the object into the buffer.
     */
    public void setObjAt(BufferedBytes pBuff) {
        header.setObjAt(pBuff);
        // data_u is resized to the space left after the header, padded with zeros or cut. For
        // example, it gets 14 bytes when the header leaves index 6 in a 20-byte buffer.
        if (pBuff.bytes.length - pBuff.index > 0){
            data_u = java.util.Arrays.copyOf(data_u, pBuff.bytes.length - (pBuff.index));
            for (int i = pBuff.index, j = 0; i < pBuff.bytes.length; i++, j++){
                pBuff.setByte( (byte) data_u[j] );
                pBuff.increment(1);
            }
        }
    }

    /**
     * Reads the object from the buffer.
     */
    public void getObjAt(BufferedBytes pBuff) {
        header.getObjAt(pBuff);
        if (pBuff.bytes.length - pBuff.index > 0){
            // If no bytes remain, data_u keeps its earlier contents, initially one zero byte.
            data_u = new byte[pBuff.bytes.length - (pBuff.index)];
            for (int i = pBuff.index, j = 0; i < pBuff.bytes.length; i++, j++){
                data_u[j] = (byte) pBuff.getByte();
                pBuff.increment(1);
            }
        }
    }
}
