/*
 * Maps the tip keys of the mail synchronization screen to French text. getBundle chooses this
 * class for French locales, and ListResourceBundle reads the pairs through getContents.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncUITips_fr extends ListResourceBundle {

    public Object[][] getContents() {
	return contents;
    }

    /**
     * "Save login and password" and "Desktop overwrites PDA" repeat entries of the mail UI
     * messages bundle. Each bundle keeps its own copy, so a wording change must be made in both.
     */
    static final Object[][] contents = {
        {"Activate Mail Synchronization Conduit", 
         "Activer la conduite de synchronisation du courrier"},
	{"Mail Server - server.domain",
         "Serveur de courrier - serveur.domaine"},
        {"Login - IMAP account name",
         "Connexion - nom du compte IMAP"},
	{"Save login and password",
         "Enregistrer le nom d'utilisateur et le mot de passe"},
	{"Account Password",
         "Mot de passe du compte"},
        {"Local Mailbox Location",
         "Emplacement de la bo\u00eete aux lettres locale"},
	{"Desktop overwrites PDA",
         "Les donn\u00e9es de l'ordinateur remplacent celles de l'organiseur"},
        {"Continue with Mail Synchronization.",
         "Poursuivre la synchronisation du courrier."}
    };
}
