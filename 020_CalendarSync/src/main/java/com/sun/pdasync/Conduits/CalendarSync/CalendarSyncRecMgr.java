/*
 * Reconciles calendar records on a handheld, read and written through SyncManager, with
 * appointments in a desktop calendar reached through CalendarSyncWriter, using the records saved
 * at the last sync as a backup reference. slowSyncData reads every handheld record and
 * fastSyncData reads only the records flagged modified. Both first flag desktop records against
 * the backup (updatePCrecordFlags), then pass each handheld record in the date window to
 * synchronizeHHRecord, which picks handleArchived, handleDeleted or handleModified. Those handlers
 * change the desktop through addRecord, updateRecord and deleteRecord, and queue records in
 * hhRecords, which writeHHRecords writes back last. The fields pcRecords, hhRecords,
 * slowPCRecords, recordIndex and recordCount are shared state across these calls, so the sync
 * entry points must run before the per-record methods. copyRangePCRecords and copyHHRecords copy
 * records in one direction only.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import com.sun.pdasync.Logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import palm.conduit.Record;
import palm.conduit.RecordManager;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

import sunw.jdt.cal.csa.Appointment;
import sunw.jdt.cal.csa.CalendarException;

/**
 * RecordManager Base class for Calendar conduit
 */
public class CalendarSyncRecMgr extends RecordManager
{
    SyncProperties props;
    /**
     * Records to be written to the handheld by writeHHRecords; handlers add to it and
     * removeElementById takes records out again.
     */
    Vector         hhRecords;
    /**
     * Desktop-side records for the current sync, matched to handheld records by handheld id;
     * getNextModifiedRecord walks it from recordIndex.
     */
    Vector         pcRecords;
    /**
     * Caller's vector that collects records archived on the handheld, filled by archiveRecord.
     */
    Vector         archivedRecords;
    /**
     * Copies from the last sync, set only by slowSyncData; getRecordById returns null when this is
     * still null, so the fast path's lookups simply find no backup.
     */
    Vector         backupRecords;
    /**
     * Records that deletePCRecord has taken out of pcRecords are appended here.
     */
    Vector         saveDeletedRecs;
    /**
     * Result of slowSyncData: desktop records that were matched, updated or added during a slow
     * sync.
     */
    Vector         slowPCRecords;
    Class          recordClass;
    int            db;
    /**
     * Cursor for the index-based loops over handheld records, and also the cursor into pcRecords
     * for getNextModifiedRecord.
     */
    int            recordIndex;
    /**
     * Upper bound for the handheld index loops; deleteHHRecord lowers it together with
     * recordIndex.
     */
    int            recordCount;
    /**
     * Set true by slowSyncData and never reset in this class; it routes addPCRecord into
     * slowPCRecords and makes the handlers also record their result there.
     */
    boolean        slowSync;

    /**
     * Holds the last CalendarSyncException built, just before it is thrown.
     */
    CalendarSyncException  cse;
    /**
     * Supplies the cached appointments (localAppts), the pending-update list and note helpers;
     * desktop inserts, updates and deletes go through the static CalendarSyncWriter.cal.
     */
    CalendarSyncWriter     dtWriter;
    /**
     * These message strings serve as keys into the resource bundle and are not printed directly;
     * ResourceBundle.getString throws MissingResourceException when a key is absent.
     */
    private static final String MODIFY_BOTH_MSG1
		= "The following record was " +
		  "modified on both the Palm organizer and the Desktop: ";
    private static final String MODIFY_BOTH_MSG2
		= "This record will be duplicated on each platform. " +
		  "Delete the unwanted record and HotSync again.";
    private static final String MOD_DELETE_MSG1
		= "The following record was modified on one platform " +
		  "and deleted on the other: ";
    private static final String MOD_DELETE_MSG2
		= "The modified version will appear on both platforms.";

    /**
     * Set once when the class loads and shared by all instances.
     */
    private static Locale theLocale;
    private static ResourceBundle messages;

    /**
     * static initializer to set up resource bundle
     */
    static {
        // A missing message bundle ends the whole process with exit status 1 after logging, so no
        // instance can run without messages.
        try {
            theLocale = Locale.getDefault();
            messages = ResourceBundle.getBundle(
              "com.sun.pdasync.ListResourceBundle.PDASyncMessages",
              theLocale);
        } catch ( MissingResourceException e ) {
            Logger.doLogging("PDASync: can't find properties", true);
            Logger.doLogging("PDASync:" + e.getMessage(), true);
            System.exit(1);
        }
    }

    /**
     * Construct a Calendar RecordManager object
     */
    public CalendarSyncRecMgr(SyncProperties props, int db, Class recordClass,
		CalendarSyncWriter calSyncWriter)
    {
        // Only hhRecords and saveDeletedRecs are created here; pcRecords, slowPCRecords and
        // archivedRecords come from the sync entry points, so the per-record methods depend on one
        // of those running first.
        super(props, db, recordClass);
        this.props = props;
        this.db = db;
        this.recordClass = recordClass;
        dtWriter = calSyncWriter;
        this.hhRecords = new Vector();
        this.saveDeletedRecs = new Vector();
        this.slowSync = false;
    }

