/*
 * Italian title for configuring the restore conduit, held as a one-entry ListResourceBundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class RestoreConduitMessages_it extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }
  static final Object[][] contents = {
	{ "Configure Restore Conduit", /*conduitLongName*/
		"Configura canale ripristino" },
  };
}
