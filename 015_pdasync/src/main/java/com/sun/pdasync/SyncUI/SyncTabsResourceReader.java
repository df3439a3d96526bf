/*
 * Loads the UI message and tooltip resource bundles for the JVM's default locale once at
 * construction and exposes them as public fields; if either bundle is missing, it reports to
 * stderr and ends the process.
 */
package com.sun.pdasync.SyncUI;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** <code>SyncTabsResourceReader</code> is the resource reader for
 *  SyncTabs UI.
 *  @see com.sun.pdasync.SyncUI.SyncTabs
 */

public final class SyncTabsResourceReader {
	
    public Locale theLocale;
    public ResourceBundle uiRes;
    public ResourceBundle syncTabTips;

    public SyncTabsResourceReader() {
	try {
	    theLocale = Locale.getDefault();
	    uiRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle." + "SyncUIMessages", theLocale);
	    syncTabTips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle." + "PDASyncTips", theLocale);
	} catch (MissingResourceException e) {
	    System.err.println("PDASync: can't find properties");
	    System.err.println("PDASync:" + e.getMessage());
	    // Exiting instead of continuing keeps uiRes and syncTabTips from being left null for
	    // callers that read them directly.
	    System.exit(1);
	} 
    }
} // End class
