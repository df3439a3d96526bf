/*
 * Holds a user's identity and sync details in public fields, with two text renderings. dump puts
 * every field on one line in angle brackets. dumpFormatted lists one field per line under an
 * indent prefix built from the tab count.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CUserIDInfo implements ObjDump {
        /**
         * Byte arrays are decoded whole with the platform default charset, not cut to m_NameLength
         * or m_PasswdLength.
         */
        public byte[]/* char**/ m_pName;
        public int /* Int32*/ m_NameLength;
        public byte[] /* char**/ m_Password;
        public int /* Int32*/ m_PasswdLength;
        public long/* UInt32*/ m_LastSyncDate;
        public int /* UInt32 */ m_LastSyncPC_u;
        public int /* UInt32*/ m_Id_u;
        public int m_ViewerId_u;
        public int m_dwReserved_u;

        public CUserIDInfo() {

        }

      /**
       * m_pName and m_Password must be set before calling this, because new String on a null array
       * throws NullPointerException.
       */
      public String dump() {
          return("<m_pName: "  + new String(m_pName) +
                 "> <m_NameLength: " + m_NameLength +
                 "> <m_Password: " + new String(m_Password) +
                 "> <m_PasswdLength: " + m_PasswdLength +
                 "> <m_LastSyncDate = " + m_LastSyncDate +
                 "> <m_LastSyncPC_u = " + m_LastSyncPC_u +
                 "> <m_Id_u: " + m_Id_u +
                 "> <m_ViewerId_u: " + m_ViewerId_u +
                 "> <m_dwReserved_u: " + m_dwReserved_u +
                 ">" + "\n");
      }

      public String dumpFormatted() {
        return(dumpFormatted(0));
      }

      /**
       * The prefix comes from SyncUtils.makeTabsString(numTabs). The braces get two more spaces
       * after it and each field line gets four, so a call with 0 gives the plainest layout.
       */
      public String dumpFormatted(int numTabs) {

        String tabs = SyncUtils.makeTabsString(numTabs);
        return (tabs + "CUserIDInfo\n" + tabs + "  {\n" + tabs +
              "    m_pName:        " + new String(m_pName) + "\n" + tabs +
              "    m_NameLength:   " + m_NameLength + "\n" + tabs +
              "    m_Password:     " + new String(m_Password) + "\n" + tabs +
              "    m_PasswdLength: " + m_PasswdLength + "\n" + tabs +
              "    m_LastSyncDate: " + m_LastSyncDate + "\n" + tabs +
              "    m_LastSyncPC_u: " + m_LastSyncPC_u + "\n" + tabs +
              "    m_Id_u:         " + m_Id_u + "\n" + tabs +
              "    m_ViewerId_u:   " + m_ViewerId_u + "\n" + tabs +
              "    m_dwReserved_u: " + m_dwReserved_u + "\n" + tabs + "  }\n");
        }
}
