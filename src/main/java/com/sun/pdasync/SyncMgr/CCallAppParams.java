package com.sun.pdasync.SyncMgr;

/**
 *  Parameters and results of a call to an application on the handheld.
 */
public class CCallAppParams
{
	public int    m_CreatorID_u;	// creator of the application
	public short  m_ActionCode_u;	// action code
	public short  m_ResultCode_u;	// result code
	public short  m_ParamSize_u;	// size of m_pParams_u
	public byte[] m_pParams_u;	// parameter or result bytes
}
