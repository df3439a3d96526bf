/*
 * Holds the German forms of PDASync's status messages and record-conflict reports, keyed by their
 * English text. Many keys end in a colon and space or in a plain space, and the German value keeps
 * a trailing separator as well. That lets a record or category text be appended directly after the
 * looked-up message.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * This class contains German messages for PDASync.
 */
public class PDASyncMessages_de extends ListResourceBundle { 

	/**
	 * Hands ListResourceBundle the shared static array of key and value pairs.
	 */
	public Object [] [] getContents() { 
		return contents; 
	} 
  
	/**
	 * Each conflict report is split across consecutive keys: the deleted-category warning spans
	 * four entries, and the modified-on-both warning spans two. The German wording regroups words
	 * across those parts. For example, gefunden closes the second part, and dupliziert moves into
	 * the fourth, so the full German sentence forms only when all the parts are joined in their
	 * listed order. A lookup must repeat each key's trailing space exactly, or it will not match.
	 */
	static final Object [][] contents = { 
		{"Could not set look and feel: ", "Oberflächeneigenschaften konnten nicht eingestellt werden: "}, 
		{"PDA Synchronization", "PDA-Synchronisierung"}, 
		{"Close", "Schließen"}, 
		{"Could not find help set file: ", "Hilfesatzdatei nicht gefunden: "},
		{"Too Many Categories. category not added to HH - ", "Zu viele Kategorien. Kategorie nicht zu Handgerät hinzugefügt. "},
		{"The following record was modified on one platform and deleted on the other: ", "Der folgende Datensatz wurde auf einer Plattform geändert und auf der anderen gelöscht. "},
		{"The modified version will appear on both platforms.", "Die geänderte Version wird auf beiden Plattformen angezeigt."},
		{"The following record was modified on both the Palm organizer and the Desktop: ", "Der folgende Datensatz wurde sowohl auf dem Palm Organizer als auch auf dem Desktop geändert: "},
		{"This record will be duplicated on each platform. Delete the unwanted record and HotSync again.", "Dieser Datensatz wird auf jeder Plattform dupliziert. Löschen Sie den unerwünschten Datensatz, und führen Sie erneut einen HotSync-Vorgang aus."},
		{"The following category was deleted on the Palm, but new/modified records are found ", "Die folgende Kategorie wurde auf dem Palm gelöscht. Es wurden jedoch neue/geänderte Datensätze "},
		{"in the same category on the Desktop: ", "in derselben Kategorie auf dem Desktop gefunden: "},
		{"The category will be retained. Modified records in this directory on desktop will be duplicated ", "Die Kategorie wird beibehalten. Geänderte Datensätze in diesem Verzeichnis auf dem Desktop werden "},
		{"(UnFiled and the above category) on each platform. Delete the unwanted record(s) and HotSync again.", "auf jeder Plattform dupliziert (UnFiled und die oben genannte Kategorie). Löschen Sie die unerwünschten Datensätze, und führen Sie erneut einen HotSync-Vorgang aus."}
	}; 
}
