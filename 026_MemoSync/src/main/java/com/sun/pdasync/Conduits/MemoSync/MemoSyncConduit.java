/*
 * Runs one memo synchronization between the handheld memo database and a desktop memo directory,
 * and supplies the conduit's display name and configuration dialog. open opens the handheld
 * database, or creates it for one specific open error, and then settles on an effective sync type.
 * A handheld-to-desktop copy becomes a desktop-to-handheld copy when the handheld is empty. A
 * desktop-to-handheld copy with no desktop data file, or a fast sync that reads no desktop
 * records, becomes a slow sync. Categories are reconciled before records are synced, and the
 * writer, category manager and record manager are built fresh on each call around one shared
 * database handle. That handle is closed and every working reference is dropped when open
 * finishes. configure edits MemoSyncProperties through MemoSyncPropsUI and turns the chosen option
 * into the conduit's sync type.
 */
package com.sun.pdasync.Conduits.MemoSync;

import com.sun.pdasync.Conduits.Utils.SUNWCatManager;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import palm.conduit.Conduit;
import palm.conduit.ConfigureConduitInfo;
import palm.conduit.Log;
import palm.conduit.Record;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

final public class MemoSyncConduit implements Conduit, Serializable{
    private static Locale theLocale;
	private static ResourceBundle memoRes;
    
    static {
        try {
            theLocale = Locale.getDefault();
            memoRes = ResourceBundle.getBundle(
                "com.sun.pdasync.ListResourceBundle.MemoSyncConduitMessages", 
                theLocale);
        } catch (MissingResourceException e) {
            // A missing bundle is only reported here and memoRes stays null; the process is not
            // ended, unlike in the two property classes.
            System.err.println("memosync: can't find properties file");
            System.err.println("memosync:" + e.getMessage());
        }
    }

	Class recordClass;
	MemoSyncWriter writer;
	MemoSyncRecMgr recordMgr;
	SUNWCatManager categoryMgr;
	Vector dtRecords, hhRecords, archiveRecords, dtCategories, hhCategories;
	/**
	 * Handle of the open handheld database, shared by the managers built in open and reset to -1
	 * once it is closed.
	 */
	int db;
	private MemoSyncPropsUI memoPropsUI;
	SyncProperties syncProps;
    /**
     * Created together with the conduit, and the same object is handed to the configuration
     * dialog, so the dialog's edits are visible to configure.
     */
    MemoSyncProperties memoSyncProps = new MemoSyncProperties();
	
