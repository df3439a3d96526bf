package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.Conduits.Utils.SUNWCatManager;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import palm.conduit.Conduit;
import palm.conduit.ConfigureConduitInfo;
import palm.conduit.Record;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

/**
 * Conduit for synchronizing addresses.
 *
 */
public final class AddressSyncConduit implements Conduit, Serializable
{

    private static Locale theLocale;
    private static ResourceBundle addrRes;  // resource bundle for address

    static {
        // Runs once per class load. If the bundle is missing, addrRes stays null, here and in
        // AddressSyncWriter, and every later getString call depends on it.
        try {
            /*
             * Get a locale (to use when pulling out the correct
             * string out of a resource bundle )
             */
            theLocale = Locale.getDefault();
            String resName = "com.sun.pdasync.ListResourceBundle.AddressSyncConduitMessages";
            addrRes = ResourceBundle.getBundle(resName, theLocale);
            // Set here so every AddressSyncWriter created later sees the same bundle.
            AddressSyncWriter.addrRes = addrRes;
        } catch (java.util.MissingResourceException e) {
            System.err.println("PDASync: can't find properties");
            System.err.println("PDASync:" + e.getMessage());
        }
    }

    Class               recordClass;
    AddressSyncWriter   writer;
    AddressSyncRecMgr   recordMgr;  // record manager for synchronizing
    SUNWCatManager      categoryMgr;
    Vector              dtRecords;  // desktop records
    Vector              cardRecords;  // vcard records in address directory
    Vector              hhRecords;  // records on palm
    Vector              archiveRecords;  // archived records
    Vector              dtCategories;
    Vector              cardCategories;
    Vector              hhCategories;
    int                 pilotDB;
    SyncProperties      syncProps;

    private AddressSyncProperties addrSyncProps =
        new AddressSyncProperties();
    private AddressSyncPropsUI addrPropsUI;

