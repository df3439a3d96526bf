/*
 * Supplies a resource bundle whose three tooltip keys each map to identical text, so any lookup
 * returns its own key.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CommonTips extends ListResourceBundle {
    public Object[][] getContents(){ return contents;}

    static final Object[][] contents = {
	{ "Display help.",              "Display help."                 },
	{ "Dismiss dialog.",            "Dismiss dialog."               },
	{ "Apply changes.",		"Apply changes."		},
    };
}
