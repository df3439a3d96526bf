/*
 * Shared constants for the mail conduit: the mail directory path, mail category indexes, the
 * handheld creator ID, the local database file name and protocol codes.
 */
package com.sun.pdasync.Conduits.MailSync;

import com.sun.pdasync.SyncUtils.SyncConstants;

public class MailSyncConstants {
	public static final String MAIL_DIR = "mail";
	public static final String MAIL_DIR_PATH = SyncConstants.PILOT_DIR_PATH + MAIL_DIR + SyncConstants.SEPARATOR;

	// mail categories
	/** Inbox */
	public static final int CATEGORY_INBOX = 0; 
	/** Outbox */
	public static final int CATEGORY_OUTBOX = 1;
	/** Deleted Items */
	public static final int CATEGORY_DELETED = 2;
	/** Mail Filed */
	public static final int CATEGORY_FILED = 3;
	/** Draft */
	public static final int CATEGORY_DRAFT = 4;

	/**
	 * Packs the characters m, a, i and l into one int, with the first character in the top byte.
	 * MailPref passes this value to readAppPreference to select the mail application's
	 * preferences.
	 */
	public static final int MAIL_CREATOR_ID = (('m' << 24) | ('a' << 16) | ('i' << 8) | 'l');

	public static final String MAIL_LOCALDB_FILE = "mail.dat";
	
	public static final int MAIL_PROTOCOL_UNKNOWN = 0;
	public static final int MAIL_PROTOCOL_IMAP = 1;
	public static final int MAIL_PROTOCOL_MBOX = 2;

	public static final int SYNC_FILTER_MIX = 10;

}
