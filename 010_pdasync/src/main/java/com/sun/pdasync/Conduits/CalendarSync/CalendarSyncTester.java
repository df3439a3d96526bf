/*
 * Runs one calendar sync against a handheld from the command line. It reads an optional debug
 * level and serial port, opens the serial transport, hooks a file logger into the conduit log, and
 * then polls until the device connects. It then initialises the sync manager with the transport,
 * opens the calendar conduit with hand-filled sync properties, and signals end of sync before
 * exiting. The transport and the loggers are held in public static fields for the whole run.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import com.sun.pdasync.Logger.LogToFile;
import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;
import com.sun.pdasync.Transport.CTransportPAD;

import palm.conduit.Log;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

// ================= The Following is for CalendarSyncTester ==================
public final class CalendarSyncTester {
    // Communications Objects
    public static CTransportPAD transportPAD = null;
    public static Logger logger;
    public static com.sun.pdasync.Logger.LogToFile logFile;


    public static void main(String[] args) {
	int debug = 0;
	String port = null;
	for (int i=0; i<args.length; i++) {
	    if (args[i].equals("-port")) {
		// A trailing -port with no value leaves port null, so the default device set below is
		// used.
		if (i+1 < args.length) {
		    port = new String(args[i+1]);
		    i++;
		}

	    } else if (args[i].equals("-debug")) {
		debug = 1;
		// Any following argument is tried as the level, so '-debug -port x' fails the parse and
		// exits. With no following argument the level stays 1.
		if (i+1 < args.length && args[i+1] != null) {
		    try {
			debug = new Integer(args[i+1]).intValue();
			i++;
		    } catch (NumberFormatException e) {
			System.out.println("Debug Level should be between 1-5");
			System.exit(1);
		    } finally {
			// Runs after a successful parse and clamps the level into 1 to 5: '-debug 9' gives 5
			// and '-debug 0' gives 1.
			if (debug > 5) {
			    debug = 5;
			} else if (debug < 1) {
			    debug = 1;
			}
		    }
		}
	    } else {
		System.out.println("Usage: CalendarSyncTester [-debug] [level] [ -port <com port> ]");
		System.exit(1);
	    }
	}

	if (port == null) {
	    port = new String("/dev/term/b");
	}

	try {
            transportPAD = new CTransportPAD(false);

            long err = transportPAD.MakePlatformSerialPort(port);

            // A failure here is only reported, and the run continues.
            if (err != 0) {
	        System.out.println("Error Making Platform Serial Port: " + err);
	    }

            transportPAD.m_padState = 16384;

	    // for now test logging
	    // derive logging specifications
	    logger = new Logger(debug);
	    Log.sunwHookTheLogger(logger);

	    String logfname = SyncConstants.LOG_DIR_PATH + SyncConstants.SEPARATOR +  "CalendarTestLog.txt";
	    SyncUtils.mkdirIfNotExist(SyncConstants.LOG_DIR_PATH);
	    
	    logFile = new LogToFile(logger, logfname, false);
	    System.out.println("Log File: " + logfname);

	    logger.addViewNotifierListener(logFile);

	    Logger.doDebugLogging("Establishing Connection ...", 5, true);
	    System.out.println("Establishing Connection ...");

	    // Retries every 100 ms, with no time limit, until the poll returns 0.
	    while((err = transportPAD.PollConnection()) != 0) {
	        try {
		    Thread.sleep(100); 
		} catch (InterruptedException e) {
		    System.out.println(e);
		}
	    }

	    err = transportPAD.EstablishConnection();

	    if (err == 0) {
	        System.out.println("Connection Established");
	    } else {
	        System.out.println("Connection NOT Established");
	    }

	    // Init with the transport comes before the conduit open, and end of sync comes after it.
	    SyncManager.sunwSyncInit(transportPAD);
	    CalendarSyncConduit calendarCond = new CalendarSyncConduit();
	    SyncProperties syncProps   = new SyncProperties();
	    if (syncProps == null) {
		System.out.println("syncProps is NULL!!!");
	    }
	    // gather the SyncProperties for Calendar
            syncProps.syncType = 1;
	    syncProps.userName = System.getProperty("user.name");
            syncProps.remoteNames = new String[1];
            syncProps.remoteNames[0] = "DatebookDB";
            // creator 'date'
            syncProps.creator = 1684108389;
            syncProps.cardNo = 0;
            // type 'DATA'
            syncProps.dbType = 1145132097;
            syncProps.appInfoSize = 0;
            syncProps.sortInfoSize = 0;
            syncProps.firstDevice = 1;
            syncProps.connType = 0;

	    calendarCond.open(syncProps);

	    SyncManager.sunwSyncEndOfSync(0);
	    System.out.println(" ");
	    System.out.println("Calendar Sync Complete");	
	    System.exit(0);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
