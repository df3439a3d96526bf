package com.sun.pdasync.Conduits.CalendarSync;

import com.sun.pdasync.Logger.Logger;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import palm.conduit.Log;

/**
 * PDASync utilities class for the CalendarSync conduit.
 */

public class CalendarSyncUtils {

  private static Locale theLocale;
  private static ResourceBundle calendarRes;

  static {
    try {
      // The locale is read once at class load, so later default-locale changes don't affect
      // messages.
      theLocale = Locale.getDefault();
      calendarRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CalendarSyncConduitMessages", theLocale);
    } catch (MissingResourceException e) {
      System.err.println("PDASync: can't find properties");
      System.err.println("PDASync:" + e.getMessage());
      // A missing message bundle ends the whole JVM here, so the bundle must be on the classpath
      // before anything touches this class.
      System.exit(1);
    }
  }

  /**
   * Passes a debug message string to the Logger.
   * @param debugMsg The message to write to the log
   */

  public static void doDebug(String debugMsg) {
    Logger.doDebugLogging(debugMsg, 5, true);
  }

  /**
   * Writes a message string to the HotSync log.
   * @param logMsg The message to write to the log
   */

  public static void doLog(String logMsg) {
    // The English prefix doubles as the bundle key, and getString throws MissingResourceException
    // if that key is absent.
    Log.sunwAddEntry(calendarRes.getString("CalendarSync Conduit: ") + logMsg);
  }

  /**
   * Writes a message string and timestamp to the HotSync log.
   * @param logMsg The message to write to the log
   */

  public static void doTimeLog(String logMsg) {
    Log.sunwAddEntry(calendarRes.getString("CalendarSync Conduit: ") + logMsg, true);
  }
}
