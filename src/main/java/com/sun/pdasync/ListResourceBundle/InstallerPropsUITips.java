/*
 * Resource bundle of installer property texts, with each key mapped to the same English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerPropsUITips extends ListResourceBundle {

	/**
	 * Returns the shared static table itself rather than a copy.
	 */
	public Object[][] getContents() {
		return contents;
	}

	// LOCALIZE THIS
	static final Object[][] contents = {
		{ "Overwrite files with same names",        "Overwrite files with same names" },
		{ "Add to List",                            "Add to List" },
		{ "Remove",                                 "Remove" }
	};
}
