package com.sun.pdasync.Conduits.CalendarSync;

import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.awt.Dialog;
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
 * Conduit for synchronizing a Calendar database with a Desktop Calendar.
 *
 */

public class CalendarSyncConduit implements Conduit, Serializable {

    private static Locale theLocale;
    private static ResourceBundle calendarRes ;

    // data members
   	Class recordClass;
   	CalendarSyncWriter dtWriter;
   	CalendarSyncRecMgr calRecMgr;

    // name of the calendar storage file
   	String dtCalFilePath;
    String calDataFilePath;

    // vectors to store the appointments
    Vector dtRecords;
    /**
     * This stays null unless a fast or slow sync reads the backup file.
     */
    Vector buRecords = null;
    Vector archiveRecords;
    Vector cbkRecords;

    /**
     * -1 marks that no handheld database is open. The cleanup code relies on it.
     */
    int db = -1;

   	FileOutputStream out;
   	private CalendarSyncPropsUI calendarPropsUI;
   	private CalendarSyncProperties calSyncProps;
    SyncProperties syncProps = null;

    static {
        try {
            theLocale = Locale.getDefault();

            calendarRes = ResourceBundle.getBundle
               ("com.sun.pdasync.ListResourceBundle.CalendarSyncConduitMessages"
                , theLocale);
        }
        catch (MissingResourceException e) {
            System.err.println("PDASync: can't find properties");
            System.err.println("PDASync:" + e.getMessage());
            // A missing message bundle ends the whole JVM, since every user message comes from it.
            System.exit(1);
        }
    }

    public CalendarSyncConduit() {
        this.calSyncProps = new CalendarSyncProperties();
    }

