/*
 * Builds a function-43 request whose only argument is a database handle. The constructor keeps the
 * handle. WrapYourself rebuilds the buffer on each call: 4 header bytes plus the handle byte, 5 in
 * all. It returns 0 when packed, or 16406 if no buffer was made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CCmdDBRecordCount extends CDTCommandBase {
    protected byte m_fHandle_u;

    public CCmdDBRecordCount(byte fHandle_u) {
       super((byte) 43);

        m_fHandle_u = fHandle_u;
    }

    public long WrapYourself() {

        long retval = 16406L;
        BufferedBytes pBuff;
        int           nMySize;

        ClearShipBuffer();

        nMySize = 1; // size of DBID

        // Guards the one-byte size field's limit; with a fixed size of 1 the test always passes.
        if (nMySize <= 0xff) {
            // 4 = function ID, argument count, argument ID and argument size.
            m_dwShipSize_u = 4 + nMySize;
            CSmallArg smallArg = new CSmallArg();
            smallArg.m_ArgId_u = 32;
            smallArg.m_ArgSize_u = (byte)nMySize;
            m_ArgCnt_u = 1;

            m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

            if (null != m_ShipBuffer_u) {
                pBuff = new BufferedBytes(m_ShipBuffer_u);

                pBuff.setByte(m_FuncId_u);
                pBuff.increment(1);
                pBuff.setByte(m_ArgCnt_u);
                pBuff.increment(1);

                // Req Arg
                pBuff.setByte(smallArg.m_ArgId_u);
                pBuff.increment(1);
                pBuff.setByte(smallArg.m_ArgSize_u);
                pBuff.increment(1);

                // actual data
                pBuff.setByte(m_fHandle_u);

               retval = 0L;
            }
        }

        return retval;
    }
}
