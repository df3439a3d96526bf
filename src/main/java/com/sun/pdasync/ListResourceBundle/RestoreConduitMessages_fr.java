/*
 * Holds a single French entry, the title for configuring the restore conduit, keyed by its English
 * text and found by ResourceBundle for French locales.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class RestoreConduitMessages_fr extends ListResourceBundle {

    public Object[][] getContents() {
	return contents;
    }

    static final Object[][] contents = {

	{"Configure Restore Conduit",
	 "Configuration de la conduite de restauration"},

	 };

}
