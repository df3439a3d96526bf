/*
 * Italian status text for the address-synchronization conduit: log prefixes, record and category
 * counts, sync-mode phrases and category names. ListResourceBundle indexes the table from
 * getContents and answers lookups keyed by the English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class AddressSyncConduitMessages_it extends ListResourceBundle {
    
    /**
     * Returns the strings associated with the messages names
     */
    public Object[][] getContents() {
	return contents;
    }
    
    /**
     * Keys ending in ": " keep that colon and space, and lookups must include them. The category
     * values use underscores instead of spaces; for example, "QuickList" becomes "Lista_breve".
     */
    static final Object[][] contents = {{"Configure Address Synchronization Conduit", "Configura canale sincronizzazione indirizzi"},
					{"Address", "Indirizzo"},
					{"AddressSync Conduit: ", "Canale sincronizzazione indirizzi: "},
					{"AddressSync file path is: ", "Percorso file sincronizzazione indirizzi: "},
					{"Num records read from local database (backup file): ", "N. record letti dal database locale (file di backup): "},
					{"Num categories read from local database (backup file): ", "N. categorie lette dal database locale (file di backup): "},
					{"extracted handheld records from HH", "record PDA estratti"},
					{"copied handheld records to desktop", "record PDA copiati sul desktop"},
					{"copied desktop records to handheld", "record desktop copiati su PDA"},
					{"performing fast synchronization", "sincronizzazione veloce"},
					{"performing slow synchronization", "sincronizzazione lenta"},
					{"do nothing", "non fare nulla"},
					{"Corrupted local database is removed.", "Rimozione database locale danneggiato."},
					{"Business", "Lavoro"},
					{"Personal", "Personali"},
                    {"QuickList", "Lista_breve"},
					{"Unfiled", "Non_archiviati"}
    };
}
