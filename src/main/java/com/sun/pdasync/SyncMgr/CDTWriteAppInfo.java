/*
 * Holds the file id, block size and block bytes for an application-block write; clone copies both
 * numbers but gives the copy the same byte array, not a duplicate.
 */
package com.sun.pdasync.SyncMgr;

class CDTWriteAppInfo implements Cloneable
{
	public byte  m_FileId_u;	//mswrTag(FILE_ID)
	public short m_BlockSize_u;  // mswrTag(BLOCK_SIZE)
	public byte[] m_pBlockBytes_u;  // mswrTag(amOff_BLOCK_BYTES, amGetBlockSize)

	public Object clone() {
		CDTWriteAppInfo obj = new CDTWriteAppInfo();
			obj.m_FileId_u = m_FileId_u;
			obj.m_BlockSize_u = m_BlockSize_u;
			obj.m_pBlockBytes_u = m_pBlockBytes_u;
		return obj;
	}
}
