package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 * Command that positions within a map of the open file. The offset and maximum default to zero,
 * and values set after wrapping are not shipped until WrapYourself() runs again.
 */
public class CCmdPositionXMap extends CDTCommandBase {
    
    protected byte      m_FileHandle_u;     // file handle
    protected short     m_FirstOffset_u;    // first offset
    protected short     m_MaxToRead_u;      // maximum to read
    
    public CCmdPositionXMap(byte fHandle_u) {
        super((byte) 49);
        this.m_FileHandle_u     = fHandle_u;
        this.m_FirstOffset_u    = 0;
        this.m_MaxToRead_u      = 0;
    }   //  end of constructor
    
    public void SetStartingOffset(short start_u) {
        this.m_FirstOffset_u = start_u;
    }   //  end of SetStartingOffset()
    
    public void SetMaxToRead(short maxToRead_u) {
        this.m_MaxToRead_u = maxToRead_u;
    }   //  end of SetMaxToRead()
    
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
        
        // ---------------------------------------------------
        // calculate how much do we need to build entire command
        // ---------------------------------------------------
        int         nMySize = 1 +              // file handle
        1 +              // offset flag
        2 +              // starting offset
        2;               // maximum to read
        
        if (nMySize > 255) {
            return 16406L;
        }
        
        // The ship size is 6 + 4 = 10: command header, argument header, handle, flag byte and two
        // words.
        m_dwShipSize_u  = nMySize + 4;
        
        CSmallArg   smallArg = new CSmallArg();
        smallArg.m_ArgId_u = 32;
        // This records the six-byte argument size; the four header bytes are not counted.
        smallArg.m_ArgSize_u = (byte) nMySize;
        m_ArgCnt_u = 1;
        
        // ---------------------------------------------------------
        // create ship buffer big enough for entire command
        // ---------------------------------------------------------
        m_ShipBuffer_u  = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null) {
            BufferedBytes   pBuff = new BufferedBytes(m_ShipBuffer_u);
            
            pBuff.setByte(this.m_FuncId_u);
            pBuff.increment(1);
            pBuff.setByte(this.m_ArgCnt_u);
            pBuff.increment(1);
            
            pBuff.setByte(smallArg.m_ArgId_u);
            pBuff.increment(1);
            pBuff.setByte(smallArg.m_ArgSize_u);
            pBuff.increment(1);
            
            
            // ----------------------------------------------
            // now, we have the file handle parameter
            // ----------------------------------------------
            pBuff.setByte(this.m_FileHandle_u);
            pBuff.increment(1);

            
            // ----------------------------------------------
            // flag byte, set when the first offset is zero
            // ----------------------------------------------
            
            if (this.m_FirstOffset_u == 0) {
                // A zero starting offset is signalled by the high bit (0x80) of the flag byte. Any
                // other offset sends 0 here, and the offset itself is still shipped below.
                pBuff.setByte((byte) -128);
            } else {
                pBuff.setByte((byte) 0);
            }
            pBuff.increment(1);

            // ---------------------------------------------------
            // place first offset and maximum to read parameters
            // ---------------------------------------------------
            short       pWord_u = SyncUtils.dtHostToPilotWord(this.m_FirstOffset_u);
            // Both words are sent in device byte order, the starting offset before the maximum to
            // read.
            pBuff.copyShortBytes(pWord_u);
            
            pWord_u = SyncUtils.dtHostToPilotWord(this.m_MaxToRead_u);
            pBuff.copyShortBytes(pWord_u);

            retval = 0L;
        }
        return retval;
    }   //  end of WrapYourself()
}   //  end of class CCmdPositionXMap
