/*
 * Italian labels and titles for the mail conduit configuration dialog and the mail login window,
 * keyed by the English label text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncUIMessages_it extends ListResourceBundle {
  /**
   * Returns the static table directly; ListResourceBundle turns it into its lookup on first use.
   */
  public Object[][] getContents() {
    return contents;
  }
  /**
   * Row order does not affect lookup, so the second instruction line can sit before the first. The
   * two-part notices break at different words in Italian than in English, so each value reads
   * correctly only next to its partner. The server placeholders swap only the word for domain.
   */
  static final Object[][] contents = {
	{ "Configure Mail Conduit", /*MailDlgTitle*/
		"Configura canale posta" },
	{ "Other mail synchronization options are", /*timeZoneMessageToU*/
		"Le altre opzioni di sincronizzazione della posta" },
	{ "configured on the PalmPilot", /*timeZoneMessageToU1*/
		"sono configurate sul PalmPilot" },
	{ "INBOX Location:", /*MailAccountMessageToU*/
		"Posizione della casella postale:" },
	{ "IMAP", /*imapItem*/
		"IMAP" },
	{ "Server:", /*imapServerMessageToU*/
		"Server:" },
	{ "server.domain", /*imapServerDefault*/
		"server.dominio" },
	{ "Login:", /*MailLoginMessageToU*/
		"Login:" },
	{ "Password:", /*MailPasswdMessageToU*/
		"Password:" },
	{ "Save login and password", /*imapSavePasswordMessageToU*/
		"Salva login e password" },
	{ "Local", /*localMailboxItem*/
		"Locale" },
	{ "Desktop overwrites PDA", /*syncTypeMessageToU*/
		"Dal desktop al PDA" },
	{ "Login", /*mailLoginLabel*/
		"Login" },
	{ "Mail Login", /*mailFrameTitle*/
		"Login di posta" },
	{ "To continue with mail synchronization,", /*mailInstructionLabel2*/
		"Per continuare con la sincronizzazione della posta," },
	{ "please fill in these fields:", /*mailInstructionLabel1*/
		"compilare i campi seguenti:" },
	{ "IMAP Server:", /*imapServerMessageToB*/
		"Server IMAP:" }, 
	{ "jurassic.eng", /*imapServerDefaultDefault*/
		"mailhost.example"}, 
	{ "IMAP Server - server.domain", /*imapServerText*/
		"Server IMAP - server.dominio" }, 
	{ "MBOX", /*mboxItem*/
		"MBOX" },
  };
}
