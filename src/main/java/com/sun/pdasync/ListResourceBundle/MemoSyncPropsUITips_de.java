/*
 * Holds the single German tooltip of the memo conduit's settings dialog; any other tooltip key
 * falls back to a parent bundle or fails lookup.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncPropsUITips_de extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    static final Object[][] contents = {

	// LOCALIZE THIS

	{"Activate Memo Synchronization Conduit",		"Memo-Synchronisierungsverbindung aktivieren"}

	// END OF MATERIAL TO LOCALIZE

};

}
