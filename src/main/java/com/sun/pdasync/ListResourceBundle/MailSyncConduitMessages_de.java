/*
 * Supplies German text for the mail-sync conduit's configuration title and its progress and error
 * messages, keyed by English strings through java.util.ResourceBundle. Several messages are
 * assembled from pieces that each have their own key, for example "Message (to ", " )" and " from
 * OUTBOX folder has been sent.". Each piece therefore keeps its leading or trailing space so that
 * the joined German text is spaced correctly.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * The _de suffix ties this class to German locales when ResourceBundle.getBundle resolves the mail
 * messages.
 */
public class MailSyncConduitMessages_de extends ListResourceBundle {
    /**
     * Returns the static table itself. ListResourceBundle turns it into its lookup map once, on
     * first access.
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * ListResourceBundle puts the rows into a map in order, so a key listed more than once
     * resolves to the value of its last row, as with "Corrupted local database is removed." and
     * "Error in closing local database.". Here the repeated rows carry identical German text, so
     * the result is the same whichever copy is read. Editing one copy alone changes the result
     * only if it is the last one. " )" maps to itself, so that lookup succeeds and returns the
     * same text.
     */
    static final Object[][] contents = {
	// Mail Conduit Configuration
	{"Configure Mail Synchronization Conduit",	"Mail-Synchronisierungsverbindung konfigurieren"},

	{"MailSync Conduit: ", 				"Mail-Synchronisierungsverbindung: "},

	// Other messages
	{"Mail",										"E-Mail"},
	{"Mail conduit does NOTHING based on the syncType.",				"Mail-Verbindung nimmt KEINE Aktionen auf Grundlage des Synchronisierungstyps vor."},
	{"IMAP authentication canceled, discontinue Mail Sync.",			"IMAP-Authentifizierung abgebrochen, Mail-Synchronisierung wird nicht fortgesetzt."},
	{"IMAP authentication failure, discontinue Mail Sync.",				"IMAP-Authentifizierung fehlgeschlagen, Mail-Synchronisierung wird nicht fortgesetzt."},
	{"IMAP authentication failure-unknown host, discontinue Mail Sync.",		"IMAP-Authentifizierung fehlgeschlagen - unbekannter Host, Mail-Synchronisierung wird nicht fortgesetzt."},
	{"Cannot open HH mail database (abnormal error condition).",			"E-Mail-Datenbank des Handgeräts kann nicht geöffnet werden (unbekannter Fehler)."},
	{"Skipping message from desktop mailbox due to error, msgNum = ",		"Meldung von Desktop-Mailbox wird aufgrund eines Fehlers übersprungen, msgNum = "},
	{"Corrupted local database is removed.",					"Beschädigte lokale Datenbank wird entfernt."},
	{"Error in closing local database.",						"Fehler beim Schließen der lokalen Datenbank."},
	{"Cannot open HH mail database (abnormal error condition).",			"E-Mail-Datenbank des Handgeräts kann nicht geöffnet werden (unbekannter Fehler)."},

	{"pilot database ",								"Pilot-Datenbank "},
	{" is opened.",									" ist geöffnet."},
	{"Database on handheld can not be opened, create new database.",		"Datenbank auf Handgerät kann nicht geöffnet werden. Erstellen Sie eine neue Datenbank."},

	{"Message (to ",								"Nachricht (an "},
	{" )",										" )"},
	{" from OUTBOX folder has been sent.",						" aus Ordner AUSGANG wurde gesendet."},


	{"Error in syncing data: ",							"Fehler bei Datensynchronisierung: "},
	{"Finishing syncing records.",							"Synchronisierung der Datensätze wird abgeschlossen."},

	{"Error in copy DT to HH: ",							"Fehler beim Kopieren von Desktop auf Handgerät: "},
	{"Copied Records from desktop to device.",					"Datensätze von Desktop auf Gerät kopiert."},
	{"Corrupted local database is removed.",					"Beschädigte lokale Datenbank wird entfernt."},
	{"Error in closing local database.",						"Fehler beim Schließen der lokalen Datenbank."},
	{"Mail sync fail, unknown error.",						"E-Mail-Synchronisierung fehlgeschlagen, unbekannter Fehler."},
	{"Mail sync fail due to unexpected desktop mailbox disconnection.",		"E-Mail-Synchronisierung aufgrund einer unerwarteten Trennung der Verbindung zwischen Desktop und Mailbox fehlgeschlagen."},
	{"Error in creating Desktop Manager ",						"Fehler bei der Erstellung des Desktop-Managers. "},

	{"Perform Syncing data",		"Daten synchronisieren"},
	{"Copy desktop messages to palm pilot",	"Desktop-Nachrichten auf PalmPilot kopieren"}
   };
}
