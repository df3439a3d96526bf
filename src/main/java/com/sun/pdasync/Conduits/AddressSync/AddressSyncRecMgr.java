package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.Conduits.Utils.SUNWRecManager;

import java.io.IOException;

import palm.conduit.Record;
import palm.conduit.SyncProperties;

/**
 * Record manager for the address conduit: the merge of SUNWRecManager,
 * with address records compared field by field.
 */
public class AddressSyncRecMgr extends SUNWRecManager {

  /**
   * @param props  The SyncProperties from the HotSync conduit
   * @param db The database dbID obtained from SyncManager.openDB()
   * @param recordClass AddressSyncRecord
   * @param writer the vCard desktop manager
   */
  public AddressSyncRecMgr(SyncProperties props, int db, Class recordClass, AddressSyncWriter writer) {
    super(props, db, recordClass, writer);
  }

  /**
   * Two address records match when category, private flag and every
   * field the handheld holds are the same.
   *@param resultRecord the record used as the base match.
   *@param desktopRecord the record matching against.
   */
  public boolean compareRecords(Record resultRecord, Record desktopRecord) throws IOException {
    if ((resultRecord.getCategoryIndex() != desktopRecord.getCategoryIndex()) ||
        (resultRecord.isPrivate() != desktopRecord.isPrivate()))
      return false;
    return !((AddressSyncRecord)resultRecord).isDifferentFrom((AddressSyncRecord)desktopRecord);
  }
}
