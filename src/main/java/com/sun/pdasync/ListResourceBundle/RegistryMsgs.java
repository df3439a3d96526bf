/*
 * Supplies conduit install and delete messages as a list resource bundle, where each key is also
 * its own English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class RegistryMsgs extends ListResourceBundle {
	
	public Object[][] getContents() {
		return contents;
	}
	
	/**
	 * Keys and values are identical, so a lookup in this bundle returns the key string itself.
	 */
	static final Object[][] contents = {
		{ "Deleting conduit: ", "Deleting conduit: " },
		{ "Cannot install this conduit, check permission/duplicates.",
		  "Cannot install this conduit, check permission/duplicates." },
		{ "Conduit has been successfully installed.",
		  "Conduit has been successfully installed." },
	};
}
