/*
 * Maps the English error descriptions raised during calendar synchronization to German text, so a
 * German locale gets translated messages from ResourceBundle.getString while the English wording
 * stays the lookup key. The class adds nothing beyond the table; lookup, caching and parent
 * fallback come from ListResourceBundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncExceptionMsgs_de extends ListResourceBundle {
    /**
     * Returns the static table without copying; the pairs become the bundle's key-to-text map the
     * first time a key is looked up.
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * Every key is the exact English sentence, so changing one character of a caller's message,
     * such as dropping the double space in the unsupported-data-version key, makes the lookup miss
     * and fall back to a parent bundle or throw MissingResourceException.
     */
    static final Object[][] contents = {
	{"Error inserting calendar appointment", "Fehler beim Eintragen von Kalendertermin."},
	{"Error deleting calendar appointment", "Fehler beim Löschen von Kalendertermin."},
	{"Error updating calendar appointment", "Fehler beim Aktualisieren von Kalendertermin."},
	{"Error creating/accessing desktop calendar", "Fehler beim Erstellen/Zugreifen auf Desktop-Kalender."},
	{"Error looking up calendar appointment", "Fehler beim Nachsehen von Kalendertermin."},
	{"Error getting frequency for repeating appointment", "Fehler beim Ermitteln der Häufigkeit für die Terminwiederholung."},
	{"Error getting repeat times for repeating appointment", "Fehler beim Ermitteln der Zeiten für die Terminwiederholung."},
	{"Error creating appointment", "Fehler bei der Terminerstellung."},
	{"Error setting appointment reminder", "Fehler beim Einstellen der Terminerinnerung."},
	{"Error setting appointment summary", "Fehler beim Einstellen der Terminzusammenfassung."},
	{"Error setting appointment showtime", "Fehler beim Einstellen der Terminanzeigezeit."},
	{"Error creating repeat", "Fehler beim Erstellen der Wiederholung."},
	{"Error setting lastweek of an appointment", "Fehler beim Einstellen der letzten Woche eines Termins."},
	{"Error creating classification", "Fehler beim Erstellen der Klassifikation."},
	{"Error reading backup data", "Fehler beim Lesen der Sicherungsdaten."},
	{"Error writing data record", "Fehler beim Schreiben in den Datensatz."},
	{"Error reading note file", "Fehler beim Lesen der Hinweisdatei."},
	{"Error writing note file", "Fehler beim Schreiben der Hinweisdatei."},
	{"Error reading cbk file", "Fehler beim Lesen der CBK-Datei."},
	{"Error writing cbk file", "Fehler beim Schreiben der CBK-Datei."},
	{"Unsupported data version.  Upgrade of data file is required for calendar synchronization", "Nicht unterstützte Datenversion.  Aktualisierung der Datendatei für Kalendersynchronisierung erforderlich."},
	{"Error setting exception dates", "Fehler beim Einstellen der Ausnahmedaten."}
    };
}
