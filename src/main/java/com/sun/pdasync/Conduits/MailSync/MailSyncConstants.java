/*
 * Names shared by the mail conduit: its directory and local file, category indexes, creator ID,
 * server protocol codes and a marker for mixed filters.
 */
package com.sun.pdasync.Conduits.MailSync;

import com.sun.pdasync.SyncUtils.SyncConstants;

public class MailSyncConstants {
   public static final String MAIL_DIR = "mail";
   /**
    * PILOT_DIR_PATH and "mail" are joined with nothing in between, and the path ends in SEPARATOR,
    * so a file name such as MAIL_LOCALDB_FILE can be appended directly.
    */
   public static final String MAIL_DIR_PATH = SyncConstants.PILOT_DIR_PATH + MAIL_DIR + SyncConstants.SEPARATOR;

   public static final int CATEGORY_INBOX =0;
   public static final int CATEGORY_OUTBOX =1;
   public static final int CATEGORY_DELETED =2;
   public static final int CATEGORY_FILED =3;
   public static final int CATEGORY_DRAFT =4;   

   public static final int MAIL_CREATOR_ID = 1835100524;

   public static final String MAIL_LOCALDB_FILE = "mail.dat";

   /*
    * Protocol for connecting to Mail Server
    */
   public static final int MAIL_PROTOCOL_UNKNOWN = 0x00;
   public static final int MAIL_PROTOCOL_IMAP = 0x01;
   public static final int MAIL_PROTOCOL_MBOX = 0x02;

   /*
    * value to designate mixed filters, for initialization purposes
    */
   public static final int SYNC_FILTER_MIX = 10;
}
