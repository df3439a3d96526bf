/*
 * Decodes the reply to an application-block read. UnWrapYourself reads the block-size word from
 * argument 0x20 into m_AppBlockSize_u. GetRawBlockData later finds the same argument together with
 * its size and parses it into a DlpReadBlockRespType. It returns that type's data bytes and
 * reports through rdwSize_u the argument size minus the header size. Both steps depend on the base
 * unwrap and on UnWrapYourself having run first.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CRespReadAppBlock extends CDTResponseBase
{
	protected short m_AppBlockSize_u;

 	public CRespReadAppBlock()
 	{
        super(((byte) (0x1b)));
        m_AppBlockSize_u = 0;
 	}

 	public long UnWrapYourself()
 	{
        BufferedBytes pBuff = null;
    	byte respArgId_u = 0;
    	byte advance_u = 0;
    	long retval = 0;
    	if((retval = super.UnWrapYourself())  == 0L)
      {
        pBuff = ScanForRespArgId((byte) 0x20);
        if(m_RemoteErr_u != 0)
        {
            retval = 0L;
        } else if(pBuff != null)
        {
            respArgId_u = pBuff.getByte();
            CalcArgContentsSize(respArgId_u, pBuff.bytes);
            advance_u = (byte)CalcArgWrapperAdvance(respArgId_u);
            pBuff.increment(advance_u);
            m_AppBlockSize_u = SyncUtils.dtPilotToHostWord(pBuff.getShort());
            retval = 0L;
      	} else
      	{
			retval = 0x4011L;
      	}
      }
      return retval;
  	}

    
 	public short GetAppBlockSize()
 	{
  		return m_AppBlockSize_u;
 	}

    
 	/**
 	 * rdwSize_u is a one-element out parameter; it is reset to 0 first, so every path that returns
 	 * null also reports size 0.
 	 */
 	public byte[] GetRawBlockData( int [] rdwSize_u)
 	{
  		byte [] pRawBlock_u = null;
        short [] wArgSize_u = new short[1];
        wArgSize_u[0] = 0;
        DlpReadBlockRespType pArg = new DlpReadBlockRespType();
        int tmpSize = 0;
  		rdwSize_u[0] = 0;
        // Compared as a signed short, so only sizes 1 to 0x7FFF go on to fetch the block.
        if(m_AppBlockSize_u > 0 )
        {
        	BufferedBytes pBuff = FindRespArg((byte)0x20,wArgSize_u);
        	pArg.getObjAt(pBuff);
            // The argument size is read as unsigned; 2 or less yields no data.
            tmpSize = wArgSize_u[0] & 0xffff;
            if(pArg != null) {
               	DlpReadBlockRespHdrType header = pArg.header;
               	if( tmpSize > 2 ){
               		// Data length is the argument size minus the parsed header's sizeOf; for
               		// example, 10 with a 4-byte header reports 6.
               		rdwSize_u[0] = tmpSize - pArg.header.sizeOf();
               		pRawBlock_u = pArg.data_u;
               	}
            }
        }
  		return pRawBlock_u;
 	}

    
}
