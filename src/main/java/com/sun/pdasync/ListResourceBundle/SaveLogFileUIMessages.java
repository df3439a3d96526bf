/*
 * Supplies labels for a log-save dialog, plus a default directory and file name, each keyed by its
 * own value.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SaveLogFileUIMessages extends ListResourceBundle {
    public Object[][] getContents(){ return contents;}

    /**
     * The directory and file name entries are fixed strings, so any default they give does not
     * change at run time.
     */
    static final Object[][] contents = {
	{ "Save Log File",  "Save Log File"  	},
        { "Log Directory",  "Log Directory"        	},
        { "/home/user/PDASync/pilot/log",
          "/home/user/PDASync/pilot/log"            	},
	{ "File:",          "File:"                  	},
        { "pilot_synclog_23Jun1998",          
          "pilot_synclog_23Jun1998"                     },
	{ "Show all files", "Show all files"              },
	{ "New Folder",     "New Folder"                  },
    };
}
