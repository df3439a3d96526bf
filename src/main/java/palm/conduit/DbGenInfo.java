/*
 * Carries a file name and a byte buffer with total and read byte counts, copying them to and from
 * a CDbGenInfo. getBytes trims the buffer to the bytes actually read.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CDbGenInfo;

/**
 * represents common data used to backup and restore generic databases
 */
public class DbGenInfo
{
  String fileName     = "";
  short totalBytes   = 0;
  short bytesRead    = 0;
  private int nativeBytes;
  int reserved      = 0;

  private byte bytes[] = new byte[0];
  
  DbGenInfo(String fileName, byte[] bytes)
  {
    this.fileName = fileName;
    setBytes(bytes);
  }

  public void copyFromCDbGenInfo(CDbGenInfo cdbInfo)
  {
      fileName = null;
      fileName   = new String(cdbInfo.m_FileName);
      totalBytes = cdbInfo.m_TotalBytes_u;
      bytesRead  = cdbInfo.m_BytesRead_u;

      // A null source buffer leaves the current bytes unchanged.
      if (cdbInfo.m_pBytes_u != null) {
          bytes = new byte[cdbInfo.m_pBytes_u.length];
          System.arraycopy(cdbInfo.m_pBytes_u, 0, bytes, 0, cdbInfo.m_pBytes_u.length);
      }
      reserved   = cdbInfo.m_dwReserved_u;
   }

   public void copyToCDbGenInfo(CDbGenInfo cdbInfo) 
   {
      // Writes into the existing m_FileName array, so bytes past the name keep their old values.
      System.arraycopy(fileName.getBytes(), 0, cdbInfo.m_FileName, 0, fileName.length());
      cdbInfo.m_TotalBytes_u = totalBytes;
      cdbInfo.m_BytesRead_u = bytesRead;
      
      if (bytes != null) {
          cdbInfo.m_pBytes_u = new byte[bytes.length];
          System.arraycopy(bytes, 0, cdbInfo.m_pBytes_u, 0, bytes.length);
      }
      cdbInfo.m_dwReserved_u = reserved;
   }
   
   byte[] getBytes()
   {
    // With totalBytes 10 and bytesRead 4, a 4-byte copy replaces the field, so later calls return
    // the trimmed array.
    if (bytesRead < totalBytes)
    {
      byte[] newBytes = new byte[bytesRead];
      System.arraycopy(bytes,0,newBytes,0,bytesRead);
      bytes = newBytes;
    }
    return bytes;
   }
   
   void setBytes(byte[] bytes)
   {
    // Both counts start equal, so getBytes returns the array as given.
    this.totalBytes = (short) bytes.length;
    this.bytesRead  = (short) bytes.length;
    this.bytes      = bytes;
   }
}
