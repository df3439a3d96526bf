/*
 * Maps the English labels of the installer settings screen to Spanish. The file-pattern entry maps
 * to identical text, so the filter shown stays the same under this locale.
 */
package com.sun.pdasync.ListResourceBundle;

public class InstallerPropsUIMessages_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    static final Object [][] contents = 
    {
    {"Configure Installer Conduit",	"Configurar el conducto del instalador"},
    {"Overwrite files with same names",	"Sobrescribir los archivos con el mismo nombre"},
    {"PalmPilot applications to install:",	"Aplicaciones PalmPilot para instalar:"},
    {"Add PalmPilot Applications",		"Agregar aplicaciones PalmPilot"},
    {"Add",	"Agregar"},
    {"*.prc, *.pdb",	"*.prc, *.pdb"}
    };

}
