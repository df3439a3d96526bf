/*
 * Holds one entry, the Spanish title for configuring the restore conduit, keyed by its English
 * text.
 */
package com.sun.pdasync.ListResourceBundle;

public class RestoreConduitMessages_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    static final Object [][] contents = 

    {
    {"Configure Restore Conduit",		"Configurar conducto de restauraci\u00f3n"}
    };
}
