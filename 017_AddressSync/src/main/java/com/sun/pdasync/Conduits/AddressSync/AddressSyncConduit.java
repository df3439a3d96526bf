/*
 * Synchronizes address records between a handheld database and a desktop vCard store, all in one
 * call to open. configure shows a settings dialog and turns the chosen option into a sync type
 * stored in the conduit info. open first normalizes the requested sync type and opens or creates
 * the handheld database. It then uses the writer, the record manager and the category manager to
 * load desktop and user card records, merge categories, and run a fast, slow, desktop-to-handheld
 * or handheld-to-desktop pass. Finally it writes the resulting categories and records back to the
 * local desktop database. pilotDB holds the handheld database handle, with -1 meaning none is
 * open.
 */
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

public final class AddressSyncConduit implements Conduit, Serializable {

    private static Locale theLocale;
    private static ResourceBundle addrRes;

    static {
        try {
            theLocale = Locale.getDefault();
            String resName = "com.sun.pdasync.ListResourceBundle.AddressSyncConduitMessages";
            addrRes = ResourceBundle.getBundle(resName, theLocale);
            // Hands the same bundle to the writer so its messages use the conduit's locale; if
            // loading fails, both stay null.
            AddressSyncWriter.addrRes = addrRes;
        } catch (MissingResourceException e) {
            System.err.println("PDASync: can't find properties");
            System.err.println("PDASync:" + e.getMessage());
        }
    }

    Class     recordClass;
    AddressSyncWriter writer;
    AddressSyncRecMgr      recordMgr;
    SUNWCatManager    categoryMgr;
    /**
     * Records read from the local desktop database; reassigned by the sync pass and finally handed
     * to writer.setLocalRecords.
     */
    Vector    dtRecords;        // desktop records
    Vector    cardRecords;      // User's own records
    Vector    hhRecords;        // handheld records
    Vector    archiveRecords;
    Vector    dtCategories;
    Vector    cardCategories;
    Vector    hhCategories;     // handheld categories
    int       pilotDB;
    SyncProperties syncProps;

    private AddressSyncProperties  addrSyncProps = new AddressSyncProperties();
    private AddressSyncPropsUI     addrPropsUI;

    /**
     * The handle is reset to -1 only after a successful close, so a second call does nothing;
     * close errors are ignored and leave the handle unchanged.
     */
    private void closePilotDB()
    {
        if (pilotDB != -1) {
            try {
                SyncManager.closeDB (pilotDB);
                pilotDB = -1;
            }
            catch ( Exception e) {}
        }
    }

    /**
     * The dialog is built once, bound to addrSyncProps, and reused on later calls. addressModifies
     * is checked before pilotModifies, so if both are set the result is 3. The temporary type
     * mirrors the permanent one, and the method returns 0 in every case.
     */
    public int configure(ConfigureConduitInfo info)
    {
        int ret = 0;

        if (addrPropsUI == null) {
            addrPropsUI = new AddressSyncPropsUI (SyncUtils.getParentOfAllConduits(), addrSyncProps);
        }
        addrPropsUI.show();

        // 3: desktop to handheld, 2: handheld to desktop, 0: fast sync
        if (addrSyncProps.addressModifies) {
            info.syncPermanent = 3;
        }
        else if (addrSyncProps.pilotModifies) {
            info.syncPermanent = 2;
        }
        else {
            info.syncPermanent = 0;
        }
        info.syncTemporary = info.syncPermanent;

        return ret;
    }

    private void doNothing()
    {
        AddressSyncUtils.doLog (addrRes.getString("do nothing"));
        closePilotDB();
    }

    /**
     * Returns the localized conduit name, or null when the bundle lacks the key.
     */
    public String name()
    {
        try {
            return addrRes.getString("Address");
        } catch (MissingResourceException e) {      
            return null;
        }
    }


