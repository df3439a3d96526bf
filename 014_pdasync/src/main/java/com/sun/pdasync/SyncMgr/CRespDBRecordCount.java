/*
 * Extracts a record count from the reply after the base unwrap. It locates argument 0x20 and skips
 * the id byte plus a wrapper of 3 or 1 bytes, chosen by bit 0x80 of the id. It then converts the
 * next word to host order into m_RecordCount_u, which GetRecordCount returns.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CRespDBRecordCount extends CDTResponseBase
{
	protected short m_RecordCount_u;

	public CRespDBRecordCount()
	{
		super((byte) 0x2b);
	}

    public long UnWrapYourself()
    {
     	byte respArgId_u = 0;
     	byte advance_u = 0;
     	long retval = 0;
     	// Returns 0 both on success and on a reported remote error (count left at 0), and 0x4011
     	// when the argument is missing.
     	if((retval = super.UnWrapYourself())  == 0L)
     	{
        	BufferedBytes pBuff = ScanForRespArgId((byte) 0x20);
			if(m_RemoteErr_u != 0) {
               	retval = 0L;
			} else if(pBuff != null) {
               	respArgId_u = pBuff.getByte();
               	pBuff.increment(1);
               	if((((respArgId_u) & 0x80) != 0))
                    advance_u = 3;
               	else
                    advance_u = 1;
               	pBuff.increment(advance_u);
               	m_RecordCount_u = SyncUtils.dtPilotToHostWord(pBuff.getShort());
               	retval = 0L;
			} else {
               	retval = 0x4011L;
			}
     	}
     	return retval;
	}

	public short GetRecordCount()
	{
		return m_RecordCount_u;
	}

}
