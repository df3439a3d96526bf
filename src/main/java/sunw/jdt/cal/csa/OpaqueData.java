package sunw.jdt.cal.csa;

/**
 * This class contains bytes of data opaque to the client. It is 
 * typically used to store information specific to a particular
 * server plugin or client application in an arbitrary property of 
 * an item.
 * @see OpaqueDataValue
 */
public class OpaqueData
{

  byte[] mbytes;

  /**
   * Constructs a OpaqueData object using bytes.
   * @param bytes Bytes of data opaque to the client.
   */
  public OpaqueData(byte[] bytes ) 
  {
    // Copies the array, so later changes to the caller's array do not reach this object. A null
    // array throws NullPointerException.
    mbytes=new byte[bytes.length];
    for(int i=0; i<bytes.length; i++)
      mbytes[i]=bytes[i];
  }

  /**
   * Returns the bytes of the data oqaque to the client.
   */
  public byte[] getBytes ( ) 
  {
    // Returns a fresh copy each call, so callers cannot alter the stored bytes.
    byte[] res=new byte[mbytes.length];
    for(int i=0; i<mbytes.length; i++)
      res[i]=mbytes[i];
    return res;
  }

  /**
   * Prints information about the object to the standard output for debugging.
   */
  public void print ( ) 
  {
    System.out.println("len="+mbytes.length);
    // Decodes with the platform default charset.
    System.out.println("string from bytes="+(new String(mbytes)));
  }
}
