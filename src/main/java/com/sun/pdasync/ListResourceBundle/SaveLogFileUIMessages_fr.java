/*
 * Supplies French labels for a dialog that saves the log file, looked up by their English text
 * through ResourceBundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SaveLogFileUIMessages_fr extends ListResourceBundle {

    public Object[][] getContents() {
	return contents;
    }

    /**
     * The directory path and file name rows map to themselves, so looking up those keys returns
     * the English text unchanged.
     */
    static final Object[][] contents = {

	{"Save Log File",
	 "Sauvegarde du fichier journal"},
	{"Log Directory",
	 "Répertoire du journal"},
	{"/home/user/PDASync/pilot/log",
	 "/home/user/PDASync/pilot/log"},
	{"File:",
	 "Fichier :"},
	{"pilot_synclog_23Jun1998",
	 "pilot_synclog_23Jun1998"},
	{"Show all files",
	 "Montrer tous les fichiers"},
	{"New Folder",
	 "Nouveau dossier"},

	 };

}
