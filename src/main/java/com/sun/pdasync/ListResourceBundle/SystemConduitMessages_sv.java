/*
 * Swedish text for the system conduit's title and its backup and error messages, looked up by
 * English key.
 */
package com.sun.pdasync.ListResourceBundle;

public class SystemConduitMessages_sv extends java.util.ListResourceBundle {

    public Object[][] getContents() { return contents; }

    /**
     * The leading space in " has been backed up." and the trailing spaces in the other keys are
     * kept in the values, so the fragments keep their spacing next to other text. The comma after
     * the last row is legal in a Java array initializer.
     */
    static final Object[][] contents = {
	{ "Configure System Conduit",
	  "Konfigurera systemkanalen"},
	{ "System", "System"},
	{ "System Conduit (backup): ", "Systemkanalen (s\u00e4kerhetskopia): "},
	{ " has been backed up.", " har s\u00e4kerhetskopierats."},
	{ "Error in getting database from palm, skipping ",
          "Ett fel uppstod n\u00e4r databasen fr\u00e5n palm skulle " +
          "h\u00e4mtas. Hoppar \u00f6ver "
        },
    };
}
