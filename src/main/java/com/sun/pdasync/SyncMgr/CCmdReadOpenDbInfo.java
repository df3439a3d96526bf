/*
 * Builds request 57 with argument id 33, which reads information about an open database. The
 * constructor fills the six-byte buffer from the option flags and the handle. WrapYourself returns
 * 0 if the buffer was made and 16406 otherwise.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CCmdReadOpenDbInfo extends CDTCommandBase
{
    /**
     * The status is captured at construction and is not recomputed by WrapYourself.
     */
    protected long m_WrapReturnVal = 16406L;

/******************************************************************
*  Use: Reads information about an open database.
*
*  Params:
*     rParam : Read Open Database Info Params.
*
*  Param as Input
*        bOptFlags_u : Options flags
*        bDbHandle_u : Database handle
*****************************************************************/
  public CCmdReadOpenDbInfo(CSyncReadOpenDbInfoParams rParam)
  {
    super((byte) 57);

    m_dwShipSize_u = 1 + 1 + 1 + 1 + 1 + 1;
    m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

    if (m_ShipBuffer_u != null)
    {
      BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);
      pBuff.setByte((byte) 57);
      pBuff.increment(1);
      pBuff.setByte((byte)1);
      pBuff.increment(1);
      pBuff.setByte((byte) 33);
      pBuff.increment(1);
      // Argument length 2 covers exactly the option-flags byte and the handle byte that follow.
      pBuff.setByte((byte)2);
      pBuff.increment(1);
      pBuff.setByte(rParam.bOptFlags_u);
      pBuff.increment(1);
      pBuff.setByte(rParam.bDbHandle_u);
      pBuff.increment(1);

      m_WrapReturnVal = 0;
    }
  }

  @Override
  public long WrapYourself() { return m_WrapReturnVal; }
}
