/*
 * Builds the 0x1e packet that writes a sort block: a 6-byte header, then one 0xa0 argument with a
 * 4-byte fixed part (file id, a zero byte, 2-byte block size) followed by the block bytes.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdWriteSortBlock extends CDTCommandBase {
    protected CDTWriteAppInfo m_AppInfo;

    /**
     * Copies the three fields into its own descriptor, so later changes to the caller's fields do
     * not affect it; the block array reference itself is shared.
     */
    public CCmdWriteSortBlock(CDTWriteAppInfo rInfo) {
       super( (byte)0x1e );
       m_AppInfo = new CDTWriteAppInfo();
       m_AppInfo.m_FileId_u  = rInfo.m_FileId_u;
       m_AppInfo.m_BlockSize_u   = rInfo.m_BlockSize_u;
       m_AppInfo.m_pBlockBytes_u = rInfo.m_pBlockBytes_u;
    }

    // Builds the write-sort-block command packet.
    public long WrapYourself() {
       long retval = 16406L;
       CBigArg bigArg = new CBigArg();
       ClearShipBuffer();

       int nMySize = 4;

       // A 50-byte block gives an argument of 54 and a ship size of 60; a zero size or a null
       // array leaves 4.
       if ((m_AppInfo.m_BlockSize_u & 0x0ffff) > 0 && m_AppInfo.m_pBlockBytes_u != null)
         nMySize += m_AppInfo.m_BlockSize_u;

       m_ArgCnt_u = 1;
       bigArg.m_ArgId_u = (byte)0xa0;
       bigArg.m_Unused_u = 0;
       bigArg.m_ArgSize_u = (short)nMySize;
       m_dwShipSize_u = 6 + nMySize;
       m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

       if (m_ShipBuffer_u != null) {
          BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);
          pBuff.setByte(m_FuncId_u);              pBuff.increment(1);
          pBuff.setByte(m_ArgCnt_u);              pBuff.increment(1);
          pBuff.setByte(bigArg.m_ArgId_u);        pBuff.increment(1);
          pBuff.setByte(bigArg.m_Unused_u);       pBuff.increment(1);
          short wAnswer = SyncUtils.dtHostToPilotWord(bigArg.m_ArgSize_u);
          pBuff.copyShortBytes(wAnswer);
          pBuff.setByte(m_AppInfo.m_FileId_u);  pBuff.increment(1);
          // Pad byte between the file id and the block size.
          pBuff.setByte((byte)0x00);            pBuff.increment();
          wAnswer = SyncUtils.dtHostToPilotWord(m_AppInfo.m_BlockSize_u);
          pBuff.copyShortBytes(wAnswer);
          pBuff.copyBytes(m_AppInfo.m_pBlockBytes_u,m_AppInfo.m_BlockSize_u); 
          retval = 0L;
       }
       return retval;
    }
}