	public void open(SyncProperties sProps){
		syncProps = sProps;
		// Sync type 6 ends the log and returns before any directory, database or field is touched.
		if(syncProps.syncType == 6){
			Log.endSync();
			return;
		}
		String memoDir = MemoSyncConstants.MEMOS_DIR_PATH;
        SyncUtils.mkdirIfNotExist(memoDir);
        dtRecords = new Vector();
		archiveRecords = new Vector();
		dtCategories = new Vector();
		// open the handheld database, creating it if missing unless copying from the handheld
        try{
			// Opens the first remote database name; the returned handle is passed to the category
			// and record managers built below.
			db = SyncManager.openDB(
				syncProps.remoteNames[0],
				0, 224);
        } catch(SyncException ex) {
			// Only error 16387 leads to creating the database, and never for type 2, which copies
			// existing handheld data; if creation fails the original open error is logged and open
			// returns.
			if(ex.errorCode == 16387 && 
				syncProps.syncType != 2) {
					try{
						db = SyncManager.createDB(syncProps.creator,0,
							syncProps.cardNo,syncProps.remoteNames[0],syncProps.dbType);
					}
					catch (SyncException se){
						doLog(ex.getMessage());
						return;
					}
			}
        }
		
		try {
			recordClass = Class.forName("com.sun.pdasync.Conduits.MemoSync.MemoSyncRecord");
			
			writer = new MemoSyncWriter(syncProps.localName);
			categoryMgr = new SUNWCatManager(syncProps, db, writer);
			recordMgr = new MemoSyncRecMgr(syncProps, db, recordClass, writer);
			// copy only if user wishes to
			if(syncProps.syncType == 2){
				// An empty handheld turns the copy around into type 3, which is handled by the
				// desktop-to-handheld branch below.
				int recCount = SyncManager.getDBRecordCount(db);
				if(recCount == 0){
					syncProps.syncType = 3;
				}
				else{
					dtRecords = recordMgr.copyHHRecords();
					
					// Desktop files are deleted and rewritten only when at least one handheld
					// record was copied, so an empty or null result leaves them in place.
					if(dtRecords != null && dtRecords.size() > 0){
						writer.deleteAllFiles();

						hhCategories = categoryMgr.getHHCategories();

						writer.setCategories(hhCategories);
						writer.setRecords(dtRecords);
						writer.writeData(false, true);
					}
				}
			}
			// no files at all, set to slow sync
			if(syncProps.syncType == 3
				&& !writer.dataFileExists)
				syncProps.syncType = 1;
			// data file exists copy from that
			// here we handle synctypefastsync && syncslowsync
			if(syncProps.syncType != 2){
				// SUNW_ mgr is setup to handle memos the way that we want them
				// to be handled.
				
				if(syncProps.syncType == 3)
					writer.deleteDataFile();
					
				// For type 3 the data file was deleted just before this read, so only what the
				// writer can read without it is used.
				dtCategories = writer.readCategories();
				// If a fast sync (type 0) gets a null or empty list here, it is switched to slow
				// sync (type 1) before the switch below.
				dtRecords = writer.readRecords();
				
				// in case we had read error, else make fast sync slow sync.
				if((dtRecords == null || dtRecords.size() == 0) && syncProps.syncType == 0)
					syncProps.syncType = 1;
				
				Vector memCat = new Vector();
				// Fills memCat with the categories used by the desktop records; the category
				// manager merges these with the saved desktop categories before any record is
				// synced.
				writer.createAndUpdateRecords(dtRecords, memCat);
				dtCategories = categoryMgr.synchronize(memCat,dtCategories);
                
				// set the categories with written modifications
				writer.setCategories(dtCategories);
				// modify all rec categories.
				writer.resetRecCategories();
				
				// do all binary records
				switch(syncProps.syncType){
					case 0:
						recordMgr.fastSyncData(dtRecords,archiveRecords);
						doLog(memoRes.getString("performing fast synchronization"));
										
						break;
					
					case 1:
					{
					    // Slow sync reads the desktop records a second time as a separate list,
					    // and the list the manager returns becomes the new desktop set.
					    Vector buRecs = writer.readRecords();
						dtRecords = recordMgr.slowSyncData(dtRecords,archiveRecords,buRecs);
						doLog(memoRes.getString("performing slow synchronization"));
						
						break;
					}
					
					case 6:
							
						Log.endSync();
						return;
							
					case 3:
						try{
							// Every handheld record is cleared before the copy; a failed purge is
							// only printed and the copy still goes ahead.
							SyncManager.purgeAllRecs(db);
						}
						catch (SyncException se){ se.printStackTrace(); }
						
						// Drops deleted records in place; i advances only when nothing is removed,
						// because a removal shifts the next element into slot i. Example: for
						// [deleted A, B], A is removed at 0 and B is then checked at 0.
						for(int i = 0; i < dtRecords.size(); ){
							Record tmpRec = (Record)dtRecords.elementAt(i);
							if(tmpRec.isDeleted())
								dtRecords.removeElementAt(i);
							else
								i++;
						}
						
						try{
							// If the copy throws, dtRecords keeps the filtered list, and that list
							// is what gets written back below.
							dtRecords = recordMgr.copyPCRecords(dtRecords);
						}
						catch (SyncException se){ se.printStackTrace(); }
						doLog(memoRes.getString("copied desktop records to handheld"));
						break;
				}

				// Every branch that reaches this point writes the resulting record list and the
				// merged categories back to disk.
				writer.setRecords(dtRecords);
				writer.writeData(false, false);
				
        	} // doing synctypecopypc || slow sync || fast sync
		} // try
		catch (Throwable t){
		    // Any error, including runtime errors, is printed and not rethrown; the finally block
		    // still closes the database.
		    t.printStackTrace();
		}
		finally {
			// Setting db to -1 marks the handle as closed; any failure while closing is ignored.
			if(db != -1) {
				try{
					SyncManager.closeDB(db);
					db = -1;
				}
				catch (Exception e){}
			}
		}

		// Clearing these references after each run means the conduit keeps no record or category
		// lists between syncs.
		recordClass = null;
		writer = null;
		recordMgr = null;
		categoryMgr = null;
		
		dtRecords = null;
		hhRecords = null;
		archiveRecords = null;
		dtCategories = null;
		hhCategories = null;
	}
	
	public static void doLog(String message) {
	    // Each log entry is prefixed with a localized conduit label.
	    Log.AddEntry(memoRes.getString("MemoSync Conduit: ") + message, -1, false);
	}
	
	public String name() {
		return memoRes.getString("Memo");
	}
	
	public int configure (ConfigureConduitInfo info) {
		
		// The dialog is built once and reused on later calls; it edits memoSyncProps, whose flags
		// are read below.
		if (memoPropsUI == null)
			memoPropsUI = new MemoSyncPropsUI(SyncUtils.getParentOfAllConduits(), memoSyncProps);
		memoPropsUI.show();

        // If both flags are set, desktop-overwrites-PDA wins; if neither is set, type 0 is used,
        // which open treats as a fast sync.
        if( memoSyncProps.dtModifiesPDA ){
			info.syncPermanent = 3 ;    // copy desktop to handheld
        } else if ( memoSyncProps.pdaModifiesDt  ) {
			info.syncPermanent = 2 ;    // copy handheld to desktop
        } else {
			info.syncPermanent = 0 ; 
        }
			// The temporary and permanent sync types are kept equal.
			info.syncTemporary = info.syncPermanent ;

		return 0;
	}
}
