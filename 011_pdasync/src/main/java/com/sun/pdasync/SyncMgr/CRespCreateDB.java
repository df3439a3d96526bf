/*
 * Reads the file id from a create-database reply; it is the first byte after argument 0x20's
 * wrapper.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CRespCreateDB extends CDTResponseBase 
{
	protected byte				m_FileId_u = 0;

	public CRespCreateDB()
	{
		super((byte)0x18/*dlpFuncCreateDB | dlpFuncRespModColon*/);
	}

	public byte GetFileId() { return m_FileId_u; }

	public long UnWrapYourself()
	{
		long  retval;
  		if( (retval = super.UnWrapYourself()) == 0L)
		{
			BufferedBytes pBuff = this.ScanForRespArgId((byte)/*dlpCreateDBArgID*/0x20);
            if(m_RemoteErr_u != 0)
		   	{
				retval = 0L;
		   	}
          	else if( pBuff != null )
		   	{
				byte respArgId_u = pBuff.getByte();
     		 	// Skipping the id byte plus 1 or 3 wrapper bytes puts the file id at offset 2 for
     		 	// a small argument, or at offset 4 when the id's high bit marks a big one.
     		 	pBuff.increment(1);
			    byte advance_u;
                if( (respArgId_u & ~0x7f/*dlpBfBigArgModulo*/) != 0 /*dlpBigArgFlag*/) 
       			advance_u = 3/*sizeof(DlpBigArgWrapperType)*/;
				else
			  	advance_u = 1/*sizeof(DlpSmallArgWrapperType)*/;
                pBuff.increment(advance_u);
			    m_FileId_u = pBuff.getByte();
				retval = 0L;
		   	}
           	else
		   	{
				retval = 16401L;
		   	}
		}
		return retval;
	}
}
