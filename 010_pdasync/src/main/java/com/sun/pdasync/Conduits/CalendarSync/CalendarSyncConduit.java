/*
 * Synchronizes a desktop calendar with a handheld datebook database through the palm.conduit API.
 * open() performs a whole sync. It rejects unsupported sync types, tidies leftover files in the
 * calendar data directory, and opens or creates the handheld database. It then either restores the
 * handheld from the cbk file or reads desktop appointments inside a month window and merges them
 * by sync type, using CalendarSyncRecMgr and CalendarSyncWriter. Every failure path deletes the
 * temporary cbk file and closes the database. configure() shows a properties dialog on the same
 * calSyncProps that open() later reads, then maps its syncBehavior onto the permanent and
 * temporary sync types.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import palm.conduit.Conduit;
import palm.conduit.ConfigureConduitInfo;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

/**
 * Serializable conduit whose open() call does all the work; the other fields hold the records and
 * handles of the sync in progress.
 */
public class CalendarSyncConduit implements Conduit, Serializable {

  /**
   * Locale and message bundle shared by all instances; every log line and dialog text is looked up
   * here by its English key.
   */
  private static Locale theLocale;
  private static ResourceBundle calendarRes;
  Class recordClass;
  CalendarSyncWriter  dtWriter;
  CalendarSyncRecMgr  calRecMgr;
  String dtCalFilePath;
  String calDataFilePath;
  Vector dtRecords;
  Vector buRecords;
  Vector archiveRecords;
  Vector dtCategories;
  Vector cbkRecords;
  /**
   * -1 means no handheld database is open; each error handler checks this before closing, and each
   * successful close resets it.
   */
  int db = -1;
  FileOutputStream out;
  private CalendarSyncPropsUI calendarPropsUI;
  /**
   * Created once per conduit, so settings chosen in configure() carry over to the next open().
   */
  private CalendarSyncProperties calSyncProps = new CalendarSyncProperties();

  SyncProperties syncProps;

  static {
    // A missing message bundle ends the whole JVM with status 1, because every later log call
    // depends on it.
    try {
      theLocale = Locale.getDefault();
      calendarRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CalendarSyncConduitMessages", theLocale);
    }
    catch(MissingResourceException e) {
      System.err.println("PDASync: can't find properties");
      System.err.println("PDASync:" + e.getMessage());
      System.exit(1);
    }
  }

