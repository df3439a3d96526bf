/*
 * Carries a calendar sync error code from a fixed range, plus an optional underlying SyncException
 * or CalendarException. It turns them into a localized message. getMessage() picks an English
 * detail string by the code's offset from FIRST and translates it through a resource bundle. It
 * then appends the optional msg text and the cause's text.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import palm.conduit.SyncException;

import sunw.jdt.cal.csa.CalendarException;

/**
 * Extends IOException so calendar errors can travel through I/O-style throws clauses.
 */
public class CalendarSyncException extends IOException {
  /**
   * Each constructor sets at most one of the two cause fields; getMessage checks syncErr first.
   */
  public SyncException syncErr;
  public CalendarException calErr;

  /**
   * The error code for this CalendarSyncException
  */
  public int errorCode;

  /* CalendarSync Error Values */
  public static final int NONE                      = 0;

  // Error codes for the CalendarSync.
  public static final int FIRST                     = 0x1000;
  /**
   * Codes run consecutively from FIRST plus 1, so errorCode minus FIRST indexes details; for
   * example, ERR_READ_CBK 0x1013 gives index 19, "Error reading cbk file".
   */
  public static final int ERR_INSERT_APPT           = 0x1001;
  public static final int ERR_DELETE_APPT           = 0x1002;
  public static final int ERR_UPDATE_APPT           = 0x1003;
  public static final int ERR_ACCESS_CAL            = 0x1004;
  public static final int ERR_LOOKUP_CAL            = 0x1005;
  public static final int ERR_GET_APPTFREQ          = 0x1006;
  public static final int ERR_GET_APPTNTIMES        = 0x1007;
  public static final int ERR_CREATE_APPT           = 0x1008;
  public static final int ERR_SET_APPTREMINDER      = 0x1009;
  public static final int ERR_SET_APPTSUMMARY       = 0x100a;
  public static final int ERR_SET_APPTSHOWTM        = 0x100b;
  public static final int ERR_CREATE_REPEAT         = 0x100c;
  public static final int ERR_SET_LASTWK            = 0x100d;
  public static final int ERR_CREATE_CLASSN         = 0x100e;
  public static final int ERR_READ_BACKUP           = 0x100f;
  public static final int ERR_WRITE_REC             = 0x1010;
  public static final int ERR_READ_NOTE             = 0x1011;
  public static final int ERR_WRITE_NOTE            = 0x1012;
  public static final int ERR_READ_CBK              = 0x1013;
  public static final int ERR_WRITE_CBK             = 0x1014;
  public static final int ERR_WRONG_DATAVERS        = 0x1015;
  public static final int ERR_SET_EXCEPT_DATES      = 0x1016;

  /**
   * LAST must equal the highest code, and details must have LAST minus FIRST plus 1 entries (23
   * here), or getMessage reads past the array.
   */
  static final         int LAST                     = 0x1016;

  // Constructor
  public CalendarSyncException(int errorCode, SyncException err) {
    // Wraps a handheld API failure; its message is appended on a new line.
    syncErr = err;
    calErr = null;
    this.errorCode = errorCode;
  }

  // detailed error message for every error code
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
                                   };


  /**
   * When non-null, msg is inserted after the detail text, separated by a colon.
   */
  private String msg = null;
  private static Locale theLocale;
  /**
   * The bundle maps the English detail strings to localized text; a missing bundle exits the JVM
   * with status 1.
   */
  private static ResourceBundle calRes;
  static {
        try {
        theLocale = Locale.getDefault();
        calRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CalendarSyncExceptionMsgs", theLocale);
        }
        catch(MissingResourceException e) {
                System.err.println("PDASync: CalSyncProperties can't find properties");
                System.err.println("PDASync:" + e.getMessage());
                System.exit(1);
        }
  }

  /**
   * Wraps a desktop calendar failure; its toString() is appended on a new line.
   */
  public CalendarSyncException(int errorCode, CalendarException err) {
      syncErr = null;
      calErr = err;
      this.errorCode = errorCode;
  }

  /**
   * Code-only form used where no underlying exception exists, such as the data version check.
   */
  public CalendarSyncException(int errorCode)
  {
      syncErr = null;
      calErr = null;
      this.errorCode = errorCode;
  }


  // Returns the detailed error message
  public String getMessage() {
    // Codes outside FIRST+1 to LAST return "Unknown"; this includes NONE and FIRST itself, so
    // details[0] is never reached.
    if ((errorCode <= FIRST) || (errorCode > LAST)) {
      return "Unknown";
    }

    // The result format is translated detail, then ": msg" if set, then a newline and the cause's
    // message.
    if( syncErr != null) {
      if( msg != null) {
          return calRes.getString(details[errorCode - FIRST]) +
          ": " + msg + "\n" + syncErr.getMessage();
      } else {
          return calRes.getString(details[errorCode - FIRST]) + "\n" +
             syncErr.getMessage();
      }
    } else if ( calErr != null) {
      // Same layout for a calendar cause, using its toString() text.
      if(msg != null) {
          return calRes.getString(details[errorCode - FIRST]) +
          ": " + msg + "\n" + calErr.toString();
      } else {
          return calRes.getString(details[errorCode - FIRST]) + "\n" +
             calErr.toString();
      }
    } else {
      if( msg != null) {
          return calRes.getString(details[errorCode - FIRST]) +
          ": " + msg;
      } else {
          // The code and its detail key are logged before translation, which helps trace a failed
          // bundle lookup.
          CalendarSyncUtils.doDebug("ErrorCode is 0x"+Integer.toHexString(errorCode));
          CalendarSyncUtils.doDebug("details[errorCode - FIRST] is "+details[errorCode - FIRST]);
          return calRes.getString(details[errorCode - FIRST]);
      }
    }

  }

}
