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
 * This is the main class that coordinates the synchronization of data between
 * the mail server and the Palm device.  It will open access to the device and
 * the desktop mail store, and call routines that read data from the desktop and
 * device into objects, then call routines that perform synchronization of the
 * data in the objects.
 *
 */
public class MailSyncManager implements ConnectionListener {

	/**
	 * This must be set before any method that logs through it, or those calls fail with a
	 * NullPointerException.
	 */
	public static ResourceBundle mailRes;

	SyncProperties syncProps;

	MailSyncLocalDBMgr localDBMgr;
	MailSyncDesktopMgr desktopMgr;
	Class recordClass;
	int pilotDB;
	MailPref mailPref;
    MailSyncProperties mailProps; // mail specific properties here

	boolean mailboxInterrupt = false;


	/**
	 * sole constructor for this class
     */
	public MailSyncManager(MailSyncUI mailUI, SyncProperties props, 
            MailSyncProperties mailProps) throws MailSyncException {

		syncProps = props;
        this.mailProps = mailProps;
		try {
			desktopMgr = new MailSyncDesktopMgr(mailUI, mailProps);
        }
        catch (MailSyncException me) {
            throw me;
        }
        catch (Throwable t) {
            throw new MailSyncException(4117);
        }


		// Registered so that a closed or dropped mailbox connection sets mailboxInterrupt.
		desktopMgr.addMailboxConnectionListener(this);


		localDBMgr = new MailSyncLocalDBMgr(desktopMgr);
		// -1 marks the device database as not open, and closePilotDB relies on this.
		pilotDB = -1;


	}

	/**
     * Resets the mailbox interrupt flag.
     */
    public void resetMailboxInterruptFlag() {
		mailboxInterrupt = false;
        desktopMgr.resetMailboxInterruptFlag();
    }

    /**
     * Checks whether the input mailbox has been closed.
     */
    public boolean isMailboxInterrupted() {
        return mailboxInterrupt;
    }

	/**
     *  Opens local database in preparation for synchronizing records.
     */
    public void openLocalDB() {
		localDBMgr.open();
		
	} // openLocalDB

	/**
     * Opens the remote device database (pilotDB).
     */
	public void openPilotDB() throws MailSyncException {
		try {
			// Loaded by name so that getNewRecord can create MailRecord instances later.
			recordClass = Class.forName("com.sun.pdasync.Conduits.MailSync.MailRecord");
		}
		catch (Exception e) {
			throw new MailSyncException(4100, e);
		}

		try {
            pilotDB = SyncManager.openDB(syncProps.remoteNames[0], 0, 224);
			MailSyncUtils.doLog(mailRes.getString("pilot database ")
					+ syncProps.remoteNames[0] + mailRes.getString(" is opened."));

		}
		catch (SyncException e) {
			// Only error code 16387 leads to creating a new database. Any other open failure is
			// reported as 4100.
			if (e.errorCode != 16387)
				throw new MailSyncException(4100, e);
			MailSyncUtils.doDebug("cannot open database, create the mail database");
			try {
				pilotDB = SyncManager.createDB(syncProps.creator, 0,
						syncProps.cardNo, syncProps.remoteNames[0], syncProps.dbType);
				MailSyncUtils.doLog(mailRes.getString("Database on handheld can not be opened, create new database."));

			}
			catch (SyncException se) {
				throw new MailSyncException(4100, se);
			}
			
		}

		localDBMgr.setPilotDB(pilotDB);

	} // openPilotDB
	
	/**
     * Reads palmOS mail preferences from the remote device
     */
	public void readPilotPrefs() throws MailSyncException {
		
		mailPref = new MailPref();
		try {
			mailPref.readData();
		}
		catch (Exception e) {
			throw new MailSyncException(4101, e);
		}
		
        MailSyncUtils.doDebug(mailPref.toFormattedString());

		int syncType = MailPref.getSyncType(); // read this time
		// Sync type 2 is combined with the handheld filter type, and every other type is passed on
		// as it is.
		if (syncType != 2)
			localDBMgr.setCurHHSyncType(syncType);
		else { // combine with the handheld filter type
			localDBMgr.setCurHHSyncType(MailSyncUtils.mixSyncFilterType(
					syncType, MailPref.getFilterType()));
		}

	} // readPilotPrefs
	