    /**
     * Synchronize data for a slow sync
     */
    public Vector slowSyncData(Vector pcRecords, Vector archivedRecords, 
	Vector backupRecords, Vector cbkRecords,
	Date lookupRangeStartDate, Date lookupRangeEndDate)
	throws SyncException, IOException
    {
        // Full sync: every handheld record is read by index, and the method returns slowPCRecords
        // while cbkRecords collects records outside the window plus every synced record.
        CalendarSyncUtils.doDebug("In slowSyncData()");
        CalendarSyncRecord rec = null;
        Record hhRecord;
        boolean allRecordsRead = false;
        boolean firstSync = false;
        Date date = null;

        /* save reference to backup records vector for later */
        this.backupRecords = backupRecords;

        // A null argument is replaced in both the field and the local variable, so the later loops
        // over the local vector also work.
        this.pcRecords = pcRecords;
        /* save reference to archive vector for later */
        this.archivedRecords = archivedRecords;
        if (this.pcRecords == null) {
            this.pcRecords = pcRecords = new Vector();
        }

        /* reset state */
        recordIndex = 0;
        this.slowPCRecords = new Vector();
        this.slowSync = true;

        /* if backup exists: 
         * update PCRecords based on backup record array */
        if (backupRecords.size() > 0) {
            // With a backup, each desktop record is flagged new or modified against it, and backup
            // records missing from the desktop are added to pcRecords marked deleted.
            updatePCrecordFlags(pcRecords, backupRecords,
			lookupRangeStartDate, lookupRangeEndDate);

        /* first sync: mark all pc records as new */
        } else {
	    if (backupRecords.size() == 0) {
	       firstSync = true;
	    }
	    // With no backup, every desktop record is marked new, so synchronizeHHRecord with
	    // firstSync matches by content instead of by id.
	    for (int i=0; i<pcRecords.size() ; i++) {
               Record newRecord = (Record)pcRecords.elementAt(i);
	       newRecord.setIsNew(true);
	    }
        }

	if (firstSync) {
	    // On a first sync, records already marked deleted on the handheld are purged before the
	    // count is taken.
	    SyncManager.purgeDeletedRecs(db);
	}
        /* grab the real deal */
        recordCount = SyncManager.getDBRecordCount(db);

        /* 
         * 1. Go through handheld records to check against pcRecords.
         * 2. Update pcRecord if any changes and save in slowPCRecords
         */
        recordIndex = 0;
        // Each handheld record is placed by date against the window [lookupRangeStartDate,
        // lookupRangeEndDate]; only records that overlap it are synchronized.
        while (recordIndex < recordCount) {

            hhRecord = getNewRecord();
            hhRecord.setIndex(recordIndex);
            SyncManager.readRecordByIndex(db, hhRecord);
	    // A deleted handheld record can lack a start date, so the date is taken from the backup
	    // copy with the same handheld id.
	    date = ((CalendarSyncRecord)hhRecord).getStartDate();
	    if (date == null) {
		if (hhRecord.isDeleted()) {
		    rec = (CalendarSyncRecord) getRecordById(hhRecord.getId(), 
				backupRecords);
		    if (rec != null) {
		        date = rec.getStartDate();
		    }
		}
	    }
	    // Starting after the window end means the record is left out of sync; a non-deleted one is
	    // kept in cbkRecords. Example: window Jan 1 to Mar 31 and start Apr 10 go to cbkRecords.
	    if (date != null && date.after(lookupRangeEndDate)) {
		if (!hhRecord.isDeleted()) {
                    cbkRecords.addElement(hhRecord);
		}
	    } else {
	        // A record that does not repeat ends at its end date and a repeating one at its repeat
	        // end date; a null end falls through to synchronization.
	        if (((CalendarSyncRecord) hhRecord).getRepeatType() == 0) {
	            date = ((CalendarSyncRecord) hhRecord).getEndDate();
		    if (date == null) {
		        if (rec != null) {
		            date = rec.getEndDate();
		        }
		    }
	        } else {
	            date = ((CalendarSyncRecord) hhRecord).getRepeatEndDate();
		    if (date == null) {
		        if (rec != null) {
		            date = rec.getRepeatEndDate();
		        }
		    }
	        }
	        // Ending before the window start is also out of range. Example: window from Jan 1 and
	        // end Dec 20 of the year before go to cbkRecords.
	        if (date != null && date.before(lookupRangeStartDate)) {
		    if (!hhRecord.isDeleted()) {
                        cbkRecords.addElement(hhRecord);
		    }
	        } else {
	            if (hhRecord == null) {
		        CalendarSyncUtils.doDebug("hhRecord is null\n");
	            } else {
                        CalendarSyncUtils.doDebug(
			    "recordIndex is " +  recordIndex);
                        CalendarSyncUtils.doDebug(
			    "recordCount is " + recordCount);
                        CalendarSyncUtils.doDebug(((CalendarSyncRecord)
			    hhRecord).toFormattedString());
	            }
                    // In-range records go to synchronizeHHRecord, which can delete the handheld
                    // record and lower recordIndex and recordCount.
                    synchronizeHHRecord(hhRecord, firstSync);
	        } 
	    }
            // After a deleteHHRecord, the decrement plus this increment leaves recordIndex
            // unchanged, so the next read uses the same index with the lowered count.
            recordIndex++;
	    }
        /* 
         * Now process Pc records that were not updated because
         * of no changes
         */
	int i = 0;
	// Desktop records left after the handheld pass: new or modified ones are added to
	// slowPCRecords and queued for the handheld. Unchanged ones that no handheld record matched
	// are deleted from the desktop.
	while (i < pcRecords.size()) {
            Record newRecord = (Record) pcRecords.elementAt(i);
	    if (newRecord.isNew() || newRecord.isModified()) {
		resetAttributes(newRecord);
		addPCRecord(newRecord);
                hhRecords.addElement(newRecord); 
	    } else {
		Record pcRecord = getRecordById(newRecord.getId(), slowPCRecords);
                if (pcRecord == null) {
	    	    try {
		        // deleteRecord removes the record from pcRecords, so i is not advanced; if it
		        // throws, the record stays and the loop moves past it.
		        deleteRecord(newRecord);
		        /* the record was removed from pcRecords */
		        continue;
	    	    } catch (Exception e) {
	    	    }
		}
	    }
	    i++;
        }

       /*
        * put records not to send back to Handheld in the cbkRecords
        */
        for (i = 0; i < slowPCRecords.size(); i++) {
            Record pcRecord = (CalendarSyncRecord)slowPCRecords.elementAt(i);
	    if (!pcRecord.isDeleted()) {
                cbkRecords.addElement(pcRecord);
	    }
        }

        // Handheld writes happen only after all decisions are made; writeHHRecords then purges
        // deleted records and clears the sync flags.
        writeHHRecords();
        return slowPCRecords;
    }

