/*
 * Copies the option flags and database handle bytes, field for field, between this object and a
 * CSyncReadOpenDbInfoParams.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CSyncReadOpenDbInfoParams;

public class SyncReadOpenDbInfoParams {
    byte optFlags;
    byte dbHandle;
		
  public SyncReadOpenDbInfoParams() {
  }
  
  /**
   * Overwrites both fields; the two copy methods are exact inverses.
   */
  public void copyFromCSyncReadOpenDbInfoParams(CSyncReadOpenDbInfoParams creadInfo)
    {
    	optFlags = creadInfo.bOptFlags_u;
		    dbHandle = creadInfo.bDbHandle_u;
    }


    public void copyToCSyncReadOpenDbInfoParams(CSyncReadOpenDbInfoParams creadInfo)
    {
    	creadInfo.bOptFlags_u = optFlags;
		    creadInfo.bDbHandle_u = dbHandle;
    }
		

}
