package com.sun.pdasync.SyncMgr;

// ===========================================================================
//                                 CDTCREATEDB
// ===========================================================================

/**
 *  CDTCREATEDB is used to store the data information for a db
 */
public class CDTCreateDB implements Cloneable
{
    // -----------------------------------------------------------------------
    //                                  Data
    // -----------------------------------------------------------------------

    public int             m_Creator_u;    // Creator id
    public int             m_Type_u;       // Type id
    public short           m_Version_u;    // Db Version
    public short           m_Flags_u;      // Db flags
    public byte            m_CardNo_u;     // Card number for this db
    /**
     * Not allocated here, so it stays null until a caller assigns it.
     */
    public byte[]          m_Name;         // Name of database

    /**
     * Deep copy of this record.
     */
    @Override
    public Object clone()
    {
        // m_Name must be set before cloning, because a null name throws NullPointerException. The
        // remaining fields are copied by value.
        CDTCreateDB ob = new CDTCreateDB();
        ob.m_Creator_u = this.m_Creator_u;
        ob.m_Flags_u = this.m_Flags_u;
        ob.m_CardNo_u = this.m_CardNo_u;
        ob.m_Name = (byte[])this.m_Name.clone();
        ob.m_Type_u = this.m_Type_u;
        ob.m_Version_u = this.m_Version_u;
        return ob;
    }
}
