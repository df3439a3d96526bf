/*
 * Supplies the Swedish texts for the address synchronization conduit as a list resource bundle, so
 * that ResourceBundle resolves a lookup under a Swedish locale to this class through its _sv
 * suffix. Each row pairs the English message, used as the key, with its Swedish rendering. The
 * rows are grouped into general labels, log and error messages, and address category names.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 *
 * The AddressSyncConduitMessages.class is a wrapper class which
 * extends the <code>ListResourceBundle</code> class to store locale
 * specific resources.
 *
 */
public class AddressSyncConduitMessages_sv extends ListResourceBundle {

    /**
     * ListResourceBundle calls this when it first builds its lookup table; it returns the shared
     * static array itself, not a copy.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row is {key, value}, and the key must match the caller's string exactly, including any
     * trailing colon and space, so "Address" and "AddressSync Conduit: " are separate entries;
     * "QuickList" maps to itself, so the lookup returns the same text. If a key is absent here and
     * in any parent bundle, getString throws MissingResourceException.
     */
    static final Object[][] contents = {

        // General messages
        {"Configure Address Synchronization Conduit", "Konfigurera Adressynkroniseringskanal"},
        {"Address", "Adress"},
        {"AddressSync Conduit: ", "AddressSync-kanal: " },
        {"AddressSync file path is: ", "Sökväg för AddressSync-filer: " },

        //Error messages
        {"Num records read from local database (backup file): ", "Antal poster som lästes från den lokala databasen (säkerhetskopia): "},
        {"Num categories read from local database (backup file): ", "Antal kategorier som lästes från den lokala databasen (säkerhetskopia): "},
        {"extracted handheld records from HH", "Extraherade handdatorposter från HH"},
        {"copied handheld records to desktop", "kopierade handdatorposter till skrivbordet"},
        {"copied desktop records to handheld", "kopierade skrivbordsposter till handdatorn"},
        {"performing fast synchronization", "utför snabbsynkronisering"},
        {"performing slow synchronization", "utför långsam synkronisering"},
        {"do nothing", "gör inget"},
        {"Corrupted local database is removed.", "Skadad lokal databas tas bort."},
        {"Invalid VCard, size exeeds 8k maximum: ", "Ogiltigt VCard. Storleken överskrider maximivärdet 8 k: "},
        {"Invalid VCard, note size exeeds 4k maximum: ", "Ogiltigt VCard. Storleken överskrider maximivärdet 4 k: "},
        {"Invalid VCard: ", "Ogiltigt VCard: "},
        {"Handheld is out of memory: error writing record", "Handdatorn har slut på minnet: fel vid skrivning av post"},
        {" - some desktop records have not been copied to handheld.", " - vissa skrivbordsposter har inte kopierats till handdatorn."},

        //Address Categories
        {"Business", "Affärsmässig"},
        {"Personal", "Personlig"},
        {"QuickList", "QuickList"},
        {"Unfiled", "Icke sparad"},
    };
}
