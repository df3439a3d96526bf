/*
 * Keeps a local cache of mail records that links desktop mailbox messages to handheld mail records
 * across syncs, and saves it to disk between runs. open() restores the previous handheld sync type
 * and the record vector, and close() writes them back in the same order. mergeDesktopDB or
 * loadDesktopDB fills the cache from desktop Message arrays. handleModifiedRecs sends handheld
 * deletes and reads to the desktop through desktopMgr and prunes the handheld. deleteRecsOnPilot,
 * addNewRecordsToPilot and updateReadFlagOnPilot push desktop state to the handheld. All methods
 * share localRecords, and the handheld calls use the pilotDB handle, which stays -1 until
 * setPilotDB is called.
 */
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

import palm.conduit.AbstractRecord;
import palm.conduit.Record;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;

public class MailSyncLocalDBMgr {

    /**
     * Both filter values come from MailSyncUtils.mixSyncFilterType, and isDatasetReduced compares
     * the current sync type against them.
     */
    private static int PREF_FILTER_MSG_IGNORE =
            MailSyncUtils.mixSyncFilterType(2, 0);
    private static int PREF_FILTER_MSG_RETRIEVE =
            MailSyncUtils.mixSyncFilterType(2, 1);


   /**
    * Used to delete messages or mark them read on the desktop, and to tell an interrupted mailbox
    * apart from a bad message when a read fails.
    */
   private MailSyncDesktopMgr desktopMgr = null;

   /**
    * Starts null and is only read here, so outside code must assign it before any logging path in
    * open, close, loadDesktopDB or mergeDesktopDB runs; otherwise getString throws
    * NullPointerException.
    */
   public static ResourceBundle mailRes = null;
   private String localFile = null;      // file to save local db into
   private Vector localRecords = null;   // collection of MailSyncLocalDBRec objects

   /**
    * -1 means no handheld database handle has been given yet.
    */
   private int pilotDB = -1;             // local cache of PIM mail database
   /**
    * -1 means no sync type was recorded, which isDatasetReduced treats like a first sync.
    */
   private int prevHHSyncType = -1;       // local cache of previous handheld's sync type preference
   private int curHHSyncType = -1;        // local cache of current handheld's sync type preference


   // Set-up stuff
   // ---------------

   public MailSyncLocalDBMgr(MailSyncDesktopMgr deskMgr) {
      desktopMgr = deskMgr;
      // The directory is created first so the FileOutputStream in close() has somewhere to write.
      SyncUtils.mkdirIfNotExist(MailSyncConstants.MAIL_DIR_PATH);

      // The file name is appended directly to the path, so the file lands inside the directory
      // only if MAIL_DIR_PATH ends with a separator.
      localFile = (new StringBuffer()).append(MailSyncConstants.MAIL_DIR_PATH)
                 .append("mail.dat").toString();
      localRecords = new Vector();
      pilotDB = -1;

      prevHHSyncType = -1;
      curHHSyncType = -1;
   }

