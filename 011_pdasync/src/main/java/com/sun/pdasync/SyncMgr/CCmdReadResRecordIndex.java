/*
 * Builds request 35, which reads a resource record by index from an open file. The constructor
 * fills a CDTReadRecIx with the handle, index, start offset and byte count. WrapYourself
 * serialises it behind a one-argument header and clears the ship buffer first on every call. It
 * returns 0 when the buffer exists, and 16406 when the size exceeds 255 or no buffer is made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdReadResRecordIndex extends CDTCommandBase
{
    protected CDTReadRecIx       m_RecInfo;

    public CCmdReadResRecordIndex(byte fHandle_u, short ix_u, short wStart_u, short wNumBytes_u) {
        super((byte) 35);

        m_RecInfo = new CDTReadRecIx();
        m_RecInfo.m_RecordIx_u  = ix_u;
        m_RecInfo.m_FileId_u    = fHandle_u;
        m_RecInfo.m_Offset_u    = wStart_u;
        m_RecInfo.m_wNumBytes_u = wNumBytes_u;
    }

    @Override
    public long WrapYourself() {
        long retval = 16406L;
        int nMySize;

        ClearShipBuffer();
        // The size comes from m_RecInfo.sizeOf(). The bytes written below total 8 (handle, unused
        // byte, index, offset, count), and with the 4-byte header that gives a 12-byte buffer.
        nMySize = m_RecInfo.sizeOf();
        if(nMySize > 255)
        { return retval; }

        m_dwShipSize_u = 4 + nMySize;
        CSmallArg smallArg = new CSmallArg();   // Will have 2-byte argheader and 2..n byte databaseDB
        smallArg.m_ArgId_u = 32;
        smallArg.m_ArgSize_u = (byte) nMySize;
        m_ArgCnt_u = 1;
        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

        if(m_ShipBuffer_u != null) {
            BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);
            pBuff.setByte(m_FuncId_u);
            pBuff.increment(1);
            pBuff.setByte(m_ArgCnt_u);
            pBuff.increment(1);
            pBuff.setByte(smallArg.m_ArgId_u);
            pBuff.increment(1);
            pBuff.setByte(smallArg.m_ArgSize_u);
            pBuff.increment(1);
            pBuff.setByte(m_RecInfo.m_FileId_u);
            pBuff.increment(1);
            // m_Unused_u is sent as stored; the constructor does not set it.
            pBuff.setByte(m_RecInfo.m_Unused_u);   // Skip unused file space
            pBuff.increment(1);
            short  wAnswer_u = SyncUtils.dtHostToPilotWord(m_RecInfo.m_RecordIx_u);
            pBuff.copyShortBytes(wAnswer_u);
            wAnswer_u = SyncUtils.dtHostToPilotWord(m_RecInfo.m_Offset_u);
            pBuff.copyShortBytes(wAnswer_u);
            short iAnswer_u = SyncUtils.dtHostToPilotWord(m_RecInfo.m_wNumBytes_u);
            pBuff.copyShortBytes(iAnswer_u);

            retval = 0L;
        }
        return retval;
    }
}
