/*
 * Loads the localized message bundle and the JavaHelp help set once, in a static initializer that
 * runs when the class is first used, then shares a single HelpBroker. enableContextHelp attaches a
 * help set and topic ID to a component only when loading succeeded, and otherwise returns null.
 */
package com.sun.pdasync.SharedUI;

import java.awt.Component;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;

public final class PDASyncHelp
{
    private static Locale theLocale;
    private static ResourceBundle pdaRes;
    private static ResourceBundle pdaTips;
    private static ResourceBundle commonRes;
    private static final String HELPSET = "help/PDA.hs";
    private static URL helpURL = null;
    private static HelpSet helpSet = null;

    private static HelpBroker helpBroker = null;

    /**
     * Topic IDs to pass as helpID to enableContextHelp; each must match an ID in the help set's
     * map.
     */
    public static final String CH_CALENDAR_CONFIG = "pda_calendarConfig";
    public static final String CH_ADDRESS_CONFIG = "pda_addressConfig";
    public static final String CH_MEMO_CONFIG = "pda_memoConfig";
    public static final String CH_MAIL_CONFIG = "pda_mailConfig";
    public static final String CH_INSTALL_CONFIG = "pda_installerConfig";
    public static final String CH_SYSTEM_CONFIG = "pda_systemConfig";
    public static final String CH_PDASYNC_CONFIG = "pda_applicationProps";
    public static final String CH_PDASYNC_PRINT = "pda_savePrintActivityLog";
    public static final String CH_PDASYNC_GETTING_STARTED = "pda_gettingStarted";
    public static final String CH_PDA_NAME = "pda_name";
    public static final String CH_PDA_PASSWORD = "pda_password";
    public static final String CH_ADD_CONDUIT = "pda_addConduit";
    public static final String CH_LOG_CONFIG = "pda_accessLogProp";

    static
    {
	try
	{
	    theLocale = Locale.getDefault();
	    pdaRes = ResourceBundle.getBundle(
		"com.sun.pdasync.ListResourceBundle.PDASyncMessages", 
		theLocale);
	}
	catch (MissingResourceException missingException)
	{
	    System.err.println("PDASyncHelp: can't find properties");
	    System.err.println("PDASyncHelp:" + missingException.getMessage());
	}
	// Each step uses the previous result, so a failure in any step leaves the later fields null.
	try
	{
	    helpURL = HelpSet.findHelpSet(null, HELPSET);
	    helpSet = new HelpSet(null, helpURL);
	    helpBroker = helpSet.createHelpBroker();
	}
	catch (Exception e)
	{       
	    System.out.println(pdaRes.getString("Could not find help set file: ")+HELPSET);
	}       
    }

    public static HelpBroker getHelpBroker()
    {
    	return helpBroker;
    }

    public static HelpBroker enableContextHelp(Component thing, String helpID)
    {
	// Both fields are checked because helpSet can be assigned even when createHelpBroker then
	// throws.
	if (helpBroker != null && helpSet != null)
	{
	    CSH.setHelpSet(thing, helpSet);
	    CSH.setHelpIDString(thing, helpID);
	    return helpBroker;
	}
	else
	{
	    // A null result means no help system is available, so callers should skip help wiring.
	    return null;
	}
    }
}
