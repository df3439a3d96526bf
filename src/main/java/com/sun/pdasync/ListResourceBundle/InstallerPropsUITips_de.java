/*
 * Holds German tooltip text for the installer settings dialog; the same English key can carry a
 * different value here than in InstallerPropsUIMessages_de, as the overwrite entry shows.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerPropsUITips_de extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    static final Object[][] contents = {

	// LOCALIZE THIS

	{"Overwrite files with same names", "Dateien mit gleichen Namen \u00FCberschreiben"},
	{"Add to List", "Zur Liste hinzuf\u00FCgen"},
	{"Remove", "Entfernen"}
	// END OF MATERIAL TO LOCALIZE

};

}
