/*
 * Command-line tool that connects to a handheld over a serial port and deletes every record in its
 * datebook database. It reads an optional `-port` argument and opens the port through
 * CTransportPAD. It then polls until the device connects, initialises SyncManager with that
 * transport, opens the datebook and purges it, and ends the sync. Failures print a message and
 * exit with status 1. A missing database exits with status 0 after ending the sync.
 */
package com.sun.pdasync.SyncUtils;

import com.sun.pdasync.Transport.CTransportPAD;

import java.io.UnsupportedEncodingException;

import palm.conduit.SyncException;
import palm.conduit.SyncManager;

public final class EraseDatebook
{
	public static CTransportPAD transportPAD;
	public static byte [] fName;
	static int db;

	public static void main(String argv[])
	{
	  int debug = 0;
	  String port = null;

	  int i;
	  // Stops at the first `-port` that has a value. Any other argument prints usage and exits,
	  // while a trailing `-port` with no value leaves the default.
	  for (i=0;i<argv.length;i++){
	    if (argv[i].equals("-port")){
		if (i+1 < argv.length){
	      port = new String(argv[i+1]);
		  break;
		}
	    }else{
	       System.out.println("Usage: EraseDatebook [ -port <com port> ]");
		   System.exit(1);
	    }
	  }
	  if (port == null) {
		port = new String("/dev/term/a");
	  }
	  try{
	  	long err;
		transportPAD = new CTransportPAD(false);

		// Use CTransportPAD programmer-callable methods
		// to make the platform-specific serial port.
		err = transportPAD.MakePlatformSerialPort(port);

	    if (err != 0){
	  	   System.out.println("Error Making Platform Serial Port: " + err);
		   System.out.println("\nMake sure that your port is not in use by another application, such as PDASync!!\n");
	  	   System.exit(1);
		}
	    // set the pad state
	    transportPAD.m_padState = 16384;

	   	// make sure the log directory exists
		String logfname = SyncConstants.LOG_DIR_PATH +
							SyncConstants.SEPARATOR + "EraseDatebook.txt";
		SyncUtils.mkdirIfNotExist(SyncConstants.LOG_DIR_PATH);

		System.out.println("Using " + port + " to connect. \n\tIf this is incorrect Hit ^C (control C) now and \n\tuse the PDASync sync options to change the value");
		System.out.println("\nOtherwise push the hotsync button on the cradle now...");
		// Polls every 100 ms with no time limit until the device answers. An interrupt exits with
		// status 1.
		while((err = transportPAD.PollConnection()) != 0){
			try{Thread.sleep(100);}
			catch(InterruptedException e) { System.exit(1); System.out.println(e); }
		}
		err = transportPAD.EstablishConnection();
		if (err != 0){
			System.out.println("Connection NOT Established");
			System.exit(1);
		}
		SyncManager.sunwSyncInit(transportPAD);
		String filename = new String("MemoDB");
		try {
			// Falls back to the platform default charset if ISO-8859-1 is unavailable.
			fName = filename.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			//If the named charset is not supported
			fName = filename.getBytes();
			System.err.println("UnsupportedEncodingException thrown:" + e.toString());
		}
		try{
			db = SyncManager.openDB("DatebookDB", 0, 224);
		}catch (SyncException e){
			// database not found: nothing to erase
			if (e.errorCode == 16387){
				System.out.println("Datebook is empty.  No need to erase any data.");
				SyncManager.sunwSyncEndOfSync(0);
				System.exit(0);
			}else{
				System.out.println("Error in datebook erase - cannot open datebookDB.");
				System.exit(1);
			}
		}

		// Reached only after `openDB` succeeds, because both catch branches exit.
		SyncManager.purgeAllRecs(db);

		// The sync session is closed before success is reported and the process exits.
		SyncManager.sunwSyncEndOfSync(0);
			System.out.println("Datebook erase Complete");
			System.exit(0);}
		catch (Exception e){
			System.out.println("Error in datebook erase.");
			e.printStackTrace();
			System.exit(1);
		}
	}
}
