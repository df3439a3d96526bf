/*
 * Static helpers for the mail conduit: prefixed log entries, level-5 debug output, and a packed
 * sync/filter code.
 */
package com.sun.pdasync.Conduits.MailSync;

import com.sun.pdasync.Logger.Logger;

import palm.conduit.Log;

/**
 * Utility methods for the MailSync conduit.
 */
public class MailSyncUtils {

    public static void doLog(String logMsg) {
        Log.AddEntry("MailSync Conduit: "+
                     logMsg, 0, false);
    }

    public static void doDebug(String debugMsg) {
        Logger.doDebugLogging(debugMsg, 5, true);
    }

    /**
     * Packs two values as syncType*10+filterType, e.g. 2 and 3 give 23; decoding works only while
     * filterType stays within 0-9.
     */
    public static int mixSyncFilterType(int syncType, int filterType) {
        return (syncType*10+filterType);
    }
}
