/*
 * Translates the restore settings screen into Spanish. The default backup directory path maps to
 * itself, so the path shown under this locale is the same as the key.
 */
package com.sun.pdasync.ListResourceBundle;

public class RestorePropsUIMessages_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    static final Object [][] contents = 

    {
    {"Configure Restore Conduit",			"Configurar conducto de restauraci\u00f3n"},
    {"Activate Restore Conduit",			"Activar conducto de restauraci\u00f3n"},
    {"Restore from Backup Directory",		"Restauraci\u00f3n desde el directorio de copia de seguridad"},
    {"/home/user/PDASync/pilot/backup",	"/home/user/PDASync/pilot/backup"},
    {"Backup:",					"Copia de seguridad:"}
    };
}
