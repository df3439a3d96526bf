/*
 * Holds the DLP and companion version pairs plus two reserved words.
 * CRespReadSystemInfo.GetProdCompInfo fills it by pointing dlpVer and compVer at the response's
 * own version objects, so the two share those objects after the call.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class SyncProdCompInfoType implements ObjDump {
        public SyncVersionType dlpVer = new SyncVersionType();
        public SyncVersionType compVer = new SyncVersionType();
        public int /* UInt32 */ dwReserved1_u;
        public int /* UInt32 */ dwReserved2_u;

        public  SyncProdCompInfoType(){

        }

    public String dump() {
        // The version dumps come first, and each reserved word prints in decimal and then in hex,
        // so 255 shows as 255(ff).
        return( dlpVer.dump() +
                compVer.dump() +
                "<dwReserved1_u: " + dwReserved1_u +
                "(" + Integer.toHexString(dwReserved1_u) + ")" +
                "<dwReserved2_u: " + dwReserved2_u +
                "(" + Integer.toHexString(dwReserved2_u) + ")" +
                ">" + "\n");
    }

    public String dumpFormatted() {
      return(dumpFormatted(0));
    }

    public String dumpFormatted(int numTabs) {

      String tabs = SyncUtils.makeTabsString(numTabs);
      // The version pairs are nested at numTabs + 1, one level deeper than this object's header.
      return(tabs + "SyncProdCompInfoType\n" + tabs + "  {\n" +
      dlpVer.dumpFormatted(numTabs + 1) +
      compVer.dumpFormatted(numTabs + 1) +
      tabs + "    dwReserved1_u: " + dwReserved1_u + "(" +
      Integer.toHexString(dwReserved1_u) + ")" + "\n" + tabs +
      "    dwReserved2_u: " + dwReserved2_u + "(" +
      Integer.toHexString(dwReserved2_u) + ")" + "\n" + tabs + "  }\n");
    }
}
