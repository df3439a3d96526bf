/*
 * Supplies German text for the calendar synchronization error messages. ResourceBundle.getBundle
 * picks this class for a German locale and calls getContents once to build its key table. Each
 * later getString returns the German string paired with the English message used as the key. A key
 * missing here is looked up in the parent bundle of the same base name.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * getBundle finds this class only by its name, which is the base name plus the language suffix, so
 * renaming or moving it breaks German lookups.
 */
public class CalendarSyncExceptionMsgs_de extends ListResourceBundle {
    /**
     * Hands back the shared static array itself, not a copy; the superclass reads it once, when
     * the first key is requested.
     */
    public Object[][] getContents() { return contents; }
    
    /**
     * Each row is a key and its translation, and neither may be null. A key must match the
     * caller's English text exactly, including double spaces and a trailing colon and space, or
     * the lookup misses. Unicode escapes keep the source ASCII-only.
     */
    static final Object[][] contents = {
	{ "Error inserting calendar appointment",
	  "Fehler beim Eintragen von Termin"
	},
	{ "Error deleting calendar appointment",
	  "Fehler beim L\u00F6schen von Termin"
	},
	{ "Error updating calendar appointment",
	  "Fehler beim Aktualisieren von Termin"
	},
	{ "Error creating/accessing desktop calendar",
	  "Fehler bei Erstellung von oder Zugriff auf Desktop-Kalender"
	},
	{ "Error looking up calendar appointment",
	  "Fehler beim Suchen von Termin"
	},
	{ "Error getting frequency for repeating appointment",
	  "Fehler beim Abrufen der H\u00E4ufigkeit f\u00FCr wiederholten Termin"
	},
	{ "Error getting repeat times for repeating appointment",
	  "Fehler beim Abrufen der Wiederholungszeit f\u00FCr wiederholten Termin"
	},
	{ "Error creating appointment",
	  "Fehler beim Erstellen des Termins"
	},
	{ "Error setting appointment reminder",
	  "Fehler beim Einstellen der Termin-Erinnerung"
	},
	{ "Error setting appointment summary",
	  "Fehler beim Zusammenstellen der Termin\u00FCbersicht"
	},
	{ "Error setting appointment showtime",
	  "Fehler beim Festlegen der Anzeigezeit f\u00FCr Termin"
	},
	{ "Error creating repeat",
	  "Fehler beim Erstellen der Wiederholung"
	},
	{ "Error setting lastweek of an appointment",
	  "Fehler beim Festlegen von $$letzter Woche eines Termins"
	},
	{ "Error creating classification",
	  "Fehler beim Erstellen der Klassifizierung"
	},
	{ "Error reading backup data",
	  "Fehler beim Lesen von gesicherten Daten"
	},
	{ "Error writing data record",
	  "Fehler beim Schreiben des Datensatzes"
	},
	{ "Error reading note file",
	  "Fehler beim Lesen der Anmerkungsdatei"
	},
	{ "Error writing note file",
	  "Fehler beim Schreiben der Anmerkungsdatei"
	},
	{ "Error reading cbk file",
	  "Fehler beim Lesen der cbk-Datei"
	},
	{ "Error writing cbk file",
	  "Fehler beim Schreiben der cbk-Datei"
	},
	{ "Unsupported data version.  Upgrade of data file is required for calendar synchronization",
	  "Datenversion wird nicht unterst\u00FCtzt.  Vor Synchronisierung des Kalenders mu\u00DF die Datendatei aktualisiert werden"
	},
	{ "Error setting exception dates",
	  "Fehler beim Festlegen der Ausnahmedaten"
	},
	{ "The desktop does not support events before 1970.  The following event was moved to 1970: ",
	  "Der Desktop akzeptiert keine Ereignisse vor 1970. Das folgende Ereignis wurde auf 1970 verlegt: "
	},
	{ "Invalid calendar configured.",
	  "Es wurde ein ung\u00FCltiger Kalender konfiguriert."
	}
    };
}
