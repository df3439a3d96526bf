/*
 * Swedish text for the two calendar conduit settings strings; its Unicode escapes keep the source
 * ASCII, and lookups use exact English keys.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncPropsUITips_sv extends ListResourceBundle {
    public Object[][] getContents() { return contents; }
    
    static final Object[][] contents = {
	{"Activate Calendar Synchronization Conduit", 
	 "Aktivera kalendersynkroniseringskanalen"
	},
	{"Calendar - user@host", 
	 "Kalender - anv\u00e4ndare@v\u00e4rd"
	}
    };
}
