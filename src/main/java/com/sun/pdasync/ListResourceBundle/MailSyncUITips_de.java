/*
 * Provides German tooltip strings for the mail conduit's settings panel, looked up by English key
 * through ResourceBundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncUITips_de extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * Several keys match labels in MailSyncUIMessages_de, but each bundle is its own lookup table,
     * so a change to one translation does not carry over to the other.
     */
    static final Object[][] contents = {

	// LOCALIZE THIS

	{"Activate Mail Synchronization Conduit", "Mail-Synchronisierungsverbindung aktivieren"},
        {"Mail Server - server.domain", "Mail-Server - server.domain"},
        {"Login - IMAP account name", "Anmeldung - IMAP-Kontenname"},
        {"Save login and password", "Anmeldung und Pa\u00DFwort speichern"},
        {"Account Password", "Kontenpa\u00DFwort"},
        { "Local Mailbox Location", "Position der lokalen Mailbox"},
        { "Desktop overwrites PDA", "Desktop \u00FCberschreibt PDA"},
	{"Continue with Mail Synchronization.", "E-Mail-Synchronisierung fortsetzen."}
	// END OF MATERIAL TO LOCALIZE

    };


}
