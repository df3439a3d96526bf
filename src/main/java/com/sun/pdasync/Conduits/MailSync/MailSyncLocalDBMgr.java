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

/**
 * Manages all the operations on the local database,
 * and performs necessary synchronization between local database and desktop mailbox, palm mailbox
 *
 */
public class MailSyncLocalDBMgr {

    public static ResourceBundle mailRes = null;

    private MailSyncDesktopMgr desktopMgr;
    private String localFile;
    private Vector localRecords;
    private int pilotDB;
    private int prevHHSyncType;
    private int curHHSyncType;

    /**
     * filter types that ignore or retrieve messages
     */
    private static int PREF_FILTER_MSG_IGNORE = MailSyncUtils.mixSyncFilterType(2, 0);
    private static int PREF_FILTER_MSG_RETRIEVE = MailSyncUtils.mixSyncFilterType(2, 1);

    public MailSyncLocalDBMgr(MailSyncDesktopMgr desktopMgr) {
        this.desktopMgr = desktopMgr;
        SyncUtils.mkdirIfNotExist(MailSyncConstants.MAIL_DIR_PATH);
        localFile = MailSyncConstants.MAIL_DIR_PATH + "mail.dat";
        localRecords = new Vector();
        pilotDB = -1;
        prevHHSyncType = -1;
        curHHSyncType = -1;
    }

