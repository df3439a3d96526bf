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
 * Holds the calendar conduit settings as typed public fields and copies them to and from the
 * string-valued userProps under the calconduit.* keys.
 */
public class CalendarSyncProperties extends UserProps {
	//
	// Locale and resource bundle
	//
	private static Locale theLocale;
	private static ResourceBundle calRes;	
	private static ResourceBundle calTips;	

	static {
		// A missing message bundle ends the whole JVM, so the class cannot load without it.
		try {
			theLocale = Locale.getDefault();
			calRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CalendarSyncPropsUIMessages",
				theLocale);
		} catch(MissingResourceException e) {
			System.err.println("PDASync: CalendarSyncProperties can't find properties");
			System.err.println("PDASync:" + e.getMessage());
			System.exit(1);
		}
	}

	/**
	 * The following names correspond to property names stored in the
	 * user properties file.
	 */
	static public final String CALENDAR_LOC = "calconduit.location";
	static public final String DATE_RANGE_WINDOW_SIZE = "calconduit.windowSize";
	static public final String PRIVACY_SHOW_TIME = "calconduit.privacyShowTime";
	static public final String SYNC_BEHAVIOR = "calconduit.syncBehavior";
	static public final String SYNC_BEHAVIOR_MERGE = "merge";
	static public final String SYNC_BEHAVIOR_DESKTOP = "desktop";
	static public final String SYNC_BEHAVIOR_PDA = "pda";


	/**
	 * The following are accessors for the calendar properties.
	 * When you add a new property, update these methods.
	 */
	public String calLocation;
	public int windowSize;
	public boolean privacyShowTime;
	public String syncBehavior;
	
	/**
	 * Load the user properties. Get default properties if none
	 * currently exist.
	 */	
	public CalendarSyncProperties ()  {
		super("CalSyncConduit.def", "Calendar Synchronization Properties");
		getProperties();
	}

	/**
	 * Called when setting properties to default values. If additional
	 * processing is required for loading of properties, override this
	 * method.
	 */
	public void setDefaultSettings(Properties userSettings) {
		// The default calendar can be null; the location key is then left out and calLocation
		// stays null.
		calLocation = getDefaultCalendar();
		if (calLocation != null)
			userSettings.put(CalendarSyncProperties.CALENDAR_LOC, calLocation);

		// A three-month window matches the combo box's initial index 2 in the dialog.
		userSettings.put(CalendarSyncProperties.DATE_RANGE_WINDOW_SIZE,
			Integer.toString(3));

		userSettings.put(CalendarSyncProperties.PRIVACY_SHOW_TIME,
			Boolean.TRUE.toString());

		userSettings.put(CalendarSyncProperties.SYNC_BEHAVIOR,
			CalendarSyncProperties.SYNC_BEHAVIOR_MERGE);
	}
	
	/**
	 * Get settings from user properties and cast
	 */
	protected void setSettings() {
		// A missing key leaves its field unchanged. A non-numeric window size makes parseInt
		// throw, and any privacy value other than "true" (any case) reads as false.
		String tmp = userProps.getProperty(CALENDAR_LOC);
		if (tmp != null)
			calLocation = new String(tmp);

		tmp = userProps.getProperty(CalendarSyncProperties.DATE_RANGE_WINDOW_SIZE);
		if(tmp != null)
			windowSize = Integer.parseInt(tmp);

		tmp = userProps.getProperty(CalendarSyncProperties.PRIVACY_SHOW_TIME);
		if(tmp != null)
			privacyShowTime = (new Boolean(tmp)).booleanValue();

		tmp = userProps.getProperty(CalendarSyncProperties.SYNC_BEHAVIOR);
		if(tmp != null)
			syncBehavior = new String(tmp);
	}
	
	/**
	* Put all member variables in and intermediate stage where they
	* can be saved and restored.
	*/
	protected void setProperties() {
		if (calLocation != null)
			userProps.put(CALENDAR_LOC, calLocation);

		userProps.put(CalendarSyncProperties.DATE_RANGE_WINDOW_SIZE,
			Integer.toString(windowSize));

		userProps.put(CalendarSyncProperties.PRIVACY_SHOW_TIME,
			(new Boolean(privacyShowTime)).toString());

		// syncBehavior must be set by now, since Properties does not accept a null value.
		userProps.put(CalendarSyncProperties.SYNC_BEHAVIOR,
			syncBehavior);
	}
	
	/**
	 * Raise an exception here if you care when failing to save properties file.
	 */
	protected void savePropertiesError() {
	}
	
	/**
	 * Override this method to format the property strings.
	 */
	public void printProps(String msg, Properties props) {
	}

	/**
	 * Uses the deskset DefaultCal entry if present, otherwise user.name@hostname. Either result is
	 * dropped to null if it has a '/' or no '@'. For example, "me@box" is kept and "/var/cal"
	 * gives null.
	 */
	private String getDefaultCalendar() {
		FileInputStream in = null;
		String tmp = null;
		File handle = new File(SyncConstants.HOME_DIR + "/.desksetdefaults");

		if (handle.exists()) {
			Properties desksetDefaults = new Properties();

			try {
				in = new FileInputStream(SyncConstants.HOME_DIR + "/.desksetdefaults");
				// A failed read is ignored; the lookup below then finds nothing and the user@host
				// form is used.
				desksetDefaults.load(in);

			} catch (IOException e) {
			} 

			tmp = desksetDefaults.getProperty("deskset.calendar.DefaultCal");
		}

		if (tmp == null) {
			String hostname = null;

			try {
				InetAddress local = InetAddress.getLocalHost();
				hostname = local.getHostName();
			} catch(UnknownHostException e) {
			}

			if (hostname == null) {
				hostname = new String("localhost");
			}

			tmp = new String(System.getProperty("user.name") + "@" + hostname);
		}

		/**
		 * check that the calendar resource doesn't have an
		 * file separator in it, as that makes it look
		 * like a local server/calendar path, and that it
		 * has the user@host form.
		 */
		if (tmp.indexOf('/') != -1 || tmp.indexOf('@') == -1)
			tmp = null;

		return tmp;
	}

	/**
	 * nMonths may be negative; Calendar.add carries into the year, so -3 in February gives a
	 * November date of the previous year. The result is the LONG date style in the default locale.
	 */
	public String getNextMonth(int nMonths) {
		String tmp = null;
		DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.LONG, theLocale);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, nMonths);
		tmp = new String(dateFormatter.format(cal.getTime()));

		return tmp;
	}
}
