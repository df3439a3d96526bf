/*
 * Maps English tooltip text for the help, dismiss and apply controls to Swedish as a
 * ListResourceBundle for the sv locale.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Resource file for common tip strings.
 *
 */
public class CommonTips_sv extends ListResourceBundle {
    public Object[][] getContents() { return contents; }

    static final Object[][] contents = {
        { "Display help.", "Visa hjälp." },
        { "Dismiss dialog.", "Stäng dialogrutan." },
        { "Apply changes.", "Utför ändringarna." }
    };
}
