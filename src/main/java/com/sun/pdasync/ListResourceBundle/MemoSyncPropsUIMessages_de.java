/*
 * Translates the labels of the memo conduit's settings dialog, including its sync-direction
 * choices, into German for ResourceBundle lookups.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncPropsUIMessages_de extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * The tab characters inside some pairs are only source layout; they sit outside the quotes, so
     * the keys contain none and lookups are unaffected.
     */
    static final Object[][] contents = {

	// LOCALIZE THIS

	{"Configure Memo Conduit", "Memo-Verbindung konfigurieren"},
	{"Memos will be stored in the directory:", "Memos werden in folgendem Verzeichnis gespeichert:"},
	{"Changes:", "\u00C4nderungen:"},
	{"Desktop overwrites PDA",		"Desktop \u00FCberschreibt PDA"},
	{"PDA overwrites desktop",		"PDA \u00FCberschreibt Desktop"},
	{"Synchronize the files",		"Dateien synchronisieren"}

	// END OF MATERIAL TO LOCALIZE

};

}
