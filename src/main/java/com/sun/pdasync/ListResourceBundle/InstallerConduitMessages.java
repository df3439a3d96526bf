/*
 * Maps English message keys to identical English text through ListResourceBundle, so looking up
 * any key returns the key's own text. Leading and trailing spaces inside the values are kept and
 * returned unchanged.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerConduitMessages extends ListResourceBundle {

	public Object[][] getContents() {
		// Returns the shared static array itself rather than a copy, and ListResourceBundle reads
		// it once to build its lookup table.
		return contents;
	}

	// LOCALIZE THIS
	static final Object[][] contents = {
			{ "Configure Installer Conduit",
					"Configure Installer Conduit" },
			{ "Installer Conduit: ",
					"Installer Conduit: " },
			{ "Installer",
					"Installer" },
			{ "Remote Device Full",
					"Remote Device Full" },
			{ "Error: ",
					"Error: " },
			{ "Local File Not Found: ", 
					"Local File Not Found: " },
			{ "Local File Empty: ", 
					"Local File Empty: " },
			{ " has been installed.",
					" has been installed." },
			{ "do not overwrite existing database ",
					"do not overwrite existing database " }
	};
}