    public void open(SyncProperties props)
    {
        AddressSyncException ase;
        // Marks the handle closed before anything is opened, so closePilotDB does nothing on early
        // exits.
        pilotDB = -1;

        syncProps = props;

        try {
            // An out-of-range type is logged and open returns before any database is touched.
            syncProps.syncType = syncDirection (syncProps);
        }
        catch ( AddressSyncException e ) {
            ase = e;
            AddressSyncUtils.doDebug (ase.getMessage() + " " + syncProps.syncType);
            return;
        }

        // Type 6 skips synchronization entirely.
        if (syncProps.syncType == 6) {
            doNothing();
            return;
        }

        archiveRecords = new Vector();

        writer = new AddressSyncWriter(syncProps.localName);

        try {
            // Schema setup failures are only logged, and the sync continues.
            AddressSyncWriter.createLocalVCardSchema();
        } catch (Exception e) {
            AddressSyncUtils.doDebug("Error in creating VCard Schema -- " 
                                        + e.getMessage());
        }

        try {
            writer.addPalmPilotFieldsToSchema();
        } catch (Exception e) {
            AddressSyncUtils.doDebug("Error in adding palm fields to VCard Schema -- " 
                                        + e.getMessage());
        }

        try {
            pilotDB = SyncManager.openDB (syncProps.remoteNames[0],
                                          0,
                                          224);
        }
        catch ( SyncException ex ) {

            // create the database on the handheld if it could not be opened
            if (ex.errorCode == 16387)
            {
                // A missing database is created only when the handheld is not the source (type 2);
                // otherwise pilotDB stays -1.
                if (syncProps.syncType != 2)
                {
                    try { 
                        pilotDB = SyncManager.createDB (syncProps.creator, 
                                                        0,
                                                        syncProps.cardNo,
                                                        syncProps.remoteNames[0], 
                                                        syncProps.dbType);
                    } catch ( SyncException se ) {
                        AddressSyncUtils.doDebug (se.getMessage());
                        return;
                    }
                }
            }
        }

        try {

            // Loaded by name and given to the record manager as the record class to use.
            recordClass = Class.forName("com.sun.pdasync.Conduits.AddressSync.AddressSyncRecord");

            categoryMgr = new SUNWCatManager(syncProps, pilotDB, writer);

            recordMgr   = new AddressSyncRecMgr(syncProps, pilotDB, recordClass, writer);
          
            // handheld to desktop with an empty handheld becomes desktop to handheld
            if (syncProps.syncType == 2) {
                // A handheld-to-desktop request against an empty handheld, for example type 2 with
                // a count of 0, becomes type 3, so the desktop data is pushed instead.
                int recCount = SyncManager.getDBRecordCount (pilotDB);
                if (recCount == 0) {
                    syncProps.syncType = 3;
                }
            }

            if (syncProps.syncType != 2) {

                // Desktop-to-handheld discards the local database file and rebuilds it from the
                // card files; the other types reopen it.
                if (syncProps.syncType == 3)
                    writer.removeLocalDBFile();
                else
                    writer.openLocalDB();

                dtCategories = writer.getLocalCategories();
                dtRecords    = writer.getLocalRecords();

                // fast sync without desktop records falls back to slow sync
                if (((dtRecords == null) || (dtRecords.size() == 0)) &&
                    (syncProps.syncType == 0)) {
                    syncProps.syncType = 1;
                }
                cardRecords = new Vector();
                Vector emptyCategories=new Vector();

                // Fills cardRecords and emptyCategories from the user's vCard directory.
                writer.makeRecordsOutOfCardFiles( cardRecords, emptyCategories,
                                                 AddressSyncConstants.USER_OWN_VCARDS_DIR);


                AddressSyncUtils.doDebug("cardRecords.size = " +cardRecords.size());
                AddressSyncUtils.doDebug("emptyCategories.size = " +emptyCategories.size());


                cardCategories = writer.makeCategoriesOutOfCardRecords(cardRecords);

                // A null result is replaced with an empty vector so the empty categories can be
                // appended below.
                if(cardCategories==null) cardCategories=new Vector();

                for(int i=0; i<emptyCategories.size();i++){
                    cardCategories.addElement(emptyCategories.elementAt(i));
                }
                

                AddressSyncUtils.doDebug("cardCategories.size = " +(cardCategories==null ? 0 : cardCategories.size()));
                // The merged category list replaces the desktop categories before card records are
                // assigned categories and merged into the desktop records.
                dtCategories = categoryMgr.synchronize (cardCategories, dtCategories);
                
                writer.setLocalCategories (dtCategories);
                writer.setDtVCardRecsCategory (cardRecords);       
                writer.mergeDtVCardRecords (cardRecords);
                AddressSyncUtils.doDebug("After merge records, dtRecords.size = " +(dtRecords==null ? 0 : dtRecords.size()));

                switch (syncProps.syncType) {
                case 0: // fast sync
                    AddressSyncUtils.doLog (addrRes.getString("performing fast synchronization"));
                    // Fast sync works on dtRecords as given; unlike slow sync, its result is not
                    // reassigned.
                    recordMgr.fastSyncData (dtRecords, archiveRecords);
                    break;
                case 1: // slow sync
                    // Slow sync also compares against the backup records and returns the new
                    // desktop record list.
                    Vector buRecs = writer.getBackupRecords();
                    AddressSyncUtils.doLog (addrRes.getString("performing slow synchronization"));
                    dtRecords   = recordMgr.slowSyncData (dtRecords, archiveRecords, buRecs);
                    break;
                case 3: // desktop to handheld
                    // With no user card files, desktop-to-handheld copies the handheld to the
                    // desktop instead.
                    if (cardRecords.size() == 0) {
                        dtRecords = recordMgr.copyHHRecords();
                        if (dtRecords == null || dtRecords.size() <= 0) {
                            AddressSyncUtils.doLog (addrRes.getString("SYNC_HH_TO_PC: empty HH, do nothing"));

                            // Leaves dtRecords null or empty; it is still passed to the common
                            // write-back below.
                            break;
                        }
                        
                        AddressSyncUtils.nameFreshRecords(dtRecords, dtCategories);

                        writer.createDtVCards(dtRecords);
                        AddressSyncUtils.doLog (addrRes.getString("copied handheld records to desktop"));
                    }
                    else {
                        try {
                            // Empties the handheld before copying. A purge failure is printed and
                            // copying still goes ahead.
                            SyncManager.purgeAllRecs(pilotDB);
                        } catch (SyncException se) {
                            se.printStackTrace();
                        }
                        // Drops deleted records in place. The index advances only when nothing is
                        // removed, because removal shifts later elements down. For example,
                        // [A(deleted), B] becomes [B], and B is then checked at index 0.
                        int i=0;
                        while (i < dtRecords.size())
                        {
                            Record tmpRec=(Record) dtRecords.elementAt(i);
                            if(tmpRec.isDeleted()) dtRecords.removeElementAt(i);
                            else i++;
                        }

                        try {
                            dtRecords = recordMgr.copyPCRecords(dtRecords);
                           
                            AddressSyncUtils.doLog (addrRes.getString("copied desktop records to handheld"));
                        } catch (SyncException se) {
                            // Error code 16404 is logged with the handheld out-of-memory message;
                            // any other error is logged with its own message. In both cases the
                            // partial copy stands.
                            if (se.errorCode == 16404) {
                                AddressSyncUtils.doLog(addrRes.getString("Handheld is out of memory: error writing record")
                                     + addrRes.getString(" - some desktop records have not been copied to handheld."));
                            } else {
                                AddressSyncUtils.doLog(((SyncException) se).getMessage()
                                     + addrRes.getString(" - some desktop records have not been copied to handheld."));
                            }
                        }
                        
                    }
                    break;
                // Any other type does no record work here but still goes through the write-back
                // below.
                default:
                    break;
                }
            }
            else {
                // Handheld-to-desktop. When the handheld yields no records, the desktop cards are
                // not removed.
                dtRecords = recordMgr.copyHHRecords();

                if (dtRecords == null || dtRecords.size() <= 0) {
                    AddressSyncUtils.doLog (addrRes.getString("SYNC_HH_TO_PC: empty HH, do nothing"));
                }
                else {

                    // Desktop cards are deleted first and then recreated from the handheld
                    // records, with the handheld categories becoming the desktop categories.
                    writer.removeAllDtVCards(); 

                    hhCategories = categoryMgr.getHHCategories();

                    // add handheld categories to desktop categories
                    categoryMgr.copyHHCategoryToPC( hhCategories);

                    writer.setLocalCategories( hhCategories );
                    dtCategories = hhCategories;

                    AddressSyncUtils.nameFreshRecords(dtRecords, hhCategories);

                    writer.createDtVCards (dtRecords);

                    AddressSyncUtils.doLog (addrRes.getString("copied handheld records to desktop"));
                }
            }

            // Common write-back. The handheld database is closed before the local database is
            // written.
            writer.setLocalCategories (dtCategories);

            writer.setLocalRecords (dtRecords);

            writer.updateRenamedCategories();

            closePilotDB();

            writer.writeLocalDB();
        }
        catch (Throwable t) {
            closePilotDB();
            t.printStackTrace();
            return;
        }
    }

    /**
     * Types 5 and 7 map to the one-way copies 2 and 3; for example, 5 becomes 2. Values from -1 to
     * 8 pass through unchanged, and anything outside that range throws SYNC_OUT_OF_RANGE.
     */
    private int syncDirection (SyncProperties syncProps) throws AddressSyncException
    {
        int  syncType = syncProps.syncType;
        int  errorType = AddressSyncException.NO_ERROR;

        // overwrite requests are handled as one-way copies
        if (syncProps.syncType == 5) {
            syncType = 2;
        }
        else if (syncProps.syncType == 7) {
            syncType = 3;
        }
        else if ((syncProps.syncType < -1) ||
                 (syncProps.syncType > 8)) {
            errorType = AddressSyncException.SYNC_OUT_OF_RANGE;
        }

        if (errorType != AddressSyncException.NO_ERROR) {
            throw new AddressSyncException (errorType);
        }

        return syncType;
    }
}
