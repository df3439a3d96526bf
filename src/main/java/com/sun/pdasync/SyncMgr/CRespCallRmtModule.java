package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CRespCallRmtModule extends CDTResponseBase
{
    protected int m_dwResultCode_u;
    protected int m_dwResultSize_u;
    BufferedBytes m_pResultData;

    public CRespCallRmtModule()
    {
        super( (byte)40 );
        m_dwResultCode_u = 0;
        m_dwResultSize_u = 0;
        m_pResultData = null;
    }

    /**
     * Copies the result code and size into element 0 of each array. ppResultData is repointed only
     * when result data was kept; otherwise the caller's buffer is left as it was. Returns the
     * remote error code, 0 when there is none.
     */
    short GetCallResult( int[] pdwResultCode_u, int[] pdwResultSize_u, BufferedBytes ppResultData )
    {
        pdwResultCode_u[0] = m_dwResultCode_u;
        pdwResultSize_u[0] = m_dwResultSize_u;
        if (m_pResultData != null) {
            ppResultData.setBuffer(m_pResultData.bytes);
            ppResultData.setIndex(m_pResultData.index());
        }
        return m_RemoteErr_u;
    }

    /**
     * A remote error returns 0 with the results untouched. A missing 0x20 argument returns 16401.
     */
    public long UnWrapYourself()
    {
        BufferedBytes   pArg;
        short[]         dataSize_u = new short[1];
        long            retval;

        dataSize_u[0] = 0;
        // use base class to unwrap all
        if ((retval = super.UnWrapYourself()) != 0L) {
            return retval;
        }

        /**
        If the DLP result code is a remote error, this function and its kids
        will not have anything valid to interpret, so it won't.  The caller will have to decide
        what to do with this.
        */
        if (m_RemoteErr_u != 0) {
            return 0L;
        }

        if ((pArg = FindRespArg ( (byte)32, dataSize_u )) != null) {
            DlpCallAppRespType pResp = new DlpCallAppRespType();

            pResp.getObjAt( pArg );

            m_dwResultCode_u = SyncUtils.dtPilotToHostDWord( pResp.hdr.dwResultCode_u );
            m_dwResultSize_u = SyncUtils.dtPilotToHostDWord( pResp.hdr.dwResultSize_u );
            // Result data is kept only for a nonzero result size.
            m_pResultData = (m_dwResultSize_u != 0) ? pResp.resultData : null;
        }
        else {
            return 16401L;
        }
        return 0L;
    }
};
