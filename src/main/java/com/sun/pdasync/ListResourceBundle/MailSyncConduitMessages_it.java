/*
 * Supplies Italian text for the mail synchronization conduit's status and error messages as a
 * ListResourceBundle. ResourceBundle.getBundle picks this class for an Italian locale by its _it
 * suffix. The bundle reads the pairs from getContents and builds a key lookup from them. Each key
 * is the full English message, so a requested string must match it character for character,
 * including spaces and punctuation.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Only the table is supplied here; lookup, caching and fallback to a parent bundle all come from
 * ListResourceBundle.
 */
public class MailSyncConduitMessages_it extends ListResourceBundle {
  /**
   * Returns the same static table on every call; ListResourceBundle reads it once to fill its
   * lookup rather than calling it for each key.
   */
  public Object[][] getContents() {
    return contents;
  }
  /**
   * Three keys appear twice: the handheld database open failure, the removed corrupted database,
   * and the local close error. The lookup keeps one entry per key, so each repeated pair must keep
   * the same Italian text, as it does now. Fragments such as the pilot database and is-opened
   * pieces keep their key's leading or trailing space in the value, so text joined around them
   * stays spaced.
   */
  static final Object[][] contents = {
	{ "Configure Mail Synchronization Conduit", /*conduitLongName*/
		"Configura canale sincronizzazione posta" },
	{ "MailSync Conduit: ", /*conduitName*/
		"Canale sincronizzazione posta: " },
	{ "Mail", /*defaultMailbox*/
		"Posta" },
	{ "Mail conduit does NOTHING based on the syncType.", /*ignoreSyncType*/
		"Il canale posta non fa NULLA in base al tipo di sincronizzazione." },
	{ "IMAP authentication canceled, discontinue Mail Sync.", /*imapIllegalAuthException*/
		"Autenticazione IMAP annullata, interruzione sincronizzazione posta." },
	{ "IMAP authentication failure, discontinue Mail Sync.", /*imapAuthException*/
		"Autenticazione IMAP non riuscita, interruzione sincronizzazione posta." },
	{ "IMAP authentication failure-unknown host, discontinue Mail Sync.", /*imapUnknownHostException*/
		"Host non riconosciuto nell'autenticazione IMAP, interruzione sincronizzazione posta." },
	{ "Cannot open HH mail database (abnormal error condition).", /*cannotOpenDbCondition1*/
		"Impossibile aprire il database dei messaggi del PDA (condizione di errore anomala)." },
	{ "Skipping message from desktop mailbox due to error, msgNum = ", /*skipMsgMsg*/
		"Messaggio del desktop ignorato a causa di un errore, n. messaggio = " },
	{ "Corrupted local database is removed.", /*deleteDbRemoveMsg*/
		"Il database locale danneggiato è stato rimosso." },
	{ "Error in closing local database.", /*closeDbError*/
		"Errore nella chiusura del database locale." },
	{ "Cannot open HH mail database (abnormal error condition).", /*cannotOpenDbCondition2*/
		"Impossibile aprire il database dei messaggi del PDA (condizione di errore anomala)." },
	{ "pilot database ", /*pilotDatabaseOpened*/
		"database pilota " },
	{ " is opened.", /*isOpened*/
		" aperto." },
	{ "Database on handheld can not be opened, create new database.", /*createHhDbMsg*/
		"Impossibile aprire il database del PDA, creare un nuovo database." },
	{ "Message (to ", /*msgToBullet*/
		"Messaggio (a " },
	{ " )", /*bracketBullet*/
		" )" },
	{ " from OUTBOX folder has been sent.", /*msgFromOutboxSent*/
		" dalla cartella dei messaggi in uscita inviato." },
	{ "Error in syncing data: ", /*syncDateErrorMsg*/
		"Errore nella sincronizzazione dei dati: " },
	{ "Finishing syncing records.", /*finishSyncingMsg*/
		"Sincronizzazione dei record terminata." },
	{ "Error in copy DT to HH: ", /*copyDTHHError*/
		"Errore nella copia dal desktop al PDA: " },
	{ "Copied Records from desktop to device.", /*copiedRecordMsg0*/
		"Copia dei record dal desktop al dispositivo." },
	{ "Corrupted local database is removed.", /*copiedRecordMsg1*/
		"Il database locale danneggiato è stato rimosso." },
	{ "Error in closing local database.", /*copiedRecordMsg2*/
		"Errore nella chiusura del database locale." },
	{ "Mail sync fail, unknown error.", /*unknownErrorMsg*/
		"Sincronizzazione posta non riuscita, errore sconosciuto." },
	{ "Mail sync fail due to unexpected desktop mailbox disconnection.", /*unexpectDisconnMsg*/
		"Sincronizzazione posta non riuscita per disconnessione della casella postale sul desktop." },
	{ "Error in creating Desktop Manager ", /*creatingDesktopManager*/
		"Errore nella creazione del Desktop Manager " },
	{ "Perform Syncing data", /*performSyncingDataMsg*/
		"Sincronizzazione dei dati in corso" },
	{ "Copy desktop messages to palm pilot", /*copyDTMsgToPalmMsg*/
		"Copia messaggi dal desktop al palm pilot " },
  };
}
