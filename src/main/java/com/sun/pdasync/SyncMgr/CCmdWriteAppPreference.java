package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 * Builds the packet in the constructor. WrapYourself only reports whether that worked.
 */
public class CCmdWriteAppPreference extends CDTCommandBase {
    public CCmdWriteAppPreference(
        short[] version,      // Version of the dlp            
        int as_sCreatorID,    // Application's creator ID      
        short as_sPrefID,     // application preference ID     
        short as_sSize,       // size of the buffer            
        byte[] as_pBuff,      // Buffer of bytes               
        boolean as_bToBackedUp ) {
        super ( (byte)0x35 );

        // 12 fixed bytes: 4-byte creator, 2-byte preference id, 2-byte version, 2-byte size, a
        // backup flag and a zero pad byte. Example: a 40-byte preference gives 52, and 58 bytes
        // ship.
        short nArgSize = (short)(12 + as_sSize);
        m_dwShipSize_u = 6 + nArgSize;
        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null) {
            BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);

            // link packet header
            pBuff.setByte( (byte)0x35); pBuff.increment();                 // Function ID
            pBuff.setByte( (byte)0x01); pBuff.increment();                 // No of Arguments
            pBuff.setByte( (byte)0xa0); pBuff.increment();                 // Present ID
            pBuff.setByte( (byte)0x00); pBuff.increment();                 // Unused
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(nArgSize) );  // Present Size

            // band presence
            pBuff.copyIntBytes(SyncUtils.dtHostToPilotDWord(as_sCreatorID));
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(as_sPrefID));
            // Only the first version entry is sent.
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(version[0]));
            pBuff.copyShortBytes(SyncUtils.dtHostToPilotWord(as_sSize)); 
            // 0x80 marks the preference to be backed up.
            pBuff.setByte( as_bToBackedUp ? (byte)0x80 : (byte)0x0);
            pBuff.increment(1);
            pBuff.setByte( (byte)0x0 );
            pBuff.increment();

            pBuff.copyBytes(as_pBuff,as_sSize);
            // Field initializers run before this body, so this 0 stays.
            m_WrapReturnVal = 0L;
        }
    }
    protected long m_WrapReturnVal = 16406L;

    // Returns an error unless the constructor built the ship buffer
    public long WrapYourself() {
        return m_WrapReturnVal;
    }
}
