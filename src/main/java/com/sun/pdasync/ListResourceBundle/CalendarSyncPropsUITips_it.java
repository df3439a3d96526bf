/*
 * Italian text for the two calendar conduit settings strings, served by ResourceBundle for Italian
 * locales and keyed on the English wording.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncPropsUITips_it extends ListResourceBundle {
    public Object[][] getContents() { return contents; }
    
    static final Object[][] contents = {
	{"Activate Calendar Synchronization Conduit", 
	 "Attiva canale sincronizzazione agenda"
	},
	{"Calendar - user@host", 
	 "Agenda - utente@host"
	}
    };
}
