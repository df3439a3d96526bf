package com.sun.pdasync.Conduits.Utils;

import com.sun.pdasync.Logger.Logger;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import palm.conduit.Record;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

 /**
 * SUNWRecManager is parent class for pda-specific record manager classes.
 * The API between a conduit class and a record manager class consists of the public methods:
 * slowSyncData(), fastSyncData(), copyHHRecords(), copyPCRecords(). 
 * The DesktopManager api is assumed to use Records as opposed to vCards,etc.
 */
public class SUNWRecManager {
  public Vector hhRecords;
  public Vector pcRecords;
  public Vector archivedRecords;
  public Vector backupRecords;
  public Vector slowPCRecords;
  public boolean slowSync;
  public int db;
  public int recordCount;
  public int recordIndex;
  public SyncProperties props;
  Class recordClass;
  DesktopManager dtMgr;

  private static final String MODIFY_BOTH_MSG1 = "The following record was modified on both the Palm organizer and the Desktop: ";
  private static final String MODIFY_BOTH_MSG2 = "This record will be duplicated on each platform. Delete the unwanted record and " +
             "HotSync again.";
  private static final String MOD_DELETE_MSG1 = "The following record was modified on one platform and deleted on the other: ";
  private static final String MOD_DELETE_MSG2 = "The modified version will appear on both platforms.";

  // i18n
  private static Locale theLocale;
  private static ResourceBundle messages;

  static {
    try {
      theLocale = Locale.getDefault();
      // The message keys passed to getString are the English texts held in the constants above.
      messages = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.PDASyncMessages", theLocale);
    } catch (MissingResourceException ex) {
      Logger.doLogging("PDASync: can't find properties", true);
      Logger.doLogging("PDASync:" + ex.getMessage(), true);
      // A missing bundle ends the whole JVM during class loading.
      System.exit(1);
    }
  }

  /**
   * Base constructor for class
   * @param props  The SyncProperties from the HotSync conduit
   * @param db The database dbID obtained from SyncManager.open(dbName);
   * @param recordClass The class that defines a PDA record, i.e. Memo, Address, ToDo, Event
   */
  public SUNWRecManager(SyncProperties props, int db, Class recordClass) {
     this(props, db, recordClass, null);
  }

  /**
   * Basic constructor for API
   * @param props  The SyncProperties from the HotSync conduit
   * @param db The database dbID obtained from SyncManager.open(dbName);
   * @param recordClass The class that defines a PDA record, i.e. Memo, Address, ToDo, Event
   * @param dtMgr Interface between the record manager and the desktop pim
   */
  public SUNWRecManager(SyncProperties props, int db, Class recordClass, DesktopManager dtMgr) {
    this.props = props;
    this.db = db;
    this.recordClass = recordClass;
    this.dtMgr = dtMgr;
    hhRecords = new Vector();
    slowSync = false;
  }

  /**
   * Add the record to the specific desktop application via the DesktopManager interface
   *@param dtRecord The PC record to be added
   */
  public void addDtRecord(Record dtRecord) {
    // Without a DesktopManager only the internal vector is updated.
    if (dtMgr != null)
      dtMgr.createRecord(dtRecord);
    addPCRecord(dtRecord);
  }

  /**
   * Add the record to the internal pcRecord vector
   *@param pcRecord The PC record to be added
   */
  public void addPCRecord(Record pcRecord) {
    if (slowSync)
      slowPCRecords.addElement(pcRecord);
    else
      pcRecords.addElement(pcRecord);
  }

  /**
   * Reset the flags of the specified Record and add it to the archived records.
   *@param archivedRecord the record to make Archived.
   */
  public void archiveRecord(Record archivedRecord) throws SyncException {
     resetAttributes(archivedRecord);
     archivedRecords.addElement(archivedRecord);
  }

