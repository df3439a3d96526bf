/*
 * Italian labels for the installer conduit's settings screen, which lists the PalmPilot
 * applications to add.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerPropsUIMessages_it extends ListResourceBundle {
    
    /**
     * Returns the strings associated with the UI message names
     */
    public Object[][] getContents() {
	return contents;
    }
    
    /**
     * The file-pattern row maps "*.prc, *.pdb" to itself, so a lookup returns the same pattern
     * text unchanged.
     */
    static final Object[][] contents = {
					{"Configure Installer Conduit", "Configura canale installazione"},
					{"Overwrite files with same names", "Sovrascrivi file con lo stesso nome"},
					{"PalmPilot applications to install:", "Applicazioni PalmPilot da installare:"},
					{"Add PalmPilot Applications","Aggiungi applicazioni PalmPilot"},
					{"Add", "Aggiungi"},
					{"*.prc, *.pdb", "*.prc, *.pdb"}
    };
    
}
