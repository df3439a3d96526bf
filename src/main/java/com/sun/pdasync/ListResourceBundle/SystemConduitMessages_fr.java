/*
 * Gives French text for the system conduit's title and for its backup progress and error messages,
 * keyed by the English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SystemConduitMessages_fr extends ListResourceBundle {

    public Object[][] getContents() {
	return contents;
    }

    /**
     * Some keys begin or end with a space, and that space is part of the key, so a caller must
     * match it exactly.
     */
    static final Object[][] contents = {

	{"Configure System Conduit",
	 "Configuration de la conduite système"},
    {"System",
       "Système"},
	{"System Conduit (backup): ",
	 "Conduite système (sauvegarde) : "},
	{" has been backed up.", 
	 " a été sauvegardée."},
	{"Error in getting database from palm, skipping ",
	 "Erreur pendant la lecture de la base de données de l'organiseur. Opération ignorée "},
		 	 
	 };

}
