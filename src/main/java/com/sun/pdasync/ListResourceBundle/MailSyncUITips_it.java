/*
 * Italian tooltips for the mail conduit settings, given as pairs whose key is the English tip.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncUITips_it extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }
  /**
   * Every value is a String, so ResourceBundle.getString can read each entry. A key missing here
   * is sought in the parent bundle, if there is one; otherwise getString raises
   * MissingResourceException.
   */
  static final Object[][] contents = {
	{ "Activate Mail Synchronization Conduit", /*activateMailSyncTip*/
		"Attiva canale sincronizzazione posta" },
	{ "Mail Server - server.domain", /*imapServerTip*/
		"Mail server - server.dominio" },
	{ "Login - IMAP account name", /*mailLoginTip*/
		"Login - Account IMAP" },
	{ "Save login and password", /*imapSavePasswordTip*/
		"Salva login e password" },
	{ "Account Password", /*passwordTip*/
		"Password account" },
	{ "Local Mailbox Location", /*localMailboxLocationTip*/
		"Posizione casella postale locale" },
	{ "Desktop overwrites PDA", /*syncTypeTip*/
		"Dal desktop al PDA" },
	{ "Continue with Mail Synchronization.", /*continueMailSyncTip*/
		"Prosegui la sincronizzazione della posta." },
  };
}
