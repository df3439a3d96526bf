/*
 * Wraps command 30, which writes a block of bytes for a file, behind a one-argument header. The
 * argument holds the file id, a padding byte and a two-byte block size, then the block. The
 * constructor copies the three fields into its own info object, but the block array is shared
 * rather than copied, so later changes to it reach the next WrapYourself. That method returns 0
 * once the buffer is built and 16406 if allocation fails.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdWriteSortBlock extends CDTCommandBase
{
    // ---------------------------------------------------------------------------
    //                                  Data
    // ---------------------------------------------------------------------------
    protected CDTWriteAppInfo m_AppInfo = new CDTWriteAppInfo();

    // ---------------------------------------------------------------------------
    //                                Construction
    // ---------------------------------------------------------------------------
    public CCmdWriteSortBlock(CDTWriteAppInfo rInfo)
    {
        super((byte)30);
        m_AppInfo.m_FileId_u = rInfo.m_FileId_u;
        m_AppInfo.m_BlockSize_u = rInfo.m_BlockSize_u;
        m_AppInfo.m_pBlockBytes_u = rInfo.m_pBlockBytes_u;
    }

    // ---------------------------------------------------------------------------
    //                              Operational Methods
    // ---------------------------------------------------------------------------
    /**
     *  Once created we wrap ourself into the ship buffer.
     */
    @Override
    public long WrapYourself()
    {
        long retval = 16406L;
        CBigArg bigArg = new CBigArg();
        // 4 fixed bytes: file id, a zero byte and the block size word.
        int nMySize = 4;
        ClearShipBuffer();

        // Determine the size of the record that is to be written.
        if (((m_AppInfo.m_BlockSize_u & 0xffff) > 0) && (m_AppInfo.m_pBlockBytes_u != null))
        {
            // A 50-byte block gives an argument of 54 and a ship size of 60.
            nMySize += m_AppInfo.m_BlockSize_u;
        }
        m_ArgCnt_u = 1;
        bigArg.m_ArgId_u = -96;
        bigArg.m_Unused_u = 0;
        bigArg.m_ArgSize_u = (short)nMySize;
        // The six extra bytes are func id, arg count, arg id, unused byte and the argument size
        // word.
        m_dwShipSize_u = (int) (nMySize + 6);

        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null)
        {
            BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

            pBuff.setByte(m_FuncId_u);
            pBuff.increment(1);
            pBuff.setByte(m_ArgCnt_u);
            pBuff.increment(1);
            pBuff.setByte(bigArg.m_ArgId_u);
            pBuff.increment(1);
            pBuff.setByte(bigArg.m_Unused_u);
            pBuff.increment(1);
            int dwAnswer1 = (int)SyncUtils.dtHostToPilotWord(bigArg.m_ArgSize_u);
            pBuff.copyShortBytes((short)dwAnswer1);

            pBuff.setByte(m_AppInfo.m_FileId_u);
            pBuff.increment(1);
            pBuff.setByte((byte)0); // dummy byte
            pBuff.increment();
            int wAnswer = (int)SyncUtils.dtHostToPilotWord(m_AppInfo.m_BlockSize_u);
            pBuff.copyShortBytes((short)wAnswer);
            // Copies exactly m_BlockSize_u bytes of the block, after the size word at offset 8.
            pBuff.copyBytes(m_AppInfo.m_pBlockBytes_u, m_AppInfo.m_BlockSize_u);
            retval = 0L;
        }
        return retval;
    }
}
