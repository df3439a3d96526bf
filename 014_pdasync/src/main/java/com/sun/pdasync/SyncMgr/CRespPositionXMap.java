/*
 * Decodes a position-map reply whose argument 0x20 starts with a 2-byte entry count followed by
 * the position data. UnWrapYourself must run first: it stores the count, converted to host order.
 * GetRawPositionData then scans again for a nonzero count. It returns a buffer past the wrapper
 * and the count, and leaves reading the entries to the caller. Without a successful unwrap the
 * count stays 0 and null is returned.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CRespPositionXMap extends CDTResponseBase
{
	
	protected short m_NumEntries_u;

 	public CRespPositionXMap()
	{
      super(((byte) (0x31)));
	  m_NumEntries_u = 0;
    }

	public short GetNumEntries()
	{
        return m_NumEntries_u;
    }

	/**
	 * Returns 0 on success or on a reported remote error (count left at 0), and 0x4011 when
	 * argument 0x20 is not found.
	 */
	public long UnWrapYourself()
	{
        byte respArgId_u = 0;
        short sizeArgData_u= 0;
        short checkLen_u = 0;
        byte advance_u = 0;
        long retval = 0;
        if((retval = super.UnWrapYourself())  == 0L)
        {
            if(m_RemoteErr_u == 0)
            {
                BufferedBytes pBuff = null;
                if((pBuff = ScanForRespArgId((byte) 0x20)) != null)
                {
					respArgId_u = pBuff.getByte();
                    sizeArgData_u = CalcArgContentsSize(respArgId_u, pBuff.bytes);
                    checkLen_u = (short)(sizeArgData_u - 2);
                    advance_u = (byte)CalcArgWrapperAdvance(respArgId_u);
					pBuff.increment(advance_u);
					m_NumEntries_u = SyncUtils.dtPilotToHostWord(pBuff.getShort());
					pBuff.increment(2);
					retval = 0L;
                } else
                {
                    retval = 0x4011L;
                }
            } else
            {
              retval = 0L;
            }
        }
        return retval;
    }

	public BufferedBytes GetRawPositionData()
	{
        BufferedBytes pRawRec = null;
        byte respArgId_u = 0;
        byte advance_u = 0;
		// Masking reads the count as unsigned, so a count of 0x8000 still returns data.
		if((((int) (m_NumEntries_u)) & 0xFFFF) > 0)
        {
        	pRawRec = ScanForRespArgId((byte) 0x20);
            if(pRawRec != null)
            {
				respArgId_u = pRawRec.getByte();
				advance_u = (byte)CalcArgWrapperAdvance(respArgId_u);
				pRawRec.increment(advance_u);
				// skip the entry count
				advance_u = 2;
				pRawRec.increment(advance_u);
            }
        }
        return pRawRec;
    }
}
