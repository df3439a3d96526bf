/*
 * Holds a user's IDs and last-sync details, and each WrapYourself call serializes them into a
 * fresh buffer with a one-byte argument header. The fields are three 32-bit IDs, an eight-byte
 * date, a modify byte, the name length and the name bytes. It returns 0 when the buffer is built,
 * and 16406 when the argument would exceed 255 bytes or allocation fails.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CCmdWriteUserInfo extends CDTCommandBase
{
    protected byte[] m_Name = new byte[128];
    protected byte[] m_Passwd = new byte[128];
    protected byte m_NameLen;
    protected byte m_PasswdLen;
    protected CDTDateTime m_LastSyncDate;
    protected int m_LastSyncPC_u;
    protected int m_Id_u;
    protected int m_ViewerId_u;

    public CCmdWriteUserInfo(byte[] pName, CDTDateTime rLastDate, int lastPC_u, int userId_u, int viewerId_u)
    {
        super((byte) 17);

        this.m_LastSyncDate = rLastDate;
        this.m_LastSyncPC_u = lastPC_u;
        this.m_Id_u = userId_u;
        this.m_ViewerId_u = viewerId_u;

        // The name is cloned, so later changes to the caller's array do not reach the packet. The
        // stored length counts one extra byte for a terminator.
        this.m_Name = ((byte[])pName.clone());
        this.m_NameLen = (byte) (pName.length + 1);
    }

    public long WrapYourself()
    {
        CSmallArg smallArg = new CSmallArg();
        long retval = 16406L;
        ClearShipBuffer();

        // The sum is 12 bytes of IDs, 8 for the date, the modify byte, the length byte, then the
        // name with its terminator. A 3-byte name gives 26, and the ship size becomes 30.
        int nMySize = 12 + 8 + 1 + 1 + this.m_NameLen;
        if (nMySize <= 255)
        {
            this.m_ArgCnt_u = 1;
            smallArg.m_ArgId_u = 32;
            smallArg.m_ArgSize_u = (byte) nMySize;
            this.m_dwShipSize_u = (4 + nMySize);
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

                int dwWord_u = SyncUtils.dtHostToPilotDWord(this.m_Id_u);
                pBuff.copyIntBytes(dwWord_u);

                dwWord_u = SyncUtils.dtHostToPilotDWord(this.m_ViewerId_u);
                pBuff.copyIntBytes(dwWord_u);

                dwWord_u = SyncUtils.dtHostToPilotDWord(this.m_LastSyncPC_u);
                pBuff.copyIntBytes(dwWord_u);

                this.m_LastSyncDate.setObjAt(pBuff);

                byte modByte_u = -1;
                pBuff.setByte(modByte_u);
                pBuff.increment(1);

                modByte_u = this.m_NameLen;
                pBuff.setByte(modByte_u);
                pBuff.increment(1);
                // Only the name's own bytes are copied. The final terminator byte stays zero
                // because a newly allocated byte array is zero-filled.
                pBuff.copyBytes(this.m_Name, this.m_Name.length);

                retval = 0L;
            }
        }
        return retval;
    }
}
