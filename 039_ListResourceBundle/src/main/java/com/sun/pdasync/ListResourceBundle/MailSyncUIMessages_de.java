/*
 * Maps the English labels of the mail conduit's settings panel and its IMAP login pop-up window to
 * German, resolved by ResourceBundle.getBundle for German locales.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncUIMessages_de extends ListResourceBundle {

    /**
     * Returns the shared static table itself; ListResourceBundle reads it once on first lookup and
     * builds its key map from it.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Some sentences are split over two keys, such as the mail options note, so each half is
     * translated on its own. Keys such as "IMAP" and "MBOX" map to themselves, so lookups for them
     * still succeed.
     */
    static final Object[][] contents = {

	// LOCALIZE THIS

	{"Configure Mail Conduit", "Mail-Verbindung konfigurieren"},
	{"Other mail synchronization options are", "Weitere E-Mail-Synchronisierungsoptionen"},
	{"configured on the PalmPilot", "sind auf dem PalmPilot konfiguriert."},
	{"INBOX Location:", "Position von EINGANG:"},
	{"IMAP", "IMAP"},
	{"Server:", "Server:"},
	{"server.domain", "server.domain"},
	{"Login:", "Anmeldung:"},
	{"Password:", "Pa\u00DFwort:"},
	{"Save login and password",		 "Anmeldung und Pa\u00DFwort speichern"},

	{"Local", "Lokal"},

        {"Desktop overwrites PDA",		"Desktop \u00FCberschreibt PDA"},
	{"Login", "Anmeldung"},

	// IMAP authentication pop up Window
	{"Mail Login", "E-Mail-Anmeldung"},
	{"Bitte f\u00FCllen Sie diese Felder aus,", "To continue with mail synchronization,"},
	{"please fill in these fields:", "wenn Sie mit der E-Mail-Synchronisierung fortfahren m\u00F6chten:"},

	{"IMAP Server:", "IMAP-Server:"},
	{"jurassic.eng", "imap.example"},
	{"IMAP Server - server.domain", "IMAP-Server - server.domain"},

	{"MBOX", "MBOX"}

	// END OF MATERIAL TO LOCALIZE

	};


}
