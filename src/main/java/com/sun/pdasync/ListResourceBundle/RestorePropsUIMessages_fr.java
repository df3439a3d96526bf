/*
 * Provides French labels for the restore conduit settings, each keyed by its English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class RestorePropsUIMessages_fr extends ListResourceBundle {

    public Object[][] getContents() {
	return contents;
    }

    /**
     * The backup path row maps to itself, so the same default path text is returned under French
     * locales.
     */
    static final Object[][] contents = {

	{"Configure Restore Conduit",
	 "Configuration de la conduite de restauration"},
	{"Activate Restore Conduit",
	 "Activer la conduite de restauration"},
	{"Restore from Backup Directory",
	 "Restaurer à partir du répertoire de sauvegarde"},
	{"/home/user/PDASync/pilot/backup",
	 "/home/user/PDASync/pilot/backup"},
	{"Backup:",
	 "Sauvegarde :"},

	 };

}
