/*
 * Wraps a resource write as command 36 behind a one-argument header in the ship buffer. The
 * argument holds file id, flags, a four-byte resource type, a two-byte resource id and a two-byte
 * size, then the resource bytes. The resource info is held by reference and read only when
 * WrapYourself runs. That method returns 0 once the buffer is built and 16406 if allocation fails.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

// ===========================================================================
//                          CCMDWriteResourceRecord
// ===========================================================================

public class CCmdWriteResourceRecord extends CDTCommandBase
{
    // -----------------------------------------------------------------------
    //                                  Data
    // -----------------------------------------------------------------------

    protected CDTWriteResourceRecord  m_WriteRecInfo;

    // ---------------------------------------------------------------------------
    //                                Construction
    // ---------------------------------------------------------------------------
    public CCmdWriteResourceRecord(CDTWriteResourceRecord rWriteRec)
    {
        super((byte)36);
        m_WriteRecInfo = rWriteRec;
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
        // 10 fixed bytes: file id, flags, type (4), id (2) and size (2).
        int nMySize = 10;
        ClearShipBuffer();

        //Determine the size of the record that is to be written.
        if (((m_WriteRecInfo.m_RecSize_u & 0xffff) > 0) && (m_WriteRecInfo.m_pRecBytes_u != null))
        {
            // Masking reads the size as unsigned, so a 16-bit pattern of 0xFFFF counts as 65535. A
            // 200-byte resource gives an argument of 210 and a ship size of 216.
            nMySize += 0xffff & m_WriteRecInfo.m_RecSize_u;
        }
        m_ArgCnt_u = 1;
        bigArg.m_ArgId_u = -96;
        bigArg.m_Unused_u = 0;
        // The argument size word holds 16 bits; the cast keeps only the low 16 bits of nMySize.
        bigArg.m_ArgSize_u = (short)(nMySize);
        m_dwShipSize_u = (nMySize) + 6;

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
            short wAnswer = (short)SyncUtils.dtHostToPilotWord(bigArg.m_ArgSize_u);
            pBuff.copyShortBytes(wAnswer);
            pBuff.setByte(m_WriteRecInfo.m_FileId_u);
            pBuff.increment(1);
            pBuff.setByte(m_WriteRecInfo.m_Flags_u);
            pBuff.increment(1);
            // Type, id and size are each converted to the PDA's byte order before their bytes are
            // copied.
            int dwRec= (int)SyncUtils.dtHostToPilotDWord(m_WriteRecInfo.m_ResourceType_u);
            pBuff.copyIntBytes(dwRec);

            wAnswer = (short)SyncUtils.dtHostToPilotWord(m_WriteRecInfo.m_ResourceId_u);
            pBuff.copyShortBytes(wAnswer);
            wAnswer = (short)SyncUtils.dtHostToPilotWord(m_WriteRecInfo.m_RecSize_u);
            pBuff.copyShortBytes(wAnswer);
            // The whole resource array follows the size word at offset 16 of the buffer.
            pBuff.copyBytes(m_WriteRecInfo.m_pRecBytes_u);

            retval = 0L;
        }
        return retval;
    }
}
