/*
 * Holds Swedish labels for the calendar conduit's settings dialog as a ListResourceBundle for the
 * sv locale. The labels cover the date range, the sync direction and the visibility of private
 * appointments.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Resource file for CalendarSyncPropsUI.
 *
 */
public class CalendarSyncPropsUIMessages_sv extends ListResourceBundle {

    /**
     * Returns the shared static table itself.
     */
    public Object[][] getContents() { return contents; }

    /**
     * " to " keeps its surrounding spaces in both key and value, so it must be requested with the
     * spaces and can sit between two values without extra padding.
     */
    static final Object[][] contents = {

        { "Configure Calendar Conduit", "Konfigurera kalenderkanal" },
        { "Sync",                       "Synkronisering" },
        { "Calendar:",                  "Kalender:" },
        { "Date Range:",                "Datumintervall:" },
        { "All",                        "Alla" },
        { "From today until:",          "Från idag till:" },
        { "months before and after today", "månader före och efter idag" },
        { " to ",                       " till " },
        { "Changes:",                   "Ändringar:" },
        { "Synchronize the files",      "Synkronisera filerna" },
        { "PDA overwrites desktop",     "PDA skriver över skrivbord" },
        { "Desktop overwrites PDA",     "Skrivbord skriver över PDA" },
        { "For Private Appointments:",  "För privata möten:" },
        { "Others see time only",       "Andra ser bara tiden" },
        { "Others see nothing",         "Andra ser ingenting" }
    };
}
