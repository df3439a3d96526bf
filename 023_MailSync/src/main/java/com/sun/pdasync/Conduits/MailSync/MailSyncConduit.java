/*
 * Runs the mail conduit for one sync. A static initializer loads the message bundle and shares it
 * with MailSyncManager and MailSyncLocalDBMgr, and the constructor builds one MailSyncProperties
 * that the UI and every manager share. open creates a fresh MailSyncManager, turns away unhandled
 * sync types and maps the rest to 0, 1 or 3. It then drives the manager through opening both
 * databases, reading preferences, sending the outbox and syncing or copying, wrapped in
 * Log.startSync and Log.endSync or Log.abortSync. configure shows the settings UI and reports the
 * chosen sync type back to the caller.
 */
package com.sun.pdasync.Conduits.MailSync;

import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import palm.conduit.Conduit;
import palm.conduit.ConfigureConduitInfo;
import palm.conduit.Log;
import palm.conduit.SyncException;
import palm.conduit.SyncProperties;

public class MailSyncConduit implements Conduit, Serializable {

	private MailSyncProperties mailProps;
	private MailSyncUI mailSyncUI;

	private static Locale theLocale;
	private static ResourceBundle mailRes;


	static {
		// A missing bundle ends the process with status 1, because name() and most log messages
		// look up their text in mailRes.
		try {
			theLocale = Locale.getDefault();
			mailRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.MailSyncConduitMessages", theLocale);
			// give the manager classes access to the bundle
			MailSyncManager.mailRes = mailRes;
			MailSyncLocalDBMgr.mailRes = mailRes; 
		} catch (MissingResourceException e) {
			System.err.println("PDASync: can't find properties");
			System.err.println("PDASync:" + e.getMessage());
			System.exit(1);
		}
	}


	public MailSyncConduit() {
		this.mailProps = new MailSyncProperties();
		// The UI and each manager that open creates share this one MailSyncProperties, so settings
		// chosen in configure are seen by later syncs.
		this.mailSyncUI = new MailSyncUI(SyncUtils.getParentOfAllConduits(), mailProps);
	}


	public void open(SyncProperties syncProps) {
		
		MailSyncManager mailSyncMgr = null;
		try {
			// If building the manager fails, open logs the error and returns before Log.startSync,
			// so no sync is started or aborted.
			mailSyncMgr = new MailSyncManager(mailSyncUI, syncProps, mailProps);
		} catch (MailSyncException me) {
			MailSyncUtils.doLog(me.getMessage());
			return;
		} catch (Throwable t) { // Catch all errors
			MailSyncUtils.doLog(mailRes.getString("Error in creating Desktop Manager "));
			MailSyncUtils.doDebug(t.getMessage());
			return;
		}
		
		// Debug log the syncProps received
		MailSyncUtils.doDebug("MailSyncConduit.open, syncProps = " + syncProps.dumpFormatted(2));
		
		// Make sure syncProps.syncType is one this conduit handles
		if (syncProps.syncType == 6 ||
			syncProps.syncType == 5 ||
			syncProps.syncType == 2 ||
			syncProps.syncType < 0 ||
			syncProps.syncType > 7) {
			MailSyncUtils.doLog(mailRes.getString("Mail conduit does NOTHING based on the syncType."));
			MailSyncUtils.doDebug("syncProps.syncType = " + syncProps.syncType);
			return;
		}

		// Deduce the correct type of sync; 4 and 7 become a desktop-to-palm copy
		int syncType;
		// Only types 0, 1, 3, 4 and 7 pass the check above. Here 4 and 7 become 3, so each
		// accepted type reaches a case of the switch below.
		if (syncProps.syncType == 4 ||
			syncProps.syncType == 7) {
			syncType = 3;
		} else {
			syncType = syncProps.syncType;
		}
		MailSyncUtils.doDebug("syncType = " + syncType);
		
		// Now the real work starts
		try {
			Log.startSync();
			MailSyncUtils.doLog("Start Mail Conduit at " + new Date());
			mailSyncMgr.openLocalDB();
			try {
				mailSyncMgr.openPilotDB();
			} catch (Exception e) {
				MailSyncUtils.doLog(mailRes.getString("Cannot open HH mail database (abnormal error condition)."));
				e.printStackTrace();
				Log.abortSync();
				return;
			}
			mailSyncMgr.readPilotPrefs();
			mailSyncMgr.sendOutboxMsgs();
			mailSyncMgr.resetMailboxInterruptFlag();	
			switch (syncType) {
				case 0 :
				case 1 :
					MailSyncUtils.doLog(mailRes.getString("Perform Syncing data"));
					mailSyncMgr.syncData();
					break;
				
				case 3 :
					MailSyncUtils.doLog(mailRes.getString("Copy desktop messages to palm pilot"));
					mailSyncMgr.copyDesktopToPilot();
					break;
			}
			mailSyncMgr.closePilotDB();
			mailSyncMgr.closeLocalDB();
			Log.endSync();	
			MailSyncUtils.doLog("End Mail Conduit at " + new Date());
		} catch (Throwable t) { // Catch all errors

			// mailSyncMgr is non-null here because a failed construction returned earlier. The
			// interruption check comes first, so its message takes precedence over a
			// MailSyncException's own text; any other error logs a generic message and puts the
			// detail in the debug log.
			if (mailSyncMgr.isMailboxInterrupted()) {
				MailSyncUtils.doLog(mailRes.getString("Mail sync fail due to unexpected desktop mailbox disconnection."));
			} else if ( t instanceof MailSyncException ) {
				MailSyncUtils.doLog(t.getMessage());
			} else {
				MailSyncUtils.doLog(mailRes.getString("Mail sync fail, unknown error."));
				MailSyncUtils.doDebug("Mail sync fail. " + t.getMessage());
			}
			try {
				// A SyncException from closing the handheld database is ignored so that
				// Log.abortSync still runs.
				mailSyncMgr.closePilotDB();
			} catch (SyncException se) {
				// do nothing
			}
			Log.abortSync();
		}
	}
		

	public String name() {
		return mailRes.getString("Mail");
	}


	/**
	 * When dtOverwritesPDA is set, both the permanent and temporary sync types become 3, the
	 * desktop-to-handheld copy that open runs for 3; otherwise they become 0, which open handles
	 * with syncData. The method always returns 0.
	 */
	public int configure(ConfigureConduitInfo info) {
		mailSyncUI.showPropsUI();
		
		// Set permanent and temporary properties based on dtOverwritesPDA
                if (mailProps.dtOverwritesPDA)
			info.syncPermanent = 3;
                else info.syncPermanent = 0;
		info.syncTemporary = info.syncPermanent;
		return 0;
	}
}
