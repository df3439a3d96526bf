/*
 * Holds the single Spanish tooltip for activating the memo synchronization conduit, keyed by its
 * English text.
 */
package com.sun.pdasync.ListResourceBundle;

public class MemoSyncPropsUITips_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    static final Object [][] contents = 
    {
    {"Activate Memo Synchronization Conduit",	
    "Activar conducto de sincronizaci\u00f3n de memor\u00e1ndums"}
    };
}
