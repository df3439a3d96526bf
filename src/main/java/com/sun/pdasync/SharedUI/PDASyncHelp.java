/*
 * Loads the message resource bundle and the JavaHelp help set once, in static initializers that
 * run in textual order, so the bundle is loaded before the help set. It then lets UI components
 * register context-sensitive help IDs against that shared help set. If either load fails, the
 * error is printed and the fields stay null. In that case enableContextHelp attaches nothing and
 * returns null.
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

/**
 * PDASync Help implementation.
 */


public final class PDASyncHelp {

        /* Properties related static members */

    private static Locale theLocale;
    private static ResourceBundle pdaRes;
    private static ResourceBundle pdaTips;
    private static ResourceBundle commonRes;

	static {
		try {
			// initialize the PDAResources ResourceBundle here
			theLocale = Locale.getDefault();
			// Uses the default locale found at class-load time; changing the locale later does not
			// reload the bundle.
			pdaRes = ResourceBundle.getBundle
			    ("com.sun.pdasync.ListResourceBundle.PDASyncMessages", theLocale);
		} catch (MissingResourceException e) {
			// cannot find resources file, cannot recover
			// from this.
			System.err.println("PDASyncHelp: can't find properties");
			// pdaRes stays null after this failure, and the help-set initializer below looks up
			// its error message in that bundle.
			System.err.println("PDASyncHelp:" + e.getMessage());
		}
	}

	/* Help-specific static members */

    private static final String HELPSET = "help/PDA.hs";

    private static URL helpURL = null;
    private static HelpSet helpSet = null;
    private static HelpBroker helpBroker = null;

	static {
		try {
			helpURL = HelpSet.findHelpSet(null, HELPSET);
			helpSet = new HelpSet(null, helpURL);
			// An exception at any of these three steps leaves the fields after it null; for
			// example, a failure in createHelpBroker leaves helpSet set but helpBroker null.
			helpBroker = helpSet.createHelpBroker();
		} catch (Exception ex) {
			/* Stress that we were unable to find the Help Set file */
			System.out.println(
				pdaRes.getString("Could not find help set file: ") +
				HELPSET);
		}
	}

	/**
	 * Help IDs that callers pass to enableContextHelp; each one must match an ID defined in the
	 * help set's map for help to open on that topic.
	 */
	public final static String CH_CALENDAR_CONFIG = "pda_calendarConfig";
	public final static String CH_ADDRESS_CONFIG = "pda_addressConfig";
	public final static String CH_MEMO_CONFIG = "pda_memoConfig";
	public final static String CH_MAIL_CONFIG = "pda_mailConfig";
	public final static String CH_INSTALL_CONFIG = "pda_installerConfig";
	public final static String CH_SYSTEM_CONFIG = "pda_systemConfig";
	public final static String CH_PDASYNC_CONFIG = "pda_applicationProps";
	public final static String CH_PDASYNC_PRINT = "pda_savePrintActivityLog";
	public final static String CH_PDASYNC_GETTING_STARTED = "pda_gettingStarted";
	public final static String CH_PDA_NAME = "pda_name";
	public final static String CH_PDA_PASSWORD = "pda_password";
	public final static String CH_ADD_CONDUIT = "pda_addConduit";
	public final static String CH_LOG_CONFIG = "pda_accessLogProp";

	/**
	 * Returns null when the help set failed to load, so callers must check the result before using
	 * it.
	 */
	public static HelpBroker getHelpBroker() {
        return helpBroker;
	}

	/*
	 * Helper function to enable context-sensitive help
	 * for components.
	 *
	 * Usage:
	 *		JXYZ component = new JXYZ();
     *
	 *		PDASyncHelp.enableContextHelp
     *		(component, PDASyncHelp.CH_XYZ);
	 */

	public static HelpBroker enableContextHelp(Component thing, String helpID)
	{
		// Both fields are checked because helpSet can be loaded while broker creation failed.
		if (helpBroker != null && helpSet != null) {
			CSH.setHelpSet(thing, helpSet);
			CSH.setHelpIDString(thing, helpID);
			return helpBroker;
		} else {
			return null;
		}
	}
}
