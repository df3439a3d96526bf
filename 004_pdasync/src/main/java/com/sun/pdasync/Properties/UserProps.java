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
 * Abstract class to encapsulate the basic functionality for user-settable
 * properties for any Sync Conduit. <code>setSettings</code>
 * and <code>setProperties</code> are abstract functions and must be
 * supplied by the concrete subclasses.
 */
public abstract class UserProps implements ObjDump
{
    /**
     * Filename for the file on the local file system to store the
     * settable properties.
     */
    private String propsFilename;

    private String propsDescription;

    /**
     * Full name (i.e., path + filename) for the file on the local file
     * system to store the settable properties.
     */
    private String propsFullFilename;

    /**
     * Object to store the user selectable options.
     */
    public Properties userProps = null;

    /**
     * Constructor for the UserProps class.
     *
     * @param fname Filename for the file on the local file
     * system to store the settable properties.
     */
    public UserProps(String fname, String desc)
    {
	File propsDirFD = null;
	String propsDir = null;

	// fname is appended directly to USER_PROPS_DIR_PATH, so that path must end with a separator.
	propsFilename = new String(fname);
	propsDescription = new String(desc);

	propsFullFilename =
	    new String(SyncConstants.USER_PROPS_DIR_PATH + propsFilename);

	propsDir = new String(SyncConstants.USER_PROPS_DIR_PATH);
        propsDirFD = new File(propsDir);

	// Creates the props directory if it is missing, so that saveProperties can open its file.
	// mkdir creates only the last path element.
	if (!propsDirFD.exists())
        {
	    if (!propsDirFD.mkdir())
	    {
	    }
	}
    }

    public abstract void setDefaultSettings(Properties props);
    protected abstract void setSettings();
    protected abstract void setProperties();

    protected abstract void savePropertiesError();
    
    /** NOTE: This sets default values into userProps and then sets it
     *        in individual components.
     */
    public synchronized void getProperties()
    {
	Properties defaults = new Properties();
	FileInputStream in = null;

        // Subclass defaults form the fallback layer. Keys not found in the file resolve to these
        // values.
        setDefaultSettings(defaults);

	// Now build Properties with default options.
	userProps = new Properties(defaults);

	try
	{
	    in = new FileInputStream(propsFullFilename);
	    // If the file is missing or unreadable, the defaults remain in effect. A read that fails
	    // partway can leave some keys loaded.
	    userProps.load(in);
	}
	catch (FileNotFoundException e)
        {
	    //NOP  
        }
	catch (IOException e)
	{
	    // Iff we can't load properties.
	    // Drop out and force using default settings.
	}
	finally
	{
	    // The stream is closed on every path. A failure to close is ignored.
	    if (in != null)
	    {
		try
		{
		    in.close();
		}
		catch (IOException e)
		{
		}
		in = null;
	    }
	}

	// Set settings into local variables.
	setSettings();
    }

    /**
     * getProperties must have run first, because userProps is null until it does. Only entries set
     * directly in userProps are written, not the defaults behind them.
     */
    public synchronized void saveProperties()
    {
	FileOutputStream out = null;

	// Copies the component values into userProps before writing.
	setProperties();

	try
	{
	    out = new FileOutputStream(propsFullFilename);
	    userProps.save(out, propsDescription);
	}
	catch (IOException e)
	{
	    // Iff we can't save properties, drop out.
	    System.out.println("Cannot save defaults.");
	    return;
	}
	finally
	{
	    if (out != null)
	    {
		try
		{
		    out.close();
		}
		catch (IOException e)
		{
		}
		out = null;
	    }
	}
    }

    public String dump()
    {
        // Same output as dumpFormatted() with one tab of indent.
        return dumpFormatted(1);
    }

    public String dumpFormatted()
    {
        return dumpFormatted(1);
    }
 
    public String dumpFormatted(int numTabs)
    {
        String tabs = SyncUtils.makeTabsString(numTabs);

        return(tabs + "UserProps\n" +
               tabs + "  {\n" +
               tabs + "    propsFilename:      " + propsFilename
                                                + "\n" +
               tabs + "    propsDescription:   " + propsDescription
                                                + "\n" +
               tabs + "    propsFullFilename:  " + propsFullFilename
                                                + "\n" +
               tabs + "    userProps:          " + userProps.toString()
                                                + "\n" +
               tabs + "  }\n");
    }
}
