/*
 * Italian text for the main synchronization window: its tabs, conduit list and import dialogs,
 * serial port and log settings, PDA name and password prompts, and the warnings shown when the
 * attached device differs from the usual one or when its record is about to be replaced.
 * ResourceBundle.getBundle selects this class for an Italian locale, and ListResourceBundle reads
 * the table from getContents. Lookups then match the English key exactly. Multi-line notices are
 * stored one line per entry, each with its own key.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden. Key caching, parent fallback and MissingResourceException for
 * absent keys all come from ListResourceBundle.
 */
public class SyncUIMessages_it extends ListResourceBundle {
  /**
   * The same static array comes back on every call and is read when the lookup is first built.
   */
  public Object[][] getContents() {
    return contents;
  }
  /**
   * Spacing is part of every key. The Log tab key pads Log with five spaces per side, 13
   * characters, and the value pads Registro to the same 13. The register-failure key needs its
   * double space and trailing newline to match. Port speed keys group digits with a comma and
   * values with the Italian period, so 19,200 becomes 19.200, while 9600 is unchanged. Continue
   * appears as a key twice, and the lookup keeps one entry per key, so both rows need the same
   * value, as they have. Split warnings move words between lines in Italian, so each line reads
   * correctly only in sequence.
   */
  static final Object[][] contents = {
	{ "Synchronize", /*appBanner*/
		"Sincronizza" },
	{ "To synchronize, put the PalmPilot in the cradle.", /*label*/
		"Per eseguire la sincronizzazione, inserire il PalmPilot nell'alloggiamento." },
	{ "Then, press the HotSync button on the cradle.", /*label0*/
		"Quindi, premere il pulsante HotSync nell'alloggiamento." },
	{ " Synchronization ", /*tab*/
		" Sincronizzazione " },
	{ " Conduits ", /*tab1*/
		" Canali " },
	{ "     Log     ", /*tab2*/
		"  Registro   " },
	{ "Activate/Deactivate Conduit", /*ToggleConduitMessage1*/
		"Attiva/Disattiva canale" },
	{ "Active Conduit", /*activeConduitMessage*/
		"Canale attivo" },
	{ "Inactive Conduit", /*inactiveConduitMessage*/
		"Canale inattivo" },
	{ "Add Conduit", /*addConduitMessage*/
		"Aggiungi canale" },
	{ "Add", /*addConduitMessage1*/
		"Aggiungi" },
	{ "Add to Conduit List", /*addConduitMessage2*/
		"Aggiungi a elenco canali" },
	{ "Show Conduits From:", /*showConduitMessage*/
		"Mostra canali da:" },
	{ "Personal Conduits", /*showPersonalConduits*/
		"Canali personali" },
	{ "System Default", /*showSystemConduits1*/
		"Canali predefiniti" },
	{ "System Additions", /*showSystemConduits2*/
		"Altri canali" },
	{ "Import Conduit...", /*importConduitMessage1*/
		"Importa canale..." },
	{ "Import Conduit", /*importConduitMessage*/
		"Importa canale" },
	{ "Import", /*importConduitMessage2*/
		"Importa" },
	{ "Associate Conduit", /*associateConduitMessage*/
		"Associa canale" },
	{ "Select the PalmPilot database to use", /*associateConduitMessage1*/
		"Selezionare il database PalmPilot da usare" },
	{ "with this conduit.", /*associateConduitMessage2*/
		"con questo canale." },
	{ "Add Conduit Error", /*addConduitErrorMessage2*/
		"Aggiungi canale: Errore" },
	{ "The file you chose is not a valid conduit.", /*addConduitErrorMessage1*/
		"Il file selezionato non è un canale valido." },
	{ "Failed to register conduit.  The conduit\n", /*addConduitErrorMessage*/
		"Impossibile registrare il canale. Il canale\n" },
	{ "will not appear in the conduit list.", /*addConduitErrorMessage0*/
		"non apparirà nell'elenco." },
	{ "Remove", /*removeConduitMessage*/
		"Rimuovi" },
	{ "Synchronization Properties", /*syncProperties*/
		"Proprietà sincronizzazione" },
	{ "Cancel Synchronization", /*cancelSync*/
		"Annulla sincronizzazione" },
	{ "Serial Port:", /*serialPortMessage*/
		"Porta seriale:" },
	{ "Port Speed:", /*portSpeedMessage*/
		"Velocità porta:" },
	{ "9600", /*portSpeed0*/
		"9600" }, 
	{ "19,200", /*portSpeed1*/
		"19.200" }, 
	{ "38,400", /*portSpeed2*/
		"38.400" }, 
	{ "57,600", /*portSpeed3*/
		"57.600" }, 
	{ "76,800", /*portSpeed4*/
		"76.800" }, 
	{ "115,200", /*portSpeed5*/
		"115.200" }, 
	{ "As fast as possible", /*portSpeed6*/
		"Massima velocità" }, 
	{ "Iconify application window after synchronization", /*iconifyAfterSyncMessage*/
		"Riduci a icona dopo sincronizzazione" },
	{ "Show diagnostic information in log", /*showDiagInfoMessage*/
		"Mostra informazioni diagnostiche nel registro" },
	{ "When saving a log file:", /*logSaveMessage*/
		"Tipo di salvataggio dei file di registro:" },
	{ "Append to the last log file", /*logAppend*/
		"Aggiungi dati all'ultimo file di registro" },
	{ "Overwrite the last log file", /*logOverwrite*/
		"Sovrascrivi ultimo file di registro" },
	{ "Log Directory:", /*logDirectoryMessage*/
		"Directory di registrazione:" },
	{ "Log File Name:", /*logFileNameMessage*/
		"Nome file registro:" },
	{ "Conduit order: ", /*conduitConfigMessage*/
		"Ordine dei canali: " },
	{ "= active", /*syncType0*/
		"= attivo" },
	{ "System", /*syncType1*/
		"Sistema" },
	{ "Installer", /*syncType2*/
		"Installazione" },
	{ "PDA Name", /*pdaNameDialogTitle*/
		"Nome PDA" },
	{ "Please give your PalmPilot a name.", /*pdaNameMessage0*/
		"Assegnare un nome al PalmPilot." },
	{ "This dialog will not appear again.", /*pdaNameMessage1*/
		"Questa finestra di dialogo non comparirà più." },
	{ "Name:", /*pdaNameTextFieldLabel*/
		"Nome:" },
	{ "PDA Password", /*pdaPasswordDialogTitle*/
		"Password PDA" },
	{ "Please enter your PalmPilot password.", /*pdaPasswordMessage*/
		"Inserire la password del PalmPilot." },
	{ "Password:", /*pdaPasswordLabel*/
		"Password:" },
	{ "The password provided is not correct.", /*pdaPasswordMessage2*/
		"La password immessa non è corretta." },
	{ "Password Error", /*pdaPasswordMessageTitle*/
		"Errore di password" },
	{ "Restore", /*restoreConduitMessage*/
		"Ripristina" },
	{ "Restore Conduit", /*restoreConduitMessage1*/
		"Ripristina canale" },
	{ "Continue", /*continueConduitMessage*/
		"Continua" },
	{ "Printer:", /*logPrinterMessage*/
		"Stampante:" },
	{ "Copies:", /*logPrintCopiesMessage*/
		"Copie:" },
	{ "The device attached to the cradle", /*pdaValidationMessage1*/
		"Il dispositivo collegato all'alloggiamento" },
	{ "is different.  Its identification is", /*pdaValidationMessage2*/
		"è differente. I suoi dati di identificazione" },
	{ "not the same as the identification of", /*pdaValidationMessage3*/
		"non sono uguali a quelli del PDA" },
	{ "the PDA you normally synchronize with.", /*pdaValidationMessage4*/
		"normalmente utilizzato per la sincronizzazione." },
	{ "You may end up synchronizing with", /*pdaValidationMessage5*/
		"È possibile che la sincronizzazione venga" },
	{ "the wrong data.", /*pdaValidationMessage6*/
		"eseguita con i dati sbagliati." },
	{ "Do you want to abort or continue with", /*pdaValidationMessage7*/
		"Si desidera interrompere la procedura o" },
	{ "the synchronization?", /*pdaValidationMessage8*/
		"continuare con la sincronizzazione?" },
	{ "Abort", /*pdaAbort*/
		"Interrompi" },
	{ "Continue", /*pdaContinue*/
		"Continua" },
	{ "PDA Synchronization Warning", /*pdaRegWarnTitle*/
		"Avvertenza della Sincronizzazione PDA" },
	{ "Continuing with the synchronization", /*pdaRegMessage1*/
		"Continuando con la sincronizzazione," },
	{ "will permanently update the information", /*pdaRegMessage2*/
		"le informazioni relative al PDA usato" },
	{ "that keeps track of the PDA that you", /*pdaRegMessage3*/
		"normalmente per la sincronizzazione verranno" },
	{ "synchronize with.", /*pdaRegMessage4*/
		"aggiornate in modo permanente." },
	{ "You may lose data on both the desktop", /*pdaRegMessage5*/
		"Si potranno perdere sia i dati del desktop" },
	{ "and the handheld.", /*pdaRegMessage6*/
		"che quelli del PDA." },
  };
}
