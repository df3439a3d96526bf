/*
 * French text for the two calendar conduit settings strings, chosen by getBundle through the _fr
 * suffix and found by exact English key.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncPropsUITips_fr extends ListResourceBundle {
    public Object[][] getContents() { return contents; }
    
    static final Object[][] contents = {
	{"Activate Calendar Synchronization Conduit", 
	 "Activation de la conduite de synchronisation des agendas"
	},
	{"Calendar - user@host", 
	 "Agenda - utilisateur@machine"
	}
    };
}
