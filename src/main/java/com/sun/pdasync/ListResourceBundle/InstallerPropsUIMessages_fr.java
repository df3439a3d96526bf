/*
 * Holds French labels for the installer properties screen as key/value pairs, which
 * ListResourceBundle reads through getContents when the bundle first needs them.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerPropsUIMessages_fr extends ListResourceBundle {
    
    public Object[][] getContents() {
        return contents;
    }
    
    /**
     * "*.prc, *.pdb" maps to itself, so a French lookup returns the same pattern text instead of
     * falling back.
     */
    static final Object[][] contents = {
        {"Configure Installer Conduit", 
         "Configuration de la conduite d'installation"},
        {"Overwrite files with same names", 
         "Remplacer les fichiers ayant le m\u00eame nom"},
        {"PalmPilot applications to install:", 
         "Applications PalmPilot \u00e0 installer :"},
        {"Add PalmPilot Applications", 
         "Ajout d'applications PalmPilot"},
        {"Add", 
        "Ajouter"},
        {"*.prc, *.pdb", 
        "*.prc, *.pdb"}        
    };   
}
