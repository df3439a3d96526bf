/*
 * Maps the labels for the system conduit settings, including both overwrite directions, from
 * English to French for ResourceBundle lookup.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SystemPropsUIMessages_fr extends ListResourceBundle {

    public Object[][] getContents() {
	return contents;
    }

    /**
     * The two overwrite rows mirror each other, so pairing a key with the wrong value would show
     * French users the opposite direction.
     */
    static final Object[][] contents = {

	{"Configure System Conduit",
	 "Configuration de la conduite système"},
	{"Activate System Conduit",
	 "Activer la conduite système"},
	{"Changes:",
	 "Modifications :"},
	{"PDA overwrites desktop",
	 "Les données de l'organiseur remplacent celles de l'ordinateur"},
	{"Desktop overwrites PDA",
	 "Les données de l'ordinateur remplacent celles de l'organiseur"},
	 };

}
