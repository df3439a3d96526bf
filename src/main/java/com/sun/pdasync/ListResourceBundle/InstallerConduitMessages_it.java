/*
 * Italian status and error messages for the installer conduit, served by English key through
 * ListResourceBundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerConduitMessages_it extends ListResourceBundle {
 
    /**
     * Returns the strings associated with the messages names
     */
    public Object[][] getContents() {
	return contents;
    }
    

    /**
     * Several keys carry a leading or trailing space, as in " has been installed.", and each value
     * keeps its space in the same place, so lookups must match it exactly.
     */
    static final Object[][] contents = {
					{"Configure Installer Conduit", "Configura canale installazione"},
					{"Installer Conduit: ", "Canale di installazione: "},
					{"Installer", "Installazione"},
					{"Remote Device Full", "Il dispositivo remoto non ha spazio disponibile"},
					{"Error: ", "Errore: "},
					{"Local File Not Found: ", "File locale non trovato: "},
					{"Local File Empty: ", "File locale vuoto: "},
					{" has been installed.", " \u00e8 stato installato."},
					{"do not overwrite existing database ", "non sovrascrivere il database esistente "}
    };
}
