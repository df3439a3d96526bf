/*
 * Italian text for the main synchronization application's banner, error notices and conflict
 * reports, supplied as ListResourceBundle key/value pairs. The English message is the key.
 * getContents hands the table to the bundle machinery, which resolves lookups against it.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class PDASyncMessages_it extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }
  /**
   * The conflict reports are split across several entries, and the Italian moves words between
   * them. For example, the new/modified phrase shifts from the first category entry into the
   * second, so each set reads correctly only when all its entries are shown in order. Keys ending
   * in a space or a dash keep that ending, because lookup compares strings exactly; the values
   * keep matching endings for text appended after them.
   */
  static final Object[][] contents = {
	{ "Could not set look and feel: ", /*cannotSetLookAndFeelMsg*/
		"Impossibile impostare lo stile dell'interfaccia: " },
	{ "PDA Synchronization", /*appBanner*/
		"Sincronizzazione PDA" },
	{ "Close", /*closeMsg*/
		"Chiudi" },
	{ "Could not find help set file: ", /*cannotFindHelpSetFileMsg*/
		"Impossibile trovare il file della guida: " },
	{ "Too Many Categories. category not added to HH - ", /*tooManyCatMessage*/
		"Troppe categorie presenti. La categoria non è stata aggiunta al PDA - " },
	{ "The following record was modified on one platform and deleted on the other: ", /*modDelRecMessage*/
		"Il seguente record era stato modificato su una piattaforma ed eliminato sull'altra: " },
	{ "The modified version will appear on both platforms.", /*modDelRecMessage1*/
		"La versione modificata apparirà su entrambe le piattaforme." },
	{ "The following record was modified on both the Palm organizer and the Desktop: ", /*modModRecMessage*/
		"Il seguente record era stato modificato sia sul Palm che sul desktop: " },
	{ "This record will be duplicated on each platform. Delete the unwanted record and HotSync again.", /*modModRecMessage1*/
		"Questo record verrà duplicato su entrambe le piattaforme. Eliminare il record indesiderato e rieseguire la sincronizzazione." },
	{ "The following category was deleted on the Palm, but new/modified records are found ", /*modDelCatMessage*/
		"La seguente categoria era stata eliminata sul Palm, ma sono presenti record " },
	{ "in the same category on the Desktop: ", /*modDelCatMessage1*/
		"nuovi/modificati nella stessa categoria sul desktop: " },
	{ "The category will be retained. Modified records in this directory on desktop will be duplicated ", /*modDelCatMessage2*/
		"La categoria verrà conservata. I record modificati in questa directory sul desktop verranno duplicati " },
	{ "(UnFiled and the above category) on each platform. Delete the unwanted record(s) and HotSync again.", /*modDelCatMessage3*/
		"(in Non_archiviati e nella categoria indicata) su entrambe le piattaforme. Eliminare i record indesiderati e rieseguire la sincronizzazione." },
    };
}
