package com.sun.pdasync.Properties;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
   Base class for PDASync UserProps class.
   Derived classes are to implement methods that set
   default settings and set the HotSyncViewer settings.
 */

public abstract class UserProps implements ObjDump {

    /**
       Name of properties file.
    */
    private String propsFilename;

    /**
       Properties file description.
    */
    private String propsDescription;

    /**
       Full path name of properties file.
    */
    private String propsFullFilename;

    /**
       The user prefs in Properties form.
    */
    public Properties userProps = null;

    /**
       Constructor - creates and sets up anything that is
       needed for fetching/storing the user properties.
    */
    public UserProps(String fname, String desc) {
	// The full path is the props directory followed directly by fname, so USER_PROPS_DIR_PATH must
	// end in a separator.
	propsFilename = new String(fname);
	propsDescription = new String(desc);
	propsFullFilename =
	    new String(SyncConstants.USER_PROPS_DIR_PATH + propsFilename);

	// Make sure the prefs directory exists
	String propsDir = new String(SyncConstants.USER_PROPS_DIR_PATH);
	File propsDirFD = new File(propsDir);
	if (propsDirFD.exists() == false) {
	    // mkdir creates only the last directory level. If it fails, construction still finishes;
	    // later loads then fall back to defaults, and saves print an error.
	    if (propsDirFD.mkdir() == false) {
		// Unable to create the prefs
	    }
	}
    }

    /* Specific classes must implement all of the following */

    /**
       Derived classes are to assign the appropriate default
       values to the properties
       (properties not specified in the user properties file).
    */
    public abstract void setDefaultSettings(Properties defaultProps);

    /**
       Derived classes are to copy the user prefs into their internal
       objects so each individual object gets the prefs they need.
    */
    protected abstract void setSettings();

    /**
       Derived classes are to copy their settings into the user prefs.
    */
    protected abstract void setProperties();

    /**
       Derived classes are to handle an error that occurs when
       attempting to write the internal properties back to the properties file.
    */
    protected abstract void savePropertiesError();

    /**
       Load the properties from the properties file.
    */
    public synchronized void getProperties() {

	FileInputStream in = null;
	// Filled before loading so userProps falls back to these values for any key missing from the
	// file.
	Properties defaults = new Properties();

	// Set all default properties.
	setDefaultSettings(defaults);

	// Get user properties off filesystem
	userProps = new Properties(defaults);
	// A missing or unreadable file is not an error: userProps then holds only the defaults, and
	// setSettings still runs.
	try {
	    in = new FileInputStream(propsFullFilename);
	    userProps.load(in);
	}
	catch (FileNotFoundException fe) {
	    // File not found, simply skip reading the saved settings
	}
	catch (IOException ioe) {
	    // Other file error, simply skip reading the saved settings
	}
	finally {
	    // The stream is closed even when load fails partway; keys read before the failure stay in
	    // userProps.
	    if (in != null) {
		try {
		    in.close();
		} catch (IOException ioe) { }
		in = null;
	    }
	}

	// Set the local fields
	setSettings();
    }

    /*
     * Save the properties to the properties file.
     */
    public synchronized void saveProperties() {

	// Requires a prior getProperties call, since userProps is null until then.
	FileOutputStream out = null;

	// Set the local Properties
	setProperties();

	// Save the Properties
	try {
	    // Rewrites the whole file, so only keys held in userProps survive. A write failure is
	    // printed and otherwise ignored.
	    out = new FileOutputStream(propsFullFilename);
	    userProps.save(out, propsDescription);
	} catch(IOException ioe) {
	    System.out.println("Cannot save defaults.");
	} finally {
	    if (out != null) {
		try {
		    out.close();
		} catch (IOException ioe) { }
		out = null;
	    }
	}
    }

    /*
     * Debug dump the object
     */
    public String dump() {
	return dumpFormatted(1);
    }

    public String dumpFormatted() {
	return dumpFormatted(1);
    }

    /**
     * Call only after getProperties; userProps is null before that and toString would throw.
     */
    public String dumpFormatted(int numTabs) {
        String tabs = SyncUtils.makeTabsString(numTabs);
	return (
tabs + "UserProps\n" + 
tabs + "  {\n" + 
tabs + "    propsFilename:      " + propsFilename + "\n" + 
tabs + "    propsDescription:   " + propsDescription + "\n" + 
tabs + "    propsFullFilename:  " + propsFullFilename + "\n" + 
tabs + "    userProps:          " + userProps.toString() + "\n" + 
tabs + "  }\n"
		);
    }
}
