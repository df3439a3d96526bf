package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
  * Represents a response to an application call request.
*/

public class CRespCallApplication extends CDTResponseBase
{
    protected CDTCallAppParams m_Params;

    // a bad delivery length is an error
    // but an error we can handle by ignoring paramsize
    protected boolean m_bBadDeliveryLen = false;

public CRespCallApplication()
{
    super( (byte)40 );

    m_Params = new CDTCallAppParams ();
}

public short GetActionCode()
{
    return m_Params.m_ActionCode_u;
}

/**
 * Returns a buffer positioned at the first result byte, or null when the reported parameter size
 * is zero, the delivered length did not match, or no 0x20 argument exists. The size is masked to
 * 16 bits, so values of 0x8000 and above still count as present. The 6 bytes skipped after the
 * wrapper are the action code, result code and parameter size that UnWrapYourself reads, 2 bytes
 * each.
 */
public BufferedBytes GetRawResultsData()
{
    BufferedBytes   pRawRec = null;    // pointer to raw record data 

    // check if data is present, if so then return pointer to it
    if (((m_Params.m_ParamSize_u & 0x0000FFFF) > 0) && !m_bBadDeliveryLen) {
        byte        respArgId_u;        // argument identifier from request

        // at least one response argument with id 0x20 should be present
        pRawRec = ScanForRespArgId ((byte)32);
        if (pRawRec != null) {
            // index to actual data
            respArgId_u = pRawRec.getByte();
            byte temp = (byte)CalcArgWrapperAdvance (respArgId_u);
            pRawRec.increment ( temp );
            // skip the rest of the data record parameter
            pRawRec.increment ( (byte)6 );
        }
    }
    // return pointer to start of data
    return pRawRec;
}

public short GetResultsCode ()
{
    return m_Params.m_ResultCode_u;
}

public short GetResultsSize ()
{
    return m_Params.m_ParamSize_u;
}

/**
 * On a remote error this returns 0 and leaves m_Params unfilled, so callers must check the remote
 * error code before reading results. 16401 is returned only when the 0x20 argument is missing.
 */
public long UnWrapYourself()
{
    BufferedBytes
                pBuff;                  // working pointer
    short       sizeArgData_u = 0;      // calculated data element size
    // Expected parameter size is the argument contents minus the three 2-byte header fields:
    // contents of 20 bytes expect a parameter size of 14.
    short       checkLen_u;             //  for comparing bytes received 
    long        retval;
                        
    /**
     call base class behavior, which fills in response parameter structure in 'struct'.
     this may give us errors, normal or inapplicable, mostly normal.
    */
    if ((retval = super.UnWrapYourself()) != 0L )
            return retval;

    // Search for response argument wrapping argID 0x20
    pBuff = ScanForRespArgId ((byte)32);

    /**
     DLP may return < 0x8000 error codes, which include the function specific errs as well as system errors.  
     These are remote errors from DLP.  
     If that's the case, this function and its kids will not have anything valid to interpret, so it won't. 
    */
    if ((m_RemoteErr_u) != 0)               // The caller will have to decide what to do with this. 
        return 0L;
    else if ( pBuff == null )               // no arg-id found
        return 16401L;

    // Each field below is read and then skipped by an explicit increment of the same width. Keep
    // the two in step.
    byte respArgId_u = pBuff.getByte();

    // The size is computed from a copy of the bytes from the current position to the end, so pBuff
    // is not moved by this call.
    sizeArgData_u = CalcArgContentsSize ( respArgId_u, java.util.Arrays.copyOfRange(pBuff.bytes, pBuff.index(), pBuff.bytes.length) );

    // now calculate expected data length
    checkLen_u = (short)(sizeArgData_u - (2 + 2 + 2));// -2 for result id, +2 for params
                                                        // size, +2 for response code

    // calc number of bytes preceding data section
    byte temp = (byte)CalcArgWrapperAdvance (respArgId_u);

    // skip past arg wrapper
    pBuff.increment(temp);

    // get action code and convert to host byteorder
    m_Params.m_ActionCode_u = SyncUtils.dtPilotToHostWord (pBuff.getShort());
    // skip action code
    pBuff.increment((byte)2);

    // get result code and convert to host byteorder
    m_Params.m_ResultCode_u = SyncUtils.dtPilotToHostWord (pBuff.getShort());
    // skip result code
    pBuff.increment((byte)2);

    // get param size and convert to host byte order
    m_Params.m_ParamSize_u = SyncUtils.dtPilotToHostWord (pBuff.getShort());
    // skip results size
    pBuff.increment((byte)2);

    // finally, check that all bytes were delivered
    if ( m_Params.m_ParamSize_u != checkLen_u )
        m_bBadDeliveryLen = true;

    // A length mismatch is only recorded, not returned as an error. GetRawResultsData then reports
    // no data.
    return 0L;
}
}
