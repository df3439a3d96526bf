/*
 * Italian labels for the calendar conduit's settings screen, covering date range, sync direction
 * and private-appointment visibility, resolved by English key through ListResourceBundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncPropsUIMessages_it extends ListResourceBundle {
    
    /**
     * Returns the strings associated with the UI message names
     */
    public Object[][] getContents() {
	return contents;
    }
    
    /**
     * The key " to " includes its surrounding spaces, and its value " al " keeps them too, so a
     * lookup on "to" without the spaces misses.
     */
    static final Object[][] contents = {
    					{"Configure Calendar Conduit", "Configura canale agenda"},
					{"Sync", "Sincronizzazione"},
					{"Calendar:","Agenda:"},
					{"Date Range:","Periodo:"},
					{"All", "Tutti"},
					{"From today until:", "Da oggi al:"},
					{"months before and after today", "mesi precedenti e successivi"},
					{" to "," al "},
					{"Changes:","Direzione sincronizzazione:"},
					{"Synchronize the files", "Sincronizzazione file"},
					{"PDA overwrites desktop", "Dal PDA al desktop"},
					{"Desktop overwrites PDA", "Dal desktop al PDA"},
					{"For Private Appointments:", "Per gli appuntamenti privati:"},
					{"Others see time only", "Visualizza solo l'ora"},
					{"Others see nothing", "Non visualizzare nulla"}
    };
    
}
