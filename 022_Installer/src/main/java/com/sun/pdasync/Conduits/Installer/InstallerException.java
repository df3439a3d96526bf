/*
 * Carries an installer error code from FIRST to LAST, an optional free-text message and an
 * optional wrapped SyncException. getMessage builds its text by using the code minus FIRST as an
 * index into the details table. It then adds the message and the sync error's own message when
 * they are present. Codes outside that range, including NONE, produce "Unknown".
 */
package com.sun.pdasync.Conduits.Installer;

import palm.conduit.SyncException;

public class InstallerException extends Exception {
  public SyncException syncErr = null;
  public int errorCode;
  private String msg;


  // Error codes
  public static final int NONE               = 0;
  /**
   * FIRST is the base subtracted from a code to index details, so FIRST itself maps to index 0,
   * the "None" entry.
   */
  public static final int FIRST              = 0x1000;
  public static final int NOT_OVERWRITE      = 0x1001;
  public static final int BAD_FILE_HEADER    = 0x1002;
  public static final int BAD_PATCH_VERSION  = 0x1003;
  public static final int BAD_PATCH_FILES    = 0x1004;
  public static final int ERR_DELETE_OLD_DB  = 0x1005;
  public static final int ERR_CREATE_DB      = 0x1006;
  public static final int ERR_READ_REC_HDR   = 0x1007;
  public static final int ERR_READ_APPINFO   = 0x1008;
  public static final int ERR_WRITE_APPINFO  = 0x1009;
  public static final int ERR_READ_SORTINFO  = 0x100a;
  public static final int ERR_WRITE_SORTINFO = 0x100b;
  public static final int BAD_REC_SIZE       = 0x100c;
  public static final int BAD_DATA_RECORD    = 0x100d;
  public static final int ERR_WRITE_DATAREC  = 0x100e;
  public static final int BAD_RSC_RECORD     = 0x100f;
  public static final int ERR_WRITE_RSCREC   = 0x1010;

  /**
   * LAST bounds the range accepted by getMessage; details holds LAST - FIRST + 1 = 17 entries, so
   * every code from FIRST to LAST has a text.
   */
  static final int LAST = 0x1010;
  static final int NUM = 0x10;

  /**
   * Entry i describes code FIRST + i, so the order must follow the constants: BAD_FILE_HEADER
   * 0x1002 gives index 2, "Bad file header". A new code needs an entry appended here and LAST
   * raised.
   */
  static final String[] details = { "None", 
				    "Cannot overwrite",
				    "Bad file header",
				    "Bad patch minor version",
				    "Bad patch files",
				    "Cannot delete old database",
				    "Cannot create database",
				    "Bad record headers",
				    "Bad appInfo block",
				    "Error creating remote appInfo block",
				    "Bad sortInfo block",
				    "Error creating remote sortInfo block",
				    "Bad record size",
				    "Bad data record",
				    "Error creating data record",
				    "Bad resource record",
				    "Error creating resource record" };

  
  public InstallerException (String msg, int errNum, SyncException se) {
    this.msg = msg;
    syncErr = se;
    errorCode = errNum;
  }

  
  public InstallerException (int errNum, SyncException se) {
    this.msg = null;
    syncErr = se;
    errorCode = errNum;
  }

  
  public InstallerException (String msg, int errNum) {
    this.msg = msg;
    syncErr = null;
    errorCode = errNum;
  }

  
  public InstallerException (int errNum) {
    msg = null;
    syncErr = null;
    errorCode = errNum;
  }

  
  /**
   * errorCode 0 equals NONE, which lies below FIRST, so getMessage on this exception yields
   * "Unknown" rather than "None".
   */
  public InstallerException () {
    msg = null;
    syncErr = null;
    errorCode = 0;
  }


  /**
   * An out-of-range code returns "Unknown" and ignores msg and syncErr. Otherwise msg is appended
   * after ": ", and the SyncException text follows on a new line.
   */
  public String getMessage() {
    if (errorCode < FIRST || errorCode > LAST)
      return "Unknown";
    
    // Example: code 0x1005 with msg "Memo" and a sync error gives "Cannot delete old database:
    // Memo" plus a newline and the sync error's message.
    if (syncErr != null) {
      if (msg != null) {
	return details[errorCode - FIRST] + ": " + msg + "\n"
	  + syncErr.getMessage();
      } else {
	return details[errorCode - FIRST] + "\n" + syncErr.getMessage();
      }

    } else if (msg != null) {
      return details[errorCode - FIRST] + ": " + msg;
    } else
      return (details[errorCode - FIRST]);
  }
}
