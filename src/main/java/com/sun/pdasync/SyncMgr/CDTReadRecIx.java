package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.SizeOf;

/**
 *  Arguments of a read record by index request.
 */
class CDTReadRecIx implements Cloneable, SizeOf
{
	public byte  m_FileId_u;	// database handle
	public byte  m_Unused_u;
	public short m_RecordIx_u;	// record index
	public short m_Offset_u;	// offset into the record
	public short m_wNumBytes_u;	// max bytes to read

	public static final int sizeOf = 1 + 1 + 2 + 2 + 2;

	public int sizeOf()
	{
		return sizeOf;
	}
}