    /**
     * Synchronize data for a fast sync
     */
    public Vector fastSyncData(Vector pcRecords, Vector archivedRecords,
			Vector buRecords, Vector allCbkRecords,
			Date lookupRangeStartDate, Date lookupRangeEndDate)
	throws SyncException, IOException
    {
        // Fast sync: only handheld records flagged modified are read; the result is a newly built
        // vector of records rather than slowPCRecords.
        CalendarSyncUtils.doDebug("In fastSyncData()");

        CalendarSyncRecord rec = null;
        Record hhRecord;
        boolean allRecordsRead = false;
        Date date = null;
	// Local list of every non-deleted modified handheld record, in range or not; it is merged into
	// allCbkRecords below.
	Vector cbkRecords = new Vector();

        this.pcRecords = pcRecords;
        /* save reference to archive vector for later */
        this.archivedRecords = archivedRecords;
        if (this.pcRecords == null) {
            this.pcRecords = new Vector();
        }

        // Desktop flags are set against the backup the same way as in a slow sync.
        updatePCrecordFlags(pcRecords, buRecords,
			lookupRangeStartDate, lookupRangeEndDate);

        /* 
         * 1. Go through modified handheld records to check against pcRecords.
         * 2. Update pcRecord if any changes
         */
        recordIndex = 0;
        // readNextModifiedRec throws SyncException once no modified records remain, and the catch
        // below ends the loop; a SyncException from synchronizeHHRecord ends it the same way.
        while (!allRecordsRead) {
            try {
                hhRecord = getNewRecord();
                SyncManager.readNextModifiedRec(db, hhRecord);
		if (!hhRecord.isDeleted()) {
                    cbkRecords.addElement(hhRecord); 
		}
	
	        date = ((CalendarSyncRecord)hhRecord).getStartDate();
	        if (date == null) {
		    if (hhRecord.isDeleted()) {
		        rec = (CalendarSyncRecord) getRecordById(hhRecord.getId(), 
				buRecords);
		        if (rec != null) {
		            date = rec.getStartDate();
		        }
		    }
	        }
	        // Out-of-range records are skipped here; a non-deleted one is already in cbkRecords.
	        if (date != null && date.after(lookupRangeEndDate)) {
		    continue;
	        } else {
	            if (((CalendarSyncRecord) hhRecord).getRepeatType() == 0) {
	                date = ((CalendarSyncRecord) hhRecord).getEndDate();
		        if (date == null) {
		            if (rec != null) {
		                date = rec.getEndDate();
		            }
		        }
	            } else {
	                date = ((CalendarSyncRecord) hhRecord).getRepeatEndDate();
		        if (date == null) {
		            if (rec != null) {
		                date = rec.getRepeatEndDate();
		            }
		        }
	            }
	            if (date != null && date.before(lookupRangeStartDate)) {
		        continue;
	            } else {
			// The record is queued before synchronizing; synchronizeHHRecord takes it out again
			// through removeElementById when it adds it to the desktop or deletes it.
			hhRecords.addElement(hhRecord); 
                        synchronizeHHRecord(hhRecord, false);
	            } 
		}
            } catch (SyncException e) {
                /* no more modified records on the handheld */
                allRecordsRead = true;
            }
        }

	// The merge changes allCbkRecords in place: a modified record replaces the entry with the same
	// handheld id, and other records are appended.
	allCbkRecords = mergeCbkRecords(cbkRecords, allCbkRecords);
	cbkRecords = null;
	cbkRecords = new Vector();
	// The list is rebuilt with only the non-deleted records outside the window; records in the
	// window are added back from pcRecords after the desktop pass.
	for (int i = 0; i < allCbkRecords.size(); i++) {
            Record cbkRecord = (CalendarSyncRecord)allCbkRecords.elementAt(i);
            if (!cbkRecord.isDeleted()) {
	        date = ((CalendarSyncRecord)cbkRecord).getStartDate();
	        if (date.after(lookupRangeEndDate)) {
		    cbkRecords.addElement(cbkRecord); 
	        } else {
	            if ((((CalendarSyncRecord)cbkRecord).getRepeatType() == 0)) {
	                date = ((CalendarSyncRecord)cbkRecord).getEndDate();
	            } else {
	                date = ((CalendarSyncRecord)cbkRecord).getRepeatEndDate();
	            }
	            if (date != null && date.before(lookupRangeStartDate)) {
		        cbkRecords.addElement(cbkRecord); 
	            } 
		}
	    }
	}


        // Second pass, desktop to handheld: getNextModifiedRecord resumes from recordIndex each
        // time, and synchronizePCRecord queues or deletes handheld copies.
        allRecordsRead = false;
        recordIndex = 0;
        while (!allRecordsRead) {
            Record pcRecord = getNextModifiedRecord();
            if (pcRecord != null) {
                synchronizePCRecord(pcRecord);
                resetAttributes(pcRecord);
            } else {
                allRecordsRead = true;

            }
        }

	// All non-deleted desktop records join the out-of-range records in the returned vector.
	for (int i = 0; i < pcRecords.size(); i++) {
	    Record pcRecord = (CalendarSyncRecord) pcRecords.elementAt(i);
            if (!pcRecord.isDeleted()) {
                cbkRecords.addElement(pcRecord);
	    }
	}
 
        writeHHRecords();
        return cbkRecords;
    }

