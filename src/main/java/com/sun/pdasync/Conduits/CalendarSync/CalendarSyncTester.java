/*
 * Runs a single calendar sync from the command line. It parses -debug and -port, opens the serial
 * transport and sets up console and file logging. It then polls until the handheld connects, fills
 * sync properties for the datebook database, opens the conduit, and ends the sync before exiting.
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

public final class CalendarSyncTester 
{
    /**
     * Kept static so the transport, logger and file log stay reachable for the whole run.
     */
    public static CTransportPAD transportPAD;
    public static Logger        logger;
    public static LogToFile     logFile;
    
    public static void main(String args[])
    {
        // Parse command line arguments.
        int debugLevel = 0;
        String comPortString = null;
        
        for ( int i = 0; i < args.length; i++)
        {
            if ( args[i].equals("-port") )
            {
                // A trailing -port with no value after it is ignored, and the default port is
                // used.
                if( (i + 1) < args.length ) 
                    comPortString = new String(args[++i]);
            }
            else if ( args[i].equals("-debug") )
            {
                debugLevel = 1;
                
                // The level is optional: -debug alone, or -debug followed by -port, leaves level
                // 1. A numeric level is clamped, so -debug 9 becomes 5 and -debug 0 becomes 1.
                if ( (i + 1) < args.length && !args[i + 1].equals("-port") )
                {
                    try 
                    {
                        debugLevel = (new Integer(args[++i])).intValue();
                    } 
                    catch (NumberFormatException nfe)
                    {
                        // A non-numeric level prints this message and exits with status 1.
                        System.out.println("Debug Level should be between 1-5");
                        System.exit(1);
                    }
                    finally
                    {
                        // Clamp the level to 1..5
                        if ( debugLevel > 5 )
                            debugLevel = 5;
                        else if ( debugLevel < 1 )
                            debugLevel = 1;
                    }
                }
            }
            else
            {
                // Any other token, including a level with no -debug before it, prints usage and
                // exits.
                System.out.println("Usage: CalendarSyncTester [-debug] [level] [ -port <com port> ]");
                System.exit(1);
            }
        }
        
        // Fall back to the default serial port.
        if (comPortString == null)
        {
            comPortString = new String("/dev/term/b");
        }
        
        try
        {
            // Init a transport object on platform serial port
            long err;
            
            transportPAD = new CTransportPAD(false);
            
            err = transportPAD.MakePlatformSerialPort(comPortString);
            
            // A port error is only printed, and startup carries on.
            if( err != 0 ) System.out.println("Error Making Platform Serial Port: " + err);
            
            transportPAD.m_padState = 16384;
            
            // Init the logger
            logger = new Logger(debugLevel);
            Log.sunwHookTheLogger(logger);
            
            String logfname = SyncConstants.LOG_DIR_PATH + SyncConstants.SEPARATOR +"CalendarTestLog.txt";
            
            // The log directory is created first so LogToFile has somewhere to write.
            SyncUtils.mkdirIfNotExist(SyncConstants.LOG_DIR_PATH);
            logFile = new LogToFile(logger, logfname, false);
            System.out.println("Log File: "+logfname);
            
            // Registering the file logger as a listener sends logger output to the file as well.
            logger.addViewNotifierListener(logFile);
            
            Logger.doDebugLogging("Establishing Connection ...", 5, true);
            System.out.println("Establishing Connection ...");
            
            // Establish Connection with PAD, handle sync cradle button push
            while(true)
            {
                // Retries every 100 ms with no timeout until PollConnection returns 0.
                err = transportPAD.PollConnection();
                
                if( err == 0 ) break;
                
                try
                {
                    Thread.sleep(100L);
                }
                catch (InterruptedException e) { System.out.println(e); }
            }
            
            // A failed connection is reported, but the sync still goes ahead.
            err = transportPAD.EstablishConnection();
            
            if ( err ==  0) System.out.println( "Connection Established");
            else System.out.println( "Connection NOT Established");
            
            // Sync init comes after the connection is made and before the conduit is opened.
            SyncManager.sunwSyncInit(transportPAD);
            
            // Create an instance of the conduit
            CalendarSyncConduit calendarCond = new CalendarSyncConduit();
            
            SyncProperties syncProps = new SyncProperties();
            
            if (syncProps == null)
                System.out.println("syncProps is NULL!!!");
            
            syncProps.syncType          = 1;
            syncProps.userName          = System.getProperty("user.name");
            syncProps.remoteNames       = new String[1];
            // Targets the DatebookDB database on card 0, marked as the first device.
            syncProps.remoteNames[0]    = "DatebookDB";
            syncProps.creator           = 1684108389;   // 'date'
            syncProps.cardNo            = 0;
            syncProps.dbType            = 1145132097;   // 'DATA'
            syncProps.appInfoSize       = 0;
            syncProps.sortInfoSize      = 0;
            syncProps.firstDevice       = 1;
            syncProps.connType          = 0;
            
            // Open conduit
            calendarCond.open(syncProps);
            
            // Sync cleanup
            SyncManager.sunwSyncEndOfSync(0);
            System.out.println (" ");
            System.out.println ("Calendar Sync Complete");
            
            // Finished with the Sync. Lets bail
            System.exit(0);
        }
        catch ( Exception e )
        {
            // An exception from setup, connection or the conduit ends up here; main then returns
            // without calling System.exit.
            e.printStackTrace();
        }
    }
}
