/*
 * Supplies German versions of the Mail Synchronization conduit's UI tips as a ListResourceBundle,
 * so each English tip is looked up as a key and the German string comes back.
 * ResourceBundle.getBundle selects this class for German locales through the _de suffix.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * This class contains the German UI tips for the Mail Synchronization conduit.
 */
public class MailSyncUITips_de extends ListResourceBundle {

	public Object [] [] getContents() { 
		return contents; 
	} 
  
	static final Object [][] contents = { 
		{"Activate Mail Synchronization Conduit", "Mail-Synchronisierungsverbindung aktivieren"}, 
		{"Mail Server - server.domain", "Mail-Server - server.domain"}, 
		{"Login - IMAP account name", "Anmeldung - IMAP-Kontenname"}, 
		{"Save login and password", "Anmeldung und Passwort speichern"}, 
		{"Account Password", "Kontenpasswort"}, 
		{"Local Mailbox Location", "Position der lokalen Mailbox"},
		{"Desktop overwrites PDA", "Desktop überschreibt PDA"},
		{"Continue with Mail Synchronization.", "E-Mail-Synchronisierung fortsetzen."}
	};
}
