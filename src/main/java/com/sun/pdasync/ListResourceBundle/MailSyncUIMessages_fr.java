/*
 * Supplies French labels for the mail synchronization settings screen and its login prompt. The
 * labels are keyed by the English label text for a French-locale ResourceBundle lookup.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncUIMessages_fr extends ListResourceBundle {

    /**
     * Gives ListResourceBundle the static pairs below. ListResourceBundle reads them to build its
     * lookup table on first use, not on every call.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Most values translate their keys, but "jurassic.eng" maps to a different host text, and
     * "IMAP" and "Local" map to themselves. Those lookups therefore still resolve here and not in
     * a parent bundle.
     */
    static final Object[][] contents = {
        {"Configure Mail Conduit", 
         "Configuration de la conduite du courrier"},
	{"Other mail synchronization options are",
         "Les autres options de synchronisation du courrier sont"},
	{"configured on the PalmPilot",
         "configur\u00e9es sur le PalmPilot"},
	{"INBOX Location:",
         "Emplacement de la bo\u00eete de r\u00e9ception :"},
        {"IMAP", 
         "IMAP"},
        {"Server:", 
         "Serveur :"},
        {"server.domain", 
         "serveur.domaine"},
	{"Login:", 
         "Nom d'utilisateur :"},
	{"Password:", 
         "Mot de passe :"},
        {"Save login and password", 
         "Enregistrer le nom d'utilisateur et le mot de passe"},
	{"Local",
	 "Local"},
	{"Desktop overwrites PDA",
         "Les donn\u00e9es de l'ordinateur remplacent celles de l'organiseur"},
	{"Login",
         "Nom d'utilisateur"},
	{"Mail Login",
         "Nom d'utilisateur du courrier"},
        {"To continue with mail synchronization,",
         "Pour continuer la synchronisation du courrier,"},
	{"please fill in these fields:",
         "veuillez renseigner les champs suivants :"},
	{"IMAP Server:",
         "Serveur IMAP :"},
	{"jurassic.eng",
         "mailhost.example"},
	{"IMAP Server - server.domain",
         "Serveur IMAP - serveur.domaine"},
	{"MBOX",
         "Bo\u00eete aux lettres"}
    };
}