    /**
     * Called by HotSync Manager when conduit config button is pressed.
     *
     * Invokes configuration dialog.
     */
   	public int configure(ConfigureConduitInfo info)	{
        // The dialog is built once and reused on later presses, keeping the same properties
        // object.
        if (calendarPropsUI == null)
    	    calendarPropsUI = new CalendarSyncPropsUI(SyncUtils.getParentOfAllConduits(), calSyncProps);
            ((Dialog)calendarPropsUI).show();

        if (calSyncProps.syncBehavior.equals("desktop")) {
            // These values match the syncType cases in open(): 3 copies desktop to handheld, 2
            // copies handheld to desktop, and 0 runs a fast sync. The temporary setting always
            // mirrors the permanent one.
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

    /**
     * [A popup informing the user to run the deleteHHcalendar script
     * if a non PDASync compliant calendar is encountered during
     * initial install].
     *
     *   If sync'ing is attempted with a handheld whose calendar was
     *   stored by PilotManager, the handheld calendar needs to be deleted.
     *   A popup message notifies the user of this fact. The user will
     *   have to take care of the steps to be performed.
     *
     */
    private void delHHCalPopup() {
        // Each element is shown as its own line of the message. The "\n" entries give blank lines
        // between paragraphs.
        Object[] objs = new Object[20];

        JFrame p = SyncUtils.getParentOfAllConduits();

        objs[0] = calendarRes.getString
           ("PDASync has determined that you have been sync'ing") ;
        objs[1] = calendarRes.getString
           ("your handheld using a shareware package called PilotManager") ;

        // Carriage return
        objs[2] = new String ("\n") ;

        objs[3] = calendarRes.getString
           ("PilotManager has stored your calendar data on the PalmPilot") ;
        objs[4] = calendarRes.getString
           ("in a way that is not compatible with PDASync") ;
 
        // Carriage return
        objs[5] = new String ("\n") ;

        objs[6] = calendarRes.getString
           ("If you wish to know the specifics you may") ;
        objs[7] = calendarRes.getString
           ("consult a text file in") ;
        objs[8] = new String (
           "/usr/dt/appconfig/sdtpdasync/lib/pilot-mgrFAQ.txt") ;

        // Carriage return
        objs[9] = new String ("\n") ;
       
        objs[10] = calendarRes.getString
           ("PDASync will not proceed with sync'ing your") ;
        objs[11] = calendarRes.getString
           ("calendar unless you run the script") ;
        objs[12] = new String (
           "/usr/dt/appconfig/sdtpdasync/lib/deleteHHcalendar.") ;

        // Carriage return
        objs[13] = new String ("\n") ;

        objs[14] = calendarRes.getString
           ("The script will explain what it is doing and") ;
        objs[15] = calendarRes.getString
           ("the actions you must take.") ;
 
        // Carriage return
        objs[16] = new String ("\n") ;

        objs[17] = calendarRes.getString
           ("This notice will show up again until you have") ;
        objs[18] = calendarRes.getString
           ("taken the action described above.") ;

        // Carriage return
        objs[19] = new String ("\n") ;

        JOptionPane.showMessageDialog(p,
	     objs, calendarRes.getString
              ("PDA Synchronization Info"),
              JOptionPane.INFORMATION_MESSAGE, null);
    }

    /**
     * Called by HotSync Manager
     * Returns a user-friendly name for the conduit.
     *
     */
   	public String name() {
   	    try {
   	        return calendarRes.getString("Calendar");
   	    } catch (MissingResourceException e) {
   	        // The untranslated name is used when the bundle has no entry.
   	        return "Calendar";
   	    }
    }

    /**
     * Called by HotSync Manager
     *
     * Synchronizes the desktop calendar with the handheld calendar.
     *
     * In fastSync mode, it synchronizes the desktop calendars of the configured
     * owner and host within the configured window of months around today.
     *
     * In slowSync mode it does the following:
     *   Copies all the desktop calendar from the configured number of months
     *   before today to as many months after today of the given calendar name
     *   and hostname to the pilot.
     *   Copies all the in range HH calendar to the
     *   desktop of the given calendar name and hostname.  The desktop
     *   calendar should be cleared inorder to expect the sync program to
     *   evaluate the state.
     *
     * @param   props         properties a required parameter
     */

    public void open(SyncProperties props) {
        Calendar cal;
        Date lookupRangeStartDate = null;
        Date lookupRangeEndDate = null;
        boolean restore = false;

        syncProps = props;
        CalendarSyncUtils.doDebug("syncProps.syncType is " + syncProps.syncType);

        // Only syncType 0 to 3 are handled: 0 fast sync, 1 slow sync, 2 handheld copied to
        // desktop, 3 desktop copied to handheld. Later steps change syncType in place on the
        // caller's props object.
        if (syncProps.syncType == 6
            || syncProps.syncType == 5
            || syncProps.syncType == 4
            || syncProps.syncType == 7 ||
            (syncProps.syncType < 0 || 7 < syncProps.syncType)) {
            CalendarSyncUtils.doLog(calendarRes.getString("Unknown syncType.  No sync action taken."));
            return;
        }
        calDataFilePath = new String (CalendarSyncConstants.CALENDAR_DIR_PATH);
        // The .convert marker shows that the PilotManager check has already been handled on this
        // machine.
        File convertFile = new File(calDataFilePath + SyncConstants.SEPARATOR + ".convert");

        // Did user ever sync with PilotManager in the past ?
        File pilotMgrFile = new File(CalendarSyncConstants.PILOTMGR_DIR_PATH 
               + SyncConstants.SEPARATOR + "pilot-cm.db");

        File cbkFile = new File(CalendarSyncConstants.CBKFNAME);
        File tmpFile = new File(CalendarSyncConstants.CBKTMPFNAME);
                               
        try {
            dtWriter = new CalendarSyncWriter(this.calSyncProps);
            CalendarSyncUtils.doTimeLog("*** " +
                    calendarRes.getString("Start sync'ing calendar ") +
                      CalendarSyncWriter.calName +
                    "@" + CalendarSyncWriter.hostName + " ***");

            File dataFile = null;

            // Remove calendar/calendar.pdb ONLY
            dataFile = new File(calDataFilePath + SyncConstants.SEPARATOR + "calendar.pdb");
            // An existing calendar.pdb is kept as data.cbk only when no data.cbk exists yet.
            // Otherwise it is discarded.
            if (dataFile.exists()) {
                //data.cbk has not yet been created
                if (!cbkFile.exists()) {
                    // Rename calendar/calendar.pdb into cbkFile - data.cbk
                    dataFile.renameTo(cbkFile);
                } else {
                   dataFile.delete();
                }
            }

            // Remove calendar/backup
            dataFile = new File(calDataFilePath + SyncConstants.SEPARATOR + "backup");
            if (dataFile.exists()) {
                dataFile.delete();
            }
    
	        // Check for supported versions
	        if (dtWriter.calDataVersion < 4) {
	            CalendarSyncException cse = new CalendarSyncException(CalendarSyncException.ERR_WRONG_DATAVERS);
	            throw cse;
	        }

            dtRecords = new Vector();
            archiveRecords = new Vector();
            cbkRecords = new Vector();

            recordClass = Class.forName(
               "com.sun.pdasync.Conduits.CalendarSync.CalendarSyncRecord");

            try {
                db = SyncManager.openDB(syncProps.remoteNames[0], 0, 224);
            } catch (SyncException e) {
                // Create the handheld database if it doesn't exist yet
                if (e.errorCode == 16387) {
                    db = SyncManager.createDB(syncProps.creator, 0, syncProps.cardNo, syncProps.remoteNames[0], syncProps.dbType);
                }
                else {
                    // Any other open failure aborts the sync through the SyncException handler.
                    throw e;
                }
            }
            calRecMgr = new CalendarSyncRecMgr(syncProps, db, recordClass, dtWriter);

            // RESTORE handheld
            if (syncProps.syncType == 3) {
            
                // Check for the behavior 
                if (calSyncProps.syncBehavior.equals("desktop")) {
                    // The desktop behaviour ignores data.cbk, and the restore goes ahead as an
                    // ordinary desktop-to-handheld copy.
                    syncProps.syncType = 3;
                } else {

                    // Get data from data.cbk in the calendar directory
                    cbkRecords = dtWriter.readCbkFromDt(calDataFilePath, cbkRecords);

                    // Without data.cbk there is nothing to restore from, so the request is handled
                    // as a desktop-to-handheld copy.
                    if (cbkRecords == null) {
                        syncProps.syncType = 3;
                    }
                    else {
                        // Out with the old and in with the new
                        // Remove all the records from the handheld to prevent duplicates
                        // on restore
                        restore = true;
                        SyncManager.purgeAllRecs(db);
                        
                        try {
                            // Touch the .convert file in calendar directory so we won't
                            // get a sync file next time for restore
                            SyncUtils.touchFile(calDataFilePath, ".convert");
                        } catch (IOException e) {
                            // Ignore since converts will only reconvert.
                        }
                        // After this point restore is true, so every read, sync and write step
                        // below is skipped.
                        dtRecords = ((CalendarSyncRecMgr)calRecMgr).copyPCRecords(cbkRecords);
                        CalendarSyncUtils.doLog(calendarRes.getString("PalmPilot Datebook database restored"));
                    }
                }
            }
            if (restore == false) {
                // Remove the Backupfiles if the handheld was not restored
                // Passing null will remove all old backup files.
                // This call must occur before the backup records are read
                dtWriter.removeBackupFiles("backup." + CalendarSyncWriter.calName + "." 
                           + CalendarSyncWriter.hostName + "." + dtWriter.calServerVersion);

                // Convert PilotManager datebase on the handheld ?
                //   Follow this logic only once..
                //      In the very beginning of installation on a
                //      machine where a handheld is sync'd for the first
                //      time, it is conceivable that the following file is 
                //      present but there are no PilotManager calendar events
                //      on the handheld
                if (!convertFile.exists() && pilotMgrFile.exists()) {

                    // Popup a warning if PilotManager records are on the handheld
                    int recCount = SyncManager.getDBRecordCount(db);

                    //recCount == 0 means calendar is already converted but
                    //data is not in calendar dir
                    if (recCount != 0) {
                        // The sync stops without writing .convert, so this check and popup repeat
                        // on every sync until the handheld records are gone. The database is
                        // closed here because this return skips the close further down.
                        delHHCalPopup();
                        // Log an informative note in the log file / dialog
                        CalendarSyncUtils.doLog(calendarRes.getString(
				"No data is sync'd.  Please run "));
                        CalendarSyncUtils.doLog(
                          "/usr/dt/appconfig/sdtpdasync/lib/deleteHHcalendar");
                       SyncManager.closeDB(db);
                       db = -1;
                       CalendarSyncUtils.doTimeLog("*** " + calendarRes.getString("Sync finished") + " ***");

                       return;
                     } else {
                        //just write .convert
                        try {
                            // Touch the .convert file in calendar directory so we won't
                            // get a sync file next time for restore
                            SyncUtils.touchFile(calDataFilePath, ".convert");
                         } catch (IOException e) {
                            // Ignore since converts will only reconvert.
                         }
                    }
                }

                // Determine the lookup range for the desktop appointments
                cal = Calendar.getInstance();
    
                // Get the window size
                int monthRange = calSyncProps.windowSize;
    
                // The window is centred on today. With windowSize 3 and today in month 5, the
                // start is month 2; the end step below adds 6 because cal has already moved back,
                // giving month 8.
                cal.add(Calendar.MONTH, -monthRange);
    
                lookupRangeStartDate = cal.getTime();
                CalendarSyncUtils.doDebug("lookupRangeStartDate is " + lookupRangeStartDate);
    
                cal.add(Calendar.MONTH, monthRange*2);
                lookupRangeEndDate = cal.getTime();
                CalendarSyncUtils.doDebug("lookupRangeEndDate is " + lookupRangeEndDate);
    
                // Read records from the PC
                dtRecords = dtWriter.readRecordsFromDt(lookupRangeStartDate, lookupRangeEndDate);
    
                // read backup records from the storage file
                if (syncProps.syncType == 0 ||
                    syncProps.syncType == 1) {
                    // Backup records are read only for fast and slow sync. For types 2 and 3,
                    // buRecords stays null when the backup is written.
                    buRecords = dtWriter.readBackupFromDt(calDataFilePath);
                }
    
                // An empty desktop forces a handheld-to-desktop copy, even when type 3 was
                // requested. This test runs before the backup check below, so a type 0 changed
                // here never reaches it.
                if (dtRecords.size() == 0) {
                    CalendarSyncUtils.doLog(calendarRes.getString("No desktop data available, copying records to desktop"));
                    syncProps.syncType = 2;
                }
    
                // A fast sync with no backup records has no baseline, so it falls back to a slow
                // sync. buRecords is non-null here because type 0 read it above.
                if (syncProps.syncType == 0 &&
                    buRecords.size() == 0) {
                    syncProps.syncType = 1;
                }
    
    
                switch (syncProps.syncType) {
                    case 0:
                        // Read data from data.cbk in the calendar directory
                        cbkRecords = dtWriter.readCbkFromDt(calDataFilePath, cbkRecords);
    
                        // If data.cbk doesn't exist then start from an empty set
                        if (cbkRecords == null) {
                            cbkRecords = new Vector();
                        }
                        
                        cbkRecords = calRecMgr.fastSyncData(dtRecords, archiveRecords,
                                         buRecords, cbkRecords, lookupRangeStartDate,
                                         lookupRangeEndDate);
                        CalendarSyncUtils.doLog(calendarRes.getString("FastSync Performed"));
                        break;
                    case 1:
                        dtRecords = calRecMgr.slowSyncData(dtRecords, archiveRecords,
                                        buRecords, cbkRecords, lookupRangeStartDate,
                                        lookupRangeEndDate);
                        CalendarSyncUtils.doLog(calendarRes.getString("SlowSync Performed"));
                        break;
                    // The handheld copy goes to data.tmp first. It is renamed to data.cbk only
                    // after the backup is written, so an abort before then leaves the old data.cbk
                    // in place.
                    case 2:
                        dtRecords = calRecMgr.copyHHRecords();
                        // Written to data.tmp; renamed to data.cbk after the sync
                        dtWriter.writeCbkToDt(calDataFilePath, "data.tmp", dtRecords);
    
                        // Copy those records in range to PD
                        calRecMgr.copyRecsInRange(dtRecords, lookupRangeStartDate, lookupRangeEndDate);
                                                                               
                        // draw them into DT Desktop
                        dtWriter.writeRecordsToDt(dtRecords);
    
                        CalendarSyncUtils.doLog(calendarRes.getString("Handheld records copied to Desktop"));
                        break;
                    case 3:
                        // cbkRecords can be null here only when the restore branch found no
                        // data.cbk and fell through as type 3.
                        if (cbkRecords == null) {
                            cbkRecords = new Vector();
                        }
    
                        dtRecords = calRecMgr.copyRangePCRecords(dtRecords, cbkRecords,
                                        lookupRangeStartDate, lookupRangeEndDate);
    
                        CalendarSyncUtils.doLog(calendarRes.getString("Desktop records copied to Handheld"));
                        break;
                }
    
                // Save the backup records, then data.cbk (a handheld copy renames data.tmp)
                dtWriter.writeBackupToDt(calDataFilePath, dtRecords, buRecords,
                                            ((CalendarSyncRecMgr)calRecMgr).saveDeletedRecs);
    
                // Fast sync, slow sync and desktop copy write data.cbk directly. A handheld copy
                // already wrote it as data.tmp.
                if (syncProps.syncType != 2) {
                    dtWriter.writeCbkToDt(calDataFilePath, "data.cbk", cbkRecords);
                }
                else {
                    if (tmpFile.exists()) {
                        try {
                            tmpFile.renameTo(cbkFile);
                        } catch (SecurityException e) {
                            CalendarSyncException cse = new CalendarSyncException(CalendarSyncException.ERR_WRITE_CBK);
                            throw cse;
                        }
                    }
                }
            }
            else { // restore == true
                // Backup files from before the restore no longer match the handheld, so none are
                // kept.
                dtWriter.removeBackupFiles(null);
            }
        
            SyncManager.closeDB(db);
            db = -1;
            CalendarSyncUtils.doTimeLog("*** " + calendarRes.getString("Sync finished") + " ***");

            return;
        }
        catch (CalendarSyncException t) {
            if (t.errorCode == t.ERR_ACCESS_CAL ||
                t.errorCode == t.ERR_LOOKUP_CAL ||
                t.errorCode == t.ERR_WRONG_DATAVERS) {
			    CalendarSyncUtils.doLog(t.getMessage());
            }
            else {
                CalendarSyncUtils.doLog(t.getMessage());
                
            }
        }
        catch (SyncException t) {
            CalendarSyncUtils.doLog(t.getMessage());
            t.printStackTrace();
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        // This point is reached only after an exception, because the success path returns above.
        // Deleting data.tmp means a half-written handheld copy never becomes data.cbk.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        
        // If the exception came after the handheld database was opened, it is still open here and
        // must be closed.
        if (db != -1) {
            try {
                SyncManager.closeDB(db);
                db = -1;
            } catch(SyncException t) {
                CalendarSyncUtils.doLog(t.getMessage());
                t.printStackTrace();
            }
           
        }
        CalendarSyncUtils.doTimeLog("*** " + calendarRes.getString("Sync aborted") + " ***");
        return;
    }
}
