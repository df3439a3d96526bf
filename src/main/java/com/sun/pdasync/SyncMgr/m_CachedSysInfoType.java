/*
 * Groups system info, product and component version info and a maximum record size, with a flag
 * that starts false.
 */
package com.sun.pdasync.SyncMgr;

class m_CachedSysInfoType
{
    boolean                    m_bSysInfoCached = false;
    CSystemInfo                m_rmtSysInfo;
    SyncProdCompInfoType       m_rmtProdCompInfo;
    int                        m_dwMaxRecSize_u;
    

    m_CachedSysInfoType()
    {
        m_rmtSysInfo = new CSystemInfo();
        m_rmtProdCompInfo = new SyncProdCompInfoType();
    }

	
}
