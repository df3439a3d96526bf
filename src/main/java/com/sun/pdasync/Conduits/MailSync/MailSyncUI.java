/*
 * Builds and runs the mail conduit's two Swing dialogs and holds the account password they
 * collect. Both dialogs share one ServerPanel layout and edit the same MailSyncProperties object.
 * Each dialog is built on first use and refilled from the properties every time it is shown. A
 * password typed at login stays in memory only until getPasswordAuthentication takes it. A saved
 * password lives in PASSWD_FILE: SavePassword writes it and readPasswd reads it back, both through
 * a protector keyed by the user's UID. getPasswordAuthentication joins any pending save thread
 * first, so it does not read the file while that thread is still writing it.
 */
package com.sun.pdasync.Conduits.MailSync;

import com.sun.pdasync.SharedUI.CommandPane;
import com.sun.pdasync.SharedUI.PDASyncHelp;
import com.sun.pdasync.SharedUI.PropsUI;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;
import com.sun.webaccess.utils.Utils;

import java.awt.AWTException;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.mail.PasswordAuthentication;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The mail conduit's dialogs: the properties dialog (Conduits tab) and the
 * login dialog shown at sync time when no password is saved. A saved
 * password is kept obfuscated (MailPasswdProtector) in the user's
 * properties directory.
 */

public class MailSyncUI {

    /**
     * Captured once when the class loads, so later changes to the default locale do not reselect
     * the bundles.
     */
    private static Locale theLocale;
    private static ResourceBundle mailRes;
    private static ResourceBundle mailTips;

    static {
	// A missing bundle ends the whole JVM with status 1, since every dialog label and tooltip
	// below is looked up from these two bundles.
	try {
	    theLocale = Locale.getDefault();
	    mailRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.MailSyncUIMessages", theLocale);
	    mailTips = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.MailSyncUITips", theLocale);
	} catch (MissingResourceException e) {
	    System.err.println("PDASync: MailSyncUI can't find properties");
	    System.err.println("PDASync:" + e.getMessage());
	    System.exit(1);
	}
    }

    /**
     * readPasswd and SavePassword both use this path, so they read and write the same file under
     * the user properties directory.
     */
    static final String PASSWD_FILE = SyncConstants.USER_PROPS_DIR_PATH + "MailSyncConduit.pwd";

    /**
     * showLogin resets this to false before the dialog opens, so afterwards it is true only if
     * something set it while the dialog was up.
     */
    public boolean isLoginContinue = false;
    public MailSyncProperties mailSyncProps;
    /**
     * When set, getPasswordAuthentication joins this thread before it reads the saved password.
     */
    public Thread savePasswordThread = null;

    private JFrame parent;
    private MailSyncPropsUI propsUI = null;
    private MailSyncLogin loginUI = null;
    /**
     * Filled only when the login dialog is left with isLoginContinue true, and cleared by the
     * first getPasswordAuthentication that uses it, so a typed password serves a single
     * connection.
     */
    private char[] loginPasswd = null;      // entered in the login dialog, not saved

    public MailSyncUI(JFrame parent, MailSyncProperties mailSyncProps) {
	this.parent = parent;
	this.mailSyncProps = mailSyncProps;
    }

    /**
     * Show the properties dialog (modal).
     */
    public void showPropsUI() {
	// The dialog is built on first use and then reused; the refill below makes each showing start
	// from the current properties rather than from edits left in an earlier cancelled showing.
	if (propsUI == null)
	    propsUI = new MailSyncPropsUI(parent, this);
	propsUI.setDialogParameters();
	// Cleared after the refill so that values loaded by setDialogParameters are not counted as
	// user changes.
	propsUI.propsChanged = false;
	propsUI.show();
    }

    /**
     * Show the login dialog (modal); isLoginContinue tells how it was left.
     */
    public void showLogin() {
	// Built once, then refilled from the properties on each showing, the same way as the
	// properties dialog.
	if (loginUI == null)
	    loginUI = new MailSyncLogin(parent, this);
	loginUI.setDialogParameters();
	loginUI.propsChanged = false;
	// Reset before showing, so a dialog closed by Cancel or by the window leaves it false and the
	// typed password is dropped below.
	isLoginContinue = false;
	loginUI.show();
	if (isLoginContinue)
	    loginPasswd = loginUI.passwdText.getPassword();
	else
	    loginPasswd = null;
    }

