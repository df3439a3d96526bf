/*
 * Decodes the reply to a call-application request. After the base header is parsed, it locates
 * argument 0x20 and reads three device-order words (action code, result code, parameter size). It
 * also records whether the declared parameter size matches the argument's length.
 * GetRawResultsData then hands out a buffer positioned on the result data only when that check
 * passed.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CRespCallApplication extends CDTResponseBase
{
	// Protected Data
	protected CDTCallAppParams				m_Params;
	protected boolean						m_bBadDeliveryLen = false;

	// Construction/Destruction
	public CRespCallApplication()
	{
		super((byte)0x28/*dlpFuncCallApplication | dlpFuncRespModColon*/);
		m_Params = new CDTCallAppParams();
	}

	public long UnWrapYourself()
	{
		long  retval;
  		short sizeArgData_u = 0;

		if( (retval = super.UnWrapYourself()) == 0L)
		{
			BufferedBytes pBuff = ScanForRespArgId((byte)0x20/*dlpCallAppArgID*/);
            // A remote error still counts as a successful unwrap; callers read the error code
            // separately.
            if (m_RemoteErr_u != 0) {
				retval = 0L;
            } else if( pBuff != null ) {
		  		byte respArgId_u = pBuff.getByte();
		  		sizeArgData_u = this.CalcArgContentsSize( respArgId_u,
																   pBuff.bytes );
		  		// The three 2-byte words read below come before the result data, so a 10-byte
		  		// argument should declare a parameter size of 4.
		  		short checkLen_u = (short) (sizeArgData_u - (2 + 2 + 2));
		  		byte advance_u = (byte)this.CalcArgWrapperAdvance(respArgId_u);
                pBuff.increment(advance_u);

                // Pilot converted this argument's contents to Network byte ordering.
				m_Params.m_ActionCode_u = SyncUtils.dtPilotToHostWord(pBuff.getShort());
                pBuff.increment(2);
				m_Params.m_ResultCode_u = SyncUtils.dtPilotToHostWord(pBuff.getShort());
                pBuff.increment(2);
				m_Params.m_ParamSize_u = SyncUtils.dtPilotToHostWord(pBuff.getShort());
                pBuff.increment(2);

				if( m_Params.m_ParamSize_u != checkLen_u ) {
					m_bBadDeliveryLen = true;
                }
				retval = 0L;
			} else {
				retval = 16401L;
            }
		}

		return retval;
	}

	public BufferedBytes GetRawResultsData()
	{
		BufferedBytes pRawRec = null;
		if( (((m_Params.m_ParamSize_u & 0xffff ) > 0/*UInt16*/))  &&  !m_bBadDeliveryLen )
		{
		   pRawRec = this.ScanForRespArgId((byte)0x20/*dlpCallAppArgID*/);
		   if(pRawRec != null)
		   {
		     byte respArgId_u = pRawRec.getByte();
		     byte advance_u = (byte)this.CalcArgWrapperAdvance(respArgId_u);
             pRawRec.increment(advance_u);
			 // Skips the six bytes of the three header words so the returned position is the first
			 // result byte.
			 advance_u = (byte)6/*sizeof(AppArgParams)*/;
             pRawRec.increment(advance_u);
		   }
		}
		return pRawRec;
	}

	public short GetResultsCode() { return m_Params.m_ResultCode_u; }
	public short GetResultsSize() { return m_Params.m_ParamSize_u; }
	public short GetActionCode() { return m_Params.m_ActionCode_u; }
}
