/*
 * Supplies the label and title texts for the mail sync configuration and login screens as a
 * ListResourceBundle. Most keys map to the same English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncUIMessages extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * One entry maps a host-name key to a different, placeholder server name, so a lookup by that
     * key returns "mailserver.example" instead of the key itself.
     */
    static final Object[][] contents = {
        { "Configure Mail Conduit",
          "Configure Mail Conduit" },
        { "Other mail synchronization options are",
            "Other mail synchronization options are" },
        { "configured on the PalmPilot",
            "configured on the PalmPilot" },
        { "INBOX Location:",
          "INBOX Location:" },
        { "IMAP",
          "IMAP"},
        { "Server:",
          "Server:"},
        { "server.domain",
          "server.domain" },
        {"Login:",
         "Login:" },
        {"Password:",
         "Password:"},
        { "Save login and password",
          "Save login and password"},
        {"Local",
         "Local"},
        {"Desktop overwrites PDA",
         "Desktop overwrites PDA"},
        { "Login",
          "Login"},
        {"Mail Login",
         "Mail Login"},
        {"To continue with mail synchronization,",
         "To continue with mail synchronization,"},
        {"please fill in these fields:",
            "please fill in these fields:"},
        {"IMAP Server:",
         "IMAP Server:"},

        {"jurassic.eng",
        "mailserver.example"},

        {"IMAP Server - server.domain",
        "IMAP Server - server.domain"},

        {"MBOX",
         "MBOX"}
    };
}
