/*
 * Gives German text for the installer conduit's status and error messages, keyed by the English
 * text the caller looks up.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerConduitMessages_de extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys that start or end with a space, such as "Error: " and " has been installed.", must be
     * looked up with that exact spacing, and their values keep a matching space.
     */
    static final Object[][] contents = {

	// LOCALIZE THIS
	{"Configure Installer Conduit", "Installationsverbindung konfigurieren"},
	{"Installer Conduit: ", "Installationsverbindung: "},
	{"Installer", "Installationsroutine"},
	{"Remote Device Full", "Remote-Ger\u00E4t voll."},
	{"Error: ", "Fehler: "},
	{"Local File Not Found: ", "Folgende lokale Datei nicht gefunden: "},
	{"Local File Empty: ", "Folgende lokale Datei leer: "},
	{" has been installed.", " wurde installiert."},
	{"do not overwrite existing database ", "Vorhandene Datenbank nicht \u00FCberschreiben. "}
	// END OF MATERIAL TO LOCALIZE
};

}
