/*
 * Builds, entirely in the constructor, the 0x37 packet that writes network sync settings: a 6-byte
 * header, then one 0xa0 argument whose 24-byte fixed part holds two presence bytes, 16 reserved
 * bytes and three 2-byte sizes, followed by the host name, address and subnet mask. Each field is
 * included only when its flag is nonzero, and its presence bit is then set. WrapYourself just
 * reports whether the buffer was built.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdWriteNetSyncInfo extends CDTCommandBase {
    public CCmdWriteNetSyncInfo(
        byte     as_lanSync,           // ON/OFF     
        byte     as_modLanSync,        // Flag       
        byte[]   as_hostName,          // Hostname   
        byte     as_modHostName,       // Flag       
        byte[]   as_hostAddress,       // Host address
        byte     as_modHostAddress,    // Flag       
        byte[]  as_hostSubnetMask,     // Host subnet mask
        byte     as_modHostSubnetMask  // Flag       
    ) {
        super ( (byte)0x37 );
        // Each size is the array length plus one, or zero when its flag is zero; a 3-byte name
        // gives 4.
        short hostNameSize = (short)(as_modHostName != 0 ? as_hostName.length+1 : 0);
        short hostAddrSize = (short)(as_modHostAddress != 0 ? as_hostAddress.length+1 : 0);
        short hostMaskSize = (short)(as_modHostSubnetMask != 0 ? as_hostSubnetMask.length+1 : 0);

        // The argument size is the 24 fixed bytes plus the field sizes; with only that name set it
        // is 28, so the ship size is 34.
        short nArgSize = (short)(24 + hostNameSize + hostAddrSize + hostMaskSize);

        m_dwShipSize_u = 6 + nArgSize;
        m_ShipBuffer_u =  CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null) {

            short size;
            int index;
            BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

            index = pBuff.index();
            // link packet header
            pBuff.setByte(index, (byte)0x37); ++index;               // Function ID
            pBuff.setByte(index, (byte)0x01); ++index;               // No of Arguments
            pBuff.setByte(index, (byte)0xa0); ++index;               // Present ID
            pBuff.setByte(index, (byte)0x00); ++index;               // Unused
            pBuff.setIndex(index);                                   // Move to an 2 byte memory address
            size =  SyncUtils.dtHostToPilotWord(nArgSize);
            pBuff.copyShortBytes(size); 
            index += 2;
            // band presence
            int presence = index;
            pBuff.setIndex(index);
            pBuff.setByte(index, (byte)0x00); ++index;
            pBuff.setByte(index, (byte)0x00); ++index;

            //LAN SYNC FLAG

            if (as_modLanSync != 0) {
                // Steps back to the first presence byte, which is where the buffer position was
                // left, so getByte reads that byte before 0x80 is ORed in; the LAN value goes in
                // the second byte.
                index -=2;
                pBuff.setByte(index, (byte)(pBuff.getByte() | 0xffffff80));
                ++index;
                pBuff.setByte(index, as_lanSync); ++index;   

            }
            // Whether or not the LAN branch ran, index ends at presence + 18, the host name size
            // slot.
            index += 16;

            // Host Name Length

            pBuff.setIndex(index);
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(hostNameSize)); 
            index +=2;


            if (as_modHostName != 0) {
              // Rewinds to set the 0x40 bit, then jumps to presence + 24, where the data area
              // begins.
              index = presence;
              pBuff.setIndex(index);
              pBuff.setByte(index, (byte)(pBuff.getByte() | 0x40)); 
              index += (24);
              pBuff.setIndex(index);
              pBuff.copyBytes(as_hostName, hostNameSize);   
            }
             // Recomputed because the name branch moved index; the address size slot is at
             // presence + 20.
             index = presence + 2 + 16 + 2;
            // Host Address Size

            pBuff.setIndex(index);
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(hostAddrSize)); 


            if (as_modHostAddress != 0) {
              pBuff.setIndex(presence);
              pBuff.setByte(presence, (byte)(pBuff.getByte() |  0x20));
              // The address follows the name, so its offset includes hostNameSize, which is zero
              // when no name is sent.
              index = presence + 24 + hostNameSize;
              pBuff.setIndex(index);
              pBuff.copyBytes(as_hostAddress, hostAddrSize);
            }
            index = presence + 2 + 16 + 4;
            // Host Subnet Mask Size

            pBuff.setIndex(index);
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(hostMaskSize)); 

        
            if (as_modHostSubnetMask != 0) {
              pBuff.setIndex(presence);
              pBuff.setByte(presence, (byte)(pBuff.getByte() | 0x10)); 
              index = presence + (24 + hostNameSize + hostAddrSize);             
              pBuff.setIndex(index);
              pBuff.copyBytes(as_hostSubnetMask, hostMaskSize); 
            }

            // sync PC id 

            pBuff.setIndex(pBuff.index() + 2);
            pBuff.copyBytesOfLong( 0L); 
            pBuff.increment(8);
            pBuff.copyBytesOfLong( 0L);

            // WrapYourself returns this value; it stays 16406 when no buffer was made.
            m_WrapReturnVal = 0L; 
        }
    }

    // Returns an error unless the constructor built the ship buffer
    protected long m_WrapReturnVal = 16406L;
    public long WrapYourself() {
        return m_WrapReturnVal;
    }
}
