package com.sun.pdasync.Conduits.MailSync;

import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.mail.Flags;
import javax.mail.Message;

import palm.conduit.Record;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;

public class MailSyncLocalDBMgr {
	public static ResourceBundle mailRes;
	private MailSyncDesktopMgr desktopMgr;
	private String localFile;  //filename of the local db.
	private Vector localRecords;
	private int pilotDB;
	private int prevHHSyncType;
	private int curHHSyncType;
	private static int PREF_FILTER_MSG_IGNORE = MailSyncUtils.mixSyncFilterType(2, 0);
	private static int PREF_FILTER_MSG_RETRIEVE = MailSyncUtils.mixSyncFilterType(2, 1);

	public MailSyncLocalDBMgr(MailSyncDesktopMgr mgr) {
		desktopMgr = mgr;
		SyncUtils.mkdirIfNotExist(MailSyncConstants.MAIL_DIR_PATH);
		localFile = MailSyncConstants.MAIL_DIR_PATH + "mail.dat";
		localRecords = new Vector();
		pilotDB = -1;
		prevHHSyncType = -1;
		curHHSyncType = -1;
	}

	public void setCurHHSyncType(int syncType) {
		curHHSyncType = syncType;
	}

	public int getSize() {
		return localRecords.size();
	}

	void open() {
		File file = new File(localFile);
		ObjectInputStream oi = null;
		if (file.exists()) {
			try {
				FileInputStream fi = new FileInputStream(localFile);
				oi = new ObjectInputStream(fi);
				//Read in previous any filter info
				prevHHSyncType = oi.readInt();
				MailSyncUtils.doDebug("prevHHSyncType = " + prevHHSyncType);
				// If readInt succeeds and this read fails, prevHHSyncType keeps the value it read
				// while localRecords stays the empty Vector.
				localRecords = (Vector) oi.readObject();
				MailSyncUtils.doDebug("localRecords.size = " + localRecords.size());

				MailSyncUtils.doLog("Finish MailLocalDBMgr.open() at " + new Date());
			} catch (Exception e) {
				//remove corrupted local db
				if (file.exists()) {
					MailSyncUtils.doLog(mailRes.getString("Corrupted local database is removed."));
					file.delete();
				}
			} finally {
				try {
					if (oi != null) oi.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * This overwrites the file in the same layout open() reads: the sync type int, then the record
	 * Vector.
	 */
	void close() {
		try {
			FileOutputStream fo = new FileOutputStream(localFile);
			ObjectOutputStream os = new ObjectOutputStream(fo);
			MailSyncUtils.doDebug("MailSyncLocalDBMgr.close: localRecords.size = " + localRecords.size());
			// A sync type of 1 is a one-time override, so -1 is written instead. The next open
			// then reads -1, which isDatasetReduced treats as having no previous filter.
			if (curHHSyncType == 1) {
				//don't record previous only filter as this is just a temporary override
				curHHSyncType = -1;
			} else {
				//record the previous filters used
				prevHHSyncType = curHHSyncType;
			}
			//Write the current hhSyncFilterType
			os.writeInt(curHHSyncType);

			os.writeObject(localRecords);
			os.close();
		} catch (IOException e) {
			MailSyncUtils.doLog(mailRes.getString("Error in closing local database."));
		}
	}

	//We store Pilot DB handle
	void setPilotDB(int pilotDB) {
		this.pilotDB = pilotDB;
	}

	//-------DESKTOP related ops---------------
	void loadDesktopDB(Message[] mailMsgs, int msgLength) throws MailSyncException {
		MailSyncLocalDBRec localRec;
		//delete all current records
		purgeAll();

		//load new records
		for (int i = 0; i < mailMsgs.length; i++) {
			localRec = new MailSyncLocalDBRec();
			try {
				localRec.setRecHdrFromDT(mailMsgs[i]);
				localRec.setRecBodyFromDT(mailMsgs[i], msgLength);
				localRec.setIsOnPilot(false);
				//now add it to the vector
				int index = localRecords.size();
				Record rec = localRec.getRecord();
				rec.setIndex(index);
				rec.setIsNew(true);
				localRecords.addElement(localRec);
			} catch (Exception e) {
				//User interrupts is reported by throwing exception.
				//so, if we are interrupted, we need to throw it again
				//for further processing.
				if (desktopMgr.isMailboxInterrupted()) throw new MailSyncException(4116);
				MailSyncUtils.doLog(mailRes.getString("Skipping message from desktop mailbox due to error, msgNum = ") +
					mailMsgs[i].getMessageNumber());
				localRec = null;
				//if cannot load to local DB, do nothing
			}
		}
	}

	//Should call this before actually building the in memory local DB
	//looks through all local db and sets the onPilot flag
	void verifyPilotRecs() throws IOException {

		MailSyncLocalDBRec localRec;
		//clean up all pilot flags
		for (int i = 0; i < localRecords.size(); i++) {
			localRec = (MailSyncLocalDBRec) localRecords.elementAt(i);
			localRec.setIsOnPilot(false);
		}

		//Find and set flags for existent Pilot records
		int[] recIDs;
		if ((recIDs = getPilotRecIDArray()) != null) {
			MailSyncUtils.doDebug("MailSyncLocalDBMgr.verifyPilotRecs: recIDs.length = " + recIDs.length);
			int index;
			for (int i = 0; i < recIDs.length; i++) {
				if ((index = matchPilotID(recIDs[i])) != -1) {
					MailSyncUtils.doDebug("verifyPilotRecs: rec " + i + " FOUND on Pilot, local DB index = " + index);
					localRec = (MailSyncLocalDBRec) localRecords.elementAt(index);
					localRec.setIsOnPilot(true);
				}
			}
		} else {
			MailSyncUtils.doDebug("the getPilotRecIDArray is null");
		}
		MailSyncUtils.doDebug("finish verifyPilotRecs.");
	}

	//if the record is already in the local DB, update the DT related flags
	//if no, add it to local DB. Neither HH mod nor Delete is handled here.
	void mergeDesktopDB(Message[] mailMsgs, int msgLength) throws MailSyncException {
		int i;
		Flags flags = null;
		MailSyncLocalDBRec localRec;

		MailSyncUtils.doDebug("Start MailSyncLocalDBMgr.mergeDesktopDB at " + new Date());
		//set all desktop related flags to false
		for (i = 0; i < localRecords.size(); i++) {
			localRec = (MailSyncLocalDBRec) localRecords.elementAt(i);
			localRec.setIsOnDesktop(false);
			//delete all records that are in "WorkingBox" category
			Record rec = localRec.getRecord();
			int catIndex = rec.getCategoryIndex();
			// Records in category 0 or 2 are provisionally marked deleted. The mark is cleared
			// only if the message is seen again below, where it is replaced by the message's
			// DELETED flag.
			if (catIndex == 0 ||
				catIndex == 2) {
				localRec.setDTdeleteFlag(true);
			}
		}

		for (i = 0; i < mailMsgs.length; i++) {
			try {
				flags = mailMsgs[i].getFlags();
				localRec = new MailSyncLocalDBRec();
				// Only the header is needed for matching; the body is read only for records not
				// already stored.
				localRec.setRecHdrFromDT(mailMsgs[i]); //just copy header, we only need it for verification
				int index;
				if ((index = isInLocalDBFromDesktop(localRec)) != -1) {
					MailSyncUtils.doDebug("mergeDesktopDB: rec " + i + " FOUND, localDB index = " + index);
					//retrieve the existing localRec
					localRec = (MailSyncLocalDBRec) localRecords.elementAt(index);
					//update the flag
					localRec.setIsOnDesktop(true);
					localRec.setDTdeleteFlag(flags.contains(Flags.Flag.DELETED));
					//save the desktop message number
					localRec.setDesktopID(mailMsgs[i].getMessageNumber());
					localRec.setDTreadFlag(flags.contains(Flags.Flag.SEEN));
				} else {
					//add an entire new one
					//transfer rest of the data only if it is a new one
					localRec.setRecBodyFromDT(mailMsgs[i], msgLength);
					MailSyncUtils.doDebug("mergeDesktopDB: rec " + i + " -- add NEW record");
					localRecords.addElement(localRec);
				}
			} catch (Exception e) {
				//User interrupts is reported by throwing exception.
				//so, if we are interrupted, we need to throw it again
				//for further processing.
				if (desktopMgr.isMailboxInterrupted()) throw new MailSyncException(4116);
				flags = null;
				localRec = null;
				MailSyncUtils.doLog(mailRes.getString("Skipping message from desktop mailbox due to error, msgnum = ") +
					i);
			}
		}

		MailSyncUtils.doDebug("after mergeDesktopDB, localRecords.size() = " + localRecords.size());
	}

	/**
	 * There are two recs (in Pilot DB and local DB) for each message. They contain the delete flag
	 * from the Pilot and desktop respectively.
	 * Modified Pilot records are applied to the desktop and local DB only when the desktop
	 * record is not already marked deleted.
	 */
	void handleModifiedRecs() throws MailSyncException {

		MailRecord hhRecord;
		MailSyncLocalDBRec localRec;
		MailSyncLocalDBRec newLocalRec;
		int recID;
		int index;
		int[] hhIDs;
		boolean[] hhOnDTFlags;

		try {
			if ((hhIDs = getPilotRecIDArray()) == null) return;
			//this flag array tracks the hh recs that are on DT. After checking on DT recs we can
			//use this to track hh recs that are not on DT at all.
			hhOnDTFlags = new boolean[hhIDs.length];
			for (int i = 0; i < hhIDs.length; i++) hhOnDTFlags[i] = false;
			// The read position is reset so that readNextModifiedRec starts from the first
			// modified record.
			SyncManager.resetRecordIndex(pilotDB);
		} catch (IOException se) {
			throw new MailSyncException(4112, se);
		}

		try {
			// This loop has no normal exit; readNextModifiedRec signals the end of the modified
			// records with an IOException, so the catch below is the usual path and runs the
			// reconciling pass.
			while (true) {
				hhRecord = new MailRecord();
				SyncManager.readNextModifiedRec(pilotDB, hhRecord);
				MailSyncUtils.doDebug("handleModifiedRecs: modified rec = " +
					hhRecord.toFormattedString());

				newLocalRec = new MailSyncLocalDBRec();
				newLocalRec.setRecFromHH(hhRecord);
				setHHFlags(newLocalRec, hhRecord);

				recID = newLocalRec.getPilotID();

				if ((index = isInLocalDBFromPilot(newLocalRec)) != -1) {
					MailSyncUtils.doDebug("FOUND a match in local DB, index = " + index);
					MailSyncUtils.doDebug("localRecords.size() = " + localRecords.size());
					localRec = (MailSyncLocalDBRec) localRecords.elementAt(index);
					//update to HH version
					localRec.setRecFromHH(hhRecord);
					// A record could be deleted from Desktop by the user, but the deletion
					// may not have reached to local DB if the sync is not done yet. In this
					// case the HH changes are not applied to the desktop.
					MailSyncUtils.doDebug("localRec.getDTdeleteFlag() = " + localRec.getDTdeleteFlag());
					// When the desktop copy is already marked deleted, the handheld content is
					// still copied into the local record above, but neither the delete nor the
					// read state is sent to the desktop.
					if (localRec.getDTdeleteFlag() == false) {
						if (newLocalRec.getHHdeleteFlag()) {
							//delete from desktop, delete from local DB
							desktopMgr.deleteMessage(localRec);
							localRecords.removeElementAt(index);
							MailSyncUtils.doDebug("Record " + recID + " Delete on Pilot, set delete from Desktop");
						} else if (localRec.getDTreadFlag() == false && newLocalRec.getHHreadFlag() == true) {
							// modified on Handheld, update on desktop and in local DB
							localRec.setDTreadFlag(true);
							desktopMgr.setMessageRead(localRec);
							MailSyncUtils.doDebug("Record " + recID + " Read on Pilot, set read flag on Desktop");
						}
					}

					//The HH rec is on DT, mark the flag
					for (int i = 0; i < hhIDs.length; i++) {
						if (hhIDs[i] == recID) {
							hhOnDTFlags[i] = true;
							break;
						}
					}
				}
			}
		} catch (IOException e) {
			//done reading all
			try {
				//If the HH rec is not on DT, reconcile the records.
				//first we find out if this is a new rec on HH, by checking the hhCategoryIndex
				for (int i = 0; i < hhOnDTFlags.length; i++) {
					if (hhOnDTFlags[i] == false) {
						if ((index = matchPilotID(hhIDs[i])) == -1) {
							hhRecord = new MailRecord();
							hhRecord.setId(hhIDs[i]);
							SyncManager.readRecordById(pilotDB, hhRecord);
							//check again by content; if found, update the local record
							index = matchRecContent(hhRecord);
							if (index != -1) {
								localRec = (MailSyncLocalDBRec) localRecords.elementAt(index);
								localRec.setRecFromHH(hhRecord);
							} else {
								// With no match by ID or content, records in categories 1, 3 and 4
								// are kept and added locally as handheld-only. Any other category
								// is deleted from the Pilot.
								switch (hhRecord.getCategoryIndex()) {
									case 1:
									case 3:
									case 4:
										MailSyncUtils.doDebug("Record " + hhIDs[i] + " is in OUTBOX/DRAFT/FILED folder.");

										localRec = new MailSyncLocalDBRec();
										localRec.setRecFromHH(hhRecord);
										setHHFlags(localRec, hhRecord);
										localRec.setIsOnDesktop(false); //not on Desktop
										localRecords.addElement(localRec);
										break;
									default:
										//no special handling for other folders
										SyncManager.deleteRecord(pilotDB, hhRecord);
										break;

								}
							}
						}
					}
				}

				//remove the recs marked deleted
				SyncManager.purgeDeletedRecs(pilotDB);
				//no matter what's in the trash, we reset it. At the end of this function,
				//the trash can should be empty.
				SyncManager.purgeAllRecsInCategory(pilotDB, 2);
			} catch (IOException e1) {
				throw new MailSyncException(4112, e1);
			}
			MailSyncUtils.doDebug("at the end of handleModified, size = " + localRecords.size());
			return;
		}
	}

	//delete those marked _and_ on Pilot
	void deleteRecsOnPilot() {
		int i;
		int n = 0;
		int size = localRecords.size();
		MailSyncLocalDBRec[] deleteRecs = new MailSyncLocalDBRec[size];
		MailSyncLocalDBRec localRec;

		// Matches are collected first and removed after the loop so that removing them does not
		// shift the indices still being walked. A record whose Pilot delete fails stays in the
		// local DB.
		for (i = 0; i < size; i++) {
			localRec = (MailSyncLocalDBRec) localRecords.elementAt(i);
			if (localRec.getDTdeleteFlag() && localRec.getIsOnPilot()) {
				MailSyncUtils.doDebug("deleteRecsOnPilot: deleting localRec " + i + " " +
					localRec.toFormattedString());

				try {
					SyncManager.deleteRecord(pilotDB, localRec.getRecord());
				} catch (SyncException e) {
					MailSyncUtils.doDebug("Cannot delete HH record = " + localRec.toFormattedString());
					//continue
					continue;
				}
				deleteRecs[n++] = localRec;
			}
		}

		//remove the deleted recs from local DB
		for (i = 0; i < n; i++) {
			localRecords.removeElement(deleteRecs[i]);
		}

	}

	//update the read flag from DT to HH
	void updateReadFlagOnPilot() {
		MailSyncLocalDBRec localRec;
		MailRecord rec;
		for (int i = 0; i < localRecords.size(); i++) {
			localRec = (MailSyncLocalDBRec) localRecords.elementAt(i);
			if (localRec.getIsOnPilot() &&
				!localRec.getDTdeleteFlag() && !localRec.getHHdeleteFlag() &&
				localRec.getDTreadFlag()&& !localRec.getHHreadFlag()) {
				//update Pilot db
				rec = localRec.getRecord();
				rec.setIsRead(true);
				try {
					SyncManager.writeRec(pilotDB, rec);
				} catch (IOException ie) {
					MailSyncUtils.doDebug("Update HH read flag failed, rec = " +
						rec.toFormattedString());
					// On a failed write the local HH read flag stays false, so the update is
					// attempted again on the next call.
					continue;
				}
				//set the memory value.
				localRec.setHHreadFlag(true);
			}
		}
	}

	//remove all records from local DB
	void purgeAll() {
		localRecords.removeAllElements();
	}

	//Any record on desktop that is not on Pilot is considered a new message
	//currently we simply add it to Pilot.
	void addNewRecordsToPilot() {
		MailSyncLocalDBRec localRec;
		for (int i = 0; i < localRecords.size(); i++) {
			localRec = (MailSyncLocalDBRec) localRecords.elementAt(i);
			if (localRec.getIsOnDesktop() && !localRec.getIsOnPilot() &&
				!localRec.getDTdeleteFlag()) {
				try {
					SyncManager.writeRec(pilotDB, localRec.getRecord());
				} catch (IOException ie) {
					MailSyncUtils.doDebug("add new HH record failed, rec = " +
						localRec.toFormattedString());
					continue;
				}
				//update local DB to reflect changes. The HH read flag
				//follows the DT read flag
				localRec.setIsOnPilot(true);
				localRec.setHHreadFlag(localRec.getDTreadFlag());
				// The Pilot ID is read back from the record after it is written, so it must not be
				// read before writeRec.
				localRec.setPilotID(localRec.getRecord().getId());
				localRec.setHHdeleteFlag(false);
			}
		}
	}

	//external use of the local DB:
	void deleteHHRec(Record hhRecord) {
		int index;
		//try id first, then contents
		if ((index = matchPilotID(hhRecord.getId())) != -1) {
			localRecords.removeElementAt(index);
		} else if ((index = matchRecContent((MailRecord) hhRecord)) != -1) {
			localRecords.removeElementAt(index);
		}
	}

	//search the local DB for a match of a desktop record
	int isInLocalDBFromDesktop(MailSyncLocalDBRec localRec) {
		//use desktopMsgID as the first choice of match
		int localIndex = -1;
		String desktopMsgID = localRec.getDesktopMsgID();
		//TBD -- depending on IMAP server, it may not return msg id
		if (desktopMsgID != null)
			localIndex = matchDesktopMsgID(desktopMsgID);
		else {
			//try desktopID next
			if ((localIndex = matchDesktopID(localRec.getDesktopID())) != -1) {
				MailSyncLocalDBRec record = (MailSyncLocalDBRec) localRecords.elementAt(localIndex);
				if (localRec.verify(record) == false)
					localIndex = -1;
			}
			// maybe not there yet, search all contents
			if (localIndex == -1)
				localIndex = matchRecContent(localRec.getRecord());
		}
		return localIndex;
	}

	int isInLocalDBFromPilot(MailSyncLocalDBRec localRec) {
		int localIndex = -1;
		//try pilotID first, then contents
		if ((localIndex = matchPilotID(localRec.getPilotID())) != -1) {
			MailSyncLocalDBRec record = (MailSyncLocalDBRec) localRecords.elementAt(localIndex);
			if (localRec.verify(record) == false) localIndex = -1;
		}
		// maybe not there yet, search all contents
		if (localIndex == -1) {
			localIndex = matchRecContent(localRec.getRecord());
		}
		return localIndex;
	}

	private int matchDesktopMsgID(String desktopMsgID) {
		MailSyncLocalDBRec localRec;

		for (int i = 0; i < localRecords.size(); i++) {
			localRec = (MailSyncLocalDBRec) localRecords.elementAt(i);
			if (localRec.getDesktopMsgID().equals(desktopMsgID))
				return i;
		}
		return -1;
	}

	private int matchDesktopID(int desktopID) {
		MailSyncLocalDBRec localRec;

		for (int i = 0; i < localRecords.size(); i++) {
			localRec = (MailSyncLocalDBRec) localRecords.elementAt(i);
			if (localRec.getDesktopID() == desktopID)
				return i;
		}
		return -1;
	}

	private int matchPilotID(int pilotID) {
		MailSyncLocalDBRec localRec;

		for (int i = 0; i < localRecords.size(); i++) {
			localRec = (MailSyncLocalDBRec) localRecords.elementAt(i);
			if(localRec.getPilotID() == pilotID)
				return i;
		}
		return -1;
	}

	private int matchRecContent(MailRecord hhRecord) {
		MailSyncLocalDBRec localRec;

		for (int i = 0; i < localRecords.size(); i++) {
			localRec = (MailSyncLocalDBRec) localRecords.elementAt(i);
			//return on first happen
			if(localRec.verify(hhRecord))
				return i;
		}
		return -1;
	}

	//helper functions
	private int[] getPilotRecIDArray() throws SyncException, IOException {
		int recCount;
		int[] recIDs = null;

		//Get array of record IDs from Pilot ===========
		if ((recCount = SyncManager.getDBRecordCount(pilotDB)) > 0) {
			// The handle is narrowed to a byte for this call. Each ID takes four big-endian bytes,
			// so a 12-byte map gives 3 IDs, and any trailing bytes past a multiple of four are
			// ignored.
			byte[] bytes = SyncManager.readPositionXMap((byte)pilotDB, (short)0, (short)recCount);
			recCount = bytes.length/4;
			recIDs = new int[recCount];;
			DataInputStream di = new DataInputStream( new ByteArrayInputStream(bytes) );
			for (int j = 0; j < recCount; j++)
			recIDs[j] = di.readInt();
		}
		return recIDs;
	}

	private void setHHFlags(MailSyncLocalDBRec localRec, MailRecord hhRecord) {
		localRec.setIsOnPilot(true);
		localRec.setPilotID(hhRecord.getId());
		localRec.setHHreadFlag(hhRecord.getIsRead());
		// A record in category 2 counts as deleted on the handheld even if its delete flag is not
		// set.
		if(hhRecord.isDeleted() || hhRecord.getCategoryIndex() == 2) {
			localRec.setHHdeleteFlag(true);
		} else {
			localRec.setHHdeleteFlag(false);
		}
	}

	/*
	 * check if the current sync will bring back fewer msgs than before,
	 * comparing the current filter type with the previous one
	 */
	private boolean isDatasetReduced() {

		MailSyncUtils.doDebug("MailSYncLocalDBMgr.isDatasetReduced: prevHHSyncType = " + prevHHSyncType);
		MailSyncUtils.doDebug("curHHSyncType = " + curHHSyncType);
		//Return false if either condition is true
		if (prevHHSyncType == -1 ||
			curHHSyncType == 1) {
			return false;
		}
		if (curHHSyncType == prevHHSyncType) {
			return false;
		}
		if (prevHHSyncType == 0 ||
			curHHSyncType == PREF_FILTER_MSG_IGNORE ||
			curHHSyncType == PREF_FILTER_MSG_RETRIEVE) {
			return true;
		}
		if (curHHSyncType == 0) {
			return false;
		}
		return true;
	}
}
