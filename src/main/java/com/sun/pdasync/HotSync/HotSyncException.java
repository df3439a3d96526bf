/*
 * Carries a HotSync error code, a visibility level saying where it should be reported, and an
 * optional wrapped SyncException. The code doubles as an index into messageNames. That English
 * text is returned as is, or used as the key into the supplied resource bundle.
 */
package com.sun.pdasync.HotSync;

import java.util.ResourceBundle;

import palm.conduit.SyncException;

/**
 * HotSync Exception.
 *
 */

public final class HotSyncException extends Exception
{
    public int errorCode;
    public int visibility;
    ResourceBundle res; // used for localization
    public SyncException syncExc;

    /**
     * Visibility levels are stored as given; nothing in this class acts on them.
     */
    public static final int NOT_VISIBLE     = 0;
    public static final int LOG_VISIBLE     = 1;
    public static final int VIEWER_VISIBLE  = 2;
    public static final int DEBUG_VISIBLE   = 3;
    public static final int LOG_DEBUG_VISIBLE = 4;
    public static final int LOG_VIEWER_VISIBLE = 5;

    /**
     * Codes 0..6 line up with the messageNames entries, so any new code needs a message at the
     * same index.
     */
    public static final int NO_ERROR                =  0;
    public static final int COULDNOT_INIT_SYNCMGR   =  1;
    public static final int COULDNOT_VERSION_SYNCMGR=  2;
    public static final int SYNCMGR_VERSION_RANGE   =  3;
    public static final int NO_SUCH_PORT            =  4;
    public static final int PORT_IN_USE             =  5;
    public static final int CONNECTION_ERROR        =  6;

    public HotSyncException(int error, int visibility, String msg, ResourceBundle bundle)
    {
        super(msg);
        res = bundle;
        errorCode = error;
        this.visibility = visibility;
        // The wrapped SyncException starts out null; callers assign the public field.
        syncExc = null;
    }

    public HotSyncException()
    {
        // Code 0 maps to the empty message.
        this(NO_ERROR, NOT_VISIBLE, null, null);
    }

    public static final String[] messageNames =
    {
        "",
        "Could not initialize synchronization manager.",
        "Could not determine SyncManager version.",
        "Desired SyncManager Version out of range.",
        "no such port",
        "Port currently owned by another application.",
        "Could not establish connection."
    };

    public String getLocalizedMessage()
    {
        // errorCode must lie within messageNames, because it is used directly as an array index.
        if (res==null)
            return messageNames[errorCode];
        return res.getString(messageNames[errorCode]);
    }
}
