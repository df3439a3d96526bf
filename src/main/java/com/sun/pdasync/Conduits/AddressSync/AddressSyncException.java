/*
 * Carries an address-sync error code and takes the exception's message from messageNames at that
 * code. The code constants index messageNames directly, so any new code needs an entry at the same
 * position.
 */
package com.sun.pdasync.Conduits.AddressSync;

import palm.conduit.SyncException;

/**
 * Error-conditions for synchronizing addresses.
 *
 */
public final class AddressSyncException extends Exception
{
    public int errorCode;
    /**
     * Both constructors leave this null.
     */
    public SyncException syncExc;

    public AddressSyncException(int error)
    {
        // A code outside 0 to 8 throws ArrayIndexOutOfBoundsException here; SYNC_OUT_OF_RANGE (5),
        // for example, gives the message "Unknown sync type".
        super(messageNames[error]);
        errorCode = error;
        syncExc = null;
    }

    public AddressSyncException()
    {
        // Code 0 gives an empty message.
        this(0);
    }

    public static final int NO_ERROR = 0;
    public static final int CREATE_ADDRMGR_SCHEMA = 1;
    public static final int FIND_ADDRMGR_SCHEMA_NOT = 2;
    public static final int SYNC_NOTHING_TO_SYNC = 3;
    public static final int SYNC_SYSTEM_ONLY = 4;
    public static final int SYNC_OUT_OF_RANGE = 5;
    public static final int INVALID_VCARD = 6;
    public static final int VCARDFILE_SIZE = 7;
    public static final int NOTE_SIZE = 8;

    public static final String[]  messageNames = {
        "",  //NO_ERROR
        "Couldn't create User's address manager Schema", // CREATE_ADDRMGR_SCHEMA
        "Couldn't find User's address manager Schema",  // FIND_ADDRMGR_SCHEMA_NOT
        "Nothing to sync", // SYNC_NOTHING_TO_SYNC
        "Sync System only", //SYNC_SYSTEM_ONLY
        "Unknown sync type", //SYNC_OUT_OF_RANGE
        "Invalid VCARD", //INVALID_VCARD
        "VCARD file size exceeds maximum", //VCARDFILE_SIZE
        "NOTE in VCARD exceeds maximum", //NOTE_SIZE
   };
}
