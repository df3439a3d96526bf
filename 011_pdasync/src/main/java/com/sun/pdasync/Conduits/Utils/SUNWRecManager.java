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
 *	The SUNWRecManager class contains the generic functionality 
 *	used to sort data retrieved from the datebook, address, 
 *	todo, and memo pad databases.
 */

public class SUNWRecManager
{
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

        private static final String MODIFY_BOTH_MSG1 =
                    "The following record was modified on both the Palm organizer and the Desktop: ";
        private static final String MODIFY_BOTH_MSG2 =
                    "This record will be duplicated on each platform. Delete the unwanted record and HotSync again.";
        private static final String MOD_DELETE_MSG1 =
                    "The following record was modified on one platform and deleted on the other: ";
        private static final String MOD_DELETE_MSG2 =
                    "The modified version will appear on both platforms.";

	private static Locale theLocale;
    	private static ResourceBundle messages;

   	static {
        	try {
			theLocale = Locale.getDefault();
			messages = ResourceBundle.getBundle(
				"com.sun.pdasync.ListResourceBundle.PDASyncMessages",
				theLocale);        	
		}
        	catch (MissingResourceException e) {
                	Logger.doLogging("PDASync: can't find properties", true);
                	Logger.doLogging("PDASync:" + e.getMessage(), true);
			System.exit(1);
        	}
    	}

	public SUNWRecManager(SyncProperties props, int db, Class recordClass){ 
		this(props, db, recordClass, null);
	}

	/**
	 * dtMgr may be null; then desktop create and delete calls are skipped and only the PC lists
	 * change.
	 */
	public SUNWRecManager(SyncProperties props, int db, Class recordClass, DesktopManager dtMgr){ 
		this.props = props;
		this.db = db;
		this.recordClass = recordClass;
		this.dtMgr = dtMgr;
		hhRecords = new Vector();
		slowSync = false;
	}

	/**
	* This method synchronizes Handheld and PC data for a slow synch.
	*
	* @param	pcRecords	The Vector of PC records
	* @param	archivedRecords	The Vector of archived records 
	* @param	backupRecords	The Vector of backup records 
	*/
	public Vector slowSyncData(Vector pcRecords, Vector archivedRecords, Vector backupRecords) 
		throws SyncException, IOException 
	{
		boolean allRecordsRead = false;

		this.backupRecords = backupRecords;
		this.archivedRecords = archivedRecords;
		this.pcRecords = pcRecords;
	
		if (this.pcRecords == null) {
			this.pcRecords = new Vector();
		}
		
		slowPCRecords = new Vector();

		slowSync = true;

		// recordCount is a field so deleteHHRecord can shrink the loop bound while the loop runs.
		recordCount = SyncManager.getDBRecordCount(db);

		recordIndex = 0;
		Record hhRecord;

		while (recordIndex < recordCount) {
			hhRecord = getNewRecord();
			hhRecord.setIndex(recordIndex);
			SyncManager.readRecordByIndex(db, hhRecord);
			synchronizeHHRecord(hhRecord);
			recordIndex++;
		}

		// Records still in pcRecords were not matched and removed by handleModified; new or
		// modified ones go to both sides, the rest are deleted from the desktop unless already in
		// the rebuilt list.
		for (int i=0; i < this.pcRecords.size(); i++) {
			Record newRecord = (Record) this.pcRecords.elementAt(i);
			if ((newRecord.isNew()) || (newRecord.isModified())){
				resetAttributes(newRecord);
				addPCRecord(newRecord);
				hhRecords.addElement(newRecord);
			} else {
				//Delete it from desktop
				Record record = getRecordById(newRecord.getId(), slowPCRecords);
				// Absent from slowPCRecords means the handheld pass did not keep this record.
				if ((record == null) && (dtMgr != null)) {
					dtMgr.deleteRecord(newRecord);
				}
			}
		}

		writeHHRecords();
	
		// The rebuilt PC list, not pcRecords, is the result of a slow sync.
		return slowPCRecords;

	}

