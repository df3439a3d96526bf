/*
 * Reads the file id out of the create-database reply. After the base unwrap succeeds,
 * UnWrapYourself finds argument 0x20, skips its id byte and wrapper, and stores the next byte as
 * m_FileId_u for GetFileId. A reported remote error returns 0 and leaves the id at 0.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CRespCreateDB extends CDTResponseBase
{

	protected byte m_FileId_u;

        public CRespCreateDB()
        {
	  super(((byte) (0x18)));
	  m_FileId_u = 0;
        }

        public byte GetFileId()
        {
	  return m_FileId_u;
        }

         public long UnWrapYourself()
         {
           byte respArgId_u = 0;
           byte advance_u = 0;
           long retval = 0;
           if((retval = super.UnWrapYourself())  == 0L)
           {
             BufferedBytes pBuff = ScanForRespArgId((byte) 0x20);
             if(m_RemoteErr_u != 0)
             {
                 retval = 0L;
             } else if(pBuff != null)
             {
                 respArgId_u = pBuff.getByte();
                 pBuff.increment(1);
                 // An id with bit 0x80 set has the wider wrapper, so 3 more bytes are skipped;
                 // otherwise 1. This comes on top of the id byte skipped just above.
                 if((((respArgId_u) & 0x80) != 0))
                    advance_u = 3;
                 else
                    advance_u = 1;
                 pBuff.increment(advance_u);
                 m_FileId_u = pBuff.getByte();
                 retval = 0L;
             } else
             {
                 retval = 0x4011L;
             }
           }
           return retval;
         }
}
