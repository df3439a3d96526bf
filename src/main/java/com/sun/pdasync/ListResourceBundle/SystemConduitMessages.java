package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SystemConduitMessages extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys are the English text itself and lookups match them exactly, so a translation changes
     * only the second element. The leading and trailing spaces belong to both.
     */
    static final Object[][] contents = {
	// LOCALIZE THIS

	{"Configure System Conduit", "Configure System Conduit"}, 
	/* LOCALIZE: This is the name of the system conduit  */
	{"System", "System"}, 
	/* LOCALIZE: This is text for category on the desktop  */
	{"System Conduit (backup): ", "System Conduit (backup): "},
	/* LOCALIZE: This is text for intermediate status on the desktop  */
	{" has been backed up.", " has been backed up."},
	/* LOCALIZE: This is text for information on the desktop  */
	{"Error in getting database from palm, skipping ",
	  "Error in getting database from palm, skipping "},
	/* LOCALIZE: This is text for information on the desktop  */
        // END OF MATERIAL TO LOCALIZE
    };
}
