/*
 * Italian tooltips for the system conduit properties dialog, as English-to-Italian
 * ListResourceBundle pairs.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SystemPropsUITips_it extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }
  /**
   * The two direction tips use the same Italian phrases as that dialog's choices.
   */
  static final Object[][] contents = {
	{ "Activate System Conduit", /*syncActiveTip*/
		"Attiva canale di sistema" },
	{ "PDA overwrites desktop", /*syncTypeTip1*/
		"Dal PDA al desktop" },
	{ "Desktop overwrites PDA", /*syncTypeTip2*/
		"Dal desktop al PDA" },
  };
}
