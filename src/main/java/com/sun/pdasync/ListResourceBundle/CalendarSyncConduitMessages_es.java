/*
 * Supplies Spanish text for the calendar conduit's status log, its sync-result messages and a
 * multi-line notice shown when PilotManager data blocks syncing. Each string is looked up by its
 * English wording when the locale is Spanish. The notice is split into one key per English line,
 * so the caller must fetch the fragments in order and join them to form the message.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Loaded by ResourceBundle.getBundle with the "_es" suffix, and falls back to the parent bundle
 * for any key not listed.
 */
public class CalendarSyncConduitMessages_es extends ListResourceBundle {

  /**
   * Returns the same static array each time, and ListResourceBundle turns it into its key map on
   * the first lookup.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * The notice fragments are rebalanced in Spanish, so one value may carry words from a
   * neighbouring English line; a fragment read alone may not make sense. Keys ending in a space,
   * such as "Start sync'ing calendar " and "No data is sync'd.  Please run ", keep that space in
   * the value so text appended after them stays separated. For example, "CalendarSync Conduit: "
   * plus "Sync finished" becomes the translated prefix followed directly by the translated status.
   */
  static final Object[][] contents = {
    { "Unknown syncType.  No sync action taken.", "Tipo de sincronizaci\u00F3n desconocido.  No se efect\u00FAa la acci\u00F3n de sincronizaci\u00F3n." } ,
    { "PalmPilot Datebook database restored", "Base de datos del libro de fechas de PalmPilot restaurada" } ,
    { "No desktop data available, copying records to desktop", "No hay datos de escritorio disponibles, copiando los registros en el escritorio" } ,
    { "FastSync Performed", "Efectuada sincronizaci\u00F3n r\u00E1pida" } ,
    { "SlowSync Performed", "Efectuada sincronizaci\u00F3n lenta" } ,
    { "Handheld records copied to Desktop", "Registros del port\u00E1til copiados al escritorio" } ,
    { "Desktop records copied to Handheld", "Registros del escritorio copiados al port\u00E1til" } ,
    { "Calendar", "Agenda" } ,
    { "PDASync has determined that you have been sync'ing", "PDASync ha detectado que ha estado sincronizando su port\u00E1til" } ,
    { "your handheld using a shareware package called PilotManager", "con un paquete de programas de shareware denominado PilotManager" } ,
    { "PilotManager has stored your calendar data on the PalmPilot", "PilotManager ha almacenado los datos de agenda del PalmPilot" } ,
    { "in a way that is not compatible with PDASync", "en un formato incompatible con PDASync" } ,
    { "If you wish to know the specifics you may", "Si desea conocer m\u00E1s detalles, puede" } ,
    { "consult a text file in", "consultar el archivo de texto en" } ,
    { "PDASync will not proceed with sync'ing your", "PDASync no continuar\u00E1 con la sincronizaci\u00F3n de" } ,
    { "calendar unless you run the script", "la agenda a menos que ejecute la secuencia" } ,
    { "The script will explain what it is doing and", "La secuencia explicar\u00E1 qu\u00E9 hace" } ,
    { "the actions you must take.", "y las acciones que debe realizar." } ,
    { "This notice will show up again until you have", "Este aviso volver\u00E1 a aparecer hasta que haya" } ,
    { "taken the action described above.", "llevado a cabo la acci\u00F3n anterior." } ,
    { "PDA Synchronization Info", "Informaci\u00F3n de sincronizaci\u00F3n del PDA" } ,
    { "No data is sync'd.  Please run ", "No hay datos sincronizados.  Ejecute " } ,
    { "CalendarSync Conduit: ", "Conducto de sincronizaci\u00F3n de agenda: " } ,
    { "Start sync'ing calendar ", "Iniciar la sincronizaci\u00F3n de la agenda " } ,
    { "Sync finished", "Sincronizaci\u00F3n finalizada" } ,
    { "Sync aborted", "Sincronizaci\u00F3n cancelada" } ,
  };

}
