/*
 * Provides German tooltip text for the address sync settings, looked up by the English phrase when
 * ResourceBundle.getBundle resolves this class for a German locale.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class AddressSyncPropsUITips_de extends ListResourceBundle {
    public Object [][] getContents() { return contents; }
    static final Object [][] contents = {
	{"Overwrite cards with same names", "Karten mit gleichen Namen überschreiben"},

	{"Confirm before overwriting cards", "Vor dem Überschreiben der Karten bestätigen"},

	{"Synchronize the files", "Dateien synchronisieren"},
	{"Desktop overwrites PDA", "Desktop überschreibt PDA"},
	{"PDA overwrites desktop", "PDA überschreibt Desktop"},
    };
}