    /**
     * The login and password to connect with: the saved password, else the
     * one just entered in the login dialog; null when there is none.
     */
    public PasswordAuthentication getPasswordAuthentication() {
	// Waits for any pending save to finish, so the file read below sees the finished result.
	waitSavePassword();
	char[] passwd = null;
	// With saving on, the file wins over a typed password; for example, saveLogin true and a
	// readable file leave loginPasswd untouched for a later call.
	if (mailSyncProps.saveLogin)
	    passwd = readPasswd();
	if (passwd == null) {
	    passwd = loginPasswd;
	    loginPasswd = null;
	}
	// No saved and no typed password gives null, for example on a second call after a login
	// without saving.
	if (passwd == null)
	    return null;
	PasswordAuthentication auth = new PasswordAuthentication(mailSyncProps.loginText, new String(passwd));
	// Called only after the String has been built, since that constructor works from the array's
	// contents.
	SyncUtils.fillArray(passwd, (byte) 0);
	return auth;
    }

    private void waitSavePassword() {
	// The field is read into a local once, so the null test and the join act on the same thread
	// even if the field is reassigned meanwhile.
	Thread t = savePasswordThread;
	if (t != null) {
	    // An interruption is ignored, and the read goes ahead without waiting any longer.
	    try {
		t.join();
	    } catch (InterruptedException e) {
	    }
	}
    }

    private static MailPasswdProtector newProtector() throws java.security.NoSuchAlgorithmException {
	// The same construction serves both protect and recover, keyed by the UID of
	// SyncConstants.USER_NAME, so the read side rebuilds the key that the write side used.
	return new MailPasswdProtector(new MailPasswdKey(Utils.getUID(SyncConstants.USER_NAME)));
    }

    /**
     * Read back the saved password; null if none or it can't be recovered.
     */
    char[] readPasswd() {
	File file = new File(PASSWD_FILE);
	// No file means no saved password, which is also the state SavePassword leaves when saving is
	// turned off.
	if (!file.exists())
	    return null;
	FileInputStream in = null;
	try {
	    in = new FileInputStream(file);
	    // The buffer is sized from the file length, and the loop keeps reading because a single
	    // read may return fewer bytes than asked.
	    byte[] data = new byte[(int) file.length()];
	    int n = 0;
	    while (n < data.length) {
		int r = in.read(data, n, data.length - n);
		if (r < 0)
		    break;
		n += r;
	    }
	    byte[] plain = newProtector().recover(data);
	    char[] passwd = new char[plain.length];
	    for (int i = 0; i < plain.length; i++)
		passwd[i] = (char) (plain[i] & 0xff);
	    SyncUtils.fillArray(plain, (byte) 0);
	    return passwd;
	} catch (Exception e) {
	    MailSyncUtils.doDebug("MailSyncUI: cannot read the saved password: " + e);
	    return null;
	} finally {
	    if (in != null) {
		try {
		    in.close();
		} catch (IOException e) {
		}
	    }
	}
    }

    /**
     * Saves (obfuscated) or removes the password, away from the UI thread.
     */
    class SavePassword implements Runnable {
	private char[] passwd;
	private boolean save;

	/**
	 * Copies the password and the checkbox state at construction, on the caller's thread, so edits
	 * made after that do not change what run writes.
	 */
	SavePassword(JPasswordField passwdText, JCheckBox saveLogin) {
	    passwd = passwdText.getPassword();
	    save = saveLogin.isSelected();
	}

	public void run() {
	    File file = new File(PASSWD_FILE);
	    // With saving turned off, any earlier file is removed, so readPasswd later finds nothing.
	    if (!save) {
		file.delete();
		SyncUtils.fillArray(passwd, (byte) 0);
		return;
	    }
	    FileOutputStream out = null;
	    try {
		byte[] data = newProtector().protect(passwd);
		out = new FileOutputStream(file);
		out.write(data);
		out.close();
		// Nulled after a successful close so the finally block does not close the stream a second
		// time.
		out = null;
		// "600" is the Unix mode for read and write by the owner only.
		SyncUtils.setFilePermission(PASSWD_FILE, "600");
	    } catch (Exception e) {
		MailSyncUtils.doDebug("MailSyncUI: cannot save the password: " + e);
	    } finally {
		// Runs on success and on failure alike, so the captured copy is handed to fillArray in
		// every case.
		SyncUtils.fillArray(passwd, (byte) 0);
		if (out != null) {
		    try {
			out.close();
		    } catch (IOException e) {
		    }
		}
	    }
	}
    }

