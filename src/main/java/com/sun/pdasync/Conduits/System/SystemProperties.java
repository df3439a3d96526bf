/*
 * Holds the System conduit's two user settings, whether the handheld overwrites the desktop copy
 * and whether the desktop overwrites the handheld, and keeps them in step with the inherited
 * UserProps store under two property keys. The constructor names the store "SystemConduit.def" and
 * calls the inherited getProperties. setDefaultSettings supplies defaults, setSettings copies
 * stored strings into the fields and setProperties copies the fields back. SystemConduit.configure
 * reads the two fields after its settings dialog closes to choose the sync action.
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
    private static ResourceBundle systemRes ;

    // Property Names - System
    public static final String PDA_OVERWRITE_DT = "systemconduit.pdaoverwritesdt";
    public static final String DT_OVERWRITE_PDA = "systemconduit.dtoverwritespda";

    // Storage for the properties
    public boolean pdaOverwriteDT;
    /**
     * SystemConduit.configure checks this flag first, so it wins when both are true.
     */
    public boolean dtOverwritePDA;

    //========================================================================
    // Set the locale properties
    static 
    {
	try {
            theLocale = Locale.getDefault();
            systemRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SystemPropsUIMessages", theLocale);
        } catch (MissingResourceException x) {
            System.err.println("PDASync: SystemProperties can't find properties");
            System.err.println("PDASync:" + x.getMessage());
        }
    }

    //========================================================================
    public SystemProperties() 
    {
	super("SystemConduit.def" , "System Properties");
	getProperties();
    }

    //========================================================================
    public String dump() 
    {
	return this.toString();
    }

    //========================================================================
    public String dumpFormatted() 
    {
	// Default indentation is two tabs.
	return dumpFormatted(2);
    }

    //========================================================================
    public String dumpFormatted(int numTabs) 
    {
	String tabs = SyncUtils.makeTabsString(numTabs);
	StringBuffer sb = new StringBuffer();

	sb.append(tabs + "SystemProperties\n");
	sb.append(tabs + "  {\n");
	
	sb.append(tabs + "    pdaOverwriteDT:    " + pdaOverwriteDT + "\n");
	sb.append(tabs + "    dtOverwritePDA:    " + dtOverwritePDA + "\n");

	sb.append(tabs + "  }\n");

	return sb.toString();
    }

    //========================================================================
    public void printProps(String s, Properties p){

    }

    //========================================================================
    protected void savePropertiesError(){

    }

    //========================================================================
    public void setDefaultSettings(Properties userSettings) 
    {
	// Defaults: the handheld overwrites the desktop, and the desktop does not overwrite the
	// handheld.
	userSettings.put(PDA_OVERWRITE_DT, Boolean.TRUE.toString());
	userSettings.put(DT_OVERWRITE_PDA, Boolean.FALSE.toString());

    }

   //========================================================================
    protected void setProperties()
    {
        // Fields are stored as "true" or "false" strings, the form setSettings parses back.
        super.userProps.put(PDA_OVERWRITE_DT,  new Boolean(this.pdaOverwriteDT).toString());
        super.userProps.put(DT_OVERWRITE_PDA,  new Boolean(this.dtOverwritePDA).toString());
    }

    //========================================================================
    protected void setSettings()
    {
	// A missing key leaves the field unchanged; new Boolean(String) yields true only for "true" in
	// any letter case, so any other stored text becomes false.
	String tmp = super.userProps.getProperty(PDA_OVERWRITE_DT);
	if(tmp != null)
	    this.pdaOverwriteDT = (new Boolean(tmp)).booleanValue();

	tmp = super.userProps.getProperty(DT_OVERWRITE_PDA);
	if(tmp != null)
	    this.dtOverwritePDA = (new Boolean(tmp)).booleanValue();

    }
}
