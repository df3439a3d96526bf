package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

/**
  * Represents response to a Create DB request.
*/

public class CRespCreateDB extends CDTResponseBase
{
    public CRespCreateDB()
    {
        super( (byte)24 );
    }

    protected byte  m_FileId_u;
    public byte GetFileId() { return (m_FileId_u); }

    /**
     * Base-class errors are returned unchanged. A remote error returns 0 and stays in
     * m_RemoteErr_u for the caller. A missing arg 0x20 returns 16401; otherwise the result is 0.
     */
    public long UnWrapYourself()
    {
        long        retval;
                        
        /**
         call base class behavior, which fills in response parameter structure in 'struct'.
         this may give us errors, normal or inapplicable, mostly normal.
        */
        if ((retval = super.UnWrapYourself()) != 0L)
                return retval; 

        /**
         DLP may return < 0x8000 error codes, which include the function specific errs as well as system errors.  
         These are remote errors from DLP.  
         If that's the case, this function and its kids will not have anything valid to interpret, so it won't. 
        */
        // Search for response argument wrapping the return file id field.
        BufferedBytes pBuff =  ScanForRespArgId ((byte)32);

        // The caller will have to decide what to do with this. 
        if ((m_RemoteErr_u ) != 0) {
            return 0L;
        }
        else if ( pBuff != null ) {
            byte respArgId_u = pBuff.getByte();
            pBuff.increment(1);

            byte temp;
            // The id's high bit selects the wrapper size: 1 + 3 = 4 header bytes when it is set, 1
            // + 1 = 2 when it is not.
            if ((respArgId_u & 0x80 ) != 0)
                temp = 3;   // skip field plus its two-byte length
            else
                temp = 1;
            pBuff.increment ( temp );       // skip arg hdr bytes
            m_FileId_u = pBuff.getByte();
        } else {
            return 16401L;       // no arg-id found
        }
        return 0L;        
    }
}
