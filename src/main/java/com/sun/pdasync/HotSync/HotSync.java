package com.sun.pdasync.HotSync;

import com.sun.pdasync.CommPort.CommPortConst;
import com.sun.pdasync.CommPort.DataAvailableEvent;
import com.sun.pdasync.CommPort.DataAvailableListener;
import com.sun.pdasync.CommPort.SerialPortCommunicator;
import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.Registry.ConduitInstall;
import com.sun.pdasync.Registry.ConduitRegInfo;
import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncMgr.CSyncFindDbByNameParams;
import com.sun.pdasync.SyncMgr.CSyncFindDbByTypeCreatorParams;
import com.sun.pdasync.SyncMgr.CSyncProperties;
import com.sun.pdasync.SyncMgr.CSystemInfo;
import com.sun.pdasync.SyncMgr.SyncDatabaseInfoType;
import com.sun.pdasync.SyncUI.LogProperties;
import com.sun.pdasync.SyncUI.PDASyncDlgUI;
import com.sun.pdasync.SyncUI.PDASyncProperties;
import com.sun.pdasync.SyncUtils.PropertyChangeEvent;
import com.sun.pdasync.SyncUtils.PropertyChangeListener;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;
import com.sun.pdasync.SyncUtils.UserInteractionEvent;
import com.sun.pdasync.SyncUtils.UserInteractionListener;
import com.sun.pdasync.Transport.CTransportBase;
import com.sun.pdasync.Transport.CTransportPAD;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import palm.conduit.Card;
import palm.conduit.Conduit;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProdCompInfo;
import palm.conduit.SyncProperties;

/** HotSync ties together all of the modules that compose HotSync.
  * It listens on the serial port and, when a handheld connects,
  * identifies the handheld user and runs the conduits to
  * synchronize the data.
  */
