package com.sun.pdasync.Conduits.MailSync;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.event.ConnectionEvent;
import javax.mail.event.ConnectionListener;

import palm.conduit.Record;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

/**
 * This class provides some common database operations, such as
 * read data from the desktop or handheld database, update the 
 * databases to reflect changes made by the other, and also
 * delete, add ot modify the records.
 */
public class MailSyncManager implements ConnectionListener {

    public static ResourceBundle mailRes;

    SyncProperties syncProps;
    MailSyncLocalDBMgr localDBMgr;
    MailSyncDesktopMgr desktopMgr;
    Class recordClass;
    int pilotDB;
    MailPref mailPref;
    MailSyncProperties mailProps;
    /**
     * Set by any closed or disconnected event from the mail store or folder. Cleared only by
     * resetMailboxInterruptFlag.
     */
    boolean mailboxInterrupt = false;

    public MailSyncManager(MailSyncUI mailUI, SyncProperties props,
            MailSyncProperties mailProps) 
                throws MailSyncException {
        syncProps = props;
        this.mailProps = mailProps;
        try {
            desktopMgr = new MailSyncDesktopMgr(mailUI, mailProps);
        }catch (MailSyncException me) {
            // MailSyncExceptions pass through unchanged; any other failure becomes code 4117.
            throw me;
        } catch (Throwable e) {
            throw  new MailSyncException(4117);
        }
        desktopMgr.addMailboxConnectionListener(this);
        localDBMgr = new MailSyncLocalDBMgr(desktopMgr);
        // -1 means no handheld database is open. closePilotDB relies on it.
        pilotDB = -1;
    }

    /**
     * Both closes share one try, so a failure closing the handheld database skips closing the
     * inbox. All errors are swallowed.
     */
    public void cleanUp() {
        try {
            closePilotDB();
            desktopMgr.closeInbox();
        } catch (Throwable e) {
        }
    }

    /**
     * Close the local database file.
     * @throws java.io.IOException
     */
    public void closeLocalDB() 
        throws IOException {
        localDBMgr.close();
        MailSyncUtils.doDebug("finish closing local database...");
    }

    /**
     * Close the pilot database.
     * @throws palm.conduit.SyncException
     */
    public void closePilotDB() throws SyncException {
        if (pilotDB != -1) {
            SyncManager.closeDB(pilotDB);
            MailSyncUtils.doDebug("finish SyncManager.closeDB...");
            // Reset so that repeated calls are no-ops.
            pilotDB = -1;
        }
    }

    /**
     * @see javax.mail.event.ConnectionListener.closed in
     *               Java Mail API.
     */
    public void closed(ConnectionEvent ce) {
        handleConnectionEvent(ce);
    }

    /**
     * Get all desktop messages from desktop, and copy them to 
     * the pilot database.
     * @throws MailSyncException
     */
    public void copyDesktopToPilot()
        throws MailSyncException {
        Message[] mailMsgs;
        String errMessage = mailRes.getString("Error in copy DT to HH: ");

        // Does nothing when the sync type is 1. MailPref's sync type is read statically, so
        // readPilotPrefs must run first.
        if (MailPref.getSyncType() != 1) {
            try {
                // The handheld is purged before the desktop is read. A purge failure is only
                // logged, and the copy goes on.
                SyncManager.purgeAllRecs(pilotDB);
            } catch (SyncException se) {
                MailSyncUtils.doDebug("Error in SyncManager.purgeAllRecs." +
                                       se.getMessage());
            }

            try {
                // read messages from the desktop
                mailMsgs = readDesktopMsgs();
                // An empty desktop mailbox is an error, raised after the handheld has already been
                // purged.
                if (mailMsgs == null || mailMsgs.length == 0)
                    throw new MailSyncException(4119);

                localDBMgr.loadDesktopDB(mailMsgs, MailPref.getMaxLength());
		    } catch (MailSyncException mse) {
                throw new MailSyncException(errMessage, mse);
			}

            // update the pilot database.
            localDBMgr.addNewRecordsToPilot();
            // Reached only if loading succeeded. On an exception the inbox stays open until
            // cleanUp.
            desktopMgr.closeInbox();
            try {
                // A failure to reset the flags is only logged and does not fail the copy.
                SyncManager.resetSyncFlags(pilotDB);
            } catch (SyncException se) {
                MailSyncUtils.doDebug("Cannot reset HH SyncFlags. " + se.getMessage());
            }
            MailSyncUtils.doLog(mailRes.getString("Copied Records from desktop to device."));
        }
    }

