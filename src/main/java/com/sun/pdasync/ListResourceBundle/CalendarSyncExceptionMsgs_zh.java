/*
 * Translates the Calendar conduit's error texts into Simplified Chinese, covering failures
 * creating, reading, updating or deleting appointments, repeats, reminders and backup, note and
 * cbk files, plus unsupported-data and invalid-calendar notices. It works as a ListResourceBundle
 * keyed by the English message. getBundle chooses it for Chinese locales, and the inherited
 * getString resolves each message from the table getContents returns. Unknown keys go on to the
 * parent bundles.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * This class contains error messages used by
 * Calendar Conduit.
 */

public class CalendarSyncExceptionMsgs_zh extends ListResourceBundle {
    /**
     * Returns the one static table without copying; the superclass turns it into its lookup map
     * once.
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * Every row pairs an English error text with its translation and is matched on the whole
     * string. So "Error creating appointment" and "Error creating repeat" share a prefix but are
     * distinct keys, and neither ever returns the other's value. The 1970 notice key ends with a
     * colon and a space, and a lookup must include both to match. A row with a null element would
     * make the table load throw NullPointerException.
     */
    static final Object[][] contents = {

	{"Error inserting calendar appointment", 
         "\u63d2\u5165\u65e5\u5386\u7ea6\u4f1a\u65f6\u51fa\u9519"
        },

	{"Error deleting calendar appointment", 
         "\u5220\u9664\u65e5\u5386\u7ea6\u4f1a\u65f6\u51fa\u9519"
        },

	{"Error updating calendar appointment", 
         "\u66f4\u65b0\u65e5\u5386\u7ea6\u4f1a\u65f6\u51fa\u9519"
        },

	{"Error creating/accessing desktop calendar", 
         "\u521b\u5efa/\u8bbf\u95ee\u684c\u9762\u65e5\u5386\u65f6\u51fa\u9519"
        },

	{"Error looking up calendar appointment", 
         "\u68c0\u7d22\u65e5\u5386\u7ea6\u4f1a\u65f6\u51fa\u9519"
        },

	{"Error getting frequency for repeating appointment", 
         "\u83b7\u53d6\u91cd\u590d\u7ea6\u4f1a\u7684\u9891\u7387\u65f6\u51fa\u9519"
        },

	{"Error getting repeat times for repeating appointment", 
         "\u83b7\u53d6\u91cd\u590d\u7ea6\u4f1a\u7684\u91cd\u590d\u6b21\u6570\u65f6\u51fa\u9519"
        },

	{"Error creating appointment", 
         "\u521b\u5efa\u7ea6\u4f1a\u65f6\u51fa\u9519"
        },

	{"Error setting appointment reminder", 
         "\u8bbe\u5b9a\u7ea6\u4f1a\u63d0\u9192\u5668\u65f6\u51fa\u9519"
        },

	{"Error setting appointment summary", 
         "\u8bbe\u5b9a\u7ea6\u4f1a\u5c0f\u8282\u65f6\u51fa\u9519"
        },

	{"Error setting appointment showtime", 
         "\u8bbe\u5b9a\u7ea6\u4f1a\u9732\u9762\u65f6\u95f4\u65f6\u51fa\u9519"
        },

	{"Error creating repeat", 
         "\u521b\u5efa\u91cd\u590d\u65f6\u51fa\u9519"
        },

	{"Error setting lastweek of an appointment", 
         "\u8bbe\u5b9a\u7ea6\u4f1a\u7684\u6700\u540e\u661f\u671f\u65f6\u51fa\u9519"
        },

	{"Error creating classification", 
         "\u521b\u5efa\u5206\u7c7b\u65f6\u51fa\u9519"
        },

	{"Error reading backup data", 
         "\u8bfb\u53d6\u5907\u4efd\u6570\u636e\u65f6\u51fa\u9519"
        },

	{"Error writing data record", 
         "\u5199\u5165\u6570\u636e\u8bb0\u5f55\u65f6\u51fa\u9519"
        },

	{"Error reading note file", 
         "\u8bfb\u53d6\u4fbf\u7b3a\u6587\u4ef6\u65f6\u51fa\u9519"
        },

	{"Error writing note file", 
         "\u5199\u5165\u4fbf\u7b3a\u6587\u4ef6\u65f6\u51fa\u9519"
        },

	{"Error reading cbk file", 
         "\u8bfb\u53d6 cbk \u6587\u4ef6\u65f6\u51fa\u9519"
        },

	{"Error writing cbk file", 
         "\u5199\u5165 cbk \u6587\u4ef6\u65f6\u51fa\u9519"
        },

	{"Unsupported data version.  Upgrade of data file is required for calendar synchronization",
         "\u4e0d\u652f\u6301\u7684\u6587\u4ef6\u7248\u672c\u3002\u8981\u8fdb\u884c\u65e5\u5386\u540c\u6b65\uff0c\u9700\u8981\u5bf9\u6570\u636e\u6587\u4ef6\u8fdb\u884c\u5347\u7ea7"
        },

	{"Error setting exception dates", 
         "\u8bbe\u5b9a\u4f8b\u5916\u65e5\u671f\u65f6\u51fa\u9519"
        },

        {"The desktop does not support events before 1970.  The following event was moved to 1970: ", 
         "\u8be5\u5e73\u53f0\u4e0d\u652f\u63011970\u4ee5\u524d\u7684\u4e8b\u4ef6\u3002\u4e0b\u9762\u7684\u4e8b\u4ef6\u88ab\u79fb\u5230\u4e861970: "
        },

        {"Invalid calendar configured.", 
         "\u914d\u7f6e\u7684\u65e5\u5386\u65e0\u6548\u3002"
        },

    };

}
