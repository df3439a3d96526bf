/*
 * Supplies the tooltip texts for the mail sync settings screen as a ListResourceBundle, with each
 * key mapping to identical English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncUITips extends ListResourceBundle {

    public Object[][] getContents(){
        return contents;
    }

    /**
     * Keys such as "Save login and password" also appear in MailSyncUIMessages; the two are
     * separate bundles, so the keys do not clash.
     */
    static final Object[][] contents = {
        { "Activate Mail Synchronization Conduit",
            "Activate Mail Synchronization Conduit" },
        { "Mail Server - server.domain",
            "Mail Server - server.domain" },
        { "Login - IMAP account name",
            "Login - IMAP account name"},
        { "Save login and password",
            "Save login and password" },
        { "Account Password",
            "Account Password" },
        { "Local Mailbox Location",
            "Local Mailbox Location" },
        { "Desktop overwrites PDA",
            "Desktop overwrites PDA" },
        {"Continue with Mail Synchronization.",
            "Continue with Mail Synchronization." }
    };
}