	/**
	* This method synchronizes Handheld and PC data for a fast synch.
	*
	* @param	pcRecords	The Vector of PC records
	* @param	archivedRecords	The Vector of archived records 
	*/
	public void fastSyncData(Vector pcRecords, Vector archivedRecords) 
		throws SyncException, IOException 
	{
		boolean allRecordsRead = false;

		this.archivedRecords = archivedRecords;
		this.pcRecords = pcRecords;

		if (this.pcRecords == null) {
			this.pcRecords = new Vector();
		}

		// recordIndex is only a counter that deleteHHRecord lowers in this pass; it is reset below
		// before it becomes the pcRecords cursor.
		recordIndex = 0;

		// The loop ends on the first SyncException from readNextModifiedRec, whatever its cause.
		while (!allRecordsRead) {
			try {
				Record hhRecord = getNewRecord();
				SyncManager.readNextModifiedRec(db, hhRecord);
				synchronizeHHRecord(hhRecord); 
	 		} catch (SyncException se) {
				allRecordsRead = true;
			}
		}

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

		writeHHRecords();
	
	}

	/**
	 * This method synchronizes a PC record.
	 *
	 * @param pcRecord	The record that is to be synchronized
	 */
	public void synchronizePCRecord(Record pcRecord) 
		throws IOException, SyncException 
	{

		if (pcRecord.isNew()) { //New system is not aware of it
			if (pcRecord.isDeleted()) { //New and deleted
				deletePCRecord(pcRecord);
				// getNextModifiedRecord has already moved recordIndex past this record, and
				// removing it shifts later PC records down by one, so stepping back keeps the next
				// scan from skipping one.
				recordIndex--;
			} else { //Only new
				resetAttributes(pcRecord);
				hhRecords.addElement(pcRecord);
			}
		} else { //Old system is aware of it
			Record hhRecord = retrieveHHRecord(pcRecord);

			if (hhRecord == null) {
				if (pcRecord.isDeleted()) {
					deleteDtRecord(pcRecord);
					// Same as above: deleteDtRecord removed the record from pcRecords, so the
					// cursor steps back onto the record that took its slot.
					recordIndex--;
				} else {
					// When firstDevice is 2 the PC record is also queued for the final handheld
					// write, besides the direct write below.
					if (props.firstDevice == 2) {
						hhRecords.addElement(pcRecord);
					}
					SyncManager.writeRec(db, pcRecord);
				}
			} else {
				if (pcRecord.isDeleted()) {
					deleteDtRecord(pcRecord);
					deleteHHRecord(hhRecord);
				} else {
					// Only a differing PC version is queued for the handheld; an equal one needs
					// no write.
					if (!compareRecords(hhRecord, pcRecord)) {
						hhRecords.addElement(pcRecord);
					}
				}
			}
		}

	}

	/** 
	* This method synchronizes a Handheld record with its PC counterpart.
	*
	*	1)If no PC record matches by id, a PC record with the same
	*	  content and no id is adopted and takes the Handheld id
	*	2)If the PC does not know the record
	*		-Archived: archive it and delete it from the HH
	*		-Deleted: delete it from the HH
	*		-Otherwise: send it to the Desktop
	*	3)If the PC knows the record, handle it as archived, deleted
	*	  or modified
	*/

	public void synchronizeHHRecord(Record hhRecord) 
		throws SyncException, IOException 
	{
		Record pcRecord = getRecordById(hhRecord.getId(), pcRecords);
		if (pcRecord == null) {
			//maybe recordid is not consistent
			pcRecord = getRecordByContent(hhRecord, pcRecords);
			// A content match adopts the handheld id and ends processing here, so no archive,
			// delete or modify rule runs for this pair.
			if (pcRecord != null) {
				resetAttributes(pcRecord);
				pcRecord.setId(hhRecord.getId());
				// Keeping it in the rebuilt list also stops the leftover loop below from deleting
				// it from the desktop.
				if (slowSync) {
					slowPCRecords.addElement(pcRecord);
				}
				return;
			}
		}

		if (pcRecord == null) { // pc don't know it
			if (hhRecord.isArchived()) {
				archiveRecord(hhRecord);
				deleteHHRecord(hhRecord);
			} else if (hhRecord.isDeleted()) {
				deleteHHRecord(hhRecord);
			} else { //new
				resetAttributes(hhRecord);
				addDtRecord(hhRecord);
				removeHHrecById(hhRecord);
			}
		} else { // pc knows it 
			if (hhRecord.isArchived()) { //Archived
				handleArchived(hhRecord, pcRecord);
			} else if (hhRecord.isDeleted()) { //Deleted
				handleDeleted(hhRecord, pcRecord);
			} else { //Modified
				handleModified(hhRecord,pcRecord);
			}
		}
	}
	
