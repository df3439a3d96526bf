package com.sun.pdasync.SyncUI;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/*

This class reads the resource bundles used by the SyncUI:

com.sun.pdasync.ListResourceBundle.SyncUIMessages
com.sun.pdasync.ListResourceBundle.PDASyncTips

*/
public final class SyncTabsResourceReader
{

	public   Locale		     theLocale;
    public	 ResourceBundle  uiRes;
	public	 ResourceBundle	 syncTabTips;

	/*
		default constructor - set up the locale, the UI messages bundle
		 and the tips bundle; exits if a bundle is missing
	*/
	public	SyncTabsResourceReader() {

		// create the default state.
		try{
			// Bundles are resolved against the default locale at construction. A later change of
			// default locale does not affect this instance.
			theLocale = Locale.getDefault();

			uiRes 	= ResourceBundle.getBundle(
				"com.sun.pdasync.ListResourceBundle.SyncUIMessages", theLocale);

			syncTabTips = ResourceBundle.getBundle(
				"com.sun.pdasync.ListResourceBundle.PDASyncTips", theLocale);

		} catch (MissingResourceException e) {
			System.err.println("PDASync: can't find properties");
			System.err.println("PDASync:" + e.getMessage());
			// A missing bundle ends the process, so uiRes and syncTabTips are never null once
			// construction returns.
			System.exit(1);
		}

	} // end of SyncTabsResourceReader
}
