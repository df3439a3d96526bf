/*
 * Holds the mail conduit's user settings as typed public fields and converts them to and from
 * string properties. setDefaultSettings fills a Properties object with the defaults, setSettings
 * reads the stored strings into the fields, and setProperties writes the fields back. The protocol
 * is stored as its localized name from the resource bundle and is held in memory as 1 for IMAP, 2
 * for MBOX and 0 for anything else. The constructor passes a definition file name and a title to
 * UserProps, then calls the inherited getProperties.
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
 * Encapsulate the user settings of the mail conduit.
 */

public class MailSyncProperties extends UserProps implements ObjDump {

    /**
     * Default locale captured once, when the class loads, and used to pick the message bundle.
     */
    private static Locale theLocale;
    private static ResourceBundle mailRes, mailTips;

    /**
     * Keys under which each setting is stored; setSettings and setProperties look up these exact
     * strings, so renaming one leaves earlier saved values unread.
     */
    public static final String MAIL_PROTOCAL = "mailconduit.mailprotocal";
    public static final String SERVER_TEXT = "mailconduit.servertext";
    public static final String LOGIN_TEXT = "mailconduit.logintext";
    public static final String SAVE_LOGIN = "mailconduit.savelogin";
    public static final String LOCAL_TEXT = "mailconduit.localtext";
    public static final String DT_OVERWRITES_PDA = "mailconduit.dtoverwritespda";

    /**
     * These are resource keys, not stored values; the value actually saved is the bundle's text
     * for the key.
     */
    public static final String IMAP_PROTOCOL_STRING = "IMAP";
    public static final String MBOX_PROTOCOL_STRING = "MBOX";

    /**
     * Read by MailSyncManager, where 2 selects reading from the localText mail file instead of the
     * INBOX folder.
     */
    public int mailProtocol;
    public String serverText;
    public String loginText;
    public boolean saveLogin;
    public String localText;
    public boolean dtOverwritesPDA;

    static {
        // The bundle is needed for every protocol mapping, so if it is missing the whole JVM exits
        // with status 1.
        try {
            theLocale = Locale.getDefault();
            mailRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.MailSyncUIMessages", theLocale);
        } catch (MissingResourceException e) {
            System.err.println("PDASync: MailSyncProperties can't find properties");
            System.err.println("PDASync:" + e.getMessage());
            System.exit(1);
        }
    }

    public MailSyncProperties() {
        super("MailSyncConduit.def", "Mail Synchronization Properties");
        getProperties();
    }

    /**
     * Construct this user's default settings.
     * Use the ALL CAPS keys.
     *
     * @param p Properties object to be filled in with the default settings
     */
    public void setDefaultSettings(Properties p) {
        // New users default to IMAP and a spool path built from their user name.
        p.put(MAIL_PROTOCAL, mailRes.getString(IMAP_PROTOCOL_STRING));
        p.put(SERVER_TEXT, mailRes.getString("server.domain"));
        p.put(LOGIN_TEXT, SyncConstants.USER_NAME);
        p.put(SAVE_LOGIN, Boolean.FALSE.toString());
        p.put(LOCAL_TEXT, "/var/mail/" + SyncConstants.USER_NAME);
        p.put(DT_OVERWRITES_PDA, Boolean.FALSE.toString());
    }

    /**
     * Set the internal instance properties from the Properties object.
     */
    protected void setSettings() {
        String tmp;

        tmp = userProps.getProperty(MAIL_PROTOCAL);
        // A missing key leaves the field unchanged, so on a fresh object it stays 0, false or
        // null.
        if (tmp != null) {
            // The comparison uses the current bundle text, so a value saved under a bundle with
            // different text matches neither protocol and maps to 0.
            if (tmp.equals(mailRes.getString(IMAP_PROTOCOL_STRING)))
                mailProtocol = 1;
            else if (tmp.equals(mailRes.getString(MBOX_PROTOCOL_STRING)))
                mailProtocol = 2;
            else
                mailProtocol = 0;
        }

        tmp = userProps.getProperty(SERVER_TEXT);
        if (tmp != null)
            serverText = new String(tmp);

        tmp = userProps.getProperty(LOGIN_TEXT);
        if (tmp != null)
            loginText = new String(tmp);

        tmp = userProps.getProperty(SAVE_LOGIN);
        // new Boolean yields true only for "true" in any letter case; any other text, such as
        // "yes", gives false.
        if (tmp != null)
            saveLogin = new Boolean(tmp).booleanValue();

        tmp = userProps.getProperty(LOCAL_TEXT);
        if (tmp != null)
            localText = new String(tmp);

        tmp = userProps.getProperty(DT_OVERWRITES_PDA);
        if (tmp != null)
            dtOverwritesPDA = new Boolean(tmp).booleanValue();
    }

    /**
     * Transfer from our internal instance variables to the Properties object
     */
    protected void setProperties() {
        // Any protocol other than 1 or 2 is saved as a single space, which setSettings later maps
        // back to 0.
        if (mailProtocol == 1) {
            userProps.put(MAIL_PROTOCAL, mailRes.getString(IMAP_PROTOCOL_STRING));
        } else if (mailProtocol == 2) {
            userProps.put(MAIL_PROTOCAL, mailRes.getString(MBOX_PROTOCOL_STRING));
        } else
            userProps.put(MAIL_PROTOCAL, " ");
        userProps.put(SERVER_TEXT, serverText);
        userProps.put(LOGIN_TEXT, loginText);
        userProps.put(SAVE_LOGIN, new Boolean(saveLogin).toString());
        userProps.put(LOCAL_TEXT, localText);
        userProps.put(DT_OVERWRITES_PDA, new Boolean(dtOverwritesPDA).toString());
    }

    /**
     * Both overrides return without doing anything.
     */
    protected void savePropertiesError() {
        return;
    }

    public void printProps(String msg, Properties p) {
        return;
    }

    public String dumpFormatted(int level) {
        // Each line is prefixed with the tab string for the given nesting level.
        String tabs = SyncUtils.makeTabsString(level);
        String outstr = tabs + "MailProperties\n" +
                        tabs + "  {\n" +
                        tabs + "    mailProtocol:   " + mailProtocol + "\n" +
                        tabs + "    serverText:    " + serverText + "\n" +
                        tabs + "    loginText:    " + loginText + "\n" +
                        tabs + "    saveLogin:    " + saveLogin + "\n" +
                        tabs + "    localText:    " + localText + "\n" +
                        tabs + "    dtOverwritesPDA:    " + dtOverwritesPDA + "\n" +
                        tabs + "  }\n";
        return outstr;
    }

    public String dump() {
        // Returns toString rather than the field listing; use dumpFormatted for that.
        return toString();
    }

    public String dumpFormatted() {
        // Formats at level 0, the outermost indentation.
        return dumpFormatted(0);
    }

}
