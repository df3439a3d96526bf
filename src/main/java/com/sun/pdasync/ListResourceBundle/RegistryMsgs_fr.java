/*
 * Maps English status messages about deleting and installing conduits to French, for lookup
 * through ResourceBundle under a French locale.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class RegistryMsgs_fr extends ListResourceBundle {

    public Object[][] getContents() {
	return contents;
    }

    /**
     * The first key ends with a colon and a space, and a caller's string must include both to
     * match.
     */
    static final Object[][] contents = {

	{"Deleting conduit: ",
	 "Suppression de la conduite : "},
	{"Cannot install this conduit, check permission/duplicates.",
	 "Impossible d'installer cette conduite ; vérifiez les autorisations/doublons."},
	{"Conduit has been successfully installed.",
	 "L'installation de la conduite a réussi."},
		 
	 };

}
