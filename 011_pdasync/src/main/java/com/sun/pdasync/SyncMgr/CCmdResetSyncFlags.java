/*
 * Builds the same five-byte layout as the record-index reset, but with function ID 39 and at wrap
 * time. The constructor only stores the handle in a CDTDataBase, and each WrapYourself call drops
 * any earlier buffer and rebuilds it.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CCmdResetSyncFlags extends CDTCommandBase
{
    protected CDTDataBase m_DBase = new CDTDataBase();

    public CCmdResetSyncFlags(byte fHandle_u)
    {
        super((byte) 39);

        this.m_DBase.m_FileId_u = fHandle_u;
    }

    public long WrapYourself()
    {
        CSmallArg smallArg = new CSmallArg();
        long retval = 16406L;
        int nMySize = 1;
        // Releasing the previous buffer first means a repeated wrap rebuilds from scratch instead
        // of keeping the old array.
        ClearShipBuffer();

        // nMySize is fixed at 1, so this branch is always taken. The limit matches the one-byte
        // argument size field.
        if (nMySize <= 255)
        {
            this.m_dwShipSize_u = (4 + nMySize);
            smallArg.m_ArgId_u = 32;
            smallArg.m_ArgSize_u = (byte) nMySize;
            this.m_ArgCnt_u = 1;
            this.m_ShipBuffer_u = CmdMakeShipBuffer(this.m_dwShipSize_u);

            if (this.m_ShipBuffer_u != null)
            {
                BufferedBytes pBuff = new BufferedBytes(this.m_ShipBuffer_u);
                pBuff.setByte(this.m_FuncId_u);
                pBuff.increment(1);

                pBuff.setByte(this.m_ArgCnt_u);
                pBuff.increment(1);

                pBuff.setByte(smallArg.m_ArgId_u);
                pBuff.increment(1);

                pBuff.setByte(smallArg.m_ArgSize_u);
                pBuff.increment(1);

                pBuff.setByte(this.m_DBase.m_FileId_u);
                retval = 0L;
            }
        }
        return retval;
    }
}
