/*
 * Command-line driver that runs one memo sync over a serial link. main reads the -port and -debug
 * options, prepares a CTransportPAD on that port, and installs a Logger at the chosen debug level.
 * It polls every 100 ms until the connection answers, then initializes SyncManager with the
 * transport and establishes the connection. Finally it opens a MemoSyncConduit with the sample
 * properties from makeSyncProps, signals end of sync and exits.
 */
package com.sun.pdasync.Conduits.MemoSync;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.Transport.CTransportPAD;

import palm.conduit.Log;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

public final class MemoSyncTester {
    MemoSyncConduit memoConduit;
    SyncProperties syncProps;

    /**
     * Builds fixed sample settings: the memo directory as path, a local file name, a sample user
     * and "MemoDB" as the first remote database name.
     */
    public static SyncProperties makeSyncProps()
    {
        /*  Sample SyncProperties for configuring a memo conduit */
        SyncProperties sp = new SyncProperties();
        sp.syncType      = 0;
        sp.pathName  = new String(MemoSyncConstants.MEMOS_DIR_PATH);
        sp.localName = new String("memopad.dat");
        sp.userName  = new String("sampleuser");
        sp.remoteNames    = new String[2];
        sp.remoteNames[0] = new String("MemoDB");
        sp.creator   = 1835363695;
        sp.cardNo    = 0;
        sp.dbType    = 0;

        return sp;
    }

    /**
     * Shared Logger, created in main before any connection work.
     */
    public static Logger logger;


    public static void main(String args[])
    {
        int debug = 0;

        CTransportPAD transport = new CTransportPAD(false);
        String port = null;
        int i = 0;

        /*  Process any arguments passed in */
        for (i = 0; i < args.length; i++) {
            /*  Port */
            if (args[i].equals("-port") && (i + 1 < args.length)) {
                port   = new String(args[i + 1]);
                i++;
            }
            /*  debug */
            else if (args[i].equals("-debug")) {
                debug = 1;
                // A level is read only when a next argument exists and is not "-port". Levels are
                // clamped to 1 through 5, so "-debug 9" gives 5 and "-debug 0" gives 1. A
                // non-numeric level prints a message and exits with status 1. Because i is not
                // advanced, the level string is checked again as an option and matches neither
                // branch.
                if (i + 1 < args.length && args[i + 1] != null && !args[i + 1].equals("-port")) {
                    try {
                        debug = new Integer(args[i + 1]).intValue();
                    } catch (NumberFormatException nfe) {
                        System.out.println("Debug Level should be between 1-5");
                        System.exit(1);
                    } finally {
                        if (debug > 5) {
                            debug = 5;
                        } else if (debug < 1) {
                            debug = 1;
                        }
                    }
                }
            }
        }

        /* set the default port, if none was passed in */
        if (port == null) {
            port = new String("/dev/term/a");
        }

        // A nonzero error is only logged and the run continues.
        long err = transport.MakePlatformSerialPort(port);
        if (err != 0) {
            doDebugLog("Error Making Platform Serial Port: " + err);
        }

        /* Set the initial transport pad state */
        transport.m_padState = 16384;

        logger = new Logger(debug);

        Log.sunwHookTheLogger(logger);
        err = 99;

        doDebugLog("Establishing Connection ...");
        // Blocks until PollConnection returns 0, retrying every 100 ms.
        while ((err = transport.PollConnection()) != 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ie) {
                doDebugLog(ie.toString());
            }
        }
        try {
            SyncManager.sunwSyncInit(transport);
        } catch (SyncException se) {
            doDebugLog(se.toString());
        }
        err = transport.EstablishConnection();
        if (err == 0) {
            doDebugLog("Connection Established");
        } else {
            doDebugLog("Connection NOT! Established");
        }


        MemoSyncTester tester = new MemoSyncTester();
        tester.memoConduit = new MemoSyncConduit();
        tester.syncProps = makeSyncProps();
        tester.memoConduit.open(tester.syncProps);

        try {
            SyncManager.sunwSyncEndOfSync(0);
        } catch (SyncException se) {
            doDebugLog(se.toString());
        }

        System.exit(0);
    }
    /**
     * Adds an entry prefixed "Memo Tester: " to the sync log, and prints a notice to standard
     * error if SyncManager refuses it.
     */
    static void doLog(String message) {
        try {
            SyncManager.addLogEntry("Memo Tester: " + message);
        } catch (SyncException se) {
            System.err.println("No Logging done");
        }
    }
    
    static void doDebugLog(String message) {
        Logger.doDebugLogging(message, 5, true);
    }


}
