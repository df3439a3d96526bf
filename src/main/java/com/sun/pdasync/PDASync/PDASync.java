/*
 * Connects the logger, the dialog UI and the HotSync engine, and can run either as an applet or as
 * a command-line application. The constructor creates the Logger, hooks it into the conduit Log,
 * and registers the dialog as a listener. It then starts HotSync and finally lets the dialog
 * forward viewer requests and property updates to it. main parses the options, builds the object,
 * passes the connect flag to HotSync, and then shows the UI.
 */
package com.sun.pdasync.PDASync;

import com.sun.dt.Xsession;
import com.sun.pdasync.HotSync.HotSync;
import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUI.PDASyncDlgUI;

import java.applet.Applet;
import java.io.Serializable;

import palm.conduit.Log;

/**
   Syncs a PDA device with a HotSync server
*/

public final class PDASync extends Applet implements Serializable {

    public PDASyncDlgUI uiDlg;
    public HotSync hsync;
    public Logger logger;
    public static boolean cmdLine = false;
   
    public PDASync(int debugLevel) {
	logger = new Logger(debugLevel);
	// cmdLine is static and must already be set here; main sets it while parsing -debug, before it
	// constructs the object.
	if (cmdLine) {
		Logger.setDebugCmdLine(true);
	}
	Log.sunwHookTheLogger(logger);

	uiDlg = new PDASyncDlgUI(logger, debugLevel);
	logger.addViewNotifierListener(uiDlg);

	hsync = new HotSync(uiDlg, logger);
	hsync.start();

	uiDlg.listenToViewerRequests(hsync);
	uiDlg.listenToPropertyUpdates(hsync);
    }

    public PDASync() {
	this(0);
    }

    public void showUI() {
	uiDlg.showUI();
    }

    public void wmCommand(String cmd_str){
	Xsession.WMcommand(uiDlg.getPDASyncDlgUIFrame(), cmd_str);
    }

    // Allow PDASync to be run as an Applet.
    public void init() {
	showUI();
    }

    // Allow PDASync to be run as an Application.
    public static void main(String[] args) {
 	int debug = 0;
	boolean connect = false;
	String cmd_str = new String("/usr/dt/bin/sdtpdasync");
	for(int i=0;i<args.length;i++){
	    if(args[i].equals("-debug")){
		cmdLine = true;
		debug = 1;

		// An optional numeric level may follow -debug and is clamped to the range 1 to 5: "-debug
		// 9" gives 5, "-debug 0" gives 1, and a bare "-debug" keeps 1.
		if ((i+1 < args.length)  && (args[i+1] != null) && !args[i+1].startsWith("-")){
		    try {
			debug = new Integer(args[i+1]).intValue();
		    } catch (NumberFormatException nfe) {
			System.out.println("Debug Level should be between 1-5");
			System.exit(1);
		    } finally {
			if(debug > 5){
			    debug = 5;
			}
			else if (debug < 1){
			    debug = 1;
			}
		    }
		}
	    }
	    else if(args[i].equals("-connect")){
		connect = true;
	    }
	    else if(args[i].equals("-res_cmd")){
		if (i+1 < args.length) {
		    // The value after -res_cmd replaces the default command that is later passed to the
		    // window manager for the dialog frame.
		    cmd_str = args[i+1];
		}
	    }
	}

	PDASync pdasync = new PDASync(debug);
	pdasync.hsync.setStartEndSync(connect);
	
	pdasync.showUI();
	
	pdasync.wmCommand(cmd_str);
    }
}
