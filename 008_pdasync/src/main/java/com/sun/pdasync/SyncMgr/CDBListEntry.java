/*
 * Describes one database in a list: flags, type, creator, version, modification number, three
 * dates, an index, a 32-byte name and misc flags. clone and setObjFields both copy every field and
 * give the copy its own dates and name array, so changes to one entry do not reach the other.
 */
package com.sun.pdasync.SyncMgr;

class CDBListEntry implements Cloneable
{
  public short m_DbFlags_u;

  public int m_DbType_u;
  public int m_Creator_u;
  public short m_Version_u;
  public int m_ModNumber_u;

  public CDTDateTime m_CreateDate = new CDTDateTime();
  public CDTDateTime m_ModDate = new CDTDateTime();
  public CDTDateTime m_BackupDate = new CDTDateTime();

  public short m_Index_u;
  public byte[] m_Name = new byte[32];
  public int m_miscFlags;

  /**
   * Built by hand rather than through Object.clone, so CloneNotSupportedException cannot arise.
   */
  public Object clone() {
       try { 
          // shallow copy and then deep copy the objs
          CDBListEntry obj = new CDBListEntry();
           obj.m_DbFlags_u = this.m_DbFlags_u;
           obj.m_DbType_u = m_DbType_u;
           obj.m_Creator_u = m_Creator_u;
           obj.m_Version_u = m_Version_u;
           obj.m_ModNumber_u = m_ModNumber_u;
           obj.m_CreateDate = (CDTDateTime)m_CreateDate.clone();
           obj.m_ModDate = (CDTDateTime)m_ModDate.clone();
           obj.m_BackupDate = (CDTDateTime)m_BackupDate.clone();
           obj.m_Index_u = m_Index_u;
           obj.m_Name = (byte[])m_Name.clone();
           obj.m_miscFlags = m_miscFlags;
           return (Object)obj;
       } catch(Throwable e) { throw rethrow(e); }    // will never happen
  }
  /**
   * Overwrites every field of obj with this entry's values; a null obj throws.
   */
  public void setObjFields(CDBListEntry obj)
  {
      try
      {
         obj.m_DbFlags_u = this.m_DbFlags_u;
          obj.m_DbType_u = m_DbType_u;
          obj.m_Creator_u = m_Creator_u;
          obj.m_Version_u = m_Version_u;
          obj.m_ModNumber_u = m_ModNumber_u;
          obj.m_CreateDate = (CDTDateTime)m_CreateDate.clone();
          obj.m_ModDate = (CDTDateTime)m_ModDate.clone();
          obj.m_BackupDate = (CDTDateTime)m_BackupDate.clone();
          obj.m_Index_u = m_Index_u;
          obj.m_Name = (byte[])m_Name.clone();
          obj.m_miscFlags = m_miscFlags;
        } catch ( Throwable exce  ) { throw rethrow(exce);}
  }

  // Rethrows any throwable unchecked.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Because T is erased, the cast does nothing at run time and the throwable leaves as it is,
      // letting checked ones pass without a throws clause.
      throw (T) thrown;
  }

}