  /**
   * A basic comparison operation to detect change in Records. These methods
   * can be redefined in sub-classes as needed, or the Record equals() method
   * could be defined to do the same thing.
   *@param resultRecord the record used as the base match.
   *@param desktopRecord the record matching against.
   */
  public boolean compareRecords(Record resultRecord, Record desktopRecord) throws IOException {
     // Category and private flag are checked separately because equals() may not cover them.
     if ((resultRecord.getCategoryIndex() != desktopRecord.getCategoryIndex()) ||
          (resultRecord.isPrivate() != desktopRecord.isPrivate()))
       return false;
     if (!resultRecord.equals(desktopRecord))
       return false;
     return true;
  }

  /**
   *  Add all records from the PDA to the PCRecords vector
   */
  public Vector copyHHRecords() throws SyncException,IOException {
    Record rec;
    pcRecords = new Vector();
    // This local count shadows the recordCount field, which stays unchanged.
    int recordCount = SyncManager.getDBRecordCount(db);
    for(recordIndex = 0; recordIndex < recordCount; recordIndex++) {
      rec = getNewRecord();
      rec.setIndex(recordIndex);
      SyncManager.readRecordByIndex(db, rec);
      if(!rec.isDeleted() && !rec.isArchived()) {
        resetAttributes(rec);
        // Records go into the fresh pcRecords only while slowSync is false. Otherwise they land in
        // slowPCRecords and the returned vector stays empty.
        addPCRecord(rec);
      }
    }
    // Purging and flag reset run after the whole read, so indices stay stable inside the loop.
    SyncManager.purgeDeletedRecs(db);
    SyncManager.resetSyncFlags(db);
    return pcRecords;
  }

  /**
   *  Wipe out the PDA application data, then add all desktop records to PDA.
   *@param pcRecs vector containing all the application's records
   */
  public Vector copyPCRecords(Vector pcRecs) throws SyncException,IOException {
    Record pcRecord;
    pcRecords = pcRecs;
    // From here pcRecords and hhRecords are the same Vector, so writeHHRecords writes every
    // desktop record.
    hhRecords = pcRecords;
    pcRecords.size();
    SyncManager.purgeAllRecs(db);
    // Ids are zeroed after purgeAllRecs, so no record keeps the id of a handheld record that was
    // just purged.
    for(int i=0; i<pcRecs.size(); i++) {
      pcRecord = (Record)pcRecs.elementAt(i);
      pcRecord.setId(0);
    }

    //add records into hh
    writeHHRecords();

    // Clear the flags of the records written to the hh
    pcRecords = hhRecords;
    for(int i=0; i<pcRecords.size(); i++) {
      pcRecord = (Record)hhRecords.elementAt(i);
      resetAttributes(pcRecord);
    }
    return pcRecords;
  }

  /**
   * Delete the record from the specific desktop application via the DesktopManager interface
   *@param dtRecord The PC record to be deleted
   */
  public void deleteDtRecord(Record dtRecord) {
    if (dtMgr != null)
      dtMgr.deleteRecord(dtRecord);
    deletePCRecord(dtRecord);
  }

  /**
  * Call SyncManager.deleteRecord() on the record. The record must have the correct Id.
  * @param rec the handheld record to delete
  */
  public void deleteHHRecord(Record rec) throws SyncException {
    SyncManager.deleteRecord(db, rec);
    removeHHrecById(rec);
    // These decrements move the cursors that callers keep open. In slowSyncData that is the index
    // loop over the handheld; in fastSyncData it is the pcRecords cursor used by
    // getNextModifiedRecord.
    recordCount--;
    recordIndex--;
  }

  /**
   * Delete the record from the internal pcRecord vector
   *@param pcRecord The PC record to be deleted
   */
  public void deletePCRecord(Record pcRecord) {
    pcRecords.removeElement(pcRecord);
  }