    /**
     * Server, login and password fields with the "save" check box; notes
     * when the password or the saving of it is changed.
     */
    class ServerPanel extends JPanel implements DocumentListener, ItemListener {
	/**
	 * Set by any edit of the password text or any toggle of saveLogin, which is the only item
	 * source this panel listens to.
	 */
	boolean passwdChanged = false;
	JTextField serverText = new JTextField(20);
	JTextField loginText = new JTextField(20);
	JPasswordField passwdText = new JPasswordField(20);
	JCheckBox saveLogin = new JCheckBox(mailRes.getString("Save login and password"));

	ServerPanel(String serverLabel, String serverTip) {
	    super(new GridBagLayout(), false);
	    serverText.setToolTipText(serverTip);
	    loginText.setToolTipText(mailTips.getString("Login - IMAP account name"));
	    passwdText.setToolTipText(mailTips.getString("Account Password"));
	    saveLogin.setToolTipText(mailTips.getString("Save login and password"));
	    try {
		CommandPane.addComponent(this, new JLabel(serverLabel), 0, 0, 1, 1, 0, GridBagConstraints.EAST, new Insets(5, 5, 0, 0));
		CommandPane.addComponent(this, serverText, 1, 0, 0, 1, 0, GridBagConstraints.WEST, new Insets(5, 5, 0, 0));
		CommandPane.addComponent(this, new JLabel(mailRes.getString("Login:")), 0, 1, 1, 1, 0, GridBagConstraints.EAST, new Insets(5, 5, 0, 0));
		CommandPane.addComponent(this, loginText, 1, 1, 0, 1, 0, GridBagConstraints.WEST, new Insets(5, 5, 0, 0));
		CommandPane.addComponent(this, new JLabel(mailRes.getString("Password:")), 0, 2, 1, 1, 0, GridBagConstraints.EAST, new Insets(5, 5, 0, 0));
		CommandPane.addComponent(this, passwdText, 1, 2, 0, 1, 0, GridBagConstraints.WEST, new Insets(5, 5, 0, 0));
		CommandPane.addComponent(this, saveLogin, 1, 3, 0, 1, 0, GridBagConstraints.WEST, new Insets(5, 5, 0, 0));
	    } catch (AWTException exc) {
	    }
	    // Only the password document and the checkbox report to this panel; server and login edits
	    // are tracked by the dialogs' own listeners.
	    passwdText.getDocument().addDocumentListener(this);
	    saveLogin.addItemListener(this);
	}

	/** Fill in from the properties and the saved password. */
	void setFields() {
	    serverText.setText(mailSyncProps.serverText);
	    loginText.setText(mailSyncProps.loginText);
	    saveLogin.setSelected(mailSyncProps.saveLogin);
	    // The saved password is read only when saving is on; otherwise the field starts empty.
	    char[] passwd = mailSyncProps.saveLogin ? readPasswd() : null;
	    passwdText.setText(passwd == null ? "" : new String(passwd));
	    if (passwd != null)
		SyncUtils.fillArray(passwd, (byte) 0);
	    // Reset last because setText and setSelected above can fire this panel's own listeners;
	    // resetting it earlier would leave it true after every fill.
	    passwdChanged = false;
	}

	/** Copy the fields into the properties. */
	void updateProps() {
	    // Copies only the server, the login and the save flag; the password goes to the file
	    // through SavePassword, not into the properties.
	    mailSyncProps.serverText = serverText.getText();
	    mailSyncProps.loginText = loginText.getText();
	    mailSyncProps.saveLogin = saveLogin.isSelected();
	}

	public void insertUpdate(DocumentEvent e) {
	    passwdChanged = true;
	}

	public void removeUpdate(DocumentEvent e) {
	    passwdChanged = true;
	}

	public void changedUpdate(DocumentEvent e) {
	    passwdChanged = true;
	}

	public void itemStateChanged(ItemEvent e) {
	    passwdChanged = true;
	}
    }

    /**
     * The properties dialog: where the INBOX is (IMAP server or local
     * mailbox file) and whether the desktop overwrites the PDA.
     */
    class MailSyncPropsUI extends PropsUI {
	MailSyncUI mailSyncUI;
	ServerPanel serverPanel;
	JRadioButton imapServer;
	JRadioButton localMbox;
	JTextField localText;
	JPasswordField passwdText;
	JCheckBox saveLogin;
	JCheckBox dtOverwritesPDA;

	MailSyncPropsUI(JFrame parent, MailSyncUI mailSyncUI) {
	    super(parent, mailRes.getString("Configure Mail Conduit"));
	    this.mailSyncUI = mailSyncUI;
	    // Both dialogs point PropsUI at the same MailSyncProperties object that MailSyncUI holds.
	    super.userProperties = mailSyncUI.mailSyncProps;

	    setDialogMessage(createPropsPanel());
	    super.ok.addActionListener(new MailSyncUIClosure(this));

	    setContentPane(super.propsOptions);
	    validate();
	    pack();
	}

