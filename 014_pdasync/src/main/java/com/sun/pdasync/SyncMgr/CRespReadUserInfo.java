/*
 * Decodes a user-info read response into user, viewer and last-sync-PC ids, two sync dates, and
 * name and password bytes, then exposes them through getters. UnWrapYourself must run before the
 * getters; until then they return the zeros and empty arrays set at construction. It first lets
 * the base class unwrap, then finds argument 32 and reads its fields in wire order, converting the
 * 32-bit ids from the device's word order to the host's.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/* CRespReadUserInfo is the class for handling the user info read response */
public class CRespReadUserInfo extends CDTResponseBase {
    byte[] m_RemoteUserName = new byte[128];/* char*/
    byte[] m_PasswdName = new byte[128]; /* char*/
    int /* UInt32 */ m_UserId_u;
    CDTDateTime m_LastSyncDate = new CDTDateTime();
    CDTDateTime m_SuccSyncDate = new CDTDateTime();
    int /* UInt32 */ m_LastSyncPC_u;
    byte /* UInt8 */ m_RespNameSize_u;
    byte /* UInt8 */m_RespPasswdSize_u;
    int m_ViewerId_u;

    public CRespReadUserInfo() {
        super((byte) 16);
        m_UserId_u = 0;
        m_LastSyncPC_u = 0;
        m_RespNameSize_u = 0;
        m_RespPasswdSize_u = 0;
        m_ViewerId_u = 0;

    }

    /*override the CDTResponseBase UnwrapYourSelf method, since this response does not carry
     * any other information except what is given in the argument with id = 0x20
     */

    @Override
    public long UnWrapYourself(){
        // A nonzero result from the base unwrap is returned unchanged, and nothing is parsed.
        long retval= super.UnWrapYourself();
        BufferedBytes pBuff = null;
        if (retval  == 0) {
            pBuff = ScanForRespArgId((byte) 32);
            // A remote error still gives 0, but the fields keep their previous values.
            if (m_RemoteErr_u != 0)
                retval =  0;
            else if (pBuff != null) {
                byte respArgId_u = (byte) pBuff.getByte();
                CalcArgContentsSize((byte) respArgId_u,
                        (byte[]) pBuff.bytes);
                // size of the fixed fields preceding the name and password
                int i = 12 + m_LastSyncDate.sizeOf();
                short otherElems_u = (short) (i + 8 + 1 + 1);
                byte advance_u = (byte) CalcArgWrapperAdvance(respArgId_u);
                // Skips the argument's wrapper header so the buffer points at the user id.
                pBuff.increment(advance_u);
                // Each read is followed by an explicit advance of that field's width, so the order
                // of these steps must match the wire layout.
                m_UserId_u = (int) SyncUtils.dtPilotToHostDWord((int) pBuff.getInt());
                pBuff.increment(4);
                m_ViewerId_u = (int) SyncUtils.dtPilotToHostDWord((int) pBuff.getInt());
                pBuff.increment(4);
                m_LastSyncPC_u = (int) SyncUtils.dtPilotToHostDWord((int) pBuff.getInt());
                pBuff.increment(4);
                // The successful-sync date comes before the last-sync date in the payload.
                m_SuccSyncDate.getObjAt(pBuff);
                m_LastSyncDate.getObjAt(pBuff);
                m_RespNameSize_u = (byte)pBuff.getByte();
                pBuff.increment(1);
                m_RespPasswdSize_u = (byte) pBuff.getByte();
                pBuff.increment(1);
                // Copies only when the reported size is positive; a size of 0 leaves the array as
                // it was.
                if (m_RespNameSize_u > 0){
                    int len = m_RespNameSize_u;
                    if (len > m_RemoteUserName.length)
                        len = m_RemoteUserName.length-1;
                    pBuff.fillArrayOfBytes(m_RemoteUserName, len);
                }
                if (m_RespPasswdSize_u > 0){
                    int len = m_RespPasswdSize_u;
                    if (len > m_PasswdName.length)
                        len = m_PasswdName.length -1;
                        pBuff.fillArrayOfBytes(m_PasswdName, len);
                }
                retval =  0;
            } else
                retval =  16401L;
        }
        return retval;
    }

    public int /*UInt32 */ GetUserId(){
        return m_UserId_u;
    }

    /**
     * Always returns 0; only the date object is touched.
     */
    public long GetLastSyncDate(CDTDateTime rHHDate){
        m_LastSyncDate.setObjFields(rHHDate);
        return 0;
    }

    public int GetLastSyncPC() {
        return m_LastSyncPC_u;
    }

    public byte /* UInt8*/ GetNameLength(){
        return m_RespNameSize_u;
    }

    public byte[] /* char*/ GetRemoteUserName(){
        return m_RemoteUserName;
    }

    public byte /* UInt8 */GetPasswdLength() {
        return m_RespPasswdSize_u;
    }

    public byte[] /* char*/ GetPassword(){
        return  m_PasswdName;
    }

    public int GetViewerId(){
        return  m_ViewerId_u;
    }
}
