/*
 * Reads and writes a database reference as card number, mode, name bytes and file id, one byte at
 * a time in that order, through a shared buffer whose position each access advances.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;

public class CDTDataBase implements Cloneable, ObjCopy {
    public byte m_CardNo_u; 
    public byte m_Mode_u; 
    public byte[] m_Name; 
    public byte m_FileId_u; 

    /**
     * The name is filled up to its current length, so m_Name must already be allocated to the
     * expected size before reading.
     */
    public void getObjAt(BufferedBytes pBuff)
    {
        m_CardNo_u = pBuff.getByte();
        pBuff.increment();
        m_Mode_u = pBuff.getByte();
        pBuff.increment();

        for (int inx = 0; inx < m_Name.length; inx++) { 
      	    m_Name[inx] = pBuff.getByte(); 
            pBuff.increment();
        }
        m_FileId_u = pBuff.getByte();
        pBuff.increment();
    };
    public void setObjAt(BufferedBytes bytes) {
        bytes.setByte(bytes.index(), m_CardNo_u);
        bytes.increment();
        bytes.setByte(bytes.index(), m_Mode_u);
        bytes.increment();
        for ( int inx=0; inx<m_Name.length; inx++ ){
            bytes.setByte(bytes.index(), m_Name[inx]);
            bytes.increment();
        }
        bytes.setByte(bytes.index(), m_FileId_u);
        bytes.increment();
    };
}
