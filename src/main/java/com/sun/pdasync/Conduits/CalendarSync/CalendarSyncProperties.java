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

/**
 * The class <code>CalendarSyncProperties</code> is responsible for storing
 * the calendar conduit's configuration properties.
 */

public class CalendarSyncProperties extends UserProps {

    private static Locale theLocale;
    private static ResourceBundle calRes;
    private static ResourceBundle calTips;

    // CalendarLocation - defaults to the user's desktop default user@host
    public static final String CALENDAR_LOC = "calconduit.location";
    // nMonths - # months before and after today
    public static final String DATE_RANGE_WINDOW_SIZE = "calconduit.windowSize";
    // ShowTime - if private appoinment, default true, just show times not descriptions
    public static final String PRIVACY_SHOW_TIME = "calconduit.privacyShowTime";
    // elegible values for SYNC_BEHAVIOR: merge, desktop and pda
    public static final String SYNC_BEHAVIOR = "calconduit.syncBehavior";	

    // define consts for merge, desktop and pda
    public static final String SYNC_BEHAVIOR_MERGE = "merge";
    public static final String SYNC_BEHAVIOR_DESKTOP = "desktop";
    public static final String SYNC_BEHAVIOR_PDA = "pda";

    public String calLocation;
    public int windowSize;
    public boolean privacyShowTime;
    public String syncBehavior;

    static {
	try {
	    // The locale is read once, when the class loads, so later date strings from getNextMonth
	    // keep that locale even if the default changes.
	    theLocale = Locale.getDefault();
	    calRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CalendarSyncPropsUIMessages", theLocale);
	} catch (MissingResourceException e) {
	    // print a message and exit; can't show dialog box
	    System.err.println("PDASync: CalendarSyncProperties can't find properties");
	    System.err.println("PDASync:" + e.getMessage());
	    // This runs at class load, before any window exists, so a missing bundle is reported on
	    // stderr and the process stops.
	    System.exit(1);
	}
    }

    /**
     * The class constructor; initializes the properties object
     */
    public CalendarSyncProperties() {
	// call the superclass constructor with the properties file name and title
	super("CalSyncConduit.def", "Calendar Synchronization Properties");

	// read the existing properties
	getProperties();
    }

    // get the user's default calendar location user@host
    private String getDefaultCalendar() {
	// from .desksetdefaults got getProperty("deskset.calendar.DefaultCal");
	FileInputStream in = null;
	String tmp = null;

	// See if .desksetdefaults exists, then get calendar location
	File handle = new File(SyncConstants.HOME_DIR + "/.desksetdefaults");
	// Without the file, tmp stays null and the user@host fallback below is used.
	if (handle.exists()) {
	    Properties desksetDefaults = new Properties();

	    try {
		in = new FileInputStream(SyncConstants.HOME_DIR +
					 "/.desksetdefaults");
		// If loading fails partway, whatever keys were read are still used; a missing key falls
		// through to user@host.
		desksetDefaults.load(in);
	    } catch (IOException e) {
		// throw up our hands and use the default instead
	    }
	    tmp = desksetDefaults.getProperty("deskset.calendar.DefaultCal");
	}

	// if no .desksetdefaults default, use user@host
	if (tmp == null) {
	    String hostname = null;
	    try {
		InetAddress local = InetAddress.getLocalHost();
		hostname = local.getHostName();
	    } catch (UnknownHostException e) {
		// hostname remains null
	    }
	    if (hostname == null) {
		// When the host cannot be resolved, the default becomes user@localhost.
		hostname = new String("localhost");
	    }
	    // create user@host
	    tmp = new String(System.getProperty("user.name") + "@" + hostname);
	}

	// check to be sure we do not have just a directory or a unixlocation (no '@' char).
	if (tmp.indexOf('/') != -1 || tmp.indexOf('@') == -1) {
	    // Rejects path-like or plain values, such as "/home/cal" or "bob", so the caller leaves
	    // CALENDAR_LOC unset rather than storing them.
	    tmp = null;
	}

	return tmp;
    }


    // create a date string nMonths in past or future.
    public String getNextMonth(int nMonths){

	String tmp = null;
	DateFormat dateFormatter =
	    DateFormat.getDateInstance(DateFormat.LONG, theLocale);


	Calendar cal = Calendar.getInstance();
	// A negative count moves back. Calendar.add clamps the day, so Mar 31 minus one month gives
	// the last day of February.
	cal.add(Calendar.MONTH, nMonths);

	tmp = new String(dateFormatter.format(cal.getTime()));
	
	return tmp;
    }
	


    public void printProps(String msg, Properties props) {
    }

    protected void savePropertiesError() {
    }

    public void setDefaultSettings(Properties userSettings) {

	// A null result leaves any existing CALENDAR_LOC entry untouched.
	calLocation = getDefaultCalendar();
	if (calLocation != null) {
	    userSettings.put(CALENDAR_LOC, calLocation);
	}

	// The default of 3 matches the UI combo box index 2.
	userSettings.put(DATE_RANGE_WINDOW_SIZE, Integer.toString(3));
	userSettings.put(PRIVACY_SHOW_TIME, Boolean.TRUE.toString());
	userSettings.put(SYNC_BEHAVIOR, SYNC_BEHAVIOR_MERGE);
    }

    protected void setProperties() {

	if (calLocation != null) {
	    super.userProps.put(CalendarSyncProperties.CALENDAR_LOC, calLocation);
	}

	// Properties.put rejects null values, so syncBehavior must be set before this runs.
	super.userProps.put(CalendarSyncProperties.DATE_RANGE_WINDOW_SIZE,
			    Integer.toString(windowSize));
	super.userProps.put(CalendarSyncProperties.PRIVACY_SHOW_TIME,
			    new Boolean(privacyShowTime).toString());
	super.userProps.put(CalendarSyncProperties.SYNC_BEHAVIOR, syncBehavior);
    }

    protected void setSettings() {

	// Only keys present in userProps overwrite fields; absent keys keep the current field values.
	String tmp = super.userProps.getProperty(CalendarSyncProperties.CALENDAR_LOC);
	if (tmp != null) {
	    calLocation = new String(tmp);
	}

	tmp = super.userProps.getProperty(CalendarSyncProperties.DATE_RANGE_WINDOW_SIZE);
	if (tmp != null) {
	    // A non-numeric value throws NumberFormatException. The range is not checked here, but the
	    // UI accepts only 1 to 24.
	    windowSize = Integer.parseInt(tmp);
	}

	tmp = super.userProps.getProperty(CalendarSyncProperties.PRIVACY_SHOW_TIME);
	if (tmp != null) {
	    // Only "true", in any case, gives true; any other text gives false.
	    privacyShowTime = (new Boolean(tmp)).booleanValue();
	}

	tmp = super.userProps.getProperty(CalendarSyncProperties.SYNC_BEHAVIOR);
	if (tmp != null) {
	    syncBehavior = new String(tmp);
	}
    }
}
