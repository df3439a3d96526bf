package com.sun.pdasync.Conduits.Installer;

import com.sun.pdasync.Properties.UserProps;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * This class stores the Installer conduit specific properties.
 * <p>
 * Only the <b>setDefaultSettings()</b> and
 * <b>getPropertiesError()</b> methods
 * should access the UI specific properties
 * which are stored in the <b>this.userProps</b>
 * object. The values of these properites
 * are available to the developer by referencing
 * the public data member of class.
 *
 */
public class InstallerProperties extends UserProps implements ObjDump {

    private static Locale          theLocale;
    private static ResourceBundle  userPropsRes;

    /**
     * Key under which the flag is stored in the properties file. Changing it leaves values saved
     * under the old key unread.
     */
    public static final String OVERWRITE_FILES = "installerconduit.overwritefiles";

    // Property values for this class

    public boolean overwriteFiles;


    /**
     * Constructs a <code>InstallerProperties</code>,
     * initializes it, and
     * reads in the properties. It uses the current
     * system default locale to select resource bundles.
     * <p>
     * Windows file name: InstallerConduit.def <br>
     * Unix file name:    InstallerConduit.def
     *
     *
     */
    public InstallerProperties() {

        // getProperties is called only after the superclass has been given the file name and
        // title.
        super("InstallerConduit.def", "Installer Conduit Properties" );
        getProperties();
    }


    /**
     * Sets default settings for the Installer
     * conduit property values.
     * <p>
     * The default values are set into the user properties.
     *
     * @param userSettings the user properties object to set defaults into
     */
    public void setDefaultSettings(Properties userSettings) {

        // Stored as the string "false", so by default files are not overwritten.
        userSettings.put(OVERWRITE_FILES, (Boolean.FALSE).toString());
    }


    /**
     * Updates the values for the Installer
     * conduit properties.
     * <p>
     * Transfers the values in <b>userProps</b> properties to the publicly
     * accessible data members.
     *
     */
    protected void setSettings() {

        String value;
    
        // A missing key leaves overwriteFiles unchanged, which is false for a new object.
        // Boolean.valueOf gives true only for "true" in any letter case; every other string gives
        // false.
        value = (String) userProps.getProperty(OVERWRITE_FILES);
        if(value != null) overwriteFiles = (Boolean.valueOf(value)).booleanValue();
    }


    /**
     * Updates the values for the <em>userProps</em> object.
     * Set the values into the properties.
     *
     */
    protected void setProperties() {

        // Writes "true" or "false", the form setSettings reads back.
        userProps.put(OVERWRITE_FILES, (new Boolean(overwriteFiles)).toString());
    }


    /**
     * Report an error in setting/saving the properties.
     *
     */
    protected void savePropertiesError() {

    }

    
    /**
     * For debug only; does nothing here.
     * 
     * @param msg the message to prefix the properties.
     * @param props the configuration properties
     */
    public void printProps(String msg, Properties props) { 

    }


    /**
     * Formatted dump. For debugging.
     */
    public String dumpFormatted(int numTabs) {

        String tabs;

        tabs = SyncUtils.makeTabsString(numTabs);
        return tabs + "InstallerProperties" + "\n" +
               tabs + "  {" + "\n" + 
               tabs + "    overwriteFiles:   " + overwriteFiles + "\n" +       
               tabs + "  }" + "\n";
    }


    /**
     * Simple dump. For debugging.
     */
    public String dump() {
        return this.toString();
    }


    /**
     * Formatted dump. For debugging.
     */
    public String dumpFormatted() {

        return dumpFormatted(0);
    }


    /*
     * Set resource bundles.
     */
    static {
	// Runs once, when the class loads, using the default locale at that moment. A missing bundle
	// is only reported on stderr. userPropsRes then stays null and the class still loads.
	try {
            theLocale = Locale.getDefault();
            userPropsRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SyncUIMessages", theLocale);
	} catch (MissingResourceException e) {
            System.err.println("PDASync: can't find properties");
            System.err.println("PDASync:" + e.getMessage());
	}
	
    }

} // class InstallerProperties