	/** 
	* This method synchronizes an archived Handheld record.
	*
	*	a)If PC record is not modified archive HH record, delete HH
	*	  record and delete PC record
	*	b)Determine if HH record is really modified (compared with
	*	  the backup record)
	*	c)If (b) is true
	*		-If HH record and PC record are the same then archive
	*		 HH record, delete HH record, delete PC record
	*		-If not the same, clear the PC record's ID#, mark it
	*		 as new and send HH record to Desktop
	*	d)If (b) is false
	*		i)If PC record is deleted or archived
	*			-Archive HH record, delete PC record, delete
	*			 HH record
	*		ii)Else send PC record to HH, delete HH record
	*/
	public void handleArchived(Record hhRecord, Record pcRecord) throws IOException {
		// An unmodified PC copy never blocks archiving: the record leaves both sides and goes to
		// the archive list.
		if (!pcRecord.isModified()) {  //PC not modified 
			archiveRecord(hhRecord);
			deleteHHRecord(hhRecord);
			deleteDtRecord(pcRecord);
			return;
		}
		
		// With no flag set, a handheld record counts as modified when it is missing from the
		// backup or differs from it; this check runs only when syncType is 1.
		if (!hhRecord.isModified() && !hhRecord.isNew()
			&& !hhRecord.isDeleted() && props.syncType == 1) 
		{
			Record record = getRecordById(hhRecord.getId(), backupRecords); 
			//check whether hh was modified
			if ((record == null) || (!compareRecords(hhRecord, record))){
				hhRecord.setIsModified(true);
			}			
		}
		
		if (hhRecord.isModified()) {
			if (compareRecords(hhRecord, pcRecord)) {
				archiveRecord(hhRecord);
				deleteHHRecord(hhRecord);
				deleteDtRecord(pcRecord);
			} else {
				// The PC copy stays in pcRecords as a separate new record without an id, while the
				// handheld record keeps its id and is sent to the desktop.
				pcRecord.setId(0); //hh wins
				pcRecord.setIsNew(true);
				resetAttributes(hhRecord);
				addDtRecord(hhRecord);	
			}
		} else {
			if ((pcRecord.isArchived()) || (pcRecord.isDeleted())) {
				archiveRecord(hhRecord);
				deleteDtRecord(pcRecord);
				deleteHHRecord(hhRecord);
			} else { //pc is changeing attributes
				resetAttributes(pcRecord);
				deleteHHRecord(hhRecord);
				// The PC version replaces the handheld one and is written back when hhRecords is
				// flushed.
				hhRecords.addElement(pcRecord);
			}
		}
	}

