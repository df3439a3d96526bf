package com.sun.pdasync.Conduits.CalendarSync;

import com.sun.pdasync.SyncUtils.SyncConstants;

/**
 Contains the pre-determined strings(directory paths and file names) used
 in the CalendarSync Conduit.
*/
public class CalendarSyncConstants {

  // The paths for all the directories used in the CalendarSync conduit.

  public static final String CALLOG_DIR_PATH =  "/var/spool/calendar"; // Hard coded
  // The prefix for the callog file paths.
  public static final String CALLOG_FILE_PREFIX        =  "callog.";
  public static final String CALENDAR_DIR = "calendar";
  /**
   * "calendar" is appended with no separator, so PILOT_DIR_PATH must already end in one.
   */
  public static final String CALENDAR_DIR_PATH = SyncConstants.PILOT_DIR_PATH + "calendar";
  public static final String PILOTMGR_DIR_PATH =
              SyncConstants.HOME_DIR +
              SyncConstants.SEPARATOR +
              ".pilotmgr" +
              SyncConstants.SEPARATOR +
              "SyncCM";

  /**
   * data.cbk and data.tmp sit in the same directory, so the conduit's renameTo only moves a file
   * within one directory.
   */
  public static final String CBKFNAME          =  CalendarSyncConstants.CALENDAR_DIR_PATH +
                                                  SyncConstants.SEPARATOR +
                                                  "data.cbk";
  public static final String CBKTMPFNAME          =  CalendarSyncConstants.CALENDAR_DIR_PATH +
                                                  SyncConstants.SEPARATOR +
                                                  "data.tmp";


  /**
   * SEC_PER_WEEK works out to 60 * 60 * 24 * 7 = 604800.
   */
  public static final int SEC_PER_MIN = 60;
  public static final int SEC_PER_HOUR = (SEC_PER_MIN) * 60;
  public static final int SEC_PER_DAY = (SEC_PER_HOUR * 24);
  public static final int SEC_PER_WEEK = (SEC_PER_DAY * 7);

}
