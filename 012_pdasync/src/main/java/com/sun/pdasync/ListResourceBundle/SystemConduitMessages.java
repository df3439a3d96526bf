/*
 * Holds the default text for the System conduit as key-value pairs, each key equal to its text;
 * ListResourceBundle reads getContents to answer getString lookups.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SystemConduitMessages extends ListResourceBundle {

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Keys must be matched exactly, including the leading and trailing spaces in the backup
   * messages.
   */
  static final Object[][] contents = {
    //LOCALIZE THIS
    {"Configure System Conduit", "Configure System Conduit"},
    //LOCALIZE THIS
    {"System", "System"},
    //LOCALIZE THIS
    {"System Conduit (backup): ", "System Conduit (backup): "},
    //LOCALIZE THIS
    {" has been backed up.", " has been backed up."},
    //LOCALIZE THIS
    {"Error in getting database from palm, skipping ",
     "Error in getting database from palm, skipping "}
  };
}
