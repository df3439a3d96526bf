/*
 * Swedish title for the restore conduit configuration, looked up by its English text.
 */
package com.sun.pdasync.ListResourceBundle;

public class RestoreConduitMessages_sv extends java.util.ListResourceBundle {

    public Object[][] getContents() { return contents; }

    static final Object[][] contents = {
	{ "Configure Restore Conduit",
	  "Konfigurera \u00e5terst\u00e4llningskanal"}
    };
}
