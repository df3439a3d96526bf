/*
 * Italian status and error text for the memo synchronization conduit, served by ListResourceBundle
 * with the English message as the key.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

// for message output
public class MemoSyncConduitMessages_it extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }
  /**
   * The file-size notice spans a prefix entry and a suffix entry. In Italian the word for size
   * moves into the prefix, so the suffix value reads correctly only after that prefix. The
   * 800-word and 16-category figures are fixed text in both key and value, so a change must be
   * made in both. Keys keep their trailing spaces, and the lookup compares them exactly.
   */
  static final Object[][] contents = {
	{ "Memo", /*defaultMemo*/
		"Promemoria" },
	{ "MemoSync Conduit: ", /*conduitName*/
		"Canale sincronizzazione promemoria: " },
	{ "MemoSync file path is: ", /*memoSyncFilePath*/
		"Percorso del file sincronizzazione promemoria: " },
	{ "copied handheld records to desktop", /*copiedHhToDtMsg*/
		"record del PDA copiati sul desktop" },
	{ "copied desktop records to handheld", /*copiedDtHhMsg*/
		"record del desktop copiati sul PDA" },
	{ "performing fast synchronization", /*performingFastSyncMsg*/
		"sincronizzazione veloce" },
	{ "performing slow synchronization", /*performingSlowSyncMsg*/
		"sincronizzazione lenta" },
	{ "cannot create memo: ", /*cannotCreateMemoMsg*/
		"impossibile creare il promemoria: " },
	{ "the memo file ", /*memoFilePrefix*/
		"la dimensione del file promemoria " },
	{ " file size is greater than PalmPilot's memo record size of 800 words.", /*memoFileSuffix*/
		" è superiore alla dimensione del record promemoria del PalmPilot (800 parole)." },
	{ " memo will be split into smaller memos.", /*smallerMemos*/
		" il promemoria verrà diviso in più promemoria più piccoli." },
	{ "cannot create memo category ", /*cannotCreateNewCat*/
		"impossibile creare la categoria di promemoria " },
	{ "category exception: maximum category limit reached", /*catException*/
		"eccezione categoria: raggiunto il limite massimo" },
	{ "you can only have a maximum of 16 category directories for your memos", /*catExceptionMsg*/
		"è possibile utilizzare un massimo di 16 categorie per i promemoria" },
  };
}
