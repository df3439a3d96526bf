package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CRespPositionXMap extends CDTResponseBase
{
    public CRespPositionXMap()
    {
        super( (byte)49 );
    }

    protected short m_NumEntries_u;

    /**
     * The count is stored in host order; treat it as unsigned.
     */
    public short GetNumEntries() {
        return m_NumEntries_u;
    }

    /**
     * Returns null when no entries were reported or arg 0x20 is absent. Otherwise the buffer is
     * moved past the wrapper and two more bytes.
     */
    public BufferedBytes GetRawPositionData()
    {
        BufferedBytes pRawRec = null;    //pointer to raw record data 

        // check if data is present, if so then return pointer to it
        if ((m_NumEntries_u & 0x0000FFFF) > 0) {
            byte        respArgId_u;    //argument identifier from request

            // at least one response argument with id 0x20 should be present
            pRawRec = ScanForRespArgId ((byte)32);
            if (pRawRec != null) {
                // index to actual data
                respArgId_u = pRawRec.getByte();
                byte temp = (byte)CalcArgWrapperAdvance (respArgId_u);
                pRawRec.increment ( temp ); 

                temp = 2;
                pRawRec.increment( temp );
            }
        }
        // return pointer to start of data
        return pRawRec;
    }

    /**
     * Base errors pass through. A remote error returns 0 with m_NumEntries_u unchanged, and 16401
     * means arg 0x20 was absent.
     */
    public long UnWrapYourself()
    {
        BufferedBytes   pBuff;      // working pointer
        short           checkLen_u = 0;     // for comparing bytes rcvd
        short           sizeArgData_u = 0;      //calculated data element size
        long            retval;

        // call base class behavior
        if ((retval = super.UnWrapYourself()) != 0L)
            return retval;

        /**
         DLP may return < 0x8000 error codes, which include the function specific errs as well as system errors.  
         These are remote errors from DLP.  
         If that's the case, this function and its kids will not have anything valid to interpret, so it won't. 
        */

        // The caller will have to decide what to do with this. 
        if ((m_RemoteErr_u ) != 0)  {
            return 0L;
        }

        // Search for response argument wrapping argID 0x20
        else if ((pBuff = ScanForRespArgId ((byte)32)) != null) {
            // The wrapper length depends on this id, so it is read before the buffer moves.
            byte respArgId_u = pBuff.getByte();

            // now calculate expected data length
            sizeArgData_u = CalcArgContentsSize (respArgId_u, pBuff.bytes);
            checkLen_u = (short)(sizeArgData_u - 2);                    // -2 for two-byte start index

            // calc bytes preceding data section
            byte temp = (byte)CalcArgWrapperAdvance (respArgId_u);
            
            // skip past arg wrapper
            pBuff.increment( temp );

            // get the number of entries that are readable
            m_NumEntries_u = SyncUtils.dtPilotToHostWord (pBuff.getShort());
            // skip the start idx
            pBuff.increment( (byte)2 );
        } else
            return 16401L;  // no arg-id found

        return 0L;
    }
}