    /**
     * Example: cbkRecords ids {5, 9} and allCbkRecords ids {3, 5} give {3, 5 (new copy), 9}; the
     * order of existing entries is kept.
     */
    private Vector mergeCbkRecords(Vector cbkRecords, Vector allCbkRecords) throws IOException
    {
        CalendarSyncUtils.doDebug("In mergeCbkRecords()");
        for (int i = 0; i < cbkRecords.size(); i++) {
	    CalendarSyncRecord cbkRecord = 
			(CalendarSyncRecord) cbkRecords.elementAt(i);
	    int j;
            for (j = 0; j < allCbkRecords.size(); j++) {
		if (cbkRecord.getId() ==
			   ((CalendarSyncRecord) allCbkRecords.elementAt(j)).getId()) {
	            allCbkRecords.removeElementAt(j);
                    // Removing and then inserting at j replaces the entry in place, so positions
                    // of other entries do not shift.
                    allCbkRecords.insertElementAt(cbkRecord, j);
		    break;
		}
	    }
            // j reaches the size only when the inner loop found no matching id, because a match
            // breaks out while j is still below the size.
            if (j == allCbkRecords.size()) {
	        allCbkRecords.addElement(cbkRecord);
	    }
	}
	allCbkRecords.trimToSize();
        return allCbkRecords;
    }
    /**
     * check if should we add this dt record to PCRecords
     */
    public void setPcRecFlags(CalendarSyncRecord pcRecord, Vector buRecords)
       throws IOException
    {
       // Matches by desktop appointment id and copies the backup's handheld id onto the desktop
       // record, so later lookups by handheld id find it.
       CalendarSyncUtils.doDebug("In setPcRecFlags()");

       int i;
       CalendarSyncRecord buRec = null;
       for (i = 0; i<buRecords.size(); i++) {

       buRec = (CalendarSyncRecord) buRecords.elementAt(i);
       if (buRec.getApptId() == pcRecord.getApptId()) {
	   pcRecord.setId(buRec.getId());
           CalendarSyncUtils.doDebug("pcRecord Id is " + pcRecord.getId());
	   break;
       }
   
       }
    
       // If a backup copy exists, the desktop record is modified when the appointment's
       // modification time is later than the last sync; for example, last sync 10:00 and modified
       // 10:05. Otherwise a change of note also counts.
       if (i < buRecords.size()) {
	   checkNote(buRec, pcRecord);
           Appointment dtAppt = dtWriter.getApptById(pcRecord.getApptId());
           if (dtAppt != null &&
			dtWriter.getLastSyncDate() != null) {
               Date md = dtAppt.getModificationDate();
               if (md != null && dtWriter.getLastSyncDate().getTime() < md.getTime()) {
		   pcRecord.setIsModified(true);
                   CalendarSyncUtils.doDebug("pcRecord is marked Modified");
                   CalendarSyncUtils.doDebug("pcRecord's ApptId is " + pcRecord.getApptId());
                   CalendarSyncUtils.doDebug("pcRecord's record Id is " + pcRecord.getId());
	       } else {
                   if (buRec.getNote() != null && pcRecord.getNote() != null &&
		       !buRec.getNote().equals(pcRecord.getNote())) {
		       pcRecord.setIsModified(true);
		 }
	       }
           } else {
	       // Without the desktop appointment or a last sync date, the full field comparison
	       // against the backup copy decides.
	       if (!compareRecords(buRec, pcRecord)) {
		   pcRecord.setIsModified(true);

                   CalendarSyncUtils.doDebug("pcRecord is marked Modified");
                   CalendarSyncUtils.doDebug("pcRecord's ApptId is " + pcRecord.getApptId());
                   CalendarSyncUtils.doDebug("pcRecord's record Id is " + pcRecord.getId());
	       } 
      	   }
       } else {
	  // A desktop record with no backup copy has never been synced, so it is marked new.
	  pcRecord.setIsNew(true);
       }
    }
    private void checkNote(CalendarSyncRecord buRec, CalendarSyncRecord pcRecord)
	    throws IOException
    {
    	// Acts only when the backup has a note and the desktop record has none. The note file is
    	// named by handheld id under CALENDAR_DIR_PATH/notes.
    	CalendarSyncUtils.doDebug("In checkNote");
 	if (buRec.getNote() != null && 
	    pcRecord.getNote() == null) {
   	    CalendarSyncUtils.doDebug("backupRec not null, pcRecNote is null");
       	    File noteFile = new File(CalendarSyncConstants.CALENDAR_DIR_PATH +
           		"/notes/" + buRec.getId() + ".txt");
       	
       	    // If the note file exists, the backup note is restored onto the desktop record, which
       	    // is queued in the writer's update list.
       	    if( noteFile.exists() )  {
           	pcRecord.setNote(buRec.getNote());
           	dtWriter.updateVectorList.addElement(pcRecord);
           	CalendarSyncUtils.doDebug("Notefile Exists: Adding element to updateVectorList");
       	    } else {
           	/* write out the file for backup usage here */
		if (pcRecord.isModified()) {
           	    FileOutputStream fos = null;
           	    try {
                	fos = new FileOutputStream(noteFile);
                	String note = buRec.getNote();
                	try {
                    	    // ISO-8859-1 encodes one byte per character, so note.length() bytes
                    	    // covers the whole note; if that charset is unsupported, the default
                    	    // encoding is used.
                    	    fos.write(note.getBytes("ISO-8859-1"), 0, note.length());
                	} catch(UnsupportedEncodingException e) {
                	    fos.write(note.getBytes(), 0, note.length());
                	    System.err.println("UnsupportedEncodingException thrown:" + e.toString());
                	}
           	    } catch (IOException e) {
                	// A write failure becomes CalendarSyncException 4114; the finally block still
                	// closes the stream.
                	cse = new CalendarSyncException(4114);
                	throw cse;
           	    } finally {
                	if (fos != null) {
                            fos.close();
                	}
           	    }
           	    pcRecord.setIsModified(false);
		}
       	    }
	} 
    }
    public void addToPcRecords(CalendarSyncRecord buRecord, Vector pcRecords,
			Date lookupRangeStartDate, Date lookupRangeEndDate)
    {
	// A backup record whose appointment id is absent from pcRecords stands for an appointment no
	// longer on the desktop.
	int i;
        for (i=0; i<pcRecords.size(); i++) {
       	    CalendarSyncRecord pcRec = (CalendarSyncRecord) pcRecords.elementAt(i);
            if (buRecord.getApptId() == pcRec.getApptId())
                break;
	}
	if (i == pcRecords.size()) {
	   Date date = buRecord.getStartDate();
	   // Overlap test: start before the window end, and end (or repeat end) null or after the
	   // window start. Such records are added marked deleted so the sync removes them from the
	   // handheld.
	   if (date != null && date.before(lookupRangeEndDate)) {
		if (buRecord.getRepeatType() == 0) {
                    date = buRecord.getEndDate();
		} else {
	            date = buRecord.getRepeatEndDate();
		}
	        if (date == null || date.after(lookupRangeStartDate)) {
     	    	    buRecord.setIsDeleted(true);
     	    	    pcRecords.addElement(buRecord); 

		    /* remove the note file for backup as well */
                    if (buRecord.getNote() != null) {
       	    	        File noteFile = new File(CalendarSyncConstants.CALENDAR_DIR_PATH +
           		    "/notes/" + buRecord.getId() + ".txt");
        		if( noteFile.exists() ) {
            		    noteFile.delete();
         		}
       		    }
	        } 
	    }
	}
    }
    public void updatePCrecordFlags(Vector pcRecords, Vector buRecords,
		Date lookupRangeStartDate, Date lookupRangeEndDate) 
			throws IOException
    {
	// setPcRecFlags runs first, over the original entries only; the backup records appended
	// afterwards are already marked deleted.
	int i;

	for (i=0; i<pcRecords.size(); i++) {
 	    setPcRecFlags((CalendarSyncRecord) pcRecords.elementAt(i), buRecords);
        } 

        // check and add any buRecords that is not in
        // pcRecords
	for (i=0; i<buRecords.size(); i++) {
    	    addToPcRecords((CalendarSyncRecord) buRecords.elementAt(i), 
		pcRecords, lookupRangeStartDate, lookupRangeEndDate);
        }
    }

    /**
     * removes a Handheld record with the same id from the vector
     */
    private void removeElementById(Record hhRecord) {

        // Only the first record with a matching handheld id is removed.
        CalendarSyncRecord hhRecordElement;

        for (int i = 0; i < hhRecords.size(); i++) {
            hhRecordElement = (CalendarSyncRecord)hhRecords.elementAt(i);
            if (hhRecord.getId() == hhRecordElement.getId()) {
                hhRecords.removeElementAt(i);
                break;
            }
        }
    }

    /**
     * synchronize a single PC record
     */
    public void synchronizePCRecord(Record pcRecord)
        throws IOException, SyncException {

        // An existing desktop record is checked against the handheld copy read by its id. A
        // deleted one is removed on both sides; a changed one is queued to overwrite the handheld
        // copy.
        CalendarSyncUtils.doDebug("In synchronizePCRecord()");
        if (!pcRecord.isNew()) {
            Record hhRecord = retrieveHHRecord(pcRecord);
            if (hhRecord != null) {
                if (pcRecord.isDeleted()) {
                    deleteRecord(pcRecord);
                    deleteHHRecord(hhRecord);
                } else {
                    if (!compareRecords(hhRecord, pcRecord)) {		
         		hhRecords.addElement(pcRecord);
		    }
                }
            } else {
		// No handheld copy exists with that id, so the desktop record is written straight to the
		// handheld; with props.firstDevice 2 it is also queued.
		if (props.firstDevice == 2)
         	    hhRecords.addElement(pcRecord); 
     		SyncManager.writeRec(db, pcRecord);
            }
        } else {
            // A new record deleted on the desktop never reached the handheld, so only the desktop
            // side is removed; other new records have their flags cleared and are queued.
            if (pcRecord.isDeleted())
                deleteRecord(pcRecord);
            else {
	        resetAttributes(pcRecord);
                hhRecords.addElement(pcRecord); 
	    }
        }
    }

