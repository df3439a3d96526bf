/*
 * Italian text for button and dialog labels shared across screens, looked up by English key
 * through ListResourceBundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CommonUIMessages_it extends ListResourceBundle {
    
    /**
     * Returns the strings associated with the UI message names
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * "Print" and "  Print  " are distinct keys with distinct values. Padded keys such as "   OK
     * " return padded text.
     */
    static final Object[][] contents =  {
					{"Close", "Chiudi"},
					{"Help", "Guida"},
					{"Properties", "Propriet\u00e0"},  
					{"Save", "Salva"},
					{"Print", "Stampa"},
					{"  Print  ", " Stampa  "},
					{"Portrait", "Verticale"},
					{"Landscape", "Orizzontale"},
					{"Cancel", "Annulla"},
					{"Continue", "Continua"},
					{"   OK   ", "   OK   "},
					{"Directory...", "Directory..."},
					{"Choose", "Seleziona"},
					{"Choose Directory", "Seleziona directory"}
    };
      
}
