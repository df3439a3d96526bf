package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 * Command with function id 17 that sends the user id, viewer id, last sync PC id, sync date,
 * modification flags and name in one small argument.
 */
public class CCmdWriteUserInfo extends CDTCommandBase
{
    // ---------------------------------------------------------------------------
    //                                  Data
    // ---------------------------------------------------------------------------

    protected int      m_Id_u;             // Data to write: UserId
    protected int      m_ViewerId_u;       // Data to write: Viewer ID
    protected int      m_LastSyncPC_u;     // Data to write: Last sync PC ID
    protected CDTDateTime m_LastSyncDate;     // Data to write: Date of last sync
    protected byte[]   m_Name = new byte[128];// Data to write: User names
    protected byte     m_NameLen;          // Data to write: length of the name
    protected byte[]   m_Passwd = new byte[128];// Data to write: password
    protected byte     m_PasswdLen;        // Data to write: length of the password

    // ---------------------------------------------------------------------------
    //                                Construction
    // ---------------------------------------------------------------------------
    public CCmdWriteUserInfo(byte[]         pName,
                          CDTDateTime  rLastDate,
                          int          lastPC_u,
                          int          userId_u,
                          int          viewerId_u)
    {
        super((byte)17);
        m_LastSyncDate = rLastDate;
        m_LastSyncPC_u = lastPC_u;
        m_Id_u = userId_u;
        m_ViewerId_u = viewerId_u;
        // The copy keeps later changes to the caller's array out of what is shipped. A null name
        // throws here.
        m_Name = pName.clone();//need to explicitly copy the content of the name
        // The length is one more than the array, so the argument reserves a byte past the copied
        // name. It is a signed byte.
        m_NameLen = (byte)(pName.length + 1);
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
        CSmallArg smallArg = new CSmallArg();
        ClearShipBuffer();
        // 12 bytes for the three 4-byte ids, 8 for the date, 1 for the modification flags and 1
        // for the name length.
        int nMySize = (int)( 12 + 8 + 1 + 1 +
                          m_NameLen);

        // A small argument stores its size in one byte, so anything over 255 returns the error
        // code without building a buffer.
        if (nMySize > 255)
            return retval;

        m_ArgCnt_u = 1;
        smallArg.m_ArgId_u = 32;
        smallArg.m_ArgSize_u = (byte)nMySize;
        // The small-argument header is 4 bytes: function id, argument count, argument id and a
        // 1-byte size. A 10-byte name gives length 11, argument 33 and ship size 37.
        m_dwShipSize_u = nMySize + 4;

        m_ShipBuffer_u = CmdMakeShipBuffer(m_dwShipSize_u);
        if (m_ShipBuffer_u != null)
        {
            int dwWord_u;
            byte modByte_u;
            BufferedBytes pBuff = new BufferedBytes(m_ShipBuffer_u);
            pBuff.setByte(m_FuncId_u);
            pBuff.increment(1);
            pBuff.setByte(m_ArgCnt_u);
            pBuff.increment(1);
            pBuff.setByte(smallArg.m_ArgId_u);
            pBuff.increment(1);
            pBuff.setByte(smallArg.m_ArgSize_u);
            pBuff.increment(1);
            dwWord_u = SyncUtils.dtHostToPilotDWord(m_Id_u);
            pBuff.copyIntBytes(dwWord_u);
            dwWord_u = SyncUtils.dtHostToPilotDWord(m_ViewerId_u);
            pBuff.copyIntBytes(dwWord_u);
            dwWord_u = SyncUtils.dtHostToPilotDWord(m_LastSyncPC_u);
            pBuff.copyIntBytes(dwWord_u);

            m_LastSyncDate.setObjAt(pBuff);

            // modification flags: all set
            modByte_u = (byte) 0xFF;
            pBuff.setByte(modByte_u);
            pBuff.increment(1);
            pBuff.setByte(m_NameLen);
            pBuff.increment(1);

            // Copies only the name array, so the extra byte counted in m_NameLen is not written
            // here.
            pBuff.copyBytes(m_Name, (int)m_Name.length);

            retval = 0L;
        }
        return retval;
    }
}
