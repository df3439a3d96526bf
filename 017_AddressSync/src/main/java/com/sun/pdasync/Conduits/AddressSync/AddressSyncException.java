/*
 * Carries a numeric error code for the address conduit, with the exception message looked up in
 * messageNames at that code's index. The constants and the array entries match by position, so a
 * new code needs its message at the same index. A code outside 0 to 8 makes the constructor throw
 * ArrayIndexOutOfBoundsException.
 */
package com.sun.pdasync.Conduits.AddressSync;

import palm.conduit.SyncException;

public final class AddressSyncException extends Exception {
    public  int         errorCode;
    public  SyncException  syncExc;

    public static final int NO_ERROR = 0;
    public static final int CREATE_ADDRMGR_SCHEMA = 1;
    public static final int FIND_ADDRMGR_SCHEMA_NOT = 2;
    public static final int SYNC_NOTHING_TO_SYNC = 3;
    public static final int SYNC_SYSTEM_ONLY = 4;
    public static final int SYNC_OUT_OF_RANGE = 5;
    public static final int INVALID_VCARD = 6;
    public static final int VCARDFILE_SIZE = 7;
    public static final int NOTE_SIZE = 8;

    public static final String[] messageNames = {
        "",
        "Couldn't create User's address manager Schema",
        "Couldn't find User's address manager Schema",
        "Nothing to sync",
        "Sync System only",
        "Unknown sync type",
        "Invalid VCARD",
        "VCARD file size exceeds maximum",
        "NOTE in VCARD exceeds maximum"
    };

    public AddressSyncException() {
        this(NO_ERROR);
    }
    
    public AddressSyncException( int error ) {
        super( messageNames[error] );
        errorCode = error;
        // No handheld SyncException is attached by either constructor.
        syncExc = null;
    }
}
