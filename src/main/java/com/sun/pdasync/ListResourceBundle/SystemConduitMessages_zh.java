/*
 * Supplies a fixed key-to-string table to Java's ResourceBundle lookup for the zh locale. Each key
 * is the English message text, so callers fetch a string by passing the literal English phrase.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Resource list of all the messages that the System Conduit will use
 */
public class SystemConduitMessages_zh extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys keep their leading and trailing spaces, so a lookup must match them exactly.
     */
    static final Object[][] contents = {
        { "Configure System Conduit", "\u914d\u7f6e\u7cfb\u7edf\u7ba1\u9053" },
        { "System",                   "\u7cfb\u7edf" },
        { "System Conduit (backup): ","\u7cfb\u7edf\u7ba1\u9053 (\u5907\u4efd): " },
        { " has been backed up.", " \u4e1a\u5df2\u5f97\u5230\u5907\u4efd\u3002" },
        { "Error in getting database from palm, skipping ", "\u4ece\u638c\u4e0a\u83b7\u53d6\u6570\u636e\u5e93\u65f6\u51fa\u9519\uff0c\u8df3\u8fc7 " },
    };


}
