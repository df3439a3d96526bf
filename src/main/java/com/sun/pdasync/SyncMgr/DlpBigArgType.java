package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;

/**
 * Packs a wrapper followed by raw data. The data length is never stored here; it is whatever space
 * or bytes remain in the buffer.
 */
public class DlpBigArgType implements Cloneable, ObjCopy {
    DlpBigArgWrapperType wrapper = new DlpBigArgWrapperType();
    byte[] data_u = new byte[1];

    /**
     * Writes as much of data_u as fits after the wrapper. Surplus bytes are dropped, and the index
     * advances by the count written.
     */
    public void setObjAt( BufferedBytes pBuff ) {
        wrapper.setObjAt( pBuff ); //Write the wrapper to the BufferedBytes object
        int size = Math.min(data_u.length, pBuff.bytes.length - pBuff.index); // Calculate the size of the data to write
        if (size > 0) {
            System.arraycopy(data_u, 0, pBuff.bytes, pBuff.index, size); // Write the data
            pBuff.index += size; // Update the index
        }
    }
    /**
     * Takes every byte after the wrapper as data. When none remain, data_u keeps its old contents,
     * which are one zero byte at first.
     */
    public void getObjAt( BufferedBytes pBuff ) {
        wrapper.getObjAt( pBuff ); //Get the wrapper from the BufferedBytes object
        int size = pBuff.bytes.length - pBuff.index - 0; // Calculate the size of the data to get
        if (size > 0) {
            data_u = new byte[size]; // Create the data object
            System.arraycopy(pBuff.bytes, pBuff.index, data_u, 0, size); // Get the data
            pBuff.index +=size; // Update the index
        }
    }
}