    /**
     * @see javax.mail.event.ConnectionListener.disconnected in
     *               Java Mail API.
     */
    public void disconnected(ConnectionEvent ce) {
        handleConnectionEvent(ce);
    }

    private Record getNewRecord() {
        Record hhRecord = null;

        try {
            // recordClass is set by openPilotDB, so that must run first. Returns null if
            // instantiation fails.
            hhRecord = (Record)recordClass.newInstance();
        } catch (Throwable t) {
            System.out.println("Uncaught exception: " + t);
            t.printStackTrace();
        }

        return hhRecord;
    }
    
    /**
     * handle all connection events sent from the mail store and the 
     * mail folder, so far we are only interested closed and disconnected
     * events, and will set the mailbox interrupted flag.
     */
    private void handleConnectionEvent(ConnectionEvent ce) {

        mailboxInterrupt = true;
    }

    /**
     * return the mail box interrupt flag.
     */
    public boolean isMailboxInterrupted(){
        return mailboxInterrupt;
    }

    /**
     * Open the local database file.
     */
    public void openLocalDB() {
        localDBMgr.open();
    }

    /**
     * Open the handheld database.
     * @throws MailSyncException
     */
    public void openPilotDB() 
        throws MailSyncException {

        try {
          recordClass = Class.forName("com.sun.pdasync.Conduits.MailSync.MailRecord");
        } catch (Exception e) {
            throw new MailSyncException(4100, e );
        }

        try {
            pilotDB = SyncManager.openDB(syncProps.remoteNames[0],
                0, 224);
            MailSyncUtils.doLog(mailRes.getString("pilot database ") + 
            syncProps.remoteNames[0] + mailRes.getString(" is opened."));
        } catch (SyncException e) {
            // the database does not exist yet, so create it
            if (e.errorCode == 16387) {
                MailSyncUtils.doDebug("cannot open database, create the mail database");
                try {
                    pilotDB = SyncManager.createDB(syncProps.creator, 0,
                        syncProps.cardNo, syncProps.remoteNames[0], 
                            syncProps.dbType);
                    MailSyncUtils.doLog(mailRes.getString(
                        "Database on handheld can not be opened, create new database."));
                } catch (SyncException se) {
                    throw new MailSyncException(4100, se);
                }
            } else throw new MailSyncException(4100, e);
        }

        // The local manager gets the handle whether the database was opened or newly created.
        localDBMgr.setPilotDB(pilotDB);
    }

    /**
     * @see javax.mail.event.ConnectionListener.opened in
     *               Java Mail API.
     */
    public void opened(ConnectionEvent ce) {
    }

    /**
     * Read in all messages on the desktop.
     * @throws MailSyncException
     */
    private Message[] readDesktopMsgs() 
        throws MailSyncException {

        Message[] mailMsgs;

        // Protocol 2 reads the folder named by localText; any other protocol reads INBOX.
        if (mailProps.mailProtocol == 2) {
            mailMsgs = desktopMgr.readRecords(mailProps.localText, mailPref);
        } else {
            mailMsgs = desktopMgr.readRecords("INBOX", mailPref);
        }
        MailSyncUtils.doDebug("MailSyncManager.readDesktopMsgs() is done.");

        return mailMsgs;
    }

    /**
     * Read the mailPref off the handheld, and decide which
     * is the current HH sync type.
     * @throws MailSyncException
     */
    public void readPilotPrefs() 
        throws MailSyncException {
        // readDesktopMsgs passes mailPref, which stays null until this method runs.
        mailPref = new MailPref();

        try {
            // read all mail preferences from the handheld
            mailPref.readData();
        } catch (Exception e) {
            throw new MailSyncException(4101, e);
        }

        MailSyncUtils.doDebug(mailPref.toFormattedString());
        int syncType = MailPref.getSyncType();
        // Only sync type 2 is combined with the filter type; other types are passed through
        // unchanged.
        if (syncType != 2) {
            localDBMgr.setCurHHSyncType(syncType);
        } else {
            int hhType = MailSyncUtils.mixSyncFilterType(syncType,
                                            MailPref.getFilterType());
            localDBMgr.setCurHHSyncType(hhType);
        }
    }

