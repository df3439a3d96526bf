/*
 * Italian translations of calendar synchronization error messages, kept as a list resource bundle
 * that Java's ResourceBundle lookup selects for an Italian locale through the _it suffix on the
 * class name. Each entry pairs the English message, used as the lookup key, with its Italian text,
 * and ListResourceBundle builds its key table from getContents the first time a key is looked up.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncExceptionMsgs_it extends ListResourceBundle {
    /**
     * Returns the shared static array itself rather than a copy, so editing the returned array
     * would change the source the bundle reads from.
     */
    public Object[][] getContents() { return contents; }
    
    /**
     * Keys must match the callers' English strings exactly, double spaces and trailing punctuation
     * included; a key found neither here nor in a parent bundle makes getString throw
     * MissingResourceException. The 1970 message ends with ": " so event details can be appended
     * to it.
     */
    static final Object[][] contents = {
	{ "Error inserting calendar appointment",
	  "Errore nell'inserimento degli appuntamenti nell'agenda"
	},
	{ "Error deleting calendar appointment",
	  "Errore nell'eliminazione degli appuntamenti dall'agenda"
	},
	{ "Error updating calendar appointment",
	  "Errore nell'aggiornamento degli appuntamenti nell'agenda"
	},
	{ "Error creating/accessing desktop calendar",
	  "Errore nella creazione o nell'accesso all'agenda sul desktop"
	},
	{ "Error looking up calendar appointment",
	  "Errore nella ricerca degli appuntamenti dell'agenda"
	},
	{ "Error getting frequency for repeating appointment",
	  "Errore nel determinare la frequenza per gli appuntamenti ripetuti"
	},
	{ "Error getting repeat times for repeating appointment",
	  "Errore nel determinare il numero di ripetizioni per gli appuntamenti"
	},
	{ "Error creating appointment",
	  "Errore nella creazione dell'appuntamento"
	},
	{ "Error setting appointment reminder",
	  "Errore nell'impostazione del promemoria per l'appuntamento"
	},
	{ "Error setting appointment summary",
	  "Errore nell'impostazione del sommario per l'appuntamento"
	},
	{ "Error setting appointment showtime",
	  "Errore nell'impostazione dell'ora di visualizzazione dell'appuntamento"
	},
	{ "Error creating repeat",
	  "Errore nella creazione della ripetizione"
	},
	{ "Error setting lastweek of an appointment",
	  "Errore nell'impostazione dell'ultima settimana di un appuntamento"
	},
	{ "Error creating classification",
	  "Errore nella creazione di una classificazione"
	},
	{ "Error reading backup data",
	  "Errore nella lettura dei dati di backup"
	},
	{ "Error writing data record",
	  "Errore nella scrittura del record di dati"
	},
	{ "Error reading note file",
	  "Errore nella lettura del file della nota"
	},
	{ "Error writing note file",
	  "Errore nella scrittura del file della nota"
	},
	{ "Error reading cbk file",
	  "Errore nella lettura del file cbk"
	},
	{ "Error writing cbk file",
	  "Errore nella scrittura del file cbk"
	},
	{ "Unsupported data version.  Upgrade of data file is required for calendar synchronization",
	  "Versione dei dati non supportata. Per la sincronizzazione dell'agenda è richiesto un aggiornamento del file di dati"
	},
	{ "Error setting exception dates",
	  "Errore nell'impostazione delle date di eccezione"
	},
	{ "The desktop does not support events before 1970.  The following event was moved to 1970: ",
	  "Il desktop non supporta eventi anteriori al 1970. L'evento qui indicato è stato spostato al 1970: "
	},
	{ "Invalid calendar configured.",
	  "Configurazione agenda errata"
	}
    };
}
