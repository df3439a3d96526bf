/*
 * Supplies French hint text for three system conduit settings, keyed by their English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SystemPropsUITips_fr extends ListResourceBundle {

    public Object[][] getContents() {
	return contents;
    }

    /**
     * The activate row uses different French wording from the label bundle, because each bundle is
     * looked up on its own.
     */
    static final Object[][] contents = {

	{"Activate System Conduit",
	 "Activation de la conduite système"},
	{"PDA overwrites desktop",
	 "Les données de l'organiseur remplacent celles de l'ordinateur"},
	{"Desktop overwrites PDA",
	 "Les données de l'ordinateur remplacent celles de l'organiseur"},
	 };

}
