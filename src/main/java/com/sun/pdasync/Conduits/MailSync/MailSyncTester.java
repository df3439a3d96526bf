/*
 * Runs the mail conduit once from the command line against a serial-connected handheld. It parses
 * the arguments, then builds the transport, the logger and a file log, and waits for the handheld
 * to connect. It registers the transport with SyncManager and fills a SyncProperties for one
 * remote database. It passes that to MailSyncConduit.open, ends the session and exits with status
 * 0. An exception on that path is printed, and main then returns.
 */
package com.sun.pdasync.Conduits.MailSync;

import com.sun.pdasync.Logger.LogToFile;
import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;
import com.sun.pdasync.Transport.CTransportPAD;

import palm.conduit.Log;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

/**
 * Used for basic sanity testing of MailSync Conduit code
 */

public final class MailSyncTester {

    /**
     * Static so these objects stay reachable after main creates them; no other code in this class
     * reads them.
     */
    public static CTransportPAD transportPAD;
    public static Logger logger;
    public static LogToFile logFile;

    public static void main(String[] args) {
        boolean syncMode = false;
        int debug = 0;
        String port = null;
        int cnt = 0;
        MailSyncConduit mailCond;
        SyncProperties syncProps;

        // "sync" is recognised only as the first argument, and cnt makes the option loop start
        // after it; "sync" anywhere else falls through to the usage message.
        if (args.length > 0 && args[0].equals("sync")) {
            syncMode = true;
            cnt++;
        }

        for (int i=cnt; i<args.length; i++) {
            if (args[i].equals("-debug")) {
                debug = 1;
                // A level is read only when another argument follows and it isn't "-port", so
                // "-debug -port x" keeps level 1 and leaves -port for the next pass.
                if (i+1 < args.length && args[i+1] != null && !args[i+1].equals("-port")) {
                    try {
                        // For example "-debug 9" ends as 5 and "-debug 0" as 1 after the clamp
                        // below; a non-number prints the range and exits with status 1.
                        debug = (new Integer(args[++i])).intValue();
                    } catch (NumberFormatException e) {
                        System.out.println("Debug Level should be between 1-5");
                        System.exit(1);
                    }
                    finally {
                        // keep the debug level within 1-5
                        if (debug > 5) {
                            debug = 5;
                        } else if (debug < 1) {
                            debug = 1;
                        }
                    }
                }
            } else if (args[i].equals("-port") &&
                       i+1 < args.length) {
                port = new String(args[++i]);
            } else {
                // Reached for any unknown argument, and also for "-port" given as the last
                // argument, since it then has no value.
                System.out.println("Usage: MailSyncTester [sync] [-debug] "+
                                   "[level] [ -port <com port> ]");
                System.out.println("    NOTE: The properties for mail"+
                                   " conduit has to be correctly configured.");
                System.exit(1);
            }
        }

        if (port == null)
            port = new String("/dev/term/a");
        try {
            transportPAD = new CTransportPAD(false);
            // A nonzero error is only printed; setup goes on with the same transport.
            long err = transportPAD.MakePlatformSerialPort(port);
            if (err != 0)
                System.out.println("Error Making Platform Serial Port: " + err);
            transportPAD.m_padState = 16384;
            logger = new Logger(debug);
            // need to hook into the logger singleton instance.
            Log.sunwHookTheLogger(logger);
            String logfname = SyncConstants.LOG_DIR_PATH+
                              SyncConstants.SEPARATOR+
                              "MailTestLog.txt";
            // The log directory is made before LogToFile is given a file path inside it.
            SyncUtils.mkdirIfNotExist(SyncConstants.LOG_DIR_PATH);
            logFile = new LogToFile(logger, logfname, false);
            System.out.println("Log File: " + logfname);
            logger.addViewNotifierListener(logFile);
            Logger.doDebugLogging("Establishing Connection ...",
                                  5, true);
            System.out.println("Establishing Connection ...");
            // Polls every 100 ms until PollConnection returns 0, with no limit on tries; an
            // interrupt is printed and polling resumes.
            while ((err=transportPAD.PollConnection()) != 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    System.out.println(e);
                }
            }
            err = transportPAD.EstablishConnection();
            // The result is only printed; the sync goes ahead in both cases.
            if (err == 0)
                System.out.println("Connection Established");
            else
                System.out.println("Connection NOT Established");

            // The transport goes to SyncManager before the conduit is created and opened, and the
            // session is ended only after open returns.
            SyncManager.sunwSyncInit(transportPAD);
            mailCond = new MailSyncConduit();
            syncProps = new SyncProperties();
            if (syncMode) {
                syncProps.syncType = 1;
            }
            else
                syncProps.syncType = 3;
            syncProps.userName = System.getProperty("user.name");
            syncProps.remoteNames = new String[1];
            syncProps.remoteNames[0] = "MailDB";
            syncProps.creator = 1835100524;
            syncProps.cardNo = 0;
            syncProps.dbType = 1145132097;
            syncProps.appInfoSize = 0;
            syncProps.sortInfoSize = 0;
            syncProps.firstDevice = 1;
            syncProps.connType = 0;
            mailCond.open(syncProps);

            System.out.println("finished mailCond.open!!!");
            System.out.println("try to close the session...");
            SyncManager.sunwSyncEndOfSync(0);
            System.out.println(" ");
            System.out.println("HotSync Complete");
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
