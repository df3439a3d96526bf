/*
 * Gives Spanish tooltip text for the installer settings screen, with each English tip string
 * serving as its own lookup key.
 */
package com.sun.pdasync.ListResourceBundle;

public class InstallerPropsUITips_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    static final Object [][] contents = 
    {
    {"Overwrite files with same names",	"Sobrescribir los archivos con el mismo nombre"},
    {"Add to List",	"A\u00f1adir a la lista"},
    {"Remove",		"Eliminar"}
    };

}
