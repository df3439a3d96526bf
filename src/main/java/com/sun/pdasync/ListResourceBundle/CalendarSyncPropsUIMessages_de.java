/*
 * Translates the labels of the calendar conduit settings dialog into German, keyed by the English
 * label text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncPropsUIMessages_de extends ListResourceBundle {
    public Object[][] getContents() {
	return contents; 
    }

    /**
     * Keys keep their English punctuation and padding, so " to " with its spaces and "Calendar:"
     * with its colon differ from the bare words; the German values keep that spacing so labels
     * join alike.
     */
    static final Object[][] contents = {
    { "Configure Calendar Conduit", "Kalenderverbindung konfigurieren" },
    { "Sync", "Synchronisierung" },
    { "Calendar:", "Kalender:" },
    { "Date Range:", "Datumsbereich:" },
    { "All", "Alle" },
    { "From today until:", "Von heute bis:" },
    { "months before and after today", "Monate vor und nach heute" },
    { " to ", " bis " },
    { "Changes:", "Änderungen:" },
    { "Synchronize the files", "Dateien synchronisieren" },
    { "PDA overwrites desktop", "PDA überschreibt Desktop" },
    { "Desktop overwrites PDA", "Desktop überschreibt PDA" },
    { "For Private Appointments:", "Private Termine:" },
    { "Others see time only", "Andere sehen nur Uhrzeit" },
    { "Others see nothing", "Andere sehen nichts" },
    };
}
