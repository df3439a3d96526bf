/*
 * Builds, in the constructor, the ship buffer for command 55, which writes network sync settings.
 * The buffer holds a two-byte command header, then a four-byte argument header with a size word in
 * pilot byte order. After that come 24 fixed bytes and whichever of host name, address and mask
 * are marked modified. WrapYourself only reports whether that buffer was allocated.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdWriteNetSyncInfo extends CDTCommandBase
{
    /**
     * Stays 16406 when CmdMakeShipBuffer returns null, and the constructor sets it to 0 once every
     * field is written.
     */
    protected long m_WrapReturnVal = 16406L;

    public CCmdWriteNetSyncInfo(
        byte           bLanSyncOn_u,
        byte           bModLanSyncStatus_u,
        byte[]         pcHostName,
        byte           bModHostName_u,
        byte[]         pcHostAddr,
        byte           bModHostAddr_u,
        byte[]         pcHostMask,
        byte           bModHostMask_u)
    {
        super((byte)55);

        // A string takes its length plus one byte only when its modify flag is nonzero; a 5-byte
        // host name marked modified takes 6.
        short hostNameSize_u = (short)(bModHostName_u == 0 ? 0 : ((pcHostName.length + 1) * 1));
        short hostAddrSize_u = (short)(bModHostAddr_u == 0 ? 0 : ((pcHostAddr.length + 1) * 1));
        short hostMaskSize_u = (short)(bModHostMask_u == 0 ? 0 : ((pcHostMask.length + 1) * 1));

        // The argument is 24 fixed bytes plus the strings. With only that name it is 30 bytes, and
        // the ship size is 36, the extra 6 being the command and argument headers.
        short   nArgSize_u   = (short)(24 + hostNameSize_u + hostAddrSize_u + hostMaskSize_u);
        this.m_dwShipSize_u  = nArgSize_u + 6;

        // Allocate our buffer
        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null)
        {
            BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);
            int index;

            pBuff.setByte(index = pBuff.index(), (byte)55);
            pBuff.setByte(index += 1, (byte)1);

            pBuff.setIndex(index += 1);

            pBuff.setByte(index, (byte)-96);
            pBuff.setByte(index += 1, (byte)0);
            index += 1;
            short size_u = SyncUtils.dtHostToPilotWord(nArgSize_u);
            pBuff.setIndex(index);
            pBuff.copyShortBytes(size_u);
            index += 2;

            pBuff.setIndex(index);
            int argStart = index;
            // Two flag bytes, cleared
            pBuff.setByte(index, (byte)0x00);
            pBuff.setByte(index += 1, (byte)0x00);
            index += 1;

            //Make sure we enable or disable LanSync if the user says so
            if ( bModLanSyncStatus_u != 0) {
              // Steps back to the first flag byte and ORs in the high bit, reading it through the
              // cursor still at argStart; the second flag byte takes the on/off value.
              index = index - 2;
              pBuff.setByte(index , (byte)(pBuff.getByte() | 0xffffff80));
              pBuff.setByte(index += 1 , bLanSyncOn_u);
              index += 1;
            }
            // Skips the 16 bytes that are zeroed at the end, to reach the host name size word at
            // argStart+18.
            index += 16;
            
            pBuff.setIndex(index);        
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(hostNameSize_u));
            
            index += 2;     

            if (bModHostName_u != 0)
            {
                // The cursor must sit at argStart so getByte reads the flag byte being ORed; bit
                // 0x40 marks the name, which is copied just after the 24 fixed bytes.
                pBuff.setIndex(argStart);
                // mark the host name as modified
                pBuff.setByte(argStart, (byte)(pBuff.getByte() | 0x40));
                pBuff.setIndex(argStart + 24);
                pBuff.copyBytes(pcHostName, pcHostName.length);
            }
            // Size words sit at argStart+18, +20 and +22. Each string follows the ones before it,
            // so the address starts at 24 plus the name's size.
            index = argStart + 2 + 16 + 2;
            pBuff.setIndex(index);
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(hostAddrSize_u));

            if (bModHostAddr_u != 0)
            {
              pBuff.setIndex(argStart);
              pBuff.setByte(argStart, (byte)(pBuff.getByte() | 0x20));
              pBuff.setIndex(argStart + 24 + hostNameSize_u);
              pBuff.copyBytes(pcHostAddr, pcHostAddr.length);
            }
            index = argStart + 2 + 16 + 4;
            pBuff.setIndex(index);
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(hostMaskSize_u));

            if (bModHostMask_u != 0)
            {
              pBuff.setIndex(argStart);
              pBuff.setByte(argStart, (byte)(pBuff.getByte() | 0x10));
              pBuff.setIndex(argStart + 24 + hostNameSize_u + hostAddrSize_u);
              pBuff.copyBytes(pcHostMask, pcHostMask.length);
            }

            // Here we set various random non-used fields.
            pBuff.setIndex(argStart+2);
            // Two zero longs cover argStart+2 through argStart+17, between the flag bytes and the
            // size words.
            pBuff.copyBytesOfLong(0);

            pBuff.copyBytesOfLong(0);

            m_WrapReturnVal = 0L;
        }
    }

    // ---------------------------------------------------------------------------
    //                              Operational Methods
    // ---------------------------------------------------------------------------
    /**
     *  Returns the result of building the ship buffer in the constructor.
     */
    @Override
    public long WrapYourself()
    {
        return m_WrapReturnVal;
    }
}
