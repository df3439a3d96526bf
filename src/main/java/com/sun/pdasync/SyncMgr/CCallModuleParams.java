package com.sun.pdasync.SyncMgr;

/**
 *  Parameters and results of a call to a module on the handheld.
 */
public class CCallModuleParams
{
	public int    m_dwCreatorID_u;	// creator of the module
	public int    m_dwTypeID_u;	// type of the module
	public short  m_wActionCode_u;	// action code
	public int    m_dwParamSize_u;	// size of m_pParam
	public byte[] m_pParam;		// parameter bytes
	public int    m_dwResultBufSize_u;	// size of m_pResultBuf
	public byte[] m_pResultBuf;	// result bytes
	public int    m_dwResultCode_u;	// result code
	public int    m_dwActResultSize_u;	// size of the result
	public int    m_dwReserved_u;
}
