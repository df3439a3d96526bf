package com.sun.pdasync.Logger;

import com.sun.pdasync.SyncUtils.ViewNotifierEvent;
import com.sun.pdasync.SyncUtils.ViewNotifierListener;

import java.util.Vector;

/**
 * This class acts as the Model in a MVC architecture.
 * The Logger class is used through-out the code base to
 * notify any listeners that an update/event has taken place.
 * The listeners are then responsible for translating the update
 * sent to them by the Logger.
 */
public final class Logger
{
    /**
     * The vector that stores all the possible listeners.
     */
    protected Vector viewNotifierListeners;

    /**
     * The level of display for the debug logger.
     */
    private static int debugLevel = 0;

    /**
     * Print up sequence and stack trace only if we're on command line
     * because otherwise the debug log is too big.
     */
    private static boolean dbgCmdLine = false;

    /**
     * The most recently constructed Logger, which every static logging method sends through.
     */
    public static Logger logger;

    /**
     * The Logger class constructor.
     *
     * @param debug The level of debugging desired. Values range
     * from 1 to 5. A value of 1 prints the most infoormation and
     * a value of 5 prints the least.
     */
    public Logger(int debug)
    {
	// debugLevel is static, so a new Logger changes the threshold for all static callers.
	debugLevel = debug;
	viewNotifierListeners = new Vector();
	// The static helpers do nothing until this assignment has run.
	logger = this;
    }

    /**
     * This method allows for ViewNotifierListeners to register
     * themselves with the Logger.
     *
     * @params l The ViewNotifierListener that is to be added.
     */
    public void addViewNotifierListener(ViewNotifierListener l)
    {
	viewNotifierListeners.addElement(l);
    }

    /**
     * This method allows for ViewNotifierListeners to unregister
     * themselves with the Logger.
     *
     * @params l The ViewNotifierListener that is to be removed.
     */
    public void removeViewNotifierListener(ViewNotifierListener l)
    {
	viewNotifierListeners.removeElement(l);
    }

    /**
     * This method allows for various updates to the view to be
     * sent to the registered listeners.
     *
     * @param notetype Type of update desired.
     * @param msg Update message string.
     */
    public void notifyListeners(int noteType,String msg, int error)
    {
	ViewNotifierEvent vne = new ViewNotifierEvent(this, noteType, msg,
						      error);
	// Every plain log line goes out as note type -1 through the overload below.
	fireEvent(vne);
    }

    /**
     * This method is used to update the view when some discreet
     * value has changed. the example that pls think of is a
     * progress bar which was starting at 0% completion and slowing
     * moving to 100% completion. At certain points in the code
     * the programmer might signal an update ot the view by using
     * this method and updating the progress incrementally.
     *
     * @param tick Value to update with.
     */
    public void notifyListeners(int tick)
    {
	// The tick travels as a boxed Integer in the event's message slot, not as a String.
	ViewNotifierEvent vne = new ViewNotifierEvent(this, 
					9,
					new Integer(tick), 0);
	fireEvent(vne);
    }

    public void notifyListeners(String info)
    {
	ViewNotifierEvent vne =  new ViewNotifierEvent(this,
			14, info, 0);
	fireEvent(vne);
    }

    public void notifyListeners(String info, boolean getPassword)
    {
	ViewNotifierEvent vne;
	// The flag chooses between note types 13 and 12, with the same info text.
	if(getPassword)
	{
	    vne =  new ViewNotifierEvent(this,
			13, info, 0);
	}
	else
	{
	    vne =  new ViewNotifierEvent(this,
			12, info, 0);
	}
	fireEvent(vne);
    }

    public void notifyListeners(Vector state, int error)
    {
	ViewNotifierEvent vne =  new ViewNotifierEvent(this,
			11, state, error);
	fireEvent(vne);
    }

    public void notifyListeners(boolean doit)
    {
	// doit does not affect the event. Type 15 always carries a null message.
	ViewNotifierEvent vne =  new ViewNotifierEvent(this,
			15, null, 0);
	fireEvent(vne);
    }

