/*
 * Holds a device's system information (ROM software version, local id, product id bytes and their
 * length) and copies it field by field to and from the sync library's CSystemInfo, trimming the
 * product id first when copying out.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CSystemInfo;

public class SystemInfo 
{
  public int romSoftVersion;
  public int localId;
  private byte prodIdLength;
  private byte allocedLen;
  private int nativeProductIdText;
  private byte[] productIdText;
	
  SystemInfo(byte[] productIdText) 
  {
    setProductIdText(productIdText);
  }
  
  public void copyFromCSystemInfo(CSystemInfo csysInfo)
  {
  	romSoftVersion = csysInfo.m_RomSoftVersion_u;
  	localId = csysInfo.m_LocalId_u;
  	prodIdLength = csysInfo.m_ProdIdLength_u;
  	allocedLen = csysInfo.m_AllocedLen_u;
  	productIdText = csysInfo.m_ProductIdText_u;
  }
  
  public void copyToCSystemInfo(CSystemInfo csysInfo)
  {
  	csysInfo.m_RomSoftVersion_u = romSoftVersion;
  	csysInfo.m_LocalId_u = localId;
  	csysInfo.m_ProdIdLength_u = prodIdLength;
  	csysInfo.m_AllocedLen_u = allocedLen;
  	// Gives the struct its own array, trimmed to prodIdLength.
  	csysInfo.m_ProductIdText_u = new byte[getProductIdText().length];
  	System.arraycopy(getProductIdText(), 0, csysInfo.m_ProductIdText_u, 
  	                                        0, getProductIdText().length);
  }

 
  public byte[] getProductIdText() 
  {
    // The 0xff mask reads prodIdLength as unsigned, so the byte -56 reads as 200; a longer array
    // is replaced by a copy trimmed to that length.
    if (((int)prodIdLength & 0xff) < productIdText.length) 
    {
      byte[] newText = new byte[(int)prodIdLength & 0xff];
      System.arraycopy(productIdText, 0, newText, 0, (int)prodIdLength & 0xff);
      productIdText = newText;
    }
    return productIdText;
  }


  private void setProductIdText(byte[] productIdText) 
  {
    // Lengths above 127 wrap, so 200 is stored as -56.
    this.allocedLen = this.prodIdLength = (byte)productIdText.length;
    this.productIdText = productIdText;
  }
}
