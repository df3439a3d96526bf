package com.sun.pdasync.Logger;

import com.sun.pdasync.SyncUtils.ViewNotifierEvent;
import com.sun.pdasync.SyncUtils.ViewNotifierListener;

import java.util.Vector;

/**
 * Allows flexibility in how logging data is handled.
 * 
 *
*/

public final class Logger {

    protected Vector viewNotifierListeners;
    /**
     * Static, so it is shared by every Logger instance and by the static logging methods.
     */
    static private int debugLevel = 0;
    static private boolean dbgCmdLine = false;
    /**
     * Holds the most recently constructed Logger. The static logging methods route only through it
     * and drop messages while it is null.
     */
    public static Logger logger = null; 

    public Logger(int dbgLevel) {
        
        // Each new Logger overwrites the shared level, so the last one constructed sets it.
        debugLevel = dbgLevel;
        viewNotifierListeners = new Vector();
        logger = this;
    }
    
    /** 
     * Add a listener for the syncing item 
     * 
     * @param l A ViewNotifierListener object
     */
    public void addViewNotifierListener(ViewNotifierListener l) {
        // Duplicates are not rejected. A listener added twice is notified twice, and removeElement
        // drops only one occurrence.
        viewNotifierListeners.addElement(l);
        
    }
    
    /**
     * Handles logging data sent for debug tracing.  The newline character is 
     * automatically appended.
     * @param logData    String to be sent to the log
     * @param dbgLevel   the debugging level
     */
    public static void doDebugLogging(String logData, int dbgLevel) {
        
        doDebugLogging(logData, dbgLevel, true);
    }
    
    /**
     * Handles logging data sent for debug tracing.  
     * @param logData    String to be sent to the log
     * @param dbgLevel   the debugging level
     * @param addNL      Boolean to add newline
     */
    public static void doDebugLogging(String logData, int dbgLevel, boolean addNL) {
        
        // Bail if debug logging is switched off
        if (debugLevel == 0) return;
        
        // With debugLevel 0 or no logger, the message is discarded without notice.
        if (logger != null) {
            // A message passes when its level is at or above the configured level. For example,
            // with debugLevel 2, level 3 is sent and level 1 is dropped.
            if (dbgLevel >= debugLevel) {
                if (addNL) logData += "\n";
                logger.notifyListeners(-1, logData, 0);
            }
        }
    }
    
    /**
     * Log normal communication data, defaults to a new line
     * @param logData   The text to be displayed
     */
    public static void doLogging(String logData) {
        
        doLogging(logData, true);
    }
    
    /**
     * Log data and add error number associated with logging event
     * @param logData       The text to be displayed
     * @param errMsgNumber  The error number associated with logging event
     */
    public static void doLogging(String logData, int errMsgNumber) {
        
        doLogging(logData, true, errMsgNumber);
    }
    
    /**
     * Log data and add new line
     * @param logData   The text to be displayed
     * @param addNL     Boolean specifying whether trailing new line is added
     */
    public static void doLogging(String logData, boolean addNL) {
        
         doLogging(logData, addNL, 0);
    }
    
    /**
     * Log data and add new line and error number associated with logging event
     * @param logData       The text to be displayed
     * @param addNL         Boolean specifying whether trailing new line is added
     * @param errMsgNumber  The error number associated with logging event 
     */
    public static void doLogging(String logData, boolean addNL, int errMsgNumber) {
        
        // Unlike debug output, this is not gated by debugLevel. It only needs a constructed
        // Logger.
        if (logger != null) {
            if (addNL) logData += "\n";
            logger.notifyListeners(-1, logData, errMsgNumber);
        }
    }   
    
    
    /** 
     * Broadcast a progress message, this is indeterminate length
     * @param logData       The text to be displayed
     * @param errMsgNumber  The error number associated with logging event 
     */
    public static void doProgressMsg(String logData, int errMsgNumber) {
        if (logger != null) {
            logger.notifyListeners(7, logData, errMsgNumber);
        }
    }  
    
