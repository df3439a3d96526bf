/*
 * An exception that carries a numeric code from the FIRST to LAST block, an optional cause, and an
 * optional text prefix. getMessage builds its text from the details table, indexed by code minus
 * FIRST, adds the prefix in front, and appends the cause's message when there is one. Codes
 * outside the block, including NONE, produce "Unknown".
 */
package com.sun.pdasync.Conduits.MailSync;

public class MailSyncException extends Exception {

    public Exception error;
    public int errorCode;
    
    public static final int NONE                = 0;
    public static final int FIRST               = 0x1000;
    public static final int ERR_OPEN_FOLDER     = FIRST + 0x01;
    public static final int ERR_IMAP_AUTH       = FIRST + 0x02;
    public static final int ERR_OPEN_LOCAL_DB   = FIRST + 0x03;
    public static final int ERR_OPEN_PILOT_DB   = FIRST + 0x04;
    public static final int ERR_READ_PILOT_PREF = FIRST + 0x05;
    public static final int ERR_SEND_OUTBOX     = FIRST + 0x06;
    public static final int ERR_DT_SENDMAIL     = FIRST + 0x07;
    public static final int ERR_VERIFY_PILOT_RECS = FIRST + 0x08;
    public static final int ERR_NO_IMAP_PROVIDER  = FIRST + 0x09;
    public static final int ERR_CONNECT_IMAP      = FIRST + 0x0a;
    public static final int ERR_NO_MBOX_PROVIDER  = FIRST + 0x0b;
    public static final int ERR_CONNECT_MBOX      = FIRST + 0x0c;
    public static final int ERR_CONNECT_STORE     = FIRST + 0x0d;
    public static final int ERR_GET_FOLDER        = FIRST + 0x0e;
    public static final int ERR_FOLDER_NOTFOUND   = FIRST + 0x0f;
    public static final int ERR_MODIFIED_REC      = FIRST + 0x10;
    public static final int ERR_CLOSE_FOLDER      = FIRST + 0x11;
    public static final int ERR_CLOSE_STORE       = FIRST + 0x12;
    public static final int ERR_READ_DT_RECS      = FIRST + 0x13;
    public static final int MAILBOX_DISCONNECT    = FIRST + 0x14;
    public static final int CREATE_DESKTOP_MGR    = FIRST + 0x15;
    public static final int OPEN_DT_MAIL_SESSION  = FIRST + 0x16;
    public static final int EMPTY_DT_MAILBOX      = FIRST + 0x17;
    static final int LAST                = FIRST + 0x17;
    static final int NUM                 = 23;
    
    /**
     * Indexed by errorCode minus FIRST, so entry 0 belongs to FIRST itself and not to NONE; for
     * example, ERR_IMAP_AUTH (FIRST + 2) selects the IMAP authentication text.
     */
    static final String [] details = {
	"None",
	"Cannot open desktop mail folder, check existence/read&write permission",
	"Desktop IMAP authentication failure, check server/login/password",
	"Error opening local database",
	"Error opening pilot mail database",
	"Error reading pilot preference database",
	"Error getting HH outbox folder",
	"Error in sending email from desktop",
	"verify HH pilot records fail",
	"Cannot find desktop IMAP provider",
	"Error connecting to desktop IMAP server",
	"Cannot find desktop local mailbox provider",
	"Error connecting desktop local mailbox",
	"Error connecting desktop  mail store",
	"Error getting desktop mail folder",
	"Cannot find desktop mail folder",
	"Error in handling modified records from HH",
	"Error closing desktop mail folder",
	"Error closing desktop mail store",
	"Error reading messages in desktop mailbox",
	"Unexpected desktop mailbox disconnection",
	"Error in creating desktop mail manager",
	"Error in getting desktop mail session",
	"Empty desktop mailbox, mail sync not performed"
    };

    private String msg;

    public MailSyncException(String msg, int errorCode, Exception error) {
	this.msg = msg;
	this.errorCode = errorCode;
	this.error = error;
    }

    public MailSyncException(int errorCode, Exception error) {
	this.msg = null;
	this.errorCode = errorCode;
	this.error = error;
    }  
      
    public MailSyncException(String msg, int errorCode) {
	this.msg = msg;
	this.error = null;
	this.errorCode = errorCode;
    }

    /**
     * Keeps the code and cause of the wrapped exception and replaces only its text prefix.
     */
    public MailSyncException(String msg, MailSyncException me) {
	this.msg = msg;
	this.error = me.error;
	this.errorCode = me.errorCode;
    }

    public MailSyncException(int errorCode) {
	this.msg =null;
	this.error = null;
	this.errorCode = errorCode;
    }

    /**
     * NONE lies outside the FIRST to LAST range, so getMessage on such an exception returns
     * "Unknown".
     */
    public MailSyncException () {
	this.msg = null;
	this.error = null;
	this.errorCode = NONE;
    }

    public String getMessage() {
	String exceptionMsg = "Unknown";

	// Outside the range, both msg and the cause are ignored.
	if ((FIRST <= errorCode && errorCode <= LAST)) {
	    if (msg != null) {
		// The prefix is joined with no separator; for example, "Sync: " plus ERR_CONNECT_MBOX
		// gives "Sync: Error connecting desktop local mailbox".
		exceptionMsg = msg + details[errorCode-FIRST];

	    } else {
		exceptionMsg = details[errorCode-FIRST];
	    }
	    
	    if (error != null) {
		String errStr = error.getMessage();
		
		if (errStr != null) {
		    // The cause's text goes on a new line after " -->", and it is skipped when the cause
		    // has no message.
		    exceptionMsg = exceptionMsg + "\n -->" + errStr;
		}
	    }
	}

	return exceptionMsg;
    }
}
