package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

/**
  * Represents response from call to Get System Data/Time.
*/

class CRespGetSysDateTime extends CDTResponseBase
{
    protected CDTDateTime m_DateTime;

    public CRespGetSysDateTime ()
    {
        super( (byte)19 );
        // m_DateTime exists before unwrapping, so getObjAt can fill it in place.
        m_DateTime = new CDTDateTime ();
    }

    public int GetDateTime (CDTDateTime rTdDate)
    {
        rTdDate = (CDTDateTime)m_DateTime.setObjFields(rTdDate);
        // Always returns 0, whether or not a date was unwrapped.
        return 0;
    }

    /**
     * Base errors pass through. A remote error returns 0 and leaves m_DateTime as constructed, and
     * 16401 means arg 0x20 was absent.
     */
    public long UnWrapYourself()
    {
        BufferedBytes pBuff;
        short       advance;
        long        retval;
                        
        /**
         call base class behavior, which fills in response parameter structure in 'struct'.
         this may give us errors, normal or inapplicable, mostly normal.
        */
        if ((retval = super.UnWrapYourself()) != 0L) {
            return retval; 
        }

        pBuff = ScanForRespArgId ((byte)32);

        if ((m_RemoteErr_u) != 0) 	// The caller will have to decide what to do with this. 
            return 0L;
        else if ( pBuff != null ) {
            byte respArgId_u = pBuff.getByte();
            CalcArgContentsSize (respArgId_u, pBuff.bytes);

            // advance buffer past arg wrapper to actual data
            advance = CalcArgWrapperAdvance(respArgId_u);
            // skip past arg wrapper header
            pBuff.increment(advance);
            // get time into object data member
            m_DateTime.getObjAt( pBuff );
            // all data has been obtained
        } else {
            return(16401L);        // no arg-id found
        }
    return 0L;
    }
}
