/*
 * Supplies zh_HK tooltip text for the calendar conduit settings as a ListResourceBundle, keyed by
 * the English tip text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncPropsUITips_zh_HK extends ListResourceBundle {
	public Object[][] getContents() {
    return contents;
  }

  static final Object[][] contents = {
	{ "Activate Calendar Synchronization Conduit",  	"\u555f\u52d5\u884c\u4e8b\u66c6\u540c\u6b65\u5316\u7ba1\u9053" },
	{ "Calendar - user@host",                  "\u884c\u4e8b\u66c6 - user@host" },
  };
}
