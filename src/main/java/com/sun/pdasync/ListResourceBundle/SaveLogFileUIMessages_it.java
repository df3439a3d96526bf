/*
 * Italian labels for the save-log-file dialog, returned as key/value pairs for ListResourceBundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SaveLogFileUIMessages_it extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }
  /**
   * The default log directory and default file name map to themselves, so this locale shows the
   * same path and name. Their keys must still match exactly to be found.
   */
  static final Object[][] contents = {
	{ "Save Log File", /*dialogTitle*/
		"Salva file di registro" },
	{ "Log Directory", /*directoryMessage*/
		"Directory di registrazione" },
	{ "/home/user/PDASync/pilot/log", /*defaultLogDirectory*/
		"/home/user/PDASync/pilot/log" },
	{ "File:", /*fileNameMessage*/
		"File:" },
	{ "pilot_synclog_23Jun1998", /*defaultLogFileName*/
		"pilot_synclog_23Jun1998" },
	{ "Show all files", /*filesMessage*/
		"Mostra tutti i file" },
	{ "New Folder", /*newFolderButtonTip*/
		"Nuova cartella" },
  };
}