    public void setCurHHSyncType(int syncType) {
        this.curHHSyncType = syncType;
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
                oi  = new ObjectInputStream(fi);
                prevHHSyncType = oi.readInt();
                MailSyncUtils.doDebug("prevHHSyncType = " + prevHHSyncType);
                localRecords  = (Vector)oi.readObject();
                MailSyncUtils.doDebug("localRecords.size = " + localRecords.size());
                MailSyncUtils.doLog("Finish MailLocalDBMgr.open() at " + new Date());
            } catch (Exception e) {
                if (file.exists()) {
                    // remove corrupted local database
                    MailSyncUtils.doLog(mailRes.getString("Corrupted local database is removed."));
                    file.delete();
                }
            } finally {
                if (oi != null) {
                    try {
                        oi.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    void close() {
        try {
            FileOutputStream fo = new FileOutputStream(localFile);
            ObjectOutputStream os = new ObjectOutputStream(fo);
            MailSyncUtils.doDebug("MailSyncLocalDBMgr.close: localRecords.size = "+localRecords.size());
            // set the sync mode for next sync
            if (curHHSyncType == 1) {
                // reset the sync type for the next sync
                curHHSyncType = -1;
            } else {
                prevHHSyncType = curHHSyncType;
            }
            os.writeInt(curHHSyncType);
            os.writeObject(localRecords);
            os.close();
        } catch (IOException e) {
            MailSyncUtils.doLog(mailRes.getString("Error in closing local database."));
        }
    }

    void setPilotDB(int pilotDB) {
        this.pilotDB = pilotDB;
    }

    /**
     * load header and body of mail records from desktop mailbox
     * @throws MailSyncException if the sync is interrupted by either client or server
     */
    void loadDesktopDB(Message[] mailMsgs, int msgLength) throws MailSyncException {
        MailSyncLocalDBRec localRec;

        // empty local records
        purgeAll();

        for (int i = 0; i < mailMsgs.length; i ++) {
            localRec = new MailSyncLocalDBRec();

            try {
                localRec.setRecHdrFromDT(mailMsgs[i]);
                localRec.setRecBodyFromDT(mailMsgs[i], msgLength);
                localRec.setIsOnPilot(false);
                int index = localRecords.size();
                Record rec = localRec.getRecord();
                rec.setIndex(index);
                rec.setIsNew(true);
                localRecords.addElement(localRec);
            } catch (Exception e) {
                if (desktopMgr.isMailboxInterrupted()) {
                    throw new MailSyncException(4116);
                }
                // protect the sync from error due to single message.
                // if something goes wrong, write to log and continue
                MailSyncUtils.doLog(mailRes.getString("Skipping message from desktop mailbox due to error, msgNum = ")+
                                    mailMsgs[i].getMessageNumber());
                localRec = null;
            }
        }
    }

    void verifyPilotRecs() throws IOException {
        int index;
        MailSyncLocalDBRec localRec;
        int recIDs[];

        // set all records not on Pilot initially
        for (int i = 0; i < localRecords.size(); i ++) {
            localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);
            localRec.setIsOnPilot(false);
        }

        if ((recIDs = getPilotRecIDArray()) != null) {
           MailSyncUtils.doDebug("MailSyncLocalDBMgr.verifyPilotRecs: recIDs.length = " + recIDs.length);
           for (int i = 0; i < recIDs.length; i ++) {
              if ((index = matchPilotID(recIDs[i]))!= -1) {
                  // rec is in local DB. It means it is active and on Pilot
                  MailSyncUtils.doDebug("verifyPilotRecs: rec " + i + " FOUND on Pilot, local DB index = " + index);
                  localRec = (MailSyncLocalDBRec)localRecords.elementAt(index);
                  localRec.setIsOnPilot(true);
              }
           }
        } else {
           MailSyncUtils.doDebug("the getPilotRecIDArray is null");
        }
        MailSyncUtils.doDebug("finish verifyPilotRecs.");
    }

    /**
     * merge desktop mailbox into local DB. The header and body are loaded.
     * @throws MailSyncException if the sync is interrupted by either client or server
     */
    void mergeDesktopDB(Message[] mailMsgs, int msgLength) throws MailSyncException {
        MailSyncLocalDBRec localRec;
        Flags flags = null;

        MailSyncUtils.doDebug("Start MailSyncLocalDBMgr.mergeDesktopDB at " + (new java.util.Date()));
        // set all Palm mailbox records not on DT initially
        for (int i = 0; i < localRecords.size(); i ++) {
            localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);

            localRec.setIsOnDesktop(false);
            Record rec = localRec.getRecord();
            int catIndex = rec.getCategoryIndex();
            // delete all records on Palm mailbox if they are in IN and Delete folders
            if (catIndex == 0 || catIndex == 2) {
                localRec.setDTdeleteFlag(true);
            }
        }
        for (int i = 0; i < mailMsgs.length; i ++) {
            try {
                flags = mailMsgs[i].getFlags();
                localRec = new MailSyncLocalDBRec();
                localRec.setRecHdrFromDT(mailMsgs[i]);
                int index;
                if ((index = isInLocalDBFromDesktop(localRec)) != -1) {
                    // rec is in local DB; update status
                    MailSyncUtils.doDebug("mergeDesktopDB: rec " + i + " FOUND, localDB index = " + index);
                    localRec = (MailSyncLocalDBRec)localRecords.elementAt(index);
                    localRec.setIsOnDesktop(true);
                    localRec.setDTdeleteFlag(flags.contains(Flags.Flag.DELETED));
                    localRec.setDesktopID(mailMsgs[i].getMessageNumber());
                    localRec.setDTreadFlag(flags.contains(Flags.Flag.SEEN));
                } else {
                    localRec.setRecBodyFromDT(mailMsgs[i], msgLength);
                    MailSyncUtils.doDebug("mergeDesktopDB: rec " + i + " -- add NEW record");
                    localRecords.addElement(localRec);
                }
            } catch (Exception e) {
                if(desktopMgr.isMailboxInterrupted()) {
                    throw new MailSyncException(4116);
                }
                localRec = null;
                // protect the sync from error due to single message.
                // if something goes wrong, write to log and continue
                MailSyncUtils.doLog(mailRes.getString("Skipping message from desktop mailbox due to error, msgNum = ")+i);
                flags = null;
            }
        }
        MailSyncUtils.doDebug("after mergeDesktopDB, localRecords.size() = " + localRecords.size());
    }


    /**
     * apply records modified on the Pilot to the desktop mailbox:
     * records deleted on the Pilot are deleted from the desktop,
     * records read on the Pilot are marked as read on the desktop
     */
    void handleModifiedRecs() throws MailSyncException {
        MailRecord mailRec;
        int []myRecIDs = null;
        boolean []onHHflags =  null;

        try {
            myRecIDs = getPilotRecIDArray();
            if (myRecIDs == null)
                return;
            onHHflags = new boolean[myRecIDs.length];
            for (int i = 0; i < myRecIDs.length; i ++) {
                onHHflags[i] = false;
            }

            SyncManager.resetRecordIndex(pilotDB);
        } catch (IOException se) {
            throw new MailSyncException(4112, se);
        }

        int index;
        MailSyncLocalDBRec localRec;
        while (true) {
            try {
                // read one modified rec at a time
                mailRec = new MailRecord();
                SyncManager.readNextModifiedRec(pilotDB, mailRec);
                MailSyncUtils.doDebug("handleModifiedRecs: modified rec = " + mailRec.toFormattedString());
                MailSyncLocalDBRec newLocalRec = new MailSyncLocalDBRec();
                newLocalRec.setRecFromHH(mailRec);

                setHHFlags(newLocalRec, mailRec);

                // get the PRId of the modified Rec around here.
                int recID = newLocalRec.getPilotID();
                if ((index = isInLocalDBFromPilot(newLocalRec)) != -1) {
                    MailSyncUtils.doDebug("FOUND a match in local DB, index = " + index);
                    MailSyncUtils.doDebug("localRecords.size() = " + localRecords.size());
                    localRec = (MailSyncLocalDBRec)localRecords.elementAt(index);
                    localRec.setRecFromHH(mailRec);
                    // rec is in local DB; update status
                    MailSyncUtils.doDebug("localRec.getDTdeleteFlag() = "+ localRec.getDTdeleteFlag());
                    if (!localRec.getDTdeleteFlag()) {
                        if(newLocalRec.getHHdeleteFlag()==true) {
                            desktopMgr.deleteMessage(localRec);
                            localRecords.removeElementAt(index);
                            MailSyncUtils.doDebug("Record "+recID+" Delete on Pilot, set delete from Desktop");
                        } else if (localRec.getDTreadFlag() == false &&
                                   newLocalRec.getHHreadFlag() == true) {
                            localRec.setDTreadFlag(true);
                            desktopMgr.setMessageRead(localRec);
                            MailSyncUtils.doDebug("Record "+recID+" Read on Pilot, set read flag on Desktop");
                        }
                    }

                    // update myRecIDs array, mark this one as on HH
                    for (int i = 0; i < myRecIDs.length; i ++) {
                        if (myRecIDs[i] == recID) {
                            onHHflags[i] = true;
                            break;
                        }
                    }
                }
            } catch (IOException e) {
              // break from the while loop only when all the modified records on Pilot has been finished
              break;
            }
        }

        try {
            for (int i = 0; i < onHHflags.length; i ++) {
                // check any record is on HH and not in local DB,
                // this could happen when the Pilot is hard reset
                if (!onHHflags[i]) {
                    // check if the record is in local DB
                    index = matchPilotID(myRecIDs[i]);
                    if (index != -1) {
                        // already in local DB, nothing to do
                    } else {
                        mailRec = new MailRecord();
                        mailRec.setId(myRecIDs[i]);
                        SyncManager.readRecordById(pilotDB, mailRec);
                        // check if the record content is in local DB
                        index = matchRecContent(mailRec);
                        if (index != -1) {
                            localRec = (MailSyncLocalDBRec)localRecords.elementAt(index);
                            localRec.setRecFromHH(mailRec);
                        } else {
                            // records in outbox, draft, or filed folders are not in local DB
                            switch (mailRec.getCategoryIndex()) {
                            case 1:
                            case 3:
                            case 4:
                                {
                                    MailSyncUtils.doDebug("Record "+myRecIDs[i]+" is in OUTBOX/DRAFT/FILED folder.");
                                    MailSyncLocalDBRec localRec1 = new MailSyncLocalDBRec();
                                    localRec1.setRecFromHH(mailRec);
                                    setHHFlags(localRec1, mailRec);
                                    localRec1.setIsOnDesktop(false);
                                    localRecords.addElement(localRec1);
                                }
                                break;
                            default:
                                // delete the record from Pilot
                                SyncManager.deleteRecord(pilotDB, mailRec);
                                break;
                            }
                        }
                    }
                }
            }

            // Now that we have finished processing the modified/deleted recs
            // purge all deleted recs and archive them
            SyncManager.purgeDeletedRecs(pilotDB);

            // purge all recs in the deleted category
            SyncManager.purgeAllRecsInCategory(pilotDB, 2);
        } catch (IOException e) {
            throw new MailSyncException(4112, e);
        }
        MailSyncUtils.doDebug("at the end of handleModified, size = " + localRecords.size());
    }

    /**
     * if a localRec has delete flag on Desktop and is on Pilot,
     * delete it from Pilot
     */
    void deleteRecsOnPilot() {
        int size = localRecords.size();
        MailSyncLocalDBRec[] deleteRecs = new MailSyncLocalDBRec[size];
        int n = 0;
        MailSyncLocalDBRec localRec;

        for (int i = 0; i < size; i ++) {
            localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);
            if (localRec.getDTdeleteFlag() && localRec.getIsOnPilot()) {
                MailSyncUtils.doDebug("deleteRecsOnPilot: deleting localRec " + i + " " + localRec.toFormattedString());
                try {
                    SyncManager.deleteRecord(pilotDB, localRec.getRecord());
                } catch (SyncException e) {
                    MailSyncUtils.doDebug("Cannot delete HH record = " + localRec.toFormattedString());
                    continue;
                }
                deleteRecs[n] = localRec;
                n ++;
            }
        }
        for (int i = 0; i < n; i ++) {
            localRecords.removeElement(deleteRecs[i]);
        }
    }