  /**
   * Runs one sync for the given properties. Errors are logged and end the sync as aborted rather
   * than propagating to the caller.
   */
  public void open(SyncProperties props) {
    Date lookupRangeStartDate = null;
    Date lookupRangeEndDate = null;
    boolean restore = false;

    syncProps = props;
    CalendarSyncUtils.doDebug("syncProps.syncType is "+syncProps.syncType);
    // Only sync types 0 to 4 continue; 5, 6, 7 and any value outside 0 to 7 are logged and ignored
    // before any file or database is touched.
    if (syncProps.syncType == 6 ||
       syncProps.syncType == 5 ||
       syncProps.syncType == 7 ||
       syncProps.syncType < 0 ||syncProps.syncType > 7) {
      CalendarSyncUtils.doLog(calendarRes.getString("Unknown syncType. No sync action taken."));
      return;
    }

    calDataFilePath = new String(CalendarSyncConstants.CALENDAR_DIR_PATH);
    // The .convert marker records that the PilotManager compatibility check has been passed for
    // this calendar directory.
    File convertFile = new File(
      calDataFilePath + SyncConstants.SEPARATOR + ".convert");

    File pilotMgrFile = new File(
      CalendarSyncConstants.PILOTMGR_DIR_PATH + SyncConstants.SEPARATOR + "pilot-cm.db");

    File cbkFile = new File(CalendarSyncConstants.CBKFNAME);
    File tmpFile = new File(CalendarSyncConstants.CBKTMPFNAME);
    try {

      dtWriter = new CalendarSyncWriter(calSyncProps);
      CalendarSyncUtils.doTimeLog("*** " +
      calendarRes.getString("Start sync'ing calendar ")+
      CalendarSyncWriter.calName + "@" + CalendarSyncWriter.hostName + " ***");

      File datFile = null;

      // A leftover calendar.pdb becomes the cbk file when none exists yet; otherwise it is simply
      // deleted.
      datFile=new File(calDataFilePath+
      SyncConstants.SEPARATOR +
         "calendar.pdb");
      if (datFile.exists()) {
        if (!cbkFile.exists())
          datFile.renameTo(cbkFile);
        else
          datFile.delete();
      }
      // A stale file named backup in the calendar directory is removed before the sync starts.
      datFile= new File(calDataFilePath+
      SyncConstants.SEPARATOR +
      "backup");
      if (datFile.exists()) {
        datFile.delete();
      }

      // Desktop calendar data below version 4 aborts the sync through the first catch block, which
      // logs the version error.
      if (dtWriter.calDataVersion < 4) {
        throw new CalendarSyncException(CalendarSyncException.ERR_WRONG_DATAVERS);
      }
      dtRecords        = new Vector();
      archiveRecords   = new Vector();
      cbkRecords       = new Vector();
      // The record class is loaded by name and passed to the record manager, which uses it for
      // handheld records.
      recordClass       = Class.forName("com.sun.pdasync.Conduits.CalendarSync.CalendarSyncRecord");

      try {
        // When openDB fails with error code 16387, the database is created from the creator, card
        // number, name and type in syncProps; any other SyncException goes to the outer catch.
        db = SyncManager.openDB(syncProps.remoteNames[0], 0, 224);
      } catch (SyncException e) {
        if (e.errorCode == 16387) {
           db = SyncManager.createDB(syncProps.creator,
                                     0,
                                     syncProps.cardNo,
                                     syncProps.remoteNames[0],
                                     syncProps.dbType);
         } else {
           throw e;
         }
      }

      // Record manager
      calRecMgr = new CalendarSyncRecMgr(syncProps,db, recordClass, dtWriter);

      // For type 3, a desktop-wins setting keeps desktop-to-handheld copying. Otherwise the cbk
      // file is tried first; a null result also falls back to type 3.
      if (syncProps.syncType == 3) {
          if (calSyncProps.syncBehavior.equals("desktop")) {
              syncProps.syncType = 3;
          }
          else { // PDA wins or no forced behavior: restore from the cbk file
              cbkRecords = dtWriter.readCbkFromDt(calDataFilePath, cbkRecords);
              if (cbkRecords == null) {
                  syncProps.syncType = 3;
              }
              else {
                  // Restore path: the handheld is emptied and refilled from the cbk records, and
                  // .convert is touched so the PilotManager check is skipped later.
                  restore = true;
                  SyncManager.purgeAllRecs(db);
                  try {
                      SyncUtils.touchFile(calDataFilePath, ".convert");
                  } catch (IOException e) {}
       
                  dtRecords = calRecMgr.copyPCRecords(cbkRecords); 
                  CalendarSyncUtils.doLog(calendarRes.getString("PalmPilot Datebook database restored"));
              }
          }
      }
      
      // Normal path, reached when no restore from the cbk file took place.
      if (!restore) {
          // Backup files are named like backup.<calName>.<hostName>.<serverVersion>.
          dtWriter.removeBackupFiles("backup."+ CalendarSyncWriter.calName +
                                         "." + CalendarSyncWriter.hostName +
                                          "." + dtWriter.calServerVersion );
          // When .convert is missing and a PilotManager database exists, a non-empty handheld
          // database stops the sync with a dialog. An empty one only creates .convert.
          if (!convertFile.exists() && pilotMgrFile.exists()) {
              /* Restore .convert file if internal PDASync DB doesn't contain any records */
              int recCount = SyncManager.getDBRecordCount(db);
              if (recCount != 0) {
                  delHHCalPopup();
                  CalendarSyncUtils.doLog(calendarRes.getString("No data is sync'd.  Please run "));
                  CalendarSyncUtils.doLog("/usr/dt/appconfig/sdtpdasync/lib/deleteHHcalendar");
                  SyncManager.closeDB(db);
                  db = -1;
                  CalendarSyncUtils.doTimeLog("*** " +
                    calendarRes.getString("Sync finished") + " ***");
                  return;
              }
              try {
                  SyncUtils.touchFile(calDataFilePath, ".convert");
              } catch (IOException e) {}
          } 
       
          // Read Calendar
          Calendar cal = Calendar.getInstance();
          // Window of windowSize months either side of now; for example, windowSize 3 on 15 June
          // gives 15 March to 15 September (minus 3, then plus 6).
          int monthRange = calSyncProps.windowSize;
   
          cal.add(Calendar.MONTH, -monthRange);
          lookupRangeStartDate = cal.getTime();
          CalendarSyncUtils.doDebug("lookupRangeStartDate is "+lookupRangeStartDate);
   
          cal.add(Calendar.MONTH, 2*monthRange);
          lookupRangeEndDate = cal.getTime();
          CalendarSyncUtils.doDebug("lookupRangeEndDate is "+lookupRangeEndDate);
   
   
          dtRecords         = dtWriter.readRecordsFromDt(lookupRangeStartDate, lookupRangeEndDate);
          
          // The backup is read only for fast and slow sync; for other types buRecords stays as
          // left by any earlier call.
          if ((syncProps.syncType == 0) ||
              (syncProps.syncType == 1)) {
              buRecords = dtWriter.readBackupFromDt(calDataFilePath);
          }
          /*
           * Special case:  Check desktop records, if empty, copy palm to desktop.
           * This is done before the change of syncType to slowsync.
           */
          if (dtRecords.size() == 0) {
              
              // An empty desktop calendar is filled from the handheld, whatever the sync type, and
              // the switch below is skipped.
              CalendarSyncUtils.doLog(calendarRes.getString("No desktop data available, copying records to desktop"));
              dtRecords = calRecMgr.copyHHRecords();
              
              dtWriter.writeRecordsToDt(dtRecords);
              
          }
          else {
              
              // A fast sync has no baseline without backup records, so it is downgraded to a slow
              // sync.
              if ((syncProps.syncType == 0) &&
                  (buRecords.size() == 0	)) {
                  syncProps.syncType = 1;
              }
              switch(syncProps.syncType) {
  
                  case 0:
                  {
                      // A missing cbk file gives an empty vector here; the fast sync returns the
                      // updated cbk list, which is written as data.cbk below.
                      cbkRecords     = dtWriter.readCbkFromDt(calDataFilePath,cbkRecords);
                      if( cbkRecords == null ) {
                          cbkRecords = new Vector();
                      }
  
                      cbkRecords = calRecMgr.fastSyncData(dtRecords,archiveRecords,buRecords,cbkRecords,
                          lookupRangeStartDate, lookupRangeEndDate);
                      CalendarSyncUtils.doLog(calendarRes.getString("FastSync Performed"));
                      break;
                  }
                  case 1:
                  {
                      dtRecords = calRecMgr.slowSyncData(dtRecords,archiveRecords,buRecords,cbkRecords,
                              lookupRangeStartDate, lookupRangeEndDate);
                      CalendarSyncUtils.doLog(calendarRes.getString("SlowSync Performed"));
                      break;
                  }
                  case 2: // PalmPilot overthrows
                  {
                      // Handheld wins: all handheld records go to data.tmp, but only those inside
                      // the window are written to the desktop.
                      dtRecords = calRecMgr.copyHHRecords();
  
                      // Write all records to the temporary cbk file.
                      dtWriter.writeCbkToDt(calDataFilePath, "data.tmp", dtRecords);
                      /*
                       * Remove recs that are not in the lookup range.
                       */
                      calRecMgr.copyRecsInRange(dtRecords,
                                             lookupRangeStartDate,
                                             lookupRangeEndDate);
                      dtWriter.writeRecordsToDt(dtRecords);
  
                      CalendarSyncUtils.doLog(calendarRes.getString("Handheld records copied to Desktop"));
                      break;
                  }
                  case 3: //desktop overthrows
                  {
  
                      /*
                       * Preserve the desktop appointment Ids.
                       */
                     int[] dtApptIds = new int[dtRecords.size()];
                     // IDs are saved by position and reapplied by the same index.
                     // copyRangePCRecords must return no more records than it received, and in
                     // matching order.
                     for (int i=0; i<dtRecords.size(); i++) {
                         CalendarSyncRecord localRec = (CalendarSyncRecord)dtRecords.elementAt(i);
                         dtApptIds[i] = localRec.getApptId();
                     }
                     // cbkRecords can be null here when the cbk read in the type-3 branch found
                     // nothing.
                     if( cbkRecords == null ) {
                         cbkRecords = new Vector();
                     }
  
  
                      /*
                       * Remove recs that are not in the lookup range.
                       */
                      dtRecords = calRecMgr.copyRangePCRecords(dtRecords,
                                             cbkRecords,
                                             lookupRangeStartDate,
                                             lookupRangeEndDate);
                      /*
                       * Need to set the apptId when done.
                       */
                      for (int j=0; j<dtRecords.size(); j++) {
                          CalendarSyncRecord localRec =
                                  (CalendarSyncRecord)dtRecords.elementAt(j);
                          localRec.setApptId(dtApptIds[j]);
                      }
                      CalendarSyncUtils.doLog(calendarRes.getString("Desktop records copied to Handheld"));
                      break;
                  }
              }
          }
          
  
          // The new backup is the baseline for the next fast sync, and it carries the records the
          // record manager saved as deleted.
          dtWriter.writeBackupToDt(calDataFilePath, dtRecords,buRecords, calRecMgr.saveDeletedRecs);
          // Types other than 2 write data.cbk directly; type 2 already wrote data.tmp and now
          // renames it over data.cbk.
          if( syncProps.syncType != 2 ) {
              dtWriter.writeCbkToDt(calDataFilePath, "data.cbk", cbkRecords);
          } else {
              if ( tmpFile.exists() ) {
                  try {
                      tmpFile.renameTo(cbkFile);
                  } catch (SecurityException e){
                      CalendarSyncException cse = new CalendarSyncException(CalendarSyncException.ERR_WRITE_CBK);
                      throw cse;
                  }
              }
          }
      } else {
          // After a restore, removeBackupFiles gets null rather than the versioned name used on
          // the normal path.
          dtWriter.removeBackupFiles(null);
      }
      // Closing before logging "Sync finished" ensures the error handlers see db as -1 if only the
      // log call fails.
      SyncManager.closeDB(db);
      db= -1;
      CalendarSyncUtils.doTimeLog("*** " +
      calendarRes.getString("Sync finished") + " ***");
    } catch (CalendarSyncException t) {
      // Both branches log the same localized message built by CalendarSyncException.getMessage().
      if( t.errorCode == CalendarSyncException.ERR_ACCESS_CAL ||
          t.errorCode == CalendarSyncException.ERR_LOOKUP_CAL ||
          t.errorCode == CalendarSyncException.ERR_WRONG_DATAVERS) {
         CalendarSyncUtils.doLog(t.getMessage());
      } else {
         CalendarSyncUtils.doLog(t.getMessage());
      }
      // A data.tmp left by a failed sync is deleted so it cannot later be renamed over data.cbk.
      if( tmpFile.exists()) {
          tmpFile.delete();
      }
      // The database is closed only if still open; a failing close is logged and does not stop the
      // abort message.
      if (db != -1) {
        try {
          SyncManager.closeDB(db);
          db = -1;
        }
        catch (SyncException t1) {
          CalendarSyncUtils.doLog(t1.getMessage());
          t1.printStackTrace();
        }
      }
      CalendarSyncUtils.doTimeLog("*** " +
        calendarRes.getString("Sync aborted") + " ***");
    }
    catch (SyncException t){
      // Handheld API errors are logged with their message and stack trace, then cleaned up the
      // same way.
      CalendarSyncUtils.doLog(t.getMessage());
      if( tmpFile.exists()) {
          tmpFile.delete();
      }
      t.printStackTrace();
      if (db != -1) {
        try {
          SyncManager.closeDB(db);
          db = -1;
        }
        catch (SyncException t1) {
          CalendarSyncUtils.doLog(t1.getMessage());
          t1.printStackTrace();
        }
      }
      CalendarSyncUtils.doTimeLog("*** " +
        calendarRes.getString("Sync aborted") + " ***");
    }
    // more general error case
    catch(Throwable t) {
      // Any other failure, including a failed record class lookup, gets the same cleanup without a
      // localized message.
      t.printStackTrace();
      if( tmpFile.exists()) {
          tmpFile.delete();
      }
      if (db != -1) {
        try {
          SyncManager.closeDB(db);
          db = -1;
        }
        catch (SyncException t1) {
          CalendarSyncUtils.doLog(t1.getMessage());
          t1.printStackTrace();
        }
      }
      CalendarSyncUtils.doTimeLog("*** " +
        calendarRes.getString("Sync aborted") + " ***");
    }
  }

