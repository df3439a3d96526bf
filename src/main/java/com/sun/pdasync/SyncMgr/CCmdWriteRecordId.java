/*
 * Wraps a record write as command 33. The record's file id, flags, record id, attribute and
 * category go behind a one-argument header in the ship buffer, followed by the record bytes. The
 * record info is held by reference from construction and read, with its flags overwritten, only
 * when WrapYourself runs. WrapYourself returns 0 once the buffer is built and 16406 if allocation
 * fails.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

// ===========================================================================
//                              CCMDWriteRecordId
// ===========================================================================

public class CCmdWriteRecordId extends CDTCommandBase
{
    // -----------------------------------------------------------------------
    //                                  Data
    // -----------------------------------------------------------------------
    protected CDTWriteRecord  m_WriteRecInfo;

    // ---------------------------------------------------------------------------
    //                                Construction
    // ---------------------------------------------------------------------------
    public CCmdWriteRecordId(CDTWriteRecord rWriteRec)
    {
        super((byte)33);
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
        long    retval = 16406L;
        CBigArg bigArg = new CBigArg();
        // 8 fixed bytes: file id, flags, four-byte record id, attribute and category.
        int     nMySize = 8;

        ClearShipBuffer();
        //Determine the size of the record that is to be written.
        if (((m_WriteRecInfo.m_RecSize_u & 0xffff) > 0) && (m_WriteRecInfo.m_pRecBytes_u != null))
        {
            // Record bytes count only when the size, read as unsigned 16 bits, is positive and the
            // array exists. A 100-byte record gives an argument of 108 and a ship size of 114.
            nMySize += (int)m_WriteRecInfo.m_RecSize_u;
        }
        
        // -128 is the high bit, 0x80; it is stored into the caller's record object, not a copy,
        // before being shipped.
        m_WriteRecInfo.m_Flags_u = -128;
        m_ArgCnt_u = 1;
        bigArg.m_ArgId_u = -96;
        bigArg.m_Unused_u = 0;
        bigArg.m_ArgSize_u = (short)nMySize;
        // The six extra bytes are func id, arg count, arg id, unused byte and the two-byte size
        // word.
        m_dwShipSize_u = (int)((nMySize & 0xffff) + 6);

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
            // The record id is converted to the PDA's byte order, as the size word was, before its
            // four bytes are copied.
            int dwRec = (int)SyncUtils.dtHostToPilotDWord(m_WriteRecInfo.m_RecordId_u);
            pBuff.copyIntBytes(dwRec);
            pBuff.setByte(m_WriteRecInfo.m_Attrib_u);
            pBuff.increment(1);
            pBuff.setByte(m_WriteRecInfo.m_CatId_u);
            pBuff.increment(1);

            // Copies the whole record array right after the 8 fixed bytes.
            pBuff.copyBytes(m_WriteRecInfo.m_pRecBytes_u);
            retval = 0L;
        }
        return retval;
    }
}
