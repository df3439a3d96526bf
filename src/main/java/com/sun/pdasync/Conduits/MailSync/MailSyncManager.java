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
 * The Module that do all the downloading, reading, and uploading of data.<br>
 * It uses methods from the following classes:
 * <ul>
 *	<li><code>MailSyncLocalDBMgr</code></li>
 *	<li><code>MailSyncDesktopMgr</code></li>
 *	<li><code>SyncManager</code></li>
 * </ul>
 *
 */
public class MailSyncManager implements ConnectionListener {
    /**
     * Not assigned in this class; it must be set before any method that calls getString on it.
     */
    public static ResourceBundle mailRes;
    SyncProperties syncProps;           // sync properties from client
    MailSyncLocalDBMgr localDBMgr;
    MailSyncDesktopMgr desktopMgr;
    Class recordClass;
    int pilotDB;
    MailPref mailPref;
    MailSyncProperties mailProps;

    /**
     * <code>mailboxInterrupt</code> is turned on if the inbox/folder goes down in the middle
     * of a sync.
     */
    boolean mailboxInterrupt = false;

    /* Constructor */
    public MailSyncManager(MailSyncUI mailUI, SyncProperties props, MailSyncProperties mailProps) throws MailSyncException {
        syncProps = props;
        this.mailProps = mailProps;
        try {
            desktopMgr = new MailSyncDesktopMgr(mailUI, mailProps);
        } catch (MailSyncException me) {
            // Rethrown as is to keep its own error code. Any other Throwable becomes code 4117.
            throw me;
        } catch (Throwable t) {
            throw new MailSyncException(4117);
        }

        // be notified when any of the connections (stores, folders, transports) go down
        desktopMgr.addMailboxConnectionListener(this);

        localDBMgr = new MailSyncLocalDBMgr(desktopMgr);

        // -1 means no handheld database is open. closePilotDB checks for it, so calling it before
        // opening or twice does nothing.
        pilotDB = -1;           // this is an illegal value
    }

    //------------------------------------------------------------------------
    // retrieve things
    //------------------------------------------------------------------------

    /**
     * Reset this flag before starting inbox/folder i/o.
     */
    public void resetMailboxInterruptFlag() {
        // Clears both this flag and the desktop manager's flag, so stale interrupts from an
        // earlier pass are not seen.
        mailboxInterrupt = false;
        desktopMgr.resetMailboxInterruptFlag();
    }

    /**
     * @return true if the inbox/folder sync/open/close got interrupted due to mailbox shutting down or some such thing.
     */
    public boolean isMailboxInterrupted() {
        return mailboxInterrupt;
    }

    /**
     *	Open local Mail Sync database.
     *
     */
    public void openLocalDB() {
        localDBMgr.open();
    }

    /**
     *	Open Pilot database
     */
    public void openPilotDB() throws MailSyncException {
        try {
            // getNewRecord instantiates recordClass, so this method must run before
            // sendOutboxMsgs.
            recordClass = Class.forName("com.sun.pdasync.Conduits.MailSync.MailRecord");
        } catch (Exception e) {
            throw new MailSyncException(4100, e);
        }

        try {
            // Only error code 16387 from the open leads to creating the database; any other
            // failure aborts with 4100.
            pilotDB = SyncManager.openDB(syncProps.remoteNames[0], 0, 224);
            MailSyncUtils.doLog(mailRes.getString("pilot database ") + syncProps.remoteNames[0] + mailRes.getString(" is opened."));
        } catch (SyncException e) {
            if (e.errorCode != 16387) {
                throw new MailSyncException(4100, e);
            }

            MailSyncUtils.doDebug("cannot open database, create the mail database");
            try {
                pilotDB = SyncManager.createDB(syncProps.creator, 0, syncProps.cardNo, syncProps.remoteNames[0], syncProps.dbType);
                MailSyncUtils.doLog(mailRes.getString("Database on handheld can not be opened, create new database."));
            } catch (SyncException se) {
                throw new MailSyncException(4100, se);
            }
        }

        // The local manager gets the handle only after the open or the create has succeeded.
        localDBMgr.setPilotDB(pilotDB);
    }

    /**
     *	Read pilot preferences and store to mailPref.
     */

