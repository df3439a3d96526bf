/*
 * An exception for sync-manager and connection failures. It carries an error code, a visibility
 * level and an optional SyncException, and getLocalizedMessage looks up its text by error code.
 */
package com.sun.pdasync.HotSync;

import java.util.ResourceBundle;

import palm.conduit.SyncException;

public final class HotSyncException extends Exception {

    public int errorCode;
    public int visibility;
    public SyncException syncExc;

    ResourceBundle res;

    /**
     * The error code must be one of the constants 0 to 6, because getLocalizedMessage uses it as
     * an index into messageNames.
     */
    public HotSyncException(int error, int vis, String msg, ResourceBundle _res) {
        super(msg);
        res = _res;
        this.errorCode = error;
        this.visibility = vis;
        syncExc = null;
    }

    /**
     * Builds a NO_ERROR, NOT_VISIBLE exception with a null message and no bundle.
     */
    public HotSyncException() {
        this(0, 0, null, null);
    }

    // Exception visibility types
    public final static int NOT_VISIBLE = 0;
    public final static int LOG_VISIBLE = 1;
    public final static int VIEWER_VISIBLE = 2;
    public final static int DEBUG_VISIBLE = 3;
    public final static int LOG_DEBUG_VISIBLE = 4;
    public final static int LOG_VIEWER_VISIBLE = 5;

    public final static int NO_ERROR = 0;
    public final static int COULDNOT_INIT_SYNCMGR = 1;
    public final static int COULDNOT_VERSION_SYNCMGR = 2;
    public final static int SYNCMGR_VERSION_RANGE = 3;
    public final static int NO_SUCH_PORT = 4;
    public final static int PORT_IN_USE = 5;
    public final static int CONNECTION_ERROR = 6;

    public static final String[] messageNames = {
        "",
        "Could not initialize synchronization manager.",
        "Could not determine SyncManager version.",
        "Desired SyncManager Version out of range.",
        "no such port",
        "Port currently owned by another application.",
        "Could not establish connection."
    };
    
    /**
     * Ignores the message passed to the constructor. The English text for errorCode is used as the
     * resource key, e.g. CONNECTION_ERROR (6) looks up "Could not establish connection."; without
     * a bundle that English text is returned as is.
     */
    public String getLocalizedMessage() {
        if (res == null)
            return messageNames[errorCode];
        return res.getString(messageNames[errorCode]);
    }
}
