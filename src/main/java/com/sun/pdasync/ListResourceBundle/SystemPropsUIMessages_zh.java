/*
 * Holds system-conduit dialog strings as a ListResourceBundle: getContents hands this static table
 * to ResourceBundle, which maps each English key to the string beside it.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SystemPropsUIMessages_zh extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * A key must match the caller's text exactly, including the colon in "Changes:".
     */
    static final Object[][] contents = {
        // Title of the dialog
        {"Configure System Conduit", "\u914d\u7f6e\u7cfb\u7edf\u7ba1\u9053"},

        // Text when deactivated
        {"Activate System Conduit", "\u6fc0\u6d3b\u7cfb\u7edf\u7ba1\u9053"},

        // Text of the changes label
        {"Changes:", "\u66f4\u6539:"},
        {"PDA overwrites desktop", "PDA \u8986\u5199\u684c\u9762"},
        {"Desktop overwrites PDA", "\u684c\u9762\u8986\u5199 PDA"},
    };
}
