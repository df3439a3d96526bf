package com.sun.pdasync.Conduits.MailSync;

/**
* Exception class for MailSyncManager
*/

public class MailSyncException extends Exception {
    public Exception error;
    public int errorCode;
    

    // Error codes
    public static final int NONE = 0 ;
    /**
     * details is indexed by code minus FIRST, so codes must stay consecutive from FIRST and match
     * the array order.
     */
    public static final int FIRST = 0x1000;
    public static final int ERR_OPEN_FOLDER = FIRST + 1;
    public static final int ERR_IMAP_AUTH = FIRST + 2;
    public static final int ERR_OPEN_LOCAL_DB = FIRST + 3;
    public static final int ERR_OPEN_PILOT_DB = FIRST + 4;
    public static final int ERR_READ_PILOT_PREF = FIRST + 5;
    public static final int ERR_SEND_OUTBOX = FIRST + 6;
    public static final int ERR_DT_SENDMAIL = FIRST + 7;
    public static final int ERR_VERIFY_PILOT_RECS = FIRST + 8;
    public static final int ERR_NO_IMAP_PROVIDER = FIRST + 9;
    public static final int ERR_CONNECT_IMAP = FIRST + 10;
    public static final int ERR_NO_MBOX_PROVIDER = FIRST + 11;
    public static final int ERR_CONNECT_MBOX = FIRST + 12;
    public static final int ERR_CONNECT_STORE = FIRST + 13;
    public static final int ERR_GET_FOLDER = FIRST + 14;
    public static final int ERR_FOLDER_NOTFOUND = FIRST + 15;
    public static final int ERR_MODIFIED_REC = FIRST + 16;
    public static final int ERR_CLOSE_FOLDER = FIRST + 17;
    public static final int ERR_CLOSE_STORE = FIRST + 18;
    public static final int ERR_READ_DT_RECS = FIRST + 19;
    public static final int MAILBOX_DISCONNECT = FIRST + 20;
    public static final int CREATE_DESKTOP_MGR = FIRST + 21;
    public static final int OPEN_DT_MAIL_SESSION  = FIRST + 22;
    public static final int EMPTY_DT_MAILBOX = FIRST + 23;
    /**
     * A new code must become LAST and add its text at the end of details, or getMessage drops it
     * or fails its lookup.
     */
    static final int LAST = EMPTY_DT_MAILBOX;
    /**
     * Number of codes after FIRST, 23 here; details holds NUM + 1 entries because FIRST itself
     * maps to "None".
     */
    static final int NUM = LAST - FIRST;
    
    static final String[] details = {
	/* Exception detail 0x1000 */
	"None",
	
	/* Exception detail 0x1001 */
	"Cannot open desktop mail folder, check existence/read&write permission",
	
	/* Exception detail 0x1002 */
	"Desktop IMAP authentication failure, check server/login/password",
	
	/* Exception detail 0x1003 */
	"Error opening local database",

	/* Exception detail 0x1004 */
	"Error opening pilot mail database",


	/* Exception detail 0x1005 */
	"Error reading pilot preference database",
	
	/* Exception detail 0x1006 */
	"Error getting HH outbox folder",
	
	/* Exception detail 0x1007 */
	"Error in sending email from desktop",
	
	/* Exception detail 0x1008 */
	"verify HH pilot records fail",
	
	/* Exception detail 0x1009 */
	"Cannot find desktop IMAP provider",
	
	/* Exception detail 0x100A */
	"Error connecting to desktop IMAP server",

	/* Exception detail 0x100B */
	"Cannot find desktop local mailbox provider",

	/* Exception detail 0x100C */
	"Error connecting desktop local mailbox",
	
	/* Exception detail 0x100D */
	"Error connecting desktop  mail store",
	
	/* Exception detail 0x100E */
	"Error getting desktop mail folder",
	
	/* Exception detail 0x100F */
	"Cannot find desktop mail folder",
	
	/* Exception detail 0x1010 */
	"Error in handling modified records from HH",
	
	/* Exception detail 0x1011 */
	"Error closing desktop mail folder",
	
	/* Exception detail 0x1012 */
	"Error closing desktop mail store",
	
	/* Exception detail 0x1013 */
	"Error reading messages in desktop mailbox",
	
	/* Exception detail 0x1014 */
	"Unexpected desktop mailbox disconnection",
	
	/* Exception detail 0x1015 */
	"Error in creating desktop mail manager",
	
	/* Exception detail 0x1016 */
	"Error in getting desktop mail session",
	
	/* Exception detail 0x1017 */
	"Empty desktop mailbox, mail sync not performed"
    };


	private String msg;
    	
    /**
     * Empty constructor
     */
    public MailSyncException() {
        msg = null;
        error = null;
        // NONE is below FIRST, so getMessage reports "Unknown" for this exception.
        errorCode = NONE;
    }


    /**
     * Constructor
     * @param ec	error code
     */
    public MailSyncException(int ec) {
        msg = null;
        error = null;
		errorCode = ec;
    }


    /**
     * Constructor
     *
     * @param	ec	error code
     *      e	exception e
     */
    public MailSyncException(int ec, Exception e) {
        msg = null;
		errorCode = ec;
		error = e;
    }


    /**
     * Constructor
     *
     * @param	m	the message to be set
     *      ec	error code
     */
    public MailSyncException(String m, int ec) {
        msg = m;
        error = null;
		errorCode = ec;
    }


    /**
     * Constructor
     *
     * @param	m	the message to be set
     *      ec	error code
     *      e	exception
     */
    public MailSyncException(String m, int ec, Exception e) {
        msg = m;
		errorCode = ec;
		error = e;
    }
    
    
    /**
     * Constructor
     *
     * @param	m	the message to be set
     *      me	exception whose error code and cause are copied
     */
    public MailSyncException(String m, MailSyncException me) {
        // Copies the code and cause of me but not its custom message.
        msg = m;
		error = me.error;
		errorCode = me.errorCode;
    }


    /**
     * Override getMessage to include caused exception
     * information
     * @return message for MailSyncException
     */
    public String getMessage() {
	String exceptionMsg = "Unknown";

	// Codes outside FIRST..LAST, including NONE, give "Unknown" without the cause text.
	if(errorCode >= FIRST && errorCode <= LAST) {
        if (msg != null) {
        	// The custom message is joined to the detail with no separator, e.g. "Sync: " with
        	// ERR_READ_DT_RECS (index 19) gives "Sync: Error reading messages in desktop mailbox".
        	exceptionMsg = msg + details[errorCode - FIRST];
        } else {
        	exceptionMsg = details[errorCode - FIRST];
        }

			
	    if(error != null) {
		String errStr = error.getMessage();
		if (errStr != null) {
		    // The cause is appended only when it has a non-null message.
		    exceptionMsg += new String("\n -->" + errStr);
		}
	    }
	}

	return exceptionMsg;
    }
}
