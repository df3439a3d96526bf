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
 *  This is the Calendar Conduit class used by PDASync.
 */

// ********** Conduit SDK-stylized public interface **********
public class CalendarSyncConduit implements Conduit, Serializable 
{

    // Resources
    private static Locale theLocale;
    private static   ResourceBundle calendarRes;  

    /**
     * Runs once per class load. A missing message bundle ends the whole JVM through
     * System.exit(1), not just this conduit.
     */
    static 
    {
	// Get locale
	try 
	{
            theLocale = Locale.getDefault();
	    calendarRes = ResourceBundle.getBundle(
						   "com.sun.pdasync.ListResourceBundle.CalendarSyncConduitMessages",
						   theLocale);
	    
        } 
	
	catch (MissingResourceException e) 
	{
            System.err.println("PDASync: can't find properties");
            System.err.println("PDASync:" + e.getMessage());
            System.exit(1);
	}
    }
    
    
    Class recordClass; 
    CalendarSyncWriter dtWriter;
    CalendarSyncRecMgr calRecMgr;
    String dtCalFilePath; 
    String calDataFilePath; 
    Vector dtRecords;
    Vector buRecords = null;
    Vector archiveRecords;
    Vector cbkRecords;
    int db = -1;
    FileOutputStream out;  
    private CalendarSyncPropsUI calendarPropsUI;
    private CalendarSyncProperties calSyncProps;
    SyncProperties syncProps = null;		// used by open()

    
    /**
     * The default constructor.
     */
    
    public CalendarSyncConduit(){
        calSyncProps = new CalendarSyncProperties();
    }
    
    /**
     * The open method is given a directory of records and performs
     * a sync function on those records that have been previously
     * tagged with a "modified", "deleted", or "archived" flag 
     * @param props is contains the resources available via SyncProperties
     */

