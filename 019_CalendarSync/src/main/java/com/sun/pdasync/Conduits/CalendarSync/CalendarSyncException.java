/*
 * Reports a calendar sync failure as an IOException that carries an integer error code and, at
 * most, one underlying error: a handheld SyncException or a desktop CalendarException. Codes are
 * offsets from FIRST. getMessage uses the offset to pick a key from details and looks that key up
 * in a locale-specific resource bundle loaded once when the class loads. It then appends the
 * wrapped error's text if there is one.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import palm.conduit.SyncException;

import sunw.jdt.cal.csa.CalendarException;


public class CalendarSyncException extends IOException
{
    /**
     * Only one of syncErr and calErr is set by any constructor. getMessage checks syncErr first.
     */
    public SyncException        syncErr;
    public CalendarException    calErr;
    public int                  errorCode;

    /* Error codes. */

    public static final int NONE = 0x0000;

    /**
     * FIRST itself is outside the range getMessage accepts, which is above FIRST up to LAST. So
     * FIRST + 1 is the first usable code and maps to details[1].
     */
    public static final int FIRST = 0x1000;

    public static final int ERR_INSERT_APPT = FIRST + 1;
    public static final int ERR_DELETE_APPT = FIRST + 2;
    public static final int ERR_UPDATE_APPT = FIRST + 3;

    public static final int ERR_ACCESS_CAL = FIRST + 4;
    public static final int ERR_LOOKUP_CAL = FIRST + 5;

    public static final int ERR_GET_APPTFREQ  = FIRST + 6;
    public static final int ERR_GET_APPTNTIMES = FIRST + 7;

    // CST errors.

    public static final int ERR_CREATE_APPT      = FIRST + 8;
    public static final int ERR_SET_APPTREMINDER = FIRST + 9;
    public static final int ERR_SET_APPTSUMMARY  = FIRST + 10;
    public static final int ERR_SET_APPTSHOWTM   = FIRST + 11;
    public static final int ERR_CREATE_REPEAT    = FIRST + 12;
    public static final int ERR_SET_LASTWK       = FIRST + 13;
    public static final int ERR_CREATE_CLASSN    = FIRST + 14;

    public static final int ERR_READ_BACKUP = FIRST + 15;

    public static final int ERR_WRITE_REC = FIRST + 16;

    public static final int ERR_READ_NOTE = FIRST + 17;
    public static final int ERR_WRITE_NOTE = FIRST + 18;

    public static final int ERR_READ_CBK = FIRST + 19;
    public static final int ERR_WRITE_CBK = FIRST + 20;

    public static final int ERR_WRONG_DATAVERS = FIRST + 21;

    public static final int ERR_SET_EXCEPT_DATES = FIRST + 22;

    public static final int ERR_APPT_STARTDATE = FIRST + 23;

    /**
     * This is the highest code. LAST must stay equal to it, and details must keep one entry per
     * code in the same order, or getMessage picks the wrong text or indexes past the array.
     */
    public static final int ERR_INVALID_CAL = FIRST + 24;


    /* MUST BE THE LAST EXCEPTION */
    static final int LAST = FIRST + 24;

    /**
     * Indexed by errorCode - FIRST. Index 0 is "None" and index 24 belongs to ERR_INVALID_CAL,
     * giving 25 entries. Each string is used as a key into calRes, and a key the bundle lacks
     * makes getString throw MissingResourceException.
     */
    static final String details[] = {
	"None",  
	"Error inserting calendar appointment",
	"Error deleting calendar appointment",
	"Error updating calendar appointment",
	"Error creating/accessing desktop calendar",
	"Error looking up calendar appointment",
	"Error getting frequency for repeating appointment",
	"Error getting repeat times for repeating appointment",
	"Error creating appointment",
	"Error setting appointment reminder",
	"Error setting appointment summary",
	"Error setting appointment showtime",
	"Error creating repeat",
	"Error setting lastweek of an appointment ",
	"Error creating classification",
	"Error reading backup data",
	"Error writing data record",
	"Error reading note file",
	"Error writing note file",
	"Error reading cbk file",
	"Error writing cbk file",
	"Unsupported data version.  Upgrade of data file is required for calendar synchronization",
	"Error setting exception dates",
	"The desktop does not support events before 1970.  The following event was moved to 1970: ",
        "Invalid calendar configured." };


    /**
     * When non-null, getMessage inserts this text after the code text, separated by ": ".
     */
    private String msg = null;
    private static Locale theLocale;
    private static ResourceBundle calRes;
    /**
     * If the bundle cannot be found, the process prints the reason and exits with status 1.
     * getMessage therefore never runs without calRes.
     */
    static 
    {
	// Get locale
	try 
	{
            theLocale = Locale.getDefault();
	    calRes = ResourceBundle.getBundle(
	      "com.sun.pdasync.ListResourceBundle.CalendarSyncExceptionMsgs", 
						   theLocale);
	    
        } 
	
	catch (MissingResourceException e) 
	{
            System.err.println("PDASync: CalSyncProperties can't find properties");
            System.err.println("PDASync:" + e.getMessage());
            System.exit(1);
	}
    }


    /**
     * getMessage appends the wrapped error's getMessage() on a new line.
     */
    public CalendarSyncException (int errorcode, SyncException err)
    {
        this.syncErr = err;
        calErr = null;
        this.errorCode = errorcode;
    }



    /**
     * getMessage appends the wrapped error's toString() on a new line.
     */
    public CalendarSyncException (int errorcode, CalendarException err)
    {
        syncErr = null;
        this.calErr = err;
        this.errorCode = errorcode;
    }

    

    public CalendarSyncException (int errorcode)
    {
        syncErr = null;
        calErr = null;
        this.errorCode = errorcode;
    }

    


    public String getMessage()
    {
        // Example: ERR_READ_CBK is FIRST + 19, so the key details[19], "Error reading cbk file",
        // is looked up. NONE, FIRST, or any code above LAST fails this test and yields "Unknown".
        if (FIRST < errorCode && errorCode <= LAST)
        {
	    
            if (syncErr != null)
            {
                // msg is only appended when it is set.
                if (msg != null)
		    return calRes.getString(
					    details[errorCode - FIRST]) + ": " + msg + "\n" 
					    + syncErr.getMessage();
		else
		    return calRes.getString(
					    details[errorCode - FIRST]) + "\n" 
					    + syncErr.getMessage(); 
            }else if (calErr != null){
                if (msg != null)
		    return calRes.getString(
					    details[errorCode - FIRST]) + ": " + msg + "\n" 
					    + calErr.toString();
		else
		    return calRes.getString(
					    details[errorCode - FIRST]) + "\n" 
					    + calErr.toString();
            } else {
		if (msg != null) return calRes.getString(
							 details[errorCode - FIRST]) + ": " + msg;
		else return calRes.getString(
					     details[errorCode - FIRST]);
	    }
        } else {
            return "Unknown";
	}
    }
}