    /**
     * The actual method that sends the message/update to the
     * listeners.
     * 
     * @param e The corresponding ViewNotifierEvent event.
     */
    public void fireEvent(ViewNotifierEvent e)
    {
	// Dispatch runs over a snapshot, so a listener that adds or removes listeners while handling
	// an event does not change the current pass.
	Vector list = (Vector)viewNotifierListeners.clone();
	for(int i = 0; i < list.size(); i++)
	{
	    ViewNotifierListener listener = 
		(ViewNotifierListener)list.elementAt(i);
	    listener.updateViewer(e);
	}
    }

    /**
     * Log the specified string to the debug logger.
     *
     * @param mesg The message to be logged by the debug logger.
     */
    public static void doLogging(String mesg)
    {
	doLogging(mesg, true);
    }

    /**
     * Log the specified string to the debug logger.
     *
     * @param mesg The message to be logged by the debug logger.
     */
    public static void doLogging(String mesg, int error)
    {
	doLogging(mesg, true, error);
    }

    /**
     * Log the specified string to the debug logger and optionally
     * append a newline.
     *
     * @param mesg The message to be logged by the debug logger.
     * @param newLine boolean which defines whether or not to
     * append a newline after mesg.
     */
    public static void doLogging(String mesg, boolean newLine)
    {
	doLogging( mesg, newLine, 0);
    }

    /**
     * Does nothing when no Logger has been constructed. Otherwise the message is sent as note type
     * -1 with the given error code.
     */
    public static void doLogging(String mesg, boolean newLine, int error)
    {
	if (logger == null)
	{
	    return;
	}

	if (newLine)
	{
	    mesg = mesg + "\n";
	}
	logger.notifyListeners(-1, mesg, error);
    }

    /**
     * Log the specified string to the debug logger at a certain
     * debug level.
     * @param mesg The message to be logged by the debug logger.
     * @param level Debug level.
     */
    public static void doDebugLogging(String mesg, int level)
    {
	doDebugLogging(mesg, level, true);
    }

    /**
     * Log the specified string to the debug logger at a certain
     * debug level and optionally append a newline.
     * @param mesg The message to be logged by the debug logger.
     * @param level Debug level.
     * @param newLine boolean to determine whether or not mesg
     * should be followed by a newline.
     */
    public static void doDebugLogging(String mesg, int level, boolean newLine)
    {
	// A debug level of 0 turns debug logging off completely.
	if (debugLevel == 0)
	{
	    return;
	}
	if (logger == null)
	{
	    return;
	}

	// Higher levels are more important. With debugLevel 3, messages at levels 3, 4 and 5 are sent
	// and levels 1 and 2 are dropped.
	if ((level >= debugLevel) )
	{
	    if (newLine)
	    {
		mesg = mesg+"\n";
	    }

	    logger.notifyListeners(-1, mesg, 0);
	}
    }

    /**
     * Log the specified string to the progress logger at a certain
     * level.
     * @param mesg The message to be logged by the progress logger.
     * @param num Debug level.
     */
    public static void doProgressMsg(String msg, int num)
    {
	if (logger == null)
	{
	    return;
	}

	// num is passed in the error field of the event as note type 7.
	logger.notifyListeners(7, msg, num);
    }

    /**
     * Update the progress logger at a certain progress number.
     * @param str The message to be logged by the progress logger.
     * @param num Progress number.
     */
    public static void doProgressUpdate(String str, int num)
    {
	if (logger == null)
	{
	    return;
	}
		
	// Same as doProgressMsg, but as note type 8.
	logger.notifyListeners(8, str, num);
    }

    /**
     * Set the debug level.
     * @param dbgLevel The debug level to use for logging.
     */
    public static void setDebugLevel(int dbgLevel)
    {
	debugLevel = dbgLevel;
    }

    /**
     * Get the debug level.
     */
    public static int getDebugLevel()
    {
	return debugLevel;
    }
    public static void setDebugCmdLine(boolean dbgLevel)
    {
	dbgCmdLine = dbgLevel;
    }
    public static boolean getDebugCmdLineLevel()
    {
	return dbgCmdLine;
    }
}
