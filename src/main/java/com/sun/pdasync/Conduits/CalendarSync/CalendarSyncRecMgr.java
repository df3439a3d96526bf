/*
 * Synchronizes calendar records between a Palm handheld database, reached through SyncManager with
 * the handle db, and desktop calendar appointments, reached through the CalendarSyncWriter and its
 * static cal. slowSyncData walks every handheld record by index, while fastSyncData reads only
 * modified handheld records and then the changed desktop records; copyHHRecords and
 * copyRangePCRecords copy one side over the other. Before handheld records are read,
 * updatePCrecordFlags marks desktop records as new, modified or deleted against the backup
 * snapshot. The handle methods then add, update or delete on each side and queue records in
 * hhRecords, which writeHHRecords writes before it purges and resets the handheld flags.
 * recordIndex and recordCount are shared cursors that the delete helpers step back after removing
 * an element.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import com.sun.pdasync.Logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import palm.conduit.AbstractRecord;
import palm.conduit.Record;
import palm.conduit.RecordManager;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

import sunw.jdt.cal.csa.Appointment;
import sunw.jdt.cal.csa.CalendarException;

/**
 * pcRecords is reassigned by each public sync entry point, while hhRecords and saveDeletedRecs are
 * created once in the constructor and keep their contents across calls unless copyRangePCRecords
 * replaces hhRecords.
 */
public class CalendarSyncRecMgr extends RecordManager {

    /**
     * Consulted for firstDevice and syncType, which switch between branches in
     * getNextModifiedRecord, synchronizePCRecord and handleArchived.
     */
    SyncProperties props;
    /**
     * Records queued for writing to the handheld by writeHHRecords; removeElementById takes
     * entries out again when a record must not be written back.
     */
    Vector hhRecords;
    /**
     * Desktop-side records of the current sync; getNextModifiedRecord walks it with recordIndex as
     * its cursor, and deletePCRecord removes entries from it.
     */
    Vector pcRecords;
    /**
     * Receives the records that archiveRecord stores, with their flags cleared; it is supplied by
     * the caller of fastSyncData or slowSyncData.
     */
    Vector archivedRecords;
    /**
     * Snapshot from the previous sync, assigned only in slowSyncData; handleModified and
     * handleArchived compare a handheld record with it to detect edits that carry no modified
     * flag.
     */
    Vector backupRecords;
    /**
     * Desktop records taken out of pcRecords by deletePCRecord end up here.
     */
    Vector saveDeletedRecs;
    /**
     * Result list of a slow sync; while slowSync is true, addPCRecord appends here instead of to
     * pcRecords.
     */
    Vector slowPCRecords;

    /**
     * Instantiated reflectively by getNewRecord to get an empty record for each handheld read.
     */
    Class recordClass;;
    /**
     * Database handle passed to every SyncManager call in this class.
     */
    int db;
    
    /**
     * Shared loop cursor: an index into the handheld database in the index loops, and into
     * pcRecords for getNextModifiedRecord; deleteHHRecord and synchronizePCRecord decrement it
     * after a removal so the shifted element is not skipped.
     */
    int recordIndex;
    /**
     * Number of handheld records still to visit in the index loops; deleteHHRecord lowers it so
     * the loop ends one position sooner after each deletion.
     */
    int recordCount;
    /**
     * Set true by slowSyncData; it sends addPCRecord's output, and some handler output, to
     * slowPCRecords.
     */
    boolean slowSync;

    /**
     * Holds the most recent exception built here just before it is thrown.
     */
    CalendarSyncException cse;

    /**
     * Desktop-side helper that builds appointments, writes notes, caches appointments in
     * localAppts and collects records in updateVectorList.
     */
    CalendarSyncWriter dtWriter;
    
    /**
     * These four texts are used as keys into the messages bundle when handleDeleted and
     * handleModified log conflicts.
     */
    private static final String MODIFY_BOTH_MSG1 = 
            "The following record was modified on both the Palm organizer" 
            + " and the Desktop: ";
    private static final String MODIFY_BOTH_MSG2 = 
            "This record will be duplicated on each platform. Delete the" 
            + " unwanted record and HotSync again.";
    private static final String MOD_DELETE_MSG1 = 
            "The following record was modified on one platform and deleted" 
            + " on the other: ";
    private static final String MOD_DELETE_MSG2 = 
            "The modified version will appear on both platforms.";
    
    private static Locale theLocale;
    private static ResourceBundle messages;
    static {
        // The bundle is loaded once, when the class is loaded; if it cannot be found, the failure
        // is logged and the whole JVM exits with status 1, so no instance can run without it.
        try {
            theLocale = Locale.getDefault();
            messages = ResourceBundle.getBundle(
                    "com.sun.pdasync.ListResourceBundle.PDASyncMessages",
                    theLocale);
            
        } catch(MissingResourceException e) {
            Logger.doLogging("PDASync: can't find properties", true);
            Logger.doLogging("PDASync:" + e.getMessage(), true);
            System.exit(1);
        }
    }
    
               
    /**
     * The record manager base class receives the same arguments; pcRecords, slowPCRecords,
     * archivedRecords and backupRecords stay null until a sync entry point assigns them.
     */
    public CalendarSyncRecMgr(SyncProperties props, int db, Class recordClass,
            CalendarSyncWriter calSyncWriter) {

        super(props, db, recordClass);
        this.props = props;
        this.db = db;
        this.recordClass = recordClass;
        this.dtWriter = calSyncWriter;
        hhRecords = new Vector();
        saveDeletedRecs = new Vector();
        slowSync = false;
    }

    /**
     * The target list depends on slowSync, so a slow sync collects its desktop results separately
     * from pcRecords.
     */
    private void addPCRecord(Record pcRec) {
        if (slowSync) {
            slowPCRecords.addElement(pcRec);
        } else {
            pcRecords.addElement(pcRec);
        }
    }

    /**
     * Creates a desktop appointment from a record: populateDtAppt is given null because no
     * appointment exists yet. The calendar-assigned identifier is stored in the record's apptId so
     * later syncs can match it, then the note is written and the record is added to the desktop
     * list. An IOException becomes code 4114, and a CalendarException is wrapped with code 4097.
     */
    private void addRecord(Record pcRecord) throws CalendarSyncException {
        CalendarSyncUtils.doDebug("In addRecord()");
        CalendarSyncUtils.doDebug(((CalendarSyncRecord)pcRecord)
                .toFormattedString());
        try {
            Appointment dtAppt = 
                    dtWriter.populateDtAppt((CalendarSyncRecord)pcRecord, 
                            null);
            // The returned appointment replaces the local one because only the inserted copy
            // carries the identifier read on the next line.
            dtAppt = CalendarSyncWriter.cal.insertAppt(dtAppt);
            ((CalendarSyncRecord)pcRecord).setApptId(dtAppt.getIdentifier());
            dtWriter.createNote((CalendarSyncRecord)pcRecord, dtAppt);
            addPCRecord(pcRecord);
        } catch(IOException ioe) {
            cse = new CalendarSyncException(4114);
            throw cse;
        } catch(CalendarException ce) {
            cse = new CalendarSyncException(4097, ce);
            throw cse;
        }
    }

