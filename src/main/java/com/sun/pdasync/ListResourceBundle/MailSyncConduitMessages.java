/*
 * Supplies the default English texts for the mail conduit's log and status messages as a
 * ListResourceBundle. Each key is the English message itself and maps to identical text, so a
 * lookup returns the key unchanged. A localized bundle would keep these keys and change only the
 * second element of each pair.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncConduitMessages extends ListResourceBundle {

    /**
     * Returns the shared static array itself; ListResourceBundle reads it once to build its lookup
     * table.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys must match exactly, including trailing spaces and "= " on fragments such as "Message
     * (to " or "pilot database ", which are pieces joined with other text. A few pairs appear
     * twice, for example "Error in closing local database."; because ListResourceBundle loads the
     * pairs into a map, the later copy replaces the earlier one with the same value.
     */
    static final Object[][] contents = {
        { "Configure Mail Synchronization Conduit",
          "Configure Mail Synchronization Conduit"},
        { "MailSync Conduit: ","MailSync Conduit: " },
        { "Mail","Mail" },
        { "Mail conduit does NOTHING based on the syncType.",
          "Mail conduit does NOTHING based on the syncType."},
        { "IMAP authentication canceled, discontinue Mail Sync.",
          "IMAP authentication canceled, discontinue Mail Sync." },
        { "IMAP authentication failure, discontinue Mail Sync.",
          "IMAP authentication failure, discontinue Mail Sync." },
        { "IMAP authentication failure-unknown host, discontinue Mail Sync.",
          "IMAP authentication failure-unknown host, discontinue Mail Sync." },
        { "Cannot open HH mail database (abnormal error condition).",
          "Cannot open HH mail database (abnormal error condition)." },
        { "Skipping message from desktop mailbox due to error, msgNum = ",
          "Skipping message from desktop mailbox due to error, msgNum = "},
        { "Corrupted local database is removed.",
          "Corrupted local database is removed."},
        { "Error in closing local database.",
          "Error in closing local database."},
        { "Cannot open HH mail database (abnormal error condition).",
          "Cannot open HH mail database (abnormal error condition)."},
        { "pilot database ", "pilot database " },
        { " is opened.", " is opened." },
        { "Database on handheld can not be opened, create new database.",
          "Database on handheld can not be opened, create new database." },
        { "Message (to ", "Message (to "},
        { " )", " )" },
        { " from OUTBOX folder has been sent.",
            " from OUTBOX folder has been sent." },
        { "Error in syncing data: ", "Error in syncing data: "},
        { "Finishing syncing records.", "Finishing syncing records."},
        { "Error in copy DT to HH: ", "Error in copy DT to HH: "},
        { "Copied Records from desktop to device.",
            "Copied Records from desktop to device." },
        { "Corrupted local database is removed.",
          "Corrupted local database is removed."},
        { "Error in closing local database.",
          "Error in closing local database." },
        { "Mail sync fail, unknown error.", "Mail sync fail, unknown error." },
        { "Mail sync fail due to unexpected desktop mailbox disconnection.",
          "Mail sync fail due to unexpected desktop mailbox disconnection."},
        {"Error in creating Desktop Manager ","Error in creating Desktop Manager "},
        {"Perform Syncing data", "Perform Syncing data"},
        {"Copy desktop messages to palm pilot", "Copy desktop messages to palm pilot" }
    };
}
