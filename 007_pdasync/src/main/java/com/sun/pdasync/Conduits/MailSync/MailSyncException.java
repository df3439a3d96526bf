/*
 * Describes a mail-sync failure with a numeric code, an optional caller text and an optional
 * wrapped cause, all held in public or private fields. getMessage turns the code into text by
 * indexing the details table with errorCode - FIRST, so codes and table rows must stay in step.
 * Caller text goes in front of that row with no separator, and the cause's own message is appended
 * on a new line. Codes outside FIRST..LAST, NONE included, report only "Unknown".
 */
package com.sun.pdasync.Conduits.MailSync;

public class MailSyncException
    extends Exception
{

    /**
     * Underlying cause, kept only in this field because no constructor passes it to the Exception
     * superclass; getMessage reads it directly.
     */
    public Exception
        error;
    
    /**
     * One of the constants below; it selects the details row, so a value outside FIRST..LAST makes
     * getMessage ignore both the caller text and the cause.
     */
    public int
        errorCode;

    /**
     * FIRST maps to row 0 ("None") and each later code to the row at its offset, e.g.
     * ERR_GET_FOLDER 4110 - 4096 = 14, "Error getting desktop mail folder"; a new code needs a
     * matching row added to details at the same offset.
     */
    public static final int                 
        // default error
        NONE                        = 0,
        
        // start of MailSyncException
	FIRST                       = 4096,
        
        ERR_OPEN_FOLDER             = 4097,
        ERR_IMAP_AUTH               = 4098,
        ERR_OPEN_LOCAL_DB           = 4099,
        ERR_OPEN_PILOT_DB           = 4100,
        ERR_READ_PILOT_PREF         = 4101,
        ERR_SEND_OUTBOX             = 4102,
        ERR_DT_SENDMAIL             = 4103,
        ERR_VERIFY_PILOT_RECS       = 4104,
        ERR_NO_IMAP_PROVIDER        = 4105,
        ERR_CONNECT_IMAP            = 4106,
        ERR_NO_MBOX_PROVIDER        = 4107,
        ERR_CONNECT_MBOX            = 4108,
        ERR_CONNECT_STORE           = 4109,
        ERR_GET_FOLDER              = 4110,
        ERR_FOLDER_NOTFOUND         = 4111,
        ERR_MODIFIED_REC            = 4112,
        ERR_CLOSE_FOLDER            = 4113,
        ERR_CLOSE_STORE             = 4114,
        ERR_READ_DT_RECS            = 4115,
        MAILBOX_DISCONNECT          = 4116,
        CREATE_DESKTOP_MGR          = 4117,
        OPEN_DT_MAIL_SESSION        = 4118,
        EMPTY_DT_MAILBOX            = 4119;

    /**
     * LAST must equal the highest code (EMPTY_DT_MAILBOX) so that errorCode - FIRST stays within
     * the 24 rows of details; NUM counts the 23 codes after FIRST.
     */
    static final int
        // end of MailSyncException
        LAST                        = 4119,
        NUM                         = 23;


    //----------------------------------------------------------------------
    static final String 
        details[] = {"None",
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

    /**
     * Optional text that getMessage places directly in front of the table row, so a caller who
     * wants a space or colon must include it.
     */
    private String msg;


    //**********************************************************************
    public
    MailSyncException(String mesg, int code,
                      Exception error)
    {
        msg  = mesg;
        errorCode  = code;
        this.error = error;
    }


    //----------------------------------------------------------------------
    public
    MailSyncException(int code, Exception error)
    {
        // With no caller text, getMessage returns the table row alone, followed by the cause's
        // message when that is non-null.
        msg  = null;
        errorCode  = code;
        this.error = error;
    }


    //----------------------------------------------------------------------
    public
    MailSyncException(String mesg, int code)
    {
        msg  = mesg;
        error      = null;
        errorCode  = code;
    }


    //----------------------------------------------------------------------
    public
    MailSyncException(String mesg, MailSyncException e)
    {
        // Copies the code and cause out of e rather than chaining e itself; a null e raises
        // NullPointerException here.
        msg  = mesg;
        error      = e.error;
        errorCode  = e.errorCode;
    }


    //----------------------------------------------------------------------
    public
    MailSyncException(int code)
    {
        msg  = null;
        error      = null;
        errorCode  = code;
    }


    //----------------------------------------------------------------------
    public
    MailSyncException()
    {
        // Code 0 is NONE, which lies below FIRST, so this exception's message is always "Unknown".
        msg  = null;
        error      = null;
        errorCode  = 0;
    }


    //----------------------------------------------------------------------
    public String
    getMessage() 
    {
        String mesg = "Unknown";
        
        // Example: code 4119 gives index 23, the last row; code 0 or 5000 skips this block and
        // leaves "Unknown".
        if ((FIRST <= errorCode) && (errorCode <= LAST)) {
            if (msg != null) {
                mesg = msg + details[errorCode - FIRST];
            } else{
                mesg = details[errorCode - FIRST];
            }

            // The cause line is added only when the cause exists and has a non-null message, e.g.
            // "Error getting desktop mail folder\n -->" followed by the cause text.
            if (error != null) {
                String errStr = error.getMessage();
                if (errStr != null) {
                    mesg += "\n -->" + errStr;
                }
            }
        }
        return mesg;
    }


}
