/*
 * A ListResourceBundle that maps the address sync conduit's status messages, error prefixes and
 * category names to display text. In this bundle each value is the same English text as its key,
 * so a lookup gives back the key string.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * <code>AddressSyncConduitMessages</code> is a class that provides
 * ListResourceBundle for AddressSyncConduit.
 * 
 */
public class AddressSyncConduitMessages extends ListResourceBundle {
    /**
     * Returns contents of the resource bundle
     * 
     * @return Object[][]
     */
    public Object[][] getContents() {
	// Returns the static array itself; ListResourceBundle builds its lookup map from these rows.
	return contents;
    }

    /**
     * Each row is a {key, value} pair, and a null key or value fails when the bundle loads; with
     * duplicate keys the later row wins. Keys must match the caller's lookup text exactly,
     * including trailing ": " and spaces.
     */
    static final Object[][] contents = {

	{ "Configure Address Synchronization Conduit", //$NON-NLS-0$
			"Configure Address Synchronization Conduit",
	}, { "Address", //$NON-NLS-0$
			"Address",
	}, { "AddressSync Conduit: ", //$NON-NLS-0$
			"AddressSync Conduit: ",
	}, { "AddressSync file path is: ", //$NON-NLS-0$
			"AddressSync file path is: ",
    	}, { "Num records read from local database (backup file): ", //$NON-NLS-0$
			"Num records read from local database (backup file): ",
	}, { "Num categories read from local database (backup file): ", //$NON-NLS-0$
			"Num categories read from local database (backup file): ",
	}, { "extracted handheld records from HH", //$NON-NLS-0$
			"extracted handheld records from HH",
	}, { "copied handheld records to desktop", //$NON-NLS-0$
			"copied handheld records to desktop",
    	}, { "copied desktop records to handheld", //$NON-NLS-0$
			"copied desktop records to handheld",
	}, { "performing fast synchronization", //$NON-NLS-0$
			"performing fast synchronization",
	}, { "performing slow synchronization", //$NON-NLS-0$
			"performing slow synchronization",
	}, { "do nothing", //$NON-NLS-0$
			"do nothing",
    	}, { "Corrupted local database is removed.", //$NON-NLS-0$
			"Corrupted local database is removed.",
    	}, { "Invalid VCard, size exeeds 8k maximum: ", //$NON-NLS-0$
			"Invalid VCard, size exeeds 8k maximum: ",
    	}, { "Invalid VCard, note size exeeds 4k maximum: ", //$NON-NLS-0$
			"Invalid VCard, note size exeeds 4k maximum: ",
	}, { "Invalid VCard: ", //$NON-NLS-0$
			"Invalid VCard: ",
	}, { "Business", //$NON-NLS-0$
			"Business",
    	}, { "Personal", //$NON-NLS-0$
			"Personal",
    	}, { "QuickList", //$NON-NLS-0$
			"QuickList",
    	}, { "Unfiled", //$NON-NLS-0$
			"Unfiled",
	},
    };
}
