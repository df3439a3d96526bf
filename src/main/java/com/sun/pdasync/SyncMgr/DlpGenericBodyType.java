/*
 * Serializes a body as either a response or a request, chosen by the high bit of the id byte. The
 * id is handled without advancing the cursor.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpGenericBodyType implements Cloneable, ObjCopy, SizeOf  {
    byte id_u;
    DlpReqType req = new DlpReqType();
    DlpRespType resp = new DlpRespType();
    public static int sizeOf = 9;

    /**
     * sizeOf is static, so this call sets it for every instance. An id with the high bit set gives
     * 6 and any other nonzero id gives 4. An id of zero returns the last stored value, which is 9
     * until something first changes it.
     */
    public int sizeOf(){
        if( id_u != 0 ){
            if (( id_u & 0x080) != 0)
                sizeOf  = 6;
            else
                sizeOf  = 4;
        }
        return sizeOf;
    }
    public void setObjAt(BufferedBytes pBuff)  {
        pBuff.setByte(id_u);
        if((id_u & 0x080) != 0)
            resp.setObjAt( pBuff );
        else
            req.setObjAt( pBuff );
    }
    public void getObjAt( BufferedBytes pBuff )  {
        id_u = pBuff.getByte();
        if((id_u & 0x080) != 0)
            resp.getObjAt( pBuff );
        else
            req.getObjAt( pBuff );
    }
}
