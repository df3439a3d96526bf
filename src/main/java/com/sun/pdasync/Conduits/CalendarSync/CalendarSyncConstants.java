package com.sun.pdasync.Conduits.CalendarSync;

import com.sun.pdasync.SyncUtils.SyncConstants;

import java.util.Date;

// This class stores any constants needed by the application
// Makes sure that this constant doesn't already exist in SyncConstants
// or DesktopConstants prior to making additions

public class CalendarSyncConstants {

    // directory in which pilotmgr calendar backup file (CalLog) resides
    static public final String CALLOG_DIR_PATH = "/var/spool/calendar";

    // prefix to the CalLog filename
    static public final String CALLOG_FILE_PREFIX = "callog.";

    /**
     * Appended to PILOT_DIR_PATH with no separator in between, so any separator must already end
     * PILOT_DIR_PATH.
     */
    static public final String CALENDAR_DIR = "calendar";

    // file directory containing calendar directory
    static public final String CALENDAR_DIR_PATH = 
                               SyncConstants.PILOT_DIR_PATH + CALENDAR_DIR;
    
	// PilotManager directory
    static public final String PILOTMGR_DIR_PATH = SyncConstants.HOME_DIR +
    SyncConstants.SEPARATOR + ".pilotmgr" + SyncConstants.SEPARATOR + "SyncCM";

    // data.cbk file
    static public final String CBKFNAME = 
                               CALENDAR_DIR_PATH + SyncConstants.SEPARATOR + "data.cbk";

    // data.tmp file
    static public final String CBKTMPFNAME =
                               CALENDAR_DIR_PATH + SyncConstants.SEPARATOR + "data.tmp";

    // Utility Constants
    static public final int SEC_PER_MIN = 60;
    static public final int SEC_PER_HOUR = 60*SEC_PER_MIN;
    static public final int SEC_PER_DAY = 24*SEC_PER_HOUR;
    /**
     * 604800 seconds; in milliseconds that is 604,800,000, which still fits an int, but four weeks
     * (2,419,200,000 ms) overflows int arithmetic.
     */
    static public final int SEC_PER_WEEK = 7*SEC_PER_DAY;

    // Dealing with Dates in time Zones between UTC and the Epoch
	static public final Date theEpoch = new Date(0); // 00:00:000 01/01/1970 GMT
	/**
	 * Year of theEpoch in GMT; in zones west of GMT its local date falls on 31 Dec 1969.
	 */
	static public final int theEpochYear = 1970;
}
