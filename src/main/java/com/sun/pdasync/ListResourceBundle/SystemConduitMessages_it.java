/*
 * Italian text for the system backup conduit's configuration title, status and database error
 * messages, looked up by English key.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SystemConduitMessages_it extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }
  /**
   * Fragments such as the backed-up notice and the skipping error keep their leading or trailing
   * space in both key and value.
   */
  static final Object[][] contents = {
	{ "Configure System Conduit", /*conduitLongName*/
		"Configura canali di sistema" },
	{ "System", /*defaultDirectory*/
		"Sistema" },
	{ "System Conduit (backup): ", /*conduitName*/
		"Canale di sistema (backup): " },
	{ " has been backed up.", /*backedUp*/
		" backup eseguito." },
	{ "Error in getting database from palm, skipping ", /*dbErrorMessage*/
		"Errore nella ricerca del database sul PDA, operazione interrotta " },
  };
}
