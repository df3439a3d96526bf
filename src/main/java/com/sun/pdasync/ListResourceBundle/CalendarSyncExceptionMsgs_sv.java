/*
 * Supplies Swedish text for the calendar synchronization error messages. getBundle loads this
 * class for a Swedish locale and builds its key table from getContents on the first request. Every
 * getString with one of the English messages as key then returns the Swedish string, while unknown
 * keys go on to the parent bundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * The _sv suffix is the only link to Swedish locales, because getBundle derives the class name
 * from the base name plus the language.
 */
public class CalendarSyncExceptionMsgs_sv extends ListResourceBundle {
    /**
     * Returns the static table itself; it is read once by the superclass, not copied per call.
     */
    public Object[][] getContents() { return contents; }
    
    /**
     * Unlike the other translations, these values use literal non-ASCII letters instead of Unicode
     * escapes. They come out right only if the compiler reads the file in the encoding it was
     * saved in. Keys must match the English text exactly, spacing included.
     */
    static final Object[][] contents = {
	{ "Error inserting calendar appointment",
	  "Ett fel uppstod vid infogning av kalendermöte"
	},
	{ "Error deleting calendar appointment",
	  "Ett fel uppstod vid borttagning av kalendermöte"
	},
	{ "Error updating calendar appointment",
	  "Ett fel uppstod vid uppdatering av kalendermöte"
	},
	{ "Error creating/accessing desktop calendar",
	  "Ett fel uppstod vid skapande/åtkomst av skrivbordskalender"
	},
	{ "Error looking up calendar appointment",
	  "Ett fel uppstod vid undersökning av kalendermöte"
	},
	{ "Error getting frequency for repeating appointment",
	  "Ett fel uppstod vid hämtning av frekvensen för återkommande möten"
	},
	{ "Error getting repeat times for repeating appointment",
	  "Ett fel uppstod vid hämtning av antalet för återkommande möten"
	},
	{ "Error creating appointment",
	  "Ett fel uppstod vid skapande av möte"
	},
	{ "Error setting appointment reminder",
	  "Ett fel uppstod vid inställning av mötespåminnaren"
	},
	{ "Error setting appointment summary",
	  "Ett fel uppstod vid inställning av mötessummeringen"
	},
	{ "Error setting appointment showtime",
	  "Ett fel uppstod vid inställningen av mötesvisningstiden"
	},
	{ "Error creating repeat",
	  "Ett fel uppstod vid skapande av upprepning"
	},
	{ "Error setting lastweek of an appointment",
	  "Ett fel uppstod när föregående vecka skulle ställas in för ett möte"
	},
	{ "Error creating classification",
	  "Ett fel uppstod vid skapande av klassificering"
	},
	{ "Error reading backup data",
	  "Ett fel uppstod vid läsning av säkerhetskopierade data"
	},
	{ "Error writing data record",
	  "Ett fel uppstod vid skrivning av datapost"
	},
	{ "Error reading note file",
	  "Ett fel uppstod vid läsning av note-fil"
	},
	{ "Error writing note file",
	  "Ett fel uppstod vid skrivning av note-fil"
	},
	{ "Error reading cbk file",
	  "Ett fel uppstod vid läsning av cbk-fil"
	},
	{ "Error writing cbk file",
	  "Ett fel uppstod vid skrivning av cbk-fil"
	},
	{ "Unsupported data version.  Upgrade of data file is required for calendar synchronization",
	  "Ogiltig dataversion.  Datafilen måste uppgraderas för att kalendern ska kunna synkroniseras"
	},
	{ "Error setting exception dates",
	  "Ett fel uppstod vid inställning av undantagsdatum"
	},
	{ "The desktop does not support events before 1970.  The following event was moved to 1970: ",
	  "Skrivbordet stöder inte händelser före 1970. Följande händelse har flyttats till 1970. "
	},
	{ "Invalid calendar configured.",
	  "Felaktig kalender konfigurerad"
	}
    };
}
