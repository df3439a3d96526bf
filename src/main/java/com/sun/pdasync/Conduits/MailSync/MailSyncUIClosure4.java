/*
 * Handles the login dialog's buttons. Continue records acceptance, saves edited properties and,
 * when login saving is ticked, stores a changed password on a new thread. Any other command marks
 * the login as not continued, and either way the dialog is hidden.
 */
package com.sun.pdasync.Conduits.MailSync;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MailSyncUIClosure4 implements ActionListener {
	private final MailSyncUI.MailSyncLogin loginUI;

	MailSyncUIClosure4(MailSyncUI.MailSyncLogin loginUI) {
		this.loginUI = loginUI;
	}

	public void actionPerformed(ActionEvent ev) {
		String cmd = ev.getActionCommand();
		if (cmd.equals("Continue")) {
			loginUI.mailSyncUI.isLoginContinue = true;

			if (loginUI.propsChanged) {
				loginUI.updateFromUI();
				loginUI.mailSyncUI.mailSyncProps.saveProperties();
				loginUI.propsChanged = false;
			}
			if (loginUI.saveLogin.isSelected()) {
				if (loginUI.serverPanel.passwdChanged) {
					MailSyncUI.SavePassword sp = loginUI.mailSyncUI.new SavePassword(
							loginUI.passwdText, loginUI.saveLogin);
					loginUI.mailSyncUI.savePasswordThread = new Thread(sp);
					loginUI.mailSyncUI.savePasswordThread.start();
					// Stays set if saving is not ticked, so a later Continue with the box ticked
					// still saves the password.
					loginUI.serverPanel.passwdChanged = false;
				}
			}

		} else
			loginUI.mailSyncUI.isLoginContinue = false;

		loginUI.setVisible(false);
	}
}