public class HotSync extends Thread implements Serializable,
  DataAvailableListener, UserInteractionListener,
  PropertyChangeListener
{

    // The minimum required version of the Sync Mgr
    private static final int PRV_HS_DESIRED_SYNCMGR_VER_MAJOR = 2;
    private static final int PRV_HS_MIN_SYNCMGR_VER_MINOR = 2;


    /**
     * This is bit 28. DoError treats any code with this bit as fatal, and the conduit loops stop
     * on it. Zero means success.
     */
    public static final int FATAL_ERROR_MASK = 0x10000000; // if in nErrorCode


    // HotSync return data flags. (IDs for the HotSync specific errors)
    public static final int HOTERR_NONE = 0;
    public static final int HOTERR_FIRST = 32768;
    /**
     * Example: HOTERR_FIRST + 1 + FATAL_ERROR_MASK = 32769 + 0x10000000 = 0x10008001. All codes
     * from +1 to +12 carry the fatal bit.
     */
    public static final int HOTERR_USERCANCEL =
      HOTERR_FIRST +1 + FATAL_ERROR_MASK;
    public static final int HOTERR_LOGFILE = HOTERR_FIRST +2 + FATAL_ERROR_MASK;
    public static final int HOTERR_READDBLIST =
      HOTERR_FIRST +3 + FATAL_ERROR_MASK;
    public static final int HOTERR_ESTABLISHUSER =
      HOTERR_FIRST +4 + FATAL_ERROR_MASK;
    public static final int HOTERR_RECVWAKEUP =
      HOTERR_FIRST +5 + FATAL_ERROR_MASK;
    public static final int HOTERR_TASKMASTER =
      HOTERR_FIRST +6 + FATAL_ERROR_MASK;
    public static final int HOTERR_CONDUITMANAGER =
      HOTERR_FIRST +7 + FATAL_ERROR_MASK;
    public static final int HOTERR_SETCONNECTION =
      HOTERR_FIRST +8 + FATAL_ERROR_MASK;
    public static final int HOTERR_NOTIFYSYNC =
      HOTERR_FIRST +9 + FATAL_ERROR_MASK;
    public static final int HOTERR_DISKSPACE =
      HOTERR_FIRST +10 + FATAL_ERROR_MASK;
    public static final int HOTERR_BAD_PASSWORD =
      HOTERR_FIRST +11 + FATAL_ERROR_MASK;
    public static final int HOTERR_INCOMPATIBLE_PRODUCTS =
      HOTERR_FIRST +12 + FATAL_ERROR_MASK;
    /**
     * Equals FATAL_ERROR_MASK + HOTERR_FIRST + 64 (0x10000000 + 0x8000 + 0x40), so this code is
     * fatal too.
     */
    public static final int HOTERR_GENERAL_ERROR = 0x10008040;  // 268468288

    /**
     * HOTERR_FIRST + 13 without the fatal bit, so DoError does not treat it as fatal.
     */
    public static final int HOTERR_DUPLICATE_USERNAME = 32781;

    // Min and Max for the version of supported conduits
    public static final int MIN_CONDUIT_VERSION = 0x0101;
    public static final int MAX_CONDUIT_VERSION = 0x0200;

    // First and last Desktop ProdCompInfo version
    private static final short HOTSYNC_FIRST_LOCAL_PROD_COMP_VER_MAJOR = 0x0001;
    private static final short HOTSYNC_FIRST_LOCAL_PROD_COMP_VER_MINOR = 0x0000;
    private static final short HOTSYNC_LAST_LOCAL_PROD_COMP_VER_MAJOR  = 0x0003;
    private static final short HOTSYNC_LAST_LOCAL_PROD_COMP_VER_MINOR  = 0x0000;

    // Base number of progress steps, not counting the conduits
    private static final int NUM_TICKS = 6;

    // The default serial port to use
    private static final String DEFAULT_PORT = "/dev/term/a";

    // The user interface messages
    private String feedback;
    private static Locale  theLocale;
    private static ResourceBundle messages;

    private HotSyncException hse;

    // number of attempts to connect with device
    public static int numTries = 0;
    // maximum number of attempts
    public static final int NUM_ATTEMPTS = 5;
    //
    // PalmPilot specific variables
    //
    /**
      * The private creator constant for the pilot interface.
      */
    private static final int prvPilotNetCreator =
      SyncUtils.creatorStringToInt( "netl" );

    /**
      * The version of the net library feature.
      */
    private static final short prvPilotNetFtrNumVersion = (short) 0x0000;

    /**
      * The private HTAL library type constant for the Palm Pilot interface.
      */
    private static final int prvPilotHtalLibType =
      SyncUtils.creatorStringToInt( "htal" );

    /**
      * The private HTAL creator constant for the Palm Pilot TCP interface.
      */
    private static final int prvPilotTCPHtalCreator =
      SyncUtils.creatorStringToInt( "htcp" );

    /**
      * The name of the TCP HTAL library on the handheld.
      */
    private static final String prvPilotTCPHtalLibName = "NetSync";

    /**
      * The name to be used by the handheld to override the default host name.
      */
    private static final String prvHostNameOverride = "!!";

  static
  {
    try
    {
      theLocale = Locale.getDefault();

      messages = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.HotSyncMessages",theLocale);
    }
    catch (MissingResourceException e)
      { 
        Logger.doLogging("PDASync: can't find properties",true);
        Logger.doLogging("PDASync:" + e.getMessage(),true);
        // A missing bundle ends the whole process while the class loads.
        System.exit (1);
      }
  }

    public HotSync()
    {
        this(null, null);
    }

    /**
    * Set once the transport has been initialized.
    */
    protected static boolean gfTransportInitialized = false;

    /**
    * Exit code of the last sync session.
    */
    protected long m_nSyncExitCode;

    /**
    * Set to true when we're in the connection manager watchdog loop.
    */
    protected boolean m_bInTimerProc;

    /**
    * Disables HotSync from starting another session until the
    * sesion currently in progress is completed.  Incremented by calls to
    * {@link #DisableHotSync DisableHotSync}.  Decremented by calls to
    * {@link #EnableHotSync EnableHotSync}.
    */
    protected long m_nDisableHotSync;

    /**
     * True only while RestoreFromBackup is handling the install conduit.
     */
    protected boolean m_bForcingRestore;

    /**
    * A flag that signals that a local sync is to be canceled.
    */
    protected boolean m_bLocalUserCancel;

    /**
    * The task master used during handheld synchronization.
    * Manages the conduits used in the synchronization session.
    */
    protected CTaskMaster m_pTaskMaster;

    protected boolean m_bDirect;

    /**
    * The transport used for the current session.
    */
    protected CTransportPAD m_pCurTransport;

    /**
    * The direct (serial) transport.
    */
    protected CTransportPAD m_pDirectTransport;

    /**
    * The TCP transport.
    */
    protected CTransportPAD m_pTcpTransport;

    protected boolean m_bVerbose;

    /**
    * Set when only a start/end sync is to be performed.
    */
    protected boolean m_bStartEndSync;

    /**
    * Flag to check if conduit warnings were issued during the synch session.
    */
    protected int m_dwTotalWarnings;

    /**
    * Whether the desktop network sync setting is on.
    */
    protected boolean m_bNetwork;

    /**
    * The conduits for this handheld are stored in the conduit manager.
    */
    protected CConduitManager m_ConduitManager;

    /**
    * The general post sync conduit manager
    */
    protected CPostGeneralSyncManager m_PostSyncConduitManager;

    /**
    * The pre sync conduit manager
    */
    protected CPreSyncManager m_PreSyncConduitManager;

    /**
    * The synchronization state of the handheld for the duration of the hotsync
    * session.
    */
    protected CHotSyncState gSyncState;

    /**
    * The sync properties that get passed to all conduits.
    */
    protected CSyncProperties m_GeneralProperties;

    /** A flag that is set if this platform supports the TCP transport.
    *   Just because we support TCP on this platform doesn't mean that
    *   the desktop user has turned on network sync.
    */
    public boolean m_bNetSyncSupported;

    /**
     * Empty until InitInstance takes control of a port. A different requested port makes
     * InitInstance build a new transport and open that port.
     */
    String usedPort = "";
    /**
     * Holds the effective speed set by checkPortSpeedChanged. A setting of 0 is stored as
     * SyncUtils.getMaxBaud().
     */
    int portSpeed = 0;
    /**
     * These are set by propertyChanged from the GUI side, where "usercancel" marks a cancelled
     * prompt. IdentifyPilotUser and ValidateLocalUser wait on or read them.
     */
    String pilotName = null;
    String pilotPasswd = null;
    String pilotAssoc = null;
    Vector addInfo = null;

    /**
     * Set after a successful restore. While it is true, inactive conduits are synced too
     * (doRestore || isActive). EndSync and UnInitialize clear it.
     */
    boolean doRestore;

    public PDASyncProperties props;
    public LogProperties logProps;
    public Logger logger;

    /**
     * The SyncManager API version, checked in InitInstance and logged by logInitialState.
     */
    int dwVerMajor = 0;
    int dwVerMinor = 0;
    boolean propChanged = false;

    /** The UserResolver object contains the user information
     * from the handheld that is used to determine if this is
     * a pilot user.
     */
    UserResolver userResolver;

    public HotSync(PDASyncDlgUI uiDlg, Logger l)
    {
        // The dialog must be non-null, since the properties and log settings come from it.
        props = uiDlg.appProps;
        logProps = uiDlg.logProps;

        logger = l;

        // One state object serves the instance. PerformHotSync resets it at the start of each
        // session.
        gSyncState = new CHotSyncState();
    }

    /**
    *
    * A method to add possible post general sync tasks to the Task Master.
    *
    */
    public void AddPostGeneralSyncTasks()
    {
    }

    /**
    *
    * Returns true if there is a connection.
    * The main monitoring entry point
    *
    */
    public boolean CheckForSyncConnection()
    {
        // Returns false, leaving m_pCurTransport as it was, when a check is already running or
        // HotSync is disabled.
        if ((!m_bInTimerProc) && (IsHotSyncEnabled()))
        {
            m_bInTimerProc = true;
            // Cleared before polling, so a failed poll leaves m_pCurTransport null. pollConnection
            // answers that with ReInitialize.
            m_pCurTransport = null;

            // Check direct connection first.
            if (m_pDirectTransport != null)
            {
                // Only the direct transport is polled. A return of 0 means a handheld is there.
                if (m_pDirectTransport.PollConnection() == 0)
                    m_pCurTransport = m_pDirectTransport;
            }

            m_bInTimerProc = false;
        } else
            return false;

        return m_pCurTransport != null;
    }

    /**
    *
    * Creates the task master given the remote database list.
    *
    */
    public long CreateTaskMaster()
    {
        // Create Task Master, fill in remote database list and
        //  create the sync tasks

        long nRtn = HOTERR_TASKMASTER;

        // The task master is built only when none exists, and PostLocalSync nulls it after each
        // session. If one already exists, HOTERR_TASKMASTER is returned unless a cancel overrides
        // it.
        if (m_pTaskMaster == null)
        {
            m_pTaskMaster = new CTaskMaster();

            if (m_pTaskMaster != null)
            {
                // Restore from the backup first if needed
                nRtn = RestoreFromBackup();

                // Get the remote database list....
                feedback = messages.getString("Retrieving handheld databases...");

                updateViewerAndHHProgress(7, feedback, 0);
                // The database list is read after RestoreFromBackup has run.
                nRtn = ReadRemoteDBList(m_pTaskMaster);
                if ( nRtn == 0 )
                {
                    feedback = messages.getString("Successfully retrieved handheld databases.");
                    updateViewerAndHHProgress(7, feedback, 0);
                    Logger.doProgressUpdate(feedback,0);
                    m_pTaskMaster.m_bValidDbList = true;
                }

                // Todo: all of the aborts have to setup as soft error
                //  right now ANY error cause hot sync to abort
                if ( (nRtn & FATAL_ERROR_MASK) == 0)
                {
                    // Construct Sync List from conduit manager and backup system
                    //  given remote database list and user preferences.
                    if (!m_pTaskMaster.createTasks())
                    {
                        // A non-fatal nonzero code from the list read still lets tasks be created.
                        // Only a createTasks failure sets this code.
                        nRtn = HOTERR_TASKMASTER;
                    } else {
                        feedback = messages.getString("Successfully initialized task manager.");
                        Logger.doDebugLogging(feedback,4);
                        AddPostGeneralSyncTasks();
                    }
                }
            }
        }

        // Checked last, so a cancel overrides any result computed above.
        synchronized (this) {
          // Check if local cancel was issued from viewer...
          if ( m_bLocalUserCancel == true )
          {
            nRtn = HOTERR_USERCANCEL;  // stop now, if offending action is a cancel
          }
        }

        return nRtn;
    }

    /**
    *
    * Disables HotSync from doing a session sync session by incrementing
    * the \a m_nDisableHotSync member variable.
    *
    */
    protected void DisableHotSync()
    {
        // Each call must be paired with EnableHotSync. Sessions start only while the count is zero
        // or below.
        ++m_nDisableHotSync;
    }

  /**
    * Determines the connection type and origin, and whether
    * NetSync is present on the handheld.
    */
    public long DiscoverCommState()
    {
        long nRtn = 0;

        // Reset first, so only the TCP transport marks a networked end point.
        gSyncState.m_fEndPoint = false;

        // Determine whether this is a local or telecom connection.
        if (m_pCurTransport == m_pTcpTransport)
            gSyncState.m_fEndPoint = true;  // Networked End Point

        if ((((CTransportBase)m_pCurTransport).GetAttributes() & 0x80000000L) != 0)
        {
            gSyncState.m_ConnType = 2; // telecom
        }
        else
        {
            gSyncState.m_ConnType = 1; // local
        }

        // InitGeneralSyncProperties reads the origin set here and sets m_Connection to 0 only for
        // origin 1.
        if ((((CTransportBase)m_pCurTransport).GetAttributes() & 0x40000000L) != 0)
        {
            gSyncState.m_ConnOrigin = 1; // desktop to pilot
        }
        else
        {
            gSyncState.m_ConnOrigin = 2; // pilot to desktop
        }

        gSyncState.m_fPCNetSettingIsOn = m_bNetwork;

        //  Determine if NetSync is installed on the handheld.
        long[] nErr = new long[1];
        // A lookup error lands in nErr and is not returned. A failed lookup just records that the
        // handheld has no NetSync.
        gSyncState.m_fPilotHasNetsync = IsDatabaseOnPilot(prvPilotTCPHtalLibName, prvPilotHtalLibType,
          prvPilotTCPHtalCreator, nErr );

        //  Check for each of these errors
        if ((nRtn & FATAL_ERROR_MASK) == 0)
            nRtn = 0;

        // nRtn is never changed above, so this always returns 0.
        return nRtn;
    }

  /**
    *
    * Collects information about the handheld and determines if the product
    * is compatible with the desktop PDASync product.
    *
    */
    public long DiscoverProductCompatibility()
    {
        long nRtn = 0;

        try {
            SyncProdCompInfo prodInfo = SyncManager.readProdCompInfo();
            prodInfo.copyToSyncProdCompInfoType(gSyncState.m_ProdCompInfo);
        }
        catch (SyncException ex)
        {
            Logger.doDebugLogging("SyncProdCompInfo() failed: " + ex.getMessage(),4);

            // The SyncManager error code is returned as it is. PerformHotSync passes it to DoError
            // and skips the later steps.
            return ex.errorCode;
        }
        Logger.doDebugLogging("Product Compatibility: " + gSyncState.dumpFormatted(),4);

        //  Check for failure
        if ( nRtn != 0)
            return nRtn;

        long dtVerRangeStart;
        long dtVerRangeEnd;

        // Both ends of the range and the handheld version are built with makeLong in the same
        // argument order. So the comparison is consistent, and both bounds are inclusive.
        dtVerRangeStart = SyncUtils.makeLong((short)HOTSYNC_FIRST_LOCAL_PROD_COMP_VER_MINOR,
          (short)HOTSYNC_FIRST_LOCAL_PROD_COMP_VER_MAJOR);
        dtVerRangeEnd   = SyncUtils.makeLong((short)HOTSYNC_LAST_LOCAL_PROD_COMP_VER_MINOR,
          (short)HOTSYNC_LAST_LOCAL_PROD_COMP_VER_MAJOR);

        // Compare the handheld's prodCompInfo with the desktop range
        long hhVer = SyncUtils.makeLong(gSyncState.m_ProdCompInfo.compVer.wMinor_u,
          gSyncState.m_ProdCompInfo.compVer.wMajor_u);
        Logger.doDebugLogging("Handheld version: " + Long.toString(hhVer),4);
        Logger.doDebugLogging("Desktop compatibility start: " + Long.toString(dtVerRangeStart),4);
        Logger.doDebugLogging("Desktop compatibility end: " + Long.toString(dtVerRangeEnd),4);

        if (hhVer  >= dtVerRangeStart &&
          hhVer <= dtVerRangeEnd)
            gSyncState.m_fLocalCompatible = true;
        else
            gSyncState.m_fLocalCompatible = false;

        // LAN sync is not supported
        gSyncState.m_fLanCompatible = false;

        String str = "m_bNetSyncSupported: " + m_bNetSyncSupported + "\n" +
          "gSyncState.m_fLocalCompatible: " + gSyncState.m_fLocalCompatible + "\n" +
          "gSyncState.m_fLanCompatible: " + gSyncState.m_fLanCompatible + "\n" +
          "NetSync not supported AND Not Local Compatible: " +
            (!m_bNetSyncSupported && !gSyncState.m_fLocalCompatible) + "\n" +
          "Not Local Compatible and Not Lan Compatible: " +
            (!gSyncState.m_fLocalCompatible && !gSyncState.m_fLanCompatible);
        Logger.doDebugLogging(str,4);

        // If ProdCompInfo Desktop test fails, stop the sync session
        if ( (!m_bNetSyncSupported && !gSyncState.m_fLocalCompatible) ||
          (!gSyncState.m_fLocalCompatible && !gSyncState.m_fLanCompatible ) )
            nRtn = HOTERR_INCOMPATIBLE_PRODUCTS;

        // With m_fLanCompatible always false, the test reduces to !m_fLocalCompatible. A handheld
        // out of range fails whether or not NetSync is supported.
        return nRtn;
    }


    /**
     * Runs the backup conduit's task. For a restore (sync type 4), the install conduit from the
     * pre-sync manager is engaged instead. Profiled users are skipped with 0.
     */
    private long DoBackupRestore()
    {
        long nRtn = 0;
        CSyncProperties properties = new CSyncProperties();

        // Check to see if this user is profiled
        if (userResolver.isProfiled())
            return nRtn;

        // Check for any problems closing programs etc.

        nRtn = TestSyncEnvironment();

        if (nRtn != 0)
            return nRtn;

        properties.m_RemoteDbList = null;

        CSyncTask pBackupTask = m_pTaskMaster.GetBackupTask();   // Obtain the backup task
        if (pBackupTask != null)
        {
            // Only a task in state 1 runs. In any other state the method returns 0 unless the user
            // cancelled.
            if (pBackupTask.getState() == 1)
            {
                // Obtain a pointer to executable conduit from conduit manager
                CConduitJar pConduit = m_PostSyncConduitManager.FindConduit(pBackupTask.GetCreator());
                if (pConduit != null)
                {
                    boolean isActive = pConduit.conduit.getUsersActiveState();
                    boolean isDeleted = pConduit.conduit.getUsersDeletedState();

                    // After a restore (doRestore), the backup runs even when the conduit is
                    // inactive. A deleted conduit never runs.
                    if ((doRestore || isActive) && !isDeleted )
                    {
                        if (SetSyncProperties(pBackupTask, pConduit, properties))
                        {
                            // A restore runs through the install conduit
                            if (properties.m_SyncType == 4)
                                pConduit = m_PreSyncConduitManager.FindConduit(0);

                            if (properties.m_SyncType == 4)
                                feedback = messages.getString("Restoring handheld databases...");
                            else
                                feedback = messages.getString("Backing up handheld databases...");

                            if (pConduit != null)
                            {
                                Logger.doProgressMsg(feedback,0);
                                Logger.doLogging(feedback);

                                nRtn = EngageConduit((Conduit)pConduit.conduitObj, properties);
                            }
                            else
                                pBackupTask.setState(3);
                        }
                        else
                        {
                            pBackupTask.setState(3);
                            feedback = messages.getString(
                              "Failed to set up backup properties!");
                            if (m_bVerbose)
                                Logger.doLogging(feedback);
                            Logger.doDebugLogging(feedback,
                              4);
                        }
                        freeDbList(properties.m_RemoteDbList);
                    }
                    else
                    {
                        Logger.doDebugLogging("System conduit marked inactive - no backup performed",4);
                        // Returns before the cancel check below.
                        return 0;
                    }
                }
                else
                {
                    pBackupTask.setState(3);
                    feedback = messages.getString("Backup task not found!");
                    if (m_bVerbose)
                        Logger.doLogging(feedback);
                    Logger.doDebugLogging(feedback,4);
                }
            }
        }

        // Check if local cancel was issued from viewer...
        synchronized (this) {
          if (m_bLocalUserCancel == true)
            nRtn = HOTERR_USERCANCEL;
        }
        return nRtn;
    }

    /**
     * fFatalError is a one-element out-parameter, so LocalSync sees a fatal error from any step.
     * Each step runs only while no earlier step was fatal. Non-fatal codes let later steps run,
     * and only the last code is returned.
     */
    private long DoConduitSync(boolean [] fFatalError)
    {
        long nRtn = 0;

        if (!fFatalError[0])
        {
            nRtn = DoPreGeneralSync();
            fFatalError[0] = DoError(nRtn);
        }

        if (!fFatalError[0])
        {
            nRtn = DoSync();
            fFatalError[0] = DoError(nRtn);
        }

        if (!fFatalError[0])
        {
            nRtn = DoPreGeneralSync();
            fFatalError[0] = DoError(nRtn);
        }

        if (!fFatalError[0])
        {
            nRtn = DoBackupRestore();
            fFatalError[0] = DoError(nRtn);
        }

        return nRtn;

    }

    /**
    *  Analyzes the return code passed in to see if it has the
    *  fatal error bit set and returns that value along
    *  with updating the state of the HotSync.
    *
    */
    public boolean DoError(long nErrorCode)
    {
        // Only the mask bit decides fatality. Nonzero codes without it are logged but let the
        // session go on.
        boolean bFatal = ((nErrorCode & FATAL_ERROR_MASK) != 0);

        // Nothing here clears this flag. Once set, it stays set for the session.
        if (bFatal)
            gSyncState.m_fFatalError = true;

        if (nErrorCode != 0)
        {
            feedback = "Fatal error: 0x" + java.lang.Integer.toHexString((int)nErrorCode);
            Logger.doDebugLogging(feedback,4);
        }

        return bFatal;
    }

    /** Runs install of software loaded to the handheld.
     */
    private long DoPreGeneralSync( )
    {
        long nRtn = 0;
        CSyncTask pTask = null;
        CConduitJar pConduit = null;

        Logger.doDebugLogging("Running pre-synchronization conduits...",4);
        // Each phase rechecks the conduit managers, user resolver and task master before running.
        nRtn = TestSyncEnvironment();

        if (nRtn != 0)
            return nRtn;

        int nCount = m_PreSyncConduitManager.GetConduitCount();

        for (int i = 0;
          i < nCount && (nRtn & FATAL_ERROR_MASK) == 0;
          i++)
        {
            pConduit = m_PreSyncConduitManager.GetConduit(i);
            if (pConduit != null)
            {
                feedback = messages.getString("Found pre-synchronization conduit:") + "\n" +
                  pConduit.conduit.dumpFormatted();
                Logger.doDebugLogging(feedback,4);
                pTask = m_pTaskMaster.FindTask(pConduit.GetViewerAppID());
                if (pTask != null)
                 {
                    feedback = messages.getString("Found pre-synchronization task:") + "\n" +
                      pTask.dumpFormatted();
                    Logger.doDebugLogging(feedback,4);
                    if (pTask.getState() != 1) { }
                }
            }
        }

        // After the loop, pTask and pConduit hold the last non-null values seen, and only that
        // pair is considered here.
        if ((pTask != null) && (pConduit != null) &&
          (pTask.getState() == 1))
        {
            boolean isActive = pConduit.conduit.getUsersActiveState();
            boolean isDeleted = pConduit.conduit.getUsersDeletedState();

            if ((doRestore || isActive) && !isDeleted)
            {
                // do the install
                nRtn = SyncConduit(pTask, pConduit,
                  messages.getString("Installing handheld applications."));
            }
            else
            {
                // State 4 marks the task as handled without running the conduit.
                pTask.setState(4);
                Logger.doDebugLogging("Install conduit marked inactive.",4);
            }
        }
        else
        {
            feedback = messages.getString("No pre-synchronization work done.");
            Logger.doDebugLogging(feedback,4);
        }
        // Check if local cancel was issued from viewer...
        synchronized (this) {
          if (m_bLocalUserCancel == true)
            nRtn = HOTERR_USERCANCEL;
        }
        return nRtn;
    }

    /** Runs general sync of software loaded to the handheld.
     */
    private long DoSync()
    {
        long nRtn = 0;

        nRtn = TestSyncEnvironment();

        if (nRtn != 0)
            return nRtn;


        int  n;
        int nCount = m_ConduitManager.GetConduitCount();

        if (m_bVerbose)
        {
            feedback = messages.getString("Conduit count: ") + nCount;
            Logger.doLogging(feedback);
        }

        // Conduits run in the manager's ascending priority order. The loop stops after the first
        // fatal code.
        for ( n = 0;
          n < nCount && (nRtn & FATAL_ERROR_MASK) == 0;
          n++ )
        {
            CConduitJar pConduit = m_ConduitManager.GetConduit(n);
            // FindTask is keyed by creator ID. A conduit without a matching task is skipped.
            CSyncTask pTask = m_pTaskMaster.FindTask(((ConduitRegInfo)pConduit.conduit).getCreatorID());

            if (pTask != null)
            {
                boolean isActive = pConduit.conduit.getUsersActiveState();
                boolean isDeleted = pConduit.conduit.getUsersDeletedState();

                if ((doRestore || isActive) && !isDeleted )
                {
                     nRtn = SyncConduit(pTask, pConduit, true);
                }
                else
                {
                    pTask.setState(4);
                    Logger.doDebugLogging("Conduit marked inactive: " +
                      ((ConduitRegInfo)pConduit.conduit).getName(),4);
                }
            }
            else
            {
                feedback = messages.getString("No task found for conduit!");
                if (m_bVerbose)
                    Logger.doLogging(feedback);
                Logger.doDebugLogging(feedback,4);
            }
        // Gives one progress tick per general conduit, matching the count added to NUM_TICKS in
        // RetrieveConduits.
        Logger.doProgressUpdate(null,0);

        }
        //Now add needed tasks to backup
        m_pTaskMaster.addPendingToBackup();

        // addPendingToBackup has already run, even after a fatal stop.
        return nRtn;
    }

    /** Enables HotSync to perform hot sync sessions by
     * decrementing \a m_nDisableHotSync.
     *
     */
    protected void EnableHotSync()
    {
        --m_nDisableHotSync;
    }

    /**
    *
    * This method end the sync session with the handheld.
    *
    */
    public void EndSync( long nSyncResult )
    {
        long nRtn = 0;

        // Acts only when PerformHotSync marked the session connected. The flag is cleared at the
        // end, so a second call does nothing.
        if (gSyncState.m_fConnected)
        {
            doRestore = false;

            // A status already set elsewhere is kept. Only a normal status is replaced, from
            // nSyncResult: cancel gives 2, incompatible gives 4, any other nonzero code gives 3,
            // and zero with a handheld memory error gives 1.
            if (gSyncState.m_EndStatus == 0)
            {
            Logger.doDebugLogging("gSyncState.m_EndStatus is eNormal",4);
            Logger.doDebugLogging("nSyncResult is " + nSyncResult +
            " (0x" + java.lang.Integer.toHexString((int)nSyncResult) + ")",4);
                if (nSyncResult != 0)
                {
                    if (nSyncResult == HOTERR_USERCANCEL)
                        gSyncState.m_EndStatus = 2; // user cancel
                    else
                        if (nSyncResult == HOTERR_INCOMPATIBLE_PRODUCTS)
                            gSyncState.m_EndStatus = 4; // incompatible products
                        else
                            gSyncState.m_EndStatus = 3; // other
                }
                else
                {
                    if (gSyncState.m_fRmtMemError)
                        gSyncState.m_EndStatus = 1; // low handheld memory
                }
            }
            try {
                nRtn = SyncManager.sunwSyncEndOfSync(gSyncState.m_EndStatus);
            }
            catch (SyncException e) {
                    Logger.doDebugLogging("Failed to end sync session: " +
                                           Long.toString(nRtn), 4);
            }
            finally {
                // Disconnects even when ending the sync throws.
                m_pCurTransport.Disconnect();
            }

            String msg = "";

            if (gSyncState.m_EndStatus == 0)
            {
                Logger.doDebugLogging("SyncEndOfSync: eNormal",4);
                msg = messages.getString("Successfully synchronized data.");
            }
            else if (gSyncState.m_EndStatus == 2)
            {
                Logger.doDebugLogging("SyncEndOfSync: eUserCancel",4);
                msg = messages.getString("Synchronization aborted - canceled by user.");
            }
            else if (gSyncState.m_EndStatus == 1)
            {
                Logger.doDebugLogging("SyncEndOfSync: eLowHHMemory",4);
                msg =
                  messages.getString("Synchronization aborted - handheld ran out of memory.");
            }
            else if (gSyncState.m_EndStatus == 3)
            {
                Logger.doDebugLogging("SyncEndOfSync: eOther",4);
                msg = messages.getString("Synchronization aborted.");
            }
            else if (gSyncState.m_EndStatus == 4)
            {
              Logger.doDebugLogging("SyncEndOfSync: eIncompatibleProducts",4);
              msg = messages.getString("Synchronization aborted - handheld is incompatible with software.");
            }
            else
            {
                Logger.doDebugLogging("SyncEndOfSync: UNKNOWN EndOfSync Code: " +
                  java.lang.Integer.toHexString(gSyncState.m_EndStatus),4);
                msg = messages.getString("Synchronization unsuccessful - unknown code returned: 0x")
                                + java.lang.Integer.toHexString(gSyncState.m_EndStatus);
            }

            Date date = new Date();
            // use the default date format

            msg += "\n" + date.toString() + "\n\n";

            Logger.doLogging(msg,true);
            gSyncState.m_fConnected = false;
        }
    }

  /** Opens the conduit with the given sync properties.
    *
    * @param conduit The conduit to open.
    * @param properties The properties to be used during conduit load.
    */
    public long EngageConduit(Conduit conduit, CSyncProperties properties)
    {
        long nRtn = 0;
        SyncProperties syncProps = new SyncProperties();

        syncProps.copyFromCSyncProperties(properties);

        try {
            // Every SyncException here is reported as HOTERR_USERCANCEL, which callers treat as a
            // fatal cancel. The message test does not change that.
            nRtn = SyncManager.sunwOpenConduit();
        }
        catch (SyncException ex) {
            if (ex.getMessage().endsWith("User Canceled")) {
            }

            return HOTERR_USERCANCEL;
        }

        feedback = messages.getString("Loading ") + conduit.name() +
          messages.getString(" conduit.");

        if (m_bVerbose)
        {
            Logger.doProgressMsg(feedback,0);
            Logger.doLogging(feedback);
        }

        Logger.doDebugLogging("Loading ",4);
        feedback = syncProps.dumpFormatted();
        Logger.doDebugLogging(feedback,4);

        conduit.open(syncProps);

        return nRtn;
    }

    /**
    *
    * Establishes the synchronization locale for this handheld user.
    * The \a m_SyncLocale member variable of the sync state is
    * always set to local.
    *
    */
    public long EstablishSyncType()
    {
        long nRtn = 0;

        // PerformHotSync syncs only when this is 1.
        gSyncState.m_SyncLocale = 1; // local

        return nRtn;
    }


    long IdentifyPilotUser()
    {
        // Starts as a failure. Only a successful read clears it, and for an unidentified handheld
        // a given name or an existing association is also needed.
        long nRtn = HOTERR_ESTABLISHUSER;

        // get the user information
        feedback = messages.getString("Identifying user...");
        updateViewerAndHHProgress(7, feedback, 0);
        if ( userResolver != null )
        {
            nRtn = userResolver.readUserInfo();
            if (nRtn == 0)
            {
                if ( !userResolver.isFirstTimer() )
                {
                    //  user has a user id read back in from the pilot
                    gSyncState.m_fPilotHasUserId = true;

                    //   find out whether or not this pilot is me
                    if (userResolver.matchUser())
                    {
                        gSyncState.m_fUserIdMatch = true;
                        gSyncState.m_fProfileHotSync = userResolver.isProfiled();
                        gSyncState.m_PrimaryPCStatus = 1; // primary PC
                    }
                    else
                    {
                        // A mismatch still returns 0 here. ValidateLocalUser decides later.
                        Logger.doDebugLogging("MATCH USER FAILED",4);

                        Logger.doDebugLogging(userResolver.dumpFormatted(),4);
                    }

                }
                else
                {
                    boolean stop = false;
                    feedback = messages.getString("Device has no identification.");

                    updateViewerAndHHProgress(7, feedback, 0);

                    Logger.doDebugLogging(feedback,4);
                    Logger.doDebugLogging(userResolver.dumpFormatted(),4);

                    if (!userResolver.associated)
                    {
                        logger.notifyListeners(pilotName,false);
                        // Polls every 1.5 s, with no timeout, until propertyChanged sets
                        // pilotName. A null answer arrives as "usercancel".
                        while (!stop) {
                            if (pilotName != null)
                                stop = true;
                            else {
                                Logger.doDebugLogging("Waiting for user to provide a name for handheld.",4);
                                try { Thread.sleep(1500);  }
                                catch (Exception ex) {}
                            }
                        }
                        if (pilotName.equals("usercancel"))
                        {
                            Logger.doDebugLogging("User did not give PalmPilot a name.",4);
                            nRtn = HOTERR_ESTABLISHUSER;
                        }
                        else
                        {
                            Logger.doDebugLogging("PalmPilot named as: " + pilotName,4);
                            gSyncState.m_fUserIdMatch = true;
                            nRtn = 0;
                        }
                    }
                    else
                        nRtn = 0;
                }
            }
            else
            {
                // reading the user information failed
                feedback = "FAILED TO RETRIEVE USER INFORMATION FROM HANDHELD.";
                Logger.doProgressMsg(feedback,0);
            }
        }
        else
        {
            // no user resolver
            Logger.doDebugLogging("UserResolver is null!",4);
        }

        synchronized (this) {
          // Check if local cancel was issued from viewer...
          if ( m_bLocalUserCancel == true )
                       nRtn = HOTERR_USERCANCEL;
        }

        return nRtn;
    }

    /** This inits the internal class structure for the Sync Properties.
      */
    private void InitGeneralSyncProperties()
    {
        // Initialize sync properties
        m_GeneralProperties = new CSyncProperties();
        m_GeneralProperties.m_CardNo_u = 0;
        m_GeneralProperties.m_DbType_u = 1145132097;

        // m_ConnOrigin must already be set by DiscoverCommState.
        if (gSyncState.m_ConnOrigin == 1)
            m_GeneralProperties.m_Connection = 0;
        else
            m_GeneralProperties.m_Connection = 1;

        // getBytes uses the platform charset. At most 256 bytes are copied, so longer names are
        // cut.
        byte[] name = SyncConstants.USER_NAME.getBytes();
        int len = name.length;

        if (len > 256)
            len = 256;
        System.arraycopy(name, 0, m_GeneralProperties.m_UserName, 0, len);

        //  User sync message
        if ( m_bVerbose )
        {
            feedback = messages.getString("User synchronizing: ") +
              SyncConstants.USER_NAME;
            Logger.doLogging(feedback);
        }

        Logger.doDebugLogging("User synchronizing: " + SyncConstants.USER_NAME,4);

        // Needs userResolver, which PerformHotSync creates before this runs.
        InitSyncFirstDevice();
    }

    /**
      * Performs all the setup procedures to begin an instance of the
      * hot sync session.
      */
    public void InitInstance() throws HotSyncException
    {
        // The order matters. The sync manager is initialised on the transport before the API
        // version can be read. Conduits are found before the GUI is told. Listening starts only
        // after the port is open.
        long errno = 0;

        //  Determine the port used
        String portToUse = getRequestPort();

        boolean portSpeedChanged = checkPortSpeedChanged();

        // setup the logging level
        if (!Logger.getDebugCmdLineLevel())
          {
            // The debug level comes from the log properties only when none was given on the
            // command line.
            if (logProps.logShowDebug)
                {
                  Logger.setDebugLevel(5);
                }
            else
                {
                    Logger.setDebugLevel(0);
                }
          }

        // Create the transport if the serial port name has changed
        if (portToUse.compareTo(usedPort) != 0)
        {

            // A transport is built only when the requested port differs from usedPort. A speed of
            // 0 means SyncUtils.getMaxBaud().
            if (props.pdasyncPortSpeed == 0)
                m_pDirectTransport = new CTransportPAD(false, SyncUtils.getMaxBaud());
            else
                m_pDirectTransport = new CTransportPAD(false, props.pdasyncPortSpeed);
            errno = ((CTransportBase)m_pDirectTransport).TransInit(m_bVerbose);

            if (errno == 0)
            {
                 // Transport is initialized
                gfTransportInitialized = true;
            }
        }
        // Initialize the sync mgr for local port
        m_pCurTransport = m_pDirectTransport;

        if (portSpeedChanged && m_pCurTransport != null)
            m_pCurTransport.SetUserSyncBaud( props.pdasyncPortSpeed );

        try {
            SyncManager.sunwSyncInit(m_pCurTransport);
        } catch (SyncException ex) {
            m_pCurTransport.Disconnect();
            feedback = HotSyncException.messageNames[1];

            hse = new HotSyncException(1,4,feedback,messages);
            // The SyncException is kept so ReInitialize can log it.
            hse.syncExc = ex;
            throw hse;
        }

        try {
          int[] version = SyncManager.getAPIVersion();
          dwVerMajor = version[0];
          dwVerMinor = version[1];
        }
        catch ( SyncException ex) {
          feedback = HotSyncException.messageNames[2];
          hse = new HotSyncException(2, 5,
            feedback,messages);
          throw hse;
        }

        // The major version must be exactly 2 and the minor at least 2: 2.2 and 2.5 pass, 2.1 and
        // 3.0 fail.
        if (dwVerMajor != PRV_HS_DESIRED_SYNCMGR_VER_MAJOR ||
          dwVerMinor < PRV_HS_MIN_SYNCMGR_VER_MINOR) {
            feedback = HotSyncException.messageNames[3];
            hse = new HotSyncException(3,4,feedback,messages);
            throw hse;
        }

        // Discover and load each conduit
        if (!(RetrieveConduits()))
        {
            // A failed retrieval is only logged, and setup continues.
            Logger.doDebugLogging("Retrieve Conduits failed",4);
        }
        else
        {
            Logger.doDebugLogging("Retrieve Conduits ran",4);
        }

        // update the GUI with the conduit info
        logger.notifyListeners(getAllManagedConduits(),0);

         //  Initialize the port if it has changed.
        if (portToUse.compareTo(usedPort) != 0)
        {
            // setup for the port requested
            feedback = messages.getString("Attempting to get control of port: ") + portToUse;
            Logger.doDebugLogging(feedback,4);
            // Do we have the correct port name?
            errno = m_pCurTransport.MakePlatformSerialPort(portToUse);

            if (errno != 0)
            {
                // See if it is just a wrong serial port name that
                //  is causing the failure.
                int lerr = (errno ==   CommPortConst.serErrNoSuchPort)?
                  4:
                  5;
                // serErrNoSuchPort selects message 4. Any other port error selects message 5.
                feedback = HotSyncException.messageNames[lerr];

                hse = new HotSyncException(lerr,5,feedback,messages);
                throw hse;
            }
            else
            {
                // usedPort changes only after the port opens, so a failed port is tried again on
                // the next InitInstance.
                usedPort = portToUse;
                feedback = messages.getString("Successfully got control of port.");
                Logger.doDebugLogging(feedback,4);
            }
        }

        // Set the state of the transport to connected to start with
        m_pCurTransport.m_padState = 16384;

        // allow connection sniffing again
        EnableHotSync();

        // start listening on the serial port
        eavesDropOnSerialPort();

        return;
    }


    private void InitSyncFirstDevice()
    {
        // Sets 2 for a first-timer that is not profiled, 0 for a handheld seen before, and 1 for a
        // profiled first-timer. RestoreFromBackup restores only for 2.
        if (userResolver.isFirstTimer() && !userResolver.isProfiled() )
            m_GeneralProperties.m_FirstDevice = 2;
        else
            if ( !userResolver.isFirstTimer() )
                m_GeneralProperties.m_FirstDevice = 0;
            else
                m_GeneralProperties.m_FirstDevice = 1;

        if (m_bVerbose)
        {
            switch(m_GeneralProperties.m_FirstDevice)
            {
                case 1:
                    feedback = messages.getString("User synchronizing for the first time...");
                    break;
                case 2:
                    feedback = messages.getString("PDASync synchronizing for the first time...");
                    break;
            }
            Logger.doLogging(feedback);
            Logger.doProgressMsg(feedback,0);
        }
    }

    private void InitSyncProperties(CSyncProperties pProperties)
    {
        pProperties.m_CardNo_u    = m_GeneralProperties.m_CardNo_u;
        pProperties.m_DbType_u    = m_GeneralProperties.m_DbType_u;
        pProperties.m_FirstDevice = m_GeneralProperties.m_FirstDevice;
        pProperties.m_Connection  = m_GeneralProperties.m_Connection;
        // The user name array is shared with m_GeneralProperties, not copied.
        pProperties.m_UserName    = m_GeneralProperties.m_UserName;
    }

    /**
     * Determine if the database exists on the handheld. Returning true
     * indicates the database is present.
     */
    protected boolean IsDatabaseOnPilot(String pszDbName, int dwType_u,
      int dwCreator_u, long[] pnError)
    {
        boolean     fPresent = false;
        int[] bhFile = new int[1];
        SyncDatabaseInfoType dbInfo = new SyncDatabaseInfoType();

        // pnError receives the code of the last lookup call, 0 on success. When type and creator
        // are both zero the name is searched; otherwise the name is ignored on newer handhelds.
        pnError[0] = 0;

        // Assume the database doesn't exist
        fPresent = false;

        // Just enough to indicate failure
        bhFile[0] = 0;

        // For handheld OS version 3 or later, use the database find calls
        if (SyncManager.sunwSyncGetHHOSVersion(null) >= 3)
        {
            // If type and creator are both zero then search by name
            if ((dwType_u == 0) && (dwCreator_u == 0))
            {
                // Attempt to locate database by performing a database search by name
                CSyncFindDbByNameParams findParams = new CSyncFindDbByNameParams();
                findParams.bOptFlags_u = 0;
                findParams.dwCardNum_u = 0;
                findParams.pcDatabaseName  = pszDbName.getBytes();
                pnError[0] = SyncManager.sunwSyncFindDbByName(findParams, dbInfo);

                if (pnError[0] == 0)
                    fPresent =true;
            }
            else
            {
                // Attempt to locate a database by performing a database search by type creator
                CSyncFindDbByTypeCreatorParams findParams = new CSyncFindDbByTypeCreatorParams();
                findParams.bOptFlags_u = 0;
                findParams.bSrchFlags_u = (byte)0x80;
                findParams.dwType_u = dwType_u;
                findParams.dwCreator_u = dwCreator_u;
                pnError[0] = SyncManager.sunwSyncFindDbByTypeCreator(findParams, dbInfo);
                if (pnError[0] == 0)
                    fPresent = true;
            }
        }
        else
        {
            // Older handhelds: try to open the database
            pnError[0] = SyncManager.sunwSyncOpenDB(pszDbName, 0, bhFile,
              0x80);
            // Test for possible failure
            if (pnError[0] == 0)
            {
                // Database is found
                SyncManager.sunwSyncCloseDB(bhFile[0]);
                // The database is closed at once, since only its presence matters.
                fPresent = true;
            }
        }

        return fPresent;
    }

    // lets the rest of the world know if the channel is gone now
    public boolean IsExitPending()
    {
        boolean bRtn = false;

        // Always false, so connectionSniffer never stops for a pending exit.
        return bRtn;
    }

    boolean IsHotSyncEnabled()
    {
        // HotSync is enabled while the disable count is zero or below.
        return m_nDisableHotSync <= 0;
    }

    /**
    *
    * Handles starting the local synchronization procedures and the
    * update to the HH and the desktop GUI for the synchronization
    * progress.  The hotsync state is updated and the exit code
    * returned from the sync is saved off.
    *
    */
    protected long LocalSync()
    {
        long nRtn = 0;
        boolean[] fFatalError = new boolean[1];

        fFatalError[0] = false;

        feedback = messages.getString("Synchronization started.");
        Logger.doLogging(feedback);

        nRtn = PreLocalSync();
        Logger.doProgressUpdate(null,0);

        fFatalError[0] = DoError(nRtn);
        if (!fFatalError[0])
        {
            nRtn = DoConduitSync(fFatalError);
        }
        feedback = messages.getString("Writing out user information to handheld...");
        Logger.doDebugLogging(feedback,4);
        Logger.doDebugLogging(userResolver.dumpFormatted(),4);

        // User info is written only when no fatal error occurred, so a failed sync leaves the
        // handheld's identity unchanged.
        if (!fFatalError[0])
        {
            // A name given for an unnamed handheld becomes its association before the user info is
            // written.
            if (!(pilotName == null))
              userResolver.createAssociation(pilotName);
            nRtn = userResolver.WriteUserInfo();

            fFatalError[0] = DoError(nRtn);
            if (fFatalError[0])
            {
                 feedback = messages.getString("Not writing out user information to handheld,\ndue to conduit synchronization errors.");
                 Logger.doDebugLogging(feedback,4);
            }
        }

        m_nSyncExitCode = nRtn;
        // Runs whatever the outcome: it writes the database list and drops the task master.
        PostLocalSync();
        Logger.doProgressUpdate(null,(int)nRtn);

        if (fFatalError[0])
        {
            gSyncState.m_fFatalError = true;
        }
        else
        {
            // Non-fatal codes are reported as success. m_nSyncExitCode keeps the raw code.
            nRtn = 0;
        }

        return nRtn;
    }


    /**
    * Performs the main hot sync session.
    * This routine controls the entire session.
    * It returns zero if all went well and a non-zero
    * value if an error occurred.
    */
    public long PerformHotSync()
    {
        long nRtn = 0;
        CSystemInfo csysInfo = new CSystemInfo();

        m_dwTotalWarnings = 0;
        gSyncState.Reset();

        // Test to see if desktop screen is locked; no sync while it is.
        ScreenLockState s = new ScreenLockState();
        // A locked screen ends the session with 0 and no EndSync, since m_fConnected is not yet
        // set.
        if ( s.keyBoardGrabable() == 0 )
        {
            m_pCurTransport.Disconnect();

            feedback = messages.getString("Sync not permitted while Desktop screen is Locked.");
            Logger.doProgressMsg(feedback,(int)nRtn);
            Logger.doLogging(feedback,(int)nRtn);

            return nRtn;
        }

        // Read the handheld system information
        nRtn = SyncManager.sunwSyncReadSystemInfo(csysInfo);

        if (nRtn != 0)
        {
            m_pCurTransport.Disconnect();
            feedback = messages.getString("Failed to get device information.");
            Logger.doProgressMsg(feedback,(int)nRtn);
            Logger.doLogging(feedback,(int)nRtn);
            return nRtn;
        }
        // Set only after the system info is read. EndSync acts only when this is true.
        gSyncState.m_fConnected = true;

        // A start/end sync only reads and rewrites the user info, and no conduits run.
        if (m_bStartEndSync)
        {
            UserResolver tempUserInfo = new UserResolver();

            feedback = messages.getString("Start/End Sync initiated.");
            Logger.doProgressMsg(feedback,0);
            Logger.doLogging(feedback);

            nRtn = tempUserInfo.readUserInfo();
            if (nRtn != 0) {
               feedback = messages.getString("Could not get user information from device.");
               Logger.doLogging(feedback);
               return nRtn;
            }
            else {
                feedback = messages.getString("User information read:") +
                  "\n" + tempUserInfo.dumpFormatted();
                Logger.doDebugLogging(feedback,4);
            }

            feedback = messages.getString("Writing out user information to handheld...") +
                  "\n";
            Logger.doDebugLogging(feedback,4);
            tempUserInfo.WriteUserInfo();
            EndSync(nRtn);
        }
        else
        {
            //  Instantiate user resolver
            userResolver = new UserResolver();

            // Each step runs only while every earlier step returned 0.
            if (nRtn == 0)
            {
                nRtn = DiscoverProductCompatibility();
                DoError(nRtn);
                if (nRtn == 0)
                {
                    Logger.doDebugLogging("DiscoverProductCompatibility() succeeded",4);
                }
                else
                {
                    Logger.doDebugLogging("DiscoverProductCompatibility() failed: " +
                      nRtn + " (0x" + java.lang.Integer.toHexString((int)nRtn) + ")",4);
                }
            }

            if (nRtn == 0)
            {
                nRtn = DiscoverCommState();
                if (nRtn == 0)
                {
                    Logger.doDebugLogging("DiscoverCommState() succeeded",4);
                }
                else
                {
                    Logger.doDebugLogging("DiscoverCommState() failed: " + nRtn +
                      " (0x" + java.lang.Integer.toHexString((int)nRtn) + ")",4);
                }
            }

            if (nRtn == 0)
            {
                nRtn = IdentifyPilotUser();

                if (nRtn != 0)
                {
                   feedback = messages.getString("Could not establish user.");
                   Logger.doProgressMsg(feedback,(int)nRtn);
                   Logger.doLogging(feedback,(int)nRtn);
                }
            }
            if (nRtn == 0)
            {
                nRtn = EstablishSyncType();

                if (nRtn == 0)
                {
                    Logger.doDebugLogging("EstablishSyncType() succeeded",4);
                }
                else
                {
                    Logger.doDebugLogging("EstablishSyncType() failed: " + nRtn +
                      " (0x" + java.lang.Integer.toHexString((int)nRtn) + ")",4);
                }
            }
            if (   nRtn == 0 && gSyncState.m_SyncLocale == 1)
            {
                if (gSyncState.m_fLocalCompatible)
                {
                    nRtn = ValidateLocalUser();
                    if (nRtn != 0)
                    {
                        Logger.doDebugLogging("ValidateLocalUser() failed: " + nRtn +
                          " (0x" + java.lang.Integer.toHexString((int)nRtn) + ")",4);
                    }
                    else
                    {
                        nRtn = LocalSync();
                    }
                }
                else
                {
                    nRtn = HOTERR_INCOMPATIBLE_PRODUCTS;
                    Logger.doDebugLogging("Handheld is incompatible with PDASync",4);
                }
            }

            if (nRtn == 0) {
                feedback = messages.getString("Successfully synchronized data.");
            }
            else {
                // All HOTERR codes fit in an int, so the cast keeps them intact.
                switch ((int) nRtn) {
                    case HOTERR_USERCANCEL:
                        feedback = messages.getString("Synchronization cancelled by user.");
                        synchronized (this) {
                            // Cleared so the next session does not start cancelled. The check at
                            // the end then finds it false.
                            m_bLocalUserCancel = false;
                        }
                        break;
                    case HOTERR_LOGFILE:
                        System.out.println("HOTERR_LOGFILE");
                        break;
                    case HOTERR_READDBLIST:
                        System.out.println("HOTERR_READDBLIST");
                        break;
                    case HOTERR_ESTABLISHUSER:
                        System.out.println("HOTERR_ESTABLISHUSER");
                        break;
                    case HOTERR_RECVWAKEUP:
                        System.out.println("HOTERR_RECVWAKEUP");
                        break;
                    case HOTERR_TASKMASTER:
                        System.out.println("HOTERR_TASKMASTER");
                        break;
                    case HOTERR_CONDUITMANAGER:
                        System.out.println("HOTERR_CONDUITMANAGER");
                        break;
                    case HOTERR_SETCONNECTION:
                        System.out.println("HOTERR_SETCONNECTION");
                        break;
                    case HOTERR_NOTIFYSYNC:
                        System.out.println("HOTERR_NOTIFYSYNC");
                        break;
                    case HOTERR_DISKSPACE:
                        System.out.println("HOTERR_DISKSPACE");
                        break;
                    case HOTERR_BAD_PASSWORD:
                        System.out.println("HOTERR_BAD_PASSWORD");
                        break;
                    case HOTERR_INCOMPATIBLE_PRODUCTS:
                        System.out.println("HOTERR_INCOMPATIBLE_PRODUCTS");
                        break;
                    case HOTERR_GENERAL_ERROR:
                        System.out.println("HOTERR_GENERAL_ERROR");
                        break;
                } // end select
            }

            updateViewerAndHHProgress(7,feedback,(int)nRtn);


            Logger.doLogging(feedback,(int)nRtn);

            if (props.pdasyncAutoClose)
              logger.notifyListeners(true);

            EndSync(nRtn);
        }

        Logger.doProgressUpdate(feedback,(int)nRtn);

        synchronized (this) {
          if (m_bLocalUserCancel == true)
            nRtn = HOTERR_USERCANCEL;
        }

        return nRtn;
    }

    /**
      * PostLocalSync
      *
      *
    */
    protected void PostLocalSync()
    {
        // Write the database list file
        m_pTaskMaster.writeDBList();

        // Free the Task Master
        freeDbList(m_pTaskMaster.m_dbList);
        // CreateTaskMaster builds a fresh task master next session.
        m_pTaskMaster = null;
    }

  /**
    * PreLocalSync
    *
    *
    */
    protected long PreLocalSync()
    {
        long nRtn = 0;

        // General properties must be set before CreateTaskMaster, whose restore step copies them
        // through InitSyncProperties.
        Logger.doDebugLogging("Setting up synchronization environment.",4);

        // Initialize variables for a new pilot sync session
        m_dwTotalWarnings = 0;

        // initialize the sync properties
        InitGeneralSyncProperties();

        // create the task master
        nRtn = CreateTaskMaster();

        // Check if cancel was issued from viewer...
        synchronized (this) {
          // A cancel replaces only a zero result. An earlier error code is kept.
          if ((nRtn == 0) && (m_bLocalUserCancel == true))
           nRtn = HOTERR_USERCANCEL;
        }

        return nRtn;
    }

    /**
      * This is called by the viewer when a the comport setting has changed
      * to a new one. After cleaning up we will reinit with the new port
      */
    public void ReInitialize()
    {
        String portToUse = getRequestPort();

        // check to see if the transport is the same but the port number has changed
        if (portToUse.compareTo(usedPort) != 0)
        {
            // Transports are dropped only when the port changed. Otherwise InitInstance reuses the
            // direct transport.
            if (m_pCurTransport !=  null)
                m_pCurTransport.Disconnect();
            m_pCurTransport = null;
            m_pDirectTransport = null;
        }

        // Clears the session state and the conduit managers, which InitInstance rebuilds.
        UnInitialize();

        try {
            InitInstance();
        }
        catch (HotSyncException e) {
            if (e.syncExc != null)
                Logger.doDebugLogging(e.syncExc.toString(),4);
            feedback = e.getLocalizedMessage();
            Logger.doDebugLogging(feedback,4);

            // Visibility 2 or 5 also shows the message in the progress display.
            if (e.visibility == 2 ||
              e.visibility == 5)
              Logger.doProgressMsg(feedback,0);
            return;
        }

        // Reached only when InitInstance succeeded.
        logger.notifyListeners(0,null,0);
    }

   /**
    * Description
    * Reads the remote card info.
    * Note at the moment this works on the first remote card only.
    */
    public long ReadRemoteDBList(CTaskMaster task)
    {
        long nRtn = 0;

        // pick up remote card information
        Card card = new Card();

        // Zero database count
        task.m_nDbListCount[0] = 0;

        // Read single card information
        nRtn = SyncManager.sunwSyncReadSingleCardInfo(card);

        if (nRtn == 0)
        {
            // Example: 3 ROM and 2 RAM databases give a list of 5, with ROM entries in slots 0 to
            // 2 and RAM entries in slots 3 and 4.
            task.m_nDbListCount[0] = card.romDbCount + card.ramDbCount;

            // Allocate the db list
            task.m_dbList = CDbList.makeCDbListArray(task.m_nDbListCount[0]);

            // update rom database list
            int[] nROM = new int[1];
            nROM[0] = card.romDbCount;

            // Each count array goes in as the number requested. The value after the call is used
            // as the number read.
            nRtn = SyncManager.sunwSyncReadDBList(0, 0, false,
              task.m_dbList, nROM);
            if (nRtn == 0)
            {
                int  nTotal = nROM[0];

                int[] nRAM = new int[1];
                nRAM[0] = card.ramDbCount;

                CDbList[] temp = CDbList.makeCDbListArray(nRAM[0]);

                nRtn = SyncManager.sunwSyncReadDBList(0, 0, true,
                  temp, nRAM);

                if (nRtn == 0)
                {
                    // RAM entries start right after the ROM entries actually read, not after
                    // card.romDbCount.
                    nTotal += nRAM[0];

                    // update database list with RAM databases, after the ROM ones
                    for (int n = 0; n < nRAM[0]; n++)
                        task.m_dbList[n + nROM[0]] = temp[n];
                }
            }
        }

        return nRtn;
    }


   /**
    * Description
    * Restores the handheld from the desktop backup when PDASync
    * synchronizes this handheld for the first time. Nothing is
    * restored for a profiled handheld.
    */
    public long RestoreFromBackup()
    {
        long nRtn = 0;

        CSyncProperties properties = new CSyncProperties();
        CSyncProperties backupProps = new CSyncProperties();
        CSyncTask syncTask = new CSyncTask();
        CSyncTask backupTask = new CSyncTask();
        CTaskMaster taskMaster = new CTaskMaster();

        CDbList[] pDbList = null;
        boolean bResult = true;
        int nDbCount = 0;

        feedback = messages.getString("Performing restore...");
        Logger.doDebugLogging(feedback,4);

        // Check to make sure we're not profiled before trying to restore
        if (userResolver.isProfiled() )
        {
            feedback = messages.getString("Restore not invoked since handheld is profiled.");
            Logger.doDebugLogging(feedback,4);
            Logger.doDebugLogging(userResolver.dumpFormatted(),4);
            // A profiled handheld is never restored.
            return nRtn;
        }

        // Look for backup conduit for later
        int nCount = m_PostSyncConduitManager.GetConduitCount();

        if (nCount == 0)
        {
            feedback = messages.getString("Could not retrieve Backup conduit.");
            Logger.doDebugLogging(feedback,4);
        }

        for (int i = 0;
          i < nCount && (nRtn & FATAL_ERROR_MASK) == 0;
          i++) {

            CConduitJar backup = m_PostSyncConduitManager.GetConduit(i);
            // The backup conduit is recognised by viewer app ID -1. Its path becomes the restore
            // source below, so this loop must run before the install loop.
            if ((backup != null) && (backup.GetViewerAppID() == -1))
            {
                // setup backup properties
                backupProps.m_RemoteDbList = null;
                backupTask.setCreator(backup.GetViewerAppID());
                backupTask.setState(1);
                InitSyncProperties(backupProps);
                backupProps.m_Creator_u = backupTask.GetCreator();
                SetSyncFiles(backupTask, backup, backupProps);
            }
        }

        // Look for install conduit
        nCount = m_PreSyncConduitManager.GetConduitCount();

        if (nCount == 0)
        {
            feedback = messages.getString("Could not retrieve Install conduit.");
            Logger.doDebugLogging(feedback,4);
        }

        for (int i = 0;
          i < nCount && (nRtn & FATAL_ERROR_MASK) == 0;
          i++) {
            CConduitJar pConduit = m_PreSyncConduitManager.GetConduit(i);
            // The install conduit is recognised by viewer app ID 0.
            if ((pConduit != null) && (pConduit.GetViewerAppID() == 0))
            {
                properties.m_RemoteDbList = null;
                m_bForcingRestore = true;
                syncTask.setCreator(pConduit.GetViewerAppID());
                syncTask.setState(1);
                InitSyncProperties(properties);

                // If this is first time PDASync has been run, do a restore
                if ( (properties.m_FirstDevice != 2) &&
                  !userResolver.isProfiled() )
                {
                    // Only a first PDASync sync (m_FirstDevice 2) restores.
                    feedback = messages.getString("Restore is not needed.");
                    Logger.doDebugLogging(feedback,4);
                    Logger.doDebugLogging(userResolver.dumpFormatted(),4);
                }
                else
                {
                    // setup install properties and get a DB List
                    properties.m_Creator_u = syncTask.GetCreator();
                    SetSyncFiles(syncTask, pConduit, properties);

                    // restore from the backup directory
                    properties.m_PathName = backupProps.m_PathName;

                    // A separate task master holds this list, so the session's task master is not
                    // touched.
                    nRtn = ReadRemoteDBList(taskMaster);
                    pDbList = taskMaster.m_dbList;
                    nDbCount = taskMaster.m_nDbListCount[0];

                    SetPropertiesDbList(pDbList, nDbCount, properties);

                    properties.m_SyncType = 4; // internal restore

                    feedback = "RestoreFromBackup() properties: " + properties.dumpFormatted();
                    Logger.doDebugLogging(feedback,4);

                    if (!pConduit.isLoaded())
                        bResult = pConduit.Load();
                    if (bResult)
                    {
                        feedback = messages.getString("Restoring databases...");
                        Logger.doProgressMsg(feedback,0);
                        Logger.doLogging(feedback);

                        nRtn = EngageConduit((Conduit)pConduit.conduitObj, properties);
                        if (nRtn == 0)
                        {
                            // Lets inactive conduits run for the rest of this session. EndSync
                            // clears it.
                            doRestore = true;
                            feedback = messages.getString("Restore done.");
                            Logger.doProgressMsg(feedback,0);
                            Logger.doLogging(feedback);
                        }
                        else
                        {
                            feedback = messages.getString("PDASync was cancelled by user.");
                            Logger.doProgressMsg(feedback,HOTERR_USERCANCEL);
                            Logger.doLogging(feedback);
                        }
                    }
                    else
                    {
                        feedback = messages.getString("Failed to load conduit!");
                        if (m_bVerbose)
                            Logger.doLogging(feedback);
                        Logger.doDebugLogging(feedback,4);
                    }
                 }
                 freeDbList(pDbList);
                 freeDbList(properties.m_RemoteDbList);
                 m_bForcingRestore = false;
            }
        }

        return nRtn;
    }

    /** This has to retrieve all of the registered conduit
     * information to the desktop
     */
    protected boolean RetrieveConduits()
    {
        // Create and discover the general conduits
        m_ConduitManager = new CConduitManager();

        if (!m_ConduitManager.DiscoverConduits())
        {
            Logger.doDebugLogging("Could not discover general conduits.",4);
            return false;
        }

        // discover the pre sync conduits
        m_PreSyncConduitManager = new CPreSyncManager(m_ConduitManager.getRegistry());

        // The pre- and post-sync managers share the general manager's registry.
        if (!m_PreSyncConduitManager.DiscoverConduits())
        {
            Logger.doDebugLogging("Could not pre-sync conduits.",4);
            return false;
        }

        // discover the post sync conduits
        m_PostSyncConduitManager = new CPostGeneralSyncManager(m_ConduitManager.getRegistry());

        if (!m_PostSyncConduitManager.DiscoverConduits())
        {
            Logger.doDebugLogging("Could not post-sync conduits.",4);
            return false;
        }

        //Tell the GUI how many total steps there are.
        int ticks = NUM_TICKS + m_ConduitManager.GetConduitCount();
        // For example, 6 base steps plus 4 general conduits give 10 ticks.
        logger.notifyListeners(ticks);

        return true;
    }

    /**
    *
    * Sets the Pathname and other local filenames.
    *
    */
    private boolean SetLocalSyncFiles(CSyncTask pTask, CConduitJar pConduit, CSyncProperties pProperties)
    {
        boolean bRtn = false;

        bRtn = pConduit.SetLocalSyncFiles(pProperties);

        if (!bRtn)
        {
            feedback = messages.getString("Failed to set local sync files.");
            Logger.doDebugLogging(feedback,4);
            return bRtn;
        }

        if (m_bVerbose)
        {
            Logger.doLogging(messages.getString("Local conduit path: ")
                             + new String(pProperties.m_PathName));
        }
        Logger.doDebugLogging("Local conduit path: " + new String(pProperties.m_PathName),4);

        return bRtn;
    }

   /**
    * Places the list of databases in the CSyncProperties database list
    */
    protected void SetPropertiesDbList(CDbList[] pDbList, int nDbCount, CSyncProperties properties)
    {
        freeDbList(properties.m_RemoteDbList);
        properties.m_RemoteDbList = CDbList.makeCDbListArray(nDbCount);
        properties.m_RemoteCount = 0;
        // Null entries are skipped but keep their index, so m_RemoteCount can be below nDbCount.
        // For example, [a, null, c] gives a count of 2 with a gap at index 1.
        for (int n = 0; n < nDbCount; n++)
        {
            CDbList pDatabase = pDbList[n];
            if (pDatabase != null)
            {
                properties.m_RemoteDbList[n] = pDatabase;
                properties.m_RemoteCount++;
            }
        }
    }

   private boolean SetRemoteSyncFiles(CSyncTask pTask, CConduitJar pConduit, CSyncProperties pProperties)
    {
        boolean bRtn = pConduit.SetRemoteSyncFiles(pTask, pProperties);

        if (!bRtn)
        {
            feedback = messages.getString("Failed to set remote sync files.");
            Logger.doDebugLogging(feedback,4);
        }

        if (m_bVerbose && bRtn)
        {
            for (int i = 0; i < pProperties.m_RemoteCount; i++)
            {
                if (pProperties.m_RemoteDbList != null)
                    feedback = messages.getString("Remote database name ") + i +
                      messages.getString(": ") + pProperties.m_RemoteDbList[i].m_Name;
                else
                    feedback = messages.getString("Remote database name ") + i +
                      messages.getString(": ") + pProperties.m_RemoteName[i];
                   Logger.doDebugLogging(feedback,4);
            }
        }

        return bRtn;
    }

    /**
     * Because of &&, the remote files are not set when the local ones fail.
     */
    private boolean SetSyncFiles(CSyncTask pTask, CConduitJar pConduit, CSyncProperties pProperties)
    {
        // Sets the local and then the remote sync files of the conduit.
        return (SetLocalSyncFiles(pTask, pConduit, pProperties) &&
                SetRemoteSyncFiles(pTask, pConduit, pProperties));
    }

    /** Sets up the PDASync properties
      *
      * @param pTask task for the sync
      * @param pConduit Conduit to setup properties for
      * @param pProperties The properties to set for this sync
      **/
    private boolean SetSyncProperties(CSyncTask pTask, CConduitJar pConduit, CSyncProperties pProperties)
    {
        boolean bResult = false;

        // copy the general sync properties (card number, device, connection and the user name)
        InitSyncProperties(pProperties);
        // General properties are copied and the creator set before SetSyncType, which reads the
        // task and userResolver.
        pProperties.m_Creator_u = pTask.GetCreator();

        // Set the sync type
        pConduit.SetSyncType(userResolver, pTask, pProperties);

        // set up the conduit's local and remote sync files/names
        bResult = SetSyncFiles(pTask, pConduit, pProperties);

        return bResult;
    }
    /**
     * Worker function for SyncConduit
     */
    private long SyncConduit(CSyncTask pTask, CConduitJar pConduit)
    {
        return SyncConduit(pTask, pConduit, null, false, false);
    }

    /**
     * Worker function for SyncConduit
     */
    private long SyncConduit(CSyncTask pTask, CConduitJar pConduit, String msg)
    {
        return SyncConduit(pTask, pConduit, msg, false, false);
    }

    /**
     * Worker function for SyncConduit
     */
    private long SyncConduit(CSyncTask pTask,
                             CConduitJar pConduit,
                             String      msg,
                             boolean     bGetDisplayName,
                             boolean     bIgnoreErrors)
    {
        long nRtn = 0;
        CSyncProperties properties = new CSyncProperties();
        Conduit cond = (Conduit)pConduit.conduitObj;

        if (msg == null)
        feedback = messages.getString("Synchronizing ") + cond.name();
        else
        feedback = msg;

        Logger.doProgressMsg(feedback,0);
        updateViewerAndHHProgress(6,feedback,0);

        if (!SetSyncProperties(pTask, pConduit, properties))
        {
            if (bIgnoreErrors)
            {
              // Check if local cancel was issued from viewer...
              synchronized (this) {
                if ( m_bLocalUserCancel == true )
                    nRtn = HOTERR_USERCANCEL;
              }
              return nRtn;
            }
            else
            {
                pTask.setState(3);
                feedback = messages.getString("Failed to set synchronization properties for ") +
                  cond.name();
                if (m_bVerbose)
                {
                  Logger.doProgressMsg(feedback,0);
                  Logger.doLogging(feedback);
                }
                Logger.doDebugLogging("Failed to set synchronization properties for " + cond.name(),4);
            }
        }
        // Engage the conduit
        nRtn = EngageConduit(cond, properties);
        // This is the same as testing that nRtn & FATAL_ERROR_MASK is nonzero.
        if (((nRtn & FATAL_ERROR_MASK) == HotSync.FATAL_ERROR_MASK))
        {
            switch ((int)nRtn)
            {
                case HOTERR_USERCANCEL:
                    feedback = messages.getString("Synchronization cancelled by user.");
                    Logger.doProgressMsg(feedback, HOTERR_USERCANCEL);
                    Logger.doLogging(feedback);
                    pTask.setState(3); // Mark the task as failed
                    synchronized (this) {m_bLocalUserCancel = true;} // so we don't backup it's database
                    break;
                case HOTERR_LOGFILE:
                    System.out.println("HOTERR_LOGFILE");
                    break;
                case HOTERR_READDBLIST:
                    System.out.println("HOTERR_READDBLIST");
                    break;
                case HOTERR_ESTABLISHUSER:
                    System.out.println("HOTERR_ESTABLISHUSER");
                    Thread.currentThread().dumpStack();
                    break;
                case HOTERR_RECVWAKEUP:
                    System.out.println("HOTERR_RECVWAKEUP");
                    break;
                case HOTERR_TASKMASTER:
                    System.out.println("HOTERR_TASKMASTER");
                    break;
                case HOTERR_CONDUITMANAGER:
                    System.out.println("HOTERR_CONDUITMANAGER");
                    break;
                case HOTERR_SETCONNECTION:
                    System.out.println("HOTERR_SETCONNECTION");
                    break;
                case HOTERR_NOTIFYSYNC:
                    System.out.println("HOTERR_NOTIFYSYNC");
                    break;
                case HOTERR_DISKSPACE:
                    System.out.println("HOTERR_DISKSPACE");
                    break;
                case HOTERR_BAD_PASSWORD:
                    System.out.println("HOTERR_BAD_PASSWORD");
                    break;
                case HOTERR_INCOMPATIBLE_PRODUCTS:
                    System.out.println("HOTERR_INCOMPATIBLE_PRODUCTS");
                    break;
                case HOTERR_GENERAL_ERROR:
                    System.out.println("HOTERR_GENERAL_ERROR");
                    break;
                default:
                    System.out.println("HOTERR unlisted " + nRtn);
                    break;
            }
        }
        else
            pTask.setState(4);

        // Check if local cancel was issued from viewer...
        synchronized (this) {
          if ( m_bLocalUserCancel == true )
                nRtn = HOTERR_USERCANCEL;
        }

        return nRtn;
    }

    /**
     * Worker function for SyncConduit
     */
    private long SyncConduit(CSyncTask pTask,
                             CConduitJar pConduit,
                             boolean     bGetDisplayName)
    {
        return SyncConduit(pTask, pConduit, null, bGetDisplayName, false);
    }

    /**
     * Description
     * Tests the state of the desktop and the handheld to determine if it is a good idea to
     * continue the sync session.
     */
    private long TestSyncEnvironment()
    {
        long nRtn = 0;

        // Get # of each conduit type.

        int iPreSyncCount = m_PreSyncConduitManager.GetConduitCount();
        int iPostSyncCount = m_PostSyncConduitManager.GetConduitCount();
        int iSyncCount = m_ConduitManager.GetConduitCount();

        // Fails when all three managers are empty.
        if ((iSyncCount < 0) || (iPreSyncCount < 0 ) || (iPostSyncCount < 0 ) ||
           ((iPreSyncCount + iSyncCount + iPostSyncCount) == 0))
            return HOTERR_CONDUITMANAGER;

        // If there's no UserInfo object, something bad happened
        if (userResolver == null)
            return HOTERR_ESTABLISHUSER;

        // If there is no TaskMaster or it has no tasks, fail
        if (m_pTaskMaster == null || m_pTaskMaster.GetTaskCount() <= 0)
            return HOTERR_TASKMASTER;

        return nRtn;
    }


    public void UnInitialize()
    {
        m_pTaskMaster = null;
        m_bDirect = true;
        m_bVerbose = false;
        m_bInTimerProc = false;
        m_nSyncExitCode = 0;
        // Returns to zero. InitInstance then calls EnableHotSync.
        m_nDisableHotSync = 0;
        m_bForcingRestore = false;
        m_dwTotalWarnings = 0;
        m_bNetSyncSupported = false;
        m_bNetwork = false;
        userResolver = null;

        m_GeneralProperties = null;
        m_ConduitManager = null;
        m_PostSyncConduitManager = null;
        m_PreSyncConduitManager = null;
        doRestore = false;

        synchronized (this) {
          m_bLocalUserCancel = false;
        }
    }

    public void UpdateProgressUserName()
    {
    }

    /** Performs a local validation of the user demographics.
      * Popups a dialog informing the user that the pilot does not match
      * their handheld and gives the user the chance to sync the pilot anyway.
      */
    public long ValidateLocalUser()
    {
        long nRtn = HOTERR_ESTABLISHUSER;

        String hhPassword = userResolver.getHHPassword();

        // The password prompt appears only when the handheld has a nonempty password.
        if (hhPassword != null && !hhPassword.equals("")) {

          NonStdUtils nsu = new NonStdUtils();
          byte[] hhpd = hhPassword.getBytes();
          boolean verified = false;
          int passwordError = 0;

          while (!verified) {
          // passwordError 1 tells the listener the previous try was wrong. No wait loop follows,
          // so pilotPasswd is read as soon as this call returns.
          logger.notifyListeners(13,null,passwordError);

          if (pilotPasswd.equals("usercancel"))
          {
            Logger.doDebugLogging("User did not give PalmPilot a correct password.",4);
            return HOTERR_BAD_PASSWORD;
          }

          byte[] upd = pilotPasswd.getBytes();
          // A return of 1 means the entered password matched.
          int ret = nsu.RemovePostGeneralSyncTasks(hhpd,upd);

          if (ret == 1)
            verified = true;
          else
            passwordError = 1;

          } // end while

        } // end if not null

       // Test if the pilot matches the user
       if (gSyncState.m_fUserIdMatch)
       {
            feedback = messages.getString("Resolved device to user.");

            Logger.doProgressMsg(feedback,0);
            nRtn = 0; //Successful sync
       }
       else   //pilot did not match
       {
            // is there a pilot associated with this user?
            if ( gSyncState.m_fPilotHasUserId )
            {
                // has an association been established?
                if (!userResolver.associated)
                {
                    // I don't have an association - so make me one
                    // no need to notify the user since we are in the first time case
                    feedback = messages.getString("Associating device to user.");
                    Logger.doProgressMsg(feedback,0);
                    userResolver.createAssociation();
                    nRtn = 0;
                }
                else
                {
                    boolean stop = false;

                    // ask the user whether they want to establish a new association, or to
                    // continue the sync using the existing association
                    logger.notifyListeners(pilotAssoc);

                    // Polls every 1.5 s, with no timeout, until propertyChanged sets pilotAssoc.
                    while (!stop) {

                    if (pilotAssoc != null)
                        stop = true;
                    else {
                        Logger.doDebugLogging("Waiting for user to continue or to abort the sync.",4);
                            try { Thread.sleep(1500);  }
                            catch (Exception ex) {}
                        }
                    }
                    if (pilotAssoc.equals("usercancel"))
                    {
                        Logger.doDebugLogging("User discontinued sync - association not updated.",4);
                        nRtn = HOTERR_ESTABLISHUSER;
                    }
                    else
                    {
                        Logger.doDebugLogging("User continued sync - association file updated.",4);
                        userResolver.setStoredInfo();
                        gSyncState.m_fUserIdMatch = true;
                        nRtn = 0;
                    }
                }
            }
            else if (userResolver.associated)
            {
                // A handheld without a user ID passes only when an association exists. Otherwise
                // HOTERR_ESTABLISHUSER is returned.
                nRtn = 0;
            }
        }
        return nRtn;
    }

    /**
    * Handles a request from the viewer; a cancel request stops
    * the local sync after the current operation.
    */
    public void  answerViewerRequest(UserInteractionEvent e)
    {
        switch (e.actionType) {

            case 1: // cancel
                synchronized (this) {
                      // Each phase reads this flag under the same lock at its end, so the current
                      // operation finishes first.
                      m_bLocalUserCancel = true;
                }
                String msg = messages.getString("Please wait...finishing\ncurrent operation.");
                updateViewerAndHHProgress(-1,msg,0);
                break;
            default:
                break;
        }
    }

    private boolean checkPortSpeedChanged()
      {
        if (props.pdasyncPortSpeed == this.portSpeed)
          return false;

        this.portSpeed = props.pdasyncPortSpeed;
        if (this.portSpeed == 0) this.portSpeed = SyncUtils.getMaxBaud();
        return true;
      }

    public void abortConnection(
    DataAvailableEvent e)
      {
        // not implemented yet.
      }



    /**
     * Description
     * Checks for a connection on the comm port and, once one is
     * established, runs the sync session.
     */
    public void connectionSniffer(long dwSysTime) throws HotSyncException
    {
      // make sure we're not already in progress
      if ( (!m_bInTimerProc) && (IsHotSyncEnabled()) && (!IsExitPending()) )
          {
            // no connection established yet
            if (!CheckForSyncConnection())
            {
                feedback = "Bailing: CheckForSyncConnection()";
                Logger.doDebugLogging(feedback,4);

                feedback = HotSyncException.messageNames[6];
                hse = new HotSyncException(6,5,feedback,messages);

                // numTries is static and shared by every instance. The first 5 failed checks
                // return quietly, and later ones throw until a connection resets the count.
                if (numTries >= NUM_ATTEMPTS)
                  {
                  throw hse;
                  }
                else
                  {
                    ++numTries;
                    return;
                  }
            }

            // since we got the connection successfully, reset tries back to 0
            numTries = 0;

            logger.notifyListeners(1,null,0);

            logInitialState(usedPort);

            // Don't do anything interesting until we have an
            //  established connection.
            m_nSyncExitCode = 0;
            // Blocks re-entry while the session runs. CheckForSyncConnection and this method both
            // test it.
            m_bInTimerProc = true;

            // Notify that we are synchronizing now
            feedback = messages.getString("Synchronization started.");
            Logger.doProgressMsg(feedback,0);

            m_nSyncExitCode = m_pCurTransport.EstablishConnection();

            if (m_nSyncExitCode != 0)
            {
                m_bInTimerProc = false;
                // Listens again so the next handheld can be detected.
                eavesDropOnSerialPort();
                feedback = HotSyncException.messageNames[6];
                hse = new HotSyncException(6,5,feedback,messages);

                throw hse;
            }

            feedback = messages.getString("Connection established...");
            updateViewerAndHHProgress(7,feedback,0);

            Logger.doProgressUpdate(feedback,0);

            m_nSyncExitCode = PerformHotSync();

            // Cleared after the session. The sleep below keeps a second session from starting at
            // once.
            m_bInTimerProc = false;

            // delay so that a second sync does not start right away
            try { Thread.sleep(2000); }
            catch (InterruptedException e) {
                Logger.doDebugLogging(e.toString(),4);
            }

    logger.notifyListeners(0,null,0);
    return;
  }
  // Reached when a check is already running, HotSync is disabled or an exit is pending.
  feedback = HotSyncException.messageNames[6];
  hse = new HotSyncException(6,5,feedback,messages);
  throw hse;
}

  public void eavesDropOnSerialPort()
    {
      SerialPortCommunicator spc = getSerialPortCommunicator();
      if (spc == null)
      {
        feedback = messages.getString("Selected port not available.");
        Logger.doProgressMsg(feedback, 0);
        return;
      }
      spc.addDataAvailableListener(this);
    }

  protected void freeDbList(CDbList[] dbList)
    {
    // Only the array's slots are nulled. Objects still held by other arrays stay reachable, and
    // the caller's variable is unchanged.
    if (dbList != null)
      {
            for(int i = 0;i < dbList.length; i++)
            {
                dbList[i] = null;
            }
            dbList = null;
      }
      else return;
    }

    protected Vector getAllManagedConduits()
      {
        Vector all = new Vector();

        // The order is pre-sync, general, then post-sync, and the GUI list follows it.
        Vector temp = m_PreSyncConduitManager.getConduitInfo();

        for (int i = 0; i < temp.size(); ++i)
          {
            all.addElement(temp.elementAt(i));
          }

        temp = m_ConduitManager.getConduitInfo();
        for (int i = 0; i < temp.size(); ++i)
          {
            all.addElement(temp.elementAt(i));
          }

        temp = m_PostSyncConduitManager.getConduitInfo();
        for (int i = 0; i < temp.size(); ++i)
          {
            all.addElement(temp.elementAt(i));
          }

        return all;
      }

    private String getRequestPort()
      {
        String port = null;

        if (props.pdasyncPort == null)
            port = new String(DEFAULT_PORT);
          else
            port = props.pdasyncPort;

        return port;
      }

  public SerialPortCommunicator getSerialPortCommunicator()
  {
    if (m_pCurTransport != null)
      return m_pCurTransport.getSerialPort();
    else return null;
  }

    public void ignoreConnection(
      DataAvailableEvent e) {}

  protected void ignoreSerialPortBlurp()
    {
      SerialPortCommunicator spc = getSerialPortCommunicator();
      if (spc == null)
      {
        Logger.doDebugLogging("NO SERIAL PORT COMMUNICATOR",4);
        feedback = messages.getString("Selected port not available.");
        Logger.doProgressMsg(feedback, 0);
        return;
      }
      // Stops further data events during a session. pollConnection adds the listener back
      // afterwards.
      spc.removeDataAvailableListener(this);
    }

    public void logInitialState(String usedPort)
      {
        Date date = new Date();
        String str = date.toString() + "\n" +
          messages.getString("SyncManager Version: ") + dwVerMajor +
          "." + dwVerMinor + "\n" +
          messages.getString("Using port: ") + usedPort + "\n";

        Logger.doLogging(str, true);
      }

  public void pollConnection(
  DataAvailableEvent e)
    {
      // Removes the listener first, so data arriving during the session does not start a second
      // one.
      ignoreSerialPortBlurp();
      m_pCurTransport.m_padState = 16384;

      feedback = "Got notification from the Serial Port Communicator";
      Logger.doDebugLogging(feedback,4);
      try {
        connectionSniffer(100);
      }
      catch (HotSyncException he)
      {
        feedback = he.getLocalizedMessage();
        Logger.doDebugLogging(feedback,4);
        if (he.visibility == 2 ||
          he.visibility == 5)
          Logger.doProgressMsg(feedback, 0);
        return;
      }

      if (m_pCurTransport != null)
      {
        m_pCurTransport.stopTheTimer();
        eavesDropOnSerialPort();
      }
        else ReInitialize();
    }

  public void propertyChanged(
  PropertyChangeEvent e)
    {
      CConduitJar pConduit  = null;
      switch (e.notificationType) {
        case 1: // configure conduit
          // The general manager is tried first, then post-sync, then pre-sync. The first that
          // knows the name wins.
          if (e.message != null)
            {
              // checks runs on or pre sync conduits
              if (!m_ConduitManager.configureConduit((String)e.message))
                if (!m_PostSyncConduitManager.configureConduit((String)e.message))
                  if (!m_PreSyncConduitManager.configureConduit((String)e.message))
                    break;
            }
          break;
        case 2: // properties changed
          ReInitialize();
          break;
        case 3: // toggle active state
          if (e.message != null)
            {
              if (!m_ConduitManager.toggleActiveState((String)e.message))
                if (!m_PostSyncConduitManager.toggleActiveState((String)e.message))
                  if (!m_PreSyncConduitManager.toggleActiveState((String)e.message))
                    break;
            }
          break;
        case 4: // toggle deleted state
          if (e.message != null)
            {
              // set only the conduit list that holds the conduit
              pConduit = m_ConduitManager.toggleDeletedState((String)e.message);
              if ( pConduit == null ) {
                pConduit = m_PostSyncConduitManager.toggleDeletedState((String)e.message);
                if ( pConduit == null ) {
                  pConduit = m_PreSyncConduitManager.toggleDeletedState((String)e.message);
                  if (pConduit == null )
                    break;
                }
              }
              // The GUI is refreshed only when some manager held the conduit.
              logger.notifyListeners(getAllManagedConduits(),0);
            }
          break;
        // A null message becomes the "usercancel" value that IdentifyPilotUser checks.
        case 5: // pilot user name
          if (e.message != null)
            pilotName = new String((String)e.message);
            else pilotName = new String("usercancel");
          break;

        case 6: // pilot password
            pilotPasswd = new String((String)e.message);
          break;
        case 7: // pilot association
          if (e.message != null)
            pilotAssoc = new String((String)e.message);
            else pilotAssoc = new String("usercancel");
          break;
        case 8: // conduit add and remove
          if (e.message != null)
            {
              int error = 0;
              // Layout: [0] "new" or any other type, [1] conduit name. For "new" there are also
              // [2] class, [3] remote database, [4] creator ID, [5] registry type and [6] jar
              // path.
              addInfo = (Vector)e.message;

              String installType = addInfo.elementAt(0).toString();
              String conduitName = addInfo.elementAt(1).toString();

              if (installType.equals("new"))
                 {
                  String className = addInfo.elementAt(2).toString();
                  String remoteDBName = addInfo.elementAt(3).toString();
                  int creatorID = Integer.parseInt(addInfo.elementAt(4).toString());
                  int registryType = Integer.parseInt(addInfo.elementAt(5).toString());
                  String fileFullName = addInfo.elementAt(6).toString();
                  String fileShortName = SyncUtils.getFileShortName(fileFullName);

                  boolean ret = ConduitInstall.registerConduit(registryType, creatorID,
                                                               remoteDBName, className,
                                                               fileFullName, conduitName, fileShortName);

                  // A registration under type 1 that fails is tried once more under type 2.
                  if (!ret && registryType == 1)
                    ret = ConduitInstall.registerConduit(registryType + 1, creatorID,
                                                               remoteDBName, className,
                                                               fileFullName, conduitName, fileShortName);
                  if (ret) ReInitialize();
                    else error = 1;

                } else {
                  // Any type other than "new" re-enables a deleted general conduit and leaves it
                  // inactive. Only the general manager is searched, and the GUI is not told when
                  // the conduit is not deleted.
                  pConduit = m_ConduitManager.getConduitByName(conduitName);
                  if (pConduit != null && m_ConduitManager.getDeletedState(conduitName))
                  {
                    pConduit = m_ConduitManager.setDeletedState(conduitName,false);
                  if (pConduit == null)
                    break;
                    m_ConduitManager.setActiveState(conduitName,false);
                  }
                 else break;

                }
              logger.notifyListeners(getAllManagedConduits(),error);
          }
        break;
        default:
          break;

      }
    }

    public void run()
      {
        // Starting the thread sets up the transport and starts listening.
        ReInitialize();
      }

    public void setStartEndSync(boolean flag)
      {
        m_bStartEndSync = flag;
      }

    public void updateHandheldProgress(String msg)
      {
        try { SyncManager.addLogEntry(msg); }
        catch (SyncException e) {
          Logger.doDebugLogging(e.toString(),4);
        }
      }

    public void updateViewerAndHHProgress(int type,String msg, int error)
      {
        Logger.doProgressMsg(msg,error);
        // The handheld log entry gets a leading newline. A failure to write it is only logged.
        updateHandheldProgress("\n" + msg);
      }
}