    /**
     * Writes each record that is on the desktop, not on the handheld and not deleted on the
     * desktop to the handheld database, then marks it as present there with the desktop read
     * state.
     */
    void addNewRecordsToPilot() {
      for (int i=0; i<localRecords.size(); i++) {
         MailSyncLocalDBRec localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);

         if (localRec.getIsOnDesktop() && !localRec.getIsOnPilot()) {
            if (!localRec.getDTdeleteFlag()) {
               try {
                   SyncManager.writeRec(pilotDB, localRec.getRecord());
               } catch (IOException ie) {
                   MailSyncUtils.doDebug((new StringBuffer())
                       .append("add new HH record failed, rec = ").append(localRec.toFormattedString())
                       .toString());
                   // A failed write leaves isOnPilot false, so a later call tries the record
                   // again.
                   continue;
               }
               localRec.setIsOnPilot(true);
               localRec.setHHreadFlag(localRec.getDTreadFlag());
               // The pilot ID is taken from the record after writeRec returns, so later
               // matchPilotID lookups find this record by that ID.
               localRec.setPilotID(localRec.getRecord().getId());
               localRec.setHHdeleteFlag(false);
            }
         }
      }
   }

   /**
    * Saves the sync type and then the whole record vector; open() reads them back in this same
    * order, so the two must change together.
    */
   void close() {
      try {
         FileOutputStream fo = new FileOutputStream(localFile);
         ObjectOutputStream os = new ObjectOutputStream(fo);

         MailSyncUtils.doDebug((new StringBuffer()).append("MailSyncLocalDBMgr.close: ")
                               .append("localRecords.size = ").append(localRecords.size()).toString());


         // A current sync type of 1 is not kept as the previous sync type.
         if (curHHSyncType == 1) {
             // Writing -1 makes the next open() load prevHHSyncType as -1, so isDatasetReduced
             // returns false on the next sync.
             curHHSyncType = -1;
         } else {
             prevHHSyncType = curHHSyncType;
         }
         os.writeInt(curHHSyncType);
         os.writeObject(localRecords);
         os.close();
      } catch (IOException ioe) {
         MailSyncUtils.doLog(mailRes.getString("Error in closing local database."));
      }
   }

   /**
    * Removes the local copy of a handheld record, matching first by pilot ID and then by content;
    * only the first match is removed, and nothing happens when neither matches. The argument must
    * be a MailRecord for the content check to work.
    */
   void deleteHHRec(Record hhRecord) {
      int index;

      if ((index = matchPilotID(hhRecord.getIndex())) != -1) {
         localRecords.removeElementAt(index);
      } else if ((index = matchRecContent((MailRecord)hhRecord)) != -1) {
         localRecords.removeElementAt(index);
      }
   }

   /**
    * Deletes from the handheld every record that is deleted on the desktop but still present
    * there, then drops those records from the local list.
    */
   void deleteRecsOnPilot() {
      int size = localRecords.size();
      // Removals are collected first and done after the loop, so removing an element does not
      // shift the indexes the loop is still walking.
      MailSyncLocalDBRec[] deleteRecs = new MailSyncLocalDBRec[size];
      int n = 0;

      for (int i=0; i<size; i++) {
         MailSyncLocalDBRec localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);

         // check if need to delete this local rec from pilot
         if (localRec.getDTdeleteFlag() && localRec.getIsOnPilot()) {
            MailSyncUtils.doDebug((new StringBuffer())
                  .append("deleteRecsOnPilot: deleting ").append("localRec ").append(i)
                  .append(" ").append(localRec.toFormattedString())
                  .toString());

            try {
               SyncManager.deleteRecord(pilotDB, localRec.getRecord());
            } catch (SyncException se) {
               MailSyncUtils.doDebug((new StringBuffer())
                     .append("Cannot delete HH record = ").append(localRec.toFormattedString())
                     .toString());
               // A record whose handheld delete fails stays in the local list with its flags
               // unchanged.
               continue;
            }
            deleteRecs[n] = localRec;
            n++;
         }
      }

      for (int i=0; i<n; i++) {
         localRecords.removeElement(deleteRecs[i]);
      }
   }

   /**
    * Returns the IDs of all handheld records in position order, or null when the database reports
    * no records.
    */
   private int[] getPilotRecIDArray() throws SyncException, IOException {
      int recCount, recIDs[] = null;

      recCount = SyncManager.getDBRecordCount(pilotDB);
      if (recCount > 0) {
         // The handle and count are narrowed to byte and short, so the handle must fit in a byte
         // and the count in a short.
         byte[] bytes = SyncManager.readPositionXMap((byte)pilotDB, (short)0, (short)recCount);
         // Each entry is a 4-byte big-endian int, so the ID count comes from the map's length: for
         // example, 12 bytes give 3 IDs. Trailing bytes short of 4 are ignored.
         recCount = bytes.length / 4;
         recIDs = new int[recCount];

         DataInputStream di = new DataInputStream(new ByteArrayInputStream(bytes));
         for (int i=0; i<recCount; i++) {
            recIDs[i] = di.readInt();
         }
         return recIDs;
      }

      return recIDs;
   }

   public int getSize() {
      return localRecords.size();
   }

   /**
    * Applies handheld changes to the desktop, then cleans up handheld records that have no local
    * match.
    */
   void handleModifiedRecs() throws MailSyncException {
      int[] hhIDs;
      boolean[] hhOnDTFlags;

      try {
         // The full ID list is taken before the modified records are read, so records left
         // unchanged on the handheld can be found afterwards.
         hhIDs = getPilotRecIDArray();
         if (hhIDs == null)
            return;

         // hhOnDTFlags[i] becomes true once hhIDs[i] has been matched to a local record during the
         // modified-record pass.
         hhOnDTFlags = new boolean[hhIDs.length];
         for (int i=0; i<hhIDs.length; i++) {
            hhOnDTFlags[i] = false;
         }
         // Resets the handheld iterator so readNextModifiedRec starts from the first modified
         // record.
         SyncManager.resetRecordIndex(pilotDB);
      } catch (IOException se) {
         throw new MailSyncException(4112, se);
      }

      for ( ; ; ) {
         try {
            MailRecord hhRecord = new MailRecord();
            SyncManager.readNextModifiedRec(pilotDB, hhRecord);

            MailSyncUtils.doDebug((new StringBuffer())
                     .append("handleModifiedRecs: modified rec = ").append(hhRecord.toFormattedString())
                     .toString());

            // The temporary record carries the handheld's flags for comparison, while the matched
            // local record keeps its own desktop flags.
            MailSyncLocalDBRec newLocalRec = new MailSyncLocalDBRec();
            newLocalRec.setRecFromHH(hhRecord);

            setHHFlags(newLocalRec, hhRecord);

            int recID = newLocalRec.getPilotID();
            int index;

            if ((index = isInLocalDBFromPilot(newLocalRec)) != -1) {

                MailSyncUtils.doDebug((new StringBuffer())
                                      .append("FOUND a match in local DB, index = ").append(index).toString());

                MailSyncUtils.doDebug((new StringBuffer())
                                      .append("localRecords.size() = ").append(localRecords.size()).toString());

                MailSyncLocalDBRec localRec = (MailSyncLocalDBRec)localRecords.elementAt(index);

                // The local copy takes the handheld's content before the flags are compared.
                localRec.setRecFromHH(hhRecord);

                MailSyncUtils.doDebug((new StringBuffer())
                                      .append("localRec.getDTdeleteFlag() = ").append(localRec.getDTdeleteFlag()).toString());

                // Records deleted on the desktop skip the changes below; deleteRecsOnPilot handles
                // them.
                if (!localRec.getDTdeleteFlag()) {

                    // check if was changed on HH
                    if (newLocalRec.getHHdeleteFlag()) {
                        // A handheld delete removes the desktop message and the local record. The
                        // flag set later still marks the ID as matched, so the cleanup pass does
                        // not touch it.
                        desktopMgr.deleteMessage(localRec);
                        localRecords.removeElementAt(index);

                        MailSyncUtils.doDebug((new StringBuffer())
                                             .append("Record ").append(recID).append(" Delete on Pilot, set delete from Desktop").toString());

                    } else if (!localRec.getDTreadFlag() && newLocalRec.getHHreadFlag()) {
                         localRec.setDTreadFlag(true);
                         desktopMgr.setMessageRead(localRec);

                         MailSyncUtils.doDebug((new StringBuffer())
                                              .append("Record ").append(recID).append(" Read on Pilot, set read flag on Desktop").toString());

                    } // end of what changed on the HH?
                } // end of "record not deleted from desktop" if-block

                for (int i=0; i<hhIDs.length; i++) {
                   if (hhIDs[i] == recID) {
                       hhOnDTFlags[i] = true;
                       break;
                   }
                }
            }
         } catch (IOException ioe) { // NO_MORE_MODIFIED_RECORDS
             break;
         }
      }

      // Handheld records not matched above and without a local copy are deleted from the handheld
      try {
         for (int i=0; i<hhOnDTFlags.length; i++) {
            if (!hhOnDTFlags[i]) {
               int index;
               // Skipped when an unmodified handheld record already has a local record with its
               // pilot ID.
               if ((index = matchPilotID(hhIDs[i])) == -1) {
                  MailRecord hhRecord = new MailRecord();
                  hhRecord.setId(hhIDs[i]);
                  // Only the ID is set, so the record is read in full from the handheld before its
                  // content can be compared.
                  SyncManager.readRecordById(pilotDB, hhRecord);

                  index = matchRecContent(hhRecord);

                  if (index != -1) {
                      MailSyncLocalDBRec localRec = (MailSyncLocalDBRec)localRecords.elementAt(index);
                      localRec.setRecFromHH(hhRecord);
                  } else {
                        // Categories 1, 3 and 4 are kept as handheld-only local records, with
                        // isOnDesktop false; records in any other category are deleted from the
                        // handheld.
                        switch (hhRecord.getCategoryIndex()) {
                           case 1:
                           case 3:
                           case 4:

                               MailSyncUtils.doDebug((new StringBuffer())
                                                     .append("Record ").append(hhIDs[i]).append(" is in OUTBOX/DRAFT/FILED folder.").toString());

                               MailSyncLocalDBRec localRec = new MailSyncLocalDBRec();
                               localRec.setRecFromHH(hhRecord);
                               setHHFlags(localRec, hhRecord);
                               localRec.setIsOnDesktop(false);
                               localRecords.addElement(localRec);
                               break;

                           default:
                               SyncManager.deleteRecord(pilotDB, hhRecord);
                               break;
                      }
                  } // else end
               } // if end
            } // outer if end
         } // end of for loop

         // Category 2 is also treated as deleted by setHHFlags and mergeDesktopDB, so all records
         // in it are purged along with those marked deleted.
         SyncManager.purgeDeletedRecs(pilotDB);
         SyncManager.purgeAllRecsInCategory(pilotDB, 2);
      } catch (IOException ioe1) {
         throw new MailSyncException(4112, ioe1);
      }
      MailSyncUtils.doDebug((new StringBuffer())
                        .append("at the end of handleModified, size = ").append(localRecords.size()).toString());
   }

   /**
    * Compares the previous and current sync types. For example, prev -1 gives false; prev 0 and
    * cur 5 gives true, because cur is not 1, the two differ and prev is 0. When cur is 0 and prev
    * is neither -1 nor 0, the result is false.
    */
   private boolean isDatasetReduced() {

      MailSyncUtils.doDebug((new StringBuffer())
                           .append("MailSYncLocalDBMgr.isDatasetReduced: prevHHSyncType = ").append(prevHHSyncType).toString());

      MailSyncUtils.doDebug((new StringBuffer())
                           .append("curHHSyncType = ").append(curHHSyncType).toString());

      if ((prevHHSyncType == -1) || (curHHSyncType == 1)) {

          // no previous sync type recorded (first sync), or current sync type is 1
          return false;
      } else if (curHHSyncType == prevHHSyncType) {

          // Same sync type
          return false;
      } else if ((prevHHSyncType == 0) ||
                 (curHHSyncType == PREF_FILTER_MSG_IGNORE) ||
                 (curHHSyncType == PREF_FILTER_MSG_RETRIEVE)) {

          return true;
      } else if (curHHSyncType == 0) {
          return false;
      } else {
          return true;
      }
   }

   /**
    * When the record has a desktop message ID, only that ID is matched, with no fallback.
    * Otherwise it tries the desktop message number, checked by verify, and then a content match.
    */
   int isInLocalDBFromDesktop(MailSyncLocalDBRec localRec) {
      int localIndex = -1;

      String desktopMsgID = localRec.getDesktopMsgID();

      if (desktopMsgID != null) {
         localIndex = matchDesktopMsgID(desktopMsgID);
      } else {
         if ((localIndex = matchDesktopID(localRec.getDesktopID())) != -1) {
            MailSyncLocalDBRec record = (MailSyncLocalDBRec)localRecords.elementAt(localIndex);
            if (!localRec.verify(record)) {
                localIndex = -1;
            }
         }
         if (localIndex == -1) {
             localIndex = matchRecContent(localRec.getRecord());
         }
      }

      return localIndex;
   }

   /**
    * Matches by pilot ID and checks the hit with verify; if that fails, falls back to the first
    * record whose content matches.
    */
   int isInLocalDBFromPilot(MailSyncLocalDBRec localRec) {
      int localIndex = -1;

      if ((localIndex = matchPilotID(localRec.getPilotID())) != -1) {
         MailSyncLocalDBRec record = (MailSyncLocalDBRec)localRecords.elementAt(localIndex);
         if (!localRec.verify(record)) {
            localIndex = -1;
         }
      }

      if (localIndex == -1) {
         localIndex = matchRecContent(localRec.getRecord());
      }

      return localIndex;
   }

   /**
    * Rebuilds the cache from scratch, with header and body read from each desktop message.
    */
   void loadDesktopDB(Message[] mailMsgs, int msgLength) throws MailSyncException {

      // First, purge all the records in the previous local records
      // whatever MIGHT be there from last time we ran
      purgeAll();

      for (int i=0; i<mailMsgs.length; i++) {
         MailSyncLocalDBRec localRec = new MailSyncLocalDBRec();
         try {
            // SET the header first
            localRec.setRecHdrFromDT(mailMsgs[i]);
            localRec.setRecBodyFromDT(mailMsgs[i], msgLength);

            localRec.setIsOnPilot(false);
            // The index is taken before the add, so it equals the record's position in the vector;
            // a skipped message takes no index.
            int index = localRecords.size();
            Record rec = localRec.getRecord();
            rec.setIndex(index);
            rec.setIsNew(true);

            localRecords.addElement(localRec);
        } catch (Exception e) {

            // An interrupted mailbox aborts the whole load with code 4116, and the records added
            // so far stay in the list. Any other error skips just that message.
            if (desktopMgr.isMailboxInterrupted()) {
                throw new MailSyncException(4116);
            } else {
                MailSyncUtils.doLog(
                    (new StringBuffer())
                        .append(MailSyncLocalDBMgr.mailRes.getString("Skipping message from desktop mailbox due to error, msgNum = "))
                        .append(mailMsgs[i].getMessageNumber()).toString());
                localRec = null; // mark the record invalid by setting it to null.
            }
        }
      }
   }

   /**
    * Each match helper does a linear search, returns the first matching position and returns -1
    * when nothing matches.
    */
   private int matchDesktopID(int desktopID) {
      for (int i=0; i<localRecords.size(); i++) {
         MailSyncLocalDBRec localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);
         if (localRec.getDesktopID() == desktopID) {
            return i;
         }
      }
      return -1;
   }

   private int matchDesktopMsgID(String desktopMsgID) {
      for (int i=0; i<localRecords.size(); i++) {
         MailSyncLocalDBRec localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);
         // equals is called on the argument, so local records with a null message ID never match,
         // and the argument must not be null.
         if (desktopMsgID.equals(localRec.getDesktopMsgID())) {
            return i;
         }
      }
      return -1;
   }

   private int matchPilotID(int pilotID) {
      for (int i=0; i<localRecords.size(); i++) {
         MailSyncLocalDBRec localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);
         if (localRec.getPilotID() == pilotID) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Uses MailSyncLocalDBRec.verify, so what counts as a match is set there.
    */
   private int matchRecContent(MailRecord hhRecord) {
      for (int i=0; i<localRecords.size(); i++) {
         MailSyncLocalDBRec localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);
         if (localRec.verify(hhRecord)) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Merges the desktop mailbox into the existing cache, keeping handheld links for messages it
    * already knows.
    */
   void mergeDesktopDB(Message[] mailMsgs, int msgLength) throws MailSyncException {

      Flags flags = null;

      MailSyncUtils.doDebug((new StringBuffer())
                            .append("Start MailSyncLocalDBMgr.mergeDesktopDB at ").append(new Date()).toString()
      );

      // First, mark all the records in the previous desktop copy
      // as "onDesktop = false".
      for (int i=0; i<localRecords.size(); i++) {
         MailSyncLocalDBRec localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);
         // Every record starts as absent from the desktop; only records found in mailMsgs below
         // are set back to present.
         localRec.setIsOnDesktop(false);

         // Records in categories 0 and 2 are taken as deleted on the desktop
         // until they are found in the desktop mailbox below.
         Record rec = localRec.getRecord();
         int catIndex = rec.getCategoryIndex();
         if ((catIndex == 0) ||
             (catIndex == 2)) {
            localRec.setDTdeleteFlag(true);
         }
      }

      for (int i=0; i<mailMsgs.length; i++) {
         try {
            flags = mailMsgs[i].getFlags();
            MailSyncLocalDBRec localRec = new MailSyncLocalDBRec();

            // Only the header is read before matching, so the body is loaded only for messages
            // that are new to the cache.
            localRec.setRecHdrFromDT(mailMsgs[i]);

            int index;
            if ((index = isInLocalDBFromDesktop(localRec)) != -1) {
               MailSyncUtils.doDebug((new StringBuffer())
                                     .append("mergeDesktopDB: rec ").append(i)
                                     .append(" FOUND, localDB index = ").append(index)
                                     .toString());

               localRec = (MailSyncLocalDBRec)localRecords.elementAt(index);

               localRec.setIsOnDesktop(true);
               // Desktop delete and read states are taken from the message's DELETED and SEEN
               // flags.
               localRec.setDTdeleteFlag(flags.contains(Flags.Flag.DELETED));
               // The message number is refreshed on each merge, so matchDesktopID uses the
               // numbering from this session.
               localRec.setDesktopID(mailMsgs[i].getMessageNumber());
               localRec.setDTreadFlag(flags.contains(Flags.Flag.SEEN));
            } else {

                localRec.setRecBodyFromDT(mailMsgs[i], msgLength);

                MailSyncUtils.doDebug((new StringBuffer())
                                      .append("mergeDesktopDB: rec ").append(i)
                                      .append(" -- add NEW record")
                                      .toString());

               localRecords.addElement(localRec);
            }
        } catch (Exception e) {
            // An interrupted mailbox aborts with 4116; any other error skips the message and logs
            // its array position, not its message number.
            flags = null;

            if (desktopMgr.isMailboxInterrupted()) {
                throw new MailSyncException(4116);
            } else {
                MailSyncLocalDBRec localRec = null; // mark the record invalid by setting it to null.
                MailSyncUtils.doLog(
                (new StringBuffer())
                    .append(MailSyncLocalDBMgr.mailRes.getString("Skipping message from desktop mailbox due to error, msgnum = "))
                    .append(i).toString());

            }
        }
      }
      MailSyncUtils.doDebug((new StringBuffer())
               .append("after mergeDesktopDB, localRecords.size() = ").append(localRecords.size()).toString());
   }

   /**
    * Loads the saved state when the file exists. If it is absent, the cache stays empty and
    * prevHHSyncType stays -1.
    */
   void open() {
      FileInputStream fi = null;
      ObjectInputStream oi = null;

      File file = new File(localFile);
      if (file.exists()) {
         try {
            fi = new FileInputStream(localFile);
            oi = new ObjectInputStream(fi);
            // Must be read before the vector, in the order close() writes them.
            prevHHSyncType = oi.readInt();

            MailSyncUtils.doDebug((new StringBuffer())
                     .append("prevHHSyncType = ").append(prevHHSyncType).toString());

            localRecords = (Vector)oi.readObject();

            MailSyncUtils.doDebug((new StringBuffer())
                     .append("localRecords.size = ").append(localRecords.size()).toString());

            MailSyncUtils.doLog((new StringBuffer())
                                  .append("Finish MailLocalDBMgr.open() at ").append(new Date()).toString());
         } catch (Exception e) {

             // For now assume it's corrupted so wipe the file to avoid checking for local DB later.
            if (file.exists()) {
                // The file is deleted on any read failure. A sync type that was already read stays
                // set, and localRecords keeps its earlier contents.
                MailSyncUtils.doLog(mailRes.getString("Corrupted local database is removed."));
                file.delete();
            }
         } finally {
            if (oi != null)
                try {
                    oi.close();
                } catch (IOException ie) {}
         }
      }
   }

   void purgeAll() {
      localRecords.removeAllElements();
   }

   public void setCurHHSyncType(int syncType) {
      curHHSyncType = syncType;
   }

   /**
    * Marks the record as present on the handheld with its ID and read state. A record counts as
    * deleted there when it is flagged deleted or sits in category 2.
    */
   private void setHHFlags(MailSyncLocalDBRec localRec, MailRecord hhRecord) {

      localRec.setIsOnPilot(true);
      localRec.setPilotID(hhRecord.getId());
      localRec.setHHreadFlag(hhRecord.getIsRead());

      if (hhRecord.isDeleted() || hhRecord.getCategoryIndex() == 2) {
         localRec.setHHdeleteFlag(true);
      } else {
         localRec.setHHdeleteFlag(false);
      }
   }

   void setPilotDB(int dbHandle) {
      pilotDB = dbHandle;
   }

   /**
    * Sets the handheld read flag only for records on the handheld, not deleted on either side,
    * read on the desktop and unread on the handheld.
    */
   void updateReadFlagOnPilot() {
      for (int i=0; i<localRecords.size(); i++) {
         MailSyncLocalDBRec localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);

         if (localRec.getIsOnPilot() && !localRec.getDTdeleteFlag() &&
             !localRec.getHHdeleteFlag() &&
             localRec.getDTreadFlag() &&
             !localRec.getHHreadFlag()) {
            MailRecord rec = localRec.getRecord();
            rec.setIsRead(true);
            try {
               SyncManager.writeRec(pilotDB, rec);
            } catch (IOException ie) {
               MailSyncUtils.doDebug((new StringBuffer())
                     .append("Update HH read flag failed, rec = ").append(rec.toFormattedString())
                     .toString());
               // A failed write leaves HHreadFlag false, so the next call tries again.
               continue;
            }
            localRec.setHHreadFlag(true);
         }
      }
   }

   /**
    * Recomputes isOnPilot from the handheld's current ID list. Records whose pilot ID is gone stay
    * false, so addNewRecordsToPilot writes them again if they are still on the desktop.
    */
   void verifyPilotRecs() throws IOException {
      for (int i=0; i<localRecords.size(); i++) {
         MailSyncLocalDBRec localRec = (MailSyncLocalDBRec)localRecords.elementAt(i);
         // Cleared first so records missing from the handheld do not keep a stale true.
         localRec.setIsOnPilot(false);
      }

      int[] recIDs;

      if ((recIDs = getPilotRecIDArray()) != null) {

         MailSyncUtils.doDebug((new StringBuffer())
                  .append("MailSyncLocalDBMgr.verifyPilotRecs: recIDs.length = ").append(recIDs.length).toString());

         for (int i=0; i<recIDs.length; i++) {
            int index;

            if ((index = matchPilotID(recIDs[i])) != -1)  {

                MailSyncUtils.doDebug((new StringBuffer())
                     .append("verifyPilotRecs: rec ").append(i)
                     .append(" FOUND on Pilot, local DB index = ").append(index)
                     .toString());

                MailSyncLocalDBRec localRec = (MailSyncLocalDBRec)localRecords.elementAt(index);
                localRec.setIsOnPilot(true);
            }
         }
      } else {
         MailSyncUtils.doDebug("the getPilotRecIDArray is null");
      }

      MailSyncUtils.doDebug("finish verifyPilotRecs.");

   }
} // end of MailSyncLocalDBMgr class
