package com.sun.pdasync.Conduits.MailSync;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import palm.conduit.AbstractRecord;
import palm.conduit.AppPreferenceInfo;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;

/**
 *
 * Preference of mail application
 *
 */

public class MailPref {
    // preference type
    public static final int PREF_ALL = 0;
    public static final int PREF_SEND_ONLY = 1;
    public static final int PREF_FILTER = 2;
    public static final int PREF_UNREAD = 3;

    public static final int PREF_MSG_IGNORE = 0;
    public static final int PREF_MSG_RETRIEVE = 1;

    /**
     * Preference record IDs passed to readAppPreference.
     */
    private static final short PREF_LOCALSYNC = 1;	// Local HotSync info
    private static final short PREF_REMOTESYNC = 2;	// Remote HotSync info
    private static final short PREF_SIGNATURE = 3;	// Stored signature record

    // Size of the buffer used for reading the prefs from the Palm side
    private static int MAIL_RAW_REC_MEM = 0x7fff;

    // Stored pref info
    private static int syncType = 0;
    /**
     * These fields are static, so every readData call replaces the values seen by all callers. The
     * defaults stay until a read succeeds.
     */
    private static boolean retrieveHighPriority = false;
    private static int filterType = 0; // all, unread, send-only, filter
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

    /**
     * Reads preference info from pilot
     *
     * @exception SyncException.
     * @exception IOException.
     */
    public void readData() throws SyncException, IOException {

	AppPreferenceInfo appInfo = null;

	// Preference info to read
	short prefID = PREF_LOCALSYNC; // ID to read from
	short reqBytes = -1; // Required length
	boolean backedUP = true; // Backup flag (true = backedup)
	byte[] bytes = new byte[MAIL_RAW_REC_MEM]; // Buffer for the preference data
	int creatorID = MailSyncConstants.MAIL_CREATOR_ID; // Mail Creator ID
	// retBytes is passed by value and never updated. The data length comes from
	// appInfo.getBytes().
	short retBytes = 0; // Bytes returned
        boolean prefExist = true;

	// Read PREF_LOCALSYNC record
	try {
	    // On SyncException the filter fields keep their previous or default values.
	    appInfo = SyncManager.readAppPreference(creatorID, prefID, reqBytes, retBytes, backedUP, bytes);
	} catch (SyncException e) {
            // If the preference info does not exist on the handheld
            // (filter info), then use the default values
            prefExist = false;
        }

        if (prefExist) {
            // Read the data from the handheld
            ByteArrayInputStream byteIn = new ByteArrayInputStream(appInfo.getBytes());
            parseFilter(new DataInputStream(byteIn));
        }

	// The signature is read separately, so its absence does not affect the filter values. On
	// failure, signature keeps its prior value (null by default).
	prefID = PREF_SIGNATURE;
	retBytes = 0;
	try {
	    appInfo = SyncManager.readAppPreference(creatorID, prefID, reqBytes, retBytes, backedUP, bytes);
	    // the whole byte array is converted to a string,
	    // not read in as a Cstring
	    try {
		// The whole byte array is decoded, so any zero byte in the data stays in the string.
		signature = new String(appInfo.getBytes(),"ISO-8859-1");
	    } catch (UnsupportedEncodingException e) {
		signature = new String(appInfo.getBytes());
		System.err.println("UnsupportedEncodingException thrown: " + e.toString());
	    }
	} catch (SyncException e) {
	    // If the preference info does not exist on the handheld
	    // (signature), then use the default values
	}
    }

    public String toString() {
	return "Mail preference: ";
    }

    public String toFormattedString() {
	StringBuffer b = new StringBuffer();
	b.append("Mail Preference: {\r\n");
	b.append("  syncType: ").append(getSyncType()).append("\r\n");
	b.append("  retriveHigh: ").append(getRetrieveHighPriority()).append("\r\n");
	b.append("  filterType: ").append(getFilterType()).append("\r\n");
	b.append("  maxLength: ").append(getMaxLength()).append("\r\n");
	b.append("  filterTo: ").append(getFilterTo()).append("\r\n");
	b.append("  filterFrom: ").append(getFilterFrom()).append("\r\n");
	b.append("  filterSubject: ").append(getFilterSubject()).append("\r\n");
	b.append("  signature: ").append(getSignature()).append("\r\n");
	b.append("}\r\n");
	return b.toString();
    }

    /**
     * Parse Filters for native preferences
     * @param in The data to be parsed
     *
     */
    private void parseFilter(DataInputStream in) throws IOException {

	//
	// The filter info is stored as
	//
	// B syncType;
	// B retrieveHighPriority;
	// B filterType;
	// B	  padding;
	// H maxLength;
	// s filterTo;
	// s filterFrom;
	// s filterSubject;
	//

	syncType = in.readByte();
	// readByte is signed, so stored values above 127 come back negative.
	retrieveHighPriority = in.readBoolean();
	filterType = in.readByte();
	// Skips the padding byte that comes before the two-byte maxLength.
	in.skipBytes(1);
        // readShort is signed; a stored length above 32767 comes back negative.
        maxLength = in.readShort();
        String tmpStr = AbstractRecord.readCString(in);

        // chop off the blank space
        filterTo = tmpStr.trim();

        tmpStr = AbstractRecord.readCString(in);
        filterFrom = tmpStr.trim();

        tmpStr = AbstractRecord.readCString(in);
        filterSubject = tmpStr.trim();
    }
}
