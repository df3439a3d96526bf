/*
 * Translates common button and dialog labels into Swedish as a ListResourceBundle for the sv
 * locale.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/*
 * Resource file for common UI strings.
 *
 */
public class CommonUIMessages_sv extends ListResourceBundle {

    public Object[][] getContents() { return contents; }

    /**
     * Padded keys such as "  Print  " and "   OK   " are entries separate from "Print". Their
     * values keep the same padding, so padded labels stay padded after translation.
     */
    static final Object[][] contents = {
        { "Close",          "Stäng" },
        { "Help",           "Hjälp" },
        { "Properties",     "Egenskaper" },
        { "Save",           "Spara" },
        { "Print",          "Skriv ut" },
        { "  Print  ",      "  Skriv ut  " },
        { "Portrait",       "Porträtt" },
        { "Landscape",      "Landskap" },
        { "Cancel",         "Avbryt" },
        { "Continue",       "Fortsätt" },
        { "   OK   ",       "   OK   " },
        { "Directory...",   "Katalog..." },
        { "Choose",         "Välj" },
        { "Choose Directory",   "Välj katalog" }
    };
}
