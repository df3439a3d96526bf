/*
 * Builds request 22, which lists databases on a card from a start index. Callers can move the
 * index with SetStartIndex and call WrapYourself again, which clears and rebuilds the buffer from
 * the fields each time. It returns 0 with an 8-byte ship buffer, or 16406 when no buffer is made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdReadDBList extends CDTCommandBase
{
    protected byte       m_CardNo_u;
    protected short      m_StartIx_u;
    protected boolean    m_bRam;
    protected boolean    m_bMultiple;

    public CCmdReadDBList(byte cardNo_u, short startIx_u, boolean bRam, int maxCnt)
    {
        super((byte) 22);
        m_CardNo_u = cardNo_u;
        m_StartIx_u = startIx_u;
        m_bRam = bRam;
        // Any count above 1 sets the multiple flag. A count of 0, 1 or a negative number leaves it
        // clear.
        m_bMultiple = (maxCnt > 1);
    }

    public void SetStartIndex(short anOffset_u, int maxCnt)
    {
        m_StartIx_u = anOffset_u;
        m_bMultiple = (maxCnt > 1);
    }

    public long WrapYourself()
    {
        long retval = 16406L;
        byte   nMySize;
        byte  srchFlags_u = 0;
        CSmallArg smallArg = new CSmallArg();

        ClearShipBuffer();
        // The argument is the flag byte, the card number and the 2-byte start index.
        nMySize = 1 + 1 + 2;
        // The flags combine. RAM with multiple gives 0x80|0x20 = 0xA0, and ROM with a single entry
        // gives 0x40.
        if(m_bRam)
            {srchFlags_u |= 0x80;}
        else
            {srchFlags_u |= 0x40;}// Read ROM
        if(m_bMultiple)
        {srchFlags_u |= 0x20;}
        if(nMySize > 255)
            {return retval;}

        m_ArgCnt_u = 1;
        smallArg.m_ArgId_u = 32;
        smallArg.m_ArgSize_u = nMySize;
        m_dwShipSize_u = 4 + nMySize;
        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

        if(m_ShipBuffer_u != null)
        {
            BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);
            pBuff.setByte(m_FuncId_u);
            pBuff.increment(1);
            pBuff.setByte(m_ArgCnt_u);
            pBuff.increment(1);
            pBuff.setByte(smallArg.m_ArgId_u);
            pBuff.increment(1);
            pBuff.setByte(smallArg.m_ArgSize_u);
            pBuff.increment(1);
            pBuff.setByte((byte) srchFlags_u);
            pBuff.increment(1);
            pBuff.setByte(m_CardNo_u);
            pBuff.increment(1);
            short wWord_u = SyncUtils.dtHostToPilotWord(m_StartIx_u);
            pBuff.copyShortBytes(wWord_u);
            pBuff.increment(2);

            retval = 0L;
        }
        return retval;
    }
}
