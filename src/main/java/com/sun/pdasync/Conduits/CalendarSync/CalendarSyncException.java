/*
 * An IOException that carries one of the ERR_ codes and may hold a handheld SyncException or a
 * calendar CalendarException. getMessage turns the code into text by indexing the details table
 * with errorCode - FIRST and using that English string as a key in a resource bundle. The bundle
 * is loaded once, when the class is first initialised. Any text from the held exception is added
 * on a following line.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import palm.conduit.SyncException;

import sunw.jdt.cal.csa.CalendarException;

/*
 * Exception raised while sync'ing the calendar.  It may embed a handheld
 * DB exception or a Calendar API exception.
 *
 * @see CalendarSyncConduit
 *
 */


public class CalendarSyncException extends IOException
{
	/**
	 * Handhold DB exception (if we catch one)
	 */
    public SyncException syncErr;

	/**
	 * Calendar API exception (if we catch one)
	 */
    
    public CalendarException calErr;

	/**
	 * errorCode - NONE or one of the ERR_ constants below
	 */
    public int errorCode;

	/**
	 * Sits below FIRST, so getMessage reports it as "Unknown" and never reads details[0].
	 */
	public static final int NONE = 0;
	/**
	 * Base for the codes, which start at FIRST + 1. FIRST itself also falls outside getMessage's
	 * range.
	 */
	public static final int FIRST = 0x1000;

	public static final int ERR_INSERT_APPT = (FIRST + 0x001);
	public static final int ERR_DELETE_APPT = (FIRST + 0x002);
	public static final int ERR_UPDATE_APPT = (FIRST + 0x003);
	public static final int ERR_ACCESS_CAL = (FIRST + 0x004);
	public static final int ERR_LOOKUP_CAL = (FIRST + 0x005);
	public static final int ERR_GET_APPTFREQ = (FIRST + 0x006);
	public static final int ERR_GET_APPTNTIMES = (FIRST + 0x007);
	public static final int ERR_CREATE_APPT = (FIRST + 0x008);
	public static final int ERR_SET_APPTREMINDER = (FIRST + 0x009);
	public static final int ERR_SET_APPTSUMMARY = (FIRST + 0x00A);
    public static final int ERR_SET_APPTSHOWTM = (FIRST + 0x00B);
    public static final int ERR_CREATE_REPEAT = (FIRST + 0x00C);
    public static final int ERR_SET_LASTWK = (FIRST + 0x00D);
    public static final int ERR_CREATE_CLASSN = (FIRST + 0x00E);
	public static final int ERR_READ_BACKUP = (FIRST + 0x00F);
	public static final int ERR_WRITE_REC = (FIRST + 0x010);
	public static final int ERR_READ_NOTE = (FIRST + 0x011);
	public static final int ERR_WRITE_NOTE = (FIRST + 0x012);
	public static final int ERR_READ_CBK = (FIRST + 0x013);
	public static final int ERR_WRITE_CBK = (FIRST + 0x014);
	public static final int ERR_WRONG_DATAVERS = (FIRST + 0x015);
    public static final int ERR_SET_EXCEPT_DATES = (FIRST + 0x016);
    
    public static final int ERR_APPT_STARTDATE = (FIRST + 0x017);
    
    public static final int ERR_INVALID_CAL = (FIRST + 0x018);
    
	/**
	 * Upper bound for getMessage's range check. A new code needs this moved to it and a matching
	 * details entry at index code - FIRST.
	 */
	static final int LAST = ERR_INVALID_CAL;

	/**
	 * Index i holds the key for code FIRST + i, so ERR_INVALID_CAL (FIRST + 0x18) maps to index
	 * 24, the last of the 25 entries. The strings are bundle keys, and every one must exist in the
	 * bundle, or getString throws MissingResourceException.
	 */
	static final String[] details = {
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
        "Error setting lastweek of an appointment",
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
	 * Extra detail added after the looked-up text, following ": ", when it is not null.
	 */
	private String msg = null;
  
	/**
	 * The default locale at class load, which picks the bundle's language for the life of the JVM.
	 */
	private static Locale theLocale;
	private static ResourceBundle calRes ;
    
	static {
		try {
			theLocale = Locale.getDefault();
        
			// Throws MissingResourceException when no bundle of this base name can be found for
			// the locale or its fallbacks.
			calRes = ResourceBundle.getBundle
					("com.sun.pdasync.ListResourceBundle.CalendarSyncExceptionMsgs"
							, theLocale);
		}
	    
		catch (MissingResourceException e) {
			System.err.println("PDASync: CalSyncProperties can't find properties");
			System.err.println("PDASync:" + e.getMessage());
			// A missing bundle stops the whole process rather than failing only this exception.
			System.exit(1);
		}
	}
  
    /**
     * Makes an exception with no cause, so getMessage returns only the localized detail text.
     */
    public CalendarSyncException(int errorCode) {
        syncErr = null;
        calErr = null;
        this.errorCode = errorCode;
    }

	/*
	   Embed a SyncException within a CalendarSyncException
	*/
    public CalendarSyncException(int errorCode, SyncException syncErr) {
        // Only one cause is set. The other field is cleared so getMessage picks the matching
        // branch.
        this.syncErr = syncErr;
        calErr = null;
        this.errorCode = errorCode;
    }

    public CalendarSyncException(int errorCode, CalendarException calErr) {
        syncErr = null;
        this.calErr = calErr;
        this.errorCode = errorCode;
    }

	public String getMessage() {
        // Valid codes run from FIRST + 1 to LAST; anything else, including NONE, yields "Unknown".
        // For ERR_DELETE_APPT (FIRST + 2), index 2 gives the key "Error deleting calendar
        // appointment". syncErr is tested before calErr, so if both public fields were set, only
        // the SyncException text would appear.
        if (errorCode > FIRST && errorCode <= LAST)
		   if (syncErr != null) {
                if (this.msg != null) {
                    return calRes.getString(details[errorCode - FIRST])
		              + ": " + this.msg + "\n"
				      + syncErr.getMessage();
                } else {
                    return calRes.getString(details[errorCode - FIRST]) + "\n"
				      + syncErr.getMessage();
                }
            } else if (calErr != null) {
                // The CalendarException part comes from its toString, so it includes its class
                // name, not just its message.
                if (this.msg != null) {
                    return calRes.getString(details[errorCode - FIRST]) 
                          + ": " + this.msg + "\n"
			              + calErr.toString();
                } else {
                    return calRes.getString(details[errorCode - FIRST]) + "\n"
			              + calErr.toString();
                }
            } else {
		        if (this.msg != null) {
                    return calRes.getString(details[errorCode - FIRST]) + ": " + this.msg;
		        } else {
                    return calRes.getString(details[errorCode - FIRST]);
                }
            }
        else return "Unknown";
	}
}
