/*
 * Reconciles the user identity read from the handheld (a UserInfo holding a name, ID, password,
 * last sync PC and date) with the name and ID stored through an Associator, and writes the merged
 * record back. The expected order is: construct (loads the stored pair and this PC's address),
 * call readUserInfo (sets validUserInfo, hasId and matches), optionally call createAssociation,
 * then call WriteUserInfo, which fills in missing values, stamps the PC and time, and sends the
 * record. setStoredInfo and saveAssociation keep storedPilotName and storedPilotID in step with
 * the Associator, which is saved on each change. The dump methods render all of this state for
 * debug logging.
 */
package com.sun.pdasync.HotSync;

import com.sun.pdasync.Logger.Logger;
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

public class UserResolver 
    implements ObjDump
{
    private String feedback;
    private static Locale theLocale;
    private static ResourceBundle messages;

    static {
        try {
            theLocale = Locale.getDefault();
            messages = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.HotSyncMessages", theLocale);
        }
        catch (MissingResourceException mre) {
            Logger.doLogging("CConduitJar: can't find message file");
            Logger.doLogging("CConduitJar:"+mre.getMessage());
            System.exit(1);
        }
    }

    public
        UserResolver()
    {

        // The Associator is given an empty Properties object.
        Properties                      startUp = new Properties();
        String                          address;
        int                             ip = 0;

        assoc = new Associator(startUp);

        // The handheld record starts empty with ID 0 and counts as invalid until readUserInfo
        // succeeds.
        hhInfo = new UserInfo( 0 );
        hasId = false;
        matches = false;
        validUserInfo = false;

        storedPilotName = assoc.getPalmPilotName();
        // associated is decided only here, from whether a non-empty name was stored; nothing in
        // this class updates it later.
        if ((storedPilotName != null) && !storedPilotName.equals("")) 
            associated = true;
        else 
            associated = false;
        
        storedPilotID = assoc.getPalmPilotId();

        try {
            address = InetAddress.getLocalHost().getHostAddress();
        }
        catch (UnknownHostException ex) {
            // If the local host cannot be resolved, the address becomes 0, which TestPCIdentifier
            // treats like "never synced".
            address = new String("0.0.0.0");
        }

        // pack the dotted address into a single int
        StringTokenizer strTok = new StringTokenizer(address, ".");
        while(strTok.hasMoreTokens()) {
            ip = (ip << 8) + Integer.parseInt(strTok.nextToken());
        }

        pcAddress = ip;
    }


        /**
         * Makes newName and newID the stored identity, marks the handheld as identified and
         * matching, and persists them. newName must not be null, because it is copied with new
         * String. saveAssociation may replace the ID with the Associator's value, and that final
         * value is then copied into the handheld record.
         */
        public
        int                             setStoredInfo( String newName, int newID )
        {
                int                             ret = 0;

                storedPilotName = new String( newName );
                storedPilotID = newID;
                hasId = true;
                matches = true;
                saveAssociation();

                if ( storedPilotID != hhInfo.id ) {
                        hhInfo.id = storedPilotID ;
                }

                return ret;
        }

        /**
         * Stores whatever name and ID the handheld record currently holds.
         */
        public 
            int                             setStoredInfo()
        {
            return setStoredInfo( hhInfo.name, hhInfo.id );
        }

        /**
         * Writes the stored name and ID to the Associator, then reads the ID back and adopts it if
         * it differs, so the Associator's value wins before the properties are saved. Always
         * returns 0.
         */
        public
        int                             saveAssociation()
        {
                int                             ret = 0;

                assoc.setPalmPilotName(storedPilotName);
                assoc.setPalmPilotId(storedPilotID);

                if ( (assoc.getPalmPilotId() != storedPilotID) ) {
                        storedPilotID = assoc.getPalmPilotId();
                }

                assoc.saveProperties(); 
                return ret;
        }

        /**
         * True only after a successful read that reported ID 0.
         */
        public
        boolean                         isFirstTimer()
        {
                if ( validUserInfo && ( hhInfo.id == 0 ) )
                    return true;
                else
                    return false;
        }

        /**
         * Reads the handheld's user record into hhInfo. A return of 0 marks the record valid. When
         * the handheld reports a non-empty name, hasId is set, and matches is true only if both
         * name and ID equal the stored pair. On SyncException the error is logged, 0 is returned,
         * and validUserInfo keeps its previous value.
         */
        public
        long                            readUserInfo()
        {
                long                            ret = 0;

                try {
                        ret = SyncManager.sunwSyncReadUserID( hhInfo );
                        if ( ret == 0 )
                                validUserInfo = true;
                        else
                                validUserInfo = false;

                        if ((hhInfo.name != null) && !hhInfo.name.equals("")) {
                                hasId = true;
                                if ( hhInfo.name.equals(storedPilotName) && (storedPilotID == hhInfo.id) )
                                        matches = true;
                                else
                                        matches = false;
                        }

                        return ret;

                }

                catch (SyncException ex) {
                    feedback = messages.getString ("Failed to retrieve user info from handheld: ")+
                                         ex.getMessage();
                    Logger.doLogging(feedback);
                }
                return ret;
        }

        public
        String                          getHHPassword()
        {
            return hhInfo.password;
        }

        public
        boolean                         matchUser()
        {
            return matches;
        }

    public
        boolean                         isProfiled()
        {
                // True when the handheld has no user ID but has already synced with some PC.
                return ( ( hhInfo.id == 0 ) && ( hhInfo.lastSyncPC != 0 ) );
        }

        /**
         * Returns a random ID from 255 to 9996. Math.abs of the remainder gives 0 to 9741, to
         * which MIN_USER_ID is added; e.g. nextInt -20000 gives -20000 % 9742 = -516, then 516 +
         * 255 = 771. The value 255 can come out, and isValidUserId rejects it.
         */
        protected static
        int                             SetUserID()
        {
            Date date = new Date();
            Random rand = new Random(date.getTime());
            int ret = 0;
            int modulo = 9742;
            ret =  Math.abs(rand.nextInt() % modulo) + MIN_USER_ID;
            return ret;
        }

        protected String SetUserName()
        {
            return new String(SyncConstants.USER_NAME);
        }

        /**
         * Runs only when no association was stored at construction. A zero handheld ID is replaced
         * by the given id, or by a random one if id is 0. An empty handheld name is replaced by
         * the given name, or by SyncConstants.USER_NAME if that is empty. The result is then
         * persisted through setStoredInfo.
         */
        public void createAssociation(String name, int id) {
            if (associated == false) {
                if (hhInfo.id == NO_USER_ID) {
                    if(id == 0) {
                        hhInfo.id = SetUserID(); 
                        Logger.doDebugLogging("ID assigned by SetUserID(): "+
                                              hhInfo.id + " (0x"+Integer.toHexString(hhInfo.id)+")",
                                              4); 
                    }
                    else {
                        hhInfo.id = id; 
                        Logger.doDebugLogging("ID assigned: "+
                                             hhInfo.id + " (0x"+Integer.toHexString(hhInfo.id)+")",
                                             4);
                    }
                }
                if ((hhInfo.name == null) || (hhInfo.name.equals(""))) {
                    if((name == null) || (name.equals(""))) {
                        hhInfo.name = SetUserName();
                        Logger.doDebugLogging("Name assigned by SetUserName(): "+
                                              hhInfo.name, 4);
                    }
                    else {
                        hhInfo.name = name;
                        Logger.doDebugLogging("Name assigned: "+ hhInfo.name,
                                              4);
                    }
                }
                setStoredInfo(hhInfo.name, hhInfo.id);
            }
        }

        /**
         * Passing NO_USER_ID (0) means "generate an ID", and passing null means "use the default
         * name".
         */
        public void createAssociation(String name) {
            createAssociation(name, NO_USER_ID);
        }

        public void createAssociation(int id) {
            createAssociation(null, id);
        }

        public void createAssociation() {
            createAssociation(null, NO_USER_ID);
        }

        /**
         * Accepts a handheld that has never synced (0) or that last synced with this PC's packed
         * address.
         */
        public
        boolean                         TestPCIdentifier()
        {
                if ( hhInfo.lastSyncPC == 0 )
                    return true;

                if ( hhInfo.lastSyncPC == pcAddress ) 
                    return true;

                return false;
        }

    protected 
        void                            SetPCIdentifier()
        {
                hhInfo.lastSyncPC = pcAddress;
        }

        protected
        void                            SetSyncTime()
        {
                // The date is stored in seconds and only on a record that was read successfully.
                if ( validUserInfo ) {
                        Calendar    cal = Calendar.getInstance();
                        Date        date = new Date();
                        hhInfo.lastSyncDate = SyncUtils.millisecToSecond(date.getTime());
                }
        }

        /**
         * Returns -1 without writing unless readUserInfo succeeded. Otherwise it fills the record
         * in a fixed order, sends it, and returns SyncManager.writeUserID's result or the
         * SyncException's error code.
         */
        public
        int                             WriteUserInfo()
        {
                int                             ret = 0;

                if ( !validUserInfo )
                        return -1;

                // A first-time handheld gets the default name and a random ID.
                if ( isFirstTimer() ) {
                        hhInfo.name = SetUserName();
                        hhInfo.id = SetUserID();
                }
                // try to set up a name and a UserID 
                // (assoc has a reliable value for this, but we'll take
                // a random generated one as the last resort)

                if (!hasId && associated) {
                    hhInfo.id = assoc.getPalmPilotId();
                    hhInfo.name = new String(assoc.getPalmPilotName());
                }

                // Initialize stored name and id if necessary
                if (hhInfo.id != assoc.getPalmPilotId())
                    setStoredInfo(hhInfo.name, hhInfo.id);

                SetPCIdentifier();
                SetSyncTime();
                // make sure none of the IDs we send to the hand-held 
                // have invalid values

                if (hhInfo.id == 0) {
                    hhInfo.id = assoc.getPalmPilotId();

                    while (! isValidUserId(hhInfo.id)) 
                        hhInfo.id = SetUserID();
                    setStoredInfo(hhInfo.name, hhInfo.id);
                }

                try
                {
                    feedback = messages.getString("Saving user information:");
                    Logger.doDebugLogging(feedback, 4);
                    Logger.doDebugLogging(dumpFormatted(),
                                          4);

                        ret = SyncManager.writeUserID( hhInfo );
                }
                catch (SyncException ex) {
                    feedback = messages.getString ("Could not save user information: ")+
                                                    ex.getMessage();
                    Logger.doDebugLogging(feedback, 4);
                    ret = ex.errorCode;
                }
                return ret;
        }


        /**
         * Renders a UserInfo on one line. A lastSyncDate of 0 prints as "0", other values are
         * converted from seconds to a Date, and the password appears only as enabled or not.
         */
        protected
        String                          dumpUserInfo(  UserInfo info )
        {
            String syncDateStr;
            if ( info.lastSyncDate != 0 )
                syncDateStr =  (new Date(SyncUtils.secondToMillisec( info.lastSyncDate ))).toString();
            else
                syncDateStr = "0";

            String passwdMsg;
            if ((info.password != null) && !info.password.equals(""))
                passwdMsg = messages.getString( "Enabled.");
            else 
                passwdMsg = messages.getString("Not enabled");
        
            return (
                new StringBuffer()
                .append( "<User name: " ).append( info.name )
                .append( "> <Password: " ).append( passwdMsg )
                .append( "> <Last Sync Date: " ).append( syncDateStr )
                .append( "> <Last Sync PC: " ).append( Integer.toHexString(info.lastSyncPC) )
                .append( "> <Handheld ID: " ).append( info.id )
                .append( ">\n" )
            ).toString();
        }

        /**
         * Multi-line form of dumpUserInfo, indented one tab deeper than numTabs so that it nests
         * inside dumpFormatted.
         */
        public
        String                          dumpUserInfoFormatted( int   numTabs, UserInfo info )
        {
            String                          tabs = SyncUtils.makeTabsString( numTabs + 1 );
            String syncDateStr;
            if ( info.lastSyncDate != 0 )
                syncDateStr =  
                    (new Date(SyncUtils.secondToMillisec( info.lastSyncDate ))).toString();
            else
                syncDateStr = "0";

            String passwdMsg;
            if ((info.password != null) && !info.password.equals(""))
                passwdMsg = messages.getString( "Enabled.");
            else 
                passwdMsg = messages.getString("Not enabled.");
        
            return (
                new StringBuffer()
                .append( tabs ).append( "UserInfo:\n" )
                .append( tabs ).append( "  {\n" )
                .append( tabs ).append( "    User Name       : " )
                                                .append( info.name ).append( "\n" )
                .append( tabs ).append( "    Password        : " )
                                                .append( passwdMsg ).append( "\n" )
                .append( tabs ).append( "    Last Sync Date  : " )
                                                .append( syncDateStr ).append( "\n" )
                .append( tabs ).append( "    Last Sync PC    : " )
                                                .append( Integer.toHexString(info.lastSyncPC) ).append( "\n" )
                .append( tabs ).append( "    Handheld ID     : " )
                                                .append( info.id ).append( "\n" )
                .append( tabs ).append( "  }\n" )
            ).toString();
        }

        public
        String                          dump()
        {
                return (
                        new StringBuffer()
                                .append( "<Stored Pilot Name: " ).append( storedPilotName )
                                .append( "> <Stored Pilot ID: " ).append( storedPilotID )
                                .append( "> " ).append( dumpUserInfo( hhInfo ) )
                                .append( "> <Has ID Flag: " ).append( hasId )
                                .append( "> <Matches Flag: " ).append( matches )
                .append( "> <Associated Flag: " ).append( associated )
                .append( "> <Valid User Info Flag: " ).append( validUserInfo )
                                .append( "> <PC Address: " ).append( Integer.toHexString(pcAddress) )
                                .append( ">\n" )
                ).toString();
        }

        public
        String                          dumpFormatted()
        {
                return dumpFormatted( 0 );
        }

        /**
         * True when any bit above the low eight is set, so 0 to 255 are invalid while 256 and
         * every negative value pass; e.g. 255 & ~0xff = 0 gives false.
         */
        public static boolean isValidUserId(int id) {
            int tmp = id & ~0xff;
            if (tmp == 0)
                return false;
            return true;
        }

        public
        String                          dumpFormatted( int   numTabs )
        {
            String                          tabs = SyncUtils.makeTabsString( numTabs );
            return (
                new StringBuffer()
                .append( tabs ).append( "UserResolver:\n" )
                .append( tabs ).append( "  {\n" )
                .append( tabs ).append( "    Stored Pilot Name    : " ).append( storedPilotName ).append( "\n" )
                .append( tabs ).append( "    Stored Pilot ID      : " ).append( storedPilotID ).append( "\n" )
                .append( dumpUserInfoFormatted(numTabs, hhInfo ) )
                .append( tabs ).append( "    Has ID Flag          : " ).append( hasId ).append( "\n" )
                .append( tabs ).append( "    Matches Flag         : " ).append( matches ).append( "\n" )
                .append( tabs ).append( "    Associated Flag      : " ).append( associated ).append( "\n" )
                .append( tabs ).append( "    Valid User Info Flag : " ).append( validUserInfo ).append( "\n" )
                .append( tabs ).append( "    PC Address           : " ).append( Integer.toHexString(pcAddress) ).append( "\n" )
                .append( tabs ).append( "  }\n" )
            ).toString();
        }

        /**
         * The persistent store of the associated name and ID; every change goes through
         * saveAssociation.
         */
        protected Associator        assoc;

        protected String                        storedPilotName;
        protected int                           storedPilotID;

        /**
         * The handheld's user record; it is filled by readUserInfo, edited by the other methods,
         * and sent by WriteUserInfo.
         */
        protected UserInfo                      hhInfo;
        /**
         * Set when the handheld reports a non-empty name or setStoredInfo is called.
         */
        protected boolean                       hasId;
        protected boolean                       matches;
        protected boolean                       associated;

        /**
         * Public and set to true only by a successful readUserInfo; WriteUserInfo and SetSyncTime
         * do nothing until it is true.
         */
        public boolean                         validUserInfo;

        /**
         * This PC's IPv4 address packed into an int by the constructor, written to lastSyncPC
         * before each write.
         */
        public int                             pcAddress;

        /**
         * An ID of 0 means the handheld has no user ID yet.
         */
        protected static final int NO_USER_ID = 0;
        protected static final int MIN_USER_ID = 255;
        protected static final int MAX_USER_ID = 9999;
}