	private Object createPropsPanel() {
	    // Row counter: the label is at row 0, IMAP with the server panel at 1, the local mailbox
	    // at 2, a separator at 3, the overwrite box at 4, a separator at 5, then two text rows at
	    // 6 and 7.
	    int gbcGridy = 0;
	    JPanel mailP = new MailSyncUIClosure2(this, new GridBagLayout(), false);

	    serverPanel = new ServerPanel(mailRes.getString("Server:"), mailTips.getString("Mail Server - server.domain"));
	    passwdText = serverPanel.passwdText;
	    saveLogin = serverPanel.saveLogin;

	    imapServer = new JRadioButton(mailRes.getString("IMAP"));
	    localMbox = new JRadioButton(mailRes.getString("Local"));
	    // Grouping makes the two choices exclusive, matching setDialogParameters, which selects
	    // exactly one of them.
	    ButtonGroup protocolGroup = new ButtonGroup();
	    protocolGroup.add(imapServer);
	    protocolGroup.add(localMbox);
	    localText = new JTextField(20);
	    localText.setToolTipText(mailTips.getString("Local Mailbox Location"));
	    dtOverwritesPDA = new JCheckBox(mailRes.getString("Desktop overwrites PDA"));
	    dtOverwritesPDA.setToolTipText(mailTips.getString("Desktop overwrites PDA"));

	    try {
		CommandPane.addComponent(mailP, new JLabel(mailRes.getString("INBOX Location:")), 0, gbcGridy++, 0, 1, 0, GridBagConstraints.WEST, new Insets(10, 0, 0, 0));
		CommandPane.addComponent(mailP, imapServer, 0, gbcGridy, 1, 1, 0, GridBagConstraints.NORTHWEST, new Insets(5, 5, 0, 0));
		CommandPane.addComponent(mailP, serverPanel, 1, gbcGridy++, 0, 1, 0, GridBagConstraints.WEST, null);
		CommandPane.addComponent(mailP, localMbox, 0, gbcGridy, 1, 1, 0, GridBagConstraints.WEST, new Insets(10, 5, 0, 0));
		CommandPane.addComponent(mailP, localText, 1, gbcGridy++, 0, 1, 0, GridBagConstraints.WEST, new Insets(10, 10, 0, 0));
		CommandPane.addComponent(mailP, new JSeparator(), 0, gbcGridy++, 0, 1, 2, GridBagConstraints.CENTER, new Insets(10, 0, 10, 0));
		CommandPane.addComponent(mailP, dtOverwritesPDA, 0, gbcGridy++, 0, 1, 0, GridBagConstraints.WEST, null);
		CommandPane.addComponent(mailP, new JSeparator(), 0, gbcGridy++, 0, 1, 2, GridBagConstraints.CENTER, new Insets(10, 0, 10, 0));
		CommandPane.addComponent(mailP, new JLabel(mailRes.getString("Other mail synchronization options are")), 0, gbcGridy++, 0, 1, 0, GridBagConstraints.WEST, null);
		CommandPane.addComponent(mailP, new JLabel(mailRes.getString("configured on the PalmPilot")), 0, gbcGridy++, 0, 1, 0, GridBagConstraints.WEST, null);
	    } catch (AWTException exc) {
	    }

	    // The password field is left out here; its edits are noted in ServerPanel.passwdChanged
	    // instead.
	    PropsUIChangeListener stateChangedListener = this.new PropsUIChangeListener();
	    imapServer.addItemListener(stateChangedListener);
	    localMbox.addItemListener(stateChangedListener);
	    serverPanel.serverText.getDocument().addDocumentListener(stateChangedListener);
	    serverPanel.loginText.getDocument().addDocumentListener(stateChangedListener);
	    saveLogin.addItemListener(stateChangedListener);
	    localText.getDocument().addDocumentListener(stateChangedListener);
	    dtOverwritesPDA.addItemListener(stateChangedListener);

	    // Fills the fields after the listeners are attached, then clears propsChanged so the
	    // initial fill does not count as an edit.
	    setDialogParameters();
	    propsChanged = false;

	    HelpBroker helpBroker = PDASyncHelp.enableContextHelp(super.help, "pda_mailConfig");
	    // Without a help broker the Help button is disabled rather than left doing nothing.
	    if (helpBroker == null)
		super.help.setEnabled(false);
	    else
		super.help.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));