  /**
   * Performs a fast synchronization of the PDA and PC records, setting the PC records and Archived records
   * that need to be updated on the PDA. The pcRecords vector may be empty or null.
   * @param pcRecords  All records from the Desktop application
   * @param archivedRecords  The vector used to process updating of all archived records
   */
  public void fastSyncData(Vector pcRecords, Vector archivedRecords) throws SyncException,IOException {
    boolean allRecordsRead = false;
    Record hhRecord=null;
    Record pcRecord=null;
    this.archivedRecords = archivedRecords;
    this.pcRecords = pcRecords;
    if (this.pcRecords == null)
      this.pcRecords = new Vector();
    recordIndex = 0;

    while (!allRecordsRead) {
      try {
        hhRecord = getNewRecord();
        // Any SyncException from readNextModifiedRec ends the handheld pass. No other
        // end-of-records signal is checked.
        SyncManager.readNextModifiedRec(db, hhRecord);
      } catch (SyncException ex) {
          allRecordsRead = true;
          continue;
      }
      synchronizeHHRecord(hhRecord);
    }

    allRecordsRead = false;
    // The second pass reuses recordIndex as the pcRecords cursor, so it must start again at 0.
    recordIndex = 0;
    while(!allRecordsRead)
    {
      pcRecord = getNextModifiedRecord();
      if(pcRecord != null) {
        synchronizePCRecord(pcRecord);
        resetAttributes(pcRecord); //set flags to match PDA
      }
      else
        allRecordsRead = true;
    }
    // Everything queued in hhRecords by both passes is written to the handheld in one go.
    writeHHRecords();
  }

  /**
   * Return a new record of the correct type.
   */
  public Record getNewRecord() {
    Record rec = null;
    try {
      // On any failure this returns null, and callers dereference the result without checking.
      rec = (Record) recordClass.newInstance();
    } catch (Throwable e) {
      System.out.println("Uncaught exception: " + e);
      e.printStackTrace();
    }
    return rec;
  }

  /**
   * Get next modified record from the passed in list.
   */
  public Record getNextModifiedRecord() {
    if (pcRecords == null)
      return null;

    for (int j=recordIndex; j < pcRecords.size(); j++) {
      Record rec = (Record)pcRecords.elementAt(j);
      // recordIndex advances once per element scanned, so the next call resumes just after the
      // returned record. Callers must set it to 0 before the first call.
      recordIndex++;

      // With firstDevice equal to 2, every remaining record is returned, whatever its flags.
      if((props.firstDevice == 2) || (rec.isModified()) || (rec.isNew()) ||
          ((rec.isDeleted())|| (rec.isArchived())))
        return rec;
    }
    return null;
  }

  /** Get a Record using content match to the vector. Ids should be zero-ed 
   * @param rec record
   * @param vrecords vector of records
   * @return Record matching record
   */
  public Record getRecordByContent(Record rec, Vector vrecords) {
    boolean result;
    Record vRec;

    if(vrecords == null)
      return null;
    for(int i=0; i<vrecords.size(); i++) {
      vRec = (Record) vrecords.elementAt(i);
      // Only records whose id is zero or negative are candidates. Once matched, a record gets the
      // handheld id and is never matched by content again.
      if(vRec.getId() <= 0) {  //not yet matched to a handheld record
        try {
          result = compareRecords(rec,vRec);
          if(result == true)
            return vRec;
        }
        catch (IOException e) {}
      }
    }
    return null;
  }

  /**
   * Using the id, retrieve the Record from the vector.
   */
  public Record getRecordById(int id, Vector vrecords) {
    Record vRec;

    if(vrecords == null)
      return null;
    for(int i=0; i<vrecords.size(); i++) {
      vRec = (Record) vrecords.elementAt(i);
      if(vRec.getId() == id)
        return vRec;
    }
    return null;
  }

