/*
 * Italian tooltip texts for the installer properties screen, looked up through ListResourceBundle
 * by their exact English wording.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

// On the InstallerProps UI
public class InstallerPropsUITips_it extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }
  /**
   * Row order has no effect, because lookup matches whole keys exactly.
   */
  static final Object[][] contents = {
	{ "Overwrite files with same names", /*overwriteTip*/
		"Sovrascrivi file con lo stesso nome" },
	{ "Add to List", /*addButtonTip*/
		"Aggiungi all'elenco" },
	{ "Remove", /*removeButtonTip*/
		"Rimuovi" },
  };
}