    /**
     * synchronize a single Handheld record
     */
    public void synchronizeHHRecord(Record hhRecord, boolean firstSync)
        throws SyncException, IOException {

        // On a first sync, a non-deleted handheld record is paired with the first desktop record
        // of equal content, which takes the handheld id and goes to slowPCRecords. Otherwise the
        // pairing is by handheld id.
        CalendarSyncUtils.doDebug("In synchronizeHHRecord()");
        Record pcRecord = null;

	if (firstSync) {
	    if (!hhRecord.isDeleted()) {
	        int i;
	        for (i = 0; i < pcRecords.size(); i++) {
                    pcRecord = (CalendarSyncRecord) pcRecords.elementAt(i);
		    if (compareRecords(hhRecord, pcRecord)) {
			resetAttributes(pcRecord);
			pcRecord.setId(hhRecord.getId());
	    		slowPCRecords.addElement(pcRecord);
			return;
		    }
	        } 
	        if (i == pcRecords.size())
		    pcRecord = null;
	    }
        } else {
            pcRecord = getRecordById(hhRecord.getId(), pcRecords);
	}

        // With no desktop counterpart: archived records are archived and removed from the
        // handheld, deleted ones are removed, and others become new desktop appointments.
        if (pcRecord == null) {
            if (hhRecord.isArchived()) {
                archiveRecord(hhRecord);
                deleteHHRecord(hhRecord);
            } else if (hhRecord.isDeleted()) {
                deleteHHRecord(hhRecord);
	    } else {
                resetAttributes(hhRecord);
                {
                    try {
                        addRecord(hhRecord);
                    } catch (CalendarSyncException cse) {
			CalendarSyncUtils.doLog(cse.getMessage());
                    }
                }
                // The record came from the handheld, so it is taken out of the write queue rather
                // than written back.
                removeElementById(hhRecord);
	    }
        } else {
            try {
                if (hhRecord.isArchived())
                    handleArchived(hhRecord, pcRecord);
                else if (hhRecord.isDeleted())
                    handleDeleted(hhRecord, pcRecord);
                else
                    handleModified(hhRecord, pcRecord);
	    } catch (CalendarSyncException cse) {
			CalendarSyncUtils.doLog(cse.getMessage());
            }
        }
    }

    /**
     * handles a Handheld archived record
     */
    public void handleArchived(Record hhRecord, Record pcRecord)
        throws IOException {

        // If the desktop copy is unchanged, the archive wins: the record is archived and deleted
        // on both sides.
        CalendarSyncUtils.doDebug("In handleArchived()");
        if (!pcRecord.isModified()) {
            archiveRecord(hhRecord);
            deleteHHRecord(hhRecord);
            deleteRecord(pcRecord);

        } else {
            // For props.syncType 1, a handheld record with no flags set is checked against its
            // backup copy; a missing or different backup counts as modified.
            if (!hhRecord.isModified() && !hhRecord.isNew() && !hhRecord.isDeleted() &&
			props.syncType == 1) {
                Record backupRecord = getRecordById(hhRecord.getId(), backupRecords);
                if (backupRecord == null || !compareRecords(hhRecord, backupRecord))
                    hhRecord.setIsModified(true);
            }

            if (hhRecord.isModified()) {
                // Both changed: if equal, the archive still wins. If different, the desktop
                // version is turned into a new record with id 0, and the handheld version is added
                // to the desktop as a separate appointment.
                if (compareRecords(hhRecord, pcRecord)) {
                    archiveRecord(hhRecord);
                    deleteHHRecord(hhRecord);
                    deleteRecord(pcRecord);
                } else {
                    pcRecord.setId(0);
                    pcRecord.setIsNew(true);
                    resetAttributes(hhRecord);
                    addRecord(hhRecord);
                
                }
            } else {
                // Handheld not modified: a desktop archive or delete removes all copies; otherwise
                // the handheld copy is dropped and the desktop version is queued in its place.
                if (pcRecord.isArchived() || pcRecord.isDeleted()) {
                    archiveRecord(hhRecord);
                    deleteRecord(pcRecord);
                    deleteHHRecord(hhRecord);
		} else {
	    	    resetAttributes(pcRecord);
                    deleteHHRecord(hhRecord);
            	    hhRecords.addElement(pcRecord); 
		}
            }
        }
    }

    /**
     * handles a Handheld modified record
     */
    public void handleModified(Record hhRecord, Record pcRecord)
        throws IOException {

        // A handheld record without the modified flag is compared with its backup copy; a missing
        // or different backup marks it modified.
        CalendarSyncUtils.doDebug("In handleModified()");
        if (!hhRecord.isModified()) {
            CalendarSyncUtils.doDebug("hhRecord is not modified");
            Record backupRecord = getRecordById(hhRecord.getId(), backupRecords);
            if (backupRecord == null || 
                !compareRecords(hhRecord, backupRecord))
                hhRecord.setIsModified(true);
        }

	if (hhRecord.isModified()) {
	    CalendarSyncUtils.doDebug("hhRecord is modified");
	    // Changed on the handheld but deleted on the desktop: the handheld version is added back
	    // to the desktop, and the user is told that the modified version is kept.
	    if (pcRecord.isDeleted()) {
                CalendarSyncUtils.doDebug("pcRecord is deleted, adding pcRecord");
                addRecord(hhRecord);
                Logger.doLogging(" ");
                Logger.doLogging(
		    messages.getString(MOD_DELETE_MSG1));
		Logger.doLogging(hhRecord.toString());
		Logger.doLogging(
		    messages.getString(MOD_DELETE_MSG2));
                Logger.doLogging(" ");
            } else if (!pcRecord.isModified()) { 
		CalendarSyncUtils.doDebug("pcRecord is not modified");
                resetAttributes(hhRecord);
                updateRecord(pcRecord, hhRecord);
	    } else {
		// Both changed and still equal: nothing needs sending, so only the flags are cleared.
		if (compareRecords(hhRecord, pcRecord)) {
		    CalendarSyncUtils.doDebug("records same");
		    if (pcRecord.isDeleted()) {
			CalendarSyncUtils.doDebug("same and pcRecord deleted");
                	deleteRecord(pcRecord);
                	deleteHHRecord(hhRecord);
		    } else {
			// already sent down to Palm
		    	resetAttributes(pcRecord);
			if (slowSync)	
	    		    slowPCRecords.addElement(pcRecord);
		    }
		} else {
            	    // not conflict resolution, need notify user
		    resetAttributes(pcRecord);
		    pcRecord.setIsNew(true);	
	 	    pcRecord.setId(0);
		    resetAttributes(hhRecord);
         	    addRecord(hhRecord);
                    Logger.doLogging(" ");
                    Logger.doLogging(
		    messages.getString(MODIFY_BOTH_MSG1));
		    Logger.doLogging(hhRecord.toString());
		    Logger.doLogging(
		    messages.getString(MODIFY_BOTH_MSG2));
                    Logger.doLogging(" ");
		}
	    }
        } else {
 	    // Handheld unchanged: a desktop delete removes the handheld copy; a desktop change that
 	    // really differs is queued for the handheld.
 	    if (pcRecord.isDeleted()) {
		deleteHHRecord(hhRecord);
	    } else {
	    	if (pcRecord.isModified() && 
		    !compareRecords(hhRecord, pcRecord)) {		
			hhRecords.addElement(pcRecord);
			slowPCRecords.addElement(pcRecord);
		} else {
			slowPCRecords.addElement(pcRecord);
		}
	    }
	    // Removal from pcRecords keeps later passes over that vector from handling this record
	    // again.
	    pcRecords.removeElement(pcRecord);
        }
    }

