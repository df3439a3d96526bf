/*
 * Holds zh_HK tooltips for the common help, dismiss and apply actions, looked up by their English
 * text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CommonTips_zh_HK extends ListResourceBundle {
	public Object[][] getContents() {
    return contents;
  }

  static final Object[][] contents = {
	{ "Display help.",     "\u986f\u793a\u8aaa\u660e\u3002" },
	{ "Dismiss dialog.",   "\u64a4\u92b7\u5c0d\u8a71\u6846\u3002" },
	{ "Apply changes.",    "\u5957\u7528\u8b8a\u66f4\u3002" },
  };
}
