/*
 * Supplies the Swedish text for the short help tips of the PDA synchronization tool.
 * ResourceBundle.getBundle picks this class for a Swedish locale, and getString then maps each
 * English tip, which is used word for word as the key, to its Swedish translation.
 */
package com.sun.pdasync.ListResourceBundle;

public class PDASyncTips_sv extends java.util.ListResourceBundle {

    public Object[][] getContents() { return contents; }

    /**
     * Each row is one key/value pair, and a lookup key must match the English text exactly,
     * including the final period.
     */
    static final Object[][] contents = {
	{ "Quit application.", "Avsluta programmet."},
	{ "Display help.", "Visa hj\u00e4lp."},
	{ "Change application settings.", "\u00c4ndra programinst\u00e4llningar."},
	{ "Change conduit settings.", "\u00c4ndra kanalinst\u00e4llningarna."},
	{ "Change log settings.", "\u00c4ndra logginst\u00e4llningarna."},
	{ "Delete conduit from list.", "Ta bort kanal fr\u00e5n listan."},
	{ "Print log file.", "Skriv ut loggfilen."},
	{ "Current synchronization progress.",
	  "Aktuell synkroniseringsstatus."},
	{ "Press Synchronize to start.",
	  "Om du vill starta klickar du p\u00e5 Synkronisera."},
	{ "Toggle conduit's active state.",
	  "V\u00e4xla kanalens aktiva tillst\u00e5nd."},
	{ "Synchronize selected conduit.",
	  "Synkronisera den markerade kanalen."},
	{ "Add new conduit to list.", "L\u00e4gg till en ny kanal i listan."}
    };
}
