/*
 * Italian tooltip for the memo conduit's activation checkbox, held as a single-entry
 * ListResourceBundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncPropsUITips_it extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }
  /**
   * A new tip needs a new row whose key is its exact English text.
   */
  static final Object[][] contents = {
	{ "Activate Memo Synchronization Conduit", /*syncActiveTip*/
		"Attiva canale sincronizzazione promemoria" },
  };
}
