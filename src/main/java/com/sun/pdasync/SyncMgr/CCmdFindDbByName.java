package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CCmdFindDbByName extends CDTCommandBase
{
    protected long m_WrapReturnVal = 16406L;

/******************************************************************
 *  Use: Finds a database by its name.
 *
 *  Params:
 *     rParam : Find Database by Name Params.
 *
 *  Param as Input
 *        bOptFlags_u     : Option flags
 *        pcDatabaseName  : Name of database to find
 *        dwCardNum_u     : Pilot card number that contains the database
 *****************************************************************/
    public CCmdFindDbByName(CSyncFindDbByNameParams rParam)
    {
        super((byte) 57);

        int nReqDataSize_u;

        // Option flags and card number take one byte each, plus the name and one more byte. An
        // 8-byte name gives 11 data bytes and a ship size of 15.
        nReqDataSize_u = 1 + 1 + rParam.pcDatabaseName.length + 1;

        //
        // Calculate the packet size, and then allocate the
        // appropriate amount of memory.
        //
        m_dwShipSize_u = 4 + nReqDataSize_u;
        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

        //
        // If we were allocated a buffer of memory,
        // then fill in the fields for the packet.
        //
        if(m_ShipBuffer_u != null)
        {
            //
            // The actual command
            //
            pBuff.setByte((byte) 57);
            pBuff.increment(1);

            pBuff.setByte((byte)0x01);
            pBuff.increment(1);

            // Small-argument header: argument id, then a one-byte size.
            pBuff.setByte((byte) 32);
            pBuff.increment(1);

            // The size goes out as one byte, so the size is exact only for names up to 252 bytes.
            byte ui = (byte)(nReqDataSize_u & 0xFF);
            pBuff.setByte(ui);
            pBuff.increment(1);

            pBuff.setByte(rParam.bOptFlags_u);
            pBuff.increment(1);

            // Only the low byte of the card number is sent.
            pBuff.setByte((byte)rParam.dwCardNum_u);
            pBuff.increment(1);

            pBuff.copyBytes(rParam.pcDatabaseName);

            m_WrapReturnVal = 0;
        }
    }

    @Override
    public long WrapYourself() { return m_WrapReturnVal; }

}
