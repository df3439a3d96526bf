/*
 * Handles an action on the properties UI: if the password was edited while the IMAP option is
 * selected, it saves the password on a new background thread.
 */
package com.sun.pdasync.Conduits.MailSync;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MailSyncUIClosure implements ActionListener {
	private final MailSyncUI.MailSyncPropsUI propsUI;

	MailSyncUIClosure(MailSyncUI.MailSyncPropsUI propsUI) {
		this.propsUI = propsUI;
	}

	public void actionPerformed(ActionEvent ev) {
		if (propsUI.serverPanel.passwdChanged) {
			if (propsUI.imapServer.isSelected()) {
				MailSyncUI.SavePassword sp = propsUI.mailSyncUI.new SavePassword(
						propsUI.passwdText, propsUI.saveLogin);
				propsUI.mailSyncUI.savePasswordThread = new Thread(sp);
				propsUI.mailSyncUI.savePasswordThread.start();
			}
			// Cleared whether or not a save started, so a later action does not save the same edit
			// again.
			propsUI.serverPanel.passwdChanged = false;
		}
	}
}
