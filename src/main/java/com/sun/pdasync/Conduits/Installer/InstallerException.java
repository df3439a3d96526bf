/*
 * An exception for installer failures that carries an integer error code, an optional caller text
 * and an optional underlying SyncException. Its getMessage builds the reported text from these
 * three parts. Codes from FIRST to LAST select a fixed description from the details table by
 * subtracting FIRST, and any other code reports "Unknown".
 */
package com.sun.pdasync.Conduits.Installer;

import palm.conduit.SyncException;

/**
 * The <code>InstallerException<code> is thrown by the <b>InstallerConduit</b>
 * when it it unable to complete the requested action. The thrown exception
 * contains a message indicating the nature of failure.
 *
 */

public class InstallerException extends Exception {

    
    /**
     * Extra caller text, kept apart from Throwable's own message because every constructor calls
     * super() with no argument; null means only the table text is reported.
     */
    private   String        msg;
    /**
     * Optional underlying sync failure; when set, its message is appended on a new line after the
     * table text.
     */
    public    SyncException syncErr;
    public    int           errorCode;

    public static final int NONE			     = 0;
    /**
     * Codes start at FIRST so that errorCode - FIRST indexes details directly; FIRST itself maps
     * to entry 0, "None".
     */
    public static final int FIRST                    = 0x1000;
    public static final int NOT_OVERWRITE            =  FIRST + 1;
    public static final int BAD_FILE_HEADER          = FIRST + 2;
    public static final int BAD_PATCH_VERSION        = FIRST + 3;
    public static final int BAD_PATCH_FILES          = FIRST + 4;
    public static final int ERR_DELETE_OLD_DB        = FIRST + 5;
    public static final int ERR_CREATE_DB            = FIRST + 6;
    public static final int ERR_READ_REC_HDR         = FIRST + 7;
    public static final int ERR_READ_APPINFO         = FIRST + 8;
    public static final int ERR_WRITE_APPINFO        = FIRST + 9;
    public static final int ERR_READ_SORTINFO        = FIRST + 10;
    public static final int ERR_WRITE_SORTINFO       = FIRST + 11;
    public static final int BAD_REC_SIZE             = FIRST + 12;
    public static final int BAD_DATA_RECORD          = FIRST + 13;
    public static final int ERR_WRITE_DATAREC        = FIRST + 14;
    public static final int BAD_RSC_RECORD           = FIRST + 15;
    public static final int ERR_WRITE_RSCREC         = FIRST + 16;

    /**
     * LAST must equal the highest code, and details must hold LAST - FIRST + 1 entries (17 here)
     * in code order, or getMessage would return the wrong text or index past the table.
     */
    static final int LAST                            = FIRST + 16;
    /**
     * NUM is 16, one less than the number of table entries.
     */
    static final int NUM                             = LAST - FIRST;

    /**
     * Entry i describes code FIRST + i; for example, BAD_REC_SIZE = FIRST + 12 selects "Bad record
     * size".
     */
    static final String details[] = {
        "None",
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
        "Error creating resource record",
    };


    /**
     * Instantiates an InstallerException, given a message and an
     * error code.
     *
     */
    public InstallerException(String m, int ec, 
                              SyncException syncExc) { 
        super(); 
        this.msg = m; 
	this.syncErr = syncExc;
	errorCode = ec;
    }

    /**
     * Instantiates an InstallerException, given just an error
     * code.
     *
     */
    public InstallerException(int ec, 	SyncException syncExc) { 
        super(); 
        this.msg = null; 
	this.syncErr = syncExc;
	errorCode = ec;
    }

    /**
     * Instantiates an InstallerException, given a message and an
     * error code.
     *
     */
    public InstallerException(String m, int ec) { 
        super(); 
        this.msg = m; 
	this.syncErr = null;
	errorCode = ec;
    }

    /**
     * Instantiates an InstallerException, given just an error
     * code.
     *
     */
    public InstallerException(int ec) { 
        super(); 
        this.msg = null; 
	this.syncErr = null;
	errorCode = ec;
    }

    /**
     * Instantiates an InstallerException.
     *
     */
    public InstallerException() { 
        super(); 
        this.msg = null; 
	this.syncErr = null;
	// NONE is 0, below FIRST, so an exception built this way reports "Unknown".
	errorCode = NONE;
    }
    
 
    /**
     * Returns an error message for the exception.
     *
     */
    public String getMessage() {
      // Any code outside FIRST..LAST, including NONE, skips the table and yields "Unknown".
      if ( FIRST <= errorCode && errorCode <= LAST ) {
        if(syncErr != null) {
          // For example, ERR_CREATE_DB with msg "x" and a sync error gives "Cannot create
          // database: x", a newline, then the sync error's message.
          if(msg != null)
            return details[errorCode-FIRST] + ": " + msg + "\n" +
                   syncErr.getMessage(); else
            return details[errorCode-FIRST] + "\n" + syncErr.getMessage();
        } else {
          if(msg != null)
            return details[errorCode-FIRST] + ": " + msg; else
            return details[errorCode-FIRST];
        }
      } else {
        return "Unknown";
      }
    }    
    

}
