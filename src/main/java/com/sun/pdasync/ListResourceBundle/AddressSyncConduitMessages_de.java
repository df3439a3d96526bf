/*
 * Maps the English strings of the address-sync conduit to German so they can be looked up by that
 * English text through java.util.ResourceBundle. These strings are its configuration title, its
 * progress and error messages, and its category names.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class AddressSyncConduitMessages_de extends ListResourceBundle {
    /**
     * Hands the static table to ListResourceBundle, which reads its rows into a lookup map on
     * first use. That map, not the array, answers every later lookup.
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * Keys ending in ": ", such as "Invalid VCard: ", are prefixes. The German value keeps the
     * colon and trailing space so that a detail appended after it still reads correctly, for
     * example "Ungültige VCard: " followed by that detail. Category names are looked up like any
     * other message, so "QuickList" maps to itself.
     */
    static final Object[][] contents = {
	// Conduit configuration
	{"Configure Address Synchronization Conduit", 	"Adressensynchronisierungsverbindung konfigurieren"},
	{"Address", 					"Adresse"},

	
	// Other messages
	{"AddressSync Conduit: ", 			"Adressensynchronisierungsverbindung: "},
	{"AddressSync file path is: ",			"Adresssensynchronisierungs-Dateipfad: "},
	{"Num records read from local database (backup file): ", 	"Anzahl der von der lokalen Datenbank gelesenen Datensätze (Sicherungsdatei): "},
	{"Num categories read from local database (backup file): ", "Anzahl der von der lokalen Datenbank gelesenen Kategorien (Sicherungsdatei): "},
	{"extracted handheld records from HH", 		"Handgerät-Datensätze von Handgerät extrahiert."},
	{"copied handheld records to desktop", 		"Handgerät-Datensätze auf Desktop kopiert."},
	{"copied desktop records to handheld",		"Desktop-Datensätze auf Handgerät kopiert."},
	{"performing fast synchronization",		"Schnelle Synchronisierung wird durchgeführt."},
	{"performing slow synchronization",		"Langsame Synchronisierung wird durchgeführt."},
	{"do nothing",					"Keine Aktion"},
	{"Corrupted local database is removed.",	"Beschädigte lokale Datenbank wurde entfernt."},

	{"Invalid VCard, size exeeds 8k maximum: ",	"Ungültige VCard, Größe überschreitet Maximum von 8 KB: "},
	{"Invalid VCard, note size exeeds 4k maximum: ",	"Ungültige VCard, Notizgröße überschreitet Maximum von 4 KB: "},
	{"Invalid VCard: ",				"Ungültige VCard: "},
	{"Handheld is out of memory: error writing record", "Nicht genügend Speicher auf Handgerät: Fehler beim Schreiben des Datensatzes."},
	{" - some desktop records have not been copied to handheld.", " - einige Desktop-Datensätze wurden nicht auf das Handgerät kopiert."},

	// Address category names
	{"Business", 					"Geschäftlich"},
	{"Personal", 					"Privat"},
	{"QuickList", 					"QuickList"},
	{"Unfiled", 					"Nicht abgelegt"}
   };

}
