/*
 * Keeps the two overwrite flags of the System conduit and converts them to and from string entries
 * of a properties set loaded from SystemConduit.def, through hooks of UserProps.
 * setDefaultSettings gives a PDA-overwrites-desktop flag of true and a desktop-overwrites-PDA flag
 * of false, setSettings parses userProps into the fields, and setProperties writes the fields
 * back. SystemConduit.configure turns the flags into sync codes.
 */
package com.sun.pdasync.Conduits.System;

import com.sun.pdasync.Properties.UserProps;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public class SystemProperties extends UserProps implements ObjDump
{
    private static Locale theLocale;
    private static ResourceBundle systemRes;
	
    public static final String PDA_OVERWRITE_DT = "systemconduit.pdaoverwritesdt";
    public static final String DT_OVERWRITE_PDA = "systemconduit.dtoverwritespda";

    /**
     * A key missing from userProps leaves the matching field as it was, false by default.
     */
    public boolean pdaOverwriteDT;
    public boolean dtOverwritePDA;


    static {
	try {
	    theLocale = Locale.getDefault();
	    systemRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle."+"SystemPropsUIMessages",
						 theLocale);
	} catch (MissingResourceException e) {
	    System.err.println("PDASync: SystemProperties can't find properties");
	    System.err.println("PDASync:" + e.getMessage());
	}
    }

    /**
     * Constructor for SystemProperties.  Loads the property values
     * kept in SystemConduit.def.
     */
    public SystemProperties()
    {
        super("SystemConduit.def", "System Properties");
	getProperties();
	
    }
    
    public void setDefaultSettings(Properties userSettings) {

        userSettings.put(PDA_OVERWRITE_DT, (Boolean.TRUE).toString());
        userSettings.put(DT_OVERWRITE_PDA, (Boolean.FALSE).toString());    

    }

    protected void setSettings()
    {
        // new Boolean(String) yields true only for "true" in any letter case; any other text gives
        // false.
        String tmp = userProps.getProperty(PDA_OVERWRITE_DT);
        
        if (tmp != null)
	    pdaOverwriteDT = (new Boolean(tmp)).booleanValue();

        tmp = userProps.getProperty(DT_OVERWRITE_PDA);

        if (tmp != null)
	    dtOverwritePDA = (new Boolean(tmp)).booleanValue();

    }

    protected void setProperties()
    {
        userProps.put(PDA_OVERWRITE_DT, (new Boolean(pdaOverwriteDT)).toString());
        userProps.put(DT_OVERWRITE_PDA, (new Boolean(dtOverwritePDA)).toString());

    }

 

    protected void savePropertiesError()
    {
    }

    public void printProps(String msg, Properties props)
    {
    }

    /**
     * Prefixes each line with the tab string for numTabs, and nests the two flags two spaces
     * deeper.
     */
    public String dumpFormatted(int numTabs) {
    	String tabs = SyncUtils.makeTabsString(numTabs);
    	return tabs + "SystemProperties\n" +
    		tabs + "  {\n" +
    		tabs + "    pdaOverwriteDT:    " + pdaOverwriteDT + "\n" +
    		tabs + "    dtOverwritePDA:    " + dtOverwritePDA + "\n" +
    		tabs + "  }\n";
    }

    public String dump() {
    	// Returns toString(), not the formatted dump.
    	return this.toString();
    }

    public String dumpFormatted() {
        return dumpFormatted(2);
    }
    

}
