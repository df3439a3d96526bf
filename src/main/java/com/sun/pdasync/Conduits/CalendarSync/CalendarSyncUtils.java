package com.sun.pdasync.Conduits.CalendarSync;

import com.sun.pdasync.Logger.Logger;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import palm.conduit.Log;

public class CalendarSyncUtils
{

// ------------------------------- GLOBAL DATA MEMBERS --------------------------------
	
	private static Locale 			theLocale;
    private static ResourceBundle   calendarRes;
        
    static {
        try {             
            // Locate user's locale & the resource bundle
            // ----------------------------------------------------------------------------------------------------------
            theLocale = Locale.getDefault();
            // Messages are looked up from this bundle for the default locale.
            calendarRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CalendarSyncConduitMessages",theLocale);
            
        } catch ( MissingResourceException e ) {
            
            // Oops this is bad
            // ----------------------------------------------------------------------------------------------------------
            System.err.println("PDASync: can't find properties");
            System.err.println("PDASync:" + e.getMessage());
            // The JVM exits if the bundle is missing, so the methods below can assume calendarRes
            // is set.
            System.exit(1);
        }
    }
    
// _______________________________ GLOBAL DATA MEMBERS __________________________________

 	/**
 	 * Logs a message to the desktop, this message will be different from
 	 * the debug messages, this should have a well known format since this
 	 * is what the user will see. Needs to be localized if localize info 
 	 * is avilable.
 	 */
 	
	public static void doLog(String logMsg)
	{
		// The prefix is itself the lookup key, so that key must exist in the bundle or getString
		// throws MissingResourceException.
		Log.sunwAddEntry(calendarRes.getString("CalendarSync Conduit: ") + logMsg);			
	}
	
 	/**
 	 * Logs a timed message to the desktop, this message will be different from
 	 * the debug messages, this should have a well known format since this
 	 * is what the user will see. Needs to be localized if localize info 
 	 * is avilable.
 	 */
 	
	public static void doTimeLog(String logMsg)
	{
		Log.sunwAddEntry(calendarRes.getString("CalendarSync Conduit: ") + logMsg,true);			
	}

	/**
 	 * Logs a message to the debugger at loglevel 5. 
 	 * This is not localized since the message won't be 
 	 * normally seen by the user (if someone is debugging a conduit they can read english).
 	 */
	
	public static void doDebug(String debugMsg)
	{
		Logger.doDebugLogging(debugMsg, 5, true);			
	}
}