    /**
     * if a record is marked as "read" on Desktop and it is on Pilot,
     * mark as "Read" on Pilot
     */
    void updateReadFlagOnPilot() {
        MailSyncLocalDBRec localRec;
        MailRecord rec;
        for (int i = 0; i < localRecords.size(); i ++) {
            localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);
            if (localRec.getIsOnPilot() &&
                !localRec.getDTdeleteFlag() &&
                !localRec.getHHdeleteFlag() &&
                localRec.getDTreadFlag() &&
                !localRec.getHHreadFlag()) {
                rec = localRec.getRecord();
                rec.setIsRead(true);
                try {
                    SyncManager.writeRec(pilotDB, rec);
                } catch (IOException ie) {
                    MailSyncUtils.doDebug("Update HH read flag failed, rec = " + rec.toFormattedString());
                    continue;
                }
                localRec.setHHreadFlag(true);
            }
        }
    }

    void purgeAll() {
        localRecords.removeAllElements();
    }

    /**
     * if a localRec is on Desktop only and not marked as delete and on Pilot,
     * add it to Pilot
     */
    void addNewRecordsToPilot() {
        MailSyncLocalDBRec localRec;
        for (int i = 0; i < localRecords.size(); i ++) {
            localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);
            if (localRec.getIsOnDesktop() &&
                !localRec.getIsOnPilot() &&
                !localRec.getDTdeleteFlag()) {
                try {
                    SyncManager.writeRec(pilotDB, localRec.getRecord());
                } catch (IOException ie) {
                    MailSyncUtils.doDebug("add new HH record failed, rec = " + localRec.toFormattedString());
                    continue;
                }
                localRec.setIsOnPilot(true);
                localRec.setHHreadFlag(localRec.getDTreadFlag());
                localRec.setPilotID(localRec.getRecord().getId());
                localRec.setHHdeleteFlag(false);
            }
        }
    }

  /**
   * delete a HH rec from local array
   */
    void deleteHHRec(Record hhRecord) {
        int index;
        if ((index = matchPilotID(hhRecord.getId())) != -1) {
            localRecords.removeElementAt(index);
        }
        else { // try match content
            if ((index = matchRecContent((MailRecord)hhRecord)) != -1){
                localRecords.removeElementAt(index);
            }
        }
    }

    /**
     * search local database from desktop content
     */
    int isInLocalDBFromDesktop(MailSyncLocalDBRec localRec) {
        int localIndex = -1;
        String desktopMsgID = localRec.getDesktopMsgID();
        if (desktopMsgID != null) {
            localIndex = matchDesktopMsgID(desktopMsgID);
        } else {
            // the email client has not reported the message ID,
            // so check two things instead
            // 1. desktopID
            // and then 2. mail content
            if ((localIndex = matchDesktopID(localRec.getDesktopID())) != -1) {
                MailSyncLocalDBRec record = (MailSyncLocalDBRec)localRecords.elementAt(localIndex);
                // verify the message is matched
                if (!localRec.verify(record))
                    localIndex = -1;
            }

            // match content
            if (localIndex == -1) {
                localIndex = matchRecContent(localRec.getRecord());
            }
        }
        return localIndex;
    }

    /**
     * search local database from HH record
     */
    int isInLocalDBFromPilot(MailSyncLocalDBRec localRec) {
        int localIndex = -1;

        if ((localIndex = matchPilotID(localRec.getPilotID())) != -1) {
            MailSyncLocalDBRec record = (MailSyncLocalDBRec)localRecords.elementAt(localIndex);
            // verify the message is matched
            if (!localRec.verify(record)) {
                localIndex = -1;
            }

        }
        // if ID match fails, try match content
        if (localIndex == -1) {
            localIndex = matchRecContent(localRec.getRecord());
        }

        return localIndex;
    }

    private int matchDesktopMsgID(String desktopMsgID) {
        MailSyncLocalDBRec localRec;
        for (int i = 0; i < localRecords.size(); i ++) {
            localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);
            if (desktopMsgID.equals(localRec.getDesktopMsgID())) {
                // found
                return i;
            }
        }
        return -1;
    }

    private int matchDesktopID(int desktopID) {
        MailSyncLocalDBRec localRec;
        for (int i = 0; i < localRecords.size(); i ++) {
            localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);
            if (localRec.getDesktopID() == desktopID) {
                // found
                return i;
            }
        }
        return -1;
    }

    private int matchPilotID(int pilotID) {
        MailSyncLocalDBRec localRec;
        for (int i = 0; i < localRecords.size(); i ++) {
            localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);
            if (localRec.getPilotID() == pilotID) {
                // found
                return i;
            }
        }
        return -1;
    }

    private int matchRecContent(MailRecord hhRecord) {
        MailSyncLocalDBRec localRec;
        for (int i = 0; i < localRecords.size(); i ++) {
            localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);
            if (localRec.verify(hhRecord)) {
                // found
                return i;
            }
        }
        return -1;
    }

    private int[] getPilotRecIDArray() throws SyncException, IOException {
        byte[] bytes;
        int[] recIDs = null;
        int i;
        int recCount = SyncManager.getDBRecordCount(pilotDB);
        if (recCount > 0) {
            bytes = SyncManager.readPositionXMap((byte)pilotDB, (short)0, (short)recCount );
            recCount = bytes.length / 4;
            recIDs = new int[recCount];

            DataInputStream di = new DataInputStream(new ByteArrayInputStream(bytes));
            for (i = 0; i < recCount; i++) {
                recIDs[i] = di.readInt();
           }
        }
        return recIDs;
    }

    private void setHHFlags(MailSyncLocalDBRec localRec, MailRecord mailRec) {
        localRec.setIsOnPilot(true);
        localRec.setPilotID(mailRec.getId());
        localRec.setHHreadFlag(mailRec.getIsRead());
        if (!mailRec.isDeleted() && mailRec.getCategoryIndex() != 2)
            localRec.setHHdeleteFlag(false);
        else {
            localRec.setHHdeleteFlag(true);
        }
    }

    private boolean isDatasetReduced() {
        MailSyncUtils.doDebug("MailSYncLocalDBMgr.isDatasetReduced: prevHHSyncType = " + prevHHSyncType);
        MailSyncUtils.doDebug("curHHSyncType = " + curHHSyncType);
        if (prevHHSyncType != -1 && curHHSyncType != 1) { // initially the localDB is empty
            if (curHHSyncType == prevHHSyncType)
                return false;
            if ((prevHHSyncType == 0) ||
                curHHSyncType == PREF_FILTER_MSG_IGNORE ||
                curHHSyncType == PREF_FILTER_MSG_RETRIEVE)
                return true;
            if (curHHSyncType == 0)
                return false;
            return true;
        }
        return false;
    }
}
