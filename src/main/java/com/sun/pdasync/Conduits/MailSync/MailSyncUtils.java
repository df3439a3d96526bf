package com.sun.pdasync.Conduits.MailSync;

import com.sun.pdasync.Logger.Logger;

import palm.conduit.Log;

public class MailSyncUtils {

    /**
     * Adds a log entry prefixed with the conduit name.
     * @param logMsg
     */
    public static void doLog(String logMsg){
    	StringBuffer logF = new StringBuffer();
    	logF.append("MailSync Conduit: ").append(logMsg);
    	Log.AddEntry(logF.toString(), 0, false);
    }
    
   /**
    * Sends a debug message to the debug logger at level 5.
    * @param debugMsg
    */
    public static void doDebug(String debugMsg){
    	Logger.doDebugLogging(debugMsg, 5, true);
    }

/**
 * Mix the two types (syncType and filterType) into one.
 * @param syncType the sync type
 * @param filterType the filter type
 * @return the mix 
 */
public static int mixSyncFilterType(int syncType, int filterType){
	// For syncType 2 and filterType 3 the result is 23. It stays unambiguous only while filterType
	// is 0..9: 1 and 10 give 20, the same as 2 and 0.
	return (syncType * 10) + filterType;
}	
}
