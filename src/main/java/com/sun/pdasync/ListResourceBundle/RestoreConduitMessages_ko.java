/*
 * Provides the Korean title for the restore conduit configuration dialog, keyed by its English
 * text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class RestoreConduitMessages_ko extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }

  static final Object[][] contents  = {
    {"Configure Restore Conduit",   "복원 콘딧 구성"}
  };
}
