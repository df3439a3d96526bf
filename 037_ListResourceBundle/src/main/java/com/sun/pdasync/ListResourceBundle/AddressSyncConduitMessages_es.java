/*
 * Supplies Spanish text for the address sync conduit's log and status messages, keyed by their
 * English wording. ResourceBundle.getBundle picks this class for a Spanish locale, and a lookup
 * with the English string returns the Spanish one. A key missing here is looked up in the parent
 * bundle chain, and getString throws MissingResourceException if no bundle has it.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class AddressSyncConduitMessages_es extends ListResourceBundle {

  /**
   * Returns the static table itself. ListResourceBundle reads it once, on the first lookup, to
   * build its key map.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row is a key followed by its value. Keys must match the caller's string exactly, trailing
   * colon and space included, so "AddressSync file path is: " plus a path still reads correctly
   * once translated.
   */
  static final Object[][] contents = {
    { "Configure Address Synchronization Conduit", "Configurar el conducto de sincronizaci\u00F3n de direcciones" } ,
    { "Address", "Direcci\u00F3n" } ,
    { "AddressSync Conduit: ", "Conducto de sincronizaci\u00F3n de direcciones: " } ,
    { "AddressSync file path is: ", "La ruta del archivo de sincronizaci\u00F3n de direcciones es: " } ,
    { "Num records read from local database (backup file): ", "N\u00FAmero de registros le\u00EDdos de la base de datos local (archivo de copia de seguridad): " } ,
    { "Num categories read from local database (backup file): ", "N\u00FAmero de categor\u00EDas le\u00EDdas de la base de datos local (archivo de copia de seguridad): " } ,
    { "extracted handheld records from HH", "registros del  port\u00E1til extra\u00EDdos de HH" } ,
    { "copied handheld records to desktop", "registros del port\u00E1til copiados en el escritorio" } ,
    { "copied desktop records to handheld", "registros del escritorio copiados en el port\u00E1til" } ,
    { "performing fast synchronization", "efectuando sincronizaci\u00F3n r\u00E1pida" } ,
    { "performing slow synchronization", "efectuando sincronizaci\u00F3n lenta" } ,
    { "do nothing", "no hacer nada" } ,
    { "Corrupted local database is removed.", "Se elimina la base de datos local corrupta" } ,
    { "Business", "Negocio" } ,
    { "Personal", "Personal" } ,
    { "QuickList", "Lista r\u00E1pida" } ,
    { "Unfiled", "Sin archivo" } ,
  };

}
