package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

/**
 * Command that moves one category to another in the database named by the file handle. The
 * constructor stores the three bytes and WrapYourself() packs them.
 */
public class CCmdMoveCategory extends CDTCommandBase {
    
    protected byte      m_FileHandle_u;     // file handle
    protected byte      m_FromCat_u;        // category to move
    protected byte      m_ToCat_u;          // to what category
    
    public CCmdMoveCategory(byte fHandle_u, byte from_u, byte to_u) {
        super((byte) 44);
        this.m_FileHandle_u         = fHandle_u;
        this.m_FromCat_u            = from_u;
        this.m_ToCat_u              = to_u;
    }
    
    /**
     * Overridden method from base class. See base class method for
     * return value.
     */
    public long WrapYourself() {
        long        retval = 16406L;
        byte        padByte = 0;
        
        CSmallArg   smallArg = new CSmallArg();
        
        // ---------------------------------------------------
        // first, always clean prior ship buffer, if present
        // ---------------------------------------------------
        this.ClearShipBuffer();
        
        // ---------------------------------------------------
        // calculate how much do we need to build entire command
        // ---------------------------------------------------
        int         nMySize = 1 +              // file handle
        1 +              // source category ID
        1 +              // target category ID
        1;               // pad byte
        
        m_ArgCnt_u = 1;
        smallArg.m_ArgId_u  = 32;
        // The argument size of 4 counts the handle, source, target and pad byte, but not the four
        // header bytes.
        smallArg.m_ArgSize_u = (byte) nMySize;
        
        // ----------------------------------------------------------------
        // allocate ship buffer big enough for entire command and fill in
        // then leave, cool and collected...
        // ----------------------------------------------------------------
        m_dwShipSize_u = nMySize + 4;
        // The ship size is 4 + 4 = 8: two command-header bytes, two argument-header bytes and four
        // data bytes.
        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null) {
            BufferedBytes   pBuff = new BufferedBytes(m_ShipBuffer_u);
            
            // ----------------------------------------
            // we first need to fill command header
            // ----------------------------------------
            pBuff.setByte(this.m_FuncId_u);
            pBuff.increment(1);
            pBuff.setByte(this.m_ArgCnt_u);
            pBuff.increment(1);
            
            pBuff.setByte(smallArg.m_ArgId_u);
            pBuff.increment(1);
            pBuff.setByte(smallArg.m_ArgSize_u);
            pBuff.increment(1);
            
            // ----------------------------------------
            // now, fill up with function parameters
            // ----------------------------------------
            pBuff.setByte(this.m_FileHandle_u);      pBuff.increment(1);
            pBuff.setByte(this.m_FromCat_u);         pBuff.increment(1);
            pBuff.setByte(this.m_ToCat_u);           pBuff.increment(1);
            // This is the final byte of the 8-byte buffer, so the cursor is not advanced
            // afterwards.
            pBuff.setByte(padByte);
            retval = 0L;
        }
        return retval;
    }   //  end of WrapYourself()
    
}   //  end of class CCmdMoveCategory
