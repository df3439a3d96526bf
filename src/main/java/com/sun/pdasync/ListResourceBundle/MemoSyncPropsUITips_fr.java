/*
 * Supplies the single French tip for activating the memo synchronization conduit, which
 * ListResourceBundle reads through getContents for French-locale lookups.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncPropsUITips_fr extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    static final Object[][] contents = {
	{"Activate Memo Synchronization Conduit", 
         "Activation de la conduite de synchronisation des m\u00e9mos"}

    };
}