    public void open(SyncProperties props){

	syncProps = props;
	CalendarSyncUtils.doDebug("syncProps.syncType is "+syncProps.syncType);

	Date lookupRangeStartDate = null;
	Date lookupRangeEndDate = null;

	// Only sync types 0 to 4 are handled.
	if (syncProps.syncType == 6 ||
	    syncProps.syncType == 5 ||
	    syncProps.syncType == 7 ||
	    syncProps.syncType < 0 ||
	    syncProps.syncType > 7) {
	
	    CalendarSyncUtils.doLog(calendarRes.getString("Unknown syncType. No sync action taken."));
	
	    return;
	}

	calDataFilePath = new String(CalendarSyncConstants.CALENDAR_DIR_PATH);

	/*
	 * The .convert file is used to determine if the
	 * PilotManager program is being used.
	 * If the pilot-cm.db file exists (used by
	 * PilotManager), but there is no .convert file, then
	 * PilotManager is probably being used.
	 */
	File convertFile = new File(calDataFilePath + SyncConstants.SEPARATOR + ".convert");

	File pilotMgrFile = new File(CalendarSyncConstants.PILOTMGR_DIR_PATH +
				     SyncConstants.SEPARATOR + "pilot-cm.db");

	File cbkFile = new File(CalendarSyncConstants.CBKFNAME);

	File tmpFile = new File(CalendarSyncConstants.CBKTMPFNAME);

	try {		
	    /* Create the desktop calendar writer. */
	    dtWriter = new CalendarSyncWriter(calSyncProps);
	    
	    CalendarSyncUtils.doTimeLog("*** " + calendarRes.getString("Start sync'ing calendar ") + CalendarSyncWriter.calName + "@" +
				   CalendarSyncWriter.hostName + " ***");

	    // An old calendar.pdb becomes the cbk file if there is none
	    // yet; otherwise it is removed.

	    File dataFile = null;
	    dataFile = new File(calDataFilePath + 
				SyncConstants.SEPARATOR + "calendar.pdb");

	    if(dataFile.exists()) {
		if (!cbkFile.exists()) {
		    dataFile.renameTo(cbkFile);
		} else {
		    dataFile.delete();
		}
	    }

	    dataFile = new File(calDataFilePath + 
				SyncConstants.SEPARATOR + "backup");

	    if(dataFile.exists()) { 
		dataFile.delete();
	    }

	    /* Only proceed if the calendar data version is at least 4. */

	    if (dtWriter.calDataVersion < 4) {
		// The old calendar.pdb and backup files are already moved or deleted at this point, even
		// when the sync stops for the wrong data version.
		CalendarSyncException cse = new CalendarSyncException(CalendarSyncException.
								      ERR_WRONG_DATAVERS);
		throw cse;
	    }
	    
	    dtRecords = new Vector();    
	    archiveRecords = new Vector();
	    cbkRecords = new Vector();

	    recordClass = Class.forName("com.sun.pdasync.Conduits.CalendarSync.CalendarSyncRecord");
	    
	    try {
		// 224: open for reading and writing, exclusively
		db = SyncManager.openDB(syncProps.remoteNames[0], 
					0, 224); 
	    } catch (SyncException e) {
		// 16387: the database was not found, so create it
		if (e.errorCode == 16387) {
		    db = SyncManager.createDB(syncProps.creator, 
					      0, syncProps.cardNo, syncProps.remoteNames[0], syncProps.dbType);
		}
		else {
		    throw e;
		}
	    }

	    
	    calRecMgr = new CalendarSyncRecMgr(syncProps, db, recordClass, dtWriter);  


	    // For sync type 3, unless syncBehavior is "desktop", the
	    // handheld is restored from the records of the last sync.
	    
	    boolean restore = false;
	    
	    if (syncProps.syncType == 3)
	    {
		if (calSyncProps.syncBehavior.equals("desktop"))
		{
		    // syncType stays 3, so the switch below copies the desktop records to the handheld.
		    syncProps.syncType = 3;
		}
		else // user wants to reset the handheld calendar to last sync's version
		{
		    cbkRecords = dtWriter.readCbkFromDt (calDataFilePath, cbkRecords);
		    // A null result keeps the plain type-3 path.
		    if (cbkRecords == null) 
		    {
			syncProps.syncType = 3;			
		    }
		    else
		    {
			restore = true;
			// The handheld is emptied before the cbk records are copied in. A failure to create
			// the .convert marker is ignored.
			SyncManager.purgeAllRecs(db);
			try
			    {
				
				SyncUtils.touchFile (calDataFilePath, ".convert");
			    }
			catch(IOException ie) {}
			
			dtRecords = calRecMgr.copyPCRecords(cbkRecords);
			CalendarSyncUtils.doLog(calendarRes.getString("PalmPilot Datebook database restored"));
		    }
		} // end of else "user wants to reset the handheld calendar to last sync's version
	    }
	    
	    // The restore path skips all desktop reading and writing. It only calls
	    // removeBackupFiles(null).
	    if (!restore)
	    {
		dtWriter.removeBackupFiles("backup." + CalendarSyncWriter.calName + "."
					   + CalendarSyncWriter.hostName + "." +
					   dtWriter.calServerVersion);
	
		// See whether the user can desire to use pilot-manager
		
		if (!convertFile.exists() && pilotMgrFile.exists()) { 
		    // Only an empty handheld database is taken as safe to convert. Creating .convert then
		    // keeps this check from running on later syncs.
		    int recCount = SyncManager.getDBRecordCount(db);

		    if(recCount != 0) {
			// User is using PilotManager
			delHHCalPopup();
			CalendarSyncUtils.doLog(calendarRes.getString("No data is sync'd.  Please run "));
			CalendarSyncUtils.doLog("/usr/dt/appconfig/sdtpdasync/lib/deleteHHcalendar");
			// The early return skips the cleanup at the end of the method, so the database is
			// closed here and "Sync finished" is logged instead of "Sync aborted".
			SyncManager.closeDB(db);
			db = -1;
			CalendarSyncUtils.doTimeLog("*** " + calendarRes.getString("Sync finished") + " ***");
			return;
		    } else {
			try
			    {
				
				SyncUtils.touchFile(calDataFilePath, ".convert");
			    }
			catch(IOException ie) {}
			
		    }
		}
		Calendar cal = Calendar.getInstance();
		
		// This gets the number of months. 

		int monthRange = calSyncProps.windowSize;
		// The window is centred on now. With windowSize 3 on 15 May, the start is 15 Feb. Adding
		// 2*3 months from there gives an end of 15 Aug.
		cal.add(Calendar.MONTH, -monthRange);
		lookupRangeStartDate = cal.getTime();
		CalendarSyncUtils.doDebug("lookupRangeStartDate is " + lookupRangeStartDate);
		cal.add(Calendar.MONTH, 2*monthRange);
		lookupRangeEndDate = cal.getTime();
		CalendarSyncUtils.doDebug("lookupRangeEndDate is " + lookupRangeEndDate);
		
		// Read only the desktop records within the lookup range.

		dtRecords = dtWriter.readRecordsFromDt(lookupRangeStartDate, 
						       lookupRangeEndDate);
		
		
		
		// The backup is read only for types 0 and 1. For other types buRecords is still null when
		// it reaches writeBackupToDt.
		if (syncProps.syncType == 0 || 
		    syncProps.syncType == 1) {
		    buRecords = dtWriter.readBackupFromDt(calDataFilePath);    
		} 
		
		
		// This runs before the slow-sync fallback, so an empty desktop forces type 2 even when
		// type 0, 1 or 3 was asked for.
		if (dtRecords.size() == 0) {
		    CalendarSyncUtils.doLog(calendarRes.getString("No desktop data available, copying records to desktop"));
		    // If no desktop data, copy records to desktop.
		    
		    syncProps.syncType = 2;
		} 
		
		
		// Without records from the previous sync, do a slow sync.
		if (syncProps.syncType == 0 
		    && buRecords.size() == 0) {
		    syncProps.syncType = 1;
		}
		
			
		switch (syncProps.syncType) {
		case 0:
		  
		    cbkRecords = dtWriter.readCbkFromDt (calDataFilePath, cbkRecords);
		    if(cbkRecords == null) {
			cbkRecords = new Vector();
		    }
		    
		    cbkRecords = calRecMgr.fastSyncData(dtRecords, archiveRecords, buRecords,
							cbkRecords, lookupRangeStartDate, lookupRangeEndDate);
		    CalendarSyncUtils.doLog(calendarRes.getString("FastSync Performed"));
	
		    break;

		case 1:
		    
		    dtRecords = calRecMgr.slowSyncData(dtRecords, archiveRecords, buRecords,
						       cbkRecords, lookupRangeStartDate, 
						       lookupRangeEndDate);

		    CalendarSyncUtils.doLog(calendarRes.getString("SlowSync Performed"));
		    
		    break;

		case 2: 
		    
		    // Copy the handheld records to the desktop. They are saved
		    // to data.tmp, which later replaces the cbk file.
		    
		    dtRecords = calRecMgr.copyHHRecords();
		    
		    // data.tmp is written before copyRecsInRange runs, so it holds the records exactly as
		    // copied from the handheld.
		    dtWriter.writeCbkToDt(calDataFilePath, "data.tmp", dtRecords);
		    
		    calRecMgr.copyRecsInRange(dtRecords, lookupRangeStartDate, 
					      lookupRangeEndDate);

		    dtWriter.writeRecordsToDt(dtRecords);
		    CalendarSyncUtils.doLog(calendarRes.getString("Handheld records copied to Desktop"));
		    
		    
		    break;
		    
		case 3: 

		    // cbkRecords is null here when readCbkFromDt found no data in the type-3 branch above.
		    if(cbkRecords== null) {
			cbkRecords = new Vector();
		    }
		    dtRecords = calRecMgr.copyRangePCRecords(dtRecords, cbkRecords, 
							     lookupRangeStartDate, 
							     lookupRangeEndDate);
		    
		    CalendarSyncUtils.doLog(calendarRes.getString("Desktop records copied to Handheld"));
		    
		    break;
		}

		dtWriter.writeBackupToDt(calDataFilePath, dtRecords, buRecords, calRecMgr.saveDeletedRecs);
		
		// For sync type 2 the cbk file comes from the data.tmp
		// file written above.
		if (syncProps.syncType != 2) {
		    dtWriter.writeCbkToDt(calDataFilePath, "data.cbk", cbkRecords);	
		} else if (tmpFile.exists()) {
		    try {
			tmpFile.renameTo(cbkFile);
		    } catch (SecurityException se) {
			CalendarSyncException cse = 
			    new CalendarSyncException(CalendarSyncException.ERR_WRITE_CBK);
			throw cse;
		    }
		}
		
	    }  else {
		dtWriter.removeBackupFiles(null);
	    }  // end of else for if(!restore)
	
	    // db is reset to -1 so nothing reopens or closes it again on this path.
	    SyncManager.closeDB(db);
	    db = -1;

	    CalendarSyncUtils.doTimeLog("*** " + calendarRes.getString("Sync finished") + " ***");
	    return;

	}

	catch (CalendarSyncException t) {
		
	    switch(t.errorCode) {
	    case CalendarSyncException.ERR_ACCESS_CAL:
	    case CalendarSyncException.ERR_LOOKUP_CAL:
	    case CalendarSyncException.ERR_WRONG_DATAVERS:
		CalendarSyncUtils.doLog(t.getMessage());
		break;
	    default:
		CalendarSyncUtils.doLog(t.getMessage());
		break;
	    }
	    
	}  

	catch (SyncException t){ 
	    CalendarSyncUtils.doLog(t.getMessage());
	    
	    t.printStackTrace();
	    
	} 
	        
	catch (Throwable t) {
	    // Other failures are only printed, then fall through to the cleanup below.
	    t.printStackTrace();
	}

	// This is reached only when a catch above ran. A leftover data.tmp is removed so a partial
	// handheld copy never replaces data.cbk on a later run.
	if (tmpFile.exists()) {
	    tmpFile.delete();
	}

	// db is still open only when the failure came after openDB or createDB succeeded.
	if (db != -1) {
	    try {
		SyncManager.closeDB(db);
		db = -1;

	    }
	    catch (SyncException t){ 
		CalendarSyncUtils.doLog(t.getMessage());
		t.printStackTrace();
	    }
	}  

	CalendarSyncUtils.doTimeLog("*** " + calendarRes.getString("Sync aborted") + " ***");
    }
    
