/*
 * Implements the palm.conduit Conduit interface for mail. Loading the class fetches the message
 * bundle and hands it to MailSyncManager and MailSyncLocalDBMgr, exiting the JVM if the bundle is
 * missing. open builds a MailSyncManager over the shared UI and properties, drops sync types it
 * does not handle and maps 4 and 7 onto 3. It then opens the local and handheld databases, reads
 * prefs, sends the outbox, syncs and closes, aborting the log on any failure. configure shows the
 * properties dialog and reports the chosen mode.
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

/**
 * MailSync conduit.
 */

public class MailSyncConduit implements Conduit, Serializable {

   // Static Class Variables
   private static Locale theLocale;
   private static  ResourceBundle mailRes;

   // Static Initialization block
   static {
      try {
         theLocale = Locale.getDefault();
	 mailRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.MailSyncConduitMessages", theLocale);
         // These static fields are set here, before open constructs any MailSyncManager.
         MailSyncManager.mailRes = mailRes;
         MailSyncLocalDBMgr.mailRes = mailRes;
      } catch (MissingResourceException e) {
	 System.err.println("PDASync: can't find properties");
	 System.err.println("PDASync:" + e.getMessage());
	 System.exit(1);
      }
   }

   private MailSyncProperties mailProps = new MailSyncProperties();
   /**
    * mailProps is declared first, so it is already built when passed here, and the UI and the
    * conduit share the one properties object.
    */
   private MailSyncUI mailSyncUI = new MailSyncUI(SyncUtils.getParentOfAllConduits(), mailProps);

   /**
    * Does the actual syncing. Everything within the try block is ones that can
    * throw exceptions. All exceptions thrown are unrecoverable.
    */
   public void open(SyncProperties syncProps) {
      MailSyncManager mailSyncMgr = null;
      // Initialize user properties and open conduit
      try {
         mailSyncMgr = new MailSyncManager(mailSyncUI, syncProps, mailProps);
      } catch (MailSyncException me) {
	 MailSyncUtils.doLog(me.getMessage());
	 return;
      } catch (Throwable t) {
	 MailSyncUtils.doLog(mailRes.getString("Error in creating Desktop Manager "));
	 MailSyncUtils.doDebug(t.getMessage()); 
	 return;
      }

      MailSyncUtils.doDebug("MailSyncConduit.open, syncProps = " + syncProps.dumpFormatted(2));

      // Only types 0, 1, 3, 4 and 7 get past this check.
      if (syncProps.syncType == 6 ||
	      syncProps.syncType == 5 ||
	      syncProps.syncType == 2 ||
	      syncProps.syncType < 0 ||
	      syncProps.syncType > 7) {
	 // Nothing is done for these sync types.
	 MailSyncUtils.doLog(mailRes.getString("Mail conduit does NOTHING based on the syncType."));
	 MailSyncUtils.doDebug("syncProps.syncType = " + syncProps.syncType);
	 return;
      }

      int syncType;
      // sync types 4 and 7 are handled like sync type 3
      if (syncProps.syncType == 4
	      || syncProps.syncType == 7) {
         syncType = 3;
      } else {
         syncType = syncProps.syncType;
      }

      MailSyncUtils.doDebug("syncType = " + syncType);

      try {
	 Log.startSync();
	 
         MailSyncUtils.doLog("Start Mail Conduit at " + new Date());

	 // If the handheld database then fails to open, the log is aborted and open returns at once.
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
         // Outbox messages are sent and the interrupt flag is reset before the sync switch, so the
         // catch's isMailboxInterrupted check sees only what happened after this point.
         mailSyncMgr.sendOutboxMsgs();
	 mailSyncMgr.resetMailboxInterruptFlag();

	 switch (syncType) {
	  case 0 :
	  case 1 :
	     MailSyncUtils.doLog(mailRes.getString("Perform Syncing data"));
	     // sync for update mail db
	     mailSyncMgr.syncData();
	     break;
	  case 3 :
	     MailSyncUtils.doLog(mailRes.getString("Copy desktop messages to palm pilot"));
	     // desktop data to pilot
	     mailSyncMgr.copyDesktopToPilot();
	     break;
         default :
         }

	 mailSyncMgr.closePilotDB();
	 mailSyncMgr.closeLocalDB();

	 Log.endSync();

         MailSyncUtils.doLog("End Mail Conduit at " + new Date());
      } catch (Throwable t) {
	 // mailSyncMgr is non-null here because a failed construction returns before this try.
	 if (mailSyncMgr.isMailboxInterrupted())
	    MailSyncUtils.doLog(mailRes.getString("Mail sync fail due to unexpected desktop mailbox disconnection."));
	 else if (t instanceof MailSyncException)
	    MailSyncUtils.doLog(t.getMessage());
	 else {
	    MailSyncUtils.doLog(mailRes.getString("Mail sync fail, unknown error."));
	    MailSyncUtils.doDebug("Mail sync fail. " + t.getMessage());
	 }
	 // A SyncException from closing is ignored so that abortSync still runs.
	 try {
	    mailSyncMgr.closePilotDB();
	 } catch (SyncException se1) {
	 }

	 Log.abortSync();
      }
   }
   
   /**
    * Gets the name of the conduit.
    */
   public String name() {
      return mailRes.getString("Mail");
   }

   /**
    * Gets the Conduit to do a configuration via a properties GUI.
    */
   public int configure(ConfigureConduitInfo info) {
      mailSyncUI.showPropsUI();
      // handle permanent change
      if (mailProps.dtOverwritesPDA) {
	 info.syncPermanent = 3;
      } else {
	 info.syncPermanent = 0;
      }
      // handle temporary change
      info.syncTemporary = info.syncPermanent;
      return 0;
   }


}
