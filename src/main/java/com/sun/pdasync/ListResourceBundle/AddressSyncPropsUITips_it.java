/*
 * Italian tooltip text for the address conduit's overwrite and sync-direction controls, keyed by
 * the English tip and served through ListResourceBundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class AddressSyncPropsUITips_it extends ListResourceBundle {
    
    /**
     * Returns the strings associated with the UI tip names
     */
    public Object[][] getContents() {
	return contents;
    }
    
    /**
     * These rows repeat keys and values from AddressSyncPropsUIMessages_it, but the two tables are
     * separate, so a wording change must be made in both.
     */
    static final Object[][] contents = {
					{"Overwrite cards with same names", "Sovrascrivi schede con lo stesso nome"},
					{"Confirm before overwriting cards", "Chiedi conferma prima di sovrascrivere le schede"},
					
					{"Synchronize the files", "Sincronizzazione file"},
					{"Desktop overwrites PDA", "Dal desktop al PDA"},
					{"PDA overwrites desktop", "Dal PDA al desktop"},
    };
    
}
