/*
 * Supplies Spanish messages for the system backup conduit, keyed by English text. Fragments such
 * as the one ending in "skipping " keep their edge spaces so that joined text stays spaced.
 */
package com.sun.pdasync.ListResourceBundle;

public class SystemConduitMessages_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    static final Object [][] contents = 

    {
    {"Configure System Conduit",	"Configurar conducto del sistema"},
    {"System",			"Sistema"},
    {"System Conduit (backup): ",	"Conducto de sistema (copia de seguridad): "},
    {" has been backed up.",	" se ha copiado."},
    {"Error in getting database from palm, skipping ",	"Error al obtener la base de datos del port\u00e1til, omitiendo "}
    };
}
