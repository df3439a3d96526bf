/*
 * Decodes a call-application reply through the base class's FindRespArg. It keeps the device's
 * 32-bit result code and size, plus the result data when the size is nonzero, and GetCallResult
 * then hands these to the caller.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CRespCallRmtModule extends CDTResponseBase
{
	// Protected Data
	protected int				m_dwResultCode_u = 0;
	protected int				m_dwResultSize_u = 0;
	BufferedBytes 				m_pResultData = null;

	// Construction/Destruction
	public CRespCallRmtModule()
	{
		super((byte)0x28/*dlpFuncCallApplication | dlpFuncRespModColon*/);
	}

	public long UnWrapYourself()
	{
		long  retval;
		// One-element array used as an out-parameter for FindRespArg.
		short[] dataSize_u = new short[1];
		dataSize_u[0] = 0;
		if( (retval = super.UnWrapYourself()) != 0L) {
			return retval;
			}
        if( m_RemoteErr_u != 0 )
		{
			retval = 0L;
		}
		else
		{
			BufferedBytes pArg;
			if( (pArg = this.FindRespArg( (byte)0x20/*dlpCallAppArgID*/, dataSize_u )) != null)
			{
			  DlpCallAppRespType pResp = new DlpCallAppRespType();
			  pResp.getObjAt(pArg);
			  m_dwResultCode_u = SyncUtils.dtPilotToHostDWord(pResp.hdr.dwResultCode_u);
			  m_dwResultSize_u = SyncUtils.dtPilotToHostDWord(pResp.hdr.dwResultSize_u);
			  m_pResultData = (m_dwResultSize_u != 0) ? pResp.resultData : null;
			  retval = 0L;
			}
			else
			  retval = 16401L;
		}
		return retval;
	}

	/**
	 * Results come back through one-element arrays and the caller's BufferedBytes, which is left
	 * untouched when there is no result data; the return value is the remote error code.
	 */
	short GetCallResult( int[] pdwResultCode_u, int[] pdwResultSize_u, BufferedBytes ppResultData)
	{
		pdwResultCode_u[0] = m_dwResultCode_u;
		pdwResultSize_u[0] = m_dwResultSize_u;
		if (m_pResultData != null)
		{
	        ppResultData.setBuffer(m_pResultData.bytes);
	        ppResultData.setIndex(m_pResultData.index());
		}
		return m_RemoteErr_u;
	}
}
