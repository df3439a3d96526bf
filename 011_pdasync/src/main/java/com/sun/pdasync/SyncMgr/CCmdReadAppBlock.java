/*
 * Builds request 27, which reads a database's app block. The constructor stores the file handle
 * and byte limit. WrapYourself writes the header, the handle, a zero byte, a fixed offset of 0 and
 * the limit into a 10-byte ship buffer. It returns 0 on success or 16406 when no buffer is made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdReadAppBlock extends CDTCommandBase
{
    protected CDTDataBase       m_DBase;
    /**
     * Upper bound on the bytes to read, sent as the last word in device byte order.
     */
    protected short             m_wMaxBytes_u;

    public CCmdReadAppBlock(byte fHandle_u, short wMaxBytes_u)
    {
        super((byte) 27);
        m_DBase = new CDTDataBase();
        m_DBase.m_FileId_u = fHandle_u;
        m_wMaxBytes_u = wMaxBytes_u;
    }

    public long WrapYourself() {
      long retval = 16406L;
      byte nMySize;

      ClearShipBuffer();
      nMySize = 1 + 1 + 2 + 2;
      if(nMySize > 255)
      { return retval; }

      m_dwShipSize_u = 4 + nMySize;
      CSmallArg smallArg = new CSmallArg();   // Will have 2-byte argheader and 2..n byte databaseDB
      smallArg.m_ArgId_u = 32;
      smallArg.m_ArgSize_u = nMySize;
      m_ArgCnt_u = 1;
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
        pBuff.setByte(m_DBase.m_FileId_u);
        pBuff.increment(1);
        pBuff.setByte((byte)0);   // Skip unused file space
        pBuff.increment(1);
        // The offset here is always 0, so only m_wMaxBytes_u changes from one request of this type
        // to the next.
        short  wOffset_u = SyncUtils.dtHostToPilotWord((short) 0);
        pBuff.copyShortBytes(wOffset_u);
        short  iAnswer_u = SyncUtils.dtHostToPilotWord(m_wMaxBytes_u);
        pBuff.copyShortBytes(iAnswer_u);
        retval = 0L;
      }
      return retval;
    }

}