    /**
     * Appends a backup record as a deleted desktop record when no desktop record has the same
     * apptId and the backup overlaps the look-up range. For a range spanning days 1 to 31, a
     * one-off entry on day 10 ends after day 1 and is added. One starting on day 35 is skipped,
     * and a repeating one with no repeat end date counts as open-ended and is added. Both
     * comparisons are strict, so a start exactly at the range end is skipped.
     */
    public void addToPcRecords(CalendarSyncRecord buRecord,
            Vector pcRecords, Date lookupRangeStartDate, 
            Date lookupRangeEndDate) {
        int i;
        for(i = 0; i < pcRecords.size(); i++) {
            CalendarSyncRecord pcRec = (CalendarSyncRecord)pcRecords
                    .elementAt(i);
            if(buRecord.getApptId() == pcRec.getApptId())
                break;
        }
        // The index equals the size only when the search loop ran to the end without a match.
        if(i == pcRecords.size()) {
            Date date = buRecord.getStartDate();
            // Skip records beyond look-up range
            if(date != null && date.before(lookupRangeEndDate)) {
                // A repeat type of 0 takes the appointment's end date, and any other type takes
                // the end date of the series.
                if (buRecord.getRepeatType() == 0) {
                    date = buRecord.getEndDate();    
                } else {
                    date = buRecord.getRepeatEndDate();
                }
                // Skip records prior to look-up range
                if(date == null || date.after(lookupRangeStartDate)) {
                    // Delete record on PC if missing from HH (add it to PCrecord)
                    buRecord.setIsDeleted(true);
                    pcRecords.addElement(buRecord);
                    // Delete note, if any
                    if(buRecord.getNote() != null) {
                        // The note file is named after the handheld record id, not the desktop
                        // apptId.
                        File noteFile = new File(CalendarSyncConstants
                                .CALENDAR_DIR_PATH
                                + "/notes/" + buRecord.getId() + ".txt");
                        if(noteFile.exists()){
                            noteFile.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Flags are cleared first so that the archived copy carries no new, modified, deleted or
     * archived marks.
     */
    private void archiveRecord(Record pcRecord) throws SyncException {
        resetAttributes(pcRecord);
        archivedRecords.addElement(pcRecord);
    }

    /**
     * Acts only when the backup copy has a note and the desktop record does not. If the note file
     * still exists, the backup note is copied into the record and the record is queued in
     * updateVectorList. Otherwise a modified record gets the file rewritten from the backup note
     * and loses its modified flag.
     */
    private void checkNote(CalendarSyncRecord buRec, CalendarSyncRecord pcRecord) 
            throws IOException {
        CalendarSyncUtils.doDebug("In checkNote");
        if (buRec.getNote() != null && pcRecord.getNote() == null) {
            CalendarSyncUtils.doDebug("backupRec not null, pcRecNote is null");
            FileOutputStream fos = null;
            File noteFile = new File(CalendarSyncConstants.CALENDAR_DIR_PATH 
                    + "/notes/" + buRec.getId() + ".txt");
            if(noteFile.exists()) {
                pcRecord.setNote(buRec.getNote());
                dtWriter.updateVectorList.addElement(pcRecord);
                CalendarSyncUtils.doDebug("Notefile Exists: Adding element to "
                        + "updateVectorList");
            } else if(pcRecord.isModified()) {
                try {
                    fos = new FileOutputStream(noteFile);
                    String note = buRec.getNote();
                    // The note is encoded as ISO-8859-1, one byte per character, and written to
                    // the file named after the record id.
                    fos.write(note.getBytes("ISO-8859-1"), 0, note.length());
                } catch(IOException ioe) {
                    cse = new CalendarSyncException(4114);
                    throw cse;
                } finally {
                    if(fos != null) {
                        fos.close();
                    }
                }
                // Reached only when the write succeeded, since any IOException above leaves by the
                // throw.
                pcRecord.setIsModified(false);
            }
        }
    }

    /**
     * Decides whether two records hold the same appointment data. Privacy must match, and for two
     * repeating records the repeat type and occurrence count must match too. Then both apptIds are
     * zeroed and the second record's repeat end date is set to the first one's for the equals
     * call, and both values are put back afterwards. Two weekly series with 4 occurrences each but
     * repeat end dates a few days apart therefore compare equal.
     */
    private boolean compareRecords(Record firstRecord, Record secondRecord)
            throws IOException {
        CalendarSyncUtils.doDebug("In compareRecords()");
        
        boolean bothRepeating = false;

        CalendarSyncRecord csre1 = (CalendarSyncRecord)firstRecord;
        CalendarSyncRecord csre2 = (CalendarSyncRecord)secondRecord;
        Date red;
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
        if((red = csre1.getRepeatEndDate()) != null) {
            gcal.setTime(red);
            gcal.set(Calendar.SECOND, 0);
            gcal.set(Calendar.MILLISECOND, 0);
        }
        if((red = csre2.getRepeatEndDate()) != null) {
            gcal.setTime(red);
            gcal.set(Calendar.SECOND, 0);
            gcal.set(Calendar.MILLISECOND, 0);
        }
        gcal = null;
        if(firstRecord.isPrivate() != secondRecord.isPrivate()) {
            CalendarSyncUtils.doDebug("Records are different because of "
                    + "different isPrivate");
            return false;
        }
        
        if(csre1.getIsRepeating() && csre2.getIsRepeating()) {
            if(csre1.getRepeatType() != csre2.getRepeatType()) {
                CalendarSyncUtils.doDebug("Records are different because of "
                        + "different RepeatType");
                return false;
            }

            int nTimes1;
            // A missing repeat end date counts as 0 occurrences, so an open-ended series matches a
            // bounded one only if calculateNtimes also returns 0 for the bounded one.
            if(csre1.getRepeatEndDate() == null) {
                nTimes1 = 0;
            } else {
                nTimes1 = dtWriter.calculateNtimes(csre1.getStartDate(),
                        csre1.getRepeatEndDate(), csre1, csre1.getRepeatType());
            }

            int nTimes2;
            if(csre2.getRepeatEndDate() == null) {
                nTimes2 = 0;
            } else {
                nTimes2 = dtWriter.calculateNtimes(csre2.getStartDate(),
                        csre2.getRepeatEndDate(), csre2, csre2.getRepeatType());
            }

            if(nTimes1 != nTimes2) {
                CalendarSyncUtils.doDebug("Records are different because of "
                        + "different nTimes");
                CalendarSyncUtils.doDebug("ntimes1 is " + nTimes1);
                CalendarSyncUtils.doDebug("ntimes2 is " + nTimes2);
                return false;
            }
            
            bothRepeating = true;
            
            // Temparorily set both RepeatEndDate same for comparison
            Date repeatEndDate1 = csre1.getRepeatEndDate();
            repeatEndDate2 = csre2.getRepeatEndDate();
            csre2.setRepeatEndDate(repeatEndDate1);
        }
        
        // With both apptIds at 0, equals ignores the desktop identifier, so a handheld copy and a
        // desktop copy can compare equal.
        int a_id1 = csre1.getApptId();
        csre1.setApptId(0);
        int a_id2 = csre2.getApptId();
        csre2.setApptId(0);;
        boolean compare = firstRecord.equals(secondRecord);
        csre1.setApptId(a_id1);
        csre2.setApptId(a_id2);;
        
        // The repeat end date of the second record is restored before returning, so callers see it
        // unchanged.
        if (bothRepeating) {
            csre2.setRepeatEndDate(repeatEndDate2);
        }
        if(compare) {
            CalendarSyncUtils.doDebug("Records are the same");
            CalendarSyncUtils.doDebug("firstRecord is: ");
            CalendarSyncUtils.doDebug(((CalendarSyncRecord)firstRecord)
                    .toFormattedString());
            CalendarSyncUtils.doDebug("secondRecord is: ");
            CalendarSyncUtils.doDebug(((CalendarSyncRecord)secondRecord)
                    .toFormattedString());
        }
        else {
            CalendarSyncUtils.doDebug("Records are different");
            CalendarSyncUtils.doDebug("firstRecord is: ");
            CalendarSyncUtils.doDebug(((CalendarSyncRecord)firstRecord)
                    .toFormattedString());
            CalendarSyncUtils.doDebug("secondRecord is: ");
            CalendarSyncUtils.doDebug(((CalendarSyncRecord)secondRecord)
                    .toFormattedString());
        }

        return compare;
    }

    /**
     * Rebuilds the desktop list from the handheld alone. It reads each record by index, keeps
     * those that are neither deleted nor archived with their flags cleared, then purges deleted
     * records and clears the sync flags on the handheld.
     */
    public Vector copyHHRecords() throws SyncException, IOException {

        pcRecords = new Vector();
        recordCount = SyncManager.getDBRecordCount(db);
        Record hhRecord;

        for(recordIndex = 0; recordIndex < recordCount; recordIndex++) {
            hhRecord = getNewRecord();
            hhRecord.setIndex(recordIndex);
            // The empty record made by getNewRecord is filled in place with the data at the index
            // set just above.
            SyncManager.readRecordByIndex(db, hhRecord);	
            if(!hhRecord.isDeleted() && !hhRecord.isArchived()) {
                resetAttributes(hhRecord);
                addPCRecord(hhRecord);
            }    
        }

        // Purge Palm DB (i.e. remove deleted records)
        SyncManager.purgeDeletedRecs(db);
        SyncManager.resetSyncFlags(db);
        
        return pcRecords;
    }

    /** 
      Replace the Palm organizer records inside the range with pcRecs,
      copying them into cbkRecs as they are written
     */
    public Vector copyRangePCRecords(Vector pcRecs, Vector cbkRecs, 
            Date start, Date end) throws SyncException, IOException {
        
        // The same vector becomes both pcRecords and hhRecords, so the records written to the
        // handheld are exactly the given desktop records.
        pcRecords = pcRecs;
        Record tmpRecord;

        hhRecords = pcRecords;
        
        CalendarSyncUtils.doDebug("In copyRangePCRecords");
        CalendarSyncUtils.doDebug("recordCound " + recordCount);
        
        // The count is read fresh from the handheld database before the loop uses it.
        recordCount = SyncManager.getDBRecordCount(db);
        
        for(recordIndex = 0; recordIndex < recordCount; recordIndex++) {
            tmpRecord = getNewRecord();
            tmpRecord.setIndex(recordIndex);
            SyncManager.readRecordByIndex(db, tmpRecord);
            Date date = ((CalendarSyncRecord)tmpRecord).getStartDate();
            // The range test matches addToPcRecords: a record starting before the end and ending,
            // or repeating, past the start is replaced.
            if(date != null && date.before(end)) {
                if (((CalendarSyncRecord)tmpRecord).getRepeatType() == 0) {
                    date = ((CalendarSyncRecord)tmpRecord).getEndDate();                
                } else {
                    date = ((CalendarSyncRecord)tmpRecord).getRepeatEndDate();
                }
                // Skip records prior to look-up range
                if(date == null ||
                        date.after(start)) {
                    // After a deletion the cursor and the count both drop by one, so the same
                    // index is read again and the loop stops one step sooner. With 5 records and a
                    // delete at index 2, the next read is index 2 again and the loop ends after
                    // index 3.
                    SyncManager.deleteRecord(db, tmpRecord);
                    recordIndex--;
                    recordCount--;
                }
            }                        
        }
        
        // Clear the record ids so the records are written as new ones
        for(int i = 0; i < hhRecords.size(); i++) {
            tmpRecord = (Record)hhRecords.elementAt(i);
            tmpRecord.setId(0);
        }
        
        if (hhRecords != null) {
            for(int i = 0; i < hhRecords.size(); i++) {
                tmpRecord = (Record)hhRecords.elementAt(i);
                // Flags are cleared before each write, and every written record is also appended
                // to cbkRecs for the caller.
                resetAttributes(tmpRecord);
                SyncManager.writeRec(db, tmpRecord);
                cbkRecs.addElement(tmpRecord);
            }
        }        
        return pcRecords;
    }
    
    /**
     * Filters recs in place, removing entries that start after the range end or finish before the
     * range start. The index advances only when an entry stays, because a removal shifts later
     * entries down. Entries with a null date pass the matching test, and both tests are strict, so
     * records touching a boundary are kept.
     */
    public void copyRecsInRange(Vector recs, Date rangeStartDate, 
            Date rangeEndDate) {
        int i = 0;
        while(i < recs.size()) {
            CalendarSyncRecord csr = (CalendarSyncRecord)recs.elementAt(i); 
            Date date = csr.getStartDate();
            if(date != null && date.after(rangeEndDate)) {
                recs.removeElement(csr);
                continue;
            }
            if (csr.getRepeatType() == 0) {
                date = csr.getEndDate();
            } else {
                date = csr.getRepeatEndDate();
            }
            if(date != null && date.before(rangeStartDate)) {
                recs.removeElement(csr);
                continue;
            }
            i++;
        }
    }

    /**
     * Deletes the record on the handheld and drops its id from the write queue. Then the shared
     * count and cursor go down by one so the index loop in slowSyncData rereads the position that
     * shifted down.
     */
    private void deleteHHRecord(Record pcRecord) throws SyncException {
        SyncManager.deleteRecord(db, pcRecord);
        removeElementById(pcRecord);
        recordCount--;
        recordIndex--;
    }

    /**
     * Moves the record from the active desktop list to saveDeletedRecs.
     */
    private void deletePCRecord(Record pcRecord) {
        pcRecords.removeElement(pcRecord);
        saveDeletedRecs.addElement(pcRecord);
    }

    /**
     * The desktop appointment is deleted before the list entry moves, so a CalendarException
     * leaves the record in pcRecords; it is rethrown wrapped with code 4098.
     */
    private void deleteRecord(Record pcRecord) throws CalendarSyncException {
        CalendarSyncUtils.doDebug("In deleteRecord()");
        CalendarSyncUtils.doDebug(((CalendarSyncRecord)pcRecord)
                .toFormattedString());
        try {
            deleteRecordFromDT(pcRecord);
            deletePCRecord(pcRecord);
        } catch(CalendarException ce) {
            cse = new CalendarSyncException(4098, ce);
            throw cse;    
        }
    }

    /**
     * Looks the appointment up first in the writer's localAppts cache by apptId. It falls back to
     * lookupApptById on the calendar when the cache is null, empty or has no match. A found
     * appointment is deleted, its record is dropped from updateVectorList, and its note is
     * removed.
     */
    private void deleteRecordFromDT(Record pcRecord) throws CalendarException {
        CalendarSyncUtils.doDebug("In deleteRecordFromDT()");
        CalendarSyncUtils.doDebug(((CalendarSyncRecord)pcRecord)
                .toFormattedString());
        Appointment dtAppt = null;
        int i = 0;
        for (;dtWriter.localAppts != null && i < dtWriter.localAppts.size();
                i++) {
            dtAppt = (Appointment)dtWriter.localAppts.elementAt(i);
            if(((CalendarSyncRecord)pcRecord).getApptId() 
                    == dtAppt.getIdentifier())
                break;
        }
        // After a loop without a match, dtAppt holds the last cached element, so the index test
        // decides. When localAppts is null, dtAppt stays null and the size call is never reached.
        if(dtAppt == null || i == dtWriter.localAppts.size()) {
            dtAppt = CalendarSyncWriter.cal.lookupApptById(
                    ((CalendarSyncRecord)pcRecord).getApptId());
        }
        if(dtAppt != null) {
            CalendarSyncWriter.cal.deleteAppt(dtAppt);
            dtWriter.updateVectorList.removeElement(pcRecord);
            dtWriter.removeNote(dtAppt);
        }
    }

    /**
     * Fast sync: sets desktop flags against buRecords, then handles each modified handheld record
     * within the look-up range, then each flagged desktop record. It merges the handheld changes
     * into allCbkRecords and builds the returned callback list from the out-of-range records plus
     * the surviving desktop records. The queued handheld writes happen last.
     */
    public Vector fastSyncData(Vector pcRecords, Vector archivedRecords,
            Vector buRecords, Vector allCbkRecords, 
            Date lookupRangeStartDate, Date lookupRangeEndDate) 
            throws SyncException, IOException {

        CalendarSyncUtils.doDebug("In fastSyncData()");
        Record pcRecord;
        boolean allRecordsRead = false;
        Vector cbkRecords = new Vector();
        Date date = null;
        Record hhRecord;

        this.pcRecords = pcRecords;
        this.archivedRecords = archivedRecords;
        // A null desktop list is replaced with an empty one so that the flag update and the later
        // loops can run.
        if(this.pcRecords == null)
            this.pcRecords = new Vector();
		
        // Set the new, modified and deleted flags of the PC records
        updatePCrecordFlags(this.pcRecords, buRecords, lookupRangeStartDate,
                lookupRangeEndDate);
        
        CalendarSyncRecord rec = null;
        // Repeat until we have seen all modified records for this device
        for(recordIndex = 0; !allRecordsRead;) {
            try {
                hhRecord = getNewRecord();
                rec = null;
                try {
                    SyncManager.readNextModifiedRec(db, hhRecord);
                } catch(SyncException se) {
                    allRecordsRead = true;
                    continue;
                }
                // Each non-deleted handheld change is kept for the callback merge, even when it
                // falls outside the look-up range and is skipped below.
                if(!hhRecord.isDeleted()) {
                    cbkRecords.addElement(hhRecord);
                }
                date = ((CalendarSyncRecord)hhRecord).getStartDate();
                // Handle deleted records 
                if(date == null && hhRecord.isDeleted()) {
                    rec = (CalendarSyncRecord) getRecordById(hhRecord.getId(),
                            buRecords);
                    if(rec != null)
                        date = rec.getStartDate();
                }
                // Skip records beyond look-up range
                if(date != null && date.after(lookupRangeEndDate)) {
                    continue;
                }
                if(((CalendarSyncRecord)hhRecord).getRepeatType() == 0) {
                    date = ((CalendarSyncRecord)hhRecord).getEndDate();
                    if(date == null && rec != null)
                        date = rec.getEndDate();
                } else { 
                    date = ((CalendarSyncRecord)hhRecord).getRepeatEndDate();
                    if(date == null && rec != null)
                        date = rec.getRepeatEndDate();
                }
                // Skip records prior to look-up range
                if(date != null && date.before(lookupRangeStartDate)) {
                    continue;
                }
                // Add changed Palm record to hhRecords
                hhRecords.addElement(hhRecord);
                synchronizeHHRecord(hhRecord, false);
            } 
            catch(SyncException se) {
                throw se;
            }
        }
        // Handheld changes overwrite entries with the same id in allCbkRecords, and new ids are
        // appended.
        allCbkRecords = mergeCbkRecords(cbkRecords, allCbkRecords);
        // Update callback file
        cbkRecords = null;
        cbkRecords = new Vector();
        // Only records outside the look-up range are kept here; in-range records are added below
        // from the desktop list after the desktop pass.
        for(int i = 0; i < allCbkRecords.size(); i++) {
            Record cbkRecord = (CalendarSyncRecord)allCbkRecords.elementAt(i);
            if(!cbkRecord.isDeleted()) {
                date = ((CalendarSyncRecord)cbkRecord).getStartDate();
                // Keep records beyond look-up range
                if(date.after(lookupRangeEndDate)) {
                    cbkRecords.addElement(cbkRecord);
                }
                else {
                    if(((CalendarSyncRecord)cbkRecord).getRepeatType() == 0) {
                        date = ((CalendarSyncRecord)cbkRecord).getEndDate();
                    } else { 
                        date = ((CalendarSyncRecord)cbkRecord)
                                .getRepeatEndDate();
                    }
                    // Keep records prior to look-up range
                    if(date != null && date.before(lookupRangeStartDate)) {
                        cbkRecords.addElement(cbkRecord);
                    }
                }
            }
        }
        // Deal with PC records last
        allRecordsRead = false;
        // getNextModifiedRecord advances recordIndex itself, and synchronizePCRecord steps it back
        // after removing an element, so each flagged desktop record is handled once.
        for(recordIndex = 0; !allRecordsRead;) {
            pcRecord = getNextModifiedRecord();
            if(pcRecord != null) {
                synchronizePCRecord(pcRecord);
                resetAttributes(pcRecord);
            }	
            else {
                allRecordsRead = true;
            }
        }
        for(int i = 0; i < this.pcRecords.size(); i++) {
            Record pcRec = (CalendarSyncRecord)this.pcRecords.elementAt(i);
            if(!pcRec.isDeleted()) {
                cbkRecords.addElement(pcRec);
            }
        }
        // Handheld writes come after both passes so that records queued by either pass are
        // included.
        writeHHRecords();
        return cbkRecords;
    }

    /**
     * Builds an empty record of recordClass through its no-arg constructor; any failure is printed
     * and null is returned.
     */
    private Record getNewRecord() {
        Record hhRecord = null;
        try {
            hhRecord = (Record)recordClass.newInstance();
        } catch(Throwable t) {
            System.out.println("Uncaught exception: " + t);
            t.printStackTrace();
        }
        return hhRecord;
    }

    /**
     * Scans pcRecords from recordIndex and advances recordIndex for every record examined, so
     * successive calls resume after the last one returned. With three records where only index 2
     * is flagged, the first call examines indexes 0 to 2, leaves recordIndex at 3 and returns the
     * third. The next call returns null. When firstDevice is 2, every record is returned whatever
     * its flags.
     */
    private Record getNextModifiedRecord() {
        if (pcRecords != null)
        {
            for (int i = recordIndex; i < pcRecords.size(); i++)
            {
                Record record = (Record) pcRecords.elementAt(i);
                recordIndex++;
                
                if((props.firstDevice == 2)
                        || record.isModified() 
                        || record.isNew() 
                        || record.isDeleted() 
                        || record.isArchived())
                {
                    return record;
                }
            }

            return null;
        }
        else
        {
            return null;
        }
    }

    /**
     * Linear search returning the first record with the given id, or null for a null list or no
     * match; if several records share an id, such as those reset to 0, the first one wins.
     */
    private Record getRecordById(int id, Vector records)
    {
        if (records != null)
        {
            for (int i = 0; i < records.size(); i++)
            {
                Record tempRecord = (Record) records.elementAt(i);
		
                if (tempRecord.getId() == id)
                {
                    return tempRecord;
                }
            }
			
            return null;
        }
        else
        {
            return null;
        }
    }

    /**
     * Handles a handheld record flagged archived that has a desktop counterpart. An unmodified
     * desktop record lets the archive go through, and it is deleted on both sides. A modified
     * desktop record is checked against the handheld record, with a backup comparison when
     * syncType is 1. Matching data is archived and deleted, and differing handheld data becomes a
     * new desktop appointment. A desktop record flagged archived or deleted removes both sides,
     * and otherwise the desktop version is written back to the handheld.
     */
    public void handleArchived(Record hhRecord, Record pcRecord)
            throws IOException
    {
        CalendarSyncUtils.doDebug("In handleArchived()");
        if (!pcRecord.isModified())
        {
            archiveRecord(hhRecord);
            deleteHHRecord(hhRecord);
            deleteRecord(pcRecord);
        }
        else /* pcRecord.isModified */
        {
            // A handheld record with no flags may still have been edited, so it is compared with
            // its backup; a missing backup counts as a change.
            if(!hhRecord.isModified() && !hhRecord.isNew() 
                    && !hhRecord.isDeleted() 
                    && (props.syncType == 1)) { 
                Record backupRecord = 
                        (Record)getRecordById(hhRecord.getId(), backupRecords);
                if (backupRecord == null
                        || !compareRecords(hhRecord, backupRecord)) { 
                    hhRecord.setIsModified(true);
                }
            }
            if(hhRecord.isModified()) {
                if(compareRecords(hhRecord, pcRecord)) { 
                    archiveRecord(hhRecord);
                    deleteHHRecord(hhRecord);
                    deleteRecord(pcRecord);
                } else {
                    // This breaks the HH <-> PC log mapping
                    pcRecord.setId(0);
                    // The desktop record gets id 0 and the new flag so that it is treated as a
                    // separate record from the handheld one just added to the desktop.
                    pcRecord.setIsNew(true);
                    resetAttributes(hhRecord);
                    addRecord(hhRecord);
                }
            } else if (pcRecord.isArchived() || pcRecord.isDeleted()) {
                archiveRecord(hhRecord);
                deleteRecord(pcRecord);
                deleteHHRecord(hhRecord);
            } else {
                // The desktop version wins: the handheld copy is deleted and the desktop record is
                // queued to be written back with cleared flags.
                resetAttributes(pcRecord);
                deleteHHRecord(hhRecord);
                hhRecords.addElement(pcRecord);
            }
        }
    }

    /**
     * Handles a handheld record flagged deleted. If the desktop copy was modified, the deletion is
     * undone by queueing the desktop record for the handheld, adding it to the slow-sync result
     * when slowSync is true, and logging the conflict. Otherwise the record is deleted on both
     * sides.
     */
    public void handleDeleted(Record hhRecord, Record pcRecord)
            throws IOException
    {
        CalendarSyncUtils.doDebug("In handleDeleted()");
        if (pcRecord.isModified())
        {
            CalendarSyncUtils.doDebug("pcRecord is Modified");
            deleteHHRecord(hhRecord);
            resetAttributes(pcRecord);
            hhRecords.addElement(pcRecord);
            if (slowSync) {
                slowPCRecords.addElement(pcRecord);
            }
            //Log a message
            Logger.doLogging(" ");   
            Logger.doLogging(messages.getString(MOD_DELETE_MSG1));
            Logger.doLogging(pcRecord.toString());
            Logger.doLogging(messages.getString(MOD_DELETE_MSG2));
            Logger.doLogging(" ");
        }
        else
        {
            CalendarSyncUtils.doDebug("pcRecord is not Modified");
            deleteHHRecord(hhRecord);
            deleteRecord(pcRecord);
        }
    }

    /**
     * Handles a handheld record with a desktop counterpart that is neither archived nor deleted. A
     * handheld record with no modified flag is first compared with its backup to find unflagged
     * edits. Then the handheld edit is re-added to the desktop if the desktop deleted it, or
     * overwrites an unmodified desktop record. If both sides changed, the records are merged when
     * equal and otherwise kept as two records.
     */
    public void handleModified(Record hhRecord, Record pcRecord)
            throws IOException
    {
        CalendarSyncUtils.doDebug("In handleModified()");
        if (!hhRecord.isModified())
        {
            CalendarSyncUtils.doDebug("hhRecord is not modified");
            Record backupRecord = (Record)getRecordById(hhRecord.getId(),
                    backupRecords);
            if (backupRecord == null
                    || !compareRecords(hhRecord, backupRecord)) {
                hhRecord.setIsModified(true);
            }
        }

        if (hhRecord.isModified())
        {
            CalendarSyncUtils.doDebug("hhRecord is modified");
            if (pcRecord.isDeleted())
            {
                CalendarSyncUtils.doDebug("pcRecord is deleted, adding pcRecord");
                addRecord(hhRecord);
                Logger.doLogging(" ");
                Logger.doLogging(messages.getString(MOD_DELETE_MSG1));
                Logger.doLogging(hhRecord.toString());
                Logger.doLogging(messages.getString(MOD_DELETE_MSG2));
                Logger.doLogging(" ");
            }
            else if (!pcRecord.isModified())
            {
                CalendarSyncUtils.doDebug("pcRecord is not modified");
                resetAttributes(hhRecord);
                // The handheld data overwrites the existing desktop appointment, and the new
                // record replaces the old one in the desktop list.
                updateRecord(pcRecord, hhRecord);
            }
            else // Modified on both sides
            {
                if(compareRecords(hhRecord, pcRecord)) {
                    // Both sides hold the same data
                    CalendarSyncUtils.doDebug("records same");
                    if (pcRecord.isDeleted()) {
                        CalendarSyncUtils.doDebug("same and pcRecord deleted");
                        deleteRecord(pcRecord);
                        deleteHHRecord(hhRecord);
                    } else {  
                        resetAttributes(pcRecord);
                        if (slowSync) {
                            slowPCRecords.addElement(pcRecord);
                        }
                    }	
                } else {
                    // Keep both versions as separate records
                    resetAttributes(pcRecord);
                    // The desktop copy becomes a new record with id 0, so a later desktop pass
                    // queues it for the handheld as a separate record next to the handheld version
                    // added to the desktop below.
                    pcRecord.setIsNew(true);
                    pcRecord.setId(0);
                    resetAttributes(hhRecord);
                    addRecord(hhRecord);
                    //Log a message
                    Logger.doLogging(" ");
                    Logger.doLogging(messages.getString(MODIFY_BOTH_MSG1));
                    Logger.doLogging(hhRecord.toString());
                    Logger.doLogging(messages.getString(MODIFY_BOTH_MSG2));
                    Logger.doLogging(" ");
                }
            }
        }
        else
        {
            // Handheld unchanged: a desktop deletion removes the handheld copy, and a differing
            // desktop edit is queued for the handheld. Every case removes the record from
            // pcRecords so the later desktop pass does not handle it again.
            if (pcRecord.isDeleted()) {
                deleteHHRecord(hhRecord);
            } else if(pcRecord.isModified() && !compareRecords(hhRecord,
                    pcRecord)) {
                hhRecords.addElement(pcRecord);
                slowPCRecords.addElement(pcRecord);
            } else {
                slowPCRecords.addElement(pcRecord);
            }
            pcRecords.removeElement(pcRecord);
        }
    }
	
    /**
     * Merges by id. A match replaces the old entry at the same position, and an unmatched id is
     * appended. With allCbkRecords holding ids 3 and 5 and cbkRecords holding a new 5 and a 7, the
     * result is 3, the new 5, 7.
     */
    private Vector mergeCbkRecords(Vector cbkRecords, Vector allCbkRecords) 
            throws IOException {

        CalendarSyncUtils.doDebug("In mergeCbkRecords()");
        for(int i = 0; i < cbkRecords.size(); i++) {
            CalendarSyncRecord cbkRecord = (CalendarSyncRecord)cbkRecords
                    .elementAt(i);
            int j;
            for(j = 0; j < allCbkRecords.size(); j++) {
                // Overwrite duplicates
                if(cbkRecord.getId() == ((CalendarSyncRecord)allCbkRecords
                        .elementAt(j)).getId()) {
                    // Remove then insert at the same index keeps the replaced record in its
                    // original position.
                    allCbkRecords.removeElementAt(j);
                    allCbkRecords.insertElementAt(cbkRecord, j);
                    break;
                }
            }
            if(j == allCbkRecords.size()) { 
                allCbkRecords.addElement(cbkRecord);
            }
        }
        allCbkRecords.trimToSize();
        return allCbkRecords;
    }
	
    /**
     * Only the first entry with the same id is removed from the handheld write queue.
     */
    private void removeElementById(Record hhRecord) {
        for(int i = 0; i < hhRecords.size(); i++) {
            Record hhRecordElement = (CalendarSyncRecord)hhRecords
                    .elementAt(i);
            if(hhRecord.getId() == hhRecordElement.getId()) {
                hhRecords.removeElementAt(i);
                break;
            }
        }
    }
	
    /**
     * Clears all four sync flags so the record is treated as unchanged from here on.
     */
    private void resetAttributes(Record record) {
        record.setIsModified(false);
        record.setIsArchived(false);
        record.setIsDeleted(false);
        record.setIsNew(false);
    }
	
    /**
     * Reads the handheld record with the desktop record's id into a fresh record; any
     * SyncException from the read is treated as "not on the handheld" and gives null.
     */
    private Record retrieveHHRecord(Record pcRecord) throws IOException {
        Record hhRecord = getNewRecord();
        hhRecord.setId(pcRecord.getId());
        try {
            SyncManager.readRecordById(db, hhRecord);
            return hhRecord;
        }
        catch(SyncException se) { }
        // Record not found
        return null;
    }
    
    /**
     * Finds the backup record with the same apptId and copies its handheld id into the desktop
     * record; with no such backup the record is marked new. A match first gets its note checked.
     * Then, when the appointment exists and a last sync date is known, a modification time later
     * than that date marks the record modified, and otherwise differing notes do. When either is
     * missing, a full comparison with the backup decides. For example, an appointment changed one
     * minute after the last sync is marked modified.
     */
    public void setPcRecFlags(CalendarSyncRecord pcRecord,
            Vector buRecords) throws IOException {
        CalendarSyncUtils.doDebug("In setPcRecFlags()");
        CalendarSyncRecord buRec = null;
        int i;
        Appointment dtAppt;
        for(i = 0; i < buRecords.size(); i++) {
            buRec = (CalendarSyncRecord)buRecords.elementAt(i);
            if(buRec.getApptId() == pcRecord.getApptId()) {
                pcRecord.setId(buRec.getId());
                CalendarSyncUtils.doDebug("pcRecord Id is " + pcRecord.getId());
                break;
            }
        }
        // A smaller index means the search loop broke on a match.
        if(i < buRecords.size()) { 
            checkNote(buRec, pcRecord);
            dtAppt = dtWriter.getApptById(pcRecord.getApptId());
            if(dtAppt != null && dtWriter.getLastSyncDate() != null) { 
                Date md = dtAppt.getModificationDate();
                if(md != null && dtWriter.getLastSyncDate().getTime() 
                            < md.getTime()) {
                    pcRecord.setIsModified(true);
                    CalendarSyncUtils.doDebug("pcRecord is marked Modified");
                    CalendarSyncUtils.doDebug("pcRecord's ApptId is " 
                            + pcRecord.getApptId());
                    CalendarSyncUtils.doDebug("pcRecord's record Id is " 
                            + pcRecord.getId());
                } else if(buRec.getNote() != null && pcRecord.getNote() != null) 
                {
                    // A changed note marks the record modified
                    if(!buRec.getNote().equals(pcRecord.getNote())) {
                        pcRecord.setIsModified(true);
                    }
                }
            // Check normal record 
            } else if(!compareRecords(buRec, pcRecord)) {
                pcRecord.setIsModified(true);
                CalendarSyncUtils.doDebug("pcRecord is marked Modified");
                CalendarSyncUtils.doDebug("pcRecord's ApptId is " 
                        + pcRecord.getApptId());
                CalendarSyncUtils.doDebug("pcRecord's record Id is " 
                        + pcRecord.getId());
            }
        } else {
            pcRecord.setIsNew(true);
        }
    }
	
    /**
     * Slow sync: visits every handheld record by index rather than only the flagged ones. With an
     * empty backup this is treated as a first sync, so all desktop records are marked new and
     * handheld records are matched to them by content. Otherwise the flags come from
     * updatePCrecordFlags. Out-of-range handheld records go straight to cbkRecords. The method
     * returns slowPCRecords, whose non-deleted entries are also added to cbkRecords.
     */
    public Vector slowSyncData(Vector pcRecords, Vector archivedRecords,
            Vector backupRecords, Vector cbkRecords, Date lookupRangeStartDate, 
            Date lookupRangeEndDate) throws SyncException, IOException {
	    
        CalendarSyncUtils.doDebug("In slowSyncData()");
        Record hhRecord;
        boolean allRecordsRead = false;
        boolean firstSync = false;
		
        this.backupRecords = backupRecords;
        this.pcRecords = pcRecords;
        this.archivedRecords = archivedRecords;
        if(this.pcRecords == null) {
            // The local parameter is reassigned too, so the later loops, which use the local name,
            // work on the same vector as the field.
            this.pcRecords = pcRecords = new Vector();
        }		
        recordIndex = 0;
        slowPCRecords = new Vector();
        slowSync = true;
        
        if(backupRecords.size() <= 0) {
            // Is this the first ever sync? 
            if(backupRecords.size() == 0) {
                firstSync = true;
            }
            // Mark all records as new!
            for(int i = 0; i < pcRecords.size(); i++) {
                ((Record)pcRecords.elementAt(i)).setIsNew(true);
            }
        } else {
            updatePCrecordFlags(pcRecords, backupRecords, lookupRangeStartDate, 
                    lookupRangeEndDate);
        }
        
        if(firstSync) {
            // On a first sync, deleted records are purged before counting, so the index loop sees
            // only live handheld records.
            SyncManager.purgeDeletedRecs(db);
        }
        
        recordCount = SyncManager.getDBRecordCount(db);
	
        Date date = null;
        CalendarSyncRecord rec = null;
        //Repeat until we have seen all records for this device
        for(recordIndex = 0; recordIndex < recordCount; recordIndex++) {
            hhRecord = getNewRecord();
            rec = null;
            hhRecord.setIndex(recordIndex);
            SyncManager.readRecordByIndex(db, hhRecord);
            date =  ((CalendarSyncRecord)hhRecord).getStartDate();
            //Handle deleted records 
            if((date == null) && hhRecord.isDeleted()) {
                rec = (CalendarSyncRecord) getRecordById(hhRecord.getId(),
                        backupRecords);
                if(rec != null)
                    date = rec.getStartDate();
            }
            // Skip records beyond look-up range
            if(date != null && date.after(lookupRangeEndDate)) {
                // Add to cbkRecords if not deleted
                if(!hhRecord.isDeleted()) {
                    cbkRecords.addElement(hhRecord);
                }
                continue;
            }
            if (((CalendarSyncRecord)hhRecord).getRepeatType() == 0) {
                date = ((CalendarSyncRecord)hhRecord).getEndDate();
                if(date == null && rec != null)
                    date = rec.getEndDate();
            } else {
                date = ((CalendarSyncRecord)hhRecord).getRepeatEndDate();
                if(date == null && rec != null)
                    date = rec.getRepeatEndDate();
            }
            // Skip records prior to look-up range
            if(date != null && date.before(lookupRangeStartDate)) {
                // Add to cbkRecords if not deleted
                if(!hhRecord.isDeleted()) {
                    cbkRecords.addElement(hhRecord);
                }
                continue;
            }
            if(hhRecord == null) {
                CalendarSyncUtils.doDebug("hhRecord is null\n");
            } else {
                CalendarSyncUtils.doDebug("recordIndex is " + recordIndex);
                CalendarSyncUtils.doDebug("recordCount is " + recordCount);
                CalendarSyncUtils.doDebug(((CalendarSyncRecord)hhRecord)
                        .toFormattedString());
            }
            // On a first sync, synchronizeHHRecord matches by content, because handheld and
            // desktop ids are not linked yet.
            synchronizeHHRecord(hhRecord, firstSync);
        }
        /**
         * Check all PCRecords not marked as modified or new for changes
         * done only on Palm organizer
         */
        int i = 0;
        while(i < pcRecords.size()) {
            Record newRecord = (Record)pcRecords.elementAt(i);
            // New or modified desktop records go to both the handheld write queue and the result
            // list with cleared flags.
            if(newRecord.isNew() || newRecord.isModified()) {
                resetAttributes(newRecord);
                addPCRecord(newRecord);
                hhRecords.addElement(newRecord);
                i++;
            }
            else {
                // An unflagged desktop record that no handheld record matched during the loop
                // above is removed from the desktop.
                Record pcRecord = (Record)getRecordById(newRecord.getId(),
                        slowPCRecords);
                if(pcRecord == null) {
                    // A deleted record leaves the list, so the index stays
                    try { 
                        deleteRecord(newRecord);
                    } catch(Exception e1) {
                        // If the delete fails, the record stays in the list, so the index moves
                        // past it to avoid looping on it forever.
                        i++;
                    }
                } else {
                    i++;
                }
            }
        }
        /**	
        * Add the records that are not deleted to the callback list
        */
        for(i = 0; i < slowPCRecords.size(); i++) {
            Record pcRecord = (CalendarSyncRecord)slowPCRecords.elementAt(i);
            if(!pcRecord.isDeleted()) {
                cbkRecords.addElement(pcRecord);
            }
        }
		
        /**
        * Write new Palm Hh records to database 
        */ 
        writeHHRecords();

        return slowPCRecords;
    }

    /**
     * Finds the desktop counterpart of a handheld record, by content on a first sync and by id
     * otherwise. It then dispatches to the archive, delete or modify handler, or handles a
     * handheld-only record directly. CalendarSyncException from the handlers or from addRecord is
     * logged instead of rethrown, so one bad record does not end the sync.
     */
    public void synchronizeHHRecord(Record hhRecord, boolean firstSync)
            throws SyncException, IOException {

        CalendarSyncUtils.doDebug("In synchronizeHHRecord()");        
        Record pcRecord = null;
                
        if(firstSync) {
            if(!hhRecord.isDeleted()) {
                int i;
                for(i = 0; i < pcRecords.size(); i++) {
                    pcRecord = (CalendarSyncRecord)pcRecords.elementAt(i);
                    if(compareRecords(hhRecord, pcRecord)) {
                        // Matching record: take over the handheld id and
                        // keep it in slowPCRecords
                        resetAttributes(pcRecord);
                        // The matched desktop record takes the handheld id, which links the two
                        // for later syncs, and the method returns because nothing else needs
                        // doing.
                        pcRecord.setId(hhRecord.getId());
                        slowPCRecords.addElement(pcRecord);
                        return;
                    }
                }
                // On a first sync, a deleted handheld record, or one with no content match,
                // reaches the null branch below.
                if(i == pcRecords.size()) {
                    pcRecord = null;
                }
            }
        } else {
            pcRecord = (Record)getRecordById(hhRecord.getId(), pcRecords);
        }
        if (pcRecord == null) {
            if (hhRecord.isArchived()) {
                archiveRecord(hhRecord);
                deleteHHRecord(hhRecord);
            }
            else if (hhRecord.isDeleted()) {
                deleteHHRecord(hhRecord);
            } else {
                // A record that exists only on the handheld is added to the desktop. It is then
                // removed from the write queue, since its handheld copy is already current.
                resetAttributes(hhRecord);
                try {
                    addRecord(hhRecord);
                
                } catch(CalendarSyncException cse) {
                    CalendarSyncUtils.doLog(cse.getMessage());
                }
                // Remove the element depending on the hh record id
                removeElementById(hhRecord);
            }
        } else {
            try {
                if (hhRecord.isArchived()) {
                    handleArchived(hhRecord, pcRecord);
                } else if (hhRecord.isDeleted()) {
                    handleDeleted(hhRecord, pcRecord);
                } else {
                    handleModified(hhRecord, pcRecord);
                }
            } catch(CalendarSyncException cse) {
                CalendarSyncUtils.doLog(cse.getMessage());
            }
        }
    }

    /**
     * Handles one flagged desktop record after the handheld pass. A record that is not new is
     * looked up on the handheld by id: it is deleted on whichever sides still have it, written
     * straight to the handheld if missing there, or queued when its data differs. A new record is
     * queued for the handheld unless it is also flagged deleted.
     */
    public void synchronizePCRecord(Record pcRecord) 
            throws IOException, SyncException {
        CalendarSyncUtils.doDebug("In synchronizePCRecord()");
        Record hhRecord;

        if (!pcRecord.isNew()) {
            hhRecord = retrieveHHRecord(pcRecord);
            if (hhRecord == null && pcRecord.isDeleted()) {
                deleteRecord(pcRecord);
                // deleteRecord removed the record from pcRecords, so the cursor steps back one.
                // With records a, b, c and b returned at index 1, recordIndex is 2; c moves to
                // index 1, and stepping back to 1 lets the next call examine c.
                recordIndex--;
            } else if (hhRecord == null) { 
                // Record missing on the handheld
                if(props.firstDevice == 2) {
                    // When firstDevice is 2, the record is also queued; it is written directly on
                    // the next line either way.
                    hhRecords.addElement(pcRecord); 
                }       
                SyncManager.writeRec(db, pcRecord);
            } else if(pcRecord.isDeleted()) {
                deleteRecord(pcRecord);
                // deleteHHRecord also steps recordIndex back, which covers the removal from
                // pcRecords made by deleteRecord.
                deleteHHRecord(hhRecord); 
            } else {
                if (!compareRecords(hhRecord, pcRecord)) {
                    // Desktop version differs, write it to the handheld
                    hhRecords.addElement(pcRecord); 
                }
            }
        } else {
            if(pcRecord.isDeleted()) {
                deleteRecord(pcRecord);
                recordIndex--;
            } else {
                resetAttributes(pcRecord);
                hhRecords.addElement(pcRecord);
            }
        }
    }

    /**
     * Flags are set first, so the deleted backup copies that the second loop appends are not
     * examined again by setPcRecFlags.
     */
    public void updatePCrecordFlags(Vector pcRecords, Vector buRecords, 
            Date lookupRangeStartDate, Date lookupRangeEndDate) 
            throws IOException {
        int i;
    	for(i = 0; i < pcRecords.size(); i++) { 
            setPcRecFlags((CalendarSyncRecord)pcRecords.elementAt(i),
                    buRecords);
            }
        // Add backup records missing on the PC as deleted records
        for(i = 0; i < buRecords.size(); i++) { 
            addToPcRecords((CalendarSyncRecord)buRecords.elementAt(i), 
                    pcRecords, lookupRangeStartDate, lookupRangeEndDate);
        }
    }

    /**
     * Finds the desktop appointment of the old record through the localAppts cache, falling back
     * to the calendar lookup as deleteRecordFromDT does. The appointment is filled with the new
     * record's data and updated, and the note is updated using the old note. The new record takes
     * the appointment's identifier and replaces the old one in the desktop list. If no appointment
     * is found, nothing changes apart from a debug line; an IOException becomes code 4114, and a
     * CalendarException is wrapped with code 4099.
     */
    private void updateRecord(Record pcRecordOld, Record pcRecordNew) 
            throws CalendarSyncException {
        CalendarSyncUtils.doDebug("In updateRecord()");
        CalendarSyncUtils.doDebug("New Record:");
        CalendarSyncUtils.doDebug(((CalendarSyncRecord)pcRecordNew)
                .toFormattedString());
        CalendarSyncUtils.doDebug("Old Record:"); 
        CalendarSyncUtils.doDebug(((CalendarSyncRecord)pcRecordOld)
                .toFormattedString());
        CalendarSyncUtils.doDebug("Appt Id Old:" 
                + ((CalendarSyncRecord)pcRecordOld).getApptId());
        CalendarSyncUtils.doDebug("Appt Id New:" 
                + ((CalendarSyncRecord)pcRecordNew).getApptId());	
        Appointment dtAppt = null;

        try {
            int i = 0;
            for (;dtWriter.localAppts != null && i 
                    < dtWriter.localAppts.size(); i++) {
                dtAppt = (Appointment)dtWriter.localAppts.elementAt(i);
                if(((CalendarSyncRecord)pcRecordOld).getApptId() 
                        == dtAppt.getIdentifier())
                    break;
                }
            if(dtAppt == null || i == dtWriter.localAppts.size()) {
                dtAppt = CalendarSyncWriter.cal.lookupApptById(((CalendarSyncRecord)pcRecordOld).getApptId());
            }
            if (dtAppt != null) {
                CalendarSyncUtils.doDebug("lookupApptById returns appt");
                dtAppt = dtWriter.populateDtAppt((CalendarSyncRecord)pcRecordNew, dtAppt);
                CalendarSyncWriter.cal.updateAppt(dtAppt);
                // The old note is passed along so updateNote has both the previous note and the
                // new record's data.
                dtWriter.updateNote((CalendarSyncRecord)pcRecordNew, 
                        ((CalendarSyncRecord)pcRecordOld).getNote(), dtAppt);
                dtWriter.updateVectorList.removeElement(pcRecordOld);
                ((CalendarSyncRecord)pcRecordNew).setApptId(dtAppt
                        .getIdentifier());
                deletePCRecord(pcRecordOld);
                addPCRecord(pcRecordNew);
            } else {
                CalendarSyncUtils.doDebug("lookupApptById returns null");
            }
        }
        catch(IOException ioe) {
            cse = new CalendarSyncException(4114);
            throw cse;    
        } catch(CalendarException ce) {
            cse = new CalendarSyncException(4099, ce);
            throw cse;    
        }
    }

    /**
     * Writes every queued record to the handheld, then purges deleted records and clears the sync
     * flags. Those two steps are skipped only when the queue is null.
     */
    private void writeHHRecords() throws IOException {
        if(hhRecords != null) {
            for(int i = 0; i < hhRecords.size(); i++) {
                Record hhRecord = (Record)hhRecords.elementAt(i);
                SyncManager.writeRec(db, hhRecord);
            }
            // Purge Palm DB (i.e. remove deleted records)
            SyncManager.purgeDeletedRecs(db);
            SyncManager.resetSyncFlags(db);
        }
    }
}
