/*
 * Maps English calendar synchronization error messages to Swedish as a ListResourceBundle for the
 * sv locale. ResourceBundle builds a map from the table on first access. When a key is missing
 * here, it consults the parent bundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Resource file for CalendarSyncExceptions.
 *
 */
public class CalendarSyncExceptionMsgs_sv extends ListResourceBundle {

    /**
     * Returns the static table without copying it, so every call yields the same array.
     */
    public Object[][] getContents() { return contents; }

    /**
     * Each row is a two-element {key, value} pair; the key must be a String and the value
     * non-null, or ListResourceBundle throws when it loads the table. The comma after the last row
     * is legal Java and adds no empty entry. Keys keep punctuation and doubled spaces, as in
     * "Unsupported data version.  Upgrade...", so a caller's string must match character for
     * character.
     */
    static final Object[][] contents = {
        {"Error inserting calendar appointment", "Ett fel uppstod vid infogning av kalendermöte"},
        {"Error deleting calendar appointment", "Ett fel uppstod när ett kalendermöte skulle tas bort"},
        {"Error updating calendar appointment", "Ett fel uppstod vid uppdatering av kalendermöte"},
        {"Error creating/accessing desktop calendar", "Ett fel uppstod vid skapande/åtkomst av skrivbordskalender"},
        {"Error looking up calendar appointment", "Ett fel uppstod vid undersökning av kalendermöte"},
        {"Error getting frequency for repeating appointment", "Ett fel uppstod vid hämtning av frekvensen för återkommande möten"},
        {"Error getting repeat times for repeating appointment", "Ett fel uppstod vid hämtning av antalet för återkommande möten"},
        {"Error creating appointment", "Ett fel uppstod vid skapande av möte"},
        {"Error setting appointment reminder", "Ett fel uppstod vid inställning av mötespåminnaren"},
        {"Error setting appointment summary", "Ett fel uppstod vid inställning av mötessummeringen"},
        {"Error setting appointment showtime", "Ett fel uppstod vid inställningen av mötesvisningstiden"},
        {"Error creating repeat", "Ett fel uppstod vid när upprepningen skulle skapas"},
        {"Error setting lastweek of an appointment", "Ett fel uppstod när föregående vecka skulle ställas in för ett möte"},
        {"Error creating classification", "Ett fel uppstod när klassificeringen skulle skapas"},
        {"Error reading backup data", "Ett fel uppstod vid läsning av säkerhetskopierade data"},
        {"Error writing data record", "Ett fel uppstod när en datapost skulle skrivas"},
        {"Error reading note file", "Ett fel uppstod vid läsning av note-filen"},
        {"Error writing note file", "Ett fel uppstod vid skrivning till note-filen"},
        {"Error reading cbk file", "Ett fel uppstod vi läsning av cbk-filen"},
        {"Error writing cbk file", "Ett fel uppstod vid skrivning till cbk-filen"},
        {"Unsupported data version.  Upgrade of data file is required for calendar synchronization", "Ogiltig dataversion. Datafilen måste uppgraderas för att kalenden ska kunna synkroniseras"},
        {"Error setting exception dates", "Ett fel uppstod vid inställning av undantagsdatum"},
    };
}
