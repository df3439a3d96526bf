/*
 * Gives German text for the calendar-sync conduit's status messages and its multi-line
 * PilotManager notice, looked up by English key through java.util.ResourceBundle.
 * ListResourceBundle reads the table returned by getContents into its lookup map on first use.
 * Keys that are not found here are sought in parent bundles.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncConduitMessages_de extends ListResourceBundle {
    /**
     * Returns the static table itself, which ListResourceBundle reads once when it builds its
     * lookup.
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * Each row is {English key, German value}, and a null in either slot makes loading throw
     * NullPointerException. The PilotManager notice is split across consecutive keys, and the
     * German lines break the sentence at different words. "PDASync hat festgestellt, dass Sie Ihr
     * Handgerät mit" only reads as a sentence when followed by "einem Shareware-Paket namens
     * PilotManager synchronisiert haben.", so the pieces must be translated and shown together in
     * order.
     */
    static final Object[][] contents = {
	// Conduit Messages
	{"Unknown syncType.  No sync action taken.", 		"Unbekannter Synchronisierungstyp.  Keine Synchronisierung durchgeführt."},
	{"PalmPilot Datebook database restored", 		"PalmPilot Datebook-Datenbank wiederhergestellt."},
	{"No desktop data available, copying records to desktop", "Keine Desktop-Daten verfügbar, Datensätze werden auf Desktop kopiert."},
	{"FastSync Performed", 					"Schnelle Synchronisierung durchgeführt."},
	{"SlowSync Performed", 					"Langsame Synchronisierung durchgeführt."},
	{"Handheld records copied to Desktop", 			"Handgerät-Datensätze auf Desktop kopiert."},
	{"Desktop records copied to Handheld", 			"Desktop-Datensätze auf Handgerät kopiert."},
	{"Calendar", 						"Kalender"},

	// PilotManager messages
	{"PDASync has determined that you have been sync'ing",	"PDASync hat festgestellt, dass Sie Ihr Handgerät mit"},
	{"your handheld using a shareware package called PilotManager", "einem Shareware-Paket namens PilotManager synchronisiert haben."},
	{"PilotManager has stored your calendar data on the PalmPilot",	"PilotManager hat Ihre Kalenderdaten auf eine Weise auf dem PalmPilot"},
	{"in a way that is not compatible with PDASync",	"gespeichert, die nicht mit PDASynch kompatibel ist."},
	{"If you wish to know the specifics you may", 		"Einzelheiten finden Sie in einer"},
	{"consult a text file in", 				"Textdatei in"},

	{"PDASync will not proceed with sync'ing your", 	"PDASync setzt die Synchronisierung Ihres"},
	{"calendar unless you run the script", 			"Kalenders nur dann fort, wenn Sie folgendes Skript ausführen: "},
	{"The script will explain what it is doing and",	"Das Skript erläutert seine Vorgehensweise und die "},
	{"the actions you must take.", 				"Maßnahmen, die Sie ergreifen müssen."},

	{"This notice will show up again until you have",	"Dieser Hinweis wird so lange immer wieder angezeigt, bis Sie"},
	{"taken the action described above.", 			"die oben beschriebenen Aktionen ausgeführt haben."},

	{"PDA Synchronization Info",				"Info zur PDA-Synchronisierung"},
	{"No data is sync'd.  Please run ", 			"Es wurden keine Daten synchronisiert. Bitte führen Sie "},
	{"CalendarSync Conduit: ", 			"die Kalender-Synchronisierungsverbindung aus: "},

	{"Start sync'ing calendar ",			"Synchronisierung des Kalenders starten "},
	{"Sync finished",				"Synchronisierung abgeschlossen."},
	{"Sync aborted",				"Synchronisierung abgebrochen."}
   };
}
