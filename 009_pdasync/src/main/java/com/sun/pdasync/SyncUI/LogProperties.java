/*
 * Holds the log window's user settings (append or overwrite, show-debug flag and printer) as
 * public fields and converts them to and from string properties under the log.* keys. The
 * constructor passes a definitions file name and a title to UserProps and then calls the inherited
 * getProperties. setSettings copies stored strings into the fields, and setProperties copies the
 * fields back. setDefaultSettings supplies false for both flags and also sets the log file path
 * and the printer. PDASyncDlgUI and LogPropsUI read and write the public fields directly.
 */
package com.sun.pdasync.SyncUI;

import com.sun.pdasync.Properties.UserProps;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

// LogProperties class extends UserProps to store user properties
public class LogProperties extends UserProps
{
    // Redefine necessary instance data for localization of messages
    private static Locale	  theLocale;
    private static ResourceBundle propRes;
    /**
     * Runs once when the class loads; if the message bundle is missing, it prints the error and
     * ends the whole JVM with status 1.
     */
    static
    {
	try {
	    theLocale = Locale.getDefault ();
    	    propRes = ResourceBundle.getBundle(
      	    "com.sun.pdasync.ListResourceBundle.SyncUIMessages", theLocale);
    	} catch (MissingResourceException e) {
            System.err.println("Log: can't find properties");
	    System.err.println(
	      new StringBuffer("Log:").append(e.getMessage()).toString());
 	    System.exit(1);
        }
    }

    // Define any user properties
    public static final String LOG_FILE_APPEND =		"log.fileappend";
    public static final String SHOW_DEBUG =			"log.showdebug";
    public static final String DEFAULT_PRINTER =		"log.printer";
    /**
     * This is not a property key but the file name that setDefaultSettings appends to the log
     * directory.
     */
    public static final String LOG_FILENAME =		"PDA_Sync_Log.txt";

    // Define any necessary local variables
    public boolean logShowDebug;
    public boolean logFileAppend;
    /**
     * Within this class it is assigned only in setDefaultSettings, never from the stored
     * properties.
     */
    public String logFileFullName;
    public String logPrinter;

    public LogProperties()
    {
        super ("PDALog.def", "PDA Log Properties");
	getProperties ();
    }

    // Nothing to do when saving the properties fails
    protected void savePropertiesError( )
    {
	
    }

    // Define default user properties
    public void setDefaultSettings(Properties userSettings)
    {
	userSettings.put (LOG_FILE_APPEND, (new Boolean (false)).toString ());
	userSettings.put (SHOW_DEBUG, (new Boolean (false)).toString ());
	// Default log file goes to the log directory
        String logPath = new String(SyncConstants.LOG_DIR_PATH);
	// Creates the log directory if needed, and adds a separator only when one is missing, so a
	// path with or without a trailing separator ends up with exactly one before the file name.
	SyncUtils.mkdirIfNotExist(logPath);
	if (!logPath.endsWith(SyncConstants.SEPARATOR)) {
	    logPath = logPath.concat(SyncConstants.SEPARATOR);
	}
	logFileFullName = new String(logPath + LOG_FILENAME);
	logPrinter = SyncUtils.getDefaultPrinter();
    }

    // Define any necessary private methods
    protected void setProperties ()
    {
	userProps.put(LOG_FILE_APPEND,(new Boolean(logFileAppend)).toString());
	userProps.put(SHOW_DEBUG, (new Boolean (logShowDebug)).toString ());
	// The printer key is written only when a printer is known, since a Properties table rejects
	// null values.
	if (logPrinter != null) {
	    userProps.put(DEFAULT_PRINTER, logPrinter);
	}
    }

    protected void setSettings ()
    {
	String tmp;
	// Each key is applied only when present, so a missing key leaves the field at its previous
	// value; Boolean parsing gives true only for the text true in any letter case, and false for
	// anything else.
	tmp = userProps.getProperty (LOG_FILE_APPEND);
	if (tmp != null)
	    logFileAppend = (new Boolean (tmp)).booleanValue ();
	tmp = userProps.getProperty (SHOW_DEBUG);
	if (tmp != null)
	    logShowDebug = (new Boolean (tmp)).booleanValue ();
	tmp = userProps.getProperty (DEFAULT_PRINTER);
	if (tmp != null)
	    logPrinter = new String(tmp);
    }

    public void printProps (String msg, Properties props)
    {
	System.out.println ("Settings: " + msg);
	System.out.println ("\tFile behavior: "  +
			  props.getProperty (LOG_FILE_APPEND)
			  );
	System.out.println ("\tDebug: "  +
			  props.getProperty (SHOW_DEBUG)
			  );
    }
}