  /**
   * handle the archived case.. if the record is not modified then set fields
   * so that it gets archived. Otherwise if the record has been modified
   * then revert (reset attributes) and delete desktop record. Else, record
   * must have been modified on both devices and so should be flagged as new and 
   * put in the pcRecords list.
   */
  public void handleArchived(Record rec, Record pcRec) throws IOException {
    if(pcRec.isModified() == false) {
      archiveRecord(rec);
      deleteHHRecord(rec);
      deleteDtRecord(pcRec);
    }
    else{  //pc record modified
      // The backup comparison runs only when syncType is 1, and only for records carrying none of
      // the modified, new or deleted flags.
      if((rec.isModified() == false) && (rec.isNew() == false) && (rec.isDeleted() == false) && props.syncType == 1) {
        Record brec = getRecordById(rec.getId(), backupRecords);
        if (brec == null || compareRecords(rec, brec)== false)
          rec.setIsModified(true);
      }
      if(rec.isModified()) { //modified on both devices
        if(compareRecords(rec,pcRec)) {
          archiveRecord(rec);
          deleteHHRecord(rec);
          deleteDtRecord(pcRec);
        } else {
          // The differing desktop version loses its id and is flagged new, and the handheld
          // version is also added to the desktop, so both copies are kept.
          pcRec.setId(0);
          pcRec.setIsNew(true);
          resetAttributes(rec);
          addDtRecord(rec);
        }
      }
      else {
        if((pcRec.isArchived() == true) || (pcRec.isDeleted() == true)) {
          archiveRecord(rec);
          deleteDtRecord(pcRec);
          deleteHHRecord(rec);
        }
        else {  // pc records modified, not archived or deleted
          resetAttributes(pcRec);
          deleteHHRecord(rec);
          hhRecords.addElement(pcRec);
        }
      }
    }
  }
  /**
  * Handle case where the PDA is deleted. The data is either archived or deleted.
  */
 public void handleDeleted(Record rec, Record pcRec) throws IOException {
   // Desktop changes win over a handheld deletion: the desktop record is cleared of flags and
   // re-queued for the handheld.
   if(pcRec.isModified()) { // delete on palm and modify on desktop; then reset, no update necessary
     deleteHHRecord(rec);
     resetAttributes(pcRec);
     hhRecords.addElement(pcRec);
     if(slowSync)
       slowPCRecords.addElement(pcRec);
     Logger.doLogging(" ");
     Logger.doLogging(messages.getString(this.MOD_DELETE_MSG1));
     Logger.doLogging(pcRec.toString());
     Logger.doLogging(messages.getString(this.MOD_DELETE_MSG2));
     Logger.doLogging(" ");
   }
   else {
     deleteHHRecord(rec);
     deleteDtRecord(pcRec);
   }
 }
  /**
  * Handle case where the PDA is modified.
  */
 public void handleModified(Record rec, Record pcRec) throws IOException {
   if(rec.isModified() == false) {
     // A record not flagged as modified is compared with its backup copy by id. With no backup
     // vector, or no backup entry, getRecordById returns null and the record is treated as
     // modified.
     Record brec = getRecordById(rec.getId(), backupRecords);
     if (brec == null || compareRecords(rec, brec)== false)
       rec.setIsModified(true);
   }

   if(rec.isModified()) {
     if(pcRec.isDeleted()){ // delete on desktop and modify on palm; then reset, and update is necessary
       resetAttributes(rec);
       deletePCRecord(pcRec);
       addDtRecord(rec);
       Logger.doLogging(" ");
       Logger.doLogging(messages.getString(this.MOD_DELETE_MSG1));
       Logger.doLogging(rec.toString());
       Logger.doLogging(messages.getString(this.MOD_DELETE_MSG2));
       Logger.doLogging(" ");
     }
     else if (pcRec.isModified() == false) {
       resetAttributes(rec);   
       updateDtRecord(pcRec,rec);   // no records modified on desktop; then update
     }
     else {    //modified on both devices
       if(compareRecords(rec,pcRec)) {
         if(pcRec.isArchived()) {
           archiveRecord(pcRec);
           deleteDtRecord(pcRec);
           deleteHHRecord(rec);
         }
         else if(pcRec.isDeleted()) {
           deleteDtRecord(pcRec);
           deleteHHRecord(rec);
         }
         else {
           resetAttributes(pcRec);
           if(slowSync) {
             slowPCRecords.addElement(pcRec);
           }
         }
       }
       else{
         resetAttributes(pcRec);
         // Flagging the desktop copy as new with id 0 keeps it apart from the handheld version,
         // which is added to the desktop below.
         pcRec.setIsNew(true);
         pcRec.setId(0);
         resetAttributes(rec); // explicitly set as not modified in HH
         addDtRecord(rec); 
         Logger.doLogging(" ");
         Logger.doLogging(messages.getString(this.MODIFY_BOTH_MSG1));
         Logger.doLogging(rec.toString());
         Logger.doLogging(messages.getString(this.MODIFY_BOTH_MSG2));
         Logger.doLogging(" ");
       }
     }
   }
   else { // rec not modified on PDA
     if(pcRec.isDeleted()) {
       deleteHHRecord(rec);
     }
     else if (pcRec.isModified() && compareRecords(rec, pcRec)==false) {
       hhRecords.addElement(pcRec);
       slowPCRecords.addElement(pcRec);
     }
     else {
       slowPCRecords.addElement(pcRec);
     }
     // The pc record is removed from pcRecords here so the leftover pass in slowSyncData does not
     // handle it again.
     pcRecords.removeElement(pcRec);
   }
 }

