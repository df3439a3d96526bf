/*
 * Decodes the call-application reply once the base class, initialised with 0x28, has unwrapped the
 * generic response. UnWrapYourself must run first. It finds argument 0x20 and reads the action
 * code, result code and parameter size into m_Params, converting each from device to host word
 * order. It then checks the parameter size against the argument's contents size. GetRawResultsData
 * scans the same argument again and returns a buffer just past the 6-byte header, but only for a
 * nonzero size with no mismatch. The getters return the decoded header words.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CRespCallApplication extends CDTResponseBase
{
    protected CDTCallAppParams m_Params;

    /**
     * Set when the declared parameter size differs from the size implied by the argument; once
     * true, GetRawResultsData returns null.
     */
    protected boolean m_bBadDeliveryLen = false;

    public CRespCallApplication()
    {
            super(((byte) (0x28)));
            m_Params = new CDTCallAppParams();
    }

    /**
     * Returns 0 on success or when the device reported a remote error (m_Params untouched), 0x4011
     * when argument 0x20 is absent, and otherwise the base unwrap's nonzero code.
     */
    public long UnWrapYourself()
    {
            byte respArgId_u = 0;
            short sizeArgData_u = 0;
            short checkLen_u = 0;
            byte advance_u = 0;
            long retval = 0;
            if((retval = super.UnWrapYourself())  == 0L)
            {
                BufferedBytes pBuff = ScanForRespArgId((byte) 0x20);
                if(m_RemoteErr_u != 0)
                {
                        retval = 0L;
                } else if(pBuff != null)
                {
                        respArgId_u = pBuff.getByte();
                        sizeArgData_u = CalcArgContentsSize(respArgId_u, pBuff.bytes);
                        // Expected payload is the contents size less 6 bytes, taken as three steps
                        // of 2: a contents size of 20 gives 14, and any m_ParamSize_u other than
                        // 14 flags a bad length.
                        checkLen_u = (short)((sizeArgData_u - 2) - 2 - 2);
                        advance_u = (byte)CalcArgWrapperAdvance(respArgId_u);
                        pBuff.increment(advance_u);
                        m_Params.m_ActionCode_u = SyncUtils.dtPilotToHostWord(pBuff.getShort());
                        pBuff.increment(2);
                        m_Params.m_ResultCode_u = SyncUtils.dtPilotToHostWord(pBuff.getShort());
                        pBuff.increment(2);
                        m_Params.m_ParamSize_u = SyncUtils.dtPilotToHostWord(pBuff.getShort());
                        pBuff.increment(2);
                        if(((int) (m_Params.m_ParamSize_u)) != ((int) (checkLen_u)))
                           m_bBadDeliveryLen = true;
                        retval = 0L;
                } else
                {
                        retval = 0x4011L;
                }
            }
            return retval;
    }

    public BufferedBytes GetRawResultsData()
    {
            BufferedBytes pRawRec = null;
            byte respArgId_u = 0;
            byte advance_u = 0;
                // Masking with 0xFFFF reads the size as unsigned, so a word of 0x8000, negative as
                // a short, still counts as present.
                if((((int) (m_Params.m_ParamSize_u)) & 0xFFFF) > 0 && !m_bBadDeliveryLen)
                {
                    pRawRec = ScanForRespArgId((byte) 0x20);
                    if(pRawRec!= null)
                    {
                        respArgId_u = pRawRec.getByte();
                        advance_u = (byte)CalcArgWrapperAdvance(respArgId_u);
                        pRawRec.increment(advance_u);
                        // skip action code, result code and param size
                        advance_u = 6;
                        pRawRec.increment(advance_u);
                    }
                }
            return pRawRec;
    }

    public short GetResultsCode()
    {
            return m_Params.m_ResultCode_u;
    }

    public short GetResultsSize()
    {
            return m_Params.m_ParamSize_u;
    }

    public short GetActionCode()
    {
            return m_Params.m_ActionCode_u;
    }
}
