/*
 * Holds French labels for the memo conduit's settings screen, including the two overwrite
 * directions and the synchronize option, as pairs read by ListResourceBundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncPropsUIMessages_fr extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each key must stay identical to the English label a caller looks up; only the second element
     * of a pair may be reworded.
     */
    static final Object[][] contents = {
        {"Configure Memo Conduit", 
         "Configuration de la conduite des m\u00e9mos"},
        {"Memos will be stored in the directory:",
         "Les m\u00e9mos seront stock\u00e9s dans le r\u00e9pertoire suivant :"},
        {"Changes:",
         "Modifications :"},
	{"Desktop overwrites PDA",
         "Les donn\u00e9es de l'ordinateur remplacent celles de l'organiseur"},
	{"PDA overwrites desktop",
         "Les donn\u00e9es de l'organiseur remplacent celles de l'ordinateur"},
	{"Synchronize the files",
         "Synchroniser les fichiers"}
    };
}