	/**
     * Sends all messages in the handheld "Outbox" folder.
     * Deletes each message from the local database and the handheld 
     * after it has been sent.
     */
	public void sendOutboxMsgs() throws MailSyncException {
		
		// With sync type 6 nothing is sent.
		if (syncProps.syncType == 6)
			return;

		try {
			SyncManager.resetRecordIndex(pilotDB);
		}
		catch (SyncException e) {
			throw new MailSyncException(4102, e);
		}
		
		try {
			// The loop has no other exit; it runs until a call inside it throws an IOException.
			while (true) {
				
				Record hhRecord = getNewRecord();
				
				// we will go through one by one
				hhRecord.setCategoryIndex(1);

				SyncManager.readNextRecInCategory(pilotDB, hhRecord);
				
				
				MailSyncUtils.doDebug(" ------------------ sendOutboxMsgs: hhRecord ----------------");
				MailSyncUtils.doDebug(((MailRecord) hhRecord).toFormattedString());

				try {
					// If sending fails, the method stops with 4103 before anything is deleted, so
					// the message stays on the handheld.
					desktopMgr.sendMail((MailRecord) hhRecord);
                }
                catch (MessagingException me) {
                    throw new MailSyncException(4103, me);
                }

				localDBMgr.deleteHHRec(hhRecord);
				SyncManager.deleteRecord(pilotDB, hhRecord);
				MailSyncUtils.doLog(mailRes.getString("Message (to ")
						+ ((MailRecord) hhRecord).getTo()
						+ mailRes.getString(" )")
						+ mailRes.getString(" from OUTBOX folder has been sent."));

			}
		}
		catch (IOException e) {
			// the loop ends at the first IOException
			return;
		}
		
	}

	/**
     * Performs the synchronization on the local database.
     */
	public void syncData() throws MailSyncException {

		String errMessage = mailRes.getString("Error in syncing data: ");
		// With handheld sync type 1 the whole data sync is skipped.
		if (MailPref.getSyncType() == 1)
			return;

		MailSyncUtils.doDebug("In MailSyncManager.syncData...");

		try {
			localDBMgr.verifyPilotRecs();
        }
        catch (IOException e) {
			throw new MailSyncException(errMessage,
					4104, e);

        }

		try {

			Message[] mailMsgs = readDesktopMsgs();
			// An empty or missing desktop mailbox is reported as error 4119 instead of being
			// synced as empty.
			if (mailMsgs == null || mailMsgs.length == 0)
				throw new MailSyncException(errMessage,
						4119);

			// These steps run in a fixed sequence: merge desktop messages, handle modified
			// records, delete, update read flags, and only then add new records to the handheld.
			localDBMgr.mergeDesktopDB(mailMsgs, MailPref.getMaxLength());

			localDBMgr.handleModifiedRecs();

			localDBMgr.deleteRecsOnPilot();
			MailSyncUtils.doDebug("after deleteRecsOnPilot, localDB.size = "
					+ localDBMgr.getSize());
			localDBMgr.updateReadFlagOnPilot();
			MailSyncUtils.doDebug("after updateReadFlagsOnPilot, localDB.size = "
					+ localDBMgr.getSize());

			localDBMgr.addNewRecordsToPilot();
			MailSyncUtils.doDebug("after addNewRecordsToPilot, localDB.size = "
					+ localDBMgr.getSize());
		    desktopMgr.closeInbox();

		}
		catch (MailSyncException e) {
			throw new MailSyncException(errMessage, e);
		}

		try {
			// Reached only when every step above succeeded. A failure here is only logged.
			SyncManager.resetSyncFlags(pilotDB);
		}
		catch (SyncException se) {
			MailSyncUtils.doDebug("Cannot reset HH SyncFlags.");
		}

		MailSyncUtils.doLog(mailRes.getString("Finishing syncing records."));

	} // syncData

