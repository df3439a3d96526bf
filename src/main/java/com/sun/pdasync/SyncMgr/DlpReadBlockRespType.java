/*
 * Converts a block response: a two-byte block-size header followed by raw block bytes.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;

public class DlpReadBlockRespType implements Cloneable, ObjCopy
{
    DlpReadBlockRespHdrType header = new DlpReadBlockRespHdrType();
    byte [] data_u = new byte [1];

    public void setObjAt(BufferedBytes pBuff)
    {
        // copy header...
        header.setObjAt(pBuff);

        // Copies all of data_u at the current index, so the buffer needs data_u.length free bytes
        // there or arraycopy throws.
        System.arraycopy(data_u,0, pBuff.bytes,pBuff.index, data_u.length);
        pBuff.index += data_u.length;
    }

    public void getObjAt(BufferedBytes pBuff)
    {
        // copy header...
        header.getObjAt(pBuff);

        // The data length is the whole buffer minus the 2-byte header, which assumes the header
        // began at index 0; a 10-byte buffer gives 8 data bytes.
        data_u = new byte [ pBuff.bytes.length - header.sizeOf() ];
        System.arraycopy(pBuff.bytes,pBuff.index,data_u,     0,     data_u.length);
        pBuff.index += data_u.length;
    }

}
