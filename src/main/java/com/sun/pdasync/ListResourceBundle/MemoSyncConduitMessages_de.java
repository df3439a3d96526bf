/*
 * Supplies German status and error messages for the memo synchronization conduit, keyed by the
 * English text and loaded by ListResourceBundle from the static table below.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncConduitMessages_de extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * "the memo file " ends with a space and the size message begins with one, so text placed
     * between them stays separated. The figures 800 and 16 appear only inside the strings. If the
     * limits they describe change, the key and its value must change together, because callers
     * look up the exact key text.
     */
    static final Object[][] contents = {

	// LOCALIZE THIS

	{"Memo", "Memo"},
	{"MemoSync Conduit: ", "Memo-Synchronisierungsverbindung: "},
	{"MemoSync file path is: ", "Memo-Synchronisierung-Dateipfad: "},
	{"copied handheld records to desktop", "Handger\u00E4t-Datens\u00E4tze auf Desktop kopiert."},
	{"copied desktop records to handheld", "Desktop-Datens\u00E4tze auf Handger\u00E4t kopiert."},
	{"performing fast synchronization", "Schnelle Synchronisation wird durchgef\u00FChrt."},
	{"performing slow synchronization", "Langsame Synchronisation wird durchgef\u00FChrt."},
	{"cannot create memo: ", "Memo kann nicht erstellt werden: "},

	{"the memo file ", "Die Memo-Datei "},
	{" file size is greater than PalmPilot's memo record size of 800 words.", " ist gr\u00F6\u00DFer als die PalmPilot-Memo-Datensatzgr\u00F6\u00DFe von 800 W\u00F6rtern."},
	{" memo will be split into smaller memos.", " Das Memo wird in kleinere Memos aufgeteilt."},

	{"cannot create memo category ", "Memo-Kategorie kann nicht erstellt werden. "},
	{"category exception: maximum category limit reached", "Kategorie-Ausnahme: Maximale Anzahl von Kategorien erreicht."},

	{"you can only have a maximum of 16 category directories for your memos", "Sie k\u00F6nnen nur maximal 16 Kategorieverzeichnisse f\u00FCr Ihre Memos einrichten."}

	// END OF MATERIAL TO LOCALIZE

    };


}