    /**
      * open() is called for doing the actual synchronization.
      * This is a callback function from the conduit manager.
      * This is where the bulk of the conduit gets executed.
      * @param props {@link SyncProperties SyncProperties} to be used in the conduit
      */
    public void open(SyncProperties props)
    {
        // -1 means no handheld database is open. closePilotDB relies on this.
        pilotDB  = -1;
        syncProps = props;

        try {
            // An out-of-range sync type ends the sync here without touching either side.
            syncProps.syncType = syncDirection(syncProps);
        }
        catch (AddressSyncException ase) {
            AddressSyncUtils.doDebug(ase.getMessage() + " " + syncProps.syncType);
            return;
        }

        // 6: nothing to do
        if (syncProps.syncType == 6) {
            doNothing();
            return;
        }

        archiveRecords = new Vector();
        writer = new AddressSyncWriter(syncProps.localName);

        /*
         * Always look for the local VCard schema and reset it if it doesn't match
         * what we think it should contain.  We need to do this in case the user
         * has deleted it.
         */
        try {
            // Schema errors are only logged, and the sync continues. The schema must exist before
            // the Palm fields are added to it.
            writer.createLocalVCardSchema();
        } catch (Exception e) {
            AddressSyncUtils.doDebug("Error in creating VCard Schema -- " + e.getMessage());
        }

        /*
         * Add the palm pilot fields to the local schema.
         */
        try {
            writer.addPalmPilotFieldsToSchema();
        } catch (Exception e) {
            AddressSyncUtils.doDebug("Error in adding palm fields to VCard Schema -- " + e.getMessage());
        }

        // For any other open error, or when the handheld overwrites the desktop, pilotDB stays -1
        // and the steps below run with it.
        try {
            // open read/write, exclusive
            pilotDB = SyncManager.openDB(syncProps.remoteNames[0], 0, 224);
        }
        catch (SyncException e) {
            // database not found: create it unless the handheld overwrites the desktop
            if (e.errorCode == 16387 && syncProps.syncType != 2) {
                try {
                    pilotDB = SyncManager.createDB(syncProps.creator, 0,
                        syncProps.cardNo, syncProps.remoteNames[0], syncProps.dbType);
                }
                catch (SyncException se) {
                    AddressSyncUtils.doDebug(se.getMessage());
                    return;
                }
            }
        }

        try {
            recordClass = Class.forName("com.sun.pdasync.Conduits.AddressSync.AddressSyncRecord");
            categoryMgr = new SUNWCatManager(syncProps, pilotDB, writer);
            recordMgr = new AddressSyncRecMgr(syncProps, pilotDB, recordClass, writer);

            // if palm is empty, let the desktop overwrite the handheld instead
            if (syncProps.syncType == 2) {
                // This must happen before the branch below picks its path. An empty handheld thus
                // never wipes the desktop cards.
                int recCount = SyncManager.getDBRecordCount(pilotDB);
                if (recCount == 0)
                    syncProps.syncType = 3;
            }

            // everything but handheld-overwrites-desktop goes through
            // the local records database
            if (syncProps.syncType != 2) {
                // Type 3 discards the local database file rather than opening it. Local categories
                // and records are then read from the writer either way.
                if (syncProps.syncType == 3)
                    writer.removeLocalDBFile();
                else
                    writer.openLocalDB();
                dtCategories = writer.getLocalCategories();
                dtRecords = writer.getLocalRecords();

                // no local records: fast sync becomes slow sync
                if ((dtRecords == null || dtRecords.size() == 0) &&
                    (syncProps.syncType == 0))
                    syncProps.syncType = 1;

                cardRecords = new Vector();
                Vector emptyCategories = new Vector();
                // emptyCategories is filled in as an extra result: category names that have no
                // cards.
                writer.makeRecordsOutOfCardFiles(cardRecords, emptyCategories,
                    AddressSyncConstants.USER_OWN_VCARDS_DIR);

                AddressSyncUtils.doDebug(
                    "cardRecords.size = " + cardRecords.size());
                AddressSyncUtils.doDebug(
                    "emptyCategories.size = " + emptyCategories.size());

                // make categories out of existing category names
                cardCategories = writer.makeCategoriesOutOfCardRecords(cardRecords);
                // Replaced by an empty Vector, so the loop below and synchronize always get a
                // list.
                if (cardCategories == null)
                    cardCategories = new Vector();

                // include empty categories as well. without this,
                // empty categories will be missed from Palm
                for (int i = 0; i < emptyCategories.size(); i++) {
                    cardCategories.addElement(emptyCategories.elementAt(i));
                }

                AddressSyncUtils.doDebug(
                    "cardCategories.size = " + (cardCategories == null ? 0 : cardCategories.size()));

                // synchronize categories -- both names, IDs
                dtCategories = categoryMgr.synchronize(cardCategories, dtCategories);
                writer.setLocalCategories(dtCategories);

                // change uniqueID's category name to reflected in
                // dtCategories. All the stuff has to be in sync before
                // fastSyncData().
                writer.setDtVCardRecsCategory(cardRecords);

                writer.mergeDtVCardRecords(cardRecords);

                AddressSyncUtils.doDebug(
                    "After merge records, dtRecords.size = " + (dtRecords == null ? 0 : dtRecords.size()));

                // merge desktop records and handheld records
                switch (syncProps.syncType) {
                    // Only 0, 1 and 3 exchange records here. Other accepted types, such as -1, 4
                    // or 8, skip the exchange but still write the local database below.
                    case 0:
                        AddressSyncUtils.doLog(
                            addrRes.getString("performing fast synchronization"));
                        // fastSyncData updates dtRecords in place, while slowSyncData below
                        // returns a replacement list.
                        recordMgr.fastSyncData(dtRecords, archiveRecords);
                        break;

                    case 1:
                        Vector buRecs = writer.getBackupRecords();
                        AddressSyncUtils.doLog(
                            addrRes.getString("performing slow synchronization"));
                        dtRecords = recordMgr.slowSyncData(dtRecords, archiveRecords, buRecs);
                        break;

                    case 3:
                        // no desktop cards: copy the handheld records instead
                        if (cardRecords.size() == 0) {
                            dtRecords = recordMgr.copyHHRecords();
                            if (dtRecords != null && dtRecords.size() > 0) {
                                AddressSyncUtils.nameFreshRecords(dtRecords, dtCategories);
                                writer.createDtVCards(dtRecords);
                                AddressSyncUtils.doLog(
                                    addrRes.getString("copied handheld records to desktop"));
                            } else {
                                AddressSyncUtils.doLog(
                                    addrRes.getString("SYNC_HH_TO_PC: empty HH, do nothing"));
                            }
                        } else {
                            // first remove all records from the Palm
                            try{
                                // A failed purge is only printed, and the copy still runs.
                                SyncManager.purgeAllRecs(pilotDB);
                            } catch(SyncException se) {
                                se.printStackTrace();
                            }

                            // remove deleted records
                            int i=0;
                            // i is not advanced after a removal, because the next element shifts
                            // into slot i. Example: [A, deleted, deleted, B] removes index 1 twice
                            // and keeps A and B.
                            while(i < dtRecords.size()) {
                                Record tmpRec = (Record)dtRecords.elementAt(i);

                                if (tmpRec.isDeleted()) {
                                    dtRecords.removeElementAt(i);
                                    continue;
                                }
                                i++;
                            }

                            try {
                                // If the copy throws, dtRecords keeps the filtered list, which is
                                // still written back below.
                                dtRecords = recordMgr.copyPCRecords(dtRecords);
                                AddressSyncUtils.doLog(
                                    addrRes.getString("copied desktop records to handheld"));
                            } catch (SyncException se) {
                                // 16404: handheld out of memory
                                if(se.errorCode == 16404) {
                                    AddressSyncUtils.doLog(
                                        addrRes.getString("Handheld is out of memory: error writing record")
                                        + addrRes.getString(" - some desktop records have not been copied to handheld."));
                                } else {
                                    AddressSyncUtils.doLog(se.getMessage()
                                        + addrRes.getString(" - some desktop records have not been copied to handheld."));
                                }
                            }
                        }
                        break;
                }

            } else {
                // When the handheld overwrites the desktop, desktop cards and categories are
                // replaced only if the handheld has records. An empty handheld leaves the desktop
                // untouched.
                dtRecords = recordMgr.copyHHRecords();
                if (dtRecords != null && dtRecords.size() > 0) {
                    writer.removeAllDtVCards();  // clean up desktop VCards
                    hhCategories = categoryMgr.getHHCategories();  // copy categories from HH
                    categoryMgr.copyHHCategoryToPC(hhCategories);
                    writer.setLocalCategories(hhCategories);

                    AddressSyncUtils.nameFreshRecords(dtRecords, hhCategories);
                    writer.createDtVCards(dtRecords);
                    AddressSyncUtils.doLog(
                        addrRes.getString("copied handheld records to desktop"));
                } else {
                    AddressSyncUtils.doLog(
                        addrRes.getString("SYNC_HH_TO_PC: empty HH, do nothing"));
                }
            }

            // write back to local database
            if (syncProps.syncType != 2)
                writer.setLocalCategories(dtCategories);
            // For type 2, categories were stored above, and only if the handheld had records.
            // dtRecords may be null here if copyHHRecords returned null.
            writer.setLocalRecords(dtRecords);
            writer.updateRenamedCategories();

            // The handheld database is closed before the local database is written. After any
            // Throwable it is closed, and the local database is not written.
            closePilotDB();
            writer.writeLocalDB();
       } catch (Throwable t) {
            closePilotDB();
            t.printStackTrace();
       }
    }

