/*
 * Holds German labels for buttons and controls shared across dialogs, keyed by the English label.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CommonUIMessages_de extends ListResourceBundle {

    public Object [][] getContents() { return contents; }
   
    /**
     * "Print" and "  Print  " are separate keys, so a caller passing the padded form gets the
     * padded German label.
     */
    static final Object [][] contents = {
        {"Close", "Schließen"},
	{"Help", "Hilfe"},
	{"Properties", "Eigenschaften"},
	{"Save", "Speichern"},
	{"Print", "Drucken"},
	{"  Print  ", "  Drucken  "},
	{"Portrait", "Hochformat"},
	{"Landscape", "Querformat"},
	{"Cancel", "Abbrechen"},
	{"Continue", "Fortsetzen"},
	{"   OK   ", "   OK   "},
	{"Directory...", "Verzeichnis..."},
	{"Choose", "Auswählen"},
	{"Choose Directory", "Verzeichnis auswählen"},
    };
}
