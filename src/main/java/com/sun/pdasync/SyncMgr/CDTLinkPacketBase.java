package com.sun.pdasync.SyncMgr;

/**
 *  CDTLinkPacketBase holds what DLP commands and responses share:
 *  the function id and the argument count of the packet.
 */
public class CDTLinkPacketBase
{
	protected byte m_FuncId_u;	// DLP function id
	protected byte m_ArgCnt_u;	// number of arguments in the packet

	public CDTLinkPacketBase()
	{}

	// fSwap tells whether the host byte order differs from the Pilot's;
	// the conversions themselves are done by SyncUtils.dt*.
	public CDTLinkPacketBase(byte FuncId_u, boolean fSwap)
	{
		m_FuncId_u = FuncId_u;
		m_ArgCnt_u = 0;
	}
}
