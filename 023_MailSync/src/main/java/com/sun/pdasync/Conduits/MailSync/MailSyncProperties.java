/*
 * Holds the mail conduit's settings as typed public fields and converts them to and from the
 * string properties kept by UserProps. setSettings parses the stored strings into the fields, and
 * setProperties writes them back. The protocol is a numeric code in memory but a localized label
 * in storage, taken from a bundle loaded once when the class loads.
 */
package com.sun.pdasync.Conduits.MailSync;

import com.sun.pdasync.Properties.UserProps;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * This is the locale specific class that holds the data configured in the
 * conduit's UI.
 * 
 * This class also takes advantage of the <code>UserProps</code> class to
 * synchronize the properties with persistent storage.
 *  
 */
public class MailSyncProperties extends UserProps implements ObjDump {

	/**
	 * Captured once at class load, so later changes to the default locale do not affect the loaded
	 * bundle.
	 */
	private static Locale theLocale;
	private static ResourceBundle mailRes; // Mail Sync Strings

	private static ResourceBundle mailTips;

	// Keys for Mail Conduit property settings
	public static final String MAIL_PROTOCAL = "mailconduit.mailprotocal";

	public static final String SERVER_TEXT = "mailconduit.servertext";

	public static final String LOGIN_TEXT = "mailconduit.logintext";

	public static final String SAVE_LOGIN = "mailconduit.savelogin";

	public static final String LOCAL_TEXT = "mailconduit.localtext";

	public static final String DT_OVERWRITES_PDA = "mailconduit.dtoverwritespda";


	/**
	 * Used as a resource key, not stored as-is: the stored protocol value is the bundle's text for
	 * this key.
	 */
	public static final String IMAP_PROTOCOL_STRING = "IMAP";

	public static final String MBOX_PROTOCOL_STRING = "MBOX";

	static {
		// The class cannot work without the bundle, so a missing bundle ends the whole process
		// with exit status 1 at class load.
		try {
			theLocale = Locale.getDefault();
			mailRes = ResourceBundle.getBundle(
					"com.sun.pdasync.ListResourceBundle.MailSyncUIMessages",
					theLocale);

		} catch (MissingResourceException e) {
			System.err
					.println("PDASync: MailSyncProperties can't find properties");
			System.err.println("PDASync:" + e.getMessage());
			System.exit(1);
		}
	}

	public MailSyncProperties() {

		super("MailSyncConduit.def", "Mail Synchronization Properties");
		// Field initializers below run after super(...) returns but before this call, so any
		// values this call assigns to those fields are kept rather than reset.
		super.getProperties();
	}

	public void setDefaultSettings(Properties userSettings) {
		userSettings.put(MAIL_PROTOCAL, mailRes.getString(IMAP_PROTOCOL_STRING));
		userSettings.put(SERVER_TEXT, mailRes.getString("server.domain"));
		userSettings.put(LOGIN_TEXT, SyncConstants.USER_NAME);
		userSettings.put(SAVE_LOGIN, Boolean.FALSE.toString());
		// For example, a user name of jdoe gives /var/mail/jdoe.
		userSettings.put(LOCAL_TEXT, "/var/mail/" + SyncConstants.USER_NAME); //mail box
		userSettings.put(DT_OVERWRITES_PDA, Boolean.FALSE.toString());
	}

	protected void setSettings() {
		String tmp = null;
		tmp = userProps.getProperty(MAIL_PROTOCAL);
		// A missing key leaves the field at its current value; the same null check guards each key
		// below.
		if (tmp != null) {
			// 1 = IMAP, 2 = local mailbox, 0 = none
			if (tmp.equals(mailRes.getString(IMAP_PROTOCOL_STRING)))
				this.mailProtocol = 1;
			else if (tmp.equals(mailRes.getString(MBOX_PROTOCOL_STRING)))
				this.mailProtocol = 2;
			else
				this.mailProtocol = 0;
		}

		tmp = userProps.getProperty(SERVER_TEXT);
		if (tmp != null)
			this.serverText = new String(tmp);

		tmp = userProps.getProperty(LOGIN_TEXT);
		if (tmp != null)
			this.loginText = new String(tmp);

		tmp = userProps.getProperty(SAVE_LOGIN);
		// Boolean parsing yields true only for "true" in any letter case, so "yes" or "1" become
		// false.
		if (tmp != null)
			this.saveLogin = new Boolean(tmp).booleanValue();

		tmp = userProps.getProperty(LOCAL_TEXT);
		if (tmp != null)
			this.localText = new String(tmp);

		tmp = userProps.getProperty(DT_OVERWRITES_PDA);
		if (tmp != null)
			this.dtOverwritesPDA = new Boolean(tmp).booleanValue();
	}

	protected void setProperties() {
		// Code 0 is written as a single space, which setSettings reads back as 0 unless a bundle
		// label equals it.
		if (mailProtocol == 1)
			userProps
					.put(MAIL_PROTOCAL, mailRes.getString(IMAP_PROTOCOL_STRING));
		else if (mailProtocol == 2)
			userProps
					.put(MAIL_PROTOCAL, mailRes.getString(MBOX_PROTOCOL_STRING));
		else
			userProps.put(MAIL_PROTOCAL, " ");

		// Properties rejects null values with NullPointerException, so serverText, loginText and
		// localText must be set before this runs.
		userProps.put(SERVER_TEXT, serverText);

		userProps.put(LOGIN_TEXT, loginText);
		userProps.put(SAVE_LOGIN, new Boolean(saveLogin).toString());
		userProps.put(LOCAL_TEXT, localText);
		userProps.put(DT_OVERWRITES_PDA, new Boolean(dtOverwritesPDA)
				.toString());
	}

	protected void savePropertiesError() {
	}

	public void printProps(String m, Properties Props) {
	}

	/**
	 * 1 for IMAP, 2 for a local mailbox, 0 for none, matching the mapping in setSettings and
	 * setProperties.
	 */
	public int mailProtocol = 0;

	public String serverText = null;

	public String loginText = null;

	public boolean saveLogin = false;

	public String localText = null;

	public boolean dtOverwritesPDA = false;


	/**
	 * 
	 * @return a string suitable for displaying on the console
	 */
	public String dumpFormatted(int indentNum) {
		String indent = SyncUtils.makeTabsString(indentNum);
		StringBuffer dumpString = new StringBuffer();

		dumpString.append(indent + "MailProperties\n");
		dumpString.append(indent + "  {\n");
		dumpString.append(indent + "    mailProtocol:   " + mailProtocol
				+ "\n");
		dumpString.append(indent + "    serverText:    " + serverText + "\n");
		dumpString.append(indent + "    loginText:    " + loginText + "\n");
		dumpString.append(indent + "    saveLogin:    " + saveLogin + "\n");
		dumpString.append(indent + "    localText:    " + localText + "\n");
		dumpString.append(indent + "    dtOverwritesPDA:    "
				+ dtOverwritesPDA + "\n");

		dumpString.append(indent + "  }\n");

		return dumpString.toString();
	}

	public String dump() {
		return this.toString();
	}

	public String dumpFormatted() {
		return dumpFormatted(0);//no indent
	}

}
