/*
 * Runs one memo synchronization between a handheld database and the desktop memo files. configure
 * shows the settings dialog and turns the chosen mode into a sync code. open opens or creates the
 * handheld database and builds a writer, a category manager and a record manager that share the
 * database handle. It then copies records one way or merges them, as chosen by syncProps.syncType,
 * and writes the result back through the writer. The per-sync fields are filled in open and
 * released at its end.
 */
package com.sun.pdasync.Conduits.MemoSync;

import com.sun.pdasync.Conduits.Utils.SUNWCatManager;
import com.sun.pdasync.Conduits.Utils.SUNWRecManager;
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

public final class MemoSyncConduit implements Conduit, Serializable {
  private static Locale theLocale;
  private static ResourceBundle memoRes;

  Class recordClass;
  MemoSyncWriter writer;
  MemoSyncRecMgr recordMgr;
  SUNWCatManager categoryMgr;

  Vector dtRecords, hhRecords, archiveRecords;
  Vector dtCategories, hhCategories;
  int db;
  
  private MemoSyncPropsUI memoPropsUI;

  SyncProperties syncProps;
  MemoSyncProperties memoSyncProps = new MemoSyncProperties();

  static {
    try{
      theLocale = Locale.getDefault();
      memoRes = ResourceBundle.getBundle(
	    "com.sun.pdasync.ListResourceBundle.MemoSyncConduitMessages", theLocale);
    } catch (MissingResourceException e){
      System.err.println("memosync: can't find properties file"); 
      System.err.println("memosync:" + e.getMessage());
    }
  }
  public int configure(final ConfigureConduitInfo info) {
 
    // The dialog is built once and reused; it edits memoSyncProps in place, so the flags read
    // below reflect the user's last choice.
    if (memoPropsUI == null)
      memoPropsUI = new MemoSyncPropsUI(SyncUtils.getParentOfAllConduits(), memoSyncProps);
    memoPropsUI.show();

    // The flags are tested in this order, so dtModifiesPDA wins if more than one is set. Neither
    // flag set gives 0.
    if(memoSyncProps.dtModifiesPDA )
       info.syncPermanent = 3;
    else if ( memoSyncProps.pdaModifiesDt )
       info.syncPermanent = 2;
    else info.syncPermanent = 0;
    info.syncTemporary = info.syncPermanent;
    return 0;
  }

