package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
  * Represents a response to a DLP Read Application Preference Info request.
*/

public class CRespReadAppPreference extends CDTResponseBase
{
    public CRespReadAppPreference()
    {
        super( (byte)52 );
    }

    protected short  m_Version_u;
    protected short  m_ActualSize_u;
    protected short  m_RetBytes_u;
    protected byte[] m_pData_u;

    /**
     * Returns m_RemoteErr_u. Version and actual size are always reported, and the count is capped
     * at bufSize: 300 bytes available with a bufSize of 256 reports 256.
     */
    public short GetPrefData (short[] pVersion_u, short[] pRetByteCount_u, short[] pActSize_u, long bufSize, CRawPreferenceInfo pBuff)
    {
        short               nCopyBytes_u;

        pVersion_u[0] = m_Version_u;
        pActSize_u[0] = m_ActualSize_u;
        pRetByteCount_u[0] = 0;

        if (m_RemoteErr_u != 0)
            return (m_RemoteErr_u);

        nCopyBytes_u = m_RetBytes_u;
        if ((nCopyBytes_u & 0x0000FFFF) > bufSize)
            nCopyBytes_u = (short) bufSize;
        pRetByteCount_u[0] = nCopyBytes_u;
    
        // The data array is shared by reference, not copied, and only when the count is above
        // zero. Only the first pRetByteCount_u[0] bytes are meant to be read.
        if ((nCopyBytes_u & 0x0000FFFF)  > 0)
            pBuff.m_pBytes = m_pData_u;
        return( m_RemoteErr_u);
    }

    public long UnWrapYourself()
    {
        BufferedBytes   pArg = new BufferedBytes ();
        short[]         dataSize_u = new short[1];
        long            retval;

        dataSize_u[0] = 0;

        /** call base class behavior, which fills in response parameter structure in 'struct'.
         this may give us errors, normal or inapplicable, mostly normal. */
        if ((retval = super.UnWrapYourself()) != 0L)
            return retval;

        /**
         DLP may return < 0x8000 error codes, which include the function specific errs as well as system errors.  
         These are remote errors from DLP.  
         If that's the case, this function and its kids will not have anything valid to interpret, so it won't. 
        */
    
        // The caller will have to decide what to do with this. 
        if ((m_RemoteErr_u ) != 0)
            return 0L;

        // The three header words are passed through dtPilotToHostWord before they are stored;
        // data_u is kept as given.
        if ((pArg = FindRespArg ((byte)32, dataSize_u)) != null) {
            DlpReadAppPreferenceRespType pResp = new DlpReadAppPreferenceRespType () ;

            pResp.getObjAt ( pArg );

            m_Version_u = SyncUtils.dtPilotToHostWord (pResp.header.version_u);
            m_ActualSize_u = SyncUtils.dtPilotToHostWord (pResp.header.actualSize_u);
            m_RetBytes_u = SyncUtils.dtPilotToHostWord (pResp.header.retBytes_u);
            m_pData_u = pResp.data_u;
        } else {
            return 16401L;  // no arg-id found
        }

        return 0L;
    }
}
