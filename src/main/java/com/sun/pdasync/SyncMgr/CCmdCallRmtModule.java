package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdCallRmtModule extends CDTCommandBase {

    /**
     * Stays 16406 unless the constructor finishes the buffer; WrapYourself only reports this
     * value.
     */
    protected long m_WrapReturnVal = 16406L;

    /**
     *  dwCreatorID: Creator ID of the remote module
     *  dwTypeID:    Type ID for the remote module
     *  wActionCode: Policy-dependent operation code used by the remote module
     *  dwParamSize: Size of caller-allocated space for the parameter block
     *  pParam:      Pointer to the parameter block
     *
     */
    public CCmdCallRmtModule(int dwCreatorID_u, int dwTypeID_u, short wActionCode_u, int dwParamSize_u, Object pParam) {
        super((byte) 40);

        int  nMySize;
        short  dwArgSize_u;

        // The 22 fixed bytes are creator id 4, type id 4, action code 2, parameter size 4 and 8
        // zero bytes.
        dwArgSize_u = (short) (22 + dwParamSize_u);

        // Param size cannot exceed unsigned short value.
        if( (dwParamSize_u & 0xFFFFFFFFL) + 22 > 0xFFFF )
        {
            // An oversized parameter block leaves no ship buffer, so WrapYourself returns this
            // code and nothing is sent.
            m_WrapReturnVal = 16407L;
            return;
        }
        // The argument is preceded by 4 bytes: argument id, unused byte and 2-byte size. The ship
        // size then adds function id and argument count. For 10 parameter bytes this gives
        // argument 32, nMySize 36 and ship size 38.
        nMySize = 4 + (dwArgSize_u & 0xFFFF);
        m_dwShipSize_u = 2 + nMySize;
        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u == null)
            return;

        BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);
        pBuff.setByte((byte) 40);
        pBuff.increment();
        pBuff.setByte((byte) 1);
        pBuff.increment(1);
        pBuff.setByte((byte) 0xA1);
        pBuff.increment(1);
        pBuff.setByte((byte) 0);
        pBuff.increment(1);
        pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(dwArgSize_u));
        pBuff.copyIntBytes(SyncUtils.dtHostToPilotDWord(dwCreatorID_u));
        pBuff.copyIntBytes(SyncUtils.dtHostToPilotDWord(dwTypeID_u));
        pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(wActionCode_u));
        pBuff.copyIntBytes(SyncUtils.dtHostToPilotDWord(dwParamSize_u));
        // These are the 8 zero bytes counted in the 22 fixed bytes.
        pBuff.copyBytesOfLong(0l);
        // When the size is not zero, pParam must be a byte array holding at least dwParamSize_u
        // bytes.
        if (dwParamSize_u != 0)
            pBuff.copyBytes((byte[]) pParam, dwParamSize_u);
        m_WrapReturnVal = 0L;
     }

    @Override
    public long WrapYourself() { return m_WrapReturnVal; }

}
