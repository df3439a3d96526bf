/*
 * Builds a function-25 request in the constructor with one argument carrying the handle. With zero
 * option flags the argument has ID 32 and size 1. With non-zero flags a flag byte is appended,
 * giving ID 33 and size 2. WrapYourself returns 0 without reading m_WrapReturnVal.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CCmdCloseDB extends CDTCommandBase implements Cloneable {
   protected long         m_WrapReturnVal;
   protected byte         m_fHandle_u;

   public CCmdCloseDB(byte fHandle_u, byte bOptFlags_u) {
      super((byte) 25);

      m_fHandle_u = fHandle_u;
      m_WrapReturnVal = 16406L;

      // The flag byte is sent only when non-zero: flags 0 give a 5-byte buffer, any other value
      // gives 6.
      short nArgSize_u = (short)((bOptFlags_u != 0) ? 2 : 1);

      m_dwShipSize_u = 4 + nArgSize_u;

      m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

      if (null != m_ShipBuffer_u) {
         BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

         pBuff.setByte((byte) 25);
         pBuff.increment(1);

         pBuff.setByte((byte) 1);
         pBuff.increment(1);

         // The argument ID follows the same test as nArgSize_u, so the ID and size always agree.
         pBuff.setByte((byte)(bOptFlags_u != 0 ? 33 : 32));
         pBuff.increment(1);

         pBuff.setByte((byte)nArgSize_u);
         pBuff.increment(1);

         if (bOptFlags_u != 0) {
            pBuff.setByte(fHandle_u);
            pBuff.increment(1);

            pBuff.setByte(bOptFlags_u);
            pBuff.increment(1);
         } else {
            pBuff.setByte(fHandle_u);
            pBuff.increment(1);
         }

         m_WrapReturnVal = 0L;
      }
   }

   public long WrapYourself() {
      return 0L;
   }
}
