/*
 * Maps a find-database reply to and from a cursor: a 54-byte header followed by a zero-terminated
 * name. sizeOf counts only the header.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpFindDBBasicRespType implements Cloneable, ObjCopy, SizeOf {
    DlpFindDBBasicRespHdrType header = new DlpFindDBBasicRespHdrType();
    byte[] name_u = new byte[1];
    public static final int sizeOf = 54;

    public int sizeOf() {
        return sizeOf;
    }
    public void setObjAt(BufferedBytes pBuff){
        header.setObjAt(pBuff);
        // Copies name bytes until it reaches a zero byte or the end of the buffer, and writes no
        // terminator. name_u must contain a zero before its end.
        for( int i = pBuff.getIndex(), j=0; 
	     i < pBuff.bytes.length && (name_u[j] != 0); 
	     i++, j++ ){
            pBuff.setByte( name_u[j] );
            pBuff.increment(1);
        }
    }
    public void getObjAt( BufferedBytes pBuff ) {
        header.getObjAt(pBuff);
        // name_u is sized to all the remaining bytes, so its unused tail stays zero. For remaining
        // bytes 'Memo', 0, 'x', name_u gets length 6 and the cursor stops on the zero without
        // consuming it.
        name_u = new byte[pBuff.bytes.length - pBuff.getIndex()];
        for( int i = pBuff.getIndex(), j=0; 
	     i < pBuff.bytes.length && 
                  pBuff.getByte() != 0; 
	     i++, j++ ){
            name_u[j] = pBuff.getByte();
            pBuff.increment(1);
	}
        
    }
}
