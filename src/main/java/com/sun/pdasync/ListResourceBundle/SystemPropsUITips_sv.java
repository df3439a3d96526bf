/*
 * Swedish tips for the system conduit settings. The keys and values repeat labels from
 * SystemPropsUIMessages_sv but are looked up in this separate bundle.
 */
package com.sun.pdasync.ListResourceBundle;

public class SystemPropsUITips_sv extends java.util.ListResourceBundle {

    public Object[][] getContents() { return contents; }

    static final Object[][] contents = {
	{ "Activate System Conduit",
	  "Aktivera systemkanalen"},
	{ "PDA overwrites desktop", "PDA skriver \u00f6ver skrivbord" },
	{ "Desktop overwrites PDA", "Skrivbord skriver \u00f6ver PDA" }
    };
}
