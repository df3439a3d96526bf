/*
 * Decides which user name and numeric ID a handheld carries, and keeps that identity in step with
 * the association saved on this PC through Associator. The constructor loads the stored name and
 * ID and packs this machine's IPv4 address into pcAddress. readUserInfo then fills hhInfo from the
 * handheld and sets validUserInfo, hasId and matches. createAssociation or setStoredInfo records
 * an identity, and WriteUserInfo stamps the PC and sync time before writing hhInfo back. The flags
 * from readUserInfo drive WriteUserInfo, which returns -1 while validUserInfo is false, so the
 * read has to come first. The message bundle is loaded once, shared by all instances.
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

public class UserResolver implements ObjDump 
{
    private String  feedback;
    private static Locale     theLocale;
    private static ResourceBundle messages;

    static {
	    // If the HotSyncMessages bundle cannot be found for the default locale, loading this class
	    // logs the reason and ends the whole JVM with status 1.
	    try {
	        theLocale = Locale.getDefault();
	        messages = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.HotSyncMessages", theLocale);
	    } catch (MissingResourceException e) {
		    Logger.doLogging("CConduitJar: can't find message file");
            Logger.doLogging("CConduitJar:" + e.getMessage());
		    System.exit (1);
	    }
	}
    

    /**
     * ID 0 marks a handheld that has no user ID yet; SetUserID draws its IDs from MIN_USER_ID
     * upward.
     */
    protected static final int NO_USER_ID   = 0;
    protected static final int MIN_USER_ID  = 255;
    protected static final int MAX_USER_ID  = 9999;

    /**
     * Reads and persists the stored name/ID pair; it is built over a fresh, empty Properties
     * object.
     */
    protected Associator assoc;          

    protected String storedPilotName;   // name stored in the properties file
    protected int storedPilotID;        // id stored in the properties file

    protected UserInfo hhInfo;          // information from the handheld
    protected boolean hasId;            // true if getting the name and id
                                        //  was succesful. Usually is the 
                                        //  an indication that there has been 
                                        //  a successful synchronization before
    protected boolean matches;          // true if the info stored at the handheld
                                        //  matches the old information stored
                                        //  in the PC ie. information of the
                                        //  last handheld that sync'd with the PC
    protected boolean associated;       // if an association between the PC
                                        //  and a handheld already exists
    public boolean validUserInfo;     // if info from the handheld is valid
    
    /**
     * The dotted IPv4 address packed into an int one octet per byte; it is written to the handheld
     * as lastSyncPC and compared against it in TestPCIdentifier.
     */
    public int pcAddress;              // address of the PC


    public UserResolver()
    {
        Properties startUp = new Properties();

        assoc = new Associator(startUp);
        // Placeholder until readUserInfo fills it from the handheld.
        hhInfo = new UserInfo(0);
        hasId = false;
        matches = false;
        validUserInfo = false;

        storedPilotName = assoc.getPalmPilotName();
        // An association counts as existing only when a non-empty name was stored; the stored ID
        // plays no part in this test.
        if ((storedPilotName == null) || (storedPilotName.equals("")) )
        {
            associated = false;
        }
        else
        {
            associated = true;
        }

        storedPilotID = assoc.getPalmPilotId();
        
        String address;
        try
        {
            address = InetAddress.getLocalHost().getHostAddress();
        }
        catch (UnknownHostException ex)
        {
            // Fallback when the local host cannot be resolved; it packs to 0, the same value
            // TestPCIdentifier treats as "no PC recorded".
            address = new String("0.0.0.0");
        }
        
        int ip = 0;
		StringTokenizer strTok = new StringTokenizer(address, ".");
		
        while (strTok.hasMoreTokens())
        {
		    ip = (ip << 8) + Integer.parseInt(strTok.nextToken());
		}        

        pcAddress = ip;
    }

    /**
     * Adopts the given pair as the stored identity, marks it as both present and matching, and
     * persists it. Afterwards hhInfo.id follows storedPilotID, which saveAssociation may have
     * replaced with the value the Associator reports back. Always returns 0.
     */
    public int setStoredInfo(String newName, int newID)
    {
        int ret = 0;

        // newName must not be null, because copying it with new String throws
        // NullPointerException.
        storedPilotName = new String(newName);
        storedPilotID = newID;

        hasId = true;
        matches = true;
        
        saveAssociation();

        if (storedPilotID != hhInfo.id)
        {
            hhInfo.id = storedPilotID;
        }
        
        return ret;    
    }
    
    public int setStoredInfo()
    {
        // Stores whatever readUserInfo or createAssociation left in hhInfo.
        return setStoredInfo(hhInfo.name, hhInfo.id);
    }
    
    public int saveAssociation()
    {
        int ret = 0;
        
        assoc.setPalmPilotName(storedPilotName);
        assoc.setPalmPilotId(storedPilotID);

        // The Associator is read back after the set, and its value wins, so storedPilotID matches
        // what is about to be saved.
        if (assoc.getPalmPilotId() != storedPilotID)
        {
            storedPilotID = assoc.getPalmPilotId();
        }

        // Persisting happens only after both values are set and the ID is reconciled. Always
        // returns 0.
        assoc.saveProperties();
        
        return ret;
    }

    public boolean isFirstTimer()
    {
        // True only for a valid read whose handheld reports ID 0, meaning a handheld never given
        // an ID.
        if ( (validUserInfo) && (hhInfo.id == NO_USER_ID) )
            return true;
        else 
            return false;
    }
    
    public long readUserInfo()
    {
        long ret = 0;
   
        try
        {	    	      						
            // A result of 0 is the only success signal; any other code makes WriteUserInfo refuse
            // to write.
            ret = SyncManager.sunwSyncReadUserID(hhInfo);
                
            if (ret == 0)
            {
               validUserInfo = true;
            }
            else
            {
               validUserInfo = false;
            }    
            
            // hasId and matches change only when the handheld reports a non-empty name; otherwise
            // they keep their earlier values. A match needs both the name and the ID to equal the
            // stored pair.
            if ( (hhInfo.name != null) && (!hhInfo.name.equals("")) )
            {
                hasId = true;
                
                if ( (hhInfo.name.equals(storedPilotName)) && (storedPilotID == hhInfo.id) )
                {
                    matches = true;
                }
                else
                {
                    matches = false;
                }
            }
        }
        catch (SyncException ex)
        {
            // When the read throws, ret stays 0 and validUserInfo keeps its previous value. The
            // English message text serves as the bundle key.
            feedback = messages.getString("Failed to retrieve user info from handheld: ") + ex.getMessage();
            Logger.doLogging(feedback);
        }
        
        return ret;
    }

    public String getHHPassword()
    {
        return hhInfo.password;
    }

    public boolean matchUser()
    {
        return matches;
    }

    public boolean isProfiled()
    {        
        // True when the handheld has no ID yet but already records a PC it last synced with.
        return (hhInfo.id == NO_USER_ID) && (hhInfo.lastSyncPC != 0);
    }

    protected static int SetUserID()
    {
        Date date = new Date();
        Random rand = new Random(date.getTime());
        int ret = NO_USER_ID;
        int modulo = 9742;
        
        // nextInt() % 9742 lies in -9741..9741, so its absolute value is 0..9741 and the result is
        // 255..9996, within MAX_USER_ID. Example: a remainder of -100 gives 100 + 255 = 355. The
        // generator is reseeded from the current millisecond on each call, so calls within the
        // same millisecond return the same ID.
        ret = (Math.abs(rand.nextInt() % modulo)) + MIN_USER_ID;

        return ret;
    }

    protected String SetUserName()
    {
        return new String(SyncConstants.USER_NAME);                
    }
    
    public void createAssociation(String name, int id)
    {
        // Does nothing once a stored association exists, so an existing pairing is not overwritten
        // here.
        if (!associated)
        {
            // An ID already on the handheld is kept. The id argument is used only when the
            // handheld has none, and NO_USER_ID there asks for a random one.
            if (hhInfo.id == NO_USER_ID)
            {
                if ( id == NO_USER_ID )
                {
                    hhInfo.id = SetUserID();
                
                    Logger.doDebugLogging("ID assigned by SetUserID(): " + hhInfo.id +
                                          " (0x" + Integer.toHexString(hhInfo.id) + ")", 4);
                }
                else
                {
                    hhInfo.id = id;

                    Logger.doDebugLogging("ID assigned: " + hhInfo.id +
                                          " (0x" + Integer.toHexString(hhInfo.id) + ")", 4);
                }
            }                

            // The name follows the same precedence: the handheld's own name, then the argument,
            // then SyncConstants.USER_NAME.
            if ( (hhInfo.name == null) || (hhInfo.name.equals("")) )
            {
                if ( (name == null) || (name.equals("")) )
                {
                    hhInfo.name = SetUserName();
             
					Logger.doDebugLogging("Name assigned by SetUserName(): " + hhInfo.name, 4);
                }
				else
				{
                    hhInfo.name = name;
            
					Logger.doDebugLogging("Name assigned: " + hhInfo.name, 4);
                }
            }                

            // Records and persists the chosen pair, which also sets hasId and matches.
            setStoredInfo(hhInfo.name, hhInfo.id);
        }        
    }

    public void createAssociation(String name)
    {
        createAssociation(name, NO_USER_ID);
    }
    
    public void createAssociation(int id)
    {
        createAssociation(null, id);
    }
    
    /**
     * With both values left to defaults, a handheld lacking them gets a random ID and the default
     * name.
     */
    public void createAssociation()
    {
        createAssociation(null, NO_USER_ID);
    }
    
    /**
     * Accepts a handheld with no last-sync PC recorded (0) or one whose recorded PC is this
     * machine; any other PC yields false.
     */
    public boolean TestPCIdentifier()
    {
        if (hhInfo.lastSyncPC == 0 )
        {
            return true;
        }
        
        if (hhInfo.lastSyncPC == pcAddress)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    protected void SetPCIdentifier()
    {
        hhInfo.lastSyncPC = pcAddress;
    }
    
    protected void SetSyncTime()
    {       
        if (validUserInfo)
        {
            Calendar.getInstance();
            Date date = new Date();

            // lastSyncDate is kept in seconds, so the millisecond clock is converted. The stamp is
            // skipped when the last read was not valid.
            hhInfo.lastSyncDate = SyncUtils.millisecToSecond(date.getTime());
        }
    }
    
    /**
     * Returns -1 without touching the handheld when the last read was not valid. Otherwise it
     * returns the SyncManager result, or the SyncException's errorCode if the write throws.
     */
    public int WriteUserInfo()
    {
        int ret = 0;

        if (!validUserInfo)
        {
            return -1;
        }

        // A handheld with no ID first gets the default name and a random ID, and that default name
        // replaces any name it had.
        if (isFirstTimer())
        {
            hhInfo.name = SetUserName();
            hhInfo.id = SetUserID();
        }        

        // If the handheld supplied no name but this PC holds an association, the stored identity
        // is copied onto the handheld.
        if ( (!hasId) && (associated) )
        {
            hhInfo.id = assoc.getPalmPilotId();
            hhInfo.name = new String(assoc.getPalmPilotName());
        }
        
        // Any ID that differs from the stored one becomes the new stored association and is
        // persisted.
        if (hhInfo.id != assoc.getPalmPilotId())
        {
            setStoredInfo(hhInfo.name, hhInfo.id);
        }
        
        // The PC and time stamps are set before the write so that the handheld records this sync.
        SetPCIdentifier();
        SetSyncTime();

	// Create a unique pilot-id on the pc if it's not present.
	if (hhInfo.id == NO_USER_ID) {

	    // Reached only if the ID is still 0. The stored ID is tried first, then random IDs are
	    // drawn until isValidUserId accepts one, so this path never writes an ID in 0..255.
	    hhInfo.id = assoc.getPalmPilotId();

	    while(!(isValidUserId(hhInfo.id)))
                {
		    hhInfo.id = SetUserID();
		}

	    setStoredInfo(hhInfo.name, hhInfo.id);
	}

        try
        {
            feedback = messages.getString("Saving user information:");
            Logger.doDebugLogging(feedback, 4);
            Logger.doDebugLogging(dumpFormatted(), 4);
            ret = SyncManager.writeUserID(hhInfo);
        }
        catch (SyncException ex)
        {
            feedback = messages.getString("Could not save user information: ") + ex.getMessage();
            Logger.doDebugLogging(feedback, 4);
            ret = ex.errorCode;
        }
        
        return ret;
    }

    protected String dumpUserInfo(UserInfo info)
    {
        String syncDateStr;

        // A lastSyncDate of 0 is shown as "0" instead of being converted to a date.
        if (info.lastSyncDate != 0)
        {
            syncDateStr = new Date(SyncUtils.secondToMillisec(info.lastSyncDate)).toString();
        } else
        {
            syncDateStr = "0";
        }

        String passwdMsg;
        // The password itself never enters the dump, only whether one is set.
        if ( (info.password==null) || (info.password.equals("")) )
        {
            passwdMsg = messages.getString("Not enabled");
        } else
        {
            passwdMsg = messages.getString("Enabled.");
        }

        return "<User name: " + info.name + "> " +
               "<Password: " + passwdMsg + "> " +
               "<Last Sync Date: " + syncDateStr + "> " +
               "<Last Sync PC: " + Integer.toHexString(info.lastSyncPC) + "> " +
               "<Handheld ID: " + info.id + ">\n";
    }

    public String dumpUserInfoFormatted(int numTabs, UserInfo info)
    {
        // One tab deeper than numTabs so that the block nests inside the UserResolver dump.
        String tabs = SyncUtils.makeTabsString(numTabs+1);

        String syncDateStr;

        if (info.lastSyncDate != 0)
        {
            syncDateStr = new Date(SyncUtils.secondToMillisec(info.lastSyncDate)).toString();
        } else
        {
            syncDateStr = "0";
        }

        String passwdMsg;
        if ( (info.password==null) || (info.password.equals("")) )
        {
            passwdMsg = messages.getString("Not enabled.");
        } else
        {
            passwdMsg = messages.getString("Enabled.");
        }

        return tabs +           "UserInfo:\n" +
               tabs +           "  {\n"        +
               tabs +           "    User Name       : " + info.name + "\n" +
               tabs +           "    Password        : " + passwdMsg + "\n" +
               tabs +           "    Last Sync Date  : " + syncDateStr + "\n" +
               tabs +           "    Last Sync PC    : " + Integer.toHexString(info.lastSyncPC) + "\n" +
               tabs +           "    Handheld ID     : " + info.id + "\n" +
               tabs +           "  }\n";

    }

    public String dump() 
    {
        return  "<Stored Pilot Name: " + storedPilotName + "> " +
                "<Stored Pilot ID: " + storedPilotID + "> " + dumpUserInfo(hhInfo) + "> " +
                "<Has ID Flag: " + hasId + "> " +
                "<Matches Flag: " + matches + "> " +
                "<Associated Flag: " + associated + "> " +
                "<Valid User Info Flag: " + validUserInfo + "> " +
                "<PC Address: " + Integer.toHexString(pcAddress) + ">\n";
    }
       
    public String dumpFormatted()
    {
        return dumpFormatted(0);
    }
    
    /**
     * Rejects any ID whose bits above the low byte are all zero, that is 0..255. Example: 255 &
     * 0xFFFFFF00 is 0, so MIN_USER_ID itself is rejected, while 300 & 0xFFFFFF00 is 256, so 300 is
     * accepted. Negative IDs have high bits set and pass.
     */
    public static boolean isValidUserId(int id)
    {
        if ((id & 0xFFFFFF00) == 0)
            return false;
        else
            return true;        
    }
    
    public String dumpFormatted(int numTabs)
    {
        String tabs = SyncUtils.makeTabsString(numTabs);

        return tabs +           "UserResolver:\n" +
               tabs +           "  {\n" +
               tabs +           "    Stored Pilot Name    : " + storedPilotName + "\n" +
               tabs +           "    Stored Pilot ID      : " + storedPilotID + "\n" +
                               dumpUserInfoFormatted(numTabs, hhInfo) +
               tabs +           "    Has ID Flag          : " + hasId + "\n" +
               tabs +           "    Matches Flag         : " + matches + "\n" +
               tabs +           "    Associated Flag      : " + associated + "\n" +
               tabs +           "    Valid User Info Flag : " + validUserInfo + "\n" +
               tabs +           "    PC Address           : " + Integer.toHexString(pcAddress) + "\n" +
               tabs +           "  }\n";
    }
       
}
