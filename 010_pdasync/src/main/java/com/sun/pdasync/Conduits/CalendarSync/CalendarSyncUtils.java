/*
 * Loads the calendar conduit's message bundle for the default locale once, when the class
 * initialises, and ends the process if the bundle is missing. The log helpers put the bundle's
 * conduit label in front of each message, and debug messages go to the logger at level 5.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import com.sun.pdasync.Logger.Logger;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import palm.conduit.Log;

public class CalendarSyncUtils {
    private static Locale theLocale;
    private static ResourceBundle calendarRes;

    static {
	try {
	    theLocale = Locale.getDefault();
	    calendarRes =
		ResourceBundle.getBundle(
		    "com.sun.pdasync.ListResourceBundle.CalendarSyncConduitMessages",
		     theLocale);
	} catch (MissingResourceException e) {
	    // clearly an internal bug
	    // so use plain stdio
	    System.err.println("PDASync: can't find properties");
	    System.err.println("PDASync:" + e.getMessage());
	    System.exit(1);
	}
    }

    public static void doLog(String logMsg) {
	Log.sunwAddEntry(calendarRes.getString("CalendarSync Conduit: ") + logMsg);
    }


    public static void doTimeLog(String logMsg) {
	// Same as doLog except for the extra true argument.
	Log.sunwAddEntry(calendarRes.getString("CalendarSync Conduit: ") + logMsg, true);
    }

    public static void doDebug(String debugMsg) {
	Logger.doDebugLogging(debugMsg, 5, true);	
    }
}