    /**   
     * reset the mailbox interrupt flag.
     */     
    public void resetMailboxInterruptFlag() {  
        mailboxInterrupt = false;       
        desktopMgr.resetMailboxInterruptFlag();
    }   

    /**
     * Read all messages in the outbox folder on the handheld
     * and send them out.
     * @throws MailSyncException
     */
    public void sendOutboxMsgs() 
        throws MailSyncException {

        Record hhRecord;

        // Nothing is sent when the sync type is 6.
        if (syncProps.syncType == 6) return;

        try {
            // Rewinds the record cursor so reading starts from the first record in the category.
            SyncManager.resetRecordIndex(pilotDB);
        } catch (SyncException e) {
            throw new MailSyncException(4102, e);
        }

        try {
            // The loop ends only by exception. Any IOException, including one from deleteHHRec,
            // ends it quietly as "no more records".
            while (true) {
                hhRecord = getNewRecord();
                // Category 1 selects the handheld outbox records sent here.
                hhRecord.setCategoryIndex(1);
                SyncManager.readNextRecInCategory(pilotDB, hhRecord);
                MailSyncUtils.doDebug(" ------------------ sendOutboxMsgs: hhRecord ----------------");
                MailSyncUtils.doDebug(((MailRecord)hhRecord).toFormattedString());

                try {
                    desktopMgr.sendMail((MailRecord)hhRecord);
                } catch (MessagingException me) {
                    // A send failure aborts the remaining outbox. The failed record has not been
                    // deleted yet, so it stays on the handheld.
                    throw new MailSyncException(4103, me);
                }

                // delete the rec on the handheld and in the local database.
                localDBMgr.deleteHHRec((hhRecord));
                SyncManager.deleteRecord(pilotDB, hhRecord);
                MailSyncUtils.doLog(mailRes.getString("Message (to ") +
                    ((MailRecord)hhRecord).getTo() +
                    mailRes.getString(" )") +
                    mailRes.getString(" from OUTBOX folder has been sent."));
            }
        } catch (IOException e) {
            // no more records in the outbox category
        }
    }

    /**
     * Synchronize mail messages on the desktop and the handheld.
     * @throws MailSyncException
     */
    public void syncData() throws MailSyncException {
        Message[] mailMsgs;
        String errMessage = mailRes.getString("Error in syncing data: ");

        if (MailPref.getSyncType() != 1) {
            MailSyncUtils.doDebug("In MailSyncManager.syncData...");
            try {                      
                // Handheld records are checked before the desktop is read, so the merge below sees
                // their current state.
                localDBMgr.verifyPilotRecs();
            } catch (IOException e) {  
                throw new MailSyncException(errMessage, 4104, e);
            }                     

            try {
                // get all messages on the desktop
                mailMsgs = readDesktopMsgs();
                if (mailMsgs == null || mailMsgs.length == 0)
                    throw new MailSyncException(errMessage, 4119);

                // Each step below works on the local database left by the previous one; the size
                // is logged between steps to trace this.
                localDBMgr.mergeDesktopDB(mailMsgs, MailPref.getMaxLength());
                // handle the modified records.
                localDBMgr.handleModifiedRecs();   
                //Delete records from Deleted category on the palm
                localDBMgr.deleteRecsOnPilot();

                MailSyncUtils.doDebug("after deleteRecsOnPilot, localDB.size = "+
                                  localDBMgr.getSize());
                //Update Read/Unread flag for all records on the palm
                localDBMgr.updateReadFlagOnPilot();

                MailSyncUtils.doDebug("after updateReadFlagsOnPilot, localDB.size = "
                                  + localDBMgr.getSize());
                // hhRecs are ones which have no match on the desktop
                localDBMgr.addNewRecordsToPilot();
                MailSyncUtils.doDebug("after addNewRecordsToPilot, localDB.size = "
                                  + localDBMgr.getSize());

                // Closed only when every step succeeds; otherwise cleanUp closes it.
                desktopMgr.closeInbox();
            } catch(MailSyncException e) {
                throw new MailSyncException(errMessage, e); 
            }

            // reset record's syncFlag on the handheld
            try {
                // A failure to reset is only logged; the sync is still reported as finished.
                SyncManager.resetSyncFlags(pilotDB);
            } catch (SyncException e) {
                MailSyncUtils.doDebug("Cannot reset HH SyncFlags.");
            }
            MailSyncUtils.doLog(mailRes.getString("Finishing syncing records."));
        }
    }
}
