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

/**
 * This conduit synchronizes the memo pad program on the PDA
 * with simple text files in the $PILOT/memos directory
 *
 */

public final class MemoSyncConduit implements Conduit, Serializable {
    private static Locale theLocale;

    private static ResourceBundle memoRes;

    Class recordClass;
    MemoSyncWriter writer;
    MemoSyncRecMgr recordMgr;
    SUNWCatManager categoryMgr;

    /**
     * dtRecords is the desktop-side record list that is written back to the data file at the end
     * of open(). All of these lists are dropped again when open() returns.
     */
    Vector dtRecords;
    Vector hhRecords;
    Vector archiveRecords;

    Vector dtCategories;
    Vector hhCategories;

    /**
     * Handle returned by SyncManager. It is closed in the finally block of open() and then set to
     * -1.
     */
    int db;

    private MemoSyncPropsUI memoPropsUI;
    SyncProperties syncProps;
    MemoSyncProperties memoSyncProps;

    public MemoSyncConduit() {
        memoSyncProps = new MemoSyncProperties();
    }

    static {
        // Runs once when the class is loaded. If the bundle is missing, only a message is printed
        // and memoRes is left null.
        try {
            theLocale = Locale.getDefault();

            memoRes =  ResourceBundle.getBundle(
                "com.sun.pdasync.ListResourceBundle.MemoSyncConduitMessages",
                 theLocale);
        } catch (MissingResourceException e) {
            System.err.println("memosync: can't find properties file");
            System.err.println("memosync:" + e.getMessage());
        }
    }

    /**
     * open() method. implements Conduit interface
     * @param sProps The SyncProperties passed into the conduit.
     */

