/*
 * Supplies the English text for the address sync conduit as a ListResourceBundle, where each pair
 * maps a lookup key to the string shown for it, and here every value equals its key. getContents
 * hands the static table to ListResourceBundle, which builds its key lookup from it. The entries
 * cover the configuration title, progress and error messages, and category names.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * English messages of the address sync conduit
 */
public class AddressSyncConduitMessages extends ListResourceBundle {

/**
 * Returns the static table itself, not a copy, so the lookup is built from this exact array.
 */
public Object[][] getContents() {
	return contents;
}

/**
 * Each row holds the key first and the text second; keys ending in ": " or starting with " - "
 * keep that spacing in their value too.
 */
static final Object[][] contents = {
    {"Configure Address Synchronization Conduit",
    "Configure Address Synchronization Conduit"},
    {"Address",
    "Address"},
    {"AddressSync Conduit: ",
    "AddressSync Conduit: "},
    {"AddressSync file path is: ",
    "AddressSync file path is: "},
    {"Num records read from local database (backup file): ",
    "Num records read from local database (backup file): "},
    {"Num categories read from local database (backup file): ",
    "Num categories read from local database (backup file): "},
    {"extracted handheld records from HH",
    "extracted handheld records from HH"},
    {"copied handheld records to desktop",
    "copied handheld records to desktop"},
    {"copied desktop records to handheld",
    "copied desktop records to handheld"},
    {"performing fast synchronization",
    "performing fast synchronization"},
    {"performing slow synchronization",
    "performing slow synchronization"},
    {"do nothing",
    "do nothing"},
    {"SYNC_HH_TO_PC: empty HH, do nothing",
    "SYNC_HH_TO_PC: empty HH, do nothing"},
    {"Corrupted local database is removed.",
    "Corrupted local database is removed."},
    {"Invalid VCard, size exeeds 8k maximum: ",
    "Invalid VCard, size exeeds 8k maximum: "},
    {"Invalid VCard, note size exeeds 4k maximum: ",
    "Invalid VCard, note size exeeds 4k maximum: "},
    {"Invalid VCard: ",
    "Invalid VCard: "},
    {"Handheld is out of memory: error writing record",
    "Handheld is out of memory: error writing record"},
    {" - some desktop records have not been copied to handheld.",
    " - some desktop records have not been copied to handheld."},
    {"Business",
    "Business"},
    {"Personal",
    "Personal"},
    {"QuickList",
    "QuickList"},
    {"Unfiled",
    "Unfiled"}
};
}
