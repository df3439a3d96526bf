package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

/**
 * Command that reads the next modified record of the database named by the file handle. Only the
 * handle is shipped.
 */
public class CCmdReadNextModRecord extends CDTCommandBase {

    protected CDTReadRecId      m_RecInfo;
    
    public CCmdReadNextModRecord(byte fHandle_u) {
        super((byte) 31);
        m_RecInfo = new CDTReadRecId();
        m_RecInfo.m_FileId_u = fHandle_u;
    }

    /**
     * Overridden method from base class. See base class method for
     * return value.
     */
    public long WrapYourself() {
        long        retval = 16406L;
        
        // ---------------------------------------------------
        // first, always clean prior ship buffer, if present
        // ---------------------------------------------------
        this.ClearShipBuffer();
        
        // ---------------------------------------------------------------
        // the only argument is the file handle
        // ---------------------------------------------------------------
        byte        nMySize = 1;
        
        if (nMySize > 255) {
            return 16406L;
        }
        
        // The four header bytes are command code, argument count, argument ID and argument size,
        // so the ship size is 1 + 4 = 5.
        int     extraLen = 4;
        
        m_dwShipSize_u = nMySize + extraLen;

        CSmallArg   smallArg = new CSmallArg();
        
        smallArg.m_ArgId_u = 32;
        // The one-byte size matches the single handle byte written last.
        smallArg.m_ArgSize_u = nMySize;
        m_ArgCnt_u = 1;
        
        // ---------------------------------------------------------
        // create ship buffer big enough for entire command
        // ---------------------------------------------------------
        m_ShipBuffer_u  = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null) {
            BufferedBytes   pBuff = new BufferedBytes(m_ShipBuffer_u);
            
            pBuff.setByte(m_FuncId_u);      pBuff.increment(1);
            pBuff.setByte(this.m_ArgCnt_u); pBuff.increment(1);
            
            pBuff.setByte(smallArg.m_ArgId_u);      pBuff.increment(1);
            pBuff.setByte(smallArg.m_ArgSize_u);    pBuff.increment(1);
            // This is the final byte of the buffer, so the cursor is left in place.
            pBuff.setByte(m_RecInfo.m_FileId_u);
            retval = 0L;
        }
        return retval;
    }   //  end of WrapYourself()
}   //  end of class CCmdReadNextModRecord