	/** 
	* This method synchronizes a modified Handheld record.
	*
	*	The HH record counts as modified if its flag is set or it
	*	differs from the backup record.
	*	1)If HH record is modified
	*		a)If PC record has been deleted
	*			-Clear HH record flags, remove PC record, send
	*			 HH record to Desktop
	*		b)If PC record has not been modified
	*			-Replace PC record with HH record on Desktop
	*		c)If both are modified the same
	*			-Archive or delete both, or keep the PC record
	*		d)Else both are kept: PC record is marked new with
	*		  cleared ID#, HH record is sent to Desktop
	*	2)Else HH record is not modified
	*		-If PC record is deleted, delete HH record
	*		-If PC record is modified and differs, send it to HH
	*		-Keep PC record
	*/
	public void handleModified(Record hhRecord, Record pcRecord) throws IOException {
		if (!hhRecord.isModified()) {
			// A missing backup list or a missing backup record also counts as modified.
			Record record = getRecordById(hhRecord.getId(), backupRecords); //check is hh modified
			if ((record == null) || (!compareRecords(hhRecord, record))){
				hhRecord.setIsModified(true);
			}			
		}
		
		if (hhRecord.isModified()) {
			if (pcRecord.isDeleted()) { //HH modification wins over PC delete
				resetAttributes(hhRecord);
				deletePCRecord(pcRecord);
				addDtRecord(hhRecord);

		    		Logger.doLogging(" ");
                    	    	// The English message text is the bundle key; getString throws
                    	    	// MissingResourceException if the key is absent.
                    	    	Logger.doLogging(messages.getString(MOD_DELETE_MSG1));
                    	    	Logger.doLogging(hhRecord.toString());
                    	    	Logger.doLogging(messages.getString(MOD_DELETE_MSG2));
		    		Logger.doLogging(" ");
			} else if (!pcRecord.isModified()) { // PC not modified
				resetAttributes(hhRecord);
				updateDtRecord(pcRecord, hhRecord); //HH wins version change

			} else if (compareRecords(hhRecord, pcRecord)) {
				if (pcRecord.isArchived()) {
					archiveRecord(pcRecord);
					deleteDtRecord(pcRecord);
					deleteHHRecord(hhRecord);
				} else if (pcRecord.isDeleted()) {
					deleteDtRecord(pcRecord);
					deleteHHRecord(hhRecord);
				} else { //both are modified the same
					resetAttributes(pcRecord);
					if (slowSync) {
						slowPCRecords.addElement(pcRecord);
					}
				}
			} else { // hh record and pc record are different
				resetAttributes(pcRecord);
	
				//Add two records to both
				pcRecord.setIsNew(true);
				// Same split as for archived records: both versions survive, the PC one as a new
				// record.
				pcRecord.setId(0);
				resetAttributes(hhRecord);
				addDtRecord(hhRecord);

		    		Logger.doLogging(" ");
                    	    	Logger.doLogging(messages.getString(MODIFY_BOTH_MSG1));
                    	    	Logger.doLogging(hhRecord.toString());
                    	    	Logger.doLogging(messages.getString(MODIFY_BOTH_MSG2));
		    		Logger.doLogging(" ");
			}
		} else { //It's not modified
			if (pcRecord.isDeleted()) {
				deleteHHRecord(hhRecord);
			} else if ((pcRecord.isModified())
					&& (!compareRecords(hhRecord, pcRecord))) {
				hhRecords.addElement(pcRecord);					
				slowPCRecords.addElement(pcRecord);
			} else { 
				slowPCRecords.addElement(pcRecord);
			}
			// Removing the record here keeps the leftover loop in slowSyncData from handling it a
			// second time.
			pcRecords.removeElement(pcRecord);
		}	
	}

	/** 
	* This method synchronizes a deleted Handheld record.
	*
	*	a)If PC record was modified
	*		-Delete HH record, clear PC record flags,
	*		 add PC record to HH records
	*	b)Else delete HH record and PC record
	*/
	public void handleDeleted(Record hhRecord, Record pcRecord) throws IOException {
		// A PC change wins over a handheld delete: the PC record is written back to the handheld.
		if (pcRecord.isModified()) {
			deleteHHRecord(hhRecord);
			resetAttributes(pcRecord);
			hhRecords.addElement(pcRecord);

			if (slowSync) {
				slowPCRecords.addElement(pcRecord);
			}

	    		Logger.doLogging(" ");
                    	Logger.doLogging(messages.getString(MOD_DELETE_MSG1));
                    	Logger.doLogging(pcRecord.toString());
                    	Logger.doLogging(messages.getString(MOD_DELETE_MSG2));
	    		Logger.doLogging(" ");

		} else {
			deleteHHRecord(hhRecord);
			deleteDtRecord(pcRecord);
		}
	}

