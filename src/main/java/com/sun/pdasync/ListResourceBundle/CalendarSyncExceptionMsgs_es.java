/*
 * Supplies Spanish text for the calendar synchronization error messages through the ResourceBundle
 * mechanism. getBundle loads this class for a Spanish locale, and its getString calls map each
 * English message key to the Spanish string beside it. Keys not listed here fall through to the
 * parent bundle, and if none is found a MissingResourceException is thrown.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * The _es suffix on the class name is what ties this table to Spanish locales during getBundle's
 * candidate search.
 */
public class CalendarSyncExceptionMsgs_es extends ListResourceBundle {
    /**
     * Returns the static table directly; ListResourceBundle turns it into a lookup map the first
     * time any key is asked for.
     */
    public Object[][] getContents() { return contents; }
    
    /**
     * Rows pair an English key with its Spanish value. A key that differs by even one space from
     * the caller's string, such as the double space after a period, finds nothing here.
     */
    static final Object[][] contents = {
	{ "Error inserting calendar appointment",
	  "Error al insertar la cita en la agenda"
	},
	{ "Error deleting calendar appointment",
	  "Error al suprimir la cita de la agenda"
	},
	{ "Error updating calendar appointment",
	  "Error al actualizar la cita de la agenda"
	},
	{ "Error creating/accessing desktop calendar",
	  "Error al crear/acceder a la agenda del escritorio"
	},
	{ "Error looking up calendar appointment",
	  "Error al buscar la cita en la agenda"
	},
	{ "Error getting frequency for repeating appointment",
	  "Error al obtener la frecuencia de repetici\u00F3n de la cita"
	},
	{ "Error getting repeat times for repeating appointment",
	  "Error al obtener los tiempos de repetici\u00F3n para la repetici\u00F3n de la cita"
	},
	{ "Error creating appointment",
	  "Error al crear la cita"
	},
	{ "Error setting appointment reminder",
	  "Error al establecer el recordatorio de la cita"
	},
	{ "Error setting appointment summary",
	  "Error al establecer el resumen de la cita"
	},
	{ "Error setting appointment showtime",
	  "Error al establecer la hora de la cita"
	},
	{ "Error creating repeat",
	  "Error al crear la repetici\u00F3n"
	},
	{ "Error setting lastweek of an appointment",
	  "Error al establecer la \u00FAltima semana de una cita"
	},
	{ "Error creating classification",
	  "Error al crear la clasificaci\u00F3n"
	},
	{ "Error reading backup data",
	  "Error al leer los datos de copia de seguridad"
	},
	{ "Error writing data record",
	  "Error al escribir el registro de datos"
	},
	{ "Error reading note file",
	  "Error al leer el archivo de notas"
	},
	{ "Error writing note file",
	  "Error al escribir el archivo de notas"
	},
	{ "Error reading cbk file",
	  "Error al leer el archivo cbk"
	},
	{ "Error writing cbk file",
	  "Error al escribir el archivo cbk"
	},
	{ "Unsupported data version.  Upgrade of data file is required for calendar synchronization",
	  "Versi\u00F3n de datos no admitida.  Es necesaria una actualizaci\u00F3n del archivo de datos para sincronizar la agenda"
	},
	{ "Error setting exception dates",
	  "Error al establecer las fechas de excepci\u00F3n"
	},
	{ "The desktop does not support events before 1970.  The following event was moved to 1970: ",
	  "El escritorio no admite eventos anteriores a 1970.  Se ha movido el evento siguiente a 1970: "
	},
	{ "Invalid calendar configured.",
	  "Configurada agenda no v\u00E1lida"
	}
    };
}
