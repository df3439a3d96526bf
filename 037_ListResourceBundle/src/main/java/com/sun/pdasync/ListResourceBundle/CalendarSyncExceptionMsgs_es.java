/*
 * Translates the English error texts raised during calendar synchronization into Spanish, for
 * display when the locale is Spanish. Callers pass the exact English message as the key and get
 * the Spanish string back. ListResourceBundle builds a map from the rows below on the first lookup
 * and answers every later lookup from that map.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Found by ResourceBundle.getBundle because its name is the base name plus the "_es" suffix. It
 * must keep a public no-argument constructor, here the implicit one, so it can be created by
 * reflection.
 */
public class CalendarSyncExceptionMsgs_es extends ListResourceBundle {

  /**
   * Hands back the same static array on every call rather than building a new one.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * The numbered row comments only mark positions, because lookups go by the key string, so moving
   * rows changes no result from getString. A null key or value in any row would make the first
   * lookup throw NullPointerException. Non-ASCII letters are written as Unicode escapes so the
   * source stays ASCII.
   */
  static final Object[][] contents = {
    /* 0 */ { "Error inserting calendar appointment", "Error al insertar la cita en la agenda" } ,
    /* 1 */ { "Error deleting calendar appointment", "Error al suprimir la cita de la agenda" } ,
    /* 2 */ { "Error updating calendar appointment", "Error al actualizar la cita de la agenda" } ,
    /* 3 */ { "Error creating/accessing desktop calendar", "Error al crear/acceder a la agenda del escritorio" } ,
    /* 4 */ { "Error looking up calendar appointment", "Error al buscar la cita en la agenda" } ,
    /* 5 */ { "Error getting frequency for repeating appointment", "Error al obtener la frecuencia de repetici\u00F3n de la cita" } ,
    /* 6 */ { "Error getting repeat times for repeating appointment", "Error al obtener los tiempos de repetici\u00F3n para la repetici\u00F3n de la cita" } ,
    /* 7 */ { "Error creating appointment", "Error al crear la cita" } ,
    /* 8 */ { "Error setting appointment reminder", "Error al establecer el recordatorio de la cita" } ,
    /* 9 */ { "Error setting appointment summary", "Error al establecer el resumen de la cita" } ,
    /* 10 */ { "Error setting appointment showtime", "Error al establecer la hora de la cita" } ,
    /* 11 */ { "Error creating repeat", "Error al crear la repetici\u00F3n" } ,
    /* 12 */ { "Error setting lastweek of an appointment", "Error al establecer la \u00FAltima semana de una cita" } ,
    /* 13 */ { "Error creating classification", "Error al crear la clasificaci\u00F3n" } ,
    /* 14 */ { "Error reading backup data", "Error al leer los datos de copia de seguridad" } ,
    /* 15 */ { "Error writing data record", "Error al escribir el registro de datos" } ,
    /* 16 */ { "Error reading note file", "Error al leer el archivo de notas" } ,
    /* 17 */ { "Error writing note file", "Error al escribir el archivo de notas" } ,
    /* 18 */ { "Error reading cbk file", "Error al leer el archivo cbk" } ,
    /* 19 */ { "Error writing cbk file", "Error al escribir el archivo cbk" } ,
    /* 20 */ { "Unsupported data version.  Upgrade of data file is required for calendar synchronization", "Versi\u00F3n de datos no admitida.  Es necesaria una actualizaci\u00F3n del archivo de datos para sincronizar la agenda" } ,
    /* 21 */ { "Error setting exception dates", "Error al establecer las fechas de excepci\u00F3n" } ,
  };

}
