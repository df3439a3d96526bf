package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

/**
* The data returned from the PalmOS device when it's sent a DlpReadFeature
* request.  This is the Java reflection of the DLP-equivalent structure.
*/
public class DlpReadFeatureRespType implements Cloneable, ObjCopy, SizeOf
{
    /** The feature value. */
    int dwFeature_u;

    /* size (in bytes) of the packed version of this data. */
    public static final int sizeOf = 4;
    /**
     * Always 4, because the packed form holds only the 4-byte feature value, whatever that value
     * is.
     */
    public int sizeOf()
    {
        return sizeOf;
    }

    /**
    * Copies a DlpReadFeatureRespType object into a byte stream.
    *
    * @param pBuff - Where the data should be written.
    */
    public void setObjAt(BufferedBytes pBuff)
    {
        // copy the feature...
        pBuff.copyIntBytes(dwFeature_u);
    }

    /**
    * Reads a byte stream into DlpReadFeatureRespType and copies all of the
    * bytes into the object.
    *
    * @param pBuff - A BufferedBytes where the feature data is stored.
    */
    public void getObjAt(BufferedBytes pBuff)
    {
        // get the feature...
        dwFeature_u = pBuff.getInt();

        // increment the offset...
        pBuff.increment(4);
    }

}
