/*
 * Italian labels for the memo conduit properties dialog, keyed by English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncPropsUIMessages_it extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }
  /**
   * The Changes: label becomes a phrase about sync direction, and each overwrite choice becomes a
   * from-to phrase.
   */
  static final Object[][] contents = {
	{ "Configure Memo Conduit", /*propsConduitName*/
		"Configura canale promemoria" },
	{ "Memos will be stored in the directory:", /*fileDirectoryMessage*/
		"I promemoria verranno memorizzati nella directory:" },
	{ "Changes:", /*syncTypeMessage*/
		"Direzione sincronizzazione:" },
	{ "Desktop overwrites PDA", /*syncType1*/
		"Dal desktop al PDA" },
	{ "PDA overwrites desktop", /*syncType2*/
		"Dal PDA al desktop" },
	{ "Synchronize the files", /*syncType3*/
		"Sincronizzazione file" },
  };
}
