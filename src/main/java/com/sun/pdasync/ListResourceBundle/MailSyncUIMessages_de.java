/*
 * Maps the English labels, prompts and titles of the mail conduit's configuration and login
 * dialogs to German, for lookup through ResourceBundle by the exact English string.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * This class contains the German UI messages for the Mail Synchronization conduit.
 */
public class MailSyncUIMessages_de extends ListResourceBundle {

	/**
	 * Returns the static table itself, and ListResourceBundle builds its key lookup from these
	 * pairs.
	 */
	public Object [] [] getContents() { 
		return contents; 
	} 
  
	/**
	 * Some sentences are split over two keys, such as the two halves of the fill-in-these-fields
	 * prompt. The German halves move words between the parts, so each half reads correctly only
	 * when both are shown in their listed order. Keys keep their colons, which a lookup must match
	 * exactly.
	 */
	static final Object [][] contents = { 
		{"Configure Mail Conduit", "Mail-Verbindung konfigurieren"}, 
		{"Other mail synchronization options are", "Weitere E-Mail-Synchronisierungsoptionen"},
		{"configured on the PalmPilot", "sind auf dem PalmPilot konfiguriert."},
		{"INBOX Location:", "Position von EINGANG:"},
		{"IMAP", "IMAP"},
		{"Server:", "Server:"},
		{"server.domain", "server.domain"},
		{"Login:", "Anmeldung:"},
		{"Password:", "Passwort:"},
		{"Save login and password", "Anmeldung und Passwort speichern"},
		{"Local", "Lokal"},
		{"Desktop overwrites PDA", "Desktop überschreibt PDA"},
		{"Login", "Anmeldung"},
		{"Mail Login", "E-Mail-Anmeldung"},
		{"To continue with mail synchronization,", "Bitte füllen Sie diese Felder aus,"},
		{"please fill in these fields:", "wenn Sie mit der E-Mail-Synchronisierung fortfahren möchten:"},
		{"IMAP Server:", "IMAP-Server:"},
		{"jurassic.eng", "mailserver.example"},
		{"IMAP Server - server.domain", "IMAP-Server - server.domain"},
		{"MBOX", "MBOX"}
	};
}
