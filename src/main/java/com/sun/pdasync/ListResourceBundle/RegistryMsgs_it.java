/*
 * Italian messages for conduit deletion and installation results, as a ListResourceBundle keyed by
 * the English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class RegistryMsgs_it extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }
  /**
   * The deletion message keeps its trailing colon and space in both key and value.
   */
  static final Object[][] contents = {
	{ "Deleting conduit: ", /*DeleteConduitMsg*/
		"Eliminazione canale: " },
	{ "Cannot install this conduit, check permission/duplicates.", /*installErrorMessage*/
	"Impossibile installare questo canale, controllare le autorizzazioni o le duplicazioni." },
	{ "Conduit has been successfully installed.", /*installSuccessMessage*/
		"Il canale è stato installato correttamente." },
  };
}
