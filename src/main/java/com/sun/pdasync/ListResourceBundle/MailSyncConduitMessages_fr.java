/*
 * Provides French text for the mail synchronization conduit's status and error messages.
 * ResourceBundle.getBundle returns this class for a French locale, and ListResourceBundle calls
 * getContents to build its lookup table from the pairs below. The keys are the English messages
 * themselves, so a lookup succeeds only when the caller passes the exact English string, with its
 * spacing and punctuation.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle does the lookup work, so this class only supplies the table. The class name
 * ends in _fr, and that suffix is what lets getBundle match it to French locales.
 */
public class MailSyncConduitMessages_fr extends ListResourceBundle {

    /**
     * Returns the shared static array itself. ListResourceBundle copies its pairs into a map, so a
     * null key or value here would make loading fail with a NullPointerException.
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * Three keys appear twice: the cannot-open message, the corrupted-database message and the
     * closing-error message. When the table is built, a later pair replaces an earlier one with
     * the same key, so an edit to only the first copy would not show up in lookups. Both copies
     * currently carry the same French text. Fragment keys such as "Message (to " and " )" keep
     * their edge spaces in both the key and the French value.
     */
    static final Object[][] contents = {
	{"Configure Mail Synchronization Conduit", 
         "Configuration de la conduite de synchronisation du courrier"},
	{"MailSync Conduit: ", 
         "Conduite MailSync : "},
	{"Mail", 
         "Courrier"},
	{"Mail conduit does NOTHING based on the syncType.", 
         "La conduite du courrier ne d\u00e9pend pas du type de synchronisation (syncType)."},
	{"IMAP authentication canceled, discontinue Mail Sync.", 
         "Authentification IMAP annul\u00e9e ; arr\u00eat de la synchronisation du courrier."},
	{"IMAP authentication failure, discontinue Mail Sync.", 
         "Echec de l'authentification IMAP ; arr\u00eat de la synchronisation du courrier."},
	{"IMAP authentication failure-unknown host, discontinue Mail Sync.", 
         "Echec de l'authentification IMAP : h\u00f4te inconnu ; arr\u00eat de la synchronisation du courrier."},
	{"Cannot open HH mail database (abnormal error condition).", 
         "Impossible d'ouvrir la base de donn\u00e9es de courrier de l'organiseur (condition d'erreur anormale)."},
	{"Skipping message from desktop mailbox due to error, msgNum = ", 
         "Le message de la bo\u00eete aux lettres de l'ordinateur a \u00e9t\u00e9 ignor\u00e9 \u00e0 cause de l'erreur n\u00b0 "},
	{"Corrupted local database is removed.", 
         "La base de donn\u00e9es locale alt\u00e9r\u00e9e a \u00e9t\u00e9 supprim\u00e9e."},
	{"Error in closing local database.", 
         "Erreur pendant la fermeture de la base de donn\u00e9es locale."},
	{"Cannot open HH mail database (abnormal error condition).", 
         "Impossible d'ouvrir la base de donn\u00e9es de courrier de l'organiseur (condition d'erreur anormale)."},
	{"pilot database ", 
         "la base de donn\u00e9es du Pilot "},
	{" is opened.", 
         " est ouverte."},
	{"Database on handheld can not be opened, create new database.", 
         "Impossible d'ouvrir la base de donn\u00e9es de l'organiseur ; cr\u00e9ez une nouvelle base de donn\u00e9es."},
	{"Message (to ", 
         "Le message (destin\u00e9 \u00e0 "},
	{" )", 
         " )"},
	{" from OUTBOX folder has been sent.", 
         " de la bo\u00eete d'envoi a \u00e9t\u00e9 envoy\u00e9."},
	{"Error in syncing data: ", 
         "Erreur pendant la synchronisation des donn\u00e9es : "},
	{"Finishing syncing records.", 
         "Fin des enregistrements de synchronisation."},
	{"Error in copy DT to HH: ", 
         "Erreur pendant la copie de l'ordinateur vers l'organiseur : "},
	{"Copied Records from desktop to device.", 
         "Les enregistrements de l'ordinateur ont \u00e9t\u00e9 copi\u00e9s sur l'appareil."},
	{"Corrupted local database is removed.", 
         "La base de donn\u00e9es locale alt\u00e9r\u00e9e a \u00e9t\u00e9 supprim\u00e9e."},
	{"Error in closing local database.", 
         "Erreur pendant la fermeture de la base de donn\u00e9es locale."},
	{"Mail sync fail, unknown error.",
         "La synchronisation du courrier a \u00e9chou\u00e9 en raison d'une erreur inconnue."},
	{"Mail sync fail due to unexpected desktop mailbox disconnection.",
         "La synchronisation du courrier a \u00e9chou\u00e9 en raison d'une d\u00e9connexion inattendue de la bo\u00eete aux lettres."},
	{"Error in creating Desktop Manager ",
         "Erreur pendant la cr\u00e9ation du gestionnaire du bureau "},
	{"Perform Syncing data",
         "Synchroniser les donn\u00e9es"},
	{"Copy desktop messages to palm pilot",
         "Copier les messages de l'ordinateur vers le PalmPilot"}
    };
}
