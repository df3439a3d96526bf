/*
 * Translates the System conduit's configuration title, label and backup progress messages into
 * German. Backup messages are fragments, with their leading or trailing spaces kept in both key
 * and value so other text can join around them.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * This class contains the German UI messages for the System conduit.
 */
public class SystemConduitMessages_de extends ListResourceBundle {

	public Object [] [] getContents() { 
		return contents; 
	} 
  
	static final Object [][] contents = { 
		{"Configure System Conduit", "Systemverbindung konfigurieren"}, 
		{"System", "System"},
		{"System Conduit (backup): ", "Systemverbindung (Sicherung): "}, 
		{" has been backed up.", " wurde gesichert."},
		{"Error in getting database from palm, skipping ", "Fehler beim Ermitteln der Datenbank von PalmPilot, Vorgang wird übersprungen "}
	};
}
