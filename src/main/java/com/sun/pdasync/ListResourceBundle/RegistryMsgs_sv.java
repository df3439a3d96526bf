/*
 * Swedish text for the messages about installing and deleting a conduit. The key that ends in a
 * colon and space keeps that space in its value, so any text appended after it stays separated.
 */
package com.sun.pdasync.ListResourceBundle;

public class RegistryMsgs_sv extends java.util.ListResourceBundle {

    public Object[][] getContents() { return contents; }

    static final Object[][] contents = {
	{ "Deleting conduit: ", "Tar bort kanal: "},
	{ "Cannot install this conduit, check permission/duplicates.",
	  "Kanalen kan inte installeras. Kontrollera beh\u00f6righet/dubbletter."
	},
	{ "Conduit has been successfully installed.",
	  "Installation av kanalen har slutf\u00f6rts."
	}
    };
}
