package com.sun.pdasync.Conduits.MemoSync;

import com.sun.pdasync.Conduits.Utils.SUNWRecManager;

import palm.conduit.SyncProperties;

/**
 * MemoSyncRecMgr is the record manager of the memo conduit: it merges the
 * MemoDB records of the handheld with the memo records of the desktop
 * (copyHHRecords, copyPCRecords, fastSyncData, slowSyncData), and passes the
 * desktop side changes to the MemoSyncWriter.
 */
public class MemoSyncRecMgr extends SUNWRecManager {

    /**
     * @param props       The SyncProperties from the HotSync conduit
     * @param db          The handle of the opened MemoDB
     * @param recordClass MemoSyncRecord
     * @param writer      The writer of the memo files
     */
    public MemoSyncRecMgr(SyncProperties props, int db, Class recordClass,
                          MemoSyncWriter writer) {
        super(props, db, recordClass, writer);
    }
}
