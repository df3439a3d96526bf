/*
 * Wraps an application-call reply header. sizeOf and both copy methods cover only that 16-byte
 * header by delegating to hdr, and resultData is not read or written by them.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpCallAppRespType implements Cloneable, ObjCopy, SizeOf{
    DlpCallAppRespHdrType hdr = new DlpCallAppRespHdrType();
    BufferedBytes resultData; 

    public static final int sizeOf = 16;

    public int sizeOf(){
        return sizeOf;
    }
    public void setObjAt(BufferedBytes pBuff) {
	
        hdr.setObjAt(pBuff);
       
    }
    public void getObjAt( BufferedBytes pBuff )  {
        hdr.getObjAt( pBuff );
       
    }
}
