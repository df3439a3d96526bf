package com.sun.pdasync.HotSync;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.Properties.UserProps;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.UserInfo;

/**
 * The Resolver class takes in user information from the handheld and verifies
 * it against the stored associations. It determines if the user is new, has
 * been installed before, etc.
 */

public class UserResolver implements ObjDump {
	// for internationalization
	private String feedback;
    private static Locale theLocale;
	private static ResourceBundle messages;

	static {
		try {
			theLocale = Locale.getDefault();
			messages = ResourceBundle.getBundle(
            "com.sun.pdasync.ListResourceBundle.HotSyncMessages", theLocale);
		} catch (MissingResourceException e) {
			Logger.doLogging("CConduitJar: can't find message file");
			Logger.doLogging("CConduitJar:" + e.getMessage());
			// Every later message lookup depends on this bundle, so startup stops here if it is
			// missing.
			System.exit(1);
		}
	}

    final protected static int NO_USER_ID = 0;
    /**
     * Lowest id SetUserID can produce; isValidUserId still rejects this value.
     */
    final protected static int MIN_USER_ID = 0xFF;
    final protected static int MAX_USER_ID = 9999;
    protected Associator assoc;
    protected String storedPilotName;
    protected int storedPilotID;
    protected UserInfo hhInfo;
    protected boolean hasId;
    protected boolean matches;
    protected boolean associated;
    public boolean validUserInfo;
    public int pcAddress;

    /**
     * The constructor.
     */
    public UserResolver() {
        // create associator junk
        Properties startUp = new Properties();
        assoc = new Associator(startUp);
        // create a userinfo object for internal use
        hhInfo = new UserInfo(0);
        // initialize internals
        hasId = false;
        matches = false;
        validUserInfo = false;

        // stored the values read from the properties file
        storedPilotName = assoc.getPalmPilotName();
        // check the username read from properties
        if ((storedPilotName != null) && !storedPilotName.equals("")){
            associated = true;
        } else {
            associated = false;
        }
        // now read the user id from properties
        storedPilotID = assoc.getPalmPilotId();

        // get the ip address of the pc and pack it into an int
        String address;
        try {
            InetAddress ip = InetAddress.getLocalHost();
            address = ip.getHostAddress();
        } catch (UnknownHostException e){
            // error getting ip, use 0.0.0.0
            address = new String("0.0.0.0");
        }
        StringTokenizer strTok = new StringTokenizer(address, ".");
        int ip = 0;
        while (strTok.hasMoreTokens()){
            ip <<= 8;
            ip += Integer.parseInt(strTok.nextToken());
        }
        pcAddress = ip;
    }

    /**
     * Sets the PC identifier into the userinfo structure that will be
     * later written to the handheld.
     */
    protected void SetPCIdentifier() {
        hhInfo.lastSyncPC = pcAddress;
    }

    /**
     * Sets the last used sync time into the userinfo structure that will be
     * later written to the handheld.
     */
    protected void SetSyncTime() {
        if (validUserInfo) {
            Calendar cal = Calendar.getInstance();
            Date today = new Date();
            // lastSyncDate is kept in seconds, not milliseconds.
            hhInfo.lastSyncDate = SyncUtils.millisecToSecond(today.getTime());
        }
    }

    /**
     * Generates a new UserID to assign to a user, using a random number
     * seeded with the current time.
     */
    protected static int SetUserID() {
        Date today = new Date();
        // Seeded from the clock, so two calls in the same millisecond return the same id.
        Random rand = new Random(today.getTime());
        int ret = 0;
        // With modulo 9742 plus MIN_USER_ID (255) the result falls in 255..9996, within
        // MAX_USER_ID, but 255 itself fails isValidUserId, so callers that need a valid id must
        // check it.
        int modulo = 9742;
        // get the final id by extracting something less than the modulo
        // and adding the minumum id to that
        ret = Math.abs(rand.nextInt() % modulo) + MIN_USER_ID;
        return ret;
    }

    /**
     * Generates the user name to assign to a user.
     */
    protected String SetUserName(){
	    return new String(SyncConstants.USER_NAME);
    }

