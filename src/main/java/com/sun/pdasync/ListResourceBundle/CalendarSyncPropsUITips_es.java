/*
 * Spanish text for two calendar conduit settings strings; getBundle selects it for Spanish
 * locales, and keys must match exactly.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncPropsUITips_es extends ListResourceBundle {
    public Object[][] getContents() { return contents; }
    
    static final Object[][] contents = {
	{"Activate Calendar Synchronization Conduit", 
	 "Activar conducto de sincronizaci\u00F3n de agenda"
	},
	{"Calendar - user@host", 
	 "Agenda - usuario@sistema"
	}
    };
}
