/*
 * Holds the Calendar conduit's user settings: the calendar location, the date-range window size,
 * whether private entries still show their time, and the sync behavior. The constructor names the
 * settings file and a title for the `UserProps` base and then calls `getProperties()`.
 * `setDefaultSettings` fills a `Properties` table with first-run values. `setSettings` copies the
 * table into the public fields and `setProperties` copies the fields back under the same keys. A
 * static block loads the UI message bundle for the default locale, and `getNextMonth` formats
 * dates in that same locale.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import com.sun.pdasync.Properties.UserProps;
import com.sun.pdasync.SyncUtils.SyncConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public class CalendarSyncProperties extends UserProps {

    /********************** message internationalization ************************/

    private static Locale theLocale;
    /**
     * Loaded once per class load by the static block below; `calTips` is never assigned in this
     * class.
     */
    private static ResourceBundle calRes;
    private static ResourceBundle calTips;

    static {
        // Runs when the class is first loaded, so a missing bundle stops the whole JVM before any
        // instance exists.
        try {
            theLocale = Locale.getDefault();
            calRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CalendarSyncPropsUIMessages", theLocale);
        } catch (MissingResourceException mre) {
            // FATAL ERROR: can't proceed without access to resource bundles
            System.err.println("PDASync: CalendarSyncProperties can't find properties");
            System.err.println("PDASync:"+mre.getMessage());
            System.exit(1);
        }
    }

    /************************** constants ***************************************/

    public static final String CALENDAR_LOC       = "calconduit.location";
    public static final String DATE_RANGE_WINDOW_SIZE = "calconduit.windowSize";
    public static final String PRIVACY_SHOW_TIME = "calconduit.privacyShowTime";
    public static final String SYNC_BEHAVIOR = "calconduit.syncBehavior";

    /**
     * The three allowed values stored under `SYNC_BEHAVIOR`; merge is the default.
     */
    public static final String SYNC_BEHAVIOR_MERGE = "merge";
    public static final String SYNC_BEHAVIOR_DESKTOP = "desktop";
    public static final String SYNC_BEHAVIOR_PDA = "pda";



    /************************** public variables ********************************/

    public String calLocation;
    public int windowSize;
    public boolean privacyShowTime;
    public String syncBehavior;


    /************************* public functions **********************************/

    public CalendarSyncProperties() {
        super ("CalSyncConduit.def","Calendar Synchronization Properties");
	getProperties();
    }

    /**
     * Window size defaults to the string "3" and privacy-show-time to "true"; these are parsed
     * back by `setSettings`.
     */
    public void setDefaultSettings(Properties userSettings) {
        userSettings.put(CALENDAR_LOC,getDefaultCalendar());
        userSettings.put(DATE_RANGE_WINDOW_SIZE,Integer.toString(3));
        userSettings.put(PRIVACY_SHOW_TIME,Boolean.TRUE.toString());
        userSettings.put(SYNC_BEHAVIOR,SYNC_BEHAVIOR_MERGE);
    }

    /**
     * A key absent from `userProps` leaves its field unchanged. A window size that is not an
     * integer throws `NumberFormatException`. Privacy is true only for "true" in any case, so
     * "yes" reads as false.
     */
    protected void setSettings() {
        String tmp;
        tmp = userProps.getProperty(CALENDAR_LOC);
                
        if (tmp != null) {
            calLocation = new String(tmp);
        }

        tmp = userProps.getProperty(DATE_RANGE_WINDOW_SIZE);
             
        if (tmp != null) {
            windowSize = Integer.parseInt(tmp);
        }

        tmp = userProps.getProperty(PRIVACY_SHOW_TIME);
                
        if (tmp != null) {
            privacyShowTime = new Boolean(tmp).booleanValue();
        }
        
        tmp = userProps.getProperty(SYNC_BEHAVIOR);
                
        if (tmp != null) {
            syncBehavior = new String(tmp);
        }
    }

    /**
     * Properties is a Hashtable, so `put` throws `NullPointerException` if `calLocation` or
     * `syncBehavior` is still null; `setSettings` or direct assignment must set them first.
     */
    protected void setProperties() {
        userProps.put(CALENDAR_LOC, calLocation);
        userProps.put(DATE_RANGE_WINDOW_SIZE, Integer.toString(windowSize));
        userProps.put(PRIVACY_SHOW_TIME, new Boolean(privacyShowTime).toString());
        userProps.put(SYNC_BEHAVIOR, syncBehavior);
    }
    
    protected void savePropertiesError() {
    }
    
    public void printProps(String msg, Properties props) {
    }

    /**
     * Looks for `deskset.calendar.DefaultCal` in `.desksetdefaults` under the home directory. If
     * the file is absent, unreadable or lacks the key, it falls back to `user.name@hostname`, for
     * example "user@host". When the host lookup fails the fallback is "user@localhost".
     */
    private String getDefaultCalendar() {
        FileInputStream in = null;
        String tmp = null;
        File handle = new File (SyncConstants.HOME_DIR + "/.desksetdefaults");
        if (handle.exists()) {
            // Fill up properties object with properties
            Properties desksetDefaults = new Properties();
            try {
                in = new FileInputStream(SyncConstants.HOME_DIR + "/.desksetdefaults");
                desksetDefaults.load(in);
            } catch (IOException ioe) {
            }
            tmp = desksetDefaults.getProperty("deskset.calendar.DefaultCal");
        }

        if (tmp == null)
        {
            String hostname = null;
            try
            {
                InetAddress local = InetAddress.getLocalHost();
                hostname = local.getHostName();
            }
            catch (UnknownHostException e) {   }
            
            if (hostname == null)
            {
                hostname = new String("localhost");
            }        
            tmp = new String(System.getProperty("user.name") + '@' +
                                            hostname);
        }
        
        return tmp;
    }

    /**
     * Adds nMonths to the current date and formats it as a LONG date in `theLocale`. Calendar
     * rolls the year, so adding 3 in November yields February of the next year. A negative count
     * moves backward.
     */
    public String getNextMonth(int nMonths) {
        String tmp = null;
        DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.LONG,theLocale);
        Calendar cal = Calendar.getInstance();
        
        cal.add(Calendar.MONTH,nMonths);

        tmp = new String(dateFormatter.format(cal.getTime()));

        return tmp;
    }



} // End Class CalendarSyncProperties
