/*
 * Holds the user data given to the constructor and, in WrapYourself, builds the 0x11 packet that
 * writes it. Unlike the other writers it uses a small argument (0x20) whose size fits in one byte,
 * so the header is 4 bytes. The argument carries user id, viewer id and last sync PC, the sync
 * date, a modification byte, the name length and the name.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdWriteUserInfo extends CDTCommandBase {
    /**
     * Replaced by a copy of the caller's name in the constructor.
     */
    protected byte[] m_Name = new byte[128];
    protected byte[] m_Passwd = new byte[128];

    protected byte m_NameLen;
    protected byte m_PasswdLen;
    protected CDTDateTime m_LastSyncDate;
    protected int m_LastSyncPC_u;
    protected int m_Id_u;
    protected int m_ViewerId_u;

    // User name, last sync date and last sync PC.
    public CCmdWriteUserInfo(byte[] pName,   // the user name 
                           CDTDateTime rLastDate,  // the last sync date 
                           int lastPC, // the last sync PC 
                           int userId, 
                           int viewerId 
                          ) { 
        super( (byte)0x11 );
        m_LastSyncDate = rLastDate;
        m_LastSyncPC_u = lastPC;
        m_Id_u         = userId;
        m_ViewerId_u   = viewerId;
        m_Name         = (byte[])pName.clone();
        // Counts one byte more than the name; the buffer is freshly zeroed, so that byte is sent
        // as zero.
        m_NameLen      = (byte)(pName.length + 1);
    }

    public long WrapYourself() {
        long retval = 16406L;
        CSmallArg smallArg = new CSmallArg();
        ClearShipBuffer();

        // Three dwords, the sync date, the modification byte, the name length and the name.
        int nMySize = 22 + m_NameLen;

        // There can only be one argument to ship.
        if (nMySize <= 255) 
        {
            // Past 255 the size cannot fit the one-byte field, so no buffer is built and the error
            // is returned. A 10-byte name gives a length of 11, an argument of 33 and a ship size
            // of 37.
            m_ArgCnt_u = 1;
            smallArg.m_ArgId_u = (byte)0x20;
            smallArg.m_ArgSize_u = (byte)nMySize;
            m_dwShipSize_u = 4 + nMySize;
            m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);

            if (m_ShipBuffer_u != null) {
                BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);
                pBuff.setByte(m_FuncId_u);             pBuff.increment(1);   
                pBuff.setByte(m_ArgCnt_u);             pBuff.increment(1);   
                pBuff.setByte(smallArg.m_ArgId_u);     pBuff.increment(1);   
                pBuff.setByte(smallArg.m_ArgSize_u);   pBuff.increment(1);   

                int dwWord = SyncUtils.dtHostToPilotDWord(m_Id_u);
                pBuff.copyIntBytes(dwWord);
                dwWord = SyncUtils.dtHostToPilotDWord(m_ViewerId_u);
                pBuff.copyIntBytes(dwWord);
                dwWord = SyncUtils.dtHostToPilotDWord(m_LastSyncPC_u);
                pBuff.copyIntBytes(dwWord);
                // The date writes itself at the current position; the later bytes follow wherever
                // it leaves the index.
                m_LastSyncDate.setObjAt(pBuff);

                // This is a modification marker.
                byte modByte = -1;
                pBuff.setByte(modByte); 
                pBuff.increment(1);               

                // UserName
                pBuff.setByte(m_NameLen);               
                pBuff.increment(1);               
                pBuff.copyBytes(m_Name, m_Name.length);

                retval = 0L;
            }
        }
        return retval;
    }
}
