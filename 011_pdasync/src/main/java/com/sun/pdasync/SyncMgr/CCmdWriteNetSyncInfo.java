/*
 * Builds a network-sync settings write at construction: a six-byte header, a 24-byte fixed block,
 * then the included strings in name, address, mask order. Each string goes in only when its modify
 * flag is nonzero, as its bytes plus a zero terminator, and sets its own bit in a shared flags
 * byte at offset 6. WrapYourself reports 0 if the buffer was allocated, else 16406.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdWriteNetSyncInfo extends CDTCommandBase
{
    protected long m_WrapReturnVal = 16406L;

    public CCmdWriteNetSyncInfo(byte bLanSyncOn_u, byte bModLanSyncStatus_u, byte[] pcHostName, byte bModHostName_u, byte[] pcHostAddr, byte bModHostAddr_u, byte[] pcHostMask, byte bModHostMask_u)
    {
        super((byte) 55);
        // A string array is dereferenced only when its modify flag is nonzero, so a null array is
        // accepted while its flag is zero.
        short hostNameSize_u = (short) (bModHostName_u != 0 ? (pcHostName.length + 1) * 1 : 0);
        short hostAddrSize_u = (short) (bModHostAddr_u != 0 ? (pcHostAddr.length + 1) * 1 : 0);
        short hostMaskSize_u = (short) (bModHostMask_u != 0 ? (pcHostMask.length + 1) * 1 : 0);
        // The 24 fixed bytes are the flags byte, the LAN sync byte, 16 zero bytes and three
        // two-byte sizes.
        short nArgSize_u = (short) (24 + hostNameSize_u + hostAddrSize_u + hostMaskSize_u);

        this.m_dwShipSize_u = (6 + nArgSize_u);
        this.m_ShipBuffer_u = CmdMakeShipBuffer(this.m_dwShipSize_u);

        if (this.m_ShipBuffer_u != null)
        {
            BufferedBytes pBuff = new BufferedBytes(this.m_ShipBuffer_u);
            int index = pBuff.index();

            pBuff.setByte(index, (byte) 55);
            index++;

            pBuff.setByte(index, (byte) 1);
            index++;

            pBuff.setIndex(index);
            pBuff.setByte(index, (byte) -96);
            index++;

            pBuff.setByte(index, (byte) 0);
            index++;

            short size_u = SyncUtils.dtHostToPilotWord(nArgSize_u);
            pBuff.copyShortBytes(size_u);
            index += 2;

            pBuff.setIndex(index);
            pBuff.setByte(index, (byte) 0);
            index++;

            pBuff.setByte(index, (byte) 0);
            index++;

            // Bit 0x80 in the flags byte at offset 6 marks the LAN sync status as changed. The
            // next byte, at offset 7, carries bLanSyncOn_u.
            if (bModLanSyncStatus_u != 0)
            {
                index -= 2;
                pBuff.setByte(index, (byte) (pBuff.getByte() | 0xFFFFFF80));
                index++;

                pBuff.setByte(index, bLanSyncOn_u);
                index++;
            }

            // Skipping 16 bytes reaches offset 24, where the three string sizes go at 24, 26 and
            // 28. The 16 bytes at offsets 8 to 23 are then zeroed as two 8-byte longs.
            index += 16;
            pBuff.setIndex(index);

            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(hostNameSize_u));

            pBuff.setIndex(index + 2);
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(hostAddrSize_u));

            pBuff.setIndex(index + 4);
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(hostMaskSize_u));

            pBuff.setIndex(index - 16);
            pBuff.copyBytesOfLong(0L);

            pBuff.setIndex(index - 8);
            pBuff.copyBytesOfLong(0L);

            // The strings start at offset 30, just past the three sizes.
            index += 6;

            if (bModHostName_u != 0)
            {
                pBuff.setIndex(index - 24);
                pBuff.setByte(index - 24, (byte) (pBuff.getByte() | 0x40));

                pBuff.setIndex(index);
                pBuff.copyBytes(pcHostName, pcHostName.length);
                pBuff.setByte(index + pcHostName.length, (byte) 0);
                index += hostNameSize_u;
            }

            if (bModHostAddr_u != 0)
            {
                // After the name, index is 30 plus hostNameSize, so subtracting 24 and
                // hostNameSize lands on offset 6 again. With a 3-byte name, index is 34 and 34 -
                // 24 - 4 = 6.
                pBuff.setIndex(index - 24 - hostNameSize_u);
                pBuff.setByte(index - 24 - hostNameSize_u, (byte) (pBuff.getByte() | 0x20));

                pBuff.setIndex(index);
                pBuff.copyBytes(pcHostAddr, pcHostAddr.length);
                pBuff.setByte(index + pcHostAddr.length, (byte) 0);
                index += hostAddrSize_u;
            }

            if (bModHostMask_u != 0)
            {
                pBuff.setIndex(index - 24 - hostNameSize_u - hostAddrSize_u);
                pBuff.setByte(index - 24 - hostNameSize_u - hostAddrSize_u, (byte) (pBuff.getByte() | 0x10));

                pBuff.setIndex(index);
                pBuff.copyBytes(pcHostMask, pcHostMask.length);
                pBuff.setByte(index + pcHostMask.length, (byte) 0);
                index += hostMaskSize_u;
            }

            this.m_WrapReturnVal = 0L;
        }
    }

    public long WrapYourself() { return this.m_WrapReturnVal; }
}
