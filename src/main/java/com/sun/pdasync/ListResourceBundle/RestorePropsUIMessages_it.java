/*
 * Italian labels for the restore conduit properties dialog, keyed by English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class RestorePropsUIMessages_it extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }
  /**
   * The default backup directory and the Backup: label map to values identical to their keys, so
   * they read the same under this locale.
   */
  static final Object[][] contents = {
	{ "Configure Restore Conduit", /*propsConduitName*/
		"Configura canale ripristino" },
	{ "Activate Restore Conduit", /*restoreCheckBox*/
		"Attiva canale ripristino" },
	{ "Restore from Backup Directory", /*restoreFileDirectory*/
		"Ripristina da directory di backup" },
	{ "/home/user/PDASync/pilot/backup", /*defaultRestoreDirectory*/
		"/home/user/PDASync/pilot/backup" },
	{ "Backup:", /*backupMessageLabel*/
		"Backup:" },
  };
}
