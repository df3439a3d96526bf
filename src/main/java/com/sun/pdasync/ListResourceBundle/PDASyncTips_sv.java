/*
 * Provides Swedish translations of tooltip texts as a ListResourceBundle, keyed by the English tip
 * text. ResourceBundle lookups for the "sv" locale resolve here, and ListResourceBundle builds its
 * key map from getContents when the bundle is first queried.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 *
 * The PDASyncTips.class is a wrapper class which
 * extends the <code>ListResourceBundle</code> class to store locale
 * specific resources.
 *
 */
public class PDASyncTips_sv extends ListResourceBundle {

    /**
     * Returns the same static array on every call rather than a copy.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row pairs an exact English key with its Swedish value, so a key differing even in
     * punctuation, like "Add to conduit list." versus "Add conduit to list.", is a separate entry.
     */
    static final Object[][] contents = {
        {"Quit application.", "Avsluta programmet."},
        {"Display help.","Visa hjälpen."},
        {"Change synchronization settings.", "Ändra synkroniseringsinställningarna."},
        {"Change conduit settings.", "Ändra kanalinställningarna."},
        {"Change log settings.", "Ändra logginställningarna."},
        {"Delete conduit from list.","Ta bort kanal från listan."},
        {"Print log file.","Skriv ut loggfilen."},
        {"Current synchronization progress.","Aktuell synkroniseringsstatus."},

        {"Press Synchronize to start.","Om du vill starta klickar du på Synkronisera."},
        {"Toggle conduit's active state.","Växla kanalens aktiva tillstånd."},
        {"Synchronize selected conduit.","Synkronisera den markerade kanalen."},
        {"Continue with synchronization.","Fortsätt med synkroniseringen."},
        {"Import conduit.","Importera kanal."},
        {"Add to conduit list.","Lägg till i lista över kanaler."},
        {"Add conduit to list.","Lägg till kanal i lista."},
        {"Change application settings.", "Ändra programinställningar."},
        {"Add new conduit to list.", "Lägg till en ny kanal i listan."},
    };
}
