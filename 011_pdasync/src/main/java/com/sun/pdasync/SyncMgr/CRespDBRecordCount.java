package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CRespDBRecordCount extends CDTResponseBase
{
    // Protected Data
    protected short				m_RecordCount_u;

    // Construction/Destruction
    public CRespDBRecordCount()
    {
        super((byte)0x2B);
    }

    //
    // UnWrap the piece of data using the UnWrap function
	// of the CDTResponseBase class.
	//
    public long UnWrapYourself()
    {
      long  retval;

      if( (retval = super.UnWrapYourself()) == 0L)
	  {
		BufferedBytes pBuff = this.ScanForRespArgId((byte)0x20);
		// On a remote error the call still returns 0 and the count stays at 0.
		if( m_RemoteErr_u != 0 )
		{
			retval = 0L;
		}
		else if( pBuff != null )
		{
		  byte respArgId_u = pBuff.getByte();
		  pBuff.increment(1);
		  byte advance_u;
		  if( (respArgId_u & ~0x7f/*dlpBfBigArgModulo*/) != 0 /*dlpBigArgFlag*/)
	    		advance_u = 3/*sizeof(DlpBigArgWrapperType)*/;
		  else
		    	advance_u = 1/*sizeof(DlpSmallArgWrapperType)*/;
          pBuff.increment(advance_u);
		  // The count arrives in device word order and must be converted before use.
		  m_RecordCount_u =  SyncUtils.dtPilotToHostWord(pBuff.getShort());
		  retval = 0L;
		}
		else
		{
		  retval = 16401L;
		}
	 }
	 return retval;
   }

   //Returns the number of records in the database
   public short GetRecordCount()
   {
		return m_RecordCount_u;
   }
}
