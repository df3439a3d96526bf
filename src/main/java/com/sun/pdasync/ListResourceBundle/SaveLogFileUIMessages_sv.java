/*
 * Swedish labels for the dialog that saves the log file.
 */
package com.sun.pdasync.ListResourceBundle;

public class SaveLogFileUIMessages_sv extends
java.util.ListResourceBundle {

    public Object[][] getContents() { return contents; }

    /**
     * The directory and file name entries map to themselves, so getString returns them unchanged
     * instead of throwing MissingResourceException for an absent key.
     */
    static final Object[][] contents = {
	{ "Save Log File", "Spara loggfilen"},
	{ "Log Directory", "Loggkatalog"},
	{ "/home/user/PDASync/pilot/log", "/home/user/PDASync/pilot/log" },
	{ "File:", "Fil:"},
	{ "pilot_synclog_23Jun1998", "pilot_synclog_23Jun1998" },
	{ "Show all files", "Visa alla filer"},
	{ "New Folder", "Ny mapp"}
    };
}
