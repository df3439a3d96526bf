package com.sun.pdasync.SyncUtils;

/**
 * Class to duplicate the data manipulation capabilities of the C struct BufType
 */
public class BufType implements ObjCopy {

   /**
    * Not created here; the caller must set it before getObjAt or setObjAt.
    */
   BufHdrType hdr;
   byte[] data = new byte[1];

   public void getObjAt(BufferedBytes pBuff) {
       hdr.getObjAt(pBuff);
   }

   public void setObjAt(BufferedBytes pBuff) {
       hdr.setObjAt(pBuff);
   }

}