  /**
   * Prefixes every entry with the localized conduit label before adding it to the sync log.
   */
  public static void doLog(String message) {
     Log.AddEntry(memoRes.getString("MemoSync Conduit: ") +
          message, -1, false);
  }
  public String name() {
      return memoRes.getString("Memo");
  }
  public void open(final SyncProperties sProps) {
    syncProps = sProps;
    // Ends the log and returns before any directory, vector or database is touched.
    if(syncProps.syncType == 6) {
        Log.endSync();
        return;
    }
    SyncUtils.mkdirIfNotExist(MemoSyncConstants.MEMOS_DIR_PATH);
    dtRecords = new Vector();
    archiveRecords = new Vector();
    dtCategories = new Vector();
    try {
        db = SyncManager.openDB(syncProps.remoteNames[0], 0, 224);
    } catch ( SyncException ex) {
       // database missing on the handheld: create it unless the handheld overwrites the desktop
       if ((ex.errorCode == 16387)
           && ( syncProps.syncType != 2 ))
        {
            try {
                 db = SyncManager.createDB(syncProps.creator,
                        0, syncProps.cardNo, syncProps.remoteNames[0],
                                syncProps.dbType);
            } catch (SyncException excep) {
                doLog(ex.getMessage());
                return;
            }
       }
    }

    try {
    	recordClass = Class.forName(
		"com.sun.pdasync.Conduits.MemoSync.MemoSyncRecord");
        writer = new MemoSyncWriter(syncProps.localName);
        // The category manager and record manager share the same db handle and writer, so both act
        // on one open database and one set of desktop files.
        categoryMgr = new SUNWCatManager(syncProps, db, writer);
        recordMgr = new MemoSyncRecMgr(syncProps, db, recordClass, writer);

        // handheld records are copied to the desktop
        if ( syncProps.syncType == 2 ) {
            // An empty handheld leaves nothing to copy, so the sync turns into type 3 and goes
            // through the desktop path below.
            int recCount = SyncManager.getDBRecordCount(db);
            if( recCount == 0 )
                syncProps.syncType = 3;
            else {
                dtRecords = ((SUNWRecManager)recordMgr).copyHHRecords();
                // Desktop files are deleted and rewritten only when the copy returned records, so
                // an empty or null result leaves them untouched.
                if (dtRecords != null && dtRecords.size() > 0) {
                    writer.deleteAllFiles();
                    hhCategories = categoryMgr.getHHCategories();
                    writer.setCategories(hhCategories);
                    writer.setRecords(dtRecords);
                    writer.writeData(false, true);
                }
            }
        }
        // Type 3 needs an existing desktop data file; without one it falls back to type 1.
        if ( syncProps.syncType == 3 &&
             writer.dataFileExists != true ) {
            syncProps.syncType = 1;
        }
        // Every type but 2 reads the desktop side, merges categories and then runs the record
        // sync.
        if (syncProps.syncType != 2) {
            if(syncProps.syncType == 3)
                writer.deleteDataFile();
            dtCategories = writer.readCategories();
            dtRecords = writer.readRecords();
            // A type 0 sync with no desktop records is turned into type 1.
            if ( (dtRecords == null || dtRecords.size() == 0 )&&
               (syncProps.syncType == 0 ) )
                syncProps.syncType = 1;

            // memCat is filled by createAndUpdateRecords and then merged with the desktop
            // categories. The merged list replaces dtCategories.
            Vector memCat = new Vector();
            writer.createAndUpdateRecords(dtRecords, memCat);

            dtCategories = categoryMgr.synchronize(memCat, dtCategories);

            writer.setCategories(dtCategories);
            writer.resetRecCategories();

            switch ( syncProps.syncType ) {
                case 0:
                  ((SUNWRecManager)recordMgr).fastSyncData(dtRecords, archiveRecords);
                  doLog(memoRes.getString("performing fast synchronization"));
                  break;
                case 1:
                {
                  // The desktop records are read a second time into a separate vector that is
                  // passed as the third argument.
                  Vector buRecs = writer.readRecords();
                  dtRecords = ((SUNWRecManager)recordMgr).slowSyncData(dtRecords, archiveRecords, buRecs);
                  doLog(memoRes.getString("performing slow synchronization"));
                  break;
                }
                case 3:
                    try{
                      // A failed purge is only printed; the copy below still runs.
                      SyncManager.purgeAllRecs(db);
                    } catch (SyncException se) {
                     se.printStackTrace();
                    }
                    // i advances only when nothing is removed, because removeElementAt shifts
                    // later records down. For example, with deleted records at 0 and 1, i stays 0
                    // for both removals.
                    for (int i = 0; i < dtRecords.size();) {
                      Record tmpRec = (Record) dtRecords.elementAt(i);
                      if ( tmpRec.isDeleted() == true )
                         dtRecords.removeElementAt(i);
                      else
                         i++;
                    }
                    try {
                     dtRecords = ((SUNWRecManager)recordMgr).copyPCRecords(dtRecords);
                     doLog(memoRes.getString("copied desktop records to handheld"));
                    } catch (SyncException se) {
                     se.printStackTrace();
                     doLog(se.getMessage());
                    }
                    break;
               // Returning here still runs the finally block, so db is closed, but the fields are
               // not cleared.
               case 6:
                    Log.endSync();
                    return;

                default:
                  break;
              }
             // Whatever the sync produced replaces the writer's records and is written back.
             writer.setRecords(dtRecords);
             writer.writeData(false, false);
        }
    } catch (Throwable ex) {
       ex.printStackTrace();
       doLog(ex.toString());
    } finally {
        // db is set to -1 after closing so that it is not closed twice. Close failures are
        // ignored.
        if ( db != -1 ){
           try{ SyncManager.closeDB(db); db = -1;
           } catch (Exception e ){}
        }
    }
    // The references are released after each sync; the next open allocates new ones.
    recordClass = null;
    writer = null;
    recordMgr = null;
    categoryMgr = null;
    dtRecords = hhRecords = archiveRecords = null;
    dtCategories = hhCategories = null;
  }
}