    /**
     * Test the lastSyncPC stored in the userinfo structure against the local
     * PC's identifier.
     */
    public boolean TestPCIdentifier() {
        // Zero means the handheld has never recorded a PC, so any PC is accepted.
        if (hhInfo.lastSyncPC == 0) {
            return true;
        }  else if (hhInfo.lastSyncPC == pcAddress) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Updates the user information on the handheld. In some cases, where a
     * user has been profiled, the old id will be overwritten with a new
     * one.
     */
    public int WriteUserInfo() {
        int ret = 0;

	    // if there is a read error, don't write back here
        if (!validUserInfo){
            // Never write back data that was not read cleanly; -1 tells the caller nothing was
            // sent.
            return -1;
        }

	    // factory fresh handheld, generate new data
        if (isFirstTimer()){
            hhInfo.name = SetUserName();
            hhInfo.id = SetUserID();
        }

	    // if the assoc has stuff, use it to override the hhinfo object
        // this happens if a user has been profiled or if properties changed
        if (!hasId && associated) {
            hhInfo.id = assoc.getPalmPilotId();
            hhInfo.name = new String(assoc.getPalmPilotName());
        }

        // make sure id already set to assoc
        if (hhInfo.id != assoc.getPalmPilotId()){
            setStoredInfo(hhInfo.name, hhInfo.id);
        }

	    // write out pc identifier and sync time info
        SetPCIdentifier();
        SetSyncTime();

	    // if still no user id, assign one
        if (hhInfo.id == NO_USER_ID){
            hhInfo.id = assoc.getPalmPilotId();
            // be sure we have an id; verify it, if it's bad, fix it
            while (!isValidUserId(hhInfo.id)){
                hhInfo.id = SetUserID();
            }
            // Persist the id that was finally chosen so the association and handheld agree.
            setStoredInfo(hhInfo.name, hhInfo.id);
        }

        try {
	        feedback = messages.getString("Saving user information:");
	        Logger.doDebugLogging(feedback, 4);
	        // Logs the full resolver state just before the write, so the log shows exactly what
	        // was sent to the handheld.
	        Logger.doDebugLogging(dumpFormatted(), 4);
            ret = SyncManager.writeUserID(hhInfo);
        } catch (SyncException ex) {
	        feedback = messages.getString("Could not save user information: ") +
	            ex.getMessage();
            Logger.doDebugLogging(feedback, 4);
            // On failure the SyncException error code is returned in place of the write result.
            ret = ex.errorCode;
        }
        return ret;
    }

    /**
     * Creates an association for the handheld.
     */
    public void createAssociation(){
	    createAssociation(null, NO_USER_ID);
    }

    /**
     * Creates an association for the handheld with the passed-in user ID.
     */
    public void createAssociation(int id){
	    createAssociation(null, id);
    }

    /**
     * Creates an association for the handheld from the passed-in user name.
     */
    public void createAssociation(String name){
	    createAssociation(name, NO_USER_ID);
    }

    /**
     * Creates an association for the handheld from the user name and user ID
     * passed in.
     */
    public void createAssociation(String name, int id){
        // Existing associations are never replaced; the arguments only fill an id or name the
        // handheld lacks.
        if (!associated) {
            // make sure the handheld has an id
            if (hhInfo.id == NO_USER_ID) {
                // NO_USER_ID as argument means "generate one", so zero can never be assigned
                // explicitly.
                if (id == NO_USER_ID) {
                    hhInfo.id = SetUserID();
                    Logger.doDebugLogging(
                        "ID assigned by SetUserID(): " + hhInfo.id +
                            " (0x" + Integer.toHexString(hhInfo.id) + ")", 4);
                } else {
                    hhInfo.id = id;
                    Logger.doDebugLogging(
                        "ID assigned: " + hhInfo.id +
                            " (0x" + Integer.toHexString(hhInfo.id) + ")", 4);
                }
            }

            // make sure the handheld has a name
            if ( (hhInfo.name == null) || hhInfo.name.equals("") ){
                if (name == null || name.equals("")) {
                    hhInfo.name = SetUserName();
                    Logger.doDebugLogging(
                        "Name assigned by SetUserName(): " + hhInfo.name, 4);
                } else {
                    hhInfo.name = name;
                    Logger.doDebugLogging(
                        "Name assigned: " + hhInfo.name, 4);
                }
            }

            setStoredInfo(hhInfo.name, hhInfo.id);
        }
    }

    /**
     * A debug method - returns a String containing the state of the
     * UserResolver.
     */
    public String dump(){
	    return "<Stored Pilot Name: " + storedPilotName + "> " +
            "<Stored Pilot ID: " + storedPilotID + "> " +
            dumpUserInfo(hhInfo) + "> " +
            "<Has ID Flag: " + hasId + "> " +
            "<Matches Flag: " + matches + "> " +
            "<Associated Flag: " + associated + "> " +
            "<Valid User Info Flag: " + validUserInfo + "> " +
            "<PC Address: " + Integer.toHexString(pcAddress) + ">\n";
    }

    /**
     * A debug method - dumps the state of the UserResolver with default
     * tab indentation.
     */
    public String dumpFormatted(){
	    return dumpFormatted(0);
    }

    /**
     * A debug method - dumps the state of the UserResolver with the specified
     * number of tabs in front of every line.
     */
    public String dumpFormatted(int numTabs){
	    String tabs = SyncUtils.makeTabsString(numTabs);

	    return tabs + "UserResolver:\n" +
            tabs + "  {\n" +
            tabs + "    Stored Pilot Name    : " + storedPilotName + "\n" +
            tabs + "    Stored Pilot ID      : " + storedPilotID + "\n" +
            dumpUserInfoFormatted(numTabs, hhInfo) +
            tabs + "    Has ID Flag          : " + hasId + "\n" +
            tabs + "    Matches Flag         : " + matches + "\n" +
            tabs + "    Associated Flag      : " + associated + "\n" +
            tabs + "    Valid User Info Flag : " + validUserInfo + "\n" +
            tabs + "    PC Address           : " +
            Integer.toHexString(pcAddress) + "\n" +
            tabs + "  }\n";
    }

    /**
     * A debug method - dumps the content of a UserInfo object into a
     * String.
     */
    protected String dumpUserInfo(UserInfo info){
	    String syncDateStr;
	    // lastSyncDate is in seconds and 0 means never synced, so it is shown as "0" instead of
	    // the epoch date.
	    if (info.lastSyncDate != 0) {
            syncDateStr = (new Date(SyncUtils.secondToMillisec(info.lastSyncDate))).toString();
	    } else {
            syncDateStr = "0";
	    }
        String passwdMsg;
	    if ( info.password != null && !info.password.equals("") ) {
            passwdMsg = messages.getString("Enabled.");
	    } else {
            passwdMsg = messages.getString("Not enabled.");
	    }

        return "<User name: " + info.name + "> " +
            "<Password: " + passwdMsg + "> " +
            "<Last Sync Date: " + syncDateStr + "> " +
            "<Last Sync PC: " + Integer.toHexString(info.lastSyncPC) + "> " +
            "<Handheld ID: " + info.id + ">\n" ;
    }

    /**
     * A debug method - dumps the contents of a UserInfo object into a String,
     * with the specified number of tabs infront of every line.
     */
    public String dumpUserInfoFormatted(int numTabs, UserInfo info){
	    String tabs = SyncUtils.makeTabsString(numTabs + 1);

	    String syncDateStr;
	    if (info.lastSyncDate != 0){
            syncDateStr = (new Date(SyncUtils.secondToMillisec(info.lastSyncDate))).toString();
	    } else {
            syncDateStr = "0";
	    }

        String passwdMsg;
	    if ( (info.password == null) ||
            info.password.equals("") ) {
            passwdMsg = messages.getString("Not enabled.");
	    } else {
            passwdMsg =  messages.getString("Enabled.");
	    }

        return tabs + "UserInfo:\n" +
            tabs + "  {\n" +
            tabs + "    User Name       : " + info.name + "\n" +
            tabs + "    Password        : " + passwdMsg + "\n" +
            tabs + "    Last Sync Date  : " + syncDateStr + "\n" +
            tabs + "    Last Sync PC    : " +
            Integer.toHexString(info.lastSyncPC) + "\n" +
            tabs + "    Handheld ID     : " + info.id + "\n" +
            tabs + "  }\n" ;
    }

    /**
     * Returns the password read from the handheld.
     */
    public String getHHPassword(){
	    return hhInfo.password;
    }

    /**
     * Determines if this is the first time that the handheld has synced with
     * any computer.
     */
    public boolean isFirstTimer() {
        // Only trusts a zero id when the read succeeded; a failed read also leaves the id at zero.
        if (( validUserInfo ) && ( hhInfo.id == NO_USER_ID )) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Determines if the handheld knows about the PC that it is currently talking
     * to.
     */
    public boolean isProfiled() {
        // No id yet but a recorded PC means the handheld has been set up on a PC without getting
        // an id.
        if ((hhInfo.id == NO_USER_ID) && (hhInfo.lastSyncPC != 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Test the user id to be sure that it matches the requirement
     * for user ids used with the HotSync protocol.
     */
    public static boolean isValidUserId(int id) {
        // only the bits above the lower 8 are important
        id &= ~0xFF;
        if (id == 0){
            return false;
        } else {
            return true;
        }
    }

    /**
     * This method indicates if the currently stored user information and
     * the information read from the handheld match.
     */
    public boolean matchUser() {
        return matches;
    }

    /**
     * Reads the user information from the handheld.
     */
    public long readUserInfo() {
        long ret = 0;

        try {
            // read the raw data from the handheld
            ret = SyncManager.sunwSyncReadUserID(hhInfo);
            // Any nonzero result leaves validUserInfo false, which blocks every later write.
            if (ret == 0){
                validUserInfo = true;
            } else {
                validUserInfo = false;
            }

	        // determine if the handheld contains any identification
            if ( !((hhInfo.name == null) || hhInfo.name.equals("")) ){
                hasId = true;
                // check whether it matches the stored association
                if (    (hhInfo.name.equals(storedPilotName)) &&
                    (storedPilotID == hhInfo.id)) {
                    matches = true;
                } else {
                    matches = false;
                }
            }
        } catch (SyncException ex) {
	        feedback = messages.getString("Failed to retrieve user info from handheld: ") +
	            ex.getMessage();
	        Logger.doLogging(feedback);
        }
        return ret;
    }

    /**
     * Saves the internal information to a local file that associates the
     * handheld to the PC.
     */
    public int saveAssociation() {
        int ret = 0;

        assoc.setPalmPilotName(storedPilotName);
        assoc.setPalmPilotId(storedPilotID);
        // pick up the id actually stored by the associator
        if (assoc.getPalmPilotId() != storedPilotID){
            storedPilotID = assoc.getPalmPilotId();
        }
        ((UserProps) assoc).saveProperties();
        return ret;
    }

    /**
     * This version of setStoredInfo just creates an association using the
     * public stored user information.
     */
    public int setStoredInfo(){
        return setStoredInfo(hhInfo.name, hhInfo.id);
    }

    /**
     * This version of setStored info sets the stored user information for
     * usage at the same time that it created an association locally.
     */
    public int setStoredInfo(String newName, int newID){
	    int ret = 0;
	    // newName must not be null; an empty name is stored as is.
	    storedPilotName = new String(newName);
	    storedPilotID = newID;
	    // Storing an association marks the handheld as identified and matching, whatever
	    // readUserInfo found.
	    hasId = true;
	    matches = true;
	    // saveAssociation may adopt a different id from the associator, so the handheld copy is
	    // aligned afterwards.
	    saveAssociation();
        // keep the handheld id in line with the stored id
        if (storedPilotID != hhInfo.id){
            hhInfo.id = storedPilotID;
        }

	    return ret;
    }
} // end of class UserResolver
