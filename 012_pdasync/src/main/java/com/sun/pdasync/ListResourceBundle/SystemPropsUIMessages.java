/*
 * Supplies the strings that SystemPropsUI loads by this class name for its dialog title, the
 * "Changes:" label and the two overwrite radio buttons.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SystemPropsUIMessages extends ListResourceBundle {

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each key equals its default text, so a translation replaces only the second entry of a pair.
   */
  static final Object[][] contents = {
    //LOCALIZE THIS
    {"Configure System Conduit", "Configure System Conduit"},
    //LOCALIZE THIS
    {"Activate System Conduit", "Activate System Conduit"},
    //LOCALIZE THIS
    {"Changes:", "Changes:"},
    //LOCALIZE THIS
    {"PDA overwrites desktop", "PDA overwrites desktop"},
    //LOCALIZE THIS
    {"Desktop overwrites PDA", "Desktop overwrites PDA"}
  };
}
