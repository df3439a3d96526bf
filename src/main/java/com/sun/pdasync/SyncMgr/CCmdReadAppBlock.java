package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 * Command that reads the application block of the database named by the file handle. It always
 * reads from offset zero, up to the given maximum number of bytes.
 */
public class CCmdReadAppBlock extends CDTCommandBase {
    protected CDTDataBase		m_DBase; 
    protected short				m_wMaxBytes_u;
    
    public CCmdReadAppBlock(byte fHandle_u, short wMaxBytes_u) {
	super((byte) 27);
	m_DBase = new CDTDataBase();
	m_DBase.m_FileId_u	= fHandle_u;
	m_wMaxBytes_u		= wMaxBytes_u;
    }
    
    /**
     * Overridden method from base class. See base class method for
     * return value.
     */
    public long WrapYourself() {
	long			retval = 16406L;
	
        // ---------------------------------------------------
        // first, always clean prior ship buffer, if present
        // ---------------------------------------------------
	this.ClearShipBuffer();
	
        // ---------------------------------------------------
        // calculate how much do we need to build entire command
        // ---------------------------------------------------
	byte		nMySize = 	1  +			// database handle
	    1 +			// zero byte
	    2 + 			// offset
	    2;				// max bytes to read
	
	if (nMySize > 255) {
	    return 16406L;
	}
	
	// The ship size is 6 + 4 = 10: four header bytes, handle, zero byte, offset word and maximum
	// word.
	m_dwShipSize_u  = nMySize + 4;

	CSmallArg	smallArg = new CSmallArg();

	smallArg.m_ArgId_u = 32;
	smallArg.m_ArgSize_u = nMySize;
	m_ArgCnt_u = 1;
	
	// ---------------------------------------------------------
	// create ship buffer big enough for entire command
	// ---------------------------------------------------------
	m_ShipBuffer_u  = CmdMakeShipBuffer(m_dwShipSize_u);
	if (m_ShipBuffer_u != null) {
	    BufferedBytes		pBuff = new BufferedBytes(m_ShipBuffer_u);
	    
	    short						wOffset_u, iAnswer_u;
	    
	    pBuff.setByte(this.m_FuncId_u);		
	    pBuff.increment(1);
	    pBuff.setByte(this.m_ArgCnt_u);		
	    pBuff.increment(1);
	    
	    // ----------------------------------------------
	    // argument header
	    // ----------------------------------------------
	    pBuff.setByte(smallArg.m_ArgId_u);
	    pBuff.increment(1);
	    pBuff.setByte(smallArg.m_ArgSize_u);
	    pBuff.increment(1);
	    // ----------------------------------------------
	    // now, fill up with function parameters
	    // ----------------------------------------------
	    pBuff.setByte(m_DBase.m_FileId_u); 		pBuff.increment(1);
	    // This zero byte between the handle and the offset is counted in the six-byte argument
	    // size.
	    pBuff.setByte((byte)0); 				pBuff.increment(1);
	    
	    // The offset is fixed at zero, so the read always starts at the beginning of the block.
	    wOffset_u = SyncUtils.dtHostToPilotWord((short)0);
	    pBuff.copyShortBytes(wOffset_u);
	    
	    // The maximum byte count goes out last, in device byte order.
	    iAnswer_u = SyncUtils.dtHostToPilotWord(m_wMaxBytes_u);
	    pBuff.copyShortBytes(iAnswer_u);

	    retval = 0L;
	}
	
	return retval;
    }   //  end of WrapYourself()
}
