/*
 * Supplies Swedish text for the address synchronization conduit's status messages and category
 * names as a ListResourceBundle, used when a ResourceBundle lookup for this base name resolves to
 * the sv locale. Each English key maps to its translation, and a key absent here is sought in the
 * parent bundle instead.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Resource file for AddressSyncConduit.
 *
 */
public class AddressSyncConduitMessages_sv extends ListResourceBundle {

    /**
     * Returns the shared static table itself, which ListResourceBundle reads to build its key
     * lookup.
     */
    public Object[][] getContents() { return contents; }

    /**
     * Keys must match the caller's English strings exactly, including trailing colons and spaces
     * as in "AddressSync Conduit: ".
     */
    static final Object[][] contents = {
        {"Configure Address Synchronization Conduit", "Konfigurera Adressynkroniseringskanal"},
        {"Address", "Adress" },
        {"AddressSync Conduit: ", "AddressSync-kanal: " },
        {"AddressSync file path is: ", "Sökväg för AddressSync-filer: " },
        {"Num records read from local database (backup file): ", "Antal poster som lästes från den lokala databasen (säkerhetskopia): " },
        {"Num categories read from local database (backup file): ", "Antal kategorier som lästes från den lokala databasen (säkerhetskopia): " },
        {"extracted handheld records from HH", "Extraherade handdatorposter från HH"},
        {"copied handheld records to desktop", "kopierade handdatorposter till skrivbordet"},
        {"copied desktop records to handheld", "kopierade skrivbordsposter till handdatorn"},
        {"performing fast synchronization", "utför snabbsynkronisering"},
        {"performing slow synchronization", "utför långsam synkronisering"},
        {"do nothing", "gör inget"},
        {"Corrupted local database is removed.", "Skadad lokal databas tas bort."},
        {"Business", "Affärsmässig"},
        {"Personal", "Personlig"},
        {"QuickList", "QuickList"},
        {"Unfiled", "Icke sparad"}
    };
}
