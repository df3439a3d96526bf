/*
 * A panel with a fixed 10-pixel right inset and zero elsewhere; the layout and buffering choice go
 * straight to JPanel.
 */
package com.sun.pdasync.Conduits.MailSync;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class MailSyncUIClosure2 extends JPanel {
	private final MailSyncUI.MailSyncPropsUI propsUI;

	MailSyncUIClosure2(MailSyncUI.MailSyncPropsUI propsUI, LayoutManager layout,
			boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		this.propsUI = propsUI;
	}

	public Insets getInsets() {
		return new Insets(0, 0, 0, 10); //padding by 10
	}
}
