/*
 * Italian labels for the system conduit properties dialog, keyed by English text through
 * ListResourceBundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SystemPropsUIMessages_it extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }
  /**
   * Each overwrite choice maps to a from-to phrase naming the direction of copying.
   */
  static final Object[][] contents = {
	{ "Configure System Conduit", /*SystemConduitDlgTitle*/
		"Configura canali di sistema" },
	{ "Activate System Conduit", /*activeCheckBox*/
		"Attiva canale di sistema" },
	{ "Changes:", /*syncTypeMessage*/
		"Direzione sincronizzazione:" },
	{ "PDA overwrites desktop", /*syncType1*/
		"Dal PDA al desktop" },
	{ "Desktop overwrites PDA", /*syncType2*/
		"Dal desktop al PDA" },
  };
}
