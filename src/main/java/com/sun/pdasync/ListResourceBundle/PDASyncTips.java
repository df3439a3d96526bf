/*
 * A ListResourceBundle of short tooltip and status texts for the synchronization window's
 * controls, each keyed by its own English wording.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class PDASyncTips extends ListResourceBundle {
    /**
     * Hands the shared static table to ListResourceBundle, which builds its key lookup from it.
     */
    public Object[][] getContents(){ return contents;}

    /**
     * Keys equal their values, so a translated bundle only replaces the second column. "Add to
     * conduit list." and "Add conduit to list." differ in wording, so they are distinct keys, each
     * found only by its exact string.
     */
    static final Object[][] contents = {
	{ "Quit application.",              "Quit application."               },
	{ "Display help.",                  "Display help."                   },
	{ "Change application settings.",   "Change application settings."    },
	{ "Change conduit settings.",       "Change conduit settings."        },
	{ "Change log settings.",           "Change log settings."            },
	{ "Delete conduit from list.",      "Delete conduit from list."       },
	{ "Print log file.",                "Print log file."                 },
	{ "Current synchronization progress.",   
                                "Current synchronization progress."              },
	{ "Press Synchronize to start.",    "Press Synchronize to start."     },
	{ "Toggle conduit's active state.", "Toggle conduit's active state."  },
	{ "Synchronize selected conduit.",  "Synchronize selected conduit."   },
	{ "Add new conduit to list.",       "Add new conduit to list."        },
	{ "Continue with synchronization.", "Continue with synchronization." },
	{ "Import conduit.", "Import conduit." },
	{ "Add to conduit list.", "Add to conduit list." },
	{ "Add conduit to list.", "Add conduit to list." },
    };
}
