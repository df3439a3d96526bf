/*
 * Parameters for creating a database: creator, flags, card number, name, type and version.
 */
package com.sun.pdasync.SyncMgr;

public class CDTCreateDB implements Cloneable {
    public int m_Creator_u; 
    public short m_Flags_u; 
    public byte m_CardNo_u; 
    public byte[] m_Name; 
    public int m_Type_u; 
    public short m_Version_u; 
    /**
     * Copies every field and gives the copy its own name array; a null name throws
     * NullPointerException, which the rethrow helper passes on unchanged.
     */
    public Object clone()  { 
     	try { 
          CDTCreateDB obj = new CDTCreateDB(); 
          obj.m_Creator_u = m_Creator_u; 
          obj.m_Flags_u = m_Flags_u; 
          obj.m_CardNo_u = m_CardNo_u; 
          obj.m_Name = (byte[])m_Name.clone();    // internally allocates memory for new object
          obj.m_Type_u = m_Type_u; 
          obj.m_Version_u = m_Version_u; 
          return (Object)obj; 
     	} catch (Throwable e) { throw rethrow(e); }    // will never happen
    }

    // Rethrows any throwable unchecked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
