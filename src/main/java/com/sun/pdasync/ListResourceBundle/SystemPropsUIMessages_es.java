/*
 * Translates the system conduit settings screen into Spanish. The two overwrite-direction labels
 * use the same keys as the memo settings bundle, yet each bundle holds its own copy.
 */
package com.sun.pdasync.ListResourceBundle;

public class SystemPropsUIMessages_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    static final Object [][] contents = 

    {
    {"Configure System Conduit",	"Configurar conducto del sistema"},
    {"Activate System Conduit",	"Activar conducto del sistema"},
    {"Changes:",		"Cambios:"},
    {"PDA overwrites desktop",	"El PDA sobrescribe el escritorio"},
    {"Desktop overwrites PDA",	"El escritorio sobrescribe el PDA"}
    };
}
