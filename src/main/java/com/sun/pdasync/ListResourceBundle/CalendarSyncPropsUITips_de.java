/*
 * German text for two calendar conduit settings strings, returned by ResourceBundle lookups keyed
 * on the exact English wording.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncPropsUITips_de extends ListResourceBundle {
    public Object[][] getContents() { return contents; }
    
    static final Object[][] contents = {
	{"Activate Calendar Synchronization Conduit", 
	 "Kalendersynchronisierungsverbindung aktivieren"
	},
	{"Calendar - user@host", 
	 "Kalender - user@host"
	}
    };
}
