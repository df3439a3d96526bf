/*
 * Gives the Swedish texts for the mail synchronization conduit's configuration label and its
 * progress and error messages as a list resource bundle, looked up by the English message text
 * under a Swedish locale.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 *
 * The MailSyncConduitMessages.class is a wrapper class which
 * extends the <code>ListResourceBundle</code> class to store locale
 * specific resources.
 *
 */
public class MailSyncConduitMessages_sv extends ListResourceBundle {

    /**
     * Supplies the rows that ListResourceBundle loads into its lookup table on first use; the
     * shared static array is returned, not a copy.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Several keys appear twice, such as "Corrupted local database is removed.", "Error in closing
     * local database." and "Cannot open HH mail database (abnormal error condition).". Each pair
     * has identical values, so a lookup returns the same text whichever row is kept. Fragments
     * such as "Message (to ", " )" and " from OUTBOX folder has been sent." keep their spaces
     * because they are joined around other text.
     */
    static final Object[][] contents = {
        // General messages
        {"Configure Mail Synchronization Conduit", "Konfigurera postsynkroniseringskanalen"},
        {"MailSync Conduit: ", "MailSync-kanal: "} ,
        {"Mail", "Post"},
        {"Mail conduit does NOTHING based on the syncType.", "Postkanalen gör INGENTING baserat på synkroniseringstypen."},
        {"IMAP authentication canceled, discontinue Mail Sync.", "IMAP-verifieringen avbröts. Avbryt postsynkroniseringen."},
        {"IMAP authentication failure, discontinue Mail Sync.", "Ett fel uppstod vid IMAP-verifieringen. Avbryt postsynkroniseringen."},
        {"IMAP authentication failure-unknown host, discontinue Mail Sync.", "Det gick inte att genomföra IMAP-verifieringen - okänd värd. Avbryt postsynkroniseringen."},
        {"Cannot open HH mail database (abnormal error condition).", "Det går inte att öppna HH-postdatabasen (onormalt)."},
        {"Skipping message from desktop mailbox due to error, msgNum = ", "Hoppar över meddelande från skrivbordets postlåda pga fel, msgNum = "},
        {"Corrupted local database is removed.", "Den skadade lokala databasen tas bort."},
        {"Error in closing local database.", "Ett fel uppstod vid stängning av den lokala databasen."},
        {"Cannot open HH mail database (abnormal error condition).", "Det går inte att öppna HH-postdatabasen (onormalt)."},
        {"pilot database ", "pilot-databasen "},
        {" is opened.", " är öppen."},
        {"Database on handheld can not be opened, create new database." , "Det går inte att öppna databasen på handdatorn. Skapa en ny databas."},
        {"Message (to ", "Meddelande (till "},
        {" )"," )"},
        {" from OUTBOX folder has been sent.", " från OUTBOX-mappen har sänts."},
        {"Error in syncing data: ", "Ett fel uppstod vid synkronisering av data: "},
        {"Finishing syncing records.", "Slutför synkronisering av poster."},
        {"Error in copy DT to HH: ", "Ett fel uppstod vid kopiering av DT till HH: "},
        {"Copied Records from desktop to device.", "Kopierade poster från skrivbord till enheten."},
        {"Corrupted local database is removed.", "Den skadade lokala databasen tas bort."},
        {"Error in closing local database.", "Ett fel uppstod vid stängning av den lokala databasen."},
        {"Mail sync fail, unknown error.", "Postsynkroniseringen kunde inte genomföras. Okänt fel."},
        {"Mail sync fail due to unexpected desktop mailbox disconnection.", "Det gick inte att genomföra postsynkroniserngen pga ett oväntat anslutningsfel i skrivbordsbrevlådan."},
        {"Error in creating Desktop Manager ", "Ett fel uppstod när skrivbordshanteraren skulle skapas "},
        {"Perform Syncing data", "Utför synkronisering av data"},
        {"Copy desktop messages to palm pilot", "Kopiera skrivbordsmeddelanden till palm pilot"},
    };
}
