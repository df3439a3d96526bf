/*
 * Maps the fixed header of a find-database reply to and from the same cursor. The layout is a card
 * number byte, a spare byte, two 32-bit ids, and then an embedded DlpDBInfoHdrType.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpFindDBBasicRespHdrType implements Cloneable, ObjCopy, SizeOf{
    byte bCardNo_u;
    byte bReserved_u;
    int dwLocalID_u;
    int dwOpenRef_u;
    DlpDBInfoHdrType info = new DlpDBInfoHdrType();
    /**
     * 54 is 1 + 1 + 4 + 4 for the leading fields plus the 44-byte info header.
     */
    public static final int sizeOf = 54;

  public int sizeOf(){
      return sizeOf;
    }
  public void setObjAt( BufferedBytes pBuff ){
    pBuff.setByte( bCardNo_u );
    pBuff.increment(1);
    pBuff.setByte( bReserved_u );
    pBuff.increment(1);
    pBuff.copyIntBytes( dwLocalID_u );
    pBuff.copyIntBytes(dwOpenRef_u);
    info.setObjAt( pBuff );
  }
    public void getObjAt(BufferedBytes pBuff) {
        bCardNo_u = pBuff.getByte();
        pBuff.increment(1);
        bReserved_u = pBuff.getByte();
        pBuff.increment(1);
	dwLocalID_u = pBuff.getInt();
        pBuff.increment(4);
	dwOpenRef_u = pBuff.getInt();
        pBuff.increment(4);
        info.getObjAt(pBuff);
    }
}
