/*
 * Maps the tip keys of the installer properties screen to French text for a French-locale
 * ResourceBundle lookup.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerPropsUITips_fr extends ListResourceBundle {
    
    public Object[][] getContents() {
        return contents;
    }

    /**
     * A key not listed here resolves through the parent bundle; if no bundle in the chain has it,
     * getString throws MissingResourceException.
     */
    static final Object[][] contents = {
	{"Overwrite files with same names", 
         "Remplacer les fichiers ayant le m\u00eame nom"},
	{"Add to List", 
         "Ajouter \u00e0 la liste"},
        {"Remove",
         "Supprimer"}
        
    };
}
