/*
 * Builds, entirely in the constructor, a function-40 request with one argument that packs a
 * creator ID, type ID, action code, parameter size, eight reserved zero bytes and the caller's
 * parameter block. Each number is converted by SyncUtils' dtHostToPilot helpers. WrapYourself
 * packs nothing; it only reports the constructor's outcome.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdCallRmtModule extends CDTCommandBase {
    /**
     * Stays 16406 if CmdMakeShipBuffer returns null, becomes 16407 when the size check fails, and
     * is set to 0 only after every field has been written.
     */
    protected long m_WrapReturnVal = 16406L;

    public CCmdCallRmtModule(int dwCreatorID_u, int dwTypeID_u,
                      short wActionCode_u, int dwParamSize_u,
                      Object pParam) {
       super((byte) 40);
        // Counts only the value bytes: creator 4 + type 4 + action 2 + parameter size 4 + reserved
        // 8 = 22, plus the block; e.g. 10 parameter bytes give 32.
        int dwArgSize_u = 22+dwParamSize_u;

        // The argument size is written as a 2-byte word below, so a total above 65535 is refused
        // here and no buffer is built.
        if (22 + dwParamSize_u > 0xFFFF) {  // Spec says 16 bit length
            m_WrapReturnVal = 16407L;

            return;
        }

        // Six more bytes: function ID, argument count and the 4-byte argument header (ID, reserved
        // byte, 16-bit size); e.g. 32 value bytes give 38.
        m_dwShipSize_u = 6 + dwArgSize_u;

        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        if (null != m_ShipBuffer_u) {
            BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

            pBuff.setByte((byte) 40);
            pBuff.increment();

            // ArgCnt
            pBuff.setByte((byte) 0x01); // 1 arg
            pBuff.increment(1);

            // RemoteModuleParam arg header
            pBuff.setByte((byte) 0xA1); // ID: dtRemoteModuleParam
            pBuff.increment(1);
            pBuff.setByte((byte) 0x00); // Reserved1
            pBuff.increment(1);
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord((short)dwArgSize_u));
            pBuff.increment(2);

            // RemoteModuleParam arg values
            pBuff.copyIntBytes(SyncUtils.dtHostToPilotDWord(dwCreatorID_u));
            pBuff.increment(4);
            pBuff.copyIntBytes(SyncUtils.dtHostToPilotDWord(dwTypeID_u));
            pBuff.increment(4);
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(wActionCode_u));
            pBuff.increment(2);
            pBuff.copyIntBytes(SyncUtils.dtHostToPilotDWord(dwParamSize_u));
            pBuff.increment(4);
            pBuff.copyBytesOfLong(0L); // two reserved 32-bit fields
            pBuff.increment(8);

            // pParam is read only when the size is non-zero, so null with size 0 is accepted;
            // otherwise the cast requires a byte[].
            if (0 != dwParamSize_u) {
                pBuff.copyBytes((byte[])pParam, dwParamSize_u);
            }

            m_WrapReturnVal = 0L;
        }
    }

    public long WrapYourself() {
        return m_WrapReturnVal;
    }
}
