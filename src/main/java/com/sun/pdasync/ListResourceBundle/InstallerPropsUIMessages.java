/*
 * Supplies English labels for the installer settings screen as key/value rows, each value equal to
 * its key, for ResourceBundle lookups by these exact strings.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerPropsUIMessages extends ListResourceBundle {

	public Object[][] getContents() {
		// Each row's first column is a lookup key, so a repeated key would let the later row
		// replace the earlier one.
		return contents;
	}

	// LOCALIZE THIS
	static final Object[][] contents = {
		{ "Configure Installer Conduit",            "Configure Installer Conduit" },
		{ "Overwrite files with same names",        "Overwrite files with same names" },
		{ "PalmPilot applications to install:",     "PalmPilot applications to install:" },
		{ "Add PalmPilot Applications",             "Add PalmPilot Applications" },
		{ "Add",                                    "Add" },
		{ "*.prc, *.pdb",                           "*.prc, *.pdb" }
	};
}