	/**
	* This method transfers all the records that exist on the Handheld to
	* the PC
	*/
	public Vector copyHHRecords() throws SyncException, IOException {
		pcRecords = new Vector();

		int recordCount = SyncManager.getDBRecordCount(db);
		recordIndex = 0;
		Record hhRecord;
	
		while (recordIndex < recordCount) {
			hhRecord = getNewRecord();
			hhRecord.setIndex(recordIndex);
			SyncManager.readRecordByIndex(db, hhRecord);
			if ((!hhRecord.isDeleted()) && (!hhRecord.isArchived())) {
				resetAttributes(hhRecord);
				addPCRecord(hhRecord);
			}
			recordIndex++;
		}

		// Reset record for sync after done
		SyncManager.purgeDeletedRecs(db);
		SyncManager.resetSyncFlags(db);

		return pcRecords;
	}

	/** 
	* This method transfers all records that exist on the Desktop to
	* the Handheld
	*
	* @param	pcRecs		The Vector of PC records
	*/
	public Vector copyPCRecords(Vector pcRecs) throws SyncException, IOException {
		pcRecords = pcRecs;
		// hhRecords and pcRecords become the same Vector, so writing to the handheld and the flag
		// reset below act on the caller's list.
		hhRecords = pcRecords;

		int recordCount = pcRecords.size();
		Record pcRecord;
		//hh purge all
		SyncManager.purgeAllRecs(db);
		// write to hh
		for (int i = 0; i < pcRecs.size(); i++) {
			pcRecord = (Record) pcRecs.elementAt(i);
			pcRecord.setId(0);  //use hh as id
		}
		writeHHRecords();

		//set all attributes reset
		pcRecords = hhRecords;
		for (int i = 0; i < pcRecords.size(); i++) {
			pcRecord = (Record) hhRecords.elementAt(i);
			resetAttributes(pcRecord);
		}

		return pcRecords;
	}

        /**
         *      Gets the record by id.
         *
         *      @param  id      The id
         *      @param  records The records to search
         *
         *      @return Record  The record
         */

        public Record getRecordById(int id, Vector records) {
		Record tempRecord;

		if (records != null) {
	            for (int i = 0; i < records.size(); i++) {
        	        tempRecord = (Record) records.elementAt (i);
            	        if (tempRecord.getId () == id) {
                	        return tempRecord;
	                }
        	    }
			return null;
		}

            return null;
        }


	/**
	* This method archives records
	*/
	public void archiveRecord(Record record) throws SyncException {
		resetAttributes(record);
		// archivedRecords must be set by a sync method before any record is archived.
		archivedRecords.addElement(record);
	}

	/**
	* This method deletes records from the Handheld
	*/
	public void deleteHHRecord(Record record) throws SyncException {
		SyncManager.deleteRecord(db, record);
		removeHHrecById(record);
		// Both counters drop together so the caller's recordIndex++ lands on the same index again
		// and the slow-sync loop bound shrinks by one; in the PC pass of a fast sync recordIndex
		// is the position in pcRecords instead.
		recordCount--;
		recordIndex--;
	}

	/**
	* This method retrieves a record from the Handheld
	*/
	public Record retrieveHHRecord(Record pcRecord) throws IOException {
		Record hhRecord = getNewRecord();
		hhRecord.setId(pcRecord.getId());
		try {
			SyncManager.readRecordById(db, hhRecord);
		}
		catch (SyncException se) {
			return null;
		}			

		return hhRecord;	
	}

	/**
	* This method add a record to the PC
	*/
	public void addPCRecord(Record record) {
		if (slowSync) {
			slowPCRecords.addElement(record);
		} else {
			pcRecords.addElement(record);
		}
	}

	/**
	* This method removes a record from the PC records
	*/
	public void deletePCRecord(Record pcRecord) {
		pcRecords.removeElement(pcRecord);
	}

	/** 
	* This method resets that record's attributes
	*/
	public void resetAttributes(Record record) {
		record.setIsModified(false);
		record.setIsArchived(false);
		record.setIsDeleted(false);
		record.setIsNew(false);
	}