    /**
     * handles a Handheld deleted record
     */
    public void handleDeleted(Record hhRecord, Record pcRecord)
        throws IOException {

        // A desktop modification beats a handheld delete: the desktop version is queued to be
        // written back and the user is told. Otherwise both copies are deleted.
        CalendarSyncUtils.doDebug("In handleDeleted()");
        if (pcRecord.isModified()) {
            CalendarSyncUtils.doDebug("pcRecord is Modified");
            deleteHHRecord(hhRecord);
            resetAttributes(pcRecord);
            hhRecords.addElement(pcRecord); 
	    if (slowSync) 
	        slowPCRecords.addElement(pcRecord);

                Logger.doLogging(" ");
                Logger.doLogging(
		    messages.getString(MOD_DELETE_MSG1));
		Logger.doLogging(pcRecord.toString());
		Logger.doLogging(
		    messages.getString(MOD_DELETE_MSG2));
                Logger.doLogging(" ");
        } else {
            CalendarSyncUtils.doDebug("pcRecord is not Modified");
            deleteHHRecord(hhRecord);
            deleteRecord(pcRecord);  
        }
    }

    /**
     * gets a record from the PC records vector
     * based on the input hotSync id
     * returns the record from the vector
     * returns null if not found
     */
    private Record getRecordById(int id, Vector records)
    {
        // Linear search returning the first record whose handheld id matches; a null vector or no
        // match gives null.
        if (records != null) {
            for(int i = 0; i < records.size(); i++) {
                Record tempRecord = (Record) records.elementAt(i);
                if (tempRecord.getId() == id) {
                    return tempRecord;
                }
            }
        }
        return null;
    }

    /**
     * handles a Handheld archived record
     */
    private void archiveRecord(Record record)
		throws SyncException {

        // Flags are cleared before the record is handed to the archive vector.
        resetAttributes(record);
        archivedRecords.addElement(record); 
    }

    /**
     * delete a handheld record
     */
    private void deleteHHRecord(Record record)
        throws SyncException {
        // Both counters are lowered so the index loops in slowSyncData and fastSyncData stay
        // aligned after a removal.
        SyncManager.deleteRecord(db, record);
        removeElementById(record);
        recordCount--;
        recordIndex--;
    }


    /**
     * retrieves the corresponding handheld record for the given pc record
     * returns the handheld record
     */
    private Record retrieveHHRecord(Record pcRecord)
        throws IOException {

        // A new record carrying only the desktop record's handheld id is filled by id; a
        // SyncException is taken to mean no such handheld record and gives null.
        Record hhRecord = getNewRecord();
        hhRecord.setId(pcRecord.getId());
        try {
            SyncManager.readRecordById(db, hhRecord);
            return hhRecord;
        } catch (SyncException e) {
            return null;
        }
    }

    /**
     * add PC record to PC records vector
     */
    private void addPCRecord(Record record) {
 	// The destination depends on slowSync: slowPCRecords during a slow sync, otherwise pcRecords.
 	if (slowSync) {
	
	    slowPCRecords.addElement(record);
	} else
            pcRecords.addElement(record);
    }

    /**
     * add Calendar record to Desktop database
     */
    private void addRecord(Record record) throws CalendarSyncException
    {
        // Builds a desktop appointment from the record and inserts it, stores the returned
        // identifier as the record's appointment id, creates its note, then lists the record.
        CalendarSyncUtils.doDebug("In addRecord()");
        CalendarSyncUtils.doDebug(((CalendarSyncRecord) record).toFormattedString());
        try {
            Appointment dtAppt = this.dtWriter.populateDtAppt(
				(CalendarSyncRecord) record, null);
            dtAppt = CalendarSyncWriter.cal.insertAppt(dtAppt);
            ((CalendarSyncRecord) record).setApptId(dtAppt.getIdentifier());
            this.dtWriter.createNote((CalendarSyncRecord) record, dtAppt);
            addPCRecord(record);
        } catch (IOException e) {
            // I/O failures map to code 4114 and calendar failures to 4097; in both cases the
            // record is not listed.
            cse = new CalendarSyncException(4114);
            throw cse;
        } catch (CalendarException e) {
            cse = new CalendarSyncException(4097, e);
            throw cse;
        }
    }

    /**
     * delete PC record from pcRecords vector
     */
    private void deletePCRecord(Record pcRecord)
    {
        pcRecords.removeElement(pcRecord);
        saveDeletedRecs.addElement(pcRecord);

    }

    /**
     * delete a PC record from Desktop Calendar
     */
    private void deleteRecord(Record pcRecord)
        throws CalendarSyncException
    {
        // The desktop appointment is removed first; the record leaves pcRecords only if that
        // succeeds.
        CalendarSyncUtils.doDebug("In deleteRecord()");
        CalendarSyncUtils.doDebug(((CalendarSyncRecord) pcRecord).toFormattedString());
        try {
            deleteRecordFromDT(pcRecord);
            deletePCRecord(pcRecord);
        } catch (CalendarException e) {
            cse = new CalendarSyncException(4098, e); 
            throw cse;
        }
    }

    /**
     * delete a PC record from Desktop Calendar
     */
    private void deleteRecordFromDT(Record pcRecord)
        throws CalendarException
    {
        CalendarSyncUtils.doDebug("In deleteRecordFromDT()");
        CalendarSyncUtils.doDebug(((CalendarSyncRecord) pcRecord).toFormattedString());
        // The cached localAppts are searched first. If the cache is null or the loop ran to the
        // end without a match, the calendar is asked by appointment id.
        Appointment dtAppt = null; 

	int i;
	for (i = 0; dtWriter.localAppts != null && i < dtWriter.localAppts.size(); i++) {
	    dtAppt = (Appointment)dtWriter.localAppts.elementAt(i);
   	    if (((CalendarSyncRecord) pcRecord).getApptId() == dtAppt.getIdentifier()) {
		break;
	    }
	}
       if (dtAppt == null || i == dtWriter.localAppts.size())  {
            dtAppt = CalendarSyncWriter.cal.lookupApptById(
		((CalendarSyncRecord) pcRecord).getApptId());
       }
        // Nothing happens when no appointment is found; otherwise its pending update and its note
        // are dropped too.
        if (dtAppt != null) {
            CalendarSyncWriter.cal.deleteAppt(dtAppt);
            dtWriter.updateVectorList.removeElement(pcRecord);
            dtWriter.removeNote(dtAppt);
        }
    }