    /** 
     * Broadcast a progress update
     * @param logData       The text to be displayed
     * @param errMsgNumber  The error number associated with logging event 
     */
    public static void doProgressUpdate(String logData, int errMsgNumber) {
        if (logger != null) {
            logger.notifyListeners(8, logData, errMsgNumber);
        }
    }   
    
    /** 
     * Signal all view listeners that logging information is available
     * 
     * @param e A ViewNotifierEvent object
     */
    public void fireEvent (ViewNotifierEvent e) {
        
        // Iterates a snapshot, so a listener that adds or removes listeners inside updateViewer
        // cannot shift indices and cause skipped or repeated calls.
        Vector list = (Vector)viewNotifierListeners.clone();
        for (int i = 0; i < list.size(); i++) {
            ViewNotifierListener listener = (ViewNotifierListener)list.elementAt(i);
            listener.updateViewer(e);
        }
    }  
    
    /** 
     * Return the command line debugging flag
     * 
     * @return  The command line debugging flag
     */
    public static boolean getDebugCmdLineLevel() {
        
        return dbgCmdLine;
    }  
    
    /** 
     * Return the static level of debugging
     * 
     * @return  The log level
     */
    public static int getDebugLevel() {
        
        return debugLevel;
    }
    
    /** 
     * Pulse to indicate indeterminate activity
     * 
     * @param ignore    By convention this indicates a rotating barberPole
     */
    public void notifyListeners (int ignore) {
        
        // The int is sent boxed as the event payload.
        ViewNotifierEvent vne = new ViewNotifierEvent(this, 9, new Integer(ignore), 0);
        fireEvent (vne);
    }

    /** 
     * Broadcast Log Data 
     * 
     */
    public void notifyListeners(int errorId, String logData, int errMsgNumber) {
        
        ViewNotifierEvent vne = new ViewNotifierEvent(this, errorId, logData, errMsgNumber);
        fireEvent (vne);
    }

    /** 
     * Broadcast Log Data 
     * 
     * @param logString String of characters to be logged
     */
    public void notifyListeners(String logString) {
        
        ViewNotifierEvent vne = new ViewNotifierEvent(this, 14, logString, 0);
        fireEvent (vne);
    }
    
    /** 
     * Request a password dialog or a simple password prompt.
     * 
     * @param description String used to display the requestor
     * @param getPassword Boolean used to display the requestor
     */
    public void notifyListeners(String description, boolean getPassword) {
        // The flag only selects the event id: 13 when true, 12 when false.
        ViewNotifierEvent vne;
        if (getPassword)
            vne = new ViewNotifierEvent(this, 13, description, 0);
        else 
            vne = new ViewNotifierEvent(this, 12, description, 0);
        fireEvent(vne);
    }
            
    /** 
     * Broadcast a state update.
     * 
     * @param state     The state data
     * @param updateNum The update number
     */

    public void notifyListeners(Vector state, int updateNum) {
        
        ViewNotifierEvent vne = new ViewNotifierEvent(this, 11, state, updateNum);
        fireEvent(vne);
    }
    
    public void notifyListeners(boolean doit) {
        
        // The argument is ignored. The event carries a null payload, so listeners must accept null
        // here.
        ViewNotifierEvent vne = new ViewNotifierEvent(this, 15, null, 0);
        fireEvent(vne);
    }

    /** 
     * Remove a listener for the syncing item 
     * 
     * @param l A ViewNotifierListener object
     */
    public void removeViewNotifierListener(ViewNotifierListener l) {
        viewNotifierListeners.removeElement(l);
    }
    
    /**
     * Only stored for getDebugCmdLineLevel. It does not change debugLevel or gate any logging
     * here.
     */
    public static void setDebugCmdLine( boolean dbgLevel) {
        dbgCmdLine = dbgLevel;
    }
    
    public static void setDebugLevel(int dbgLevel) {
        // Setting 0 turns all debug logging off.
        debugLevel = dbgLevel;
    }

    
}
