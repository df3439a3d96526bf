package com.sun.pdasync.SyncUtils;

/**
 * Interface for methods required by copyToBuf and copyFromBuf templates
 * in the sync engine where classes are used like objects in C++ and fields
 * are marshalled separately.
 */
public interface ObjCopy {

        /**
         * Fills the implementing object's fields from the bytes at pBuff's cursor.
         */
        void getObjAt(BufferedBytes pBuff);

        /**
         * Writes the implementing object's fields into pBuff at its cursor.
         */
        void setObjAt(BufferedBytes pBuff);
}
