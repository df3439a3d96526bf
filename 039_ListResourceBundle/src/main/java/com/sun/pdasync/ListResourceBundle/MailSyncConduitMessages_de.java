/*
 * Supplies German text for the mail synchronization conduit's log and status messages as key/value
 * pairs, where each key is the exact string the caller passes and each value is the text to show.
 * ResourceBundle.getBundle picks this class for a German locale by its _de suffix.
 * ListResourceBundle then calls getContents once to fill its lookup table and answers getString
 * from that table.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Holds no state besides the shared table; lookup, caching and fallback to any parent bundle are
 * done by ListResourceBundle.
 */
public class MailSyncConduitMessages_de extends ListResourceBundle {

    /**
     * Returns the same static array on every call rather than a copy; the base class reads it when
     * the bundle is first queried, so every key must be a non-null String and every value
     * non-null.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys must match the caller's text exactly, spaces included, so fragments such as "pilot
     * database " and " is opened." keep their spaces on both sides. A key listed twice, as the
     * closing-database and corrupted-database messages are, is stored once, and the later pair
     * wins; here both copies carry the same text.
     */
    static final Object[][] contents = {

	// LOCALIZE THIS
	{"Configure Mail Synchronization Conduit", "Mail-Synchronisierungsverbindung konfigurieren"},
	{"MailSync Conduit: ", "Mail-Synchronisierungsverbindung: "},
	{"Mail", "E-Mail"},
	{"Mail conduit does NOTHING based on the syncType.", "Mail-Verbindung nimmt KEINE Aktionen auf Grundlage des Synchronisierungstyps vor."},

	{"IMAP-Authentifizierung abgebrochen, Mail-Synchronisierung wird nicht fortgesetzt.", "IMAP authentication canceled, discontinue Mail Sync."},
	{"IMAP-Authentifizierung fehlgeschlagen, Mail-Synchronisierung wird nicht fortgesetzt.", "IMAP authentication failure, discontinue Mail Sync."},
	{"IMAP-Authentifizierung fehlgeschlagen - unbekannter Host, Mail-Synchronisierung wird nicht fortgesetzt.", "IMAP authentication failure-unknown host, discontinue Mail Sync."},

	{"Cannot open HH mail database (abnormal error condition).", "E-Mail-Datenbank des Handger\u00E4ts kann nicht ge\u00F6ffnet werden (unbekannter Fehler)."},
	{"Meldung von Desktop-Mailbox wird aufgrund eines Fehlers \u00FCbersprungen, msgNum = ", "Skipping message from desktop mailbox due to error, msgNum = "},

	{"Corrupted local database is removed.", "Besch\u00E4digte lokale Datenbank wird entfernt."},
	{"Error in closing local database.", "Fehler beim Schlie\u00DFen der lokalen Datenbank."},
	{"Cannot open HH mail database (abnormal error condition).", "E-Mail-Datenbank des Handger\u00E4ts kann nicht ge\u00F6ffnet werden (unbekannter Fehler)."},
        {"pilot database ", "Pilot-Datenbank "},
	{" is opened.", " ist ge\u00F6ffnet."},
	{"Datenbank auf Handger\u00E4t kann nicht ge\u00F6ffnet werden. Erstellen Sie eine neue Datenbank.", "Database on handheld can not be opened, create new database."},
	{"Message (to ", "Nachricht (an "},
	{" )", " )"},
	{" from OUTBOX folder has been sent.", " aus Ordner AUSGANG wurde gesendet."},
	{"Error in syncing data: ", "Fehler bei Datensynchronisierung: "},
	{"Finishing syncing records.", "Synchronisierung der Datens\u00E4tze wird abgeschlossen."},
	{"Error in copy DT to HH: ", "Fehler beim Kopieren von Desktop auf Handger\u00E4t: "},
	{"Copied Records from desktop to device.", "Datens\u00E4tze von Desktop auf Ger\u00E4t kopiert."},
	{"Corrupted local database is removed.", "Besch\u00E4digte lokale Datenbank wird entfernt."},
	{"Error in closing local database.", "Fehler beim Schlie\u00DFen der lokalen Datenbank."},
	{"E-Mail-Synchronisierung fehlgeschlagen, unbekannter Fehler.", "Mail sync fail, unknown error."},
	{"Mail sync fail due to unexpected desktop mailbox disconnection.", "E-Mail-Synchronisierung aufgrund einer unerwarteten Trennung der Verbindung zwischen Desktop und Mailbox fehlgeschlagen."},
	{"Error in creating Desktop Manager ", "Fehler bei der Erstellung des Desktop-Managers. "},

        {"Perform Syncing data", "Daten synchronisieren"},
        {"Copy desktop messages to palm pilot", "Desktop-Nachrichten auf PalmPilot kopieren"}
	// END OF MATERIAL TO LOCALIZE

    };


}
