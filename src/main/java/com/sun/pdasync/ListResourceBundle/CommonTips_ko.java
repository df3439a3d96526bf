/*
 * Supplies shared tooltip strings for help, dismiss and apply actions as a ListResourceBundle;
 * each key includes its final period, and a lookup must match it.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CommonTips_ko extends ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    static final Object[][] contents = {
        { "Display help.",
          "\uB3C4\uC6C0\uB9D0 \uD45C\uC2DC." },
        { "Dismiss dialog.",
          "\uB300\uD654\uC0C1\uC790 \uB2EB\uAE30." },
        { "Apply changes.",
          "\uBCC0\uACBD\uC0AC\uD56D \uC801\uC6A9." },
    };
}
