/*
 * An IOException that carries a calendar-sync error code and, optionally, the underlying sync or
 * calendar error that caused it. getMessage turns the code into localized text by using the
 * matching details entry as a bundle key, then appends the cause's text when one is present.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import palm.conduit.SyncException;

import sunw.jdt.cal.csa.CalendarException;

public class CalendarSyncException extends IOException {
	public SyncException syncErr;
    public CalendarException calErr;
	/**
	 * One of the FIRST + n constants below; open compares it against specific codes.
	 */
	public int errorCode;
	
	// If syncErr or calErr is set, its detail is appended to
	// the message of this CalendarSyncException.
    public static final int NONE               = 0;
	/**
	 * A code of FIRST or below is treated as unknown by getMessage, so real codes start at FIRST +
	 * 1.
	 */
	public static final int FIRST = 4096;
	public static final int ERR_INSERT_APPT = FIRST + 1;
	public static final int ERR_DELETE_APPT = FIRST + 2;
	public static final int ERR_UPDATE_APPT = FIRST + 3;
	public static final int ERR_ACCESS_CAL = FIRST + 4;
	public static final int ERR_LOOKUP_CAL = FIRST + 5;
	public static final int ERR_GET_APPTFREQ = FIRST + 6;
	public static final int ERR_GET_APPTNTIMES = FIRST + 7;
	public static final int ERR_CREATE_APPT = FIRST + 8;
	public static final int ERR_SET_APPTREMINDER = FIRST + 9;
	public static final int ERR_SET_APPTSUMMARY = FIRST + 10;
	public static final int ERR_SET_APPTSHOWTM = FIRST + 11;
	public static final int ERR_CREATE_REPEAT = FIRST + 12;
        public static final int ERR_SET_LASTWK = FIRST + 13;
        public static final int ERR_CREATE_CLASSN = FIRST + 14;
	public static final int ERR_READ_BACKUP = FIRST + 15;
	public static final int ERR_WRITE_REC = FIRST + 16;
	public static final int ERR_READ_NOTE = FIRST + 17;
	public static final int ERR_WRITE_NOTE = FIRST + 18;
	public static final int ERR_READ_CBK = FIRST + 19;
	public static final int ERR_WRITE_CBK = FIRST + 20;
	public static final int ERR_WRONG_DATAVERS = FIRST + 21;
	public static final int ERR_SET_EXCEPT_DATES = FIRST + 22;
        public static final int ERR_APPT_STARTDATE = FIRST + 23;
        public static final int ERR_INVALID_CAL = FIRST + 24;
	/**
	 * Must stay equal to the highest code, since getMessage rejects anything above it.
	 */
	static final int LAST = ERR_INVALID_CAL;
	
	
	
	/**
	 * Indexed by errorCode - FIRST, so entries must follow the constant order: ERR_ACCESS_CAL,
	 * which is FIRST + 4, maps to index 4, the desktop-calendar access message. The strings are
	 * also the lookup keys in the message bundle.
	 */
	static final String details[] = {
		"None",
		"Error inserting calendar appointment",
		"Error deleting calendar appointment",
		"Error updating calendar appointment",
		"Error creating/accessing desktop calendar",
		"Error looking up calendar appointment",
		"Error getting frequency for repeating appointment"
		,"Error getting repeat times for repeating appointment",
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
		"Invalid calendar configured."
	};
	
	/**
	 * Optional extra detail placed after a colon in the message when it is non-null.
	 */
	private String msg = null;
	private static Locale theLocale;
	private static ResourceBundle calRes;
	
	static {
		// Without this bundle getMessage cannot produce any text, so a missing bundle exits the
		// JVM.
		try {
			theLocale = Locale.getDefault();
		    calRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CalendarSyncExceptionMsgs", theLocale);
		} catch (MissingResourceException e) {
			System.err.println("PDASync: CalSyncProperties can't find properties");
			System.err.println("PDASync:" +e.getMessage());
			System.exit(1);
		}
	} 
	
	
	/**
	 * Each constructor sets at most one cause, so getMessage appends at most one of them.
	 */
	public CalendarSyncException(int errorCode, SyncException syncErr) {
		super();
		this.syncErr = syncErr;
		this.calErr = null;
		this.errorCode = errorCode;
	}
	public CalendarSyncException(int errorCode, CalendarException calErr) {
		super();
		this.syncErr = null;
		this.calErr = calErr;
		this.errorCode = errorCode;
	}
	public CalendarSyncException(int errorCode) {
		super();
		this.syncErr = null;
		this.calErr = null;
		this.errorCode = errorCode;
	}
	
	/**
	 * Output form: localized detail, then ": msg" when msg is set, then a newline and the sync
	 * error's message or the calendar error's toString, when either is present.
	 */
	public String getMessage() {
		// Guards the array index: codes outside FIRST + 1 through LAST return "Unknown" instead of
		// reading outside details.
		if (errorCode <= FIRST || errorCode > LAST)
			return "Unknown";
		
		if (syncErr != null) {
			if (msg != null) {
				return calRes.getString(details[errorCode - FIRST]) + ": "+msg + "\n" + syncErr.getMessage();
			} else {
				return calRes.getString(details[errorCode - FIRST]) + "\n" + syncErr.getMessage();
			}
		} else if (calErr != null) {
		    if (msg != null) {
				return calRes.getString(details[errorCode - FIRST]) + ": "+msg + "\n" + calErr.toString();
			} else {
				return calRes.getString(details[errorCode - FIRST]) + "\n" + calErr.toString();
			}
		} else {
			if (msg != null) {
				return calRes.getString(details[errorCode - FIRST])+ ": "+msg;
			} else {
				return calRes.getString(details[errorCode - FIRST]);
			}
		}
	}
}
