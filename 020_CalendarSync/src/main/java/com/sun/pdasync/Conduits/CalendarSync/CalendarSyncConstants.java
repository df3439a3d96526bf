/*
 * Holds the fixed desktop paths and time constants used by the calendar conduit, with the file
 * paths built from the SyncConstants base directories at class load.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import com.sun.pdasync.SyncUtils.SyncConstants;

import java.util.Date;

public class CalendarSyncConstants {
	
	public static final String CALLOG_DIR_PATH = "/var/spool/calendar";
	public static final String CALLOG_FILE_PREFIX = "callog.";
	public static final String CALENDAR_DIR = "calendar";
	public static final String CALENDAR_DIR_PATH = SyncConstants.PILOT_DIR_PATH+CALENDAR_DIR;
	public static final String PILOTMGR_DIR_PATH = SyncConstants.HOME_DIR+SyncConstants.SEPARATOR+".pilotmgr"+SyncConstants.SEPARATOR+"SyncCM";
	/**
	 * data.cbk is the kept copy of handheld records, and data.tmp is the staging name that open
	 * renames onto it after a handheld-to-desktop copy.
	 */
	public static final String CBKFNAME = CALENDAR_DIR_PATH+SyncConstants.SEPARATOR+"data.cbk";
	public static final String CBKTMPFNAME = CALENDAR_DIR_PATH+SyncConstants.SEPARATOR+"data.tmp";
	
	public static final int SEC_PER_MIN       = 60;
	public static final int SEC_PER_HOUR      = SEC_PER_MIN * 60;
	public static final int SEC_PER_DAY        = SEC_PER_HOUR * 24;
	/**
	 * 60 × 60 × 24 × 7 gives 604800 seconds.
	 */
	public static final int SEC_PER_WEEK      = SEC_PER_DAY * 7;
	public static final Date theEpoch = new Date(0);
	public static final int theEpochYear = 1970;
	/**
	 * Seconds from 1900 to the 1970 epoch: 25567 days × 86400 = 2208988800.
	 */
	public static final long secondsFrom1900 = 2208988800L;
	
	public CalendarSyncConstants() {}
}
