package com.sun.pdasync.PDASync;

import com.sun.dt.Xsession;
import com.sun.pdasync.HotSync.HotSync;
import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUI.PDASyncDlgUI;

import java.applet.Applet;
import java.io.Serializable;

import palm.conduit.Log;

/**
 * This is the main class that initiates the rest of the application.
 * It creates all the necessary class instances and initiates the
 * State Machine that undertakes the Sync protocol.
 */

public final class PDASync extends Applet implements Serializable
{
    /**
     * Instance of the main GUI instantiator.
     */
    public PDASyncDlgUI uiDlg;

    /**
     * The Synchronization class that makes the overall protocol possible.
     * It registers the various callback objects that get called by the
     * conduits during the Sync process.
     */
    public HotSync hsync;

    /**
     * This is the object that logs all relevant updates to the viewer.
     */
    public Logger logger;

    /**
     * This must be set before a PDASync is constructed, because the constructor reads it once.
     */
    public static boolean cmdLine = false;

    /**
     * Constructor for the PDASync class. This is responsible for
     * instantiating the overall data model of the application.
     */
    public PDASync(int dbg)
    {
	// Create instance of Logger class
	logger = new Logger(dbg);

	// Logger's command-line flag is set only here. A later change to cmdLine is not copied.
	if (cmdLine == true)
	{
	    Logger.setDebugCmdLine(true);
	}

	// Hook our logger into the library so that the C library can
	// log its debug statements.
	Log.sunwHookTheLogger(logger);

	//
	// Create an instance of the main GUI dialog window.
	//
	uiDlg = new PDASyncDlgUI(logger, dbg);

	//
	// Make the object a listener to the Logger class
	//
	logger.addViewNotifierListener(uiDlg);

	//
	// Create an instance to the Synchronization engine.
	//
	hsync = new HotSync(uiDlg, logger);

	//
	// Start the Synchronization thread...
	//
	hsync.start();

	//
	// Give the GUI dialog a handle to the main synchronization class
	// so that the actions on the GUI dialog can be handled by it.
	//
	uiDlg.listenToViewerRequests(hsync);

 	//
	// Give the log properties a handle to the synchronization class
	// so that the log properties can alert the syncronization class
	// of changes in properties settings through the GUI menus.
	//
	uiDlg.listenToPropertyUpdates(hsync);
    }

    /**
     * Method to display the GUI dialog window.
     */
    public void showUI()
    {
	uiDlg.showUI();
    }

    public void wmCommand(String cmd_str)
    {
	Xsession.WMcommand(uiDlg.getPDASyncDlgUIFrame(), cmd_str);
    }

    /**
     * Applet initialization method.
     */
    public void init()
    {
	// Debug level 0 turns debug logging off in the applet.
	PDASync appletFrame = new PDASync(0);
	appletFrame.showUI();
    }
    
    /**
     * The main method that gets called when the application starts.
     */
    public static void main(String[] args)
    {
	int dbg = 0;
	boolean do_connect = false;
	String cmd_str = new String("/usr/dt/bin/sdtpdasync");

	int i;

	for (i = 0; i < args.length; i++)
	{
	    // A bare -debug means level 1. An optional number may follow, for example "-debug 3".
	    if (args[i].equals("-debug"))
	    {
		cmdLine = true;
		dbg = 1;
		try
		{
		    if (i+1 < args.length)
		    {
			// A following argument that starts with "-" is left for the next pass as a flag.
			if (args[i+1] != null && !args[i+1].startsWith("-"))
			{
			    try
			    {
				dbg = (new Integer(args[i+1])).intValue();
			    }
			    catch ( NumberFormatException nfe )
			    {
				// A value that is not a number, such as "-debug high", ends the program.
				System.out.println(
				    "Debug Level should be between 1-5");
				System.exit(1);
			    }
			}
		    }
		}

		finally
		{
		    // Clamps the level to 1..5: "-debug 9" gives 5 and "-debug 0" gives 1.
		    if(dbg > 5)
		    {
			dbg = 5;
		    }
		    else if (dbg < 1)
		    {
			dbg = 1;
		    }
		}
	    }
	    else if (args[i].equals("-connect"))
	    {
		do_connect = true;
	    }
	    else if (args[i].equals("-res_cmd"))
	    {
		// The value is not skipped, so on the next pass it is also compared against the flags.
		cmd_str = args[i+1];
	    }
	}

	PDASync pdasync = new PDASync(dbg);

	// HotSync has already been started in the constructor before this is set.
	pdasync.hsync.setStartEndSync(do_connect);

	pdasync.showUI();

	pdasync.wmCommand(cmd_str);
    }
}
