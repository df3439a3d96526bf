/*
 * Holds a database's card number, mode, name bytes and file ID. It copies them to or from a
 * BufferedBytes in that order at the buffer's current position, advancing one byte per byte
 * written or read, for 3 + m_Name.length bytes in all.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;

public class CDTDataBase
        implements Cloneable, ObjCopy
{
    public byte m_CardNo_u;
    public byte m_Mode_u;
    public byte[] m_Name;
    public byte m_FileId_u;

    public void setObjAt(BufferedBytes bytes)
    {
        bytes.setByte(bytes.index(), m_CardNo_u);
        bytes.increment();

        bytes.setByte(bytes.index(), m_Mode_u);
        bytes.increment();

        for (int i = 0; i < m_Name.length; i++)
        {
            bytes.setByte(bytes.index(), m_Name[i]);
            bytes.increment();
        }

        bytes.setByte(bytes.index(), m_FileId_u);
        bytes.increment();
    }

    public void getObjAt(BufferedBytes pBuff)
    {
        this.m_CardNo_u = pBuff.getByte();
        pBuff.increment();

        this.m_Mode_u = pBuff.getByte();
        pBuff.increment();

        // Reading fills the existing m_Name array, so it must already be allocated with the
        // expected length. Its length decides how many name bytes are read.
        for (int i = 0; i < this.m_Name.length; i++)
        {
            this.m_Name[i] = pBuff.getByte();
            pBuff.increment();
        }

        this.m_FileId_u = pBuff.getByte();
        pBuff.increment();
    }
}
