/*
 * Maps the English text of calendar sync error and warning messages to zh_HK strings through
 * ListResourceBundle. getBundle loads this class for a matching locale, calls getContents, and
 * builds a key-to-value map that getString then reads. The key is the full English sentence.
 * Rewording a message where it is looked up therefore means changing the key here and in each
 * sibling locale table, such as the zh_TW one in this package, which holds the same pairs.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncExceptionMsgs_zh_HK extends ListResourceBundle {
	/**
	 * Hands back the static table directly; the same array object comes back on every call.
	 */
	public Object[][] getContents() {
    return contents;
  }

  /**
   * Two-element rows of key then value. The long messages keep their double spaces after periods,
   * and the 1970 notice ends in a colon and a space; all of these are part of the key. The comma
   * after the last row is allowed by Java and adds no element. A key not found here is looked up
   * in parent bundles before MissingResourceException is thrown.
   */
  static final Object[][] contents = {
  { "Error inserting calendar appointment","\u63d2\u5165\u884c\u4e8b\u66c6\u7d04\u6703\u6642\u767c\u751f\u932f\u8aa4" },
  { "Error deleting calendar appointment", "\u522a\u9664\u884c\u4e8b\u66c6\u7d04\u6703\u6642\u767c\u751f\u932f\u8aa4" },
  { "Error updating calendar appointment", "\u66f4\u65b0\u884c\u4e8b\u66c6\u7d04\u6703\u6642\u767c\u751f\u932f\u8aa4" },
  { "Error creating/accessing desktop calendar", "\u5efa\u7acb/\u5b58\u53d6\u8aaa\u660e\u884c\u4e8b\u66c6\u6642\u767c\u751f\u932f\u8aa4" },
  { "Error looking up calendar appointment", "\u67e5\u627e\u884c\u4e8b\u66c6\u7d04\u6703\u6642\u767c\u751f\u932f\u8aa4" },
  { "Error getting frequency for repeating appointment","\u53d6\u5f97\u91cd\u8986\u7684\u7d04\u6703\u983b\u7387\u6642\u767c\u751f\u932f\u8aa4" },
  { "Error getting repeat times for repeating appointment", "\u53d6\u5f97\u91cd\u8986\u7684\u7d04\u6703\u91cd\u8986\u6b21\u6578\u6642\u767c\u751f\u932f\u8aa4" },
  { "Error creating appointment", "\u5efa\u7acb\u7d04\u6703\u6642\u767c\u751f\u932f\u8aa4" },
  { "Error setting appointment reminder", "\u8a2d\u5b9a\u7d04\u6703\u63d0\u9192\u6642\u767c\u751f\u932f\u8aa4" },
  {"Error setting appointment summary", "\u8a2d\u5b9a\u7d04\u6703\u6458\u8981\u6642\u767c\u751f\u932f\u8aa4" },
  {"Error setting appointment showtime", "\u8a2d\u5b9a\u7d04\u6703\u9810\u5b9a\u6642\u9593\u6642\u767c\u751f\u932f\u8aa4" },
  {"Error creating repeat", "\u5efa\u7acb\u91cd\u8986\u6642\u767c\u751f\u932f\u8aa4" },
  {"Error setting lastweek of an appointment", "\u8a2d\u5b9a\u4e00\u9805\u7d04\u6703\u7684\u6700\u5f8c\u4e00\u9031\u6642\u767c\u751f\u932f\u8aa4" },
  {"Error creating classification", "\u5efa\u7acb\u5206\u985e\u6642\u767c\u751f\u932f\u8aa4" },
  {"Error reading backup data", "\u8b80\u53d6\u5099\u4efd\u8cc7\u6599\u6642\u767c\u751f\u932f\u8aa4" },
  {"Error writing data record", "\u5beb\u5165\u8cc7\u6599\u8a18\u9304\u6642\u767c\u751f\u932f\u8aa4" },
  {"Error reading note file", "\u8b80\u53d6\u5099\u8a3b\u6a94\u6848\u6642\u767c\u751f\u932f\u8aa4" },
  {"Error writing note file", "\u5beb\u5165\u5099\u8a3b\u6a94\u6848\u6642\u767c\u751f\u932f\u8aa4" },
  {"Error reading cbk file", "\u8b80\u53d6 cbk \u6a94\u6848\u6642\u767c\u751f\u932f\u8aa4" },
  {"Error writing cbk file", "\u5beb\u5165 cbk \u6a94\u6848\u6642\u767c\u751f\u932f\u8aa4" },
  {"Unsupported data version.  Upgrade of data file is required for calendar synchronization", 
   "\u4e0d\u53d7\u652f\u63f4\u7684\u8cc7\u6599\u7248\u672c\u3002\u8981\u5c07\u884c\u4e8b\u66c6\u540c\u6b65\u5316\uff0c\u5fc5\u9808\u5347\u7d1a\u8cc7\u6599\u6a94\u6848" },
  {"Error setting exception dates", "\u8a2d\u5b9a\u4f8b\u5916\u65e5\u671f\u6642\u767c\u751f\u932f\u8aa4" },
  {"The desktop does not support events before 1970.  The following event was moved to 1970: ",
   "\u6b64\u684c\u9762\u74b0\u5883\u4e26\u4e0d\u652f\u63f4 1970 \u5e74\u4e4b\u524d\u7684\u4e8b\u4ef6\u3002\u4ee5\u4e0b\u7684\u4e8b\u4ef6\u5df2\u88ab\u79fb\u81f3 1970 \u5e74\u3002" },
  {"Invalid calendar configured.", "\u914d\u7f6e\u4e86\u7121\u6548\u7684\u65e5\u66c6" },
  };
}