  /**
   * Shows the PilotManager incompatibility notice. JOptionPane puts each array element on its own
   * line, and the "\n" entries give blank lines, so indices must stay within the 20 slots.
   */
  private void delHHCalPopup() {
    Object [] objs = new Object[20];

    JFrame p = SyncUtils.getParentOfAllConduits();
    objs[0] = calendarRes.getString("PDASync has determined that you have been sync'ing");
    objs[1] = calendarRes.getString("your handheld using a shareware package called PilotManager");
    objs[2] = new String("\n");
    objs[3] = calendarRes.getString("PilotManager has stored your calendar data on the PalmPilot");
    objs[4] = calendarRes.getString("in a way that is not compatible with PDASync");
    objs[5] = new String("\n");
    objs[6] = calendarRes.getString("If you wish to know the specifics you may");
    objs[7] = calendarRes.getString("consult a text file in");
    objs[8] = new String("/usr/dt/appconfig/sdtpdasync/lib/pilot-mgrFAQ.txt");
    objs[9] = new String("\n");
    objs[10]   = calendarRes.getString("PDASync will not proceed with sync'ing your");
    objs[11]   = calendarRes.getString("calendar unless you run the script");
    objs[12] = new String("/usr/dt/appconfig/sdtpdasync/lib/deleteHHcalendar.");
    objs[13] = new String("\n");
    objs[14] =calendarRes.getString("The script will explain what it is doing and");
    objs[15] =calendarRes.getString("the actions you must take.");
    objs[16] = new String("\n");
    objs[17] = calendarRes.getString("This notice will show up again until you have");
    objs[18] = calendarRes.getString("taken the action described above.");
    objs[19] = new String("\n");

    JOptionPane.showMessageDialog(p, objs, calendarRes.getString("PDA Synchronization Info"), JOptionPane.INFORMATION_MESSAGE, null );
  }

  /**
   * Falls back to the literal name when the bundle lacks the key.
   */
  public String name() {
    try {
    	String str = calendarRes.getString("Calendar");
        return str;
    }
    catch(java.util.MissingResourceException e) {
        return "Calendar";
    }
  }

  /**
   * Behavior "desktop" maps to sync type 3, "pda" to type 2, and anything else to 0 (fast sync).
   * The temporary type always equals the permanent one, and 0 is always returned.
   */
  public int configure(ConfigureConduitInfo info) {

    calendarPropsUI = new CalendarSyncPropsUI(SyncUtils.getParentOfAllConduits(), calSyncProps);
    calendarPropsUI.show();
    if (calSyncProps.syncBehavior.equals("desktop")) {
      info.syncPermanent = 3;
    }
    else if (calSyncProps.syncBehavior.equals("pda")) {
      info.syncPermanent = 2;
    }
    else {
      info.syncPermanent = 0;
    }
    info.syncTemporary = info.syncPermanent;
    return 0;
 }


}
