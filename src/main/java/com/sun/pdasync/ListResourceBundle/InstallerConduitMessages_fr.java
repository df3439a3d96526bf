/*
 * Supplies French text for the installer conduit's messages as key/value pairs.
 * ResourceBundle.getBundle selects it for a French locale, and a key missing here falls back to
 * the parent bundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerConduitMessages_fr extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * Lookup is by exact string match, so keys keep their spaces, as in the trailing space of
     * "Error: " and the leading space of " has been installed.".
     */
    static final Object[][] contents = {
	{"Configure Installer Conduit", 
         "Configuration de la conduite d'installation"},
	{"Installer Conduit: ", 
         "Conduite d'installation : "},
	{"Installer", 
         "Installation"},
        {"Remote Device Full",
         "Dispositif distant satur\u00e9"},
        {"Error: ",
         "Erreur : "},
        {"Local File Not Found: ",
         "Fichier local introuvable : "},
        {"Local File Empty: ",
         "Fichier local vide : "},
        {" has been installed.",
         " a \u00e9t\u00e9 install\u00e9."},
        {"do not overwrite existing database ",
         "ne pas remplacer la base de donn\u00e9es existante "}
    };
}
