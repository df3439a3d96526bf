package com.sun.pdasync.SyncUI;

import com.sun.pdasync.Properties.UserProps;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/** This class is used as a container for all the log properties.
 *  These properties may be set by the user.
 *  The <code>userProps</code> properties object is used to read/write
 *  properties from file.
 */
public class LogProperties extends UserProps {

    /** The default Locale object */
    private static Locale theLocale;
    /** Resource bundle with properties */
    private static ResourceBundle propRes;
    // Initialize the locale and ResourceBundle
    static {
        // If the bundle cannot be loaded, the static initializer ends the JVM with status 1, so no
        // LogProperties can exist without propRes set.
        try {
            theLocale = Locale.getDefault ();
            propRes = ResourceBundle.getBundle (
                "com.sun.pdasync.ListResourceBundle.SyncUIMessages",
                theLocale);
        } catch (MissingResourceException e) {
            System.err.println ("Log: can't find properties");
            System.err.println ("Log:" + e.getMessage ());
            System.exit (1);
        }
    }


    public static final String LOG_FILE_APPEND = "log.fileappend";
    public static final String SHOW_DEBUG = "log.showdebug";
    public static final String DEFAULT_PRINTER = "log.printer";
    /**
     * Unlike the three keys above, this is a plain file name rather than a property key.
     */
    public static final String LOG_FILENAME = "PDA_Sync_Log.txt";

    /** The current state of the 'show debug' flag */
    public boolean logShowDebug;
    /** The current logfile behavior */
    public boolean logFileAppend;
    /** This is the (full) name of the log file.  */
    public String logFileFullName;
     /** The default printer to send the log to.  */
    public String logPrinter;


    /** This is the constructor for the LogProperties class */
    public LogProperties () {
        // The fields below are filled by getProperties right after the superclass is given the
        // settings file name and title.
        super ("PDALog.def", "PDA Log Properties");
        // retrieve settings
        getProperties ();
    }

    /** To set the default settings for LogProperties */
    public void setDefaultSettings (Properties userSettings) {
        // Defaults are stored as the strings Boolean gives, so setSettings parses them back the
        // same way.
        userSettings.put (LOG_FILE_APPEND, Boolean.FALSE.toString ());
        userSettings.put (SHOW_DEBUG, Boolean.FALSE.toString ());
        // make sure the log directory exists
        String logPath = new String (SyncConstants.LOG_DIR_PATH);
        // The directory is created as a side effect of applying defaults, before the file name is
        // built from it.
        SyncUtils.mkdirIfNotExist (logPath);
        // add a separator if needed
        if (!logPath.endsWith (SyncConstants.SEPARATOR)) {
            logPath = logPath.concat (SyncConstants.SEPARATOR);
        }
        // logFileFullName is only set here and is never read from or written to userProps.
        logFileFullName = new String (logPath + LOG_FILENAME);
        // The printer default goes into the field only, not into userSettings; setProperties
        // stores it later if it is not null.
        logPrinter = SyncUtils.getDefaultPrinter ();
    }

    /** To set this classes data members to those values in the Properties file */
    protected void setSettings () {
        // A missing key leaves the field unchanged; any value other than "true" in any case reads
        // as false.
        String tmp = userProps.getProperty (LOG_FILE_APPEND);
        if (tmp != null) {
            logFileAppend = new Boolean (tmp).booleanValue ();
        }
        tmp = userProps.getProperty (SHOW_DEBUG);
        if (tmp != null) {
            logShowDebug = new Boolean (tmp).booleanValue ();
        }
        tmp = userProps.getProperty (DEFAULT_PRINTER);
        if (tmp != null) {
            logPrinter = new String (tmp);
        }
    }

    /** To set the Properties in the userProps object to the data members in this class */
    protected void setProperties () {
        userProps.put (LOG_FILE_APPEND,
                       new Boolean (logFileAppend).toString ());
        userProps.put (SHOW_DEBUG,
                       new Boolean (logShowDebug).toString ());
        // Properties rejects null values, so the printer key is only written once a printer is
        // known.
        if (logPrinter != null) {
            userProps.put (DEFAULT_PRINTER, logPrinter);
        }
    }

    /** This method is overridden so that we do not display an error dialog box
    */
    protected void savePropertiesError () {
        // We do not display the error message dialog
    }

    /** A debugging method that displays the values in this properties class
     *  on the command line
     *  @param msg     a String to use to identify this object
     *  @param props   the Properties object form which to retrieve info
     */
    public void printProps (String msg, Properties props) {
        System.out.println ("Settings: " + msg);
        System.out.println ("\tFile behavior: " + props.getProperty (LOG_FILE_APPEND));
        System.out.println ("\tDebug: " + props.getProperty (SHOW_DEBUG));
    }

}
