/*
 * Loads the handheld mail application's preferences through SyncManager into static fields, which
 * the static getters hand to the rest of the conduit. readData reads the filter preference (ID
 * PREF_LOCALSYNC) and passes its bytes to parseFilter, then reads the signature preference (ID
 * PREF_SIGNATURE) as text. A preference that cannot be read raises SyncException, which is caught,
 * so the matching fields keep their defaults or whatever an earlier readData stored. An instance
 * holds no state of its own and exists only to call readData.
 */
package com.sun.pdasync.Conduits.MailSync;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import palm.conduit.AbstractRecord;
import palm.conduit.AppPreferenceInfo;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;

public class MailPref {
	public static final int PREF_ALL   = 0;
	public static final int PREF_SEND_ONLY = 1;
	public static final int PREF_FILTER = 2;
	public static final int PREF_UNREAD = 3;
	public static final int PREF_MSG_IGNORE = 0;
	public static final int PREF_MSG_RETRIEVE = 1;

	private static final short PREF_LOCALSYNC = 1;
	private static final short PREF_REMOTESYNC = 2;
	private static final short PREF_SIGNATURE = 3;
	
	private static int MAIL_RAW_REC_MEM = 32767;

	/**
	 * Static, so every instance and every caller share one set of values; these initial values are
	 * what callers see when no preference record exists.
	 */
	private static int syncType = PREF_ALL;
    private static boolean retrieveHighPriority = false;
    private static int filterType = 0;
    private static int maxLength = 250;
    private static String filterTo = null;
    private static String filterFrom = null;
    private static String filterSubject = null;
    private static String signature = null;
	
	public static int getSyncType() {
		return syncType;
	}
	public static boolean getRetrieveHighPriority() {
		return retrieveHighPriority;
	}
	public static int getFilterType() {
		return filterType;
	}
	public static int getMaxLength() {
		return maxLength;
	}
	public static String getFilterTo() {
		return filterTo;
	}
	public static String getFilterFrom() {
		return filterFrom;
	}
	public static String getFilterSubject() {
		return filterSubject;
	}
	public static String getSignature() {
		return signature;
	}
	
	public MailPref() {}

	public void readData() throws SyncException, IOException {
		AppPreferenceInfo appInfo = null;
		short prefID = PREF_LOCALSYNC;
		short reqBytes = -1;
		boolean backedUP = true;
		boolean prefExist = true;
		// Scratch buffer handed to readAppPreference for both reads; 32767 is the largest positive
		// short.
		byte[] bytes = new byte[MAIL_RAW_REC_MEM];
		int creatorID = MailSyncConstants.MAIL_CREATOR_ID;
		short retBytes = 0;

		// SyncFilter Pref
		try {
			appInfo = SyncManager.readAppPreference(creatorID, prefID, reqBytes, retBytes, backedUP, bytes);
		} catch (SyncException se) {
			// Without the filter record, the filter fields are left untouched and the method goes
			// on to the signature.
			prefExist = false;
		}
		if (prefExist == true) {
			ByteArrayInputStream byteIn = new ByteArrayInputStream(appInfo.getBytes());
			parseFilter(new DataInputStream(byteIn));
		}

		// Mail Signature
		prefID = PREF_SIGNATURE;
		retBytes = 0;
		try {
			appInfo = SyncManager.readAppPreference(creatorID, prefID, reqBytes, retBytes, backedUP, bytes);
			try {
				// ISO-8859-1 maps each byte to one char, so the signature has as many chars as the
				// record has bytes.
				signature = new String(appInfo.getBytes(), "ISO-8859-1");					
			} catch (UnsupportedEncodingException uee) {
				signature = new String(appInfo.getBytes());
				System.err.println("UnsupportedEncodingException thrown: " + uee.toString());
			}
		} catch (SyncException se) {
			// Do nothing
		}
	}
	
    public String toString() {
    	return "Mail preference: ";
    }
    
    public String toFormattedString() {
    	return "Mail Preference: {\r\n" +
    			"  syncType: " + getSyncType() + "\r\n" +
				"  retriveHigh: " + getRetrieveHighPriority() + "\r\n" +
				"  filterType: " + getFilterType() + "\r\n" +
				"  maxLength: " + getMaxLength() + "\r\n" +
				"  filterTo: " + getFilterTo() + "\r\n" +
				"  filterFrom: " + getFilterFrom() + "\r\n" +
				"  filterSubject: " + getFilterSubject() + "\r\n" +
				"  signature: " + getSignature() + "\r\n" +
    			"}\r\n";
    }
    
	/**
	 * Decodes a fixed big-endian layout: a byte for the sync type, a boolean, a byte for the
	 * filter type, one skipped byte, a two-byte maxLength, then three zero-terminated strings for
	 * To, From and Subject, each trimmed. If the fixed-size reads run out of bytes they throw
	 * EOFException to readData's caller, and fields already assigned stay changed.
	 */
	private void parseFilter(DataInputStream in) throws IOException {
		String tmpStr = null;
		// Sync Pref
		syncType = in.readByte();
		retrieveHighPriority = in.readBoolean();
		
		filterType = in.readByte();
		in.skipBytes(1);
		maxLength = in.readShort();
		
		// Now let's get a string
		tmpStr = AbstractRecord.readCString(in);
		tmpStr = tmpStr.trim();
		filterTo = tmpStr;
		tmpStr = AbstractRecord.readCString(in);
		tmpStr = tmpStr.trim();
		filterFrom = tmpStr;
		tmpStr = AbstractRecord.readCString(in);
		tmpStr = tmpStr.trim();
		filterSubject = tmpStr;
	}
}
