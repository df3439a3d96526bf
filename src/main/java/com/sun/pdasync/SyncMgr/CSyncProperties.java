/*
 * Holds sync settings in public fields and is serializable. It has two text dumps: dump joins
 * every field into one angle-bracketed line, and dumpFormatted prints one field per line at a tab
 * depth, nesting each CDbList's own formatted dump one level deeper. Both build the remote-name
 * and remote-database sections first and then splice them into the fixed field list.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.Serializable;

public final class CSyncProperties implements Serializable, ObjDump {

        /**
         * Callers set the fields directly. The constructor gives the three name buffers 256 zero
         * bytes each and leaves both remote arrays null.
         */
        public int m_SyncType; /* = 7 */
        public byte[] m_PathName; /*[256] */
        public byte[] m_LocalName; /* [256]*/
        public byte[] m_UserName; /* [256]*/
        /**
         * Both remote arrays are dumped by their own lengths, not by m_RemoteCount, which is
         * printed as given.
         */
        public byte[][] m_RemoteName;
        public CDbList[] m_RemoteDbList;
        public int m_RemoteCount; /* = 0 */
        public int m_Creator_u;
        public short /* UInt16 */ m_CardNo_u;
        public int /* UInt32 */ m_DbType_u;
        public int /* UInt32 */ m_AppInfoSize_u ;
        public int /* UInt32 */  m_SortInfoSize_u;
        public int m_FirstDevice;
        public int m_Connection;
        /**
         * m_Registry, m_hKey and m_dwReserved_u are not set in the constructor and appear in
         * neither dump.
         */
        public byte[] m_Registry;
        public int m_hKey;
        public int m_dwReserved_u;

        public CSyncProperties () {
            m_SyncType = 7;
            m_PathName = new byte[256];
            m_LocalName = new byte[256];
            m_UserName = new byte[256];
            m_RemoteName = (byte[][]) null;
            m_RemoteDbList = null;
            m_RemoteCount = 0;
            m_Creator_u = 0;
            m_CardNo_u = 0;
            m_DbType_u = 0;
            m_AppInfoSize_u = 0;
            m_SortInfoSize_u = 0;
            m_FirstDevice = 0;
            m_Connection = 0;
        }
    public String dump() {
        // Each segment added below opens with "> <", which closes the bracket of the field before
        // it.
        String remoteName = new String();
        String remoteDbList = new String();
        // A null or empty name array prints one null entry, whereas the database list prints null
        // only when it is null; an empty list adds nothing.
        if (m_RemoteName == null || m_RemoteName.length == 0) {
            remoteName = remoteName.concat("> <Remote Name: null");
        }
        else {
            for (int i = 0; i < m_RemoteName.length; i++) {
                remoteName = remoteName.concat("> <Remote Name " + i +
                                               ": " +
                                               new String(m_RemoteName[i]));
            }
        }
        if (m_RemoteDbList == null) {
            remoteDbList = remoteDbList.concat("> <Remote DB List: null");
        }
        else {
            for (int i = 0; i < m_RemoteDbList.length; i++) {
                remoteDbList = remoteDbList.concat("> <Remote DB List " + i +
                   ": ");
                // Each list entry must be non-null, since its dump is called directly.
                remoteDbList = remoteDbList.concat(m_RemoteDbList[i].dump());
            }
        }
        // Name buffers are decoded whole, so trailing zero bytes of the 256 go into the text. Ids
        // and sizes print in hex, and the card number is masked to 16 bits so that a short of -1
        // prints as ffff rather than ffffffff.
        return ("<Sync Type: " + m_SyncType +
                "> <Path Name: " + new String(m_PathName) +
                "> <Local Name: " + new String(m_LocalName) +
                "> <User Name: " + new String(m_UserName) +
                remoteName +
                remoteDbList +
                "> <Remote Count: " + m_RemoteCount +
                "> <Creator ID: " + Integer.toHexString(m_Creator_u) +
                "> <Card Number: " + Integer.toHexString(m_CardNo_u & 0xffff)+
                "> <DB Type: " + Integer.toHexString((int) m_DbType_u) +
                "> <AppInfo Size: " + Integer.toHexString(m_AppInfoSize_u) +
                "> <SortInfo Size: " + Integer.toHexString(m_SortInfoSize_u) +
                "> <First Device: " + m_FirstDevice +
                "> <Connection: " + m_Connection +
                ">" + "\n");
    }

    public String dumpFormatted() {
      return(dumpFormatted(0));
    }

    /**
     * numTabs sets the indent prefix for this object. Each database entry is dumped at numTabs +
     * 1, so a call at 0 indents the entries one level.
     */
    public String dumpFormatted(int numTabs) {

      String tabs = SyncUtils.makeTabsString(numTabs);
      String remoteName = new String();
      String remoteDbList = new String();
      // This mirrors dump: null or empty prints a single null line, and each name otherwise gets
      // its own numbered line.
      if (m_RemoteName == null || m_RemoteName.length == 0) {
        remoteName = remoteName.concat(tabs + "    Remote Name : null\n");
      }
      else {
        for (int i = 0; i < m_RemoteName.length; i++) {
          remoteName = remoteName.concat(tabs + "    Remote Name " + i + ": ");
          remoteName = remoteName.concat(new String(m_RemoteName[i]) + "\n");
        }
      }
      if (m_RemoteDbList == null) {
        remoteDbList = remoteDbList.concat(tabs +
                                           "    Remote DB List: null\n");
      }
      else {
        for (int i = 0; i < m_RemoteDbList.length; i++) {
          remoteDbList = remoteDbList.concat(tabs + "    Remote DB List "
                                             + i + ":\n");
          remoteDbList = remoteDbList.concat(m_RemoteDbList[i].dumpFormatted(
                                                             numTabs + 1));
        }
      }
      return (tabs + "CSyncProperties\n" + tabs +
              "  {\n" + tabs +
              "    Sync Type    : " + m_SyncType + "\n" + tabs +
              "    Path Name    : " + new String(m_PathName) + "\n" + tabs +
              "    Local Name   : " + new String(m_LocalName) + "\n" + tabs +
              "    User Name    : " + new String(m_UserName) + "\n" +
              remoteName + remoteDbList + tabs +
              "    Remote Count : " + m_RemoteCount + "\n" + tabs +
              "    Creator ID   : " + Integer.toHexString(m_Creator_u) +
              "\n" + tabs +
              "    Card Number  : " + Integer.toHexString(m_CardNo_u & 0xffff) +
              "\n" + tabs +
              "    DB Type      : " + Integer.toHexString(m_DbType_u) + "\n"
              + tabs +
              "    AppInfo Size : " + Integer.toHexString(m_AppInfoSize_u) +
              "\n" + tabs +
              "    SortInfo Size: " + Integer.toHexString(m_SortInfoSize_u) +
              "\n" + tabs +
              "    First Device : " + m_FirstDevice + "\n" + tabs +
              "    Connection   : " + m_Connection + "\n" + tabs + "  }\n");
    }

}
