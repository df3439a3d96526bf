package com.sun.pdasync.SyncMgr;

public class CBigArg implements Cloneable
{
	// Attribute ID, filler and size:
	byte m_ArgId_u;
	byte m_Unused_u;
	short m_ArgSize_u;
}
