package com.sun.pdasync.Conduits.MailSync;

import com.sun.pdasync.Logger.LogToFile;
import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.Transport.CTransportPAD;

import palm.conduit.Log;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

/**
 * <code>MailSyncTester</code> runs the mail conduit from the command line
 * over a serial connection.
 */

public final class MailSyncTester {
	public static CTransportPAD transportPAD;

	public static Logger logger;

	public static LogToFile logFile;

	public MailSyncTester() {
	}

	/**
	 * Arguments: [sync] [-debug [level]] [-port path]. "sync" is recognized only as the first
	 * argument.
	 */
	public static void main(String[] args) {
		boolean bSync = false;
		int debugLevel = 0;
		String strPort = null;
		int arg_index = 0;

		// Parse Command line
		if (args.length > 0) {
			// Determine if we're doing a Sync or a NoSync!
			if (args[0].equals("sync")) {
				bSync = true;
				arg_index++;
			}

			// Any unrecognized argument prints usage and exits with status 1.
			for (int i = arg_index; i < args.length; i++) {
				if (args[i].equals("-debug")) {
					debugLevel = 1;
					// The word after -debug is always read as a level. A non-number there, such as
					// "-port", exits with status 1, so -debug goes last or takes a level.
					if (i + 1 < args.length && args[i + 1] != null) {
						try {
							debugLevel = (new Integer(args[i + 1])).intValue();
							i++;
						} catch (NumberFormatException nfe) {
							System.out
									.println("Debug Level should be between 1-5");
							System.exit(1);
						} finally {
							// Clamps the level to 1..5: 9 becomes 5 and 0 becomes 1.
							if (debugLevel > 5) {
								debugLevel = 5;
							} else if (debugLevel < 1) {
								debugLevel = 1;
							}
						}
					}
				} else if (args[i].equals("-port")) {
					if (i + 1 < args.length) {
						strPort = new String(args[i + 1]);
						i++;
					} else {
						System.out.println("Usage: MailSyncTester [sync] "
								+ "[-debug] [level] " + "[ -port <com port> ]");
						System.out
								.println("    NOTE: The properties for mail conduit "
										+ "has to be correctly configured.");
						System.exit(1);
					}
				} else {
					System.out.println("Usage: MailSyncTester [sync] "
							+ "[-debug] [level] " + "[ -port <com port> ]");
					System.out
							.println("    NOTE: The properties for mail conduit "
									+ "has to be correctly configured.");
					System.exit(1);
				}
			}// ~ end for loop
		}

		// load defaults in not over-ridden by arguments
		if (strPort == null)
			strPort = new String("/dev/term/a");

		try {
			// Create the CTransportPAD interface
			transportPAD = new CTransportPAD(false);

			// Make the Platform Serial Port
			long error = transportPAD.MakePlatformSerialPort(strPort);
			// Failure to create the port is only reported, and execution continues.
			if (error != 0) {
				System.out.println("Error Making Platform Serial Port: "
						+ error);
			}

			// Set the PAD state
			transportPAD.m_padState = 16384;

			// Create the logger which will capture all the debug messages
			// printed by the various components of the api's
			logger = new Logger(debugLevel);
			// The logger is hooked before the log file is attached, so messages from the API
			// components reach this logger.
			Log.sunwHookTheLogger(logger);
			String logfname = SyncConstants.LOG_DIR_PATH
					+ SyncConstants.SEPARATOR + "MailTestLog.txt";
			logFile = new LogToFile(logger, logfname, false);
			System.out.println("Log File: " + logfname);
			logger.addViewNotifierListener(logFile);

			Logger.doDebugLogging("Establishing Connection ...", 5, true);

			System.out.println("Establishing Connection ...");

			// Wait for a connection
			while ((error = transportPAD.PollConnection()) != 0) {
				// Polls every 100 ms with no timeout until PollConnection returns 0. An interrupt
				// is printed and polling continues.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					System.out.println(e);
				}
			}
			// Establish a Connection (and then return)
			error = transportPAD.EstablishConnection();

			// A failed connection is only reported; the sync still proceeds.
			if (error == 0) {
				System.out.println("Connection Established");
			} else {
				System.out.println("Connection NOT Established");
			}

			// Sync Init
			SyncManager.sunwSyncInit(transportPAD);

			// Create the Mail Sync Conduit
			MailSyncConduit mailCond = new MailSyncConduit();

			SyncProperties syncProps = new SyncProperties();

			// The "sync" argument selects sync type 1; otherwise type 3 is used.
			if (bSync) {
				syncProps.syncType = 1;
			} else {
				syncProps.syncType = 3;
			}

			syncProps.userName = System.getProperty("user.name");
			syncProps.remoteNames = new String[1];
			syncProps.remoteNames[0] = "MailDB";
			syncProps.creator = 1835100524; // 'mail'
			syncProps.cardNo = 0;
			syncProps.dbType = 1145132097; // 'DATA'
			syncProps.appInfoSize = 0;
			syncProps.sortInfoSize = 0;
			syncProps.firstDevice = 1;
			syncProps.connType = 0;

			mailCond.open(syncProps);
			
			System.out.println("finished mailCond.open!!!");
			
			// end session
			System.out.println("try to close the session...");
			SyncManager.sunwSyncEndOfSync(0);

			System.out.println(" ");
			System.out.println("HotSync Complete");

			// Reached only when no exception was thrown. Otherwise the stack trace is printed and
			// main returns.
			System.exit(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
