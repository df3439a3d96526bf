package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

// ================= The Following is for CalendarSyncPropsUITips ==================
/** 
* Creates the Messages table for CalendarSyncPropsUITips
*/
public class CalendarSyncPropsUITips extends ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    // Array of messages that are displayed 
    // to the user in the respective Locale.
    // Since the default values of a property will be English
    // If the Locale is English then only if an error in the Encoding will the
    // Default string values be displayed - these could be replaced by other
    // External Resources
    // THESE MUST BE LOCALIZED
    static final Object[][] contents = {
        { 
            /* title */ "Activate Calendar Synchronization Conduit",
	    "Activate Calendar Synchronization Conduit",
        },
        { 
            /* calendar location */ "Calendar - user@host",
	    "Calendar - user@host",
        }
    };
}
// ================= End CalendarSyncPropsUITips ==========================