    private void delHHCalPopup() {

	// The array length must match the 20 entries set below. The "\n" entries show as blank lines
	// in the stacked dialog.
	Object[] objs = new Object[20];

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
	objs[10] = calendarRes.getString("PDASync will not proceed with sync'ing your");
	objs[11] = calendarRes.getString("calendar unless you run the script");
	objs[12] = new String("/usr/dt/appconfig/sdtpdasync/lib/deleteHHcalendar.");
	objs[13] = new String("\n");
	objs[14] = calendarRes.getString("The script will explain what it is doing and");
	objs[15] = calendarRes.getString("the actions you must take.");
	objs[16] = new String("\n");
	objs[17] = calendarRes.getString("This notice will show up again until you have");
	objs[18] = calendarRes.getString("taken the action described above.");
	objs[19] = new String("\n");


	// A modal dialog. open() waits here until the user dismisses it.
	JOptionPane.showMessageDialog(p,objs,calendarRes.getString("PDA Synchronization Info"),
				      javax.swing.JOptionPane.INFORMATION_MESSAGE,
				      null);

    }
    
    
    /**
     * Returns the name to display in the conduit configuration
     * @return the name of the conduit
     *
     */

    public String name() {
	try 
	    {
	    // Falls back to the untranslated name when the key is missing.
	    return calendarRes.getString("Calendar"); 
	    }
	catch (java.util.MissingResourceException mre)
	    {
	    return new String("Calendar");
	    }
    }
    
    /**
     * Configures synchronization options
     * @return 0
     */

    public int configure(ConfigureConduitInfo info) {
	// Created once and reused, so later calls show the same dialog and properties.
	if (calendarPropsUI == null) {
            calendarPropsUI = new CalendarSyncPropsUI(
						      SyncUtils.getParentOfAllConduits(), calSyncProps);
        }
	calendarPropsUI.show();
	// "desktop" maps to type 3 and "pda" to type 2, matching the cases in open(). Any other value
	// gives 0.
	if (calSyncProps.syncBehavior.equals("desktop")) {
	    info.syncPermanent = 3;
	} else if (calSyncProps.syncBehavior.equals("pda")) {
	    info.syncPermanent = 2;
	} else {
	    info.syncPermanent = 0;
	}
	info.syncTemporary = info.syncPermanent;
	return(0);
    }
}
