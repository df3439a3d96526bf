package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

// ================= The Following is for CalendarSyncPropsUIMessages ==================
/** 
* Creates the Messages table for CalendarSyncPropsUIMessages
*/
public class CalendarSyncPropsUIMessages extends ListResourceBundle {
    /**
     * Keys are the English labels themselves, so lookups must match exactly, spaces included, as
     * in " to ". The names in the block comments are not keys. Translate only the second element
     * of each row.
     */
    public Object[][] getContents() {
        // The trailing comma inside each row adds no element, so every row still holds exactly a
        // key and a value.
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
            /* title */ "Configure Calendar Conduit",
	    "Configure Calendar Conduit",
        },
        { 
            /* dbSync */ "Sync",
	    "Sync",
        },
        { 
            /* Calendar */ "Calendar:",
	    "Calendar:",
        },
        { 
            /* Date Range */ "Date Range:",
	    "Date Range:",
        },
	{ 
            /* All */ "All",
	    "All",
        },
	{ 
            /* From today until */ "From today until:",
	    "From today until:",
        },
	{ 
            /* months before and after today */ "months before and after today",
	    "months before and after today",
        },
	{ 
            /* to */ " to ",
	    " to ",
        },
	{ 
            /* Changes */ "Changes:",
	    "Changes:",
        },
	{ 
            /* synchronize */ "Synchronize the files",
	    "Synchronize the files",
        },
	{ 
            /* PDA overwrites desktop */ "PDA overwrites desktop",
	    "PDA overwrites desktop",
        },
	{ 
            /* desktop overwrites PDA */ "Desktop overwrites PDA",
	    "Desktop overwrites PDA",
        },
	{ 
            /* For Private Appointments */ "For Private Appointments:",
	    "For Private Appointments:",
        },
	{ 
            /* others see time only */ "Others see time only",
	    "Others see time only",
        },
	{ 
            /* others see nothing */ "Others see nothing",
	    "Others see nothing",
        }
    };
}
// ================= End CalendarSyncPropsUIMessages ==========================