	/** 
	* This method acts as a filter for all modified records
	*/
	public Record getNextModifiedRecord() {
		Record record;
		if (pcRecords != null) {
	            // recordIndex is a cursor kept across calls and advances for every record scanned,
	            // matching or not, so callers must reset it to 0 before the first call.
	            for (int i = recordIndex; i < pcRecords.size(); i++) {
        	    	record = (Record) pcRecords.elementAt(i);
			recordIndex++;
			// When firstDevice is 2 every remaining PC record is returned, whatever its flags.
			if ((props.firstDevice == 2) 
			 	|| (record.isModified()) || (record.isNew())
				|| (record.isDeleted()) || (record.isArchived())) {
                		return record;
			}
		}
		return null;
		}
		return null;
	}

	/** 
	* This method creates a new (empty) record
	*/
	public Record getNewRecord() {
		Record hhRecord = null;

		try {
			// Returns null when recordClass cannot be instantiated, for example without an
			// accessible no-argument constructor.
			hhRecord = (Record) recordClass.newInstance();
		} catch (Throwable t) {
			System.out.println ("Uncaught exception: " + t);
			t.printStackTrace ();
		}

		return hhRecord;
	}

	/**
	 * This method writes the given records to the Hand held.
	 *
	 */
	public void writeHHRecords() throws IOException {
		Record hhRecord;
		if (hhRecords != null) {
			for (int i = 0; i < hhRecords.size(); i++) {
				hhRecord = (Record) hhRecords.elementAt(i);
				SyncManager.writeRec(db, hhRecord);
			}

			// Reset record flags after sync
			SyncManager.purgeDeletedRecs(db);
			SyncManager.resetSyncFlags(db);
		}
	}

	public void addDtRecord(Record rec) {

	    	if (dtMgr != null) {
			dtMgr.createRecord(rec); //send to dt app
		} 
		addPCRecord(rec);
	}

	public void deleteDtRecord(Record rec) {
	    	if (dtMgr != null) {
			dtMgr.deleteRecord(rec);
		}
		deletePCRecord(rec);
	}

	public void updateDtRecord(Record olderRec, Record newerRec) {
		// Deletion runs first so removeElement finds the older record before the newer one joins
		// the PC list.
		deleteDtRecord(olderRec);
		addDtRecord(newerRec);
	}

	public void removeHHrecById(Record hhRecord) {
		Record hhRec;
		for (int i=0; i < hhRecords.size(); i++) {
            		hhRec = (Record) hhRecords.elementAt(i);
				// Only the first record with a matching id is removed.
				if (hhRecord.getId() == hhRec.getId()) {
				hhRecords.removeElementAt(i);
				break;
			}
		}
	}

        /**
         *      Gets the record by content.
         *
         *      @param  hhRec      The hand held record
	 *	@param	records	   The pc records 
         *      @return Record  The record
         */

        public Record getRecordByContent(Record hhRec, Vector records) {
		Record tempRecord;
		boolean result;

		if (records != null) {
	            for (int i = 0; i < records.size(); i++) {
        	        tempRecord = (Record) records.elementAt (i);
            	        // Only PC records with no handheld id yet (id 0 or below) may be matched
            	        // by content; an IOException while comparing counts as no match.
            	        if (tempRecord.getId () <= 0) {
				try {
            	                	result = compareRecords(hhRec, tempRecord);
					if (result == true) {
						return tempRecord;
					}
				} catch (IOException ioe) {
				}
                	}
	            }
			return null;
		}

            return null;
        }

	
	/**
	 * Records match only if category index, private flag and equals all agree.
	 */
	public boolean compareRecords(Record firstRecord, Record secondRecord) throws IOException {

		if ((firstRecord.getCategoryIndex() != secondRecord.getCategoryIndex())
			|| (firstRecord.isPrivate() != secondRecord.isPrivate())) {
			return false;
		}
		return firstRecord.equals(secondRecord);
	}
}
