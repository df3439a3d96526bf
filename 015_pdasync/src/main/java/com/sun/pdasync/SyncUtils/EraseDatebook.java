/*
 * Connects to a handheld over a serial port and calls purgeAllRecs on its DatebookDB database.
 * main parses the port option, opens the platform serial port, and polls until the connection
 * answers. It then establishes the connection, starts a sync session on it, opens the database,
 * purges it and ends the sync. Each failure prints a message and exits with status 1; success and
 * an empty datebook exit with 0.
 */
package com.sun.pdasync.SyncUtils;

import com.sun.pdasync.Transport.CTransportPAD;

import palm.conduit.SyncException;
import palm.conduit.SyncManager;

/**
 * Utility program to delete datebook records. 
*/

public final class EraseDatebook {

    public static CTransportPAD transportPAD;
    static int db;
    public static byte[] fName;
    
  public static void main( String[] args ) {
    int debug = 0;
    String port = null;
    for ( int i=0; i< args.length; i++ )
    {
	// Only -port is accepted; any other argument prints usage and exits. The loop stops at the
	// first -port that has a value, so later arguments are never checked. A trailing -port with no
	// value leaves port null, and the default is used.
	if( args[i].equals( "-port" ) )
	    {
		if (i+1 < args.length)
		    {
			port = new String(args[i+1]);
			break;
		    }
	    }
	else
	    {
		System.out.println("Usage: EraseDatebook [ -port <com port> ]");
		System.exit( 1 );
	    }
    }
    if (port == null)
	{
	  // set your default port here for now
	  port = new String("/dev/term/a");
	}
    try 
	{
	    transportPAD = new CTransportPAD( false );
	    long err = transportPAD.MakePlatformSerialPort( port );
	    if( err != 0 )
		{
		    System.out.println("Error Making Platform Serial Port: "+err);
		    System.out.println("\nMake sure that your port is not in use by another application, such as PDASync!!\n");
		    System.exit(1);
		}
	    transportPAD.m_padState = 16384;
	    String logfile = new String(SyncConstants.LOG_DIR_PATH + 
					SyncConstants.SEPARATOR + 
					"EraseDatebook.txt");	
        SyncUtils.mkdirIfNotExist(SyncConstants.LOG_DIR_PATH);
        System.out.println("Using "+port +
                           " to connect. \n\tIf this is incorrect Hit ^C (control C) now and \n\tuse the PDASync sync options to change the value");
	    System.out.println("\nOtherwise push the hotsync button on the cradle now...");
	    // Loops until PollConnection returns 0, retrying every 100 ms with no limit on the number
	    // of tries.
	    while( (err=transportPAD.PollConnection()) != 0 )
		{
		    try
			{
			    // sleep a bit before polling again
			    Thread.sleep(100);
			}
		    catch( InterruptedException e )
			{
			    System.exit( 1 );
			    System.out.println( e );
			}
		}    
	    
	    err = transportPAD.EstablishConnection();
	    if( err != 0 )
	    {
	        System.out.println("Connection NOT Established" );
	        System.exit(1);
	    }
	 	    
	    SyncManager.sunwSyncInit(transportPAD); 
        fName = (new String("MemoDB")).getBytes();
	    try 
		{
		db = SyncManager.openDB(new String("DatebookDB"), 0, 224);
		} 
        catch (SyncException e) 
		{
		    // The code treats this error code as an empty datebook. It ends the sync session
		    // before exiting, as the success path does.
		    if ( e.errorCode == 16387 )
			{
			    System.out.println("Datebook is empty.  No need to erase any data.");
			    SyncManager.sunwSyncEndOfSync( 0 );
			    System.exit( 0 );
			}
		    else 
			{
		        System.out.println("Error in datebook erase - cannot open datebookDB.");
		        System.exit( 1 );
			}
		}
	    SyncManager.purgeAllRecs(db);
	    SyncManager.sunwSyncEndOfSync(0);
	    System.out.println("Datebook erase Complete");
	    
	    System.exit(0);
	}
    catch(Exception e)
	{
	    // Any other exception thrown in the block above ends up here.
	    System.out.println("Error in datebook erase.");
	    e.printStackTrace();
	    System.exit(1);
	}
  }
}
