/*
 * Supplies common button and dialog labels as a resource bundle, where every key maps to the same
 * string it names.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CommonUIMessages extends ListResourceBundle {
    public Object[][] getContents(){ return contents;}

    /**
     * Keys with padding, such as the spaced Print and OK entries, are separate from any unpadded
     * form, so lookups must match their spaces exactly.
     */
    static final Object[][] contents = {
	{ "Close",		"Close"			},
	{ "Help",		"Help"			},
	{ "Properties",		"Properties"	},	
        { "Save",               "Save"          },
        { "Print",          	"Print"         },
        { "  Print  ",        "  Print  "      },
        { "Portrait",       	"Portrait"      },
        { "Landscape",      	"Landscape"     },
        { "Cancel",         	"Cancel"        },   
        { "Continue",       	"Continue"      },   
        { "   OK   ",           "   OK   "      },
        { "Directory...",       "Directory..."  },
        { "Choose",             "Choose"        },
        { "Choose Directory",   "Choose Directory" },
    };
}