    public void readPilotPrefs() throws MailSyncException {
        mailPref = new MailPref();
        try {
            mailPref.readData();
        } catch (Exception e) {
            throw new MailSyncException(4101, e);
        }
        MailSyncUtils.doDebug(mailPref.toFormattedString());

        int syncType = MailPref.getSyncType();

        // Only sync type 2 is combined with the filter type; every other type is passed through
        // unchanged.
        if (syncType != 2) {
            localDBMgr.setCurHHSyncType(syncType);
        } else {
            // combine the sync type with the handheld's filter type
            localDBMgr.setCurHHSyncType(MailSyncUtils.mixSyncFilterType(syncType, MailPref.getFilterType()));
        }
    }

    /**
     *	Send Mail out from pilot's OUTBOX folder.
     */
    public void sendOutboxMsgs() throws MailSyncException {
        // Sync type 6 skips sending the outbox entirely.
        if (syncProps.syncType == 6) {
            return;
        }
        try {
            // Reset so the category reads below start from the first record.
            SyncManager.resetRecordIndex(pilotDB);
        } catch (SyncException e) {
            throw new MailSyncException(4102, e);
        }

        /* Keep calling readNextRecInCategory until it throws an exception */

        try {
            // Any IOException, whether from the end of the category or from a failure, ends the
            // loop without an error. Records sent before it stay deleted.
            for (;;)
            {
                // A fresh record on each pass, because readNextRecInCategory fills in the record
                // it is given.
                Record hhRec = getNewRecord();  // point to new record

                // The category must be set before the read, because it selects which category is
                // read.
                hhRec.setCategoryIndex(1);      // category index of OUTBOX

                SyncManager.readNextRecInCategory(pilotDB, hhRec);

                MailSyncUtils.doDebug(" ------------------ sendOutboxMsgs: hhRecord ----------------");
                MailSyncUtils.doDebug(((MailRecord)hhRec).toFormattedString());

                // A send failure aborts the loop with 4103 before the deletes below, so that
                // record stays on the handheld and in the local database.
                try {
                    desktopMgr.sendMail((MailRecord)hhRec);
                } catch (MessagingException me) {
                    throw new MailSyncException(4103, me);
                }

                // Records are deleted only after a successful send: first the local copy, then the
                // handheld record.
                localDBMgr.deleteHHRec(hhRec);

                // and delete on the handheld
                SyncManager.deleteRecord(pilotDB, hhRec);

                MailSyncUtils.doLog(mailRes.getString("Message (to ") + ((MailRecord)hhRec).getTo() + mailRes.getString(" )") +
                                mailRes.getString(" from OUTBOX folder has been sent."));
            }
        } catch (IOException e) {
        }
    }

    /**
     *	Sync Desktop and Pilot records driver.
     */
    public void syncData() throws MailSyncException {
        String errMessage = mailRes.getString("Error in syncing data: ");

        // first check the sync type
        if (MailPref.getSyncType() == 1) {
            // MailPref sync type 1 skips the whole data sync.
            return;
        }
        MailSyncUtils.doDebug("In MailSyncManager.syncData...");

        // Verify records in localDB to be sure they're in the pilotDB (e.g. if user HS docks)
        try {
            localDBMgr.verifyPilotRecs();
        } catch (IOException e) {
            throw new MailSyncException(errMessage, 4104, e);
        }

        try {
            Message msgArray[] = readDesktopMsgs();
            // A null or empty desktop message list is an error (4119). It is thrown before any
            // merge, so the handheld records are left unchanged.
            if (msgArray == null || msgArray.length == 0) {
                throw new MailSyncException(errMessage, 4119);
            }

            // merge data from Desktop and pilot
            localDBMgr.mergeDesktopDB(msgArray, MailPref.getMaxLength());

            // do any deletion and read flag update
            localDBMgr.handleModifiedRecs();

            // then, delete any local copy of newly deleted items from the desktop
            localDBMgr.deleteRecsOnPilot();

            MailSyncUtils.doDebug("after deleteRecsOnPilot, localDB.size = " + localDBMgr.getSize());

            // update read flags for messages both on pilot and desktop
            localDBMgr.updateReadFlagOnPilot();

            MailSyncUtils.doDebug("after updateReadFlagsOnPilot, localDB.size = " + localDBMgr.getSize());

            // add any new records from the desktop
            localDBMgr.addNewRecordsToPilot();

            MailSyncUtils.doDebug("after addNewRecordsToPilot, localDB.size = " + localDBMgr.getSize());

            // close the inbox
            desktopMgr.closeInbox();
        } catch (MailSyncException e) {
            throw new MailSyncException(errMessage, e);
        }

        try {
            // A failure here is only logged; the sync is still reported as finished.
            SyncManager.resetSyncFlags(pilotDB);
        } catch (SyncException se) {
            MailSyncUtils.doDebug("Cannot reset HH SyncFlags.");
        }

        MailSyncUtils.doLog(mailRes.getString("Finishing syncing records."));
    }

