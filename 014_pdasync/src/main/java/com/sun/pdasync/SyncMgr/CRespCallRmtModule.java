/*
 * Decodes the reply to a remote-module call. After the base unwrap succeeds and no remote error is
 * reported, it locates argument 0x20 and parses it into a DlpCallAppRespType. It keeps the result
 * code and result size, both converted from device to host double-word order, and the result data
 * buffer. GetCallResult copies these into holders the caller supplies and returns the remote error
 * code.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CRespCallRmtModule extends CDTResponseBase
{
 	protected int m_dwResultCode_u;
	protected int m_dwResultSize_u;
 	BufferedBytes m_pResultData;

  public CRespCallRmtModule()
  {
  	super((byte) 0x28);
	m_dwResultCode_u = 0;
	m_dwResultSize_u = 0;
 	m_pResultData = null;

 }

  public long UnWrapYourself()
  {
     	// One-element array used as an out parameter so FindRespArg can report the argument size.
     	short [] dataSize_u = new short[1];
    	dataSize_u[0] = 0;
    	BufferedBytes pArg = null;
 	  	DlpCallAppRespType pResp = null;

		long retval = 0;
    	if ((retval = super.UnWrapYourself()) == 0)
      {
        if (m_RemoteErr_u != 0)
            retval = 0;
        else
			if ((pArg = FindRespArg((byte)0x20,dataSize_u)) != null) {
				pResp = new DlpCallAppRespType();
				pResp.getObjAt(pArg);
				m_dwResultCode_u = SyncUtils.dtPilotToHostDWord(pResp.hdr.dwResultCode_u);
				m_dwResultSize_u = SyncUtils.dtPilotToHostDWord(pResp.hdr.dwResultSize_u);
				// A zero result size leaves m_pResultData null, so GetCallResult then leaves the
				// caller's buffer as it was.
				m_pResultData = (m_dwResultSize_u != 0) ? pResp.resultData : null;
				retval = 0;
        	}
        else
        	retval = 0x4011;
    	}
    	return retval;
  }

  /**
   * Writes into element 0 of each array and repoints the caller's existing BufferedBytes at the
   * stored data and index instead of returning a new buffer.
   */
  short GetCallResult( int [] pdwResultCode_u, int [] pdwResultSize_u, BufferedBytes ppResultData)
  {
    pdwResultCode_u[0] = m_dwResultCode_u;
    pdwResultSize_u[0] = m_dwResultSize_u;
    if (m_pResultData != null) {
    ppResultData.setBuffer(m_pResultData.bytes);
    ppResultData.setIndex(m_pResultData.index());
    }
    return m_RemoteErr_u;
  }

}