    /**
     * Update Desktop Calendar with new Pc Record
     */
    private void updateRecord(Record pcRecordOld, Record pcRecordNew)
        throws CalendarSyncException
    {
        // Finds the old record's appointment the same way as deleteRecordFromDT, overwrites it
        // with the new record's fields and writes it back.
        CalendarSyncUtils.doDebug("In updateRecord()");
        CalendarSyncUtils.doDebug("New Record:");
        CalendarSyncUtils.doDebug(((CalendarSyncRecord) pcRecordNew).toFormattedString());
        CalendarSyncUtils.doDebug("Old Record:");
        CalendarSyncUtils.doDebug(((CalendarSyncRecord) pcRecordOld).toFormattedString());
        CalendarSyncUtils.doDebug("Appt Id Old:" +
			((CalendarSyncRecord) pcRecordOld).getApptId());
        CalendarSyncUtils.doDebug("Appt Id New:" +
			((CalendarSyncRecord) pcRecordNew).getApptId());
        Appointment dtAppt = null;
	int i = 0;

        try {
	    for (; dtWriter.localAppts != null && i < dtWriter.localAppts.size(); i++) {
	        dtAppt = (Appointment)dtWriter.localAppts.elementAt(i);
   	        if (((CalendarSyncRecord) pcRecordOld).getApptId() == dtAppt.getIdentifier()) {
		    break;
	        }
	    }
            if (dtAppt == null || i == dtWriter.localAppts.size())  {
                dtAppt = CalendarSyncWriter.cal.lookupApptById(
		    ((CalendarSyncRecord) pcRecordOld).getApptId());
            }
            if (dtAppt != null) {
                CalendarSyncUtils.doDebug("lookupApptById returns appt");
                dtAppt = dtWriter.populateDtAppt(
				(CalendarSyncRecord) pcRecordNew, dtAppt);
            	CalendarSyncWriter.cal.updateAppt(dtAppt);
                // The note is updated against the old note; the new record then takes over the
                // appointment id and replaces the old one in the record lists.
                dtWriter.updateNote((CalendarSyncRecord) pcRecordNew, 
				((CalendarSyncRecord) pcRecordOld).getNote(), dtAppt);
                dtWriter.updateVectorList.removeElement(pcRecordOld);
                ((CalendarSyncRecord) pcRecordNew).setApptId(dtAppt.getIdentifier());
                deletePCRecord(pcRecordOld);
                addPCRecord(pcRecordNew);
            } else {
                CalendarSyncUtils.doDebug("lookupApptById returns null");
            }
        } catch (IOException e) {
            // I/O failures map to code 4114 and calendar failures to 4099; when no appointment is
            // found, nothing changes.
            cse = new CalendarSyncException(4114);
            throw cse;
        } catch (CalendarException e) {
            cse = new CalendarSyncException(4099, e); 
            throw cse;
        }
    }

    /**
     * reset modified, archive, delete, new attributes
     */
    private void resetAttributes(Record record)
    {
        // Clears the four sync flags so the record is stored or written as an unchanged record.
        record.setIsModified(false);
        record.setIsArchived(false);
        record.setIsDeleted(false);
        record.setIsNew(false);
    }

    /**
     * returns the next modified record in the pc records vector
     */
    private Record getNextModifiedRecord() {

        // Resumes at recordIndex and advances it for every element examined, so each call returns
        // the next changed record; null means the end was reached.
        Record record = null;

        if (pcRecords != null) {
            for (int i = recordIndex; i < pcRecords.size(); i++)
            {
                record = (Record) pcRecords.elementAt(i);
                recordIndex++;
                // With props.firstDevice 2, every record counts as changed.
                if ((props.firstDevice == 2) || record.isModified() || record.isNew() ||
                     record.isDeleted() || record.isArchived())
                    return record;
            }
        }
        return null;
    }


    /**
     * Create a new handheld record from the
     * handheld record class
     */
    private Record getNewRecord()
    {
        // Creates a handheld record through reflection; on any failure it prints the error and
        // returns null.
        Record hhRecord = null;
        try {
           hhRecord = (Record) recordClass.newInstance();
        } catch (Throwable t) {
            System.out.println("Uncaught exception: " + t);
            t.printStackTrace();
        }
        return hhRecord;
    }

    /** 
     * writes out the handheld records to the Database
     */
    private void writeHHRecords()
        throws IOException {
        // Writes every queued record, then purges records marked deleted and clears the sync flags
        // in the database.
        if (hhRecords != null) {
            for (int i = 0; i < hhRecords.size(); i++) {
                Record hhRecord = (Record) hhRecords.elementAt(i);
                SyncManager.writeRec(db, hhRecord);
            }
            SyncManager.purgeDeletedRecs(db);
            SyncManager.resetSyncFlags(db);
        }
    }

