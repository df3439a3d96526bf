/*
 * Builds a function-26 request from a card number and a database name. The constructor stores both
 * in a new CDTDataBase and clones the name, so later changes to the caller's array don't reach it.
 * WrapYourself packs one small argument (ID 32): card number, a reserved byte, then the name. It
 * returns 0 when packed, or 16406 if no buffer was made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CCmdDeleteDB extends CDTCommandBase implements Cloneable {
    protected CDTDataBase m_DBase;

    public CCmdDeleteDB(byte[] pName, byte cardNo_u) {
       super((byte) 26);

      m_DBase = new CDTDataBase();

        m_DBase.m_CardNo_u = cardNo_u;
        // pName must not be null, since clone is called on it.
        m_DBase.m_Name = (byte[])pName.clone();
    }

    public long WrapYourself() {
        long retval = 16406L;
        BufferedBytes pBuff;
        int nNameLen = m_DBase.m_Name.length;

        ClearShipBuffer();

        short nMySize = (short)(nNameLen + 1 + 2);  // name, its terminator, card number and a reserved byte

        // e.g. an 8-byte name gives size 11 and a 15-byte buffer.
        m_dwShipSize_u = 4 + nMySize;
        CSmallArg smallArg = new CSmallArg();
        smallArg.m_ArgId_u = 32;
        // The size field is one byte, so sizes over 255 wrap in this cast.
        smallArg.m_ArgSize_u = (byte)nMySize;
        m_ArgCnt_u = 1;

        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

        if (null != m_ShipBuffer_u) {
            pBuff = new BufferedBytes(m_ShipBuffer_u);

            pBuff.setByte(m_FuncId_u);
            pBuff.increment(1);

            pBuff.setByte(m_ArgCnt_u);
            pBuff.increment(1);

            // CDTDataBase arg
            pBuff.setByte(smallArg.m_ArgId_u);
            pBuff.increment(1);

            pBuff.setByte(smallArg.m_ArgSize_u);
            pBuff.increment(1);

           pBuff.setByte(m_DBase.m_CardNo_u);
           pBuff.increment(1);

           pBuff.increment(); // reserved byte, left unset

            // name of DB to delete
            pBuff.copyBytes(m_DBase.m_Name,nNameLen);

           retval = 0L;
        }

        return retval;
    }
}
