/*
 * A command-line tool that erases every record in the handheld's DatebookDB over a serial port. It
 * reads an optional -port argument and opens the port through CTransportPAD. It polls until the
 * cradle's hotsync button starts a connection, then hands the transport to SyncManager, opens the
 * database, purges its records and ends the sync. It exits with 0 on success or when the open
 * fails with the one error code treated as an empty datebook, and with 1 on any other failure.
 */
package com.sun.pdasync.SyncUtils;

import com.sun.pdasync.Transport.CTransportPAD;

import java.io.UnsupportedEncodingException;

import palm.conduit.SyncException;
import palm.conduit.SyncManager;

public final class EraseDatebook {
    public static CTransportPAD transportPAD;
      public static byte fName[];
      /**
       * Handle returned by SyncManager.openDB and passed to purgeAllRecs.
       */
      static int db;

      //-------------------------------------------------------------------
      //                             Main
      //-------------------------------------------------------------------

      public static void main(String[] argv)
      {
          int		debug = 0;
          String	port = null;
          //-------------------------------------------------------------------
          //                        Handle command line arguments
          //-------------------------------------------------------------------
          for (int i = 0; i < argv.length; i++)
          {
              // Only the first -port that has a value is read, and the break then ends parsing, so
              // "-port /dev/term/b junk" never checks junk. Any other argument before it prints
              // usage and exits 1. A trailing -port with no value is ignored and the default port
              // is used.
              if (argv[i].equals("-port"))            {
                  if (i + 1 < argv.length) {
                      port = new String(argv[i + 1]);
                      i++;
                      break;
                  }
              } else {
                  System.out.println("Usage: EraseDatebook [ -port <com port> ]");
                  System.exit(1);
              }
          }

          if(port == null) {
              port = new String("/dev/term/a");
          }

          try {
              transportPAD = new CTransportPAD(false);

              long err = transportPAD.MakePlatformSerialPort(port);
              if (err != 0L)
              {
                  System.out.println( "Error Making Platform Serial Port: " + err);
                  System.out.println("\nMake sure that your port is not in use by another application, such as PDASync!!\n");
                  System.exit(1);
              }

              transportPAD.m_padState = 16384;

              final String LOG_FILENAME = SyncConstants.LOG_DIR_PATH + SyncConstants.SEPARATOR + "EraseDatebook.txt";

              SyncUtils.mkdirIfNotExist(SyncConstants.LOG_DIR_PATH);

              System.out.println("Using " + port + " to connect. \n" + "\tIf this is incorrect Hit ^C (control C) now and \n\tuse the PDASync sync options to change the value");
              System.out.println("\nOtherwise push the hotsync button on the cradle now...");

              // wait until the cradle's hotsync button is pressed
              while (((err =transportPAD.PollConnection()) != 0L)) {
                  // There is no timeout: the loop polls every 100 ms until PollConnection returns
                  // 0 or the sleep is interrupted.
                  try {
                      java.lang.Thread.sleep(100);
                  } catch (java.lang.InterruptedException e) {
                      System.exit(1);
                      System.out.println(e);
                  }
              }

              err = transportPAD.EstablishConnection();
              if(err != 0L) {
                  System.out.println( "Connection NOT Established");
                  System.exit(1);
              }

              // SyncManager must be initialised with the connected transport before openDB or
              // purgeAllRecs are called.
              SyncManager.sunwSyncInit(transportPAD);

              String filename = new String("MemoDB");
              try {
                  fName = filename.getBytes("ISO-8859-1");
              }
              catch(UnsupportedEncodingException e) {
                  fName = filename.getBytes();
                  System.err.println("UnsupportedEncodingException thrown:" + e.toString());
              }

              try {
                  db = SyncManager.openDB("DatebookDB", 0, 224);
              } catch (SyncException e) {
                  // This error code is taken to mean the datebook holds nothing, so the sync is
                  // closed and the tool exits with 0. Any other open failure exits with 1 without
                  // ending the sync.
                  if(e.errorCode == 16387) {
                      System.out.println("Datebook is empty.  No need to erase any data.");
                      SyncManager.sunwSyncEndOfSync(0);
                      System.exit(0);
                  } else {
                      System.out.println("Error in datebook erase - cannot open datebookDB.");
                      System.exit(1);
                  }
              }

              SyncManager.purgeAllRecs(db);

              // Closes the sync session started by sunwSyncInit before the process exits.
              SyncManager.sunwSyncEndOfSync(0);

              System.out.println("Datebook erase Complete");
              System.exit(0);

          } catch (java.lang.Exception e) {
              // Catches any exception from port setup through the purge, prints its stack trace
              // and exits with 1.
              System.out.println("Error in datebook erase.");
              e.printStackTrace();
              System.exit(1);
          }
      }
  }
