/*
 * Holds one database's listing: flags, type, creator, version, modification number, three dates,
 * index, a name buffer and spare flags. clone and setObjFields both copy every field. They clone
 * the dates and the name array, so the copy shares no mutable object with this entry. setObjFields
 * writes into an existing entry instead of creating one.
 */
package com.sun.pdasync.SyncMgr;

// ===========================================================================
//                               CDBLISTENTRY
// ===========================================================================

/**
 *  CDBLISTENTRY is used to store the info for each of the database names.
 */
class CDBListEntry implements Cloneable
{
    // -----------------------------------------------------------------------
    //                                  Data
    // -----------------------------------------------------------------------

    public short    m_DbFlags_u;
    public int      m_DbType_u;
    public int      m_Creator_u;
    public short    m_Version_u;
    public int      m_ModNumber_u;
    public CDTDateTime m_CreateDate = new CDTDateTime();
    public CDTDateTime m_ModDate = new CDTDateTime();
    public CDTDateTime m_BackupDate = new CDTDateTime();
    public short    m_Index_u;
    /**
     * Starts as 32 zero bytes, but may be replaced by an array of any length, and both copy
     * methods duplicate whatever length is held.
     */
    public byte[]   m_Name = new byte[32];
    public int      m_miscFlags;
    // for misc internal use only

    /**
     * Deep copy of this entry.
     */
    @Override
    public Object clone()
    {
        // Builds a fresh entry rather than calling super.clone, so the field initializers run and
        // are then overwritten.
        CDBListEntry obj = new CDBListEntry();
        obj.m_DbFlags_u = this.m_DbFlags_u;
        obj.m_DbType_u = this.m_DbType_u;
        obj.m_Creator_u = this.m_Creator_u;
        obj.m_Version_u = this.m_Version_u;
        obj.m_ModNumber_u = this.m_ModNumber_u;
        obj.m_CreateDate = (CDTDateTime)this.m_CreateDate.clone();
        obj.m_ModDate = (CDTDateTime)this.m_ModDate.clone();
        obj.m_BackupDate = (CDTDateTime)this.m_BackupDate.clone();
        obj.m_Index_u = this.m_Index_u;
        obj.m_Name = (byte[])this.m_Name.clone();
        obj.m_miscFlags = this.m_miscFlags;
        return obj;
    }
    /**
     * Overwrites every field of ob from this entry. It replaces ob's date objects and name array
     * with fresh copies rather than filling the ones ob had, so ob must not be null.
     */
    public void setObjFields(CDBListEntry ob)
    {
        ob.m_DbFlags_u = this.m_DbFlags_u;
        ob.m_DbType_u = this.m_DbType_u;
        ob.m_Creator_u = this.m_Creator_u;
        ob.m_Version_u = this.m_Version_u;
        ob.m_ModNumber_u = this.m_ModNumber_u;
        ob.m_CreateDate = (CDTDateTime)this.m_CreateDate.clone();
        ob.m_ModDate = (CDTDateTime)this.m_ModDate.clone();
        ob.m_BackupDate = (CDTDateTime)this.m_BackupDate.clone();
        ob.m_Index_u = this.m_Index_u;
        ob.m_Name = (byte[])this.m_Name.clone();
        ob.m_miscFlags = this.m_miscFlags;
    }
}
