/*
 * Supplies German tooltip text for the common help, dismiss and apply actions, keyed by the
 * English tip.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CommonTips_de extends ListResourceBundle {
    public Object [][] getContents() { return contents; }
   
    static final Object [][] contents = {
        {"Display help.", "Hilfe anzeigen"},
	{"Dismiss dialog.", "Dialogfeld schließen"},
	{"Apply changes.", "Änderungen anwenden"},
    };
}
