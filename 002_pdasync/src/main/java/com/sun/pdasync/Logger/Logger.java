/*
 * Passes log, debug, progress and dialog-control messages to registered listeners as
 * ViewNotifierEvents. Each notifyListeners overload builds an event with a fixed note type and
 * hands it to fireEvent, which calls every listener in the order it was added. The static
 * doLogging, doDebugLogging and progress helpers go through the instance held in the static logger
 * field, and do nothing until a Logger has been constructed. The debug level is static, so it is
 * shared by every instance and is changed by each constructor call and by setDebugLevel.
 */
package com.sun.pdasync.Logger;

import com.sun.pdasync.SyncUtils.ViewNotifierEvent;
import com.sun.pdasync.SyncUtils.ViewNotifierListener;

import java.util.Vector;

/**
   The logger class.
*/

public final class Logger {

    protected Vector viewNotifierListeners;

    /**
     * A value of 0 turns debug logging off entirely, whatever level a message asks for.
     */
    private static int debugLevel = 0;

    private static boolean dbgCmdLine = false;

    public static Logger logger;
    
    /**
       Constructor.
    */

    public Logger(int debug) {
		debugLevel = debug;
		viewNotifierListeners = new Vector();
		// Each new Logger replaces the static instance, so the static helpers always report
		// through the most recently constructed one.
		logger = this;
	    }

    public void addViewNotifierListener(ViewNotifierListener l) {
		viewNotifierListeners.addElement(l);
	    }

    public void removeViewNotifierListener(ViewNotifierListener l) {
		viewNotifierListeners.removeElement(l);
	    }

    public void notifyListeners(int noteType, String msg, int error) {
		ViewNotifierEvent vne = new ViewNotifierEvent(this, noteType, msg, error);
		fireEvent(vne);
	    }

    public void notifyListeners(int tick) {
		ViewNotifierEvent vne = new ViewNotifierEvent(this, 
							      9,
							      new Integer(tick), 0);
		fireEvent(vne);
	    }

    public void notifyListeners(String info) {
        ViewNotifierEvent vne = new ViewNotifierEvent(this,
                  14,
                  info, 0);
        fireEvent(vne);
	    }

    public void notifyListeners(String info, boolean getPassword) {
        ViewNotifierEvent vne;
        if (getPassword == true) {
            vne = new ViewNotifierEvent(this,
                13,
                info, 0);
        } else {
            vne = new ViewNotifierEvent(this,
                12, 
                info, 0);
        }
        fireEvent(vne);
	    }

    public void notifyListeners(Vector state, int error) {
		ViewNotifierEvent vne = new ViewNotifierEvent(this, 
							      11,
							      state, error);
		fireEvent(vne);
	    }

    public void notifyListeners(boolean doit){
		ViewNotifierEvent vne = new ViewNotifierEvent(this,
							      15,
							      null, 0);
	
		fireEvent(vne);
	    }

    public void fireEvent(ViewNotifierEvent e) {

	// Looping over a copy lets a listener add or remove listeners inside updateViewer without
	// changing the set being notified in this pass.
	Vector list = (Vector) viewNotifierListeners.clone();
	for (int i = 0; i < list.size(); i++) {
            ViewNotifierListener listener = (ViewNotifierListener) list.elementAt(i);
            listener.updateViewer(e);
	}
    }

    public static void doLogging(String msg) {
		doLogging(msg, true);
	}

    public static void doLogging(String msg, int err) {
		doLogging(msg, true, err);
	}

    public static void doLogging(String msg, boolean newLine) {
		doLogging(msg, newLine, 0);
	}

    public static void doLogging(String msg, boolean newLine, int err) {
		if (logger != null) {
			if (newLine) {
			    msg = msg + "\n";
			}
			// Ordinary log lines use note type -1, the same type as debug lines, so listeners
			// cannot tell the two apart by type.
			logger.notifyListeners(-1, msg, err);
		}
	    }

    public static void doDebugLogging(String msg, int level) {
		doDebugLogging(msg, level, true);
	    }

    public static void doDebugLogging(String msg, int level, boolean newLine) {
		if (debugLevel == 0) {
			return;
		}
	        
		// A message passes when its level is at least the current level: with debugLevel 3, a
		// level-5 message is sent and a level-2 message is dropped.
		if ((logger != null) && (level >= debugLevel)) {
		    if (newLine) {
			msg = msg + "\n";
		    }
		    logger.notifyListeners(-1, msg, 0);
		}
	    }

    public static void doProgressMsg(String msg, int error) {
		if (logger != null) {
		    logger.notifyListeners(7, msg, error);
		}
	    }

    public static void doProgressUpdate(String msg, int error) {
		if (logger != null) {
		    logger.notifyListeners(8, msg, error);
		}
	    }
    
    public static void setDebugLevel(int dbgLevel) {
	debugLevel = dbgLevel;
    }

    public static int getDebugLevel() {
	return debugLevel;
    }

   public static void setDebugCmdLine(boolean dbgLevel) {
	dbgCmdLine = dbgLevel;
    }

    public static boolean getDebugCmdLineLevel() {
	return dbgCmdLine;
    }
}