  /** 
  * Remove the hhRecord  from the hhRecords vector if ids are identical
  * @param hhRecord HH record
  */
  public void removeHHrecById(Record hhRecord) {
    // Only the first record with a matching id is removed.
    for(int i=0; i<hhRecords.size(); i++) {
      Record hh2Rec = (Record) hhRecords.elementAt(i);
      if(hhRecord.getId() == hh2Rec.getId()) {
        hhRecords.removeElementAt(i);
        break;
      }
    }
  }

  /**
   * Reset the record flags as set on the current platform. Tells the  
   * SyncManager what changes that are being pushed to the other platform.
   *@param rec Record to reset
   */
  public void resetAttributes(Record rec) {
    rec.setIsModified(false);
    rec.setIsArchived(false);
    rec.setIsDeleted(false);
    rec.setIsNew(false);
  }

  /**
   *  Retrieve the matching hh record from PDA for the given pc record
   *@param pcRecord  The record from the pc matching hhRecord should be retrieved from
   */
  public Record retrieveHHRecord(Record pcRecord) throws IOException {
    Record record = getNewRecord();
    record.setId(pcRecord.getId());
    try {
      SyncManager.readRecordById(db, record);
    } catch(SyncException ex) {
      // A SyncException from the read means there is no handheld record with this id, and null is
      // returned.
      return null;
    }
    return record;
  }

  /**
   * Performs a Slow synchronization of the Palm and PC records, adding the
   * results vector all changed and/or deleted PC records
   *@param pcRecords  All records from the Desktop vCard folder
   *@param archivedRecords  The vector used to process updating of all archived records
   */
  public Vector slowSyncData(Vector pcRecords, Vector archivedRecords, Vector backupRecords) throws SyncException,IOException {
    Record rec = null;
    boolean allRecordsRead = false;
    this.backupRecords = backupRecords;
    this.archivedRecords = archivedRecords;
    this.pcRecords = pcRecords;

    if (this.pcRecords == null)
      this.pcRecords = new Vector();

    slowPCRecords = new Vector();
    // From here on, addPCRecord fills slowPCRecords rather than pcRecords. slowSync is never set
    // back to false.
    slowSync = true;
    recordCount = SyncManager.getDBRecordCount(db);
    // recordCount and recordIndex are fields because deleteHHRecord decrements both. After a
    // deletion the loop's recordIndex++ lands on the same index again, and the bound shrinks by
    // one.
    for (recordIndex=0; recordIndex<recordCount; recordIndex++) {
      rec = getNewRecord();
      rec.setIndex(recordIndex);
      SyncManager.readRecordByIndex(db, rec);
      synchronizeHHRecord(rec);
    }

    // Handle PC records not matching those from the HH
    for(int i=0; i<this.pcRecords.size(); i++) {
      Record pcRec = (Record) this.pcRecords.elementAt(i);
      // slowSync is true here, so addPCRecord puts the record into slowPCRecords, and it is also
      // queued for the handheld.
      if(pcRec.isNew() || pcRec.isModified()) {
        resetAttributes(pcRec);
        addPCRecord(pcRec);
        hhRecords.addElement(pcRec);
      }
      else {
        // A pc record that is neither new nor modified, and that no handheld record matched into
        // slowPCRecords, is deleted from the desktop.
        Record pc2Rec = getRecordById(pcRec.getId(), slowPCRecords);
        if(pc2Rec == null) {
          if(dtMgr != null)
            dtMgr.deleteRecord(pcRec);
        }
      }
    }
    writeHHRecords();
    return slowPCRecords;
  }

