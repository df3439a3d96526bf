/*
 * Supplies French text for the calendar synchronization error messages. When getBundle resolves
 * the base name for a French locale, it loads this class and takes the pairs from getContents into
 * a lookup table. getString then answers with the French string for an exact English key. Lookups
 * for keys not present continue in the parent bundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Found by getBundle through the _fr suffix; the package and base name must match the other
 * translations so they all share one parent.
 */
public class CalendarSyncExceptionMsgs_fr extends ListResourceBundle {
    /**
     * The same static array is returned on every call; the superclass builds its map from it
     * lazily, on the first lookup.
     */
    public Object[][] getContents() { return contents; }
    
    /**
     * Each row holds an English key and its French translation. Upper- and lowercase hex digits in
     * the Unicode escapes decode to the same character, so both forms here are equivalent. The
     * last row's key ends with a colon and a space, and the caller's text must too, since matching
     * is exact; the French value likewise ends with a space after its colon.
     */
    static final Object[][] contents = {
	{ "Error inserting calendar appointment",
	  "Erreur pendant l'insertion du rendez-vous dans l'agenda"
	},
	{ "Error deleting calendar appointment",
	  "Erreur pendant la suppression du rendez-vous dans l'agenda"
	},
	{ "Error updating calendar appointment",
	  "Erreur pendant la mise \u00e0 jour du rendez-vous dans l'agenda"
	},
	{ "Error creating/accessing desktop calendar",
	  "Erreur pendant la cr\u00E9ation/l'acc\u00E8s \u00E0 l'agenda de l'ordinateur"
	},
	{ "Error looking up calendar appointment",
	  "Erreur pendant la recherche d'un rendez-vous dans l'agenda"
	},
	{ "Error getting frequency for repeating appointment",
	  "Erreur pendant la lecture de la fr\u00E9quence d'un rendez-vous r\u00E9p\u00E9t\u00E9"
	},
	{ "Error getting repeat times for repeating appointment",
	  "Erreur pendant la lecture du nombre de r\u00E9p\u00E9titions d'un rendez-vous r\u00E9p\u00E9t\u00E9"
	},
	{ "Error creating appointment",
	  "Erreur pendant la cr\u00E9ation du rendez-vous"
	},
	{ "Error setting appointment reminder",
	  "Erreur pendant la configuration du rappel du rendez-vous"
	},
	{ "Error setting appointment summary",
	  "Erreur pendant la configuration du r\u00E9capitulatif du rendez-vous"
	},
	{ "Error setting appointment showtime",
	  "Erreur pendant la configuration de l'heure d'affichage du rendez-vous"
	},
	{ "Error creating repeat",
	  "Erreur pendant la cr\u00E9ation de la r\u00E9p\u00E9tition"
	},
	{ "Error setting lastweek of an appointment",
	  "Erreur pendant la configuration de la derni\u00E8re semaine d'un rendez-vous"
	},
	{ "Error creating classification",
	  "Erreur pendant la cr\u00E9ation d'une classification"
	},
	{ "Error reading backup data",
	  "Erreur pendant la lecture des donn\u00E9es de sauvegarde"
	},
	{ "Error writing data record",
	  "Erreur pendant l'\u00e9criture d'un enregistrement de donn\u00E9es"
	},
	{ "Error reading note file",
	  "Erreur pendant la lecture d'un fichier de note"
	},
	{ "Error writing note file",
	  "Erreur pendant l'\u00e9criture d'un fichier de note"
	},
	{ "Error reading cbk file",
	  "Erreur pendant la lecture d'un fichier cbk"
	},
	{ "Error writing cbk file",
	  "Erreur pendant l'\u00e9criture d'un fichier cbk"
	},
	{ "Unsupported data version.  Upgrade of data file is required for calendar synchronization",
	  "Version de donn\u00e9es non prise en charge.  Vous devez mettre \u00e0 niveau de fichier de donn\u00e9es pour pouvoir synchroniser les agendas."
	},
	{ "Error setting exception dates",
	  "Erreur pendant la configuration des dates d'exception"
	},
	{ "The desktop does not support events before 1970.  The following event was moved to 1970: ",
	  "L'ordinateur ne prend pas en charge les \u00E9v\u00E9nements ant\u00E9rieurs \u00E0 1970.  L'\u00E9v\u00E9nement suivant a \u00E9t\u00E9 plac\u00E9 en 1970 : "
	},
	{ "Invalid calendar configured.",
	  "L'agenda configur\u00E9 n'est pas valide"
	}
    };
}
