/*
 * The same padding panel for the login UI: insets are 10 pixels on the right only, whatever border
 * is set on it.
 */
package com.sun.pdasync.Conduits.MailSync;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class MailSyncUIClosure3 extends JPanel {
	private final MailSyncUI.MailSyncLogin loginUI;

	MailSyncUIClosure3(MailSyncUI.MailSyncLogin loginUI, LayoutManager layout,
			boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		this.loginUI = loginUI;
	}

	public Insets getInsets() {
		return new Insets(0, 0, 0, 10); //padding by 10
	}
}
