package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

// ================= The Following is for CalendarSyncExceptionMsgs ==================
/** 
* Creates the Messages table for CalendarSyncExceptionMsgs
*/
public class CalendarSyncExceptionMsgs extends ListResourceBundle {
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
            /* "Error inserting calendar appointment" */ 
            "Error inserting calendar appointment", 
	    "Error inserting calendar appointment",
        },
        { 
            /* "Error deleting calendar appointment" */
            "Error deleting calendar appointment",
	    "Error deleting calendar appointment",
        },
        { 
            /* "Error updating calendar appointment" */
            "Error updating calendar appointment",
	    "Error updating calendar appointment",
        },
        { 
            /* "Error creating/accessing desktop calendar" */
            "Error creating/accessing desktop calendar",
	    "Error creating/accessing desktop calendar",
        },
	{ 
            /* "Error looking up calendar appointment" */
            "Error looking up calendar appointment",
	    "Error looking up calendar appointment",
        },
	{ 
            /* "Error getting frequency for repeating appointment" */
            "Error getting frequency for repeating appointment",
	    "Error getting frequency for repeating appointment",
        },
	{ 
            /* "Error getting repeat times for repeating appointment" */
            "Error getting repeat times for repeating appointment",
	    "Error getting repeat times for repeating appointment",
        },
	{ 
            /* "Error creating appointment" */
            "Error creating appointment",
	    "Error creating appointment",
        },
	{ 
            /* "Error setting appointment reminder" */
            "Error setting appointment reminder",
	    "Error setting appointment reminder",
        },
	{ 
            /* "Error setting appointment summary" */
            "Error setting appointment summary",
	    "Error setting appointment summary",
        },
	{ 
            /* "Error setting appointment showtime" */
            "Error setting appointment showtime",
	    "Error setting appointment showtime",
        },
	{ 
            /* "Error creating repeat" */
            "Error creating repeat",
	    "Error creating repeat",
        },
	{ 
            /* "Error setting lastweek of an appointment" */
            "Error setting lastweek of an appointment",
	    "Error setting lastweek of an appointment",
        },
	{ 
            /* "Error creating classification" */
            "Error creating classification",
	    "Error creating classification",
        },
	{ 
            /* "Error reading backup data" */
            "Error reading backup data",
	    "Error reading backup data",
        },
	{ 
            /* "Error writing data record" */
            "Error writing data record",
	    "Error writing data record",
        },
	{ 
            /* "Error reading note file" */
            "Error reading note file",
	    "Error reading note file",
        },
	{ 
            /* "Error writing note file" */
            "Error writing note file",
	    "Error writing note file",
        },
	{ 
            /* "Error reading cbk file" */
            "Error reading cbk file",
	    "Error reading cbk file",
        },
	{ 
            /* "Error writing cbk file" */
            "Error writing cbk file",
	    "Error writing cbk file",
        },
	{ 
            /* "Unsupported data version" */
            "Unsupported data version.  Upgrade of data file is required for calendar synchronization",
	    "Unsupported data version.  Upgrade of data file is required for calendar synchronization",
        },
	{ 
            /* "Error setting exception dates" */
            "Error setting exception dates",
	    "Error setting exception dates",
        },
	{ 
            /* "The desktop does not support events before 1970" */
            "The desktop does not support events before 1970.  The following event was moved to 1970: ",
	    "The desktop does not support events before 1970.  The following event was moved to 1970: ",
        },
	{ 
            /* "Invalid calendar configured" */
            "Invalid calendar configured.",
	    "Invalid calendar configured.",
        }
    };
}
// ================= End CalendarSyncExceptionMsgs ==========================
