/*
 * A ListResourceBundle of user-facing status and conflict messages in which every key maps to an
 * identical English string. Callers look text up by its English wording, and a locale-specific
 * bundle can supply translated values under the same keys.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class PDASyncMessages extends ListResourceBundle {
    /**
     * ListResourceBundle reads this array when it first builds its lookup map, so rows must be
     * complete before the first lookup.
     */
    public Object[][] getContents(){ return contents;}

    /**
     * Each row is {key, value}. Keys must match exactly, trailing spaces included, so "Could not
     * set look and feel: " and "Could not set look and feel:" are two separate keys. Several
     * values end in a space, colon or dash so further text can follow. A key missing here makes
     * getString throw MissingResourceException.
     */
    static final Object[][] contents = {
	{ "Could not set look and feel: ",
	                      "Could not set look and feel: "                             },
	{ "PDA Synchronization",
	                      "PDA Synchronization"                                       },
	{ "Close",            "Close"                                                     },
	{ "Could not find help set file: ",
	                       "Could not find help set file: "                           },
        { "Too Many Categories. category not added to HH - ",
	                       "Too Many Categories. category not added to HH - "         },
	{ "The following record was modified on one platform and deleted on the other: ",
	                       "The following record was modified on one platform and deleted on the other: " },
	{ "The modified version will appear on both platforms.",
	                       "The modified version will appear on both platforms."       },
	{ "The following record was modified on both the Palm organizer and the Desktop: ", 
	                       "The following record was modified on both the Palm organizer and the Desktop: " }, 
	{ "This record will be duplicated on each platform. Delete the unwanted record and HotSync again.", 
	                       "This record will be duplicated on each platform. Delete the unwanted record and HotSync again." },
	{ "The following category was deleted on the Palm, but new/modified records are found ",
	                       "The following category was deleted on the Palm, but new/modified records are found " },
	{ "in the same category on the Desktop: ",
                               "in the same category on the Desktop: "                     },
	{ "The category will be retained. Modified records in this directory on desktop will be duplicated ", 
	                       "The category will be retained. Modified records in this directory on desktop will be duplicated " },
       	{ "(UnFiled and the above category) on each platform. Delete the unwanted record(s) and HotSync again.", 
   	                       "(UnFiled and the above category) on each platform. Delete the unwanted record(s) and HotSync again." },
	{ "Could not set look and feel:", "Could not set look and feel:" },
    };
}
