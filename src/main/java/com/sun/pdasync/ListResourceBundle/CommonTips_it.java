package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CommonTips_it extends ListResourceBundle {
    
    /**
     * Returns the strings associated with the UI tip names
     */
    public Object[][] getContents() {
	return contents;
    }
    
    
    /**
     * Keys include the final period. A key without it is a different key and will not be found
     * here.
     */
    static final Object[][] contents = {
					{"Display help.", "Visualizza la guida."},
					{"Dismiss dialog.", "Chiudi finestra di dialogo."},
					{"Apply changes.", "Applica modifiche."}
					};
    
}
