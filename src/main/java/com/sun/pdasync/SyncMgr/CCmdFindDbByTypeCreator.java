package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdFindDbByTypeCreator extends CDTCommandBase
{
    protected long m_WrapReturnVal = 16406L;

    /******************************************************************
     *  Use: Finds databases having a particular type and
     *       creator ID.
     *
     *  Params:
     *     rParam : Find Database by Type and Creator Params.
     *
     *  Param as Input
     *        bOptFlags_u: Options
     *        bSrchFlags_u: What to search for
     *        dwType_u: Particular file type
     *        dwCreator_u: Particular file creator
     *****************************************************************/
    public CCmdFindDbByTypeCreator(CSyncFindDbByTypeCreatorParams rParam)
    {
       super((byte) 57);

       m_dwShipSize_u = 14;
       m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

       if(m_ShipBuffer_u != null)
       {
          BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

          pBuff.setByte((byte) 57);
          pBuff.increment(1);

          pBuff.setByte((byte)0x01);
          pBuff.increment(1);

          pBuff.setByte((byte) 34);
          pBuff.increment(1);

          pBuff.setByte((byte)0x0A);
          pBuff.increment(1);

          pBuff.setByte(rParam.bOptFlags_u);
          pBuff.increment(1);

          pBuff.setByte(rParam.bSrchFlags_u);
          pBuff.increment(1);

          pBuff.copyIntBytes(SyncUtils.dtHostToPilotDWord(rParam.dwType_u));

          pBuff.copyIntBytes(SyncUtils.dtHostToPilotDWord(rParam.dwCreator_u));
          pBuff.increment(4);

          m_WrapReturnVal = 0;
       }
    }

    @Override
    public long WrapYourself()
    {
        return m_WrapReturnVal;
    }
}