    /**
     * compares two records
     */
    private boolean compareRecords(Record firstRecord, Record secondRecord)
	throws IOException
    {
        // Two records are equal when equals holds after leaving out the appointment id; for two
        // repeating records, the repeat end date counts only through the occurrence count.
        boolean compare;
        int a_id1, a_id2, nTimes2, nTimes1;
	boolean bothRepeating = false;

        CalendarSyncUtils.doDebug("In compareRecords()");

        CalendarSyncRecord csre1 = (CalendarSyncRecord) firstRecord;
        CalendarSyncRecord csre2 = (CalendarSyncRecord) secondRecord;

	Date repeatEndDate2 = null;
	Calendar gcal = Calendar.getInstance();
	gcal.setTime(csre1.getStartDate());
	gcal.set(Calendar.SECOND, 0);
	gcal.set(Calendar.MILLISECOND, 0);
	gcal.setTime(csre2.getStartDate());
	gcal.set(Calendar.SECOND, 0);
	gcal.set(Calendar.MILLISECOND, 0);
	gcal.setTime(csre1.getEndDate());
	gcal.set(Calendar.SECOND, 0);
	gcal.set(Calendar.MILLISECOND, 0);
	gcal.setTime(csre2.getEndDate());
	gcal.set(Calendar.SECOND, 0);
	gcal.set(Calendar.MILLISECOND, 0);
	Date red;
	if ((red = csre1.getRepeatEndDate()) != null) {
	    gcal.setTime(red);
	    gcal.set(Calendar.SECOND, 0);
	    gcal.set(Calendar.MILLISECOND, 0);
	}
	if ((red = csre2.getRepeatEndDate()) != null) {
	    gcal.setTime(red);
	    gcal.set(Calendar.SECOND, 0);
	    gcal.set(Calendar.MILLISECOND, 0);
	}
	gcal = null;
        // A difference in the private flag alone makes the records different.
        if (firstRecord.isPrivate() != secondRecord.isPrivate()) {
            CalendarSyncUtils.doDebug("Records are different because " + 
			"of different isPrivate");
	    return false;
	}
        // Two repeating records need the same repeat type and the same occurrence count from
        // calculateNtimes, with 0 used when there is no repeat end.
        if (csre1.getIsRepeating() && csre2.getIsRepeating()) { 
	    if (csre1.getRepeatType() != csre2.getRepeatType()) {
         	CalendarSyncUtils.doDebug("Records are different because " + 
                		"of different RepeatType");
		return false;
	    }
	    if (csre1.getRepeatEndDate() == null) {
		nTimes1 = 0;
	    } else {
                nTimes1 = dtWriter.calculateNtimes(csre1.getStartDate(),
                                                    csre1.getRepeatEndDate(),
			 			    csre1,
			 			    csre1.getRepeatType());
		}
	    if (csre2.getRepeatEndDate() == null) {
		nTimes2 = 0;
	    } else {
                nTimes2 = dtWriter.calculateNtimes(csre2.getStartDate(),
                                                    csre2.getRepeatEndDate(),
			 			    csre2,
			 			    csre2.getRepeatType());
		}
            if (nTimes1 != nTimes2) {
         	CalendarSyncUtils.doDebug("Records are different because " + 
                		"of different nTimes");
		CalendarSyncUtils.doDebug("ntimes1 is " + nTimes1);
		CalendarSyncUtils.doDebug("ntimes2 is " + nTimes2);
		return false;
	    }
	    bothRepeating = true;
	    Date repeatEndDate1 = csre1.getRepeatEndDate();
	    repeatEndDate2 = csre2.getRepeatEndDate();
	    // The second record's repeat end is borrowed from the first while equals runs and restored
	    // afterwards, so dates with the same count compare equal.
	    csre2.setRepeatEndDate(repeatEndDate1);
	}
        // Appointment ids are set to 0 for equals and restored afterwards. Example: ids 17 and 42
        // both become 0, so a handheld record can equal its desktop copy.
        a_id1 = csre1.getApptId();
        csre1.setApptId(0);
        a_id2 = csre2.getApptId();
        csre2.setApptId(0);
	compare = firstRecord.equals(secondRecord);
        csre1.setApptId(a_id1);
        csre2.setApptId(a_id2);
        if (bothRepeating) {
	    csre2.setRepeatEndDate(repeatEndDate2);
	}
        if (compare) {
            CalendarSyncUtils.doDebug("Records are the same");
            CalendarSyncUtils.doDebug("firstRecord is: ");
            CalendarSyncUtils.doDebug(((CalendarSyncRecord)firstRecord).toFormattedString());
            CalendarSyncUtils.doDebug("secondRecord is: ");
            CalendarSyncUtils.doDebug(((CalendarSyncRecord)secondRecord).toFormattedString());
        } else {
            CalendarSyncUtils.doDebug("Records are different");
            CalendarSyncUtils.doDebug("firstRecord is: ");
            CalendarSyncUtils.doDebug(((CalendarSyncRecord)firstRecord).toFormattedString());
            CalendarSyncUtils.doDebug("secondRecord is: ");
            CalendarSyncUtils.doDebug(((CalendarSyncRecord)secondRecord).toFormattedString());
        }
        return compare;
    }

    /**
     * Removes in place every record outside the window, by the same start and end tests as
     * slowSyncData; i is advanced only when a record is kept.
     */
    public void copyRecsInRange(Vector recs, Date  rangeStartDate, Date rangeEndDate)
    {
	Date date;
	int i = 0;
	while (i < recs.size()) {
	    CalendarSyncRecord csr = (CalendarSyncRecord) recs.elementAt(i);
            date = csr.getStartDate();
            if (date != null && date.after(rangeEndDate)) {
		recs.removeElement(csr);
		continue;
	    }
	    if (csr.getRepeatType() == 0) {
	            date = csr.getEndDate();
	            } else {
	                date = csr.getRepeatEndDate();
	    }
            if (date != null && date.before(rangeStartDate)) {
		recs.removeElement(csr);
		continue;
	    }
	    i++;
	}
    }
    
    public Vector copyRangePCRecords(Vector pcRecs, Vector cbkRecs, Date start, Date end)
	throws SyncException, IOException
    {
	// Desktop-to-handheld copy. hhRecords is made the same vector as pcRecords, so every desktop
	// record is written.
	pcRecords = pcRecs;
	hhRecords = pcRecords;
	CalendarSyncUtils.doDebug("In copyRangePCRecords");
        CalendarSyncUtils.doDebug("recordCound " + recordCount);
        recordCount = SyncManager.getDBRecordCount(db);
        recordIndex = 0;
        // Handheld records overlapping the window are deleted; lowering recordIndex and
        // recordCount makes the next read use the same index with the reduced count.
        while (recordIndex < recordCount) {
            Date date;
            Record tmpRecord = getNewRecord();
            tmpRecord.setIndex(recordIndex);
       	    SyncManager.readRecordByIndex(db, tmpRecord);
       	    date = ((CalendarSyncRecord)tmpRecord).getStartDate();
            if (date != null && date.before(end)) {
	        if (((CalendarSyncRecord) tmpRecord).getRepeatType() == 0) {
	            date = ((CalendarSyncRecord) tmpRecord).getEndDate();
                } else {
	            date = ((CalendarSyncRecord) tmpRecord).getRepeatEndDate();
                }
                if (date == null || date.after(start)) {
	    	    SyncManager.deleteRecord(db, tmpRecord);
	    	    recordIndex--;
	    	    recordCount--;
		}
	    }
	    recordIndex++;
	}
	
	
	    // Ids are cleared, so each record is written without an existing handheld id.
	    for (int i = 0; i < hhRecords.size(); i++) {
	  	Record tmpRecord = (Record) hhRecords.elementAt(i);
 		tmpRecord.setId(0);
	    }
        if (hhRecords != null) {
            // Each desktop record is written with its flags cleared and is also added to cbkRecs.
            for (int i = 0; i < hhRecords.size(); i++) {
                Record tmpRecord = (Record) hhRecords.elementAt(i);
		resetAttributes(tmpRecord);
                SyncManager.writeRec(db, tmpRecord);
		cbkRecs.addElement(tmpRecord);
            }
        }
		
	return pcRecords;
    }
    /**
     * Handheld-to-desktop copy of every record that is neither deleted nor archived. addPCRecord
     * fills the returned vector only while slowSync is false; otherwise the records go to
     * slowPCRecords.
     */
    public Vector copyHHRecords()
	throws SyncException, IOException
    {
	pcRecords = new Vector();
        recordCount = SyncManager.getDBRecordCount(db);
        recordIndex = 0;
        while (recordIndex < recordCount) {
            Record hhRecord = getNewRecord();
            hhRecord.setIndex(recordIndex);
       	    SyncManager.readRecordByIndex(db, hhRecord);
	    if (!hhRecord.isDeleted() && !hhRecord.isArchived()) {
	 	resetAttributes(hhRecord);
            	addPCRecord(hhRecord);
	    }
	    recordIndex++;
	}
	// Deleted records are then purged and the sync flags cleared on the handheld.
	SyncManager.purgeDeletedRecs(db);
	SyncManager.resetSyncFlags(db);
		
	return pcRecords;
    }
}