    public void open(SyncProperties sProps) {
        syncProps = sProps;

        // 6: do nothing
        if (syncProps.syncType == 6) {
            // Type 6 ends the sync before any directory, database or file is touched.
            Log.endSync();
            return;
        }
    
        // make sure directories exist
        SyncUtils.mkdirIfNotExist(MemoSyncConstants.MEMOS_DIR_PATH);

        // initialize some stuff
        dtRecords = new Vector();
        archiveRecords = new Vector();
        dtCategories = new Vector();

        try {
            // Only the first remote database name is used.
            db = SyncManager.openDB(syncProps.remoteNames[0], 0, 224);
        } catch (SyncException ex) {
            // database not found: create it unless the handheld is the source
            if (ex.errorCode == 16387 && syncProps.syncType != 2) {
                try {
                    db = SyncManager.createDB(syncProps.creator,
                                        0,
                                        syncProps.cardNo,
                                        syncProps.remoteNames[0],
                                        syncProps.dbType);
                } catch (SyncException se) {
                    // log the fact that we couldn't create the database
                    doLog(ex.getMessage());
                    // If creation fails, open() returns here, before the writer is built and
                    // without reaching the finally block below.
                    return;
                }
            }
        }

        try {
            recordClass = Class.forName ("com.sun.pdasync.Conduits.MemoSync.MemoSyncRecord");

            // The writer checks whether the data file exists when it is constructed, so
            // dataFileExists below reflects that moment.
            writer = new MemoSyncWriter(syncProps.localName);
            categoryMgr = new SUNWCatManager(syncProps, db, writer);
            recordMgr = new MemoSyncRecMgr(syncProps, db, recordClass, writer);

            // 2: the handheld overwrites the desktop
            if (syncProps.syncType == 2) {
                // first, let's get a count of the handheld's records.
                // if it's zero, let's sync to restore. no use trying to copy
                // from an empty database, eh?
                int recCount = SyncManager.getDBRecordCount(db);

                // Switching to 3 here makes the restore branch below run in this same call.
                if (recCount == 0) {
                    // The handheld is empty. we must restore.
                    syncProps.syncType = 3;
                } else { // otherwise, read PDA and write its records to the desktop

                    dtRecords = recordMgr.copyHHRecords();
    
                    // Desktop files are wiped only when the handheld actually returned records. A
                    // null or empty copy leaves the desktop untouched.
                    if (dtRecords != null && dtRecords.size() > 0) {
                        // Must come before setCategories and setRecords. deleteAllFiles empties
                        // the writer's current vectors in place, and those setters store the
                        // caller's vectors by reference, so calling it afterwards would empty
                        // hhCategories and dtRecords themselves.
                        writer.deleteAllFiles();
                        hhCategories = categoryMgr.getHHCategories();
                        writer.setCategories(hhCategories);
                        writer.setRecords(dtRecords);
                        // With processRecords set to true, one memo file per record is also
                        // created, not just the data file.
                        writer.writeData(false, true);
                    }
                }
            }

            // 3: the desktop overwrites the handheld
            if (syncProps.syncType == 3) {
                if (writer.dataFileExists == false) {
                    // if the restore file doesn't exist, fall back
                    // to a slow sync.
                    syncProps.syncType = 1;
                }
            }
            // Type 2 is finished at this point. Every other type, including a 2 that became 3,
            // continues here.
            if (syncProps.syncType != 2) {
                // Once the data file is deleted, the reads below cannot load anything from it.
                if (syncProps.syncType == 3) {
                    // remove existing data file
                    writer.deleteDataFile();
                }

                dtCategories = writer.readCategories();

                // read records from dt pim file
                dtRecords = writer.readRecords();

                // With no desktop records, a fast sync is turned into a slow sync.
                if ((dtRecords == null || dtRecords.size() == 0) && syncProps.syncType == 0) {
                    syncProps.syncType = 1;
                }

                // this is a Vector of the categories in the handheld mempad
                Vector memCat = new Vector();
                // Both reads above must come first, because this call opens the data file for
                // writing, which truncates it. It adds a record for each memo file not yet in
                // dtRecords and fills memCat from the category directory names.
                writer.createAndUpdateRecords(dtRecords, memCat);

                // determine how categories should be modified
                // (id, name, both)
                dtCategories = categoryMgr.synchronize(memCat, dtCategories);
    
                // write categories back to PIM file
                writer.setCategories(dtCategories);
                // Runs after setCategories so that each record's category index is taken from its
                // directory name, checked against the final category list.
                writer.resetRecCategories();

                switch (syncProps.syncType) {
                    case 0:
                        // fast synchronization
                        recordMgr.fastSyncData(dtRecords, archiveRecords);
                        doLog(memoRes.getString("performing fast synchronization"));
                        break;
    
                    case 1:
                        // slow synchronization
                        Vector buRecs;
                        // readRecords rereads the file only when its cached list is null or empty;
                        // otherwise it returns the cached vector.
                        buRecs = writer.readRecords();
                        dtRecords = recordMgr.slowSyncData(dtRecords, archiveRecords, buRecs);
                        doLog(memoRes.getString("performing slow synchronization"));
                        break;

                    case 3:
                        try {
                            // A purge failure is only printed; the copy below still runs.
                            SyncManager.purgeAllRecs(db);
                        } catch (SyncException se) { se.printStackTrace(); }

                        // clear the list of deleted records, as they've all
                        // been purged by the preceding function call.
                        int i = 0;
                        // i advances only when nothing was removed, because removeElementAt shifts
                        // the next record into slot i.
                        while (i < dtRecords.size()) {
                            Record tmpRec = (Record) dtRecords.elementAt(i);
                            if (tmpRec.isDeleted()) dtRecords.removeElementAt(i);
                            else i++;
                        }

                        try {
                            dtRecords = recordMgr.copyPCRecords(dtRecords);
                            doLog(memoRes.getString("copied desktop records to handheld"));
                        } catch (SyncException se) { se.printStackTrace(); doLog(se.getMessage()); }
                        break;

                    case 6:
                        Log.endSync();
                        return;
                }
    
                // writeData(false, false) rewrites only the data file, not the memo files, and
                // clears each record's new, deleted, modified and archived flags.
                writer.setRecords(dtRecords);
                writer.writeData(false, false);
            }
        } catch (Throwable t) {
            // dumps all throwables to the screen
            t.printStackTrace();
            // Any failure, including unchecked ones from the record and category managers, is
            // logged, and the database is still closed in finally.
            doLog(t.toString());
        } finally {
            // db is set to -1 after closing, so a second close is never attempted through this
            // field.
            if (db != -1) {
                try {
                    SyncManager.closeDB(db);
                    db = -1;
                } catch (Exception e) {
                }
            }
        }

        // release references
        recordClass = null;
        // The conduit keeps no sync data between calls to open().
        writer = null;
        recordMgr = null;
        categoryMgr = null;
        dtRecords = null;
        hhRecords = null;
        archiveRecords = null;
        dtCategories = null;
        hhCategories = null;
        return;
    }

    /**
     * Log method which accepts a String message
     * @param message the String to be logged
     */

    public static void doLog(String message) {
        // Static so that MemoSyncWriter can log through it. The prefix is looked up by key in the
        // message bundle.
        Log.AddEntry(memoRes.getString("MemoSync Conduit: ") + message, -1, false);
    }

    /**
     * The name() method returns the user visible name for the conduit
     * @return the user visible name for the conduit
     */

    public String name() {
        // The name is the bundle value for the key "Memo", so it follows the default locale.
        return memoRes.getString("Memo");
    }

    /*
     * Shows the property sheet for this conduit and sets
     * syncPermanent, syncTemporary
     * @return - 0
     */

    public int configure(ConfigureConduitInfo info) {

        // The property sheet is built once and reused on later calls. It edits memoSyncProps
        // directly.
        if (memoPropsUI == null)
            memoPropsUI = new MemoSyncPropsUI(SyncUtils.getParentOfAllConduits(),
                                          memoSyncProps);

        memoPropsUI.show();

        // If both options are set, desktop-overwrites-handheld (3) wins over
        // handheld-overwrites-desktop (2). If neither is set, the result is 0, the fast sync
        // handled in open().
        if (memoSyncProps.dtModifiesPDA == true)
            info.syncPermanent = 3;
        else if (memoSyncProps.pdaModifiesDt == true)
            info.syncPermanent = 2;
        else
            info.syncPermanent = 0;

        // The one-time choice always equals the permanent one.
        info.syncTemporary = info.syncPermanent;

        return 0;
    }
}
