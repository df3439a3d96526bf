/*
 * Runs one address sync by hand from the command line: it reads port and debug options, opens a
 * serial transport on that port, sends conduit logging to a file, and waits for the handheld to
 * connect. It then opens an AddressSyncConduit with fixed test properties and ends the sync. The
 * steps run in this order: the transport is polled until it connects, SyncManager is initialised
 * with it, the connection is established, the conduit is opened, and end-of-sync is signalled.
 */
package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.Logger.LogToFile;
import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.Transport.CTransportPAD;

import palm.conduit.Log;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

public final class AddressSyncTester 
{
    AddressSyncConduit addrConduit;
    SyncProperties syncProps;
    public static Logger logger;
    public static LogToFile logFile;

    /**
     * Builds fixed test properties: files go under the addresses directory with the local name
     * addresses.dat, the user is testuser, and card and database type are zero. remoteNames has
     * two slots, and only the first, the handheld database name, is set.
     */
    public static SyncProperties makeSyncProps() {
        SyncProperties sp = new SyncProperties();
        sp.syncType = 0;
        sp.pathName = new String(AddressSyncConstants.ADDRESSES_DIR_PATH);
        sp.localName = new String("addresses.dat");
        sp.userName = new String("testuser");
        sp.remoteNames = new String[2];
        sp.remoteNames[0] = new String("AddressDB");
        sp.creator = 0x61646472;
        sp.cardNo = 0x0;
        sp.dbType = 0x0;

        return(sp);
    }

    public static void main(String[] args) 
    {
        int debug = 0;
        CTransportPAD transport = new CTransportPAD(false);
        String port = null;
        long err = 0;

        // Accepts -port <name> and -debug [level] in any order, and ignores unknown arguments.
        // When -debug is followed by another token, that token is parsed as the level and is then
        // also visited as an argument.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-port") && (i+1 < args.length)) {
                port = new String(args[i+1]);
                i++;
            }
            else if (args[i].equals("-debug")) {
                debug = 1;
                if (i+1 < args.length && args[i+1] != null) {
                    try {
                        // A non-numeric token after -debug, even another option such as -port,
                        // prints the range message and exits with status 1. Numeric levels are
                        // clamped, so -debug 9 gives 5 and -debug 0 gives 1.
                        debug = (new Integer(args[i+1])).intValue();
                    }
                    catch (NumberFormatException nfe) {
                        System.out.println("Debug Level should be between 1-5");
                        System.exit(1);
                    }
                    finally {
                        // clamp the debug level to 1..5
                        if (debug > 5) {
                            debug = 5;
                        }
                        else if (debug < 1) {
                            debug = 1;
                        }
                    }
                }
            }
        }
        // Without -port, the serial device /dev/term/a is used.
        if (port == null) {
            port = new String("/dev/term/a");
        }
        
        err = transport.MakePlatformSerialPort(port);
        if ( err != 0) 
            doDebugLog("Error Making Platform Serial Port: " + err);
        transport.m_padState = 0x4000;

        // Installs a logger at the chosen level as the conduit log and mirrors its output into
        // AddrTestLog.txt under the log directory.
        logger = new Logger(debug);
        Log.sunwHookTheLogger(logger);

        String logfname= SyncConstants.LOG_DIR_PATH+
                                 SyncConstants.SEPARATOR+"AddrTestLog.txt";
        logFile = new com.sun.pdasync.Logger.LogToFile(logger, logfname, false);
        logger.addViewNotifierListener(logFile);

        err = 99;

        doDebugLog("Establishing Connection ...");
        System.out.println("Establishing Connection ...");
        // Blocks until PollConnection returns zero, checking every 100 ms; there is no timeout, so
        // the tester waits for the handheld indefinitely.
        while ((err = transport.PollConnection()) != 0) 
        {
            try {
                Thread.sleep(100);
            } catch (java.lang.InterruptedException e) {
                doDebugLog(e.toString()) ;
            }
        }

        try {
            // Failures of SyncManager setup, and later of end-of-sync, are only logged, and the
            // run goes on.
            SyncManager.sunwSyncInit(transport);
        } catch (SyncException e) {
            doDebugLog(e.toString()) ;
        }

        System.out.println(new java.util.Date().toString());

        err = transport.EstablishConnection();
        if ( err == 0 )
            doDebugLog("Connection Established");
        else
            doDebugLog("Connection NOT! Established");

        AddressSyncTester tester = new AddressSyncTester();

        tester.addrConduit = new AddressSyncConduit();
        tester.syncProps = makeSyncProps();

        tester.addrConduit.open(tester.syncProps);

        try {
            SyncManager.sunwSyncEndOfSync(0);
        } catch (SyncException e) {
            doDebugLog(e.toString()) ;
        }

        System.out.println(new java.util.Date().toString());

        System.exit(0);

    }

    /**
     * Writes to the sync log with a tester prefix; if SyncManager refuses the entry, it only
     * reports that to standard error.
     */
    static void doLog(String message) {
        try {
            SyncManager.addLogEntry("Address Tester: " + message);
        } catch (SyncException se) {
           System.err.println("No Logging done");
        }
    }


    static void doDebugLog (String message)
    {
        Logger.doDebugLogging(message, 5, true);
    }


}