  /**
   * Synchronize the record with the records against a records found on PDA. Add
   * the records to the hhRecords vector 
   * @param rec Record on the PDA
   */
  public void synchronizeHHRecord(Record rec) throws SyncException,IOException {
    Record pcRec;

    pcRec = getRecordById(rec.getId(), pcRecords);
    // No record with this id exists, so fall back to a content match. On a match the pc record
    // takes the handheld id and nothing else is done for this pair.
    if(pcRec == null) {
      pcRec = getRecordByContent(rec,pcRecords);
      if(pcRec != null) {
        resetAttributes(pcRec);
        pcRec.setId(rec.getId());
        if(slowSync)
          slowPCRecords.addElement(pcRec);
        return;
      }
    }
    if (pcRec == null) {
      if (rec.isArchived()) {
        archiveRecord(rec);
        deleteHHRecord(rec);
      }
      else if (rec.isDeleted()) {
        deleteHHRecord(rec);
      }
      else {
        resetAttributes(rec);
        addDtRecord(rec);
        // A handheld-only record goes to the desktop and is removed from hhRecords, so
        // writeHHRecords does not write it back.
        removeHHrecById(rec);  //keep it out of the records written back to the hh
      }
    } else {
      if (rec.isArchived()) 
        handleArchived(rec, pcRec);
      else if (rec.isDeleted())
        handleDeleted(rec, pcRec);
      else
        handleModified(rec, pcRec);
    }
  }

  /**
   * Synchronize these records against the records found on PDA.
   * @param pcRec Record on the desktop
   */
  public void synchronizePCRecord(Record pcRec) throws IOException,SyncException {
     if (!pcRec.isNew()) {
       Record rec = retrieveHHRecord(pcRec);
       if (rec == null && pcRec.isDeleted()) {
         deleteDtRecord(pcRec);
         // deleteDtRecord removed pcRec from pcRecords, shifting later elements down by one, so
         // the cursor steps back to avoid skipping the next record.
         recordIndex--;
       }
       else if (rec == null) {
         if(props.firstDevice == 2)
           hhRecords.addElement(pcRec);
         // A record with an id but no handheld counterpart is written immediately. With
         // firstDevice equal to 2 it is also queued in hhRecords and written again by
         // writeHHRecords.
         SyncManager.writeRec(db, pcRec);
       }
       else {
         if(pcRec.isDeleted()) {
           deleteDtRecord(pcRec);
           deleteHHRecord(rec);
         }
         else {
           // Existing records are queued for the handheld only when their content differs from the
           // handheld copy.
           if(!compareRecords(rec,pcRec)) {
             hhRecords.addElement(pcRec);
           }
         }
       }
     }
     else {
       if(pcRec.isDeleted()) {
         deletePCRecord(pcRec);
         recordIndex--;
       }
       else {
         resetAttributes(pcRec);
         hhRecords.addElement(pcRec);
       }
     }
  }

  /**
   * Update the desktop application with the new record after deleting it.
   *@param oldDtRec The PC record to be deleted
   *@param newDtRec The PC record to be added
   */
  public void updateDtRecord(Record oldDtRec, Record newDtRec) {
    deleteDtRecord(oldDtRec);
    addDtRecord(newDtRec);
  }

  /**
   * Write pc records over to the PDA
   */
  public void writeHHRecords() throws IOException {
    // With hhRecords null, both the purge and the sync-flag reset are skipped as well.
    if(hhRecords != null) {
      for(int i=0; i<hhRecords.size(); i++) {
        Record rec = (Record) hhRecords.elementAt(i);
        SyncManager.writeRec(db, rec);
      }
      // Purging and flag reset follow the writes, so the records just written are not left flagged
      // as changes.
      SyncManager.purgeDeletedRecs(db);
      SyncManager.resetSyncFlags(db);
    }
  }
}
