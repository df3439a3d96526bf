/*
 * Supplies Simplified Chinese labels for the Calendar conduit's configuration dialog, covering
 * calendar, date range, change direction and private-appointment choices, by ListResourceBundle
 * lookup on the English label.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Simplified Chinese UI strings for the Calendar conduit configuration.
 */
public class CalendarSyncPropsUIMessages_zh extends ListResourceBundle {
    /**
     * Returns the static table for the superclass to index on first lookup.
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * Keys keep their punctuation and padding, so " to " with its surrounding spaces and
     * "Calendar:" with its colon are matched only in exactly that form.
     */
    static final Object[][] contents = {

        {"Configure Calendar Conduit", 
         "\u914d\u7f6e\u65e5\u5386\u7ba1\u9053",
        },

        {"Sync", 
         "\u540c\u6b65",
         },

	{"Calendar:", 
         "\u65e5\u5386:",
         },

	{"Date Range:", 
         "\u65e5\u671f\u8303\u56f4:",
         },

        {"All", 
         "\u6240\u6709",
         },

	{"From today until:", 
         "\u4ece\u4eca\u5929\u8d77\u76f4\u5230:",
         },

	{"months before and after today", 
         "\u4eca\u5929\u524d\u540e\u7684\u6708\u6570",
         },

	{" to ", 
         " \u5230 "
        },

	{"Changes:", 
         "\u66f4\u6539:",
         },

	{"Synchronize the files", 
         "\u540c\u6b65\u6587\u4ef6",
         },

	{"PDA overwrites desktop",
         "PDA \u8986\u5199\u684c\u9762",
        },

        {"Desktop overwrites PDA",
         "\u684c\u9762\u8986\u5199 PDA",
        },

	{"For Private Appointments:", 
         "\u7528\u4e8e\u79c1\u4eba\u7ea6\u4f1a:",
         },

	{"Others see time only", 
         "\u4ed6\u4eba\u53ea\u80fd\u770b\u5230\u65f6\u95f4",
         },

	{"Others see nothing", 
         "\u4ed6\u4eba\u65e0\u6cd5\u770b\u5230\u4efb\u4f55\u4e1c\u897f",
         },
    };

}
