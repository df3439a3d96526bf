/*
 * Supplies German text for the address sync conduit's log, dialog and category strings, keyed by
 * the English text itself, so ResourceBundle.getBundle picks this class for a German locale and
 * getString maps each English phrase to its translation.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class AddressSyncConduitMessages_de extends ListResourceBundle {
    /**
     * Returns the shared static table itself rather than a copy; ListResourceBundle reads it to
     * build its key lookup.
     */
    public Object [][] getContents() { return contents; }
    /**
     * Keys must match the caller's string exactly, including the trailing colon and space, as in
     * "AddressSync Conduit: ".
     */
    static final Object [][] contents = {
	{"Configure Address Synchronization Conduit", "Addressensynchronisierungsverbindung konfigurieren"},
	{"Address", "Adresse"},
	{"AddressSync Conduit: ", "Addressensynchronisierungsverbindung: "},
	{"AddressSync file path is: ", "Adresssensynchronisierungs-Dateipfad: "},
	{"Num records read from local database (backup file): ", "Anzahl der von der lokalen Datenbank gelesenen Datensätze (Sicherungsdatei): "},
	{"Num categories read from local database (backup file): ", "Anzahl der von der lokalen Datenbank gelesenen Kategorien (Sicherungsdatei): "},
	{"extracted handheld records from HH", "Handgerät-Datensätze von Handgerät extrahiert."},
	{"copied handheld records to desktop", "Handgerät-Datensätze auf Desktop kopiert."},
	{"copied desktop records to handheld", "Desktop-Datensätze auf Handgerät kopiert."},
	{"performing fast synchronization", "Schnelle Synchronisation wird durchgeführt."},
	{"performing slow synchronization", "Langsame Synchronisation wird durchgeführt."},
	{"do nothing", "Keine Aktion"},
	{"Corrupted local database is removed.", "Beschädigte lokale Datenbank wurde entfernt."},
	{"Business", "Geschäftlich"},
	{"Personal", "Privat"},
	{"QuickList", "QuickList"},
	{"Unfiled", "Nicht abgelegt"},
    };
}
