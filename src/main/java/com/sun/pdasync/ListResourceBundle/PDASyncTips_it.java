/*
 * Italian tooltips for the main window's buttons and fields, returned as English-to-Italian pairs
 * for ResourceBundle lookup.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class PDASyncTips_it extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }
  /**
   * Each key is a full English sentence ending in a period, and the lookup matches it exactly.
   * Changed English wording no longer finds its Italian row unless the key here changes with it.
   * The values keep the closing period.
   */
  static final Object[][] contents = {
	{ "Quit application.", /*quitText*/
		"Esci dall'applicazione." },
	{ "Display help.", /*helpText*/
		"Visualizza la guida." },
	{ "Change application settings.", /*appSettingsText*/
		"Cambia impostazioni dell'applicazione." },
	{ "Change conduit settings.", /*conduitSettingsText*/
		"Cambia impostazioni canale." },
	{ "Change log settings.", /*logSettingsText*/
		"Cambia impostazioni registro." },
	{ "Delete conduit from list.", /*deleteConduitText*/
		"Elimina canale dall'elenco." },
	{ "Print log file.", /*printLogText*/
		"Stampa file di registro." },
	{ "Current synchronization progress.", /*progressText*/
		"Avanzamento della sincronizzazione corrente." },
	{ "Press Synchronize to start.", /*textFieldText*/
		"Premere Sincronizza per iniziare." },
	{ "Toggle conduit's active state.", /*activeText*/
		"Attiva/Disattiva canale." },
	{ "Synchronize selected conduit.", /*synchronizeText*/
		"Sincronizza il canale selezionato." },
	{ "Add new conduit to list.", /*addConduitText*/
		"Aggiungi nuovo canale all'elenco." },
  };
}
