package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
  * Represents a response to a DLP database record count request.
*/
public class CRespDBRecordCount extends CDTResponseBase
{
    public CRespDBRecordCount()
    {
        super( (byte)43 );
    }

    protected short m_RecordCount_u;

    public short GetRecordCount()
    {
        return m_RecordCount_u;
    }
    
    /**
     * Base errors pass through. A remote error returns 0 and leaves the count untouched, and 16401
     * means arg 0x20 was absent.
     */
    public long UnWrapYourself()
    {
        long    retval;
                
        /**
         call base class behavior, which fills in response parameter structure in 'struct'.
         this may give us errors, normal or inapplicable, mostly normal.
        */
        if ((retval = super.UnWrapYourself()) != 0L)
            return retval; 

        // Search for response argument wrapping the record count
        BufferedBytes pBuff = ScanForRespArgId ((byte)32);

        /**
         DLP may return < 0x8000 error codes, which include the function specific errs as well as system errors.  
         These are remote errors from DLP.  
         If that's the case, this function and its kids will not have anything valid to interpret, so it won't. 
        */
        byte temp;
        if ((m_RemoteErr_u ) != 0)          // The caller will have to decide what to do with this. 
            return 0L;
        else if(pBuff != null) {
            // skip past the arg wrapper bytes
            byte respArgId_u = pBuff.getByte();
            pBuff.increment((byte)1);
            // With the high bit set the header is 1 + 3 = 4 bytes; otherwise it is 1 + 1 = 2.
            if (( respArgId_u & 0x80 ) != 0)
                temp = 3;   // skip field plus its two-byte length
            else
                temp = 1;
            // The buffer now sits on the two-byte count, which is read and passed through
            // dtPilotToHostWord before it is stored.
            pBuff.increment(temp);
            // get the record count
            m_RecordCount_u = SyncUtils.dtPilotToHostWord(pBuff.getShort());
        }
        else
            return 16401L;       // no arg-id found
        return 0L;
    }
}