    /**
     * name() is what we are called in the HotSync log, and the name that
     * displays in the HotSync Manager GUI list of application conduits.
     */
     public java.lang.String name()
     {
        try {
            // Returns null when the key is missing from the bundle.
            return addrRes.getString("Address");
        } catch(MissingResourceException mre) {
        }
        return null;
     }

    /**
     * configure() shows the configuration dialog and sets syncPermanent
     * and syncTemporary in {@link ConfigureConduitInfo} from the chosen
     * direction.
     */
    public int configure(ConfigureConduitInfo info)
    {
        // The dialog is built once and reused. It edits addrSyncProps directly.
        if (addrPropsUI == null)
            addrPropsUI = new AddressSyncPropsUI(SyncUtils.getParentOfAllConduits(),
                addrSyncProps);

        addrPropsUI.show();
        // addressModifies wins when both flags are set. The temporary setting always copies the
        // permanent one.
        if (addrSyncProps.addressModifies == true)
            info.syncPermanent = 3;   // desktop overwrites handheld
        else if (addrSyncProps.pilotModifies == true)
            info.syncPermanent = 2;   // handheld overwrites desktop
        else
            info.syncPermanent = 0;   // fast sync
        info.syncTemporary = info.syncPermanent;
        return 0;
    }

    private void closePilotDB()
    {
        // A failure to close is swallowed, and pilotDB keeps its old value, so a later call tries
        // again.
        if (pilotDB != -1) {
            try {
                SyncManager.closeDB(pilotDB);
                pilotDB = -1;
            } catch (Exception e) {}
        }
    }

    private void doNothing()
    {
        AddressSyncUtils.doLog(addrRes.getString("do nothing"));
        closePilotDB();
    }

    /*
     * Based on the user and Palm Pilot sync setting, pick up the
     * prefered direction of syncing.
     */
    private int syncDirection(SyncProperties syncProps) throws AddressSyncException
    {
        // Accepts -1 through 8. 5 becomes 2, 7 becomes 3, and the rest pass through unchanged.
        // Example: 6 returns 6, and 9 throws SYNC_OUT_OF_RANGE.
        int errorType = AddressSyncException.NO_ERROR;
        int syncType = syncProps.syncType;

        if (syncProps.syncType == 5)
            syncType = 2;
        else if (syncProps.syncType == 7)
            syncType = 3;
        else if (syncProps.syncType < -1 ||
            syncProps.syncType > 8)
            errorType = AddressSyncException.SYNC_OUT_OF_RANGE;

        if (errorType != AddressSyncException.NO_ERROR) {
            throw (new AddressSyncException(errorType));
        }

        return syncType;
    }
}
