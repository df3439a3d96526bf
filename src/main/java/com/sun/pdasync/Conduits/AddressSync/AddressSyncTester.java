/*
 * A command-line driver that runs the address conduit once against a handheld over a serial
 * transport. main parses the port and debug options, opens the port, and attaches a logger that
 * also writes to a file. It then waits for the handheld to connect, starts the sync session and
 * establishes the connection. Finally it opens an AddressSyncConduit with fixed properties from
 * makeSyncProps, ends the sync and exits. The static logger and logFile are set once in main and
 * stay live for the rest of the run.
 */
package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.Logger.LogToFile;
import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;
import com.sun.pdasync.Transport.CTransportPAD;

import java.util.Date;

import palm.conduit.Log;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

public final class AddressSyncTester {

        AddressSyncConduit addrConduit;
        SyncProperties     syncProps; 
        public static Logger      logger;
        public static LogToFile   logFile;

        /**
         * Builds fixed sync properties (sync type 0, card 0, user "pdauser") that point at
         * addresses.dat in the addresses directory. Only the first of the two remoteNames slots is
         * filled.
         */
        public static SyncProperties makeSyncProps() {
                SyncProperties sp = new SyncProperties();
                sp.syncType    = 0;
                sp.pathName    = new String(AddressSyncConstants.ADDRESSES_DIR_PATH);
                sp.localName   = new String("addresses.dat");
                sp.userName    = new String("pdauser");
                sp.remoteNames    = new String[2];
                sp.remoteNames[0] = new String("AddressDB");
                sp.creator     = 0x61646472;                                //'addr' for AddressDB
                sp.cardNo      = 0;
                sp.dbType      = 0;
                return sp;
        }

        /**
         * Example: "-port /dev/x -debug 9" sets port to /dev/x and debug to 9, which is clamped to
         * 5. The value after -debug is not skipped, so the next pass sees "9", which matches
         * neither option and is ignored.
         */
        public static void main(String args[]) {
                CTransportPAD transport = new CTransportPAD(false);
                String port = null;
                int debug = 0;
                int i = 0;
                while (i < args.length) {

                        if (args[i].equals("-port")  && ((i + 1) < args.length)) {
                                port = new String(args[i+1]);
                                i++;
                        } else if (args[i].equals("-debug")) {
                                debug = 1;
                                // A bare "-debug", or "-debug" followed by "-port", leaves the
                                // level at 1. A non-numeric value such as "abc" prints the range
                                // message and exits with status 1.
                                if ((i + 1) < args.length && args[i+1]!=null && !args[i+1].equals("-port")) {
                                try {
                                      debug = new Integer(args[i+1]);
                                } catch (java.lang.NumberFormatException nfe) {
                                               System.out.println("Debug Level should be between 1-5");
                                               System.exit(1);
                                               
                                        } finally {
                                                // Keeps the parsed level within 1 to 5; for example,
                                                // 0 becomes 1.
                                                if (debug > 5) {
                                                   debug = 5; 
                                                } else if (debug < 1) {
                                                          debug = 1;
                                                        }

                                        }
                                }
                        }
                    i++;
                }

                if (port==null) {
                port = new String("/dev/term/a");
                }
                // A nonzero error is only logged, and the run carries on with the port as it is.
                long err = transport.MakePlatformSerialPort(port);
                if ( err != 0) {
                doDebugLog("Error Making Platform Serial Port: "+err);
                }
                transport.m_padState = 16384;
                logger = new Logger(debug);
                Log.sunwHookTheLogger(logger);
                String logfname = SyncConstants.LOG_DIR_PATH+SyncConstants.SEPARATOR+"AddrTestLog.txt";
                // The log directory is created before LogToFile is given a path inside it.
                SyncUtils.mkdirIfNotExist(SyncConstants.LOG_DIR_PATH);
                logFile = new LogToFile(logger, logfname, false);
                // Registering logFile as a listener sends each logger entry to AddrTestLog.txt as
                // well.
                logger.addViewNotifierListener(logFile);


                err = 99;
                doDebugLog("Establishing Connection ...");
                System.out.println("Establishing Connection ...");
                        // wait until the handheld connects
                        while ( (err = transport.PollConnection()) != 0 )
                        {
                          try {
                                        Thread.sleep(100);
                          } catch (InterruptedException ie) {
                                doDebugLog(ie.toString()); }
                        }
                try {
                        // The sync manager gets the transport before EstablishConnection and the
                        // conduit use it. A failure here is only logged.
                        SyncManager.sunwSyncInit(transport);
                } catch (SyncException se) {
                          doDebugLog(se.toString());
                        }   

                System.out.println( (new Date()).toString() );
                // Whatever the result, the conduit still runs; the outcome only goes to the debug
                // log.
                err = transport.EstablishConnection();
                if (err == 0) {
                doDebugLog("Connection Established");
                } else {
                                doDebugLog("Connection NOT! Established");
                       }

                AddressSyncTester addrTester = new AddressSyncTester();
                addrTester.addrConduit = new AddressSyncConduit();
                
                addrTester.syncProps = AddressSyncTester.makeSyncProps();
                addrTester.addrConduit.open(addrTester.syncProps);

                        //HotSync stop
                        try {
                                // Ends the sync with code 0 after the conduit returns, then prints
                                // the end time and exits with status 0.
                                SyncManager.sunwSyncEndOfSync(0);
                        } catch (SyncException se) {
                                  doDebugLog(se.toString());
                                   }   
		       System.out.println(new Date().toString());
                       System.exit(0);
                }

                /**
                 * Adds a prefixed entry to the sync log. If that throws, it reports on stderr
                 * instead of propagating.
                 */
                static void doLog(String message) {
                        try {
                             SyncManager.addLogEntry("Address Tester: "+message);
                        } catch (SyncException se) {
                              System.err.println("No Logging done");
                              }
                }

                /**
                 * Sends the message to the debug logger at level 5, the top of the range that main
                 * clamps to.
                 */
                static void doDebugLog(String message) {
                        Logger.doDebugLogging(message, 5, true);        
                }

}
