/*
 * Swedish labels for the system conduit settings, including the two choices for which side's
 * changes overwrite the other.
 */
package com.sun.pdasync.ListResourceBundle;

public class SystemPropsUIMessages_sv extends java.util.ListResourceBundle {

    public Object[][] getContents() { return contents; }

    static final Object[][] contents = {
	{ "Configure System Conduit",
	  "Konfigurera systemkanalen"},
	{ "Activate System Conduit",
	  "Aktivera systemkanalen"},
	{ "Changes:", "\u00c4ndringar:"},
	{ "PDA overwrites desktop", "PDA skriver \u00f6ver skrivbord"},
	{ "Desktop overwrites PDA", "Skrivbord skriver \u00f6ver PDA"}
    };
}
