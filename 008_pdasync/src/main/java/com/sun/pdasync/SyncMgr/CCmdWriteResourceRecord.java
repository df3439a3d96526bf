/*
 * Builds the 0x24 packet that writes one resource: a 6-byte header, then one 0xa0 argument with a
 * 10-byte fixed part (file id, flags, 4-byte resource type, 2-byte resource id, 2-byte size)
 * followed by the resource bytes. Multi-byte values are converted to device byte order before they
 * are copied.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdWriteResourceRecord extends CDTCommandBase {
    protected CDTWriteResourceRecord m_WriteRecInfo;

    public CCmdWriteResourceRecord(CDTWriteResourceRecord rWriteRec) {
       super( (byte)0x24 );
       m_WriteRecInfo = rWriteRec;
    }

    // Builds the write-resource command packet.
    public long WrapYourself() {
       // Returned unchanged when no buffer could be made.
       long retval = 16406L;
       CBigArg bigArg = new CBigArg();
       // Drops any earlier buffer before building.
       ClearShipBuffer();

       int nMySize = 10; 

       // The size is masked to 16 bits so that it reads as unsigned; 100 bytes gives an argument
       // of 110 and a ship size of 116. A zero size or a null array leaves only the fixed part.
       if ((m_WriteRecInfo.m_RecSize_u & 0x0ffff) > 0 && m_WriteRecInfo.m_pRecBytes_u != null)
         nMySize += (m_WriteRecInfo.m_RecSize_u & 0x0ffff);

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
          pBuff.setByte(m_WriteRecInfo.m_FileId_u);  pBuff.increment(1);
          pBuff.setByte(m_WriteRecInfo.m_Flags_u);   pBuff.increment(1);
          int dwRec = SyncUtils.dtHostToPilotDWord(m_WriteRecInfo.m_ResourceType_u);
          pBuff.copyIntBytes(dwRec);
          wAnswer = SyncUtils.dtHostToPilotWord(m_WriteRecInfo.m_ResourceId_u);
          pBuff.copyShortBytes(wAnswer);
          wAnswer = SyncUtils.dtHostToPilotWord(m_WriteRecInfo.m_RecSize_u);
          pBuff.copyShortBytes(wAnswer);

          pBuff.copyBytes(m_WriteRecInfo.m_pRecBytes_u); 
          retval = 0L;
       }
       return retval;
    }
}