    /**
     *	Copy Desktop to Pilot driver.
     */
    public void copyDesktopToPilot() throws MailSyncException {
        String errMessage = mailRes.getString("Error in copy DT to HH: ");

        // first check the sync type
        if (MailPref.getSyncType() == 1) {
            return;
        }
        // otherwise, purge the whole database
        try {
            // A purge failure is only logged, and the copy goes on.
            SyncManager.purgeAllRecs(pilotDB);
        } catch (SyncException se) {
            MailSyncUtils.doDebug("Error in SyncManager.purgeAllRecs." + se.getMessage());
        }
        try {
            Message msgArray[];

            // now open the inbox
            msgArray = readDesktopMsgs();
            // The purge above has already run, so an empty desktop list here leaves the handheld
            // database emptied.
            if (msgArray == null || msgArray.length == 0) {
                throw new MailSyncException(4119);
            }

            // this method follows the logic of loading data from dt too hh
            localDBMgr.loadDesktopDB(msgArray, MailPref.getMaxLength());
        } catch (MailSyncException mse) {
            throw new MailSyncException(errMessage, mse);
        }

        localDBMgr.addNewRecordsToPilot();

        // close the inbox
        desktopMgr.closeInbox();

        try {
            SyncManager.resetSyncFlags(pilotDB);
        } catch (SyncException se) {
            MailSyncUtils.doDebug("Cannot reset HH SyncFlags. " + se.getMessage());
        }

        MailSyncUtils.doLog(mailRes.getString("Copied Records from desktop to device."));
    }

    //------------------------------------------------------------------------
    // closing and cleanup
    //------------------------------------------------------------------------

    /**
     *	Close the Pilot database.
     */
    public void closePilotDB() throws SyncException {
        if (pilotDB != -1) {
            SyncManager.closeDB(pilotDB);
            MailSyncUtils.doDebug("finish SyncManager.closeDB...");
            pilotDB = -1;           // an illegal db ID
        }
    }

    /**
     *	Close the local database.
     */
    public void closeLocalDB() throws IOException {
        localDBMgr.close();
        MailSyncUtils.doDebug("finish closing local database...");
    }

    /**
     *	Cleanup, i.e. close the pilot db and the inbox.
     */
    public void cleanUp() {
        // One try block: if closing the handheld database throws, closeInbox is not called. All
        // errors are ignored.
        try {
            closePilotDB();
            desktopMgr.closeInbox();
        } catch (Throwable t) {
        }
    }

    //------------------------------------------------------------------------
    // misc/utils
    //------------------------------------------------------------------------

    /**
     *	Create a new, empty record.
     */
    private Record getNewRecord() {
        Record hhRec = null;

        try {
            // On failure this prints the error and returns null.
            hhRec = (Record)recordClass.newInstance();
        } catch (Throwable t) {
            System.out.println("Uncaught exception: " + t);
            t.printStackTrace();
        }

        return hhRec;
    }

    /**
     *	Read all desktop data.
     */
    private Message[] readDesktopMsgs() throws MailSyncException {
        Message msgArray[];
        // protocol 2 is MBOX: read from the local mail file
        if (mailProps.mailProtocol == 2) {
            msgArray = desktopMgr.readRecords(mailProps.localText, mailPref);
        } else {
            // Every protocol other than 2, including the unrecognised value 0, reads the folder
            // named INBOX.
            msgArray = desktopMgr.readRecords("INBOX", mailPref);
        }
        MailSyncUtils.doDebug("MailSyncManager.readDesktopMsgs() is done.");
        return msgArray;
    }

	/*
	 * Methods that implement the ConnectionListener interface
	 */

    public void opened(ConnectionEvent ce) {
    }

    /**
     * The connection (store, folder, transport) to the mail server has been
     * disconnected.
     *
     * @param ce The connection event containing details about the event.
     */
    public void disconnected(ConnectionEvent ce) {
        handleConnectionEvent(ce);
    }

    /**
     * The connection (store, folder, transport) to the mail server has been
     * closed.
     *
     * @param ce The connection event containing details about the event.
     */
    public void closed(ConnectionEvent ce) {
        handleConnectionEvent(ce);
    }

    /**
     * The only place the flag is set. Only resetMailboxInterruptFlag clears it.
     */
    private void handleConnectionEvent(ConnectionEvent ce) {
        mailboxInterrupt = true;
    }

}
