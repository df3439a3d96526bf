/*
 * Plain holder of preference data with no behaviour; callers read and write the public fields
 * directly.
 */
package com.sun.pdasync.SyncMgr;

/**
  * Responsible for wrapping data which corresponds to
  * preference information.
*/

public class CRawPreferenceInfo
{
    public long         m_nBytes;
    public byte[]       m_pBytes;
    public int          m_dwReserved_u;
    public int          m_creator_u;
    public short        m_prefId_u;
    public short        m_reqBytes_u;
    public boolean      m_backedUp;
    /**
     * Each is a one-element array, so it can receive a result written into index 0.
     */
    public short[]      m_version_u = new short[1];
    public short[]      m_retBytes_u = new short[1];
    public short[]      m_actSize_u = new short[1];
}
