/*
 * Runs one calendar synchronisation between the handheld Datebook database and the desktop
 * calendar, and lets the user choose which side wins. open does the whole sync: it checks the sync
 * type, tidies old files, and opens or creates the handheld database. It then has
 * CalendarSyncWriter read the desktop records and CalendarSyncRecMgr apply fast, slow, copy or
 * restore logic, and finally writes the backup and cbk files. configure shows the properties
 * dialog and turns the chosen behaviour into the sync type that later syncs receive. The db field
 * is shared state: -1 means no database is open, and the failure path uses it to decide whether to
 * close.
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

public class CalendarSyncConduit implements Conduit, Serializable {
	private static Locale theLocale;
	private static ResourceBundle calendarRes;
 	
	/**
	 * Set to the CalendarSyncRecord class by open and handed to CalendarSyncRecMgr so it knows
	 * which record type to build.
	 */
	Class recordClass;      // keep track of what kind of record we are dealing with

	CalendarSyncWriter dtWriter;
	CalendarSyncRecMgr calRecMgr;
	String dtCalFilePath, calDataFilePath;
	
    /**
     * buRecords stays null unless a fast or slow sync reads the backup, so only those two paths
     * may touch it.
     */
    Vector dtRecords, buRecords = null, archiveRecords, cbkRecords;
	/**
	 * Handle from SyncManager, or -1 when no handheld database is open; every close resets it to
	 * -1 so the failure path never closes twice.
	 */
	int db = -1;
	
	FileOutputStream out;
	private CalendarSyncPropsUI calendarPropsUI;
    private CalendarSyncProperties calSyncProps;

	SyncProperties syncProps = null;

	static {
		// Every log line and dialog text comes from this bundle, so a missing bundle ends the
		// whole JVM rather than just this conduit.
		try {
			// localize the msgs
			theLocale = Locale.getDefault();
			calendarRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CalendarSyncConduitMessages",theLocale);
		} catch (MissingResourceException e) {
			System.err.println("PDASync: can't find properties");
			System.err.println("PDASync:" +e.getMessage());
			System.exit(1);
		}
	}	
	    
 	/**
 	 * The same properties object is given to the writer in open and to the dialog in configure, so
 	 * dialog edits reach later syncs.
 	 */
 	public CalendarSyncConduit() {
		calSyncProps = new CalendarSyncProperties();
	}

	/**
	 * Returns normally in every case: errors are caught, logged, and followed by cleanup and a
	 * "Sync aborted" log line.
	 */
	public void open(SyncProperties sp) {

		Date lookupRangeStartDate = null, lookupRangeEndDate = null;
		boolean restore = false;
		
		syncProps = (SyncProperties)sp;

		CalendarSyncUtils.doDebug("syncProps.syncType is " + syncProps.syncType);
		
		
		// Only sync types 0 through 4 are handled; anything else is logged and ignored.
		
		if (syncProps.syncType == 6 || syncProps.syncType == 5 || syncProps.syncType == 7 ||
		    (syncProps.syncType < 0) || syncProps.syncType > 7) {
			CalendarSyncUtils.doLog(calendarRes.getString("Unknown syncType. No sync action taken."));
			return;
		}
			
	  
		// initialize some stuff
		calDataFilePath = new String(CalendarSyncConstants.CALENDAR_DIR_PATH);
		// Marker file that is touched after a restore or after an empty handheld database is
		// accepted; once it exists, the conflicting-data check below is skipped.
		File convertFile = new File(calDataFilePath +SyncConstants.SEPARATOR+ ".convert");
		File pilotMgrFile = new File(CalendarSyncConstants.PILOTMGR_DIR_PATH  + SyncConstants.SEPARATOR+ "pilot-cm.db");
		File cbkFile = new File(CalendarSyncConstants.CBKFNAME);
		File tmpFile = new File(CalendarSyncConstants.CBKTMPFNAME);

		try {		
			//
			// set up access to the desktop calendar
			
			dtWriter = new CalendarSyncWriter(calSyncProps);
			
			CalendarSyncUtils.doTimeLog("*** "+ 
			                     calendarRes.getString("Start sync'ing calendar ")+
							     dtWriter.calName + "@"+
							     dtWriter.hostName+" ***") ; 
		
			// Move an old calendar.pdb file to the cbk file, or delete it if a
			// cbk file already exists.
			File dataFile = null;
			// An existing calendar.pdb is kept as the cbk file only if none exists yet; otherwise
			// it is discarded.
			dataFile = new File(calDataFilePath + SyncConstants.SEPARATOR+ "calendar.pdb");
			if (dataFile.exists()) {
				if (!cbkFile.exists()) {
					dataFile.renameTo(cbkFile);
				} else {
					dataFile.delete();
				}
			}
			//
			// Remove the old backup file.
			dataFile = new File(calDataFilePath + SyncConstants.SEPARATOR+ "backup");
					
			if (dataFile.exists()) {
				dataFile.delete();
			}

			// Desktop data below version 4 aborts the sync through the CalendarSyncException
			// handler before any handheld access.
			if (dtWriter.calDataVersion < 4) {
				CalendarSyncException cse = new CalendarSyncException(CalendarSyncException.ERR_WRONG_DATAVERS);
				throw cse;
			}
						
			dtRecords = new Vector();
			archiveRecords = new Vector();
			cbkRecords = new Vector();
			
			// get a reference to the appropriate record class.
			recordClass = Class.forName("com.sun.pdasync.Conduits.CalendarSync.CalendarSyncRecord");
							
			// Opens the first remote name; one specific error code leads to creating the database,
			// and any other SyncException goes to the outer catch.
			try {
				db = SyncManager.openDB(syncProps.remoteNames[0], 0, 224);
			} catch (SyncException e) {
				if (e.errorCode == 16387) {
					// create the db 
					db = SyncManager.createDB(syncProps.creator, 0, syncProps.cardNo,
								 syncProps.remoteNames[0], syncProps.dbType);
				} else {
					throw e;
				}
			}
			// The record manager must be built after db is valid, because it works on that handle.
			calRecMgr = new CalendarSyncRecMgr(syncProps,db,recordClass,dtWriter);
		
			// With the desktop behaviour chosen, type 3 stays a normal range-limited
			// desktop-to-handheld copy. Otherwise a readable cbk file turns it into a full
			// restore: the handheld is purged and refilled from the cbk records.
			if (syncProps.syncType == 3 && calSyncProps.syncBehavior.equals("desktop")) {
				syncProps.syncType = 3;
			} else if (syncProps.syncType == 3) {
        	        	cbkRecords = dtWriter.readCbkFromDt(calDataFilePath, cbkRecords);		
				
                        	// A null result means no cbk data could be read, so the normal type 3
                        	// path runs instead of a restore.
                        	if (cbkRecords == null) {
	                        	syncProps.syncType = 3;
		                } else {	
					restore = true;
					SyncManager.purgeAllRecs(db);
					try {
						SyncUtils.touchFile(calDataFilePath, ".convert");			
					} catch (IOException ie) {}
        	                	dtRecords = calRecMgr.copyPCRecords(cbkRecords);
					CalendarSyncUtils.doLog(calendarRes.getString("PalmPilot Datebook database restored"));
				}
                	}
			
			// A restore has already filled the handheld, so window reading, the sync logic and the
			// backup writing are all skipped.
			if (!restore) {
			
				dtWriter.removeBackupFiles("backup."+ dtWriter.calName +"."+dtWriter.hostName+"."+dtWriter.calServerVersion);
				
				//
				// Check for PilotManager database
				if (!convertFile.exists() && pilotMgrFile.exists()) {
					int recCount = SyncManager.getDBRecordCount(db);
					if (recCount != 0) {
						delHHCalPopup();
						CalendarSyncUtils.doLog(calendarRes.getString("No data is sync'd.  Please run ")); 
						CalendarSyncUtils.doLog("/usr/dt/appconfig/sdtpdasync/lib/deleteHHcalendar");
						SyncManager.closeDB(db);
						db = -1;
						CalendarSyncUtils.doTimeLog("*** " + calendarRes.getString("Sync finished")+" ***") ; 	
						return;
					} else {
						try {
							SyncUtils.touchFile(calDataFilePath, ".convert");			
						} catch (IOException ie) {}
					}
				}
			
			
				// Determine new synchronization window.
				Calendar cal = Calendar.getInstance();
				// The window runs windowSize months back and the same distance ahead: with
				// windowSize 3 on 15 June, the start is 15 March, then adding 6 months gives an
				// end of 15 September.
				int monthRange = calSyncProps.windowSize;
				cal.add(Calendar.MONTH,-monthRange);
				lookupRangeStartDate = cal.getTime();
				CalendarSyncUtils.doDebug("lookupRangeStartDate is " + lookupRangeStartDate);
				cal.add(Calendar.MONTH,2*monthRange);
				lookupRangeEndDate = cal.getTime();
				CalendarSyncUtils.doDebug("lookupRangeEndDate is " + lookupRangeEndDate);
			
				dtRecords = dtWriter.readRecordsFromDt(lookupRangeStartDate, lookupRangeEndDate);
	      	      
				// Only fast and slow sync compare against the last backup, so other types leave
				// buRecords null.
				if (syncProps.syncType == 0 || syncProps.syncType == 1) {
					buRecords = dtWriter.readBackupFromDt(calDataFilePath);
				}
			    
				// If no records found on PC, copy the handheld records to the desktop.	
				if (dtRecords.size() == 0) {
					CalendarSyncUtils.doLog(calendarRes.getString("No desktop data available, copying records to desktop"));
					syncProps.syncType = 2;
				}
		    
			    // If no backup records found on PC, do a slow-sync.	
				if ((syncProps.syncType == 0) && (buRecords.size() == 0))
					syncProps.syncType = 1;
		    
				// All data is read.
				// Now, call the record manager to apply the synchronization logic based on
				// the synctype set
		    
				switch (syncProps.syncType) {
				case 0:
					// Fast sync reads the cbk file itself; a null result becomes an empty vector
					// so the record manager always gets a list.
					cbkRecords = dtWriter.readCbkFromDt(calDataFilePath, cbkRecords);		
					if (cbkRecords == null) {
						cbkRecords = new Vector();
					}

					cbkRecords = calRecMgr.fastSyncData(dtRecords, archiveRecords, 
									    buRecords, cbkRecords,
									    lookupRangeStartDate,
									    lookupRangeEndDate);
					CalendarSyncUtils.doLog(calendarRes.getString("FastSync Performed"));
  			    			    
					break;
				case 1:
					dtRecords = calRecMgr.slowSyncData(dtRecords, archiveRecords, 
									   buRecords, cbkRecords,
									   lookupRangeStartDate, lookupRangeEndDate);
					CalendarSyncUtils.doLog(calendarRes.getString("SlowSync Performed"));
					    
					break;
				case 2:
					// The full handheld set goes to data.tmp before copyRecsInRange runs with the
					// window, and only after that are records written to the desktop.
					dtRecords = calRecMgr.copyHHRecords();
					dtWriter.writeCbkToDt(calDataFilePath,"data.tmp",dtRecords);
					calRecMgr.copyRecsInRange(dtRecords,lookupRangeStartDate,lookupRangeEndDate);
					dtWriter.writeRecordsToDt(dtRecords);
					CalendarSyncUtils.doLog(calendarRes.getString("Handheld records copied to Desktop"));
					break;
				case 3:
					// cbkRecords can be null here only if the restore branch read nothing, so it
					// is reset to an empty list.
					if (cbkRecords == null) {
						cbkRecords = new Vector();
					}

					dtRecords = calRecMgr.copyRangePCRecords(dtRecords, cbkRecords,
										 lookupRangeStartDate,
										 lookupRangeEndDate);
					CalendarSyncUtils.doLog(calendarRes.getString("Desktop records copied to Handheld"));
					break;
				default:
					break;
				}
						    		    

				// saveDeletedRecs from the record manager goes into the backup together with the
				// current and previous records.
				dtWriter.writeBackupToDt(calDataFilePath, dtRecords, buRecords, calRecMgr.saveDeletedRecs);
		
				// Every type except 2 writes data.cbk directly; type 2 already wrote data.tmp,
				// which now replaces the cbk file.
				if (syncProps.syncType != 2) {
					dtWriter.writeCbkToDt(calDataFilePath,"data.cbk",cbkRecords);
				} else {
					if (tmpFile.exists()) {
						try {
							tmpFile.renameTo(cbkFile);
						} catch (SecurityException se) {
							CalendarSyncException cse = new CalendarSyncException(CalendarSyncException.ERR_WRITE_CBK);
							throw cse;
						}
					}
				}
						    
			} else {
				// Remove the old backup files after a restore.
				dtWriter.removeBackupFiles(null);
			}
		
			// The success path closes and returns here, so the cleanup below runs only after a
			// caught error.
			SyncManager.closeDB(db); //all done
			db = -1;
			CalendarSyncUtils.doTimeLog("*** " + calendarRes.getString("Sync finished")+" ***") ; 
			return;
		} catch (CalendarSyncException t) {
			// write to the log and move on with life.
			if (t.errorCode == t.ERR_ACCESS_CAL || 
			    t.errorCode == t.ERR_LOOKUP_CAL ||
			    t.errorCode == t.ERR_WRONG_DATAVERS) {
				CalendarSyncUtils.doLog(t.getMessage());
			} else {
				CalendarSyncUtils.doLog(t.getMessage());
			}
		} catch (SyncException t) {
				CalendarSyncUtils.doLog(t.getMessage());
				t.printStackTrace();
		} catch (Throwable t) {
				t.printStackTrace();
		} 
	        // If we did not get all the way through and a cbk file was written
	  	// we'll delete it since it might not have all the right data.

		if (tmpFile.exists()) {
			tmpFile.delete();
		}
			
	 	// Close up the Datebook db before leaving
		if (db != -1) {
			try {
				SyncManager.closeDB(db);
				db = -1;
			} catch (SyncException t) {
				CalendarSyncUtils.doLog(t.getMessage());
				t.printStackTrace();
			}
	  
		} 	
		CalendarSyncUtils.doTimeLog("*** " + calendarRes.getString("Sync aborted")+" ***") ; 
	}
 
	 /**
	  * JOptionPane shows each array element on its own line, so the plain newline entries work as
	  * blank separator lines between paragraphs.
	  */
	 private void delHHCalPopup() {

		Object objs[] = new Object[20];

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
	
		JOptionPane.showMessageDialog(p,
                                      objs,
                                      calendarRes.getString("PDA Synchronization Info"),
                                      JOptionPane.INFORMATION_MESSAGE, null);
	 }

	/**
	 * Falls back to the literal name when the bundle has no entry for it.
	 */
	public String name() {
			try {
				return calendarRes.getString("Calendar");
			} catch (MissingResourceException mre) {
				return "Calendar";
			}
	}

	/**
	 * Blocks on the dialog, then maps the saved behaviour to a sync type: "desktop" gives 3, "pda"
	 * gives 2, and anything else gives 0, the fast sync. The same value is used for both the
	 * permanent and the temporary setting. Always returns 0.
	 */
	public int configure(ConfigureConduitInfo info) {
	
		if (calendarPropsUI == null) {
			calendarPropsUI = new CalendarSyncPropsUI(SyncUtils.getParentOfAllConduits(),
												   calSyncProps);
		}
		calendarPropsUI.show();
	  
		if (calSyncProps.syncBehavior.equals("desktop")) {
			info.syncPermanent = 3;
		} else if (calSyncProps.syncBehavior.equals("pda")) {
			info.syncPermanent = 2;
		} else {
			info.syncPermanent = 0;
		}
		info.syncTemporary = info.syncPermanent;
		
	  
	  	return 0;
	}
}
