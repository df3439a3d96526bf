/*
 * Provides German tooltip texts for PDASync's main controls, keyed by the English tip.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * This class contains the German UI tips for PDASync.
 */
public class PDASyncTips_de extends ListResourceBundle { 

	public Object [] [] getContents() { 
		return contents; 
	} 
  
	/**
	 * The keys Add to conduit list. and Add conduit to list. are distinct strings, so each needs
	 * its own entry. Keys include their final periods, so a lookup without the period does not
	 * match here. The escaped quotes put Synchronisieren in quotation marks in the German text.
	 */
	static final Object [][] contents = { 
		{"Quit application.", "Anwendung schließen"},
		{"Display help.", "Hilfe anzeigen."},
		{"Change synchronization settings.", "Anwendungseinstellungen ändern"},
		{"Change conduit settings.", "Verbindungseinstellungen ändern"},
		{"Change log settings.", "Protokolleinstellungen ändern"},
		{"Delete conduit from list.", "Verbindung aus Liste löschen"},
		{"Print log file.", "Protokolldatei drucken"},
		{"Current synchronization progress.", "Aktueller Synchronisierungsvorgang"},
		{"Press Synchronize to start.", "Drücken Sie \"Synchronisieren\", um zu starten."},
		{"Toggle conduit's active state.", "Aktiven Verbindungsstatus umschalten"},
		{"Synchronize selected conduit.", "Ausgewählte Verbindung synchronisieren"},
		{"Continue with synchronization.", "Synchronisierung fortsetzen"},
		{"Import conduit.", "Verbindung importieren"},
		{"Add to conduit list.", "Zur Verbindungsliste hinzufügen"},
		{"Add conduit to list.", "Verbindung zur Liste hinzufügen"}
	};
}
