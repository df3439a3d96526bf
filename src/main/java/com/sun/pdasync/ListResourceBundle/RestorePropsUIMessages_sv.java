/*
 * Swedish labels for the restore conduit settings. The title key here has a slightly different
 * value than in RestoreConduitMessages_sv, and each bundle answers for itself.
 */
package com.sun.pdasync.ListResourceBundle;

public class RestorePropsUIMessages_sv extends java.util.ListResourceBundle {

    public Object[][] getContents() { return contents; }

    /**
     * The path entry maps to itself, so a lookup returns it unchanged.
     */
    static final Object[][] contents = {
	{ "Configure Restore Conduit",
	  "Konfigurera \u00e5terst\u00e4llningskanalen"},
	{ "Activate Restore Conduit",
	  "Aktivera \u00e5terst\u00e4llningskanalen"},
	{ "Restore from Backup Directory",
	  "\u00c5terst\u00e4ll fr\u00e5n s\u00e4kerhetskopieringskatalogen"},
	{ "/home/user/PDASync/pilot/backup",
	  "/home/user/PDASync/pilot/backup"},
	{ "Backup:", "S\u00e4kerhetskopia:"}
    };
}
