/*
 * Holds two Simplified Chinese tool tips for the Calendar conduit, found by ListResourceBundle
 * lookup on the English tip text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Simplified Chinese tool tips for the Calendar conduit configuration.
 */
public class CalendarSyncPropsUITips_zh extends ListResourceBundle {
    public Object[][] getContents() {
	return contents;
    }

    /**
     * Keys must match exactly, including the whole "Calendar - user@host" form.
     */
    static final Object[][] contents = {

        {"Activate Calendar Synchronization Conduit",
         "\u6fc0\u6d3b\u65e5\u5386\u540c\u6b65\u7ba1\u9053"
        },

        {"Calendar - user@host", 
         "\u65e5\u5386 - \u7528\u6237\u540d@\u4e3b\u673a\u540d"
        },

    };

}
