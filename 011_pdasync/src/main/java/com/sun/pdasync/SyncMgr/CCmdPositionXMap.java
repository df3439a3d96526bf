/*
 * Builds request 49, which positions within an open file handle. Callers set the start offset and
 * read limit through the setters before calling WrapYourself. WrapYourself rebuilds the ship
 * buffer from the current fields on each call. It returns 0 when the buffer is made and 16406
 * otherwise.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdPositionXMap extends CDTCommandBase {

    protected byte  m_FileHandle_u;
    protected short m_FirstOffset_u;
    protected short m_MaxToRead_u;

    public CCmdPositionXMap(byte fHandle_u) {
        super((byte) 49);

        m_FileHandle_u  = fHandle_u;
        m_FirstOffset_u = 0;
        m_MaxToRead_u   = 0;
    }

    public void SetStartingOffset(short start_u) {
        m_FirstOffset_u = start_u;
    }

    public void SetMaxToRead(short maxToRead_u) {
        m_MaxToRead_u = maxToRead_u;
    }

    public long WrapYourself() {
        long retval = 16406L;
        int  nMySize;
        CSmallArg smallArg;

        ClearShipBuffer();
        // The argument is six bytes (handle, flag byte, 2-byte offset and 2-byte limit), so the
        // ship buffer is 10 bytes.
        nMySize = 1 + 1 + 1 + 1 + 2;
        if(nMySize > 255)
        { return retval; }

        m_dwShipSize_u = 4 + nMySize;
        smallArg = new CSmallArg();
        smallArg.m_ArgId_u = 32;
        smallArg.m_ArgSize_u = (byte) nMySize;
        m_ArgCnt_u = 1;
        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

        if(m_ShipBuffer_u != null) {
            BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);
            pBuff.setByte(m_FuncId_u);
            pBuff.increment(1);
            pBuff.setByte(m_ArgCnt_u);
            pBuff.increment(1);
            pBuff.setByte(smallArg.m_ArgId_u);
            pBuff.increment(1);
            pBuff.setByte(smallArg.m_ArgSize_u);
            pBuff.increment(1);
            pBuff.setByte(m_FileHandle_u);
            pBuff.increment(1);

            // A zero offset sets the flag byte to 0x80. Any other offset sends 0, and the offset
            // word below carries the value.
            if(m_FirstOffset_u == 0) {
                pBuff.setByte((byte) 0x80);
            }
            else {
                pBuff.setByte((byte) 0);
            }

            pBuff.increment(1);

            // Both words go through dtHostToPilotWord, so they are sent in the device's byte order
            // rather than the host's.
            short pWord_u = SyncUtils.dtHostToPilotWord(m_FirstOffset_u);
            pBuff.copyShortBytes(pWord_u);

            pWord_u = SyncUtils.dtHostToPilotWord(m_MaxToRead_u);
            pBuff.copyShortBytes(pWord_u);

            retval = 0L;
        }
        return retval;
    }
}
