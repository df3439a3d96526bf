package com.sun.pdasync.SyncUI;

import com.sun.pdasync.Properties.UserProps;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

//
//  This class deals with Log Properties that change log source and output
//  behavior.
//

public class LogProperties extends UserProps {
    // Our handles to the resource properties for i18n

    private static ResourceBundle propRes;
    private static Locale theLocale;

    static {
	// If the message bundle is missing, the whole process exits with status 1 when this class is
	// first loaded.
	try {
	    theLocale = Locale.getDefault();
	    propRes = ResourceBundle.getBundle(
	    "com.sun.pdasync.ListResourceBundle.SyncUIMessages",
		theLocale);
	} catch (MissingResourceException mre) {
	    System.err.println("Log: can't find properties");
	    System.err.println("Log:" + mre.getMessage());
	    System.exit(1);
	}
    }

    // Property names to be used as keys
    public static final String LOG_FILE_APPEND = "log.fileappend";
    public static final String SHOW_DEBUG = "log.showdebug";
    public static final String DEFAULT_PRINTER = "log.printer";
    public static final String LOG_FILENAME = "PDA_Sync_Log.txt";

    // Properties data themselves
    public boolean logShowDebug;            // Do we show debug messages
    public boolean logFileAppend;           // Do we append to the log file

    // File name to be used.
    public String logFileFullName;
    public String logPrinter;

    public LogProperties() {
	super ("PDALog.def", "PDA Log Properties");
	getProperties();
    }


    /**
     * Append and debug both default to false. The printer is kept only in the field, not in
     * userSettings. The log directory is created here as a side effect.
     */
    public void setDefaultSettings(Properties userSettings) {
	// Set default properties
	userSettings.put(LOG_FILE_APPEND, (Boolean.FALSE).toString());
	userSettings.put(SHOW_DEBUG, (Boolean.FALSE).toString());

	String logPath = new String(SyncConstants.LOG_DIR_PATH);

	SyncUtils.mkdirIfNotExist(logPath);

	// Ensures exactly one separator before the name, e.g. a LOG_DIR_PATH of "/x/logs" gives
	// "/x/logs/PDA_Sync_Log.txt".
	if (!logPath.endsWith(SyncConstants.SEPARATOR))
	    logPath = logPath.concat(SyncConstants.SEPARATOR);

	// logFileFullName is assigned only here and is never saved.
	logFileFullName = new String(logPath + LOG_FILENAME);
	logPrinter = SyncUtils.getDefaultPrinter();
    }

    // Convert property strings to usable values
    protected void setSettings() {
	String tmp = userProps.getProperty(LOG_FILE_APPEND);
	// A missing key leaves the field unchanged. Any value other than "true" (case ignored) gives
	// false.
	if (tmp != null)
	    logFileAppend = new Boolean(tmp).booleanValue();

	tmp = userProps.getProperty(SHOW_DEBUG);
	if (tmp != null)
	    logShowDebug = new Boolean(tmp).booleanValue();

	tmp = userProps.getProperty(DEFAULT_PRINTER);
	if (tmp != null)
	    logPrinter = new String(tmp);
    }

    // Put the values to be saved into the userprops
    //   logFileFullName is not saved
    protected void setProperties() {
	userProps.put(LOG_FILE_APPEND,
		      new Boolean(logFileAppend).toString());
	userProps.put(SHOW_DEBUG,
		      new Boolean(logShowDebug).toString());
	// Properties rejects null values with NullPointerException, so the printer is written only
	// when known.
	if (logPrinter != null)
	    userProps.put(DEFAULT_PRINTER, logPrinter);
    }

    // Save errors are not reported
    protected void savePropertiesError() {
    }

    /**
     * Prints only the append and debug settings.
     */
    public void printProps(String msg, Properties props) {
	System.out.println("Settings: " + msg);
	System.out.println("\tFile behavior: " +
			   props.getProperty(LOG_FILE_APPEND));
	System.out.println("\tDebug: " +
			   props.getProperty(SHOW_DEBUG));
    }
}