	/**
     * Copies Mail messages from the desktop to the handheld.
     */
	public void copyDesktopToPilot() throws MailSyncException {

		String errMessage = mailRes.getString("Error in copy DT to HH: ");
		if (MailPref.getSyncType() == 1)
			return;

		try {
			// All handheld records are purged before the copy. A purge failure is only logged, and
			// the copy continues.
			SyncManager.purgeAllRecs(pilotDB);
		}
		catch (SyncException se) {
			MailSyncUtils.doDebug("Error in SyncManager.purgeAllRecs."
					+ se.getMessage());
		}
		try{                
			Message[] mailMsgs = readDesktopMsgs();		
			if (mailMsgs == null || mailMsgs.length == 0)
				throw new MailSyncException(4119);

			// This loads the messages rather than merging them, since the handheld was just
			// emptied.
			localDBMgr.loadDesktopDB(mailMsgs, MailPref.getMaxLength());
		} catch(MailSyncException mse){
			throw new MailSyncException(errMessage, mse);
		}
		localDBMgr.addNewRecordsToPilot();

		desktopMgr.closeInbox();
		try {
			SyncManager.resetSyncFlags(pilotDB);
		}
		catch (SyncException se) {
			MailSyncUtils.doDebug("Cannot reset HH SyncFlags. "
					+ se.getMessage());
		}

		MailSyncUtils.doLog(mailRes.getString("Copied Records from desktop to device."));


	}

	/**
     * Close the device database.
     */
    public void closePilotDB() throws SyncException {
		
		// Closing is skipped when no database is open. Resetting to -1 makes a second call do
		// nothing.
		if (pilotDB != -1) {
			SyncManager.closeDB(pilotDB);
			MailSyncUtils.doDebug("finish SyncManager.closeDB...");
			pilotDB = -1;
		}
		
	}
	
	/**
     * Closes the local database.
     */
	public void closeLocalDB() throws IOException {
		
		localDBMgr.close();
		MailSyncUtils.doDebug("finish closing local database...");

	}
	
	/**
     * Closes the device database and the desktop inbox, ignoring any errors.
     */
	public void cleanUp() {

		// Both closes share one try block, and every error is ignored.
		try {
			closePilotDB();
			desktopMgr.closeInbox();
		}
		catch (Throwable e) {
			// Do nothing
		}

	}
	
	/**
     * Returns an instance of the type that represents a record in the remote
     * database.
     */
	private Record getNewRecord() {
		Record hhRecord = null;
		try {
			hhRecord = (Record) recordClass.newInstance();
		}
		catch (Throwable t) {
			System.out.println("Uncaught exception: " + t);
			t.printStackTrace();
		}
		return hhRecord;
	}

	/**
     * Gets the messages from the desktop mail store.
     */
	private Message[] readDesktopMsgs() throws MailSyncException {
		
        Message[] mailMsgs;
		// Protocol 2 reads the folder named by localText; all others read "INBOX".
		if (mailProps.mailProtocol == 2)
			mailMsgs = desktopMgr.readRecords(mailProps.localText, mailPref);
		else
			mailMsgs = desktopMgr.readRecords("INBOX", mailPref);
		MailSyncUtils.doDebug("MailSyncManager.readDesktopMsgs() is done.");
        return mailMsgs;
		
	}

    /**
     * Handles opened message.
     */
	public void opened(ConnectionEvent ce) {
        // do nothing
    }

    /**
     * Handles disconnected message.
     */
	public void disconnected(ConnectionEvent ce) {
		handleConnectionEvent(ce);
    }

	 /**
     * Handles closed message.
     */
     public void closed(ConnectionEvent ce) {
		handleConnectionEvent(ce);
    }

	 /**
     * Handles connection event messages.  Current implementation is to set flags
     * in response to event.
     */
	 private void handleConnectionEvent(ConnectionEvent ce) {

        // Remember that the mailbox connection was interrupted.
		mailboxInterrupt = true;

    }

}
