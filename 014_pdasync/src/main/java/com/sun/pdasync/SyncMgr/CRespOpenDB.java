/*
 * Decodes the open-database reply into a CDTDataBase. Only after the base unwrap succeeds and no
 * remote error is reported does UnWrapYourself locate argument 0x20, skip its id byte and wrapper,
 * and store the next byte as the file id. GetFileId and GetCardNo read fields of that object; no
 * code here assigns the card number.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CRespOpenDB extends CDTResponseBase
{
	protected CDTDataBase m_DBase;  // mswrTag(OPEN_DB)

	public CRespOpenDB()
	{
		super(((byte) (0x17)));
		m_DBase = new CDTDataBase();
	}

        public byte GetCardNo()
	{
		return m_DBase.m_CardNo_u;
	}

        public void GetFileName(byte[] pBuff)
	{
	}

        public byte GetFileId()
	{
		return m_DBase.m_FileId_u;
	}

        public long UnWrapYourself()
	{
           byte respArgId_u = 0;
           byte advance_u = 0;
           long retval = 0;
           BufferedBytes pBuff = null;
           // Here the argument is scanned only when m_RemoteErr_u is 0; a remote error returns 0
           // with the file id unchanged.
           if((retval = super.UnWrapYourself()) == 0L)
              if(m_RemoteErr_u == 0)
              {
                if((pBuff = ScanForRespArgId((byte) 0x20)) != null)
                {
                   respArgId_u = pBuff.getByte();
                   pBuff.increment(1);
                   if((((respArgId_u) & 0x80) != 0))
                        advance_u = 3;
                   else
                        advance_u = 1;
                   pBuff.increment(advance_u);
                   m_DBase.m_FileId_u = pBuff.getByte();
                   retval = 0L;
                } else
                {
                   retval = 0x4011L;
                }
              } else
              {
                retval = 0L;
              }
           return retval;
	}

}
