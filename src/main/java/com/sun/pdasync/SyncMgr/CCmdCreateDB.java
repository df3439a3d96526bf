/*
 * Builds a function-24 request that creates a database. The constructor clones the CDTCreateDB and
 * separately clones its name array, so this command holds its own name bytes. WrapYourself packs
 * one small argument (ID 32): creator and type as converted 4-byte values, card number, an unused
 * zero byte, flags and version as converted words, then the name. It returns 0 when packed, or
 * 16406 if no buffer was made.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdCreateDB extends CDTCommandBase {
    protected CDTCreateDB m_CreateDb;

    public CCmdCreateDB(CDTCreateDB rStats) {
       super((byte) 24);

        m_CreateDb = (CDTCreateDB)rStats.clone();
        m_CreateDb.m_Name = (byte[])rStats.m_Name.clone();
    }

    public long WrapYourself() {

        long retval = 16406L;
        byte  unused_u = 0;
        BufferedBytes pBuff;
        int           nMySize;

        ClearShipBuffer();

        nMySize = m_CreateDb.m_Name.length + 1; // size of name + its 0 at end

        // 14 fixed bytes: creator 4 + type 4 + card 1 + unused 1 + flags 2 + version 2; e.g. a
        // 9-byte name gives 24.
        nMySize += 14;

        // 4 header bytes: function ID, argument count, argument ID and size; e.g. 24 gives 28.
        m_dwShipSize_u = 4 + nMySize;
        CSmallArg smallArg = new CSmallArg();
        smallArg.m_ArgId_u = 32;
        // The size field is one byte, so totals above 255 wrap in this cast.
        smallArg.m_ArgSize_u = (byte)nMySize;
        m_ArgCnt_u = 1;

        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

        if (null != m_ShipBuffer_u) {
            pBuff = new BufferedBytes(m_ShipBuffer_u);

            pBuff.setByte(m_FuncId_u);
            pBuff.increment(1);
            pBuff.setByte(m_ArgCnt_u);
            pBuff.increment(1);

            // CDTCreateDB arg
            pBuff.setByte(smallArg.m_ArgId_u);
            pBuff.increment(1);
            pBuff.setByte(smallArg.m_ArgSize_u);
            pBuff.increment(1);

            int dwWord_u;
            dwWord_u = SyncUtils.dtHostToPilotDWord(m_CreateDb.m_Creator_u);
            pBuff.copyIntBytes(dwWord_u);

            dwWord_u = SyncUtils.dtHostToPilotDWord(m_CreateDb.m_Type_u);
            pBuff.copyIntBytes(dwWord_u);

            pBuff.setByte(m_CreateDb.m_CardNo_u);
            pBuff.increment(1);
            pBuff.setByte(unused_u);
            pBuff.increment(1);

            short wAnswer_u = (short)SyncUtils.dtHostToPilotWord(m_CreateDb.m_Flags_u);
            pBuff.copyShortBytes(wAnswer_u);

            wAnswer_u = (short)SyncUtils.dtHostToPilotWord(m_CreateDb.m_Version_u);
            pBuff.copyShortBytes(wAnswer_u);

            // name of new DB
            pBuff.copyBytes(m_CreateDb.m_Name,m_CreateDb.m_Name.length);

            retval = 0L;
        }

        return retval;
    }
}
