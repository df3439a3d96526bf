/*
 * Translates the labels of the installer conduit's settings dialog into German for ResourceBundle
 * lookups.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerPropsUIMessages_de extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * The "*.prc, *.pdb" entry maps to itself, so that text can be looked up like any other label;
     * a key absent here makes getString throw MissingResourceException unless a parent bundle has
     * it.
     */
    static final Object[][] contents = {

	// LOCALIZE THIS

	{"Configure Installer Conduit", "Installationsverbindung konfigurieren"},
	{"Overwrite files with same names", "Dateien mit gleichen Namen \u00FCberschreiben."},
	{"PalmPilot applications to install:", "Zu installierende PalmPilot-Anwendungen:"},
	{"Add PalmPilot Applications", "PalmPilot-Anwendungen hinzuf\u00FCgen"},
	{"Add", "Hinzuf\u00FCgen"},
	{"*.prc, *.pdb", "*.prc, *.pdb"}

	// END OF MATERIAL TO LOCALIZE

    };


}
