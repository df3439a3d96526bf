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
 * Class that provides basic functionality/behavior for managing user
 * properties data.
 * <p>
 * Sub-classes that extend this class should implement all the basic
 * properties management functionality such as providing default values,
 * applying UI updates to the Properties object, and fetching current
 * values to either place into the Properties object or set onto the UI
 * that displays the properties.
 * <p>
 * Loading from and storing to the properties file in the user
 * properties directory is handled here.
 */
 
public abstract class UserProps implements ObjDump {
    private String propsFilename;
    private String propsDescription;
    private String propsFullFilename;

    public Properties userProps = null;

    public UserProps(
        String fname,
        String desc) {
            // A null file name or description throws NullPointerException here.
            this.propsFilename = new String(fname);
            this.propsDescription = new String(desc);
            // The directory path and file name are joined with no separator added.
            propsFullFilename =
                new String(SyncConstants.USER_PROPS_DIR_PATH + propsFilename);

            String propsDir = new String(SyncConstants.USER_PROPS_DIR_PATH);
            File propsDirFD = new File(propsDir);
            // mkdir creates only the last directory level and its result is ignored; if it fails,
            // loads fall back to defaults and saves print an error.
            if (!propsDirFD.exists()) {
                propsDirFD.mkdir(); 
            }
    }

    public String dump() {
        return dumpFormatted(1);
    }

    public String dumpFormatted() {
        return dumpFormatted(1);
    }
    
    /**
     * userProps starts null, so getProperties must run before dumping.
     */
    public String dumpFormatted(int numTabs) {
    
        String tabs = SyncUtils.makeTabsString(numTabs);
	
	return (tabs + "UserProps" + "\n"
		+ tabs + "  {" + "\n"
		+ tabs + "    propsFilename:      " + propsFilename + "\n"
		+ tabs + "    propsDescription:   " + propsDescription + "\n"
		+ tabs + "    propsFullFilename:  " + propsFullFilename + "\n"
		+ tabs + "    userProps:          " + userProps.toString() + "\n"
		+ tabs + "  }" + "\n");
	
    }

    /**
     * A method to fetch the current/latest property values.
     */
    public synchronized void getProperties() {
        // Defaults live in a separate backing Properties: keys missing from the file resolve to
        // them, and save writes only the entries set directly in userProps.
        Properties defaults = new Properties();
        FileInputStream in = null;
        // Set the default properties
        setDefaultSettings(defaults);
        
        // Each call replaces the object, discarding values that were set but not saved.
        userProps = new Properties(defaults);
        try {
            in = new FileInputStream(propsFullFilename);
            // On a missing file only defaults apply; on a read error, keys read before the error
            // are kept.
            userProps.load(in);
        } catch (FileNotFoundException e) {
            // No properties file yet; defaults are used
        } catch (IOException e) {
            // Error occurred while reading file
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // Do nothing
                }
                in = null;
            }
        }
        // Runs even when the file is missing, so subclasses always see a populated, default-backed
        // object.
        setSettings();
    }

    /**
     * A method to save a property via the method in the Properties object.
     */
    public synchronized void saveProperties() {
        // Copy the current values into the Properties object
        setProperties();

        // Write the properties file
        FileOutputStream out = null;
        // Opening overwrites any existing file, and the description becomes its header comment.
        try {
            out = new FileOutputStream(propsFullFilename);
            userProps.save(out, propsDescription);
        } catch (IOException e) {
            // The failure is only printed; savePropertiesError is not called here.
            System.out.println("Cannot save defaults.");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // Do nothing
                }
                out = null;
            }
        }
    }

    protected abstract void savePropertiesError();

    /**
     * A method to set default values.
     */
    public abstract void setDefaultSettings(Properties defaults);

    /**
     * A method to set the current values of the instance variables into
     * the Properties object.
     */
    protected abstract void setProperties();

    /**
     * A method to set the instance variables from the current values in
     * the Properties object.
     */
    protected abstract void setSettings();
}
