package com.sun.pdasync.Logger;

import com.sun.pdasync.SyncUtils.ViewNotifierEvent;
import com.sun.pdasync.SyncUtils.ViewNotifierListener;

import java.util.Vector;

/**
 * This class is responsible for all PDASyncLogging.  It provides the
 * ability to log to a file, display on the PalmView screen, etc.
 */
public final class Logger {

    protected Vector viewNotifierListeners;

    private static int debugLevel;
    private static boolean dbgCmdLine;

    /** The current logger; the static logging methods do nothing while
     * this is null.
     */
    public static Logger logger = null;

    /**
     * Writes the static debug level and makes this instance the static logger, so the most
     * recently constructed Logger receives every static logging call.
     */
    public Logger(int debug) {
        this.debugLevel = debug;     
        this.viewNotifierListeners = new java.util.Vector();
	this.logger = this;
    }

    public void addViewNotifierListener(ViewNotifierListener vnlm) {
        this.viewNotifierListeners.addElement(vnlm);
    }

    public void removeViewNotifierListener(ViewNotifierListener vnlm) {
        this.viewNotifierListeners.removeElement(vnlm);
    }

    // provide an event type/message
    public void notifyListeners(int eventType, String message, int syncState) {
        ViewNotifierEvent vne = new ViewNotifierEvent(this, eventType,
						      message, syncState);
        fireEvent(vne);
    }

    // provide an "update" Number
    public void notifyListeners(int tick) {
        // The tick travels as an Integer in the message slot, with sync state 0.
        ViewNotifierEvent vne = new ViewNotifierEvent(this, 9,
						      new Integer(tick), 0);
        fireEvent(vne);
    }

    // provide an info String
    public void notifyListeners(String info) {
        ViewNotifierEvent vne = new ViewNotifierEvent(this, 14,
						      info, 0);
        fireEvent(vne);
    }

    // request a password (getPassword) or otherwise a PDA name
    public void notifyListeners(String info, boolean getPassword) {
        ViewNotifierEvent vne;
        if (getPassword) {
            vne = new ViewNotifierEvent(this, 13, info, 0);
	} else {
            vne = new ViewNotifierEvent(this, 12,
					info, 0);
	}
        fireEvent(vne);
    }

    // provide a Vector/state representing threads to be started.
    public void notifyListeners(Vector state, int syncState) {
        ViewNotifierEvent vne = new ViewNotifierEvent(this, 11,
						      state, syncState);
        fireEvent(vne);
    }

    // notify the view:  You are done...bye bye
    public void notifyListeners(boolean done) {
        ViewNotifierEvent vne = new ViewNotifierEvent(this, 15,
						      null, 0);
        fireEvent(vne);
    }

    /**
     * Notify all of the listeners that this event has occurred.
     */
    public void fireEvent(ViewNotifierEvent vne) {
	Vector v;

	/*
	 * Iterate over a copy of the list so that listeners may be
	 * added or removed during the update.
	 */
	v = (Vector) viewNotifierListeners.clone();

	// A listener that throws stops delivery of this event to the listeners after it.
	for (int i = 0; i < v.size(); i++) {
            ViewNotifierListener vnli;
            vnli = (ViewNotifierListener) v.elementAt(i);
            vnli.updateViewer(vne);
        }
    }

    ///
    /// The following set of methods are for internal Logging
    ///
    public static void doLogging(String message) {
       // Defaults to appending a newline and passing errNum 0.
       doLogging(message, true);
    }

    public static void doLogging(String message, int errNum) {
       doLogging(message, true, errNum);
    }

    public static void doLogging(String message, boolean newLine) {
       doLogging(message, newLine, 0);
    }
    
    public static void doLogging(String message, boolean newLine, int errNum) {
        // Messages are dropped silently until a Logger has been constructed; errNum goes out as
        // the event's sync state.
        if (logger != null) {
	    if (newLine) {
		message = message + "\n";
            }
            logger.notifyListeners(-1, message, errNum);
	}
    }

    public static void doDebugLogging(String message, int level) {
       doDebugLogging(message, level, true);
    }

    public static void doDebugLogging(String message, int level, boolean newLine) {
	// Level 0 turns debug output off. Otherwise a message passes when its level is at least
	// debugLevel: with debugLevel 3, levels 3 and 5 show and level 2 does not.
	if (debugLevel == 0) 
	    return;

	if (logger != null) {
	    if (level >= debugLevel) {
		if (newLine) {
		    message = message + "\n";
		}
		logger.notifyListeners(-1, message, 0);
	    }
	}
    }

    public static void doProgressMsg(String message, int errNum) {
	if (logger != null) {
	    // Unlike doLogging, no newline is appended to progress messages.
	    logger.notifyListeners(7, message, errNum);
	}
    }

    public static void doProgressUpdate(String message, int errNum) {
	if (logger != null) {
	    logger.notifyListeners(8, message, errNum);
	}
    }

    public static void setDebugLevel(int dbgLevel) {
	debugLevel = dbgLevel;
    }

    public static int getDebugLevel() {
	return(debugLevel);
    }

    public static void setDebugCmdLine(boolean dbgLevel) {
	dbgCmdLine = dbgLevel;
    }

    public static boolean getDebugCmdLineLevel() {
	return(dbgCmdLine);
    }
}
