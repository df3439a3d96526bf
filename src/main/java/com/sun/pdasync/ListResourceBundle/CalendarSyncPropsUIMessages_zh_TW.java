/*
 * Gives the zh_TW labels for the calendar conduit's configuration screen as a ListResourceBundle
 * keyed by the English label text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncPropsUIMessages_zh_TW extends ListResourceBundle {
	public Object[][] getContents() {
    return contents;
  }

  /**
   * Label keys such as "Date Range:" and " to " carry their colon or surrounding spaces. Callers
   * must pass those exactly, or getString looks in parent bundles and may throw
   * MissingResourceException.
   */
  static final Object[][] contents = {
	{ "Configure Calendar Conduit",                       		"\u8a2d\u7f6e\u884c\u4e8b\u66c6\u7ba1\u9053" },
	{ "Sync",                     		"\u540c\u6b65\u5316" },
	{ "Calendar:",           			"\u884c\u4e8b\u66c6\ufe55" },
	{ "Date Range:",                   "\u65e5\u671f\u7bc4\u570d\ufe55" },
	{ "All",                   			"\u5168\u90e8" },
	{ "From today until:",                   "\u5f9e\u4eca\u5929\u5230\ufe55" },
	{ "months before and after today",  "\u4eca\u5929\u4e4b\u524d\u548c\u4e4b\u5f8c\u7684\u6708\u6578" },	
	{ " to ",             					"\u81f3" },
	{ "Changes:",      					"\u8b8a\u66f4\ufe55" },
	{ "Synchronize the files",  			"\u5c07\u6a94\u6848\u540c\u6b65\u5316" },
	{ "PDA overwrites desktop",  		"PDA \u8986\u5beb\u684c\u9762" },
	{ "Desktop overwrites PDA",  		"\u684c\u9762\u8986\u5beb PDA" },
	{ "For Private Appointments:",  	"\u79c1\u4eba\u7d04\u6703\ufe55" },
	{ "Others see time only",  			"\u5176\u4ed6\u4eba\u53ea\u80fd\u770b\u5230\u6642\u9593" },
	{ "Others see nothing",  			"\u5176\u4ed6\u4eba\u7121\u6cd5\u770b\u5230" },
  };
}
