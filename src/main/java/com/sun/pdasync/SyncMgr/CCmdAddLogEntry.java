/*
 * Sends a text entry with function 42. The constructor only keeps the text and its length.
 * WrapYourself clears the ship buffer and builds a new one: function ID, one big argument header
 * (ID, unused byte, 16-bit size), then the text. It returns 0 when packed, or 16406 if no buffer
 * was made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdAddLogEntry extends CDTCommandBase {
    protected byte[]  m_pText;
    protected short   m_Length;

    public CCmdAddLogEntry(byte[] pText,short wLen) {
       super((byte) 42);

        // An empty array stores nothing, leaving m_pText null and m_Length 0; a null array throws
        // here.
        if (pText.length > 0) {
            m_pText = pText;
            // wLen is kept as given, separate from pText.length, and decides how many bytes are
            // copied.
            m_Length = wLen;
        }
    }

    public long WrapYourself() {

        long retval = 16406L;
        CBigArg		bigArg = new CBigArg();
        int			nMySize;

        ClearShipBuffer();

        nMySize = m_Length;
        if (SyncUtils.SyncGetHHOSVersion(0) > 2)
           nMySize += 1;        // newer handheld OS versions count one extra byte in the argument size

        m_ArgCnt_u = 1;
        bigArg.m_ArgId_u = -96;
        bigArg.m_Unused_u = 0;
        bigArg.m_ArgSize_u = (short)nMySize;

        // Uses m_Length + 1 whatever the OS version, while the header size may be one larger; e.g.
        // 20 text bytes ship as 27.
        m_dwShipSize_u = 6 + m_Length + 1;

        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null) {
            BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

            pBuff.setByte(m_FuncId_u);
            pBuff.increment(1);
            pBuff.setByte(m_ArgCnt_u);
            pBuff.increment(1);

            // Req Arg
            pBuff.setByte(bigArg.m_ArgId_u);
            pBuff.increment(1);
            pBuff.setByte(bigArg.m_Unused_u);
            pBuff.increment(1);

            short wAnswer_u = (short)SyncUtils.dtHostToPilotWord(bigArg.m_ArgSize_u);
            pBuff.copyShortBytes(wAnswer_u);

            pBuff.copyBytes(m_pText,m_Length);

            retval = 0L;
        }

        return retval;
    }
}
