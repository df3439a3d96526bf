/*
 * Wraps one registry entry for a conduit and turns it into a live conduit object. Load puts the
 * entry's class path ahead of the saved class path in the system properties, loads the jar and
 * instantiates the class. After that, the Set* methods fill a CSyncProperties with the local path
 * and file, the remote database names and the sync type. The registry entry is read through a
 * ConduitRegInfo cast everywhere. The class path and system properties saved at construction are
 * static, so they are shared by every instance.
 */
package com.sun.pdasync.HotSync;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.Registry.ConduitRegInfo;
import com.sun.pdasync.Registry.ConduitStateInfo;
import com.sun.pdasync.Registry.Registry;
import com.sun.pdasync.SharedUI.JarLoader;
import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncMgr.CSyncProperties;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

import palm.conduit.ConfigureConduitInfo;

public class CConduitJar
    implements Serializable
{
    private String feedback;
    // message handling
    private static java.util.Locale         theLocale;
    private static java.util.ResourceBundle messages;

    /**
     * A missing bundle is only logged here, and messages then stays null for every later getString
     * call in this class.
     */
    static
    {
        try
        {
            theLocale = java.util.Locale.getDefault();
            messages = java.util.ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.HotSyncMessages",
                                                           theLocale);
        }
        catch (java.util.MissingResourceException e)
        {
            Logger.doLogging("CConduitJar: can't find message file");
            Logger.doLogging("CConduitJar:" + e.getMessage());
        }
    }

    // Constants
    public static final int MIN_PRIORITY =              0;
    /**
     * CConduitManager.AddConduit accepts only priorities from MIN_PRIORITY through MAX_PRIORITY.
     */
    public static final int DEF_PRIORITY =              2;
    public static final int MAX_PRIORITY =              4;

    ConduitStateInfo    conduit;
    JarLoader           jarLoader;

    /**
     * Both vectors hold raw byte arrays; file names are decoded to String on read, while remote
     * names are handed out as bytes.
     */
    protected   Vector		m_csaFileNames;
    protected   Vector		m_csaRemoteFileNames;
    protected   int             m_defaultAction;

    protected   Class           conduitClass;
    protected   Object          conduitObj;

    /**
     * Static, so each new CConduitJar overwrites the values saved by earlier ones, and Load
     * restores whatever the most recent constructor captured.
     */
    protected static String     origClasspath;
    protected static Properties origProperties;

    public CConduitJar(ConduitStateInfo c)
    {
        conduit = c;
        m_csaFileNames = new Vector();
        m_csaRemoteFileNames = new Vector();

        try
        {
            // If JarLoader construction throws, the exception is dropped and jarLoader stays null;
            // Load's first try block then catches the failure of loadJar and returns false.
            jarLoader = new JarLoader(((ConduitRegInfo)conduit).getClassPath());
        }
        catch (Exception e)
        {}

        conduitClass = null;
        conduitObj = null;

        // Nothing else in this class assigns m_defaultAction, so GetDefaultSyncAction reports this
        // value.
        m_defaultAction = 7;

        origClasspath = System.getProperty("java.class.path");
        origProperties = System.getProperties();

    }

    public void AddFileName(byte [] new_cszFileName)
    {
        m_csaFileNames.addElement(new_cszFileName);
    }

    public void AddRemoteFileName(byte [] new_cszRemoteName)
    {
        m_csaRemoteFileNames.addElement(new_cszRemoteName);
    }

    public String GetConduitName()
    {
        return(((ConduitRegInfo)conduit).getName());
    }

    public int GetDefaultSyncAction()
    {
        // Both paths yield m_defaultAction, so -1 comes back only when the field itself holds -1.
        if (m_defaultAction != -1)
            return(m_defaultAction);

        return(-1);
    }

    public String GetDirectory()
    {
        return(((ConduitRegInfo)conduit).getDirectory());
    }

    public String GetDisplayName()
    {
        String val = null;

        // conduitObj exists only after a successful Load; before that the display name is null.
        if(conduitObj != null)
        {
            val = ((palm.conduit.Conduit)conduitObj).name();
        }

        return(val);
    }

    public int GetFileCount()
    {
        return(m_csaFileNames.size());
    }

    // Returns null for an out-of-range index
    public String GetFileName(int nIndex)
    {
        String val = null;
        if ((nIndex >= 0) && (nIndex < GetFileCount()))
            val = new String((byte[])m_csaFileNames.elementAt(nIndex));
        return val;
    }

    public String GetModuleName()
    {
        return(((ConduitRegInfo)conduit).getConduit());
    }

    public int GetPriority()
    {
        return(((ConduitRegInfo)conduit).getPriority());
    }

    public int GetRemoteFileCount()
    {
        return(m_csaRemoteFileNames.size());
    }

    // Returns null for an out-of-range index
    public byte[] GetRemoteFileName(int nIndex)
    {
    	byte[] val = null;

        if ((nIndex >= 0) && (nIndex < GetRemoteFileCount()))
        {
            // The caller gets the same array that was added, not a copy, so changes to it affect
            // later reads.
            val = (byte[]) m_csaRemoteFileNames.elementAt(nIndex);
        }
        
        return val;
    }
    
    public int GetViewerAppID()
    {
        return(((ConduitRegInfo)conduit).getCreatorID());
    }

    public boolean Load()
    {
        // Load first installs a system property set whose java.class.path is the entry's class
        // path joined to the saved one. It then loads the jar and resolves the class by the name
        // JarLoader reports, then creates an instance. Each failure restores the saved properties
        // and returns false; on success the changed properties stay installed.
        feedback = messages.getString("Trying to load conduit: ") +
            ((ConduitRegInfo)conduit).getName();
        Logger.doDebugLogging(feedback,4);

        // Prepare the environment for conduit loading:
        // - update classpath
        // - update system properties
        //
        String classpath = new String(((ConduitRegInfo)conduit).getClassPath() +
                                      ":" + origClasspath);

        // Only java.class.path is put in the new object; every other key resolves through
        // origProperties as defaults. Reading it back logs the value now in effect.
        Properties newSystemProps = new Properties(origProperties);
        newSystemProps.put("java.class.path", classpath);
        System.setProperties(newSystemProps);
        classpath = System.getProperty("java.class.path");

        feedback = "Original classpath: " +
            origClasspath;
        Logger.doDebugLogging(feedback,4);

        feedback = "New classpath: " +
            classpath;
        Logger.doDebugLogging(feedback,4);
        
        try
        {
            jarLoader.loadJar(((ConduitRegInfo)conduit).getClassName());
        }
        catch (Exception e)
        {
            feedback = messages.getString("Could not load conduit jar file: ") +
                ((ConduitRegInfo)conduit).getClassPath();
            Logger.doDebugLogging(feedback,4);
            
            // Recover the environment
            // - restore system properties
            //
            System.setProperties(origProperties);

            return false;
        }

        try
        {
            // Class.forName uses the name JarLoader reports, not the registry's class name, which
            // only appears in the error message.
            conduitClass = Class.forName(jarLoader.getClassName());
        }
        catch (Exception e)
        {
            feedback = messages.getString("Could not retrieve conduit class: ") +
                ((ConduitRegInfo)conduit).getClassName();
            Logger.doDebugLogging(feedback,4);

            // Recover the environment
            // - restore system properties
            //
            System.setProperties(origProperties);

            return false;
        }


        // Now actually use this class to create an object
        //
        try
        {
            // newInstance needs an accessible no-argument constructor; any exception it throws
            // leads to the false return below.
            conduitObj = conduitClass.newInstance();

            return true;
        }
        catch (Exception t)
        {
            feedback = messages.getString("Could not create conduit class.");
            Logger.doDebugLogging(feedback,4);

            // Recover the environment
            // - restore system properties
            //
            System.setProperties(origProperties);

            return false;
        }
    }

    /**
     * The directory is PILOT_DIR_PATH followed by the entry's directory and is created if absent;
     * any failure to create it returns false. Path bytes beyond 256 also return false. Otherwise
     * the bytes are copied to the start of m_PathName, which must hold at least that many bytes or
     * arraycopy throws.
     */
    public boolean SetLocalSyncFiles(CSyncProperties pProperties)
    {
        // Local path name
        String path = new String(SyncConstants.PILOT_DIR_PATH + ((ConduitRegInfo)conduit).getDirectory());
        if (SyncUtils.mkdirIfNotExist(path) == false)
            return false;

        byte [] temp = path.getBytes();
        if (temp.length > 256) return false;

        // Copy local path name
        System.arraycopy(temp, 0,
                         pProperties.m_PathName, 0,
                         temp.length);


        // Local file name
        String filename = new String(((ConduitRegInfo)conduit).getFile0());
        File file = new File(path + SyncConstants.SEPARATOR + filename);
        temp = filename.getBytes();
        // The condition holds only when the target exists and is a directory, and that case
        // returns false.
        if (file.exists() && (file.exists() == false || file.isDirectory()))
            return false;

        // Copy local file name
        temp = filename.getBytes();
        // A file name over 256 bytes is not copied into m_LocalName, yet the method still returns
        // true.
        if (temp.length <= 256)
            System.arraycopy(temp, 0,
                             pProperties.m_LocalName, 0,
                             temp.length);

        return true;
    }


    /**
     * Remote names come from the task's databases when it has any non-null ones. Otherwise they
     * come from the remote names registered on this jar. Returns true when at least one name was
     * recorded.
     */
    public boolean SetRemoteSyncFiles(CSyncTask pTask, CSyncProperties pProperties)
    {
        int i;

        boolean bRtn = false;
        int nCount = pTask.getDatabaseCount();

        // Resetting first keeps values from an earlier call from counting toward this one.
        pProperties.m_RemoteDbList = null;
        pProperties.m_RemoteCount = 0;

        feedback = "CConduitJar.SetRemoteSyncFiles(): " + messages.getString("Remote database count: ")
            + nCount;
        Logger.doDebugLogging(feedback, 4);

        if (nCount > 0)
        {
            pProperties.m_RemoteDbList = CDbList.makeCDbListArray(nCount);

            if (pProperties.m_RemoteDbList != null)
            {
                if (pProperties.m_RemoteName != null)
                {
                    pProperties.m_RemoteName = null;
                }

                if (nCount != 0)
                    pProperties.m_RemoteName = new byte[nCount][];

                // Null databases are skipped without shifting later ones, so m_RemoteName can keep
                // null holes while m_RemoteCount counts only real entries: three databases with
                // the middle one null give a count of 2 and a null m_RemoteName[1].
                for (i = 0; i < nCount; i++)
                {
                    CDbList pDatabase = pTask.getDatabase(i);

                    if (pDatabase != null)
                    {
                        pProperties.m_RemoteName[i] = pDatabase.m_Name;
                        pProperties.m_RemoteDbList[i] = pDatabase;
                        pProperties.m_RemoteCount++;
                    }
                    else
                    {
                        feedback = "CConduitJar.SetRemoteSyncFiles(): " +
                            messages.getString("Empty DB List item at location ")+
                            ( i + 1 );
                        Logger.doDebugLogging(feedback,4);
                    }
                }
            }
            else
            {
                feedback = "CConduitJar.SetRemoteSyncFiles(): " + messages.getString("Failed to allocate remote DB list.");
                Logger.doDebugLogging(feedback, 4);
            }
        }

        // No databases from the task: fall back to the registered remote file names
        if (pProperties.m_RemoteCount == 0)
        {
            // No task database was usable, so the partly built list is cleared before the
            // fallback.
            if (pProperties.m_RemoteDbList != null)
            {
                for (i = 0; i < pProperties.m_RemoteDbList.length; i++)
                    pProperties.m_RemoteDbList[i] = null;

                pProperties.m_RemoteDbList = null;
            }

            nCount = GetRemoteFileCount();

            if (nCount <= 0)
            {
                feedback = "CConduitJar.SetRemoteSyncFiles(): " + messages.getString("Remote database count: ") +
                    nCount;
                Logger.doDebugLogging(feedback, 4);
            }

            if (nCount > 0)
                pProperties.m_RemoteName = new byte[nCount][];

            for (i = 0; i < nCount; i++)
            {
                byte [] pszFileName = GetRemoteFileName(i);
                // Only names of 1 to 31 bytes are taken; each is copied into an array one byte
                // longer, whose last byte stays zero. A 6-byte name becomes a 7-byte array ending
                // in 0.
                if ((pszFileName != null) && (pszFileName.length > 0) && (pszFileName.length < 32))
                {
                    pProperties.m_RemoteName[i] = new byte[pszFileName.length + 1];
                    System.arraycopy(pszFileName, 0, pProperties.m_RemoteName[i], 0, pszFileName.length);
                    pProperties.m_RemoteCount++;
                }
            }
        }

        if (pProperties.m_RemoteCount > 0)
            return true;

        return false;
    }

    /**
     * Starts from the registry's default type. An associated first-timer or any profiled returning
     * user gets 3. A returning, unprofiled user whose default is 0 or 1 gets 0 when
     * TestPCIdentifier succeeds and 1 otherwise. Any other default stays as is, and the result is
     * always true.
     */
    public boolean SetSyncType(UserResolver pUserResolver, CSyncTask pTask, CSyncProperties pProperties)
    {
        boolean bRtn = true;

        pProperties.m_SyncType = ((ConduitRegInfo)conduit).getDefaultSyncType();

        if (pUserResolver.isFirstTimer())
        {
            // Nothing to do in case of a first-timer that was not
            // associated
            if (pUserResolver.associated)
                pProperties.m_SyncType = 3;
        }
        else
        {
            // For any "old" user
            if (pUserResolver.isProfiled())
            {
                pProperties.m_SyncType = 3;
            }
            else
            {
                // The user is not profiled: if the PC id is already
                // stored (i.e. a synch was already successfully completed for
                // this user on this PC) then force a FAST sync.
                //
                // If this PC is unknown then force a SLOW sync, because the user
                // might be trying to synch with an existing database on an unknown
                // PC.
                //
                if (pProperties.m_SyncType == 0 ||
                    pProperties.m_SyncType == 1)
                {
                    if (pUserResolver.TestPCIdentifier())
                    {
                        pProperties.m_SyncType = 0;
                    }
                    else
                    {
                        pProperties.m_SyncType = 1;
                    }
                }
            }
        }

        Logger.doDebugLogging("Setting sync type to: " + ConduitRegInfo.getDefaultSyncTypeString(pProperties.m_SyncType), 4);
        return(bRtn);
    }
    
    public String getClassPath()
    {
        return((((ConduitRegInfo)conduit).getClassPath()));
    }

    /**
     * syncTemporary starts equal to syncPermanent, so the conduit sees one sync type in both
     * slots.
     */
    public ConfigureConduitInfo getConduitConfiguration()
    {
        ConfigureConduitInfo cfg = new ConfigureConduitInfo();
        cfg.creatorId = ((ConduitRegInfo)conduit).getCreatorID();
        cfg.pathName = ((ConduitRegInfo)conduit).getDirectory();
        cfg.syncPermanent = ((ConduitRegInfo)conduit).getDefaultSyncType();
        cfg.syncTemporary = cfg.syncPermanent;

        return cfg;
    }

    public boolean isLoaded()
    {
        // Both the class and its instance must exist; a Load that failed at newInstance leaves a
        // class but no object.
        if ((conduitClass != null) && (conduitObj != null))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /*
     * processConduitConfigure() will process the current active conduit for
     * persistent/temporary configuration information.
     */

    public void processConduitConfigure(ConfigureConduitInfo cfg)
    {
        // Only creator ID, directory and permanent sync type are copied back, and the personal
        // registry is rewritten once, only if at least one of them differs; syncTemporary is never
        // stored.
        boolean changed = false;

        if (cfg.creatorId != ((ConduitRegInfo)conduit).getCreatorID())
        {
            changed = true;
            ((ConduitRegInfo)conduit).setCreatorID(cfg.creatorId);
        }

        if (cfg.pathName != ((ConduitRegInfo)conduit).getDirectory())
        {
            changed = true;
            ((ConduitRegInfo)conduit).setDirectory(cfg.pathName);
        }

        /*
         * Store the persistent configuration setting
         */
        if (cfg.syncPermanent != ((ConduitRegInfo)conduit).getDefaultSyncType())
        {
            changed = true;
            ((ConduitRegInfo)conduit).setDefaultSyncType(cfg.syncPermanent);
        }

        if (changed == true)
        {
            Logger.doDebugLogging("Updating personal registry file due to conduit configuration chage.",4);
            Registry.updatePersonal(conduit);
        }
    }
}