	    return mailP;
	}

	public void setDialogParameters() {
	    MailSyncProperties props = mailSyncUI.mailSyncProps;
	    // Any protocol value other than 2 shows as IMAP; for example, 0 selects IMAP and
	    // updateFromUI writes it back as 1.
	    imapServer.setSelected(props.mailProtocol != 2);
	    localMbox.setSelected(props.mailProtocol == 2);
	    localText.setText(props.localText);
	    dtOverwritesPDA.setSelected(props.dtOverwritesPDA);
	    serverPanel.setFields();
	}

	public void updateFromUI() {
	    MailSyncProperties props = mailSyncUI.mailSyncProps;
	    // Only 1 or 2 is ever written here, whatever value was loaded.
	    props.mailProtocol = localMbox.isSelected() ? 2 : 1;
	    props.localText = localText.getText();
	    props.dtOverwritesPDA = dtOverwritesPDA.isSelected();
	    serverPanel.updateProps();
	}
    }

    /**
     * The login dialog shown at sync time when no password is saved.
     */
    class MailSyncLogin extends PropsUI {
	MailSyncUI mailSyncUI;
	ServerPanel serverPanel;
	JPasswordField passwdText;
	JCheckBox saveLogin;

	MailSyncLogin(JFrame parent, MailSyncUI mailSyncUI) {
	    super(parent, mailRes.getString("Mail Login"));
	    this.mailSyncUI = mailSyncUI;
	    super.userProperties = mailSyncUI.mailSyncProps;

	    setDialogMessage(createLoginPanel());

	    // Login (continue with the sync) and Cancel, both handled by MailSyncUIClosure4
	    JButton login = new JButton(mailRes.getString("Login"));
	    // Gives this button its own action command, since the one listener also receives the
	    // Cancel button's events.
	    login.setActionCommand("Continue");
	    login.setToolTipText(mailTips.getString("Continue with Mail Synchronization."));
	    login.setMargin(new Insets(4, 4, 4, 4));
	    MailSyncUIClosure4 loginListener = new MailSyncUIClosure4(this);
	    login.addActionListener(loginListener);
	    super.cancel.addActionListener(loginListener);
	    // Replaces the dialog's buttons with Login, Cancel and Help, and makes Login the initial
	    // choice.
	    propsOptions.setOptions(new Object[] { login, super.cancel, super.help });
	    propsOptions.setInitialValue(login);

	    setContentPane(super.propsOptions);
	    validate();
	    pack();
	}

	private Object createLoginPanel() {
	    int gbcGridy = 0;
	    JPanel loginP = new MailSyncUIClosure3(this, new GridBagLayout(), false);

	    serverPanel = new ServerPanel(mailRes.getString("IMAP Server:"), mailRes.getString("IMAP Server - server.domain"));
	    passwdText = serverPanel.passwdText;
	    saveLogin = serverPanel.saveLogin;

	    try {
		CommandPane.addComponent(loginP, new JLabel(mailRes.getString("To continue with mail synchronization,")), 0, gbcGridy++, 0, 1, 0, GridBagConstraints.WEST, new Insets(10, 0, 0, 0));
		CommandPane.addComponent(loginP, new JLabel(mailRes.getString("please fill in these fields:")), 0, gbcGridy++, 0, 1, 0, GridBagConstraints.WEST, null);
		CommandPane.addComponent(loginP, serverPanel, 0, gbcGridy++, 0, 1, 0, GridBagConstraints.WEST, new Insets(5, 0, 0, 0));
	    } catch (AWTException exc) {
	    }

	    // Only the server, the login and the save flag are watched, since this dialog has no
	    // protocol, mailbox or overwrite fields.
	    PropsUIChangeListener stateChangedListener = this.new PropsUIChangeListener();
	    serverPanel.serverText.getDocument().addDocumentListener(stateChangedListener);
	    serverPanel.loginText.getDocument().addDocumentListener(stateChangedListener);
	    saveLogin.addItemListener(stateChangedListener);

	    setDialogParameters();
	    propsChanged = false;

	    HelpBroker helpBroker = PDASyncHelp.enableContextHelp(super.help, "pda_mailConfig");
	    if (helpBroker == null)
		super.help.setEnabled(false);
	    else
		super.help.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));

	    return loginP;
	}

	public void setDialogParameters() {
	    // Refills only the server panel, which also reloads the saved password when saving is on.
	    serverPanel.setFields();
	}

	public void updateFromUI() {
	    // Copies the server, the login and the save flag; showLogin takes the typed password
	    // separately.
	    serverPanel.updateProps();
	}
    }
}
