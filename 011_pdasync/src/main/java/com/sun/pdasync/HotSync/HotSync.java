/*
 * Drives a desktop-to-handheld synchronization session over a serial port. ReInitialize, which is
 * also the thread's run body, resets state; InitInstance then builds the direct transport, checks
 * the SyncManager API version, discovers the general, pre-sync and post-sync conduits, takes the
 * port and registers this object as a data listener. When data arrives, pollConnection stops
 * listening and calls connectionSniffer, which polls, performs the handshake and runs
 * PerformHotSync. PerformHotSync checks compatibility, comm state, user identity, password and
 * association, then runs LocalSync with its backup or restore, pre-sync and general conduit steps,
 * and finally EndSync. UI events arrive through propertyChanged and answerViewerRequest, which set
 * fields such as pilotName and the cancel flag that the sync thread polls.
 */
package com.sun.pdasync.HotSync;

import com.sun.pdasync.CommPort.CommPortConst;
import com.sun.pdasync.CommPort.DataAvailableEvent;
import com.sun.pdasync.CommPort.DataAvailableListener;
import com.sun.pdasync.CommPort.SerialPortCommunicator;
import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.Registry.ConduitInstall;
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
import com.sun.pdasync.Transport.CTransportPAD;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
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

/**
* The class <code>HotSync</code> is responsible for the overall synchronization, which includes getting the port and port speed, setting up the transport, discovering the conduits, creating the user resolver and the task master, and listening on the serial port so that when the handheld connects, the actual synchronization is done.
* @see <code>Logger</code>
*/
public class HotSync extends Thread implements Serializable, DataAvailableListener, UserInteractionListener, PropertyChangeListener {

    /**
     * API versions accepted by InitInstance: the major version must equal 2 exactly and the minor
     * must be at least 2. So 2.2 and 2.5 pass, while 2.1 and 3.0 are rejected.
     */
    private static final int PRV_HS_DESIRED_SYNCMGR_VER_MAJOR = 2;
    private static final int PRV_HS_MIN_SYNCMGR_VER_MINOR = 2;
    /**
     * Single bit tested with & to classify a result as fatal; 268435456 is 0x10000000. Every
     * HOTERR_ code from USERCANCEL to GENERAL_ERROR has this bit set, so DoError treats them as
     * fatal and the conduit loops stop on them.
     */
    public static final int FATAL_ERROR_MASK = 268435456;
    public static final int HOTERR_NONE = 0;
    /**
     * Base of the low half of the codes. HOTERR_USERCANCEL is 0x10008001, which is the fatal bit
     * plus HOTERR_FIRST plus 1. The later codes count up from there, and HOTERR_GENERAL_ERROR is
     * 0x10008040.
     */
    public static final int HOTERR_FIRST = 32768;
    public static final int HOTERR_USERCANCEL = 268468225;
    public static final int HOTERR_LOGFILE = 268468226;
    public static final int HOTERR_READDBLIST = 268468227;
    public static final int HOTERR_ESTABLISHUSER = 268468228;
    public static final int HOTERR_RECVWAKEUP = 268468229;
    public static final int HOTERR_TASKMASTER = 268468230;
    public static final int HOTERR_CONDUITMANAGER = 268468231;
    public static final int HOTERR_SETCONNECTION = 268468232;
    public static final int HOTERR_NOTIFYSYNC = 268468233;
    public static final int HOTERR_DISKSPACE = 268468234;
    public static final int HOTERR_BAD_PASSWORD = 268468235;
    public static final int HOTERR_INCOMPATIBLE_PRODUCTS = 268468236;
    public static final int HOTERR_GENERAL_ERROR = 268468288;
    /**
     * Equals HOTERR_FIRST plus 13 (0x800D) but lacks the fatal bit, so DoError returns false for
     * it and LocalSync turns it into HOTERR_NONE.
     */
    public static final int HOTERR_DUPLICATE_USERNAME = 32781;
    public static final int MIN_CONDUIT_VERSION = 257;
    public static final int MAX_CONDUIT_VERSION = 512;
    /**
     * Inclusive handheld product compatibility range, from 1.0 to 3.0, used by
     * DiscoverProductCompatibility.
     */
    private static final short HOTSYNC_FIRST_LOCAL_PROD_COMP_VER_MAJOR = 1;
    private static final short HOTSYNC_FIRST_LOCAL_PROD_COMP_VER_MINOR = 0;
    private static final short HOTSYNC_LAST_LOCAL_PROD_COMP_VER_MAJOR = 3;
    private static final short HOTSYNC_LAST_LOCAL_PROD_COMP_VER_MINOR = 0;
    /**
     * Equals the fixed step count that RetrieveConduits adds to the conduit count when it sizes
     * the progress display; that method writes the literal 6.
     */
    private static final int NUM_TICKS = 6;
    private static final String DEFAULT_PORT = "/dev/term/a";
    /**
     * Scratch text reused by most methods for the next message to log or show.
     */
    private String feedback;
    /**
     * Resolved once in the static initializer. Every user-visible string goes through
     * messages.getString, so a key missing from the bundle throws MissingResourceException at that
     * call.
     */
    private static Locale theLocale;
    private static ResourceBundle messages;
    /**
     * Holds the most recently thrown HotSyncException; it is rebuilt before each throw.
     */
    private HotSyncException hse;
    /**
     * Count of consecutive failed connection polls. Because it is static, all instances share it.
     * connectionSniffer resets it on success and throws once it reaches NUM_ATTEMPTS.
     */
    public static int numTries = 0;
    public static final int NUM_ATTEMPTS = 5;
    private static final int prvPilotNetCreator;
    private static final short prvPilotNetFtrNumVersion = 0;
    /**
     * prvPilotHtalLibType and prvPilotTCPHtalCreator are set from four-character codes in the
     * static initializer. DiscoverCommState passes them, with prvPilotTCPHtalLibName, to
     * IsDatabaseOnPilot.
     */
    private static final int prvPilotHtalLibType;
    private static final int prvPilotTCPHtalCreator;
    private static final String prvPilotTCPHtalLibName = "NetSync";
    private static final String prvHostNameOverride = "!!";
    /**
     * Built lazily by CreateTaskMaster when null and released by PostLocalSync, so each local sync
     * works on a fresh task list read from the handheld.
     */
    protected CTaskMaster m_pTaskMaster;
    protected boolean m_bDirect;
    /**
     * The transport in use. CheckForSyncConnection sets it to null and restores it to
     * m_pDirectTransport only when polling succeeds. DiscoverCommState sets m_fEndPoint only when
     * it is the same object as m_pTcpTransport.
     */
    protected CTransportPAD m_pCurTransport;
    protected CTransportPAD m_pDirectTransport;
    protected CTransportPAD m_pTcpTransport;
    /**
     * Set false by UnInitialize; when true, several steps also write their messages to the main
     * log.
     */
    protected boolean m_bVerbose;
    protected boolean m_bStartEndSync;
    /**
     * Set to false in the static initializer and to true when a newly built direct transport's
     * TransInit returns 0.
     */
    protected static boolean gfTransportInitialized;
    protected long m_nSyncExitCode;
    /**
     * Reentry guard, set while CheckForSyncConnection polls and while connectionSniffer runs a
     * sync, so neither starts while one is in progress.
     */
    protected boolean m_bInTimerProc;
    /**
     * Disable counter. DisableHotSync adds one, EnableHotSync subtracts one, and syncing is
     * allowed while the value is zero or less. UnInitialize sets it to 0 and InitInstance then
     * calls EnableHotSync, leaving -1, so one DisableHotSync call brings it to 0 and syncing is
     * still allowed.
     */
    protected long m_nDisableHotSync;
    protected boolean m_bForcingRestore;
    /**
     * Cancel flag written by answerViewerRequest on the UI side and read on the sync thread; every
     * read and write of it is inside synchronized(this). The phases check it after their work and
     * replace their result with HOTERR_USERCANCEL, so a cancel takes effect only at the next
     * check.
     */
    protected boolean m_bLocalUserCancel;
    protected int m_dwTotalWarnings;
    protected boolean m_bNetwork;
    /**
     * The three conduit managers are created in RetrieveConduits, with the pre-sync and post-sync
     * managers sharing the general manager's registry. They are replaced on each ReInitialize.
     */
    protected CConduitManager m_ConduitManager;
    protected CPostGeneralSyncManager m_PostSyncConduitManager;
    protected CPreSyncManager m_PreSyncConduitManager;
    /**
     * Per-session state. PerformHotSync calls Reset at its start, the discovery steps fill it, and
     * EndSync derives the end status from it.
     */
    protected CHotSyncState gSyncState;
    /**
     * Defaults built by InitGeneralSyncProperties and copied into each conduit's properties by
     * InitSyncProperties. It is null until PreLocalSync runs.
     */
    protected CSyncProperties m_GeneralProperties;
    public boolean m_bNetSyncSupported;
    /**
     * Port currently held. It starts empty so the first InitInstance always sees a change. It is
     * updated only after MakePlatformSerialPort succeeds, so a failed open is retried on the next
     * ReInitialize.
     */
    String usedPort = "";
    /**
     * Last port speed applied, kept by checkPortSpeedChanged; a configured speed of 0 is stored as
     * SyncUtils.getMaxBaud().
     */
    int portSpeed = 0;
    /**
     * Answers from the UI, written by propertyChanged: pilotName in case 5, pilotPasswd in case 6
     * and pilotAssoc in case 7. A null message is stored as the text "usercancel", which the
     * waiting sync code reads as a refusal. PerformHotSync clears pilotName and pilotAssoc so an
     * old answer is not reused.
     */
    String pilotName = null;
    String pilotPasswd = null;
    String pilotAssoc = null;
    /**
     * Last conduit installation vector received in propertyChanged case 8.
     */
    Vector addInfo = null;
    /**
     * Set by RestoreFromBackup after the install conduit restores the handheld, and cleared by
     * EndSync. While it is true, conduits the user marked inactive still run, unless they are
     * marked deleted.
     */
    boolean doRestore;
    public PDASyncProperties props;
    public LogProperties logProps;
    public Logger logger;
    /**
     * API version read from SyncManager in InitInstance and written to the log by logInitialState.
     */
    int dwVerMajor = 0;
    int dwVerMinor = 0;
    boolean propChanged = false;
    /**
     * Created for each normal sync in PerformHotSync and null after UnInitialize.
     * IdentifyPilotUser, ValidateLocalUser, the restore and backup steps and LocalSync all read
     * it.
     */
    UserResolver userResolver;

    static {
        // Every message depends on this bundle, so if it is missing the process ends with status 1
        // rather than running without text.
        try{
            theLocale = Locale.getDefault();
            messages = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.HotSyncMessages", theLocale);
        }catch(MissingResourceException e){
            Logger.doLogging("PDASync: can't find properties", true);
            Logger.doLogging("PDASync:" + e.getMessage(), true);
            System.exit(1);
        }
        // creatorStringToInt turns a four-character code into an int for the handheld database
        // search in IsDatabaseOnPilot.
        prvPilotNetCreator = SyncUtils.creatorStringToInt("netl");
        prvPilotHtalLibType = SyncUtils.creatorStringToInt("htal");
        prvPilotTCPHtalCreator = SyncUtils.creatorStringToInt("htcp");
        gfTransportInitialized = false;
    }

/**
* This constructor will make a HotSync with the two passed values as its <code>PDASyncProperties</code> and <code>Logger</code>;
* @param uiDlg use the app properties from here
* @param l <code>Logger</code> for this session to write log and debug information to.
*/

    public HotSync(PDASyncDlgUI uiDlg, Logger l) {
        // uiDlg must not be null: its appProps and logProps are read here, and InitInstance,
        // getRequestPort and checkPortSpeedChanged use them later.
        props=uiDlg.appProps;
        logProps=uiDlg.logProps;
        logger=l;
        // Sync state exists from construction, so EndSync and the discovery steps can use it
        // before any sync has run.
        gSyncState = new CHotSyncState();
    }

/**
* This constructor passes null for both the dialog and the <code>Logger</code> to the two-argument constructor.
*/
    public HotSync() {
        this(null,null);
    }

    /**
     * Tears down and rebuilds the session setup. It is called from run, from a port-change event,
     * after a conduit is registered, and from pollConnection when no transport remains.
     */
    public void ReInitialize(){
        // When the configured port differs from usedPort, the old transport is disconnected and
        // both references are cleared before the reset, so InitInstance builds a new direct
        // transport for the new port. With the same port, the existing transport is kept.
        String portToUse = getRequestPort();
        if(portToUse.compareTo(usedPort)!=0){
            //port has been changed!
            //Disconnect from the previous port before changing it
            if(m_pCurTransport!=null){
                m_pCurTransport.Disconnect();
            }
            m_pCurTransport = null;
            m_pDirectTransport=null;
        }
        // Clean up and reinitialize everything.
        UnInitialize();
        try{
            // Any setup failure is reported and ends the method; listeners are sent 0 only when
            // InitInstance completes.
            InitInstance();
        }catch(HotSyncException e){
            if (e.syncExc != null) {
                Logger.doDebugLogging(e.syncExc.toString(), 4);
            }
            feedback = e.getLocalizedMessage();
            Logger.doDebugLogging(feedback, 4);
            // Only exceptions with visibility 2 or 5 also reach the progress display; the others
            // go to the debug log alone.
            if(e.visibility==2 || e.visibility==5) {
                Logger.doProgressMsg(feedback, 0);
            }
            return;
        }
        // Same notification connectionSniffer sends when a sync finishes, as opposed to the 1 it
        // sends when a sync starts.
        logger.notifyListeners(0, null, 0);
    }


/**
* Performs the following cleanup:
* <li>set <code>m_pTaskMaster</code> to null
* <li>set <code>m_bDirect</code> to true
* <li>set <code>m_bVerbose</code> and <code>m_bInTimerProc</code> to false
* <li>set <code>m_nSyncExitCode</code> and <code>m_nDisableHotSync</code> to 0
* <li>set <code>m_bForcingRestore</code> to false
* <li>set <code>m_dwTotalWarnings</code> to 0
* <li>set <code>m_bNetSyncSupported</code> and <code>m_bNetwork</code> to false
* <li>set <code>userResolver</code> to null
* <li>set <code>m_bStartEndSync</code> to false
* <li>set <code>m_GeneralProperties</code> to null
* <li>set <code>m_ConduitManager</code>, <code>m_PostSyncConduitManager</code> and <code>m_PreSyncConduitManager</code> to null
* <li>set <code>doRestore</code> to false
* <li>set <code>m_bLocalUserCancel</code> to false
*/
    public void UnInitialize(){
        // Resets the session flags but leaves the transports, usedPort and portSpeed alone.
        // ReInitialize handles the transport before calling this, so InitInstance can reuse a
        // transport on an unchanged port.
        m_pTaskMaster = null;
        m_bDirect = true;
        m_bVerbose = false;
        m_bInTimerProc = false;
        m_nSyncExitCode = 0;
        m_nDisableHotSync = 0;
        m_bForcingRestore = false;
        m_dwTotalWarnings = 0;
        m_bNetSyncSupported = false;
        m_bNetwork = false;
        userResolver=null;

        // Members for Start/End Sync support.
        m_bStartEndSync = false;

        // General Sync Properties
        m_GeneralProperties = null;

        // Conduit Managers
        m_ConduitManager = null;
        m_PostSyncConduitManager = null;
        m_PreSyncConduitManager = null;


        // Backup and Restore Support
        doRestore = false;

        // Locked because answerViewerRequest may set the flag from another thread at the same
        // time.
        synchronized(this){
            m_bLocalUserCancel = false;
        }
    }

/**
* This method initializes the instance:
* <li>sets the debug level from <code>logProps</code> if none was passed on the command line
* <li>if the port has changed, creates the direct <code>CTransportPAD</code> with the configured port speed, or the maximum baud rate if none is set
* <li>sets <code>m_pCurTransport</code> to the direct transport and initializes the sync manager with it
* <li>checks the sync manager version, retrieves the conduits, gets control of the port and starts listening on it
*/
    public void InitInstance() throws HotSyncException{
        // Both are read before anything changes. checkPortSpeedChanged records the new speed as it
        // answers, so it must be called once per setup.
        String portToUse = getRequestPort();
        boolean portSpeedChanged = checkPortSpeedChanged();    
        // A debug level given on the command line takes priority; otherwise logShowDebug chooses
        // level 5 or level 0.
        if(!Logger.getDebugCmdLineLevel()) {
            if (logProps.logShowDebug) {
                Logger.setDebugLevel(5);
            } else {
                Logger.setDebugLevel(0);
            }
        }
        //  Initialize the Transport class if the port is being changed
        if(portToUse.compareTo(usedPort)!=0){
            if(props.pdasyncPortSpeed==0){
                m_pDirectTransport = new CTransportPAD(false, SyncUtils.getMaxBaud());
            } else {
                m_pDirectTransport = new CTransportPAD(false, props.pdasyncPortSpeed);
            }
            if(m_pDirectTransport.TransInit(m_bVerbose)==0){
                gfTransportInitialized=true;
            }
        }
        // From here on, m_pCurTransport is dereferenced, so on an unchanged port this relies on
        // the direct transport kept from the previous setup.
        m_pCurTransport=m_pDirectTransport;
        // Applies a new speed to a transport that was kept; a newly built transport already
        // received its speed in the constructor.
        if(portSpeedChanged && m_pCurTransport!=null) {
            m_pCurTransport.SetUserSyncBaud(props.pdasyncPortSpeed);
        }
        try{
            // On failure the transport is disconnected before throwing, so the next attempt starts
            // from a closed port. The exception carries the underlying SyncException for
            // ReInitialize to log.
            SyncManager.sunwSyncInit(m_pCurTransport);
        } catch(SyncException e){
            // If we can't make a connection then don't.
            // Disconnect the transport so that we will
            // be ready for the next try
            m_pCurTransport.Disconnect();
            feedback = HotSyncException.messageNames[1];
            hse = new HotSyncException(1, 4, feedback, messages);
            hse.syncExc=e;
            throw (hse);
        }
        try{
            int[] version = SyncManager.getAPIVersion();
            dwVerMajor = version[0];
            dwVerMinor = version[1];
        }catch(SyncException ex){
            feedback = HotSyncException.messageNames[2];
            hse = new HotSyncException(2, 5, feedback, messages);
            throw(hse);
        }
        // Is what we have installed good enough?
        if (dwVerMajor != PRV_HS_DESIRED_SYNCMGR_VER_MAJOR || dwVerMinor < PRV_HS_MIN_SYNCMGR_VER_MINOR){
            feedback = HotSyncException.messageNames[3];
            hse = new HotSyncException(3, 4, feedback, messages);
            throw(hse);
        }
        // A failed discovery is only logged, and setup continues with whichever managers were
        // created.
        if (!RetrieveConduits()){
            Logger.doDebugLogging("Retrieve Conduits failed", 4);
        } else {
            Logger.doDebugLogging("Retrieve Conduits ran", 4);
        }
        // Sends the combined post-sync, pre-sync and general conduit list to the UI;
        // getAllManagedConduits reads all three managers.
        logger.notifyListeners(getAllManagedConduits(), 0);
        if(portToUse.compareTo(usedPort)!=0){
            feedback = messages.getString("Attempting to get control of port: ") + portToUse;
            Logger.doDebugLogging(feedback, 4);
        
            //A port that does not exist and a port that cannot be
            //obtained (for instance because another application
            //holds it) are reported with different errors.
            long errno=m_pCurTransport.MakePlatformSerialPort(portToUse);
            if (errno!=0){
                int lerr = (errno==CommPortConst.serErrNoSuchPort)?
                    4:
                    5;
                feedback = HotSyncException.messageNames[lerr];
                hse = new HotSyncException(lerr, 5, feedback, messages);
                throw(hse);
            }
            // Recorded only after success, so a failed open keeps the old value and the next
            // ReInitialize treats the port as changed again.
            usedPort=portToUse;
            feedback = messages.getString("Successfully got control of port.");
            Logger.doDebugLogging(feedback, 4);
        }
        // Same pad state value that pollConnection sets before each sync.
        m_pCurTransport.m_padState=16384; 
        // Balances the counter that UnInitialize set to 0, then starts listening for the handheld
        // by registering with the serial communicator.
        EnableHotSync();
        eavesDropOnSerialPort();
    }

/**
* adds a progress entry to the sync log on the handheld.
*/
    public void updateHandheldProgress(String msg){
        try {
            // A SyncException here is logged and not passed on, so a lost handheld log entry does
            // not stop the sync.
            SyncManager.addLogEntry(msg);
        } catch (SyncException e) {
            Logger.doDebugLogging(e.toString(), 4);
        }
    }

/**
* combines the two progress update methods into one method
*/
    public void updateViewerAndHHProgress(int type, String msg, int error){
        // Sends the message with its error code to the desktop progress display, then on a new
        // line to the handheld log.
        Logger.doProgressMsg(msg, error);
        updateHandheldProgress("\n" + msg );
    }


    // Getting the communicator that is being used.
    public SerialPortCommunicator getSerialPortCommunicator() {
        // Null when no transport is current, for example after CheckForSyncConnection fails to
        // poll. eavesDropOnSerialPort and ignoreSerialPortBlurp treat null as an unavailable port.
        if(m_pCurTransport!=null) {
            return m_pCurTransport.getSerialPort();
        } else {
            return null;
        }
    }

/**
* logs the current date as well as <code>dwVerMajor, dwVerMinor, and usedPort</code>
*/
    public void logInitialState(String usedPort){

        // Log the sync version information
        Date date = new Date();
        // Written at the start of each sync by connectionSniffer, using the API version read in
        // InitInstance.
        String str=date.toString()+"\n"+
            messages.getString("SyncManager Version: ")+dwVerMajor+"."+dwVerMinor+"\n"+
            messages.getString("Using port: ")+usedPort+"\n";
        Logger.doLogging(str, true);
    }
/**
* checks for a connection, doing the following:
* <li>checking that we are not in a timer procedure and that hotsync is enabled in the first place
* <li> <code>m_pCurTransport</code> is changed to <code>m_pDirectTransport</code> if polling the direct transport succeeds, otherwise to null.
* @return true if <code>m_pCurTransport</code> is not null, otherwise false.
*/
    public boolean CheckForSyncConnection(){
        boolean bReturn = false;
        // While a sync or another poll is running, or while syncing is disabled, this skips the
        // poll and returns false. Otherwise it clears the current transport and restores it only
        // if the direct transport's PollConnection returns 0.
        if(!m_bInTimerProc && IsHotSyncEnabled()){
            m_bInTimerProc=true;
            m_pCurTransport=null;
            if((m_pDirectTransport!=null) && (m_pDirectTransport.PollConnection()==0)){
                m_pCurTransport=m_pDirectTransport;
            }
            m_bInTimerProc = false;
            bReturn = (m_pCurTransport!=null);
        }
        return(bReturn);
    }

    /**
     * A counter of -1 or 0 allows syncing. After two DisableHotSync calls from 0 it is 2, and
     * syncing stays blocked until two EnableHotSync calls.
     */
    boolean IsHotSyncEnabled(){
        // This is only enabled if m_nDisableHotSync < 1
        return(m_nDisableHotSync<=0);
    }

    protected void DisableHotSync(){
        m_nDisableHotSync++;
    }

    protected void EnableHotSync(){
        m_nDisableHotSync--;
    }


    /**
     * Fills task.m_dbList with the ROM databases first and the RAM databases after them, and sets
     * task.m_nDbListCount[0] to the total. It returns the first nonzero result from the card or
     * list reads, which can leave the list partly filled.
     */
    public long ReadRemoteDBList(CTaskMaster task){
        Card card = new Card();
        int nTotal = 0;
        task.m_nDbListCount[0] = 0;
        // Read the card info
        long nRtn = SyncManager.sunwSyncReadSingleCardInfo(card);
        if (nRtn == 0){
            // The array is sized from the card counts. For example, 3 ROM and 5 RAM databases give
            // a list of 8, with ROM at indexes 0 to 2 and RAM at 3 to 7.
            task.m_nDbListCount[0] = card.romDbCount + card.ramDbCount;
            task.m_dbList = CDbList.makeCDbListArray(task.m_nDbListCount[0]);
            // ROM databases go first in the list
            int[] nROM = new int[1];
            // Passed as one-element arrays so the read call can report how many entries it filled.
            // The offset used below comes from these returned counts, not from the card's counts.
            nROM[0] = card.romDbCount;
            nRtn = SyncManager.sunwSyncReadDBList(0, 0, false, task.m_dbList, nROM);
            if (nRtn ==0){
                nTotal += nROM[0];
                // RAM databases follow the ROM ones
                int[] nRAM = new int[1];
                nRAM[0] = card.ramDbCount;
                CDbList[] temp = CDbList.makeCDbListArray(nRAM[0]);
                nRtn = SyncManager.sunwSyncReadDBList(0, 0, true, temp, nRAM);
                if (nRtn==0){
                    nTotal += nRAM[0];
                    for (int index=0; index<nRAM[0]; index++){
                        // RAM entries are shifted past the ROM ones, using the ROM count returned
                        // by the first read as the offset.
                        task.m_dbList[index+nROM[0]] = temp[index];
                    }
                    return nRtn;
                }
            }
        }
        return(nRtn);
    }

    /**
     * Sets each slot of the given array to null in place, so any other holder of the same array
     * sees it emptied.
     */
    protected void freeDbList(CDbList[] dbList){
        if(dbList!=null){
                for(int i=0; i<dbList.length; i++)
                    dbList[i] = null;
                dbList = null;
        }
    }

    /**
     * Copies each entry of pDbList to the same index in a new array of nDbCount, and counts the
     * non-null ones in m_RemoteCount. For example, entries [A, null, B] give a list of 3 with slot
     * 1 empty and m_RemoteCount 2. pDbList must hold at least nDbCount entries.
     */
    protected void SetPropertiesDbList(CDbList[] pDbList, int nDbCount, CSyncProperties properties){
        // Free anything that might be in the properties structure
        freeDbList(properties.m_RemoteDbList);
        // Create a new list
        properties.m_RemoteDbList = CDbList.makeCDbListArray(nDbCount);
        properties.m_RemoteCount = 0;
        for(int n = 0; n < nDbCount; n++){
            CDbList pDatabase = (CDbList) pDbList[n];
            if(pDatabase!=null){
                properties.m_RemoteDbList[n] = pDatabase;
                properties.m_RemoteCount++;
            }
        }
    }

    /**
     * First, the post-sync conduit with viewer ID -1 sets up the backup location. Then the
     * pre-sync install conduit with viewer ID 0 restores from those files when m_FirstDevice is 2.
     * It needs m_GeneralProperties and userResolver set, which PreLocalSync and PerformHotSync do
     * before CreateTaskMaster calls this; it returns 0 when nothing runs.
     */
    public long RestoreFromBackup(){
        long nRtn = 0L;
        //If the handheld needs to be restored completely using its
        //backup files, then those backup files are copied over first, and then
        //pre-synchronization conduits are run
        CSyncProperties properties= new CSyncProperties();
        CSyncProperties backupProps = new CSyncProperties();
        CSyncTask syncTask = new CSyncTask();
        CSyncTask backupTask = new CSyncTask();
        CTaskMaster taskMaster = new CTaskMaster();
        CDbList[] pDbList = null;//this is retrieved and put into the properties of the sync task
        boolean bResult = true;//used to see if an error occured after Load();
        int nDbCount = 0;
        feedback = messages.getString("Performing restore...");
        Logger.doDebugLogging(feedback, 4);
        // A profiled handheld returns 0 at once, so nothing below runs and doRestore stays false.
        if(userResolver.isProfiled()){
            //no restore should be done if a profiled handheld is being used
            feedback = messages.getString("Restore not invoked since handheld is profiled.");
            Logger.doDebugLogging(feedback, 4);
            Logger.doDebugLogging(userResolver.dumpFormatted(), 4);
            return nRtn;
        }
        int nCount = m_PostSyncConduitManager.GetConduitCount();
        if (nCount == 0){
            feedback = messages.getString("Could not retrieve Backup conduit.");
            Logger.doDebugLogging(feedback, 4);
        }
        //get the post sync conduit that is the backup conduit
        for (int i = 0; i < nCount && (nRtn & FATAL_ERROR_MASK)==0; i++){
            CConduitJar backup = m_PostSyncConduitManager.GetConduit(i);
            if(backup!=null&&backup.GetViewerAppID()==-1){//-1 is the id of the backup conduit
                //the backup properties are filled with the settings required to
                //store the databases from the handheld.
                //These settings include:
                //  -the creator id of the backup conduit (-1)
                //  -the directory where this databases can be saved
                //  -the card number
                backupProps.m_RemoteDbList = null;
                backupTask.setCreator(backup.GetViewerAppID());
                backupTask.setState(1);
                // InitSyncProperties copies from m_GeneralProperties, so InitGeneralSyncProperties
                // must have run first.
                InitSyncProperties(backupProps);
                backupProps.m_Creator_u = backupTask.GetCreator();
                // Of these settings, only the local path that SetSyncFiles writes into backupProps
                // is used later, as the restore source.
                SetSyncFiles(backupTask,backup,backupProps);
            }
        }
        nCount = m_PreSyncConduitManager.GetConduitCount();
        if (nCount == 0){
            feedback = messages.getString("Could not retrieve Install conduit.");
            Logger.doDebugLogging(feedback, 4);
        }
        //install the files to the handheld
        for (int i = 0; i < nCount && (nRtn & FATAL_ERROR_MASK)==0; i++){
            CConduitJar pConduit = m_PreSyncConduitManager.GetConduit(i);
            if (pConduit != null && pConduit.GetViewerAppID()==0){
                properties.m_RemoteDbList = null;
                m_bForcingRestore = true;
                syncTask.setCreator(pConduit.GetViewerAppID());
                syncTask.setState(1);
                InitSyncProperties(properties);
                // m_FirstDevice 2 comes from InitSyncFirstDevice for a first-time handheld that is
                // not profiled; values 0 and 1 take the "Restore is not needed" branch.
                if (properties.m_FirstDevice == 2 || userResolver.isProfiled()){
                    properties.m_Creator_u = syncTask.GetCreator();
                    SetSyncFiles(syncTask, pConduit, properties);
                    // Restore from the files saved by the backup conduit
                    properties.m_PathName = backupProps.m_PathName;
                    // The list comes from a separate task master, so the one CreateTaskMaster is
                    // building stays untouched; that one rereads the list after this method
                    // returns.
                    nRtn = ReadRemoteDBList(taskMaster);
                    pDbList = taskMaster.m_dbList;
                    nDbCount = taskMaster.m_nDbListCount[0];
                    SetPropertiesDbList(pDbList, nDbCount, properties);
                    // Sync type 4 is the same value DoBackupRestore checks before handing the
                    // backup task to the install conduit.
                    properties.m_SyncType = 4;
                    feedback = "RestoreFromBackup() properties: "+properties.dumpFormatted();
                    Logger.doDebugLogging(feedback, 4);
                    // Loads the conduit only once; for a conduit that is already loaded, bResult
                    // stays true.
                    if(!pConduit.isLoaded())bResult = pConduit.Load();
                    if(bResult){
                        feedback = messages.getString("Restoring databases...");
                        Logger.doProgressMsg(feedback, 0);
                        Logger.doLogging(feedback);
                        nRtn = EngageConduit((Conduit)(pConduit.conduitObj), properties);
                        // doRestore is set only when EngageConduit returns 0; any nonzero result
                        // is reported here as a user cancel.
                        if(nRtn==0){
                            doRestore=true;
                            feedback = messages.getString("Restore done.");
                            Logger.doProgressMsg(feedback, 0);
                            Logger.doLogging(feedback);
                        }else{
                            feedback = messages.getString("PDASync was cancelled by user.");
                            Logger.doProgressMsg(feedback,HOTERR_USERCANCEL);
                            Logger.doLogging(feedback);
                        }
                    }else{
                        feedback = messages.getString("Failed to load conduit!");
                        if(m_bVerbose) Logger.doLogging(feedback);
                        Logger.doDebugLogging(feedback, 4);
                    }
                } else {
                    feedback = messages.getString("Restore is not needed.");
                    Logger.doDebugLogging(feedback, 4);
                    Logger.doDebugLogging(userResolver.dumpFormatted(), 4);
                }
                // Empties the lists after each install conduit and clears m_bForcingRestore, which
                // is true only while this conduit is set up and run.
                freeDbList(pDbList);
                freeDbList(properties.m_RemoteDbList);
                m_bForcingRestore = false;
            }
        }
        return(nRtn);
    }


    public void AddPostGeneralSyncTasks(){ /*NO-OP*/ }


    /**
     * Builds the task master only when none exists; otherwise it returns HOTERR_TASKMASTER, unless
     * a cancel is pending. When building, it restores from backup if needed, rereads the handheld
     * database list, then creates the tasks.
     */
    public long CreateTaskMaster() {
        long nRtn = HOTERR_TASKMASTER;
        if(m_pTaskMaster==null){
            m_pTaskMaster = new CTaskMaster();
            if(m_pTaskMaster!=null) {
                // The reread below overwrites the restore's result, and its list includes any
                // databases the restore added.
                nRtn = RestoreFromBackup();
                // Read remote DB list again after restoration
                feedback = messages.getString("Retrieving handheld databases...");
                updateViewerAndHHProgress(7, feedback, 0);
                nRtn = ReadRemoteDBList(m_pTaskMaster);
                if (nRtn == 0){
                    feedback = messages.getString("Successfully retrieved handheld databases.");
                    updateViewerAndHHProgress(7, feedback, 0);
                    Logger.doProgressUpdate(feedback, 0);
                    m_pTaskMaster.m_bValidDbList = true;
                }
                // A non-fatal read result still lets tasks be created, but m_bValidDbList is set
                // only when the read returned 0.
                if ( (nRtn & FATAL_ERROR_MASK)==0){
                    if (!m_pTaskMaster.createTasks()) {
                        nRtn = HOTERR_TASKMASTER;
                    } else{
                        feedback = messages.getString("Successfully initialized task manager.");
                        Logger.doDebugLogging(feedback, 4);
                        AddPostGeneralSyncTasks();
                    }
                }
            }
        }
        // A cancel requested during this step overrides any result, including success.
        synchronized(this){
            if (m_bLocalUserCancel){
                // Put it in this so that the cancel catching can be centralized.
                nRtn = HOTERR_USERCANCEL;
            }
        }
        return nRtn;
    }

    /**
     * Returns 0 when the handheld's user matches, when the user names a first-time handheld, or
     * when a first-time handheld is already associated. Otherwise it returns readUserInfo's
     * failure code or HOTERR_ESTABLISHUSER, or HOTERR_USERCANCEL if a cancel is pending. The
     * gSyncState flags it sets are used by ValidateLocalUser.
     */
    long IdentifyPilotUser() {
        long nRtn = HOTERR_ESTABLISHUSER;
        // Determine if we have a user match.
        feedback = messages.getString("Identifying user...");
        updateViewerAndHHProgress(7, feedback, 0);
        if(userResolver!=null){
            nRtn =  userResolver.readUserInfo();
            if(nRtn==0){
                // A handheld whose ID fails matchUser still returns 0 here; ValidateLocalUser
                // decides later through its association checks.
                if(!userResolver.isFirstTimer()){
                    gSyncState.m_fPilotHasUserId = true;
                    if(userResolver.matchUser()) {
                        gSyncState.m_fUserIdMatch = true;
                        gSyncState.m_fProfileHotSync = userResolver.isProfiled();
                        gSyncState.m_PrimaryPCStatus = 1;
                    } else {
                        Logger.doDebugLogging("MATCH USER FAILED", 4);
                        Logger.doDebugLogging(userResolver.dumpFormatted(), 4);
                    }
                } else {
                    //the handheld has no identification:
                    //either handheld uses something else for association
                    //or this is its very first sync
                    //or this is PDASync's first sync
                    feedback = messages.getString("Device has no identification.");
                    updateViewerAndHHProgress(7, feedback, 0);
                    Logger.doDebugLogging(feedback, 4);
                    Logger.doDebugLogging(userResolver.dumpFormatted(), 4);
                    // Listeners are notified, then the thread checks every 1.5 seconds until
                    // propertyChanged case 5 stores a name in pilotName. PerformHotSync clears
                    // pilotName first, so only an answer given during this sync ends the wait.
                    if(!userResolver.associated){
                        logger.notifyListeners(pilotName, false);
                        boolean stop=false;
                        //Now we have to wait for the viewer to give the
                        //user name of the pilot; it arrives through propertyChanged()
                        while(!stop){
                            if(pilotName!=null) stop=true;
                            else{
                                Logger.doDebugLogging("Waiting for user to provide a name for handheld.", 4);
                                try{Thread.sleep(1500);}catch(Exception e){}
                            }
                        }//end of while loop
                        // "usercancel" is the value propertyChanged stores when the dialog returns
                        // no name.
                        if (pilotName.equals("usercancel")) {
                            Logger.doDebugLogging("User did not give PalmPilot a name.", 4);
                            nRtn = HOTERR_ESTABLISHUSER;
                        } else {
                            Logger.doDebugLogging("PalmPilot named as: " + pilotName, 4);
                            gSyncState.m_fUserIdMatch = true;
                            nRtn = 0;
                        }
                    } else {
                        //association file does exist
                        nRtn = 0;
                    }
                }//done first timer case
            }else{
                // readUserInfo's nonzero code is kept as the result.
                feedback = "FAILED TO RETRIEVE USER INFORMATION FROM HANDHELD.";
                Logger.doProgressMsg(feedback, 0);
            }
        }else{
            Logger.doDebugLogging("UserResolver is null!", 4);
        }
        synchronized(this){
            if (m_bLocalUserCancel){
                nRtn = HOTERR_USERCANCEL;
            }
        }
        return nRtn;
    }

    /**
    * Performs the synchronization. Returns without syncing if the desktop keyboard cannot be grabbed (screen locked).
    */
    public long PerformHotSync(){
        // Each step runs only when the previous one returned 0, in this order: screen lock check,
        // system info read, product compatibility, comm state, user identification, sync type,
        // password and association checks, then LocalSync. The outcome is then shown, EndSync
        // closes the session, and a pending cancel overrides the returned code.
        long nRtn = HOTERR_NONE;
        CSystemInfo csysInfo = new CSystemInfo();
        m_dwTotalWarnings = 0;
        // Clearing the UI answers makes the wait loops in IdentifyPilotUser and ValidateLocalUser
        // wait for fresh input.
        gSyncState.Reset();
        pilotName = null;
        pilotAssoc = null;
        // No sync while the keyboard cannot be grabbed (screen locked)
        ScreenLockState s=new ScreenLockState();
        // When the keyboard cannot be grabbed, the connection is dropped and the method returns
        // nRtn, still HOTERR_NONE, without calling EndSync.
        if(s.keyBoardGrabable()==0){
            m_pCurTransport.Disconnect();
            feedback = messages.getString("Sync not permitted while Desktop screen is Locked.");
            Logger.doProgressMsg(feedback, (int)nRtn);
            Logger.doLogging(feedback, (int)nRtn);
            return nRtn;
        }
        // Read remote System info struct
        nRtn = SyncManager.sunwSyncReadSystemInfo(csysInfo);
        if(nRtn!=0){
            m_pCurTransport.Disconnect();
            feedback = messages.getString("Failed to get device information.");
            Logger.doProgressMsg(feedback, (int)nRtn);
            Logger.doLogging(feedback, (int)nRtn);
            return nRtn;
        }
        // From here on EndSync takes effect, since it does nothing unless m_fConnected is true.
        gSyncState.m_fConnected = true;
        // A start/end sync only reads the user information, writes it back and ends the session;
        // no conduits run. A failed read returns without EndSync.
        if (m_bStartEndSync){
            //Start/End sync: read the user information and write it back
            UserResolver tempUserInfo = new UserResolver();
            feedback = messages.getString("Start/End Sync initiated.");
            Logger.doProgressMsg(feedback, HOTERR_NONE);
            Logger.doLogging(feedback);
            nRtn = tempUserInfo.readUserInfo();
            if (nRtn != 0){
                feedback = messages.getString("Could not get user information from device.");
                Logger.doLogging(feedback);
                return nRtn;
            }
            feedback = messages.getString("User information read:")+"\n"+tempUserInfo.dumpFormatted();
            Logger.doDebugLogging(feedback, 4);
            // Write the same user information out to the pilot
            feedback = messages.getString("Writing out user information to handheld...")+"\n";
            Logger.doDebugLogging(feedback, 4);
            tempUserInfo.WriteUserInfo();
            // Nuke the connection
            EndSync(nRtn);
        } else {
            // A fresh resolver for each sync, so no user data carries over from a previous
            // handheld.
            userResolver = new UserResolver();
        //Not a start/end sync \/
        // Product Compatibility check for the local user. 
        if (nRtn == 0){
                nRtn = DiscoverProductCompatibility();
                // Sets gSyncState.m_fFatalError when the code has the fatal bit, which
                // HOTERR_INCOMPATIBLE_PRODUCTS has.
                DoError(nRtn);
                if (nRtn == 0) {
                    Logger.doDebugLogging("DiscoverProductCompatibility() succeeded", 4);
                } else {
                    Logger.doDebugLogging("DiscoverProductCompatibility() failed: " + nRtn + " (0x" + Integer.toHexString((int)nRtn) + ")", 4);
                }
            }
        if(nRtn==0){
            nRtn = DiscoverCommState();
                if (nRtn == 0) {
                    Logger.doDebugLogging("DiscoverCommState() succeeded", 4);
                } else {
                    Logger.doDebugLogging("DiscoverCommState() failed: " + nRtn + " (0x" + Integer.toHexString((int)nRtn) + ")", 4);
                }
        }
        
        if(nRtn==0){
            nRtn = IdentifyPilotUser();
            if(nRtn != 0){
                feedback = messages.getString("Could not establish user.");
                Logger.doProgressMsg(feedback, (int)nRtn);
                Logger.doLogging(feedback, (int)nRtn);
            }
        }
        if(nRtn==0){
            nRtn = EstablishSyncType();
                if (nRtn == 0) {
                    Logger.doDebugLogging("EstablishSyncType() succeeded", 4);
                } else {
                    Logger.doDebugLogging("EstablishSyncType() failed: " + nRtn + " (0x" + Integer.toHexString((int)nRtn) + ")", 4);
                }
        }

        // EstablishSyncType always sets locale 1, so when it succeeds this local branch is taken.
        if (nRtn==0 && gSyncState.m_SyncLocale==1) {
            if (gSyncState.m_fLocalCompatible){
                    nRtn = ValidateLocalUser();
                    if(nRtn != 0){
                        Logger.doDebugLogging("ValidateLocalUser() failed: "+ nRtn + " (0x" +Integer.toHexString((int)nRtn)+")", 4);
                    } else {
                        nRtn = LocalSync();
                    }
            } else {
                    nRtn = HOTERR_INCOMPATIBLE_PRODUCTS;
                    Logger.doDebugLogging("Handheld is incompatible with PDASync", 4);
            }
        }
        
        // For a user cancel, the flag is cleared here so the final check below does not report it
        // a second time; other codes print their name to standard output.
        if (nRtn==HOTERR_NONE) {
            feedback = messages.getString("Successfully synchronized data.");
        }else{
            switch((int)nRtn){
                case HOTERR_USERCANCEL:
                    feedback = messages.getString("Synchronization cancelled by user.");
                    synchronized(this){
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
            }
        }
        updateViewerAndHHProgress(7, feedback, (int)nRtn);
        Logger.doLogging(feedback, (int)nRtn);
        // With auto close on, the dialog is told to end before the session is closed.
        if (props.pdasyncAutoClose) { // tell the dialog to end
            logger.notifyListeners(true);
        }
        // This will also disconnect from the SerialPortConnection
        EndSync(nRtn);
        }//end of non startend sync
        Logger.doProgressUpdate(feedback, (int)nRtn);
        // For example, a cancel pressed after the cancel case above cleared the flag still turns
        // the result into HOTERR_USERCANCEL here.
        synchronized(this){
            if (m_bLocalUserCancel){
                // Put it in this so that the cancel catching can be centralized.
                nRtn = HOTERR_USERCANCEL;
            }
        }
        return nRtn;
    }

    /**
     * Reads the handheld's product compatibility info into gSyncState and sets m_fLocalCompatible
     * when its version lies inside the desktop range, both ends included. It returns the
     * SyncException's error code when the read fails, HOTERR_INCOMPATIBLE_PRODUCTS when the
     * versions do not fit, and 0 otherwise.
     */
    public long DiscoverProductCompatibility(){
        long nRtn = 0L;
        SyncProdCompInfo prodInfo = null;
        try{
            prodInfo = SyncManager.readProdCompInfo();
            prodInfo.copyToSyncProdCompInfoType(gSyncState.m_ProdCompInfo);
        }catch(SyncException ex) {
            Logger.doDebugLogging("SyncProdCompInfo() failed: " + ex.getMessage(),4);
            return(ex.errorCode);
        }
        Logger.doDebugLogging("Product Compatibility: " + gSyncState.dumpFormatted(), 4);
        if (nRtn == 0){
            // makeLong takes the minor version first, then the major version
            long dtVerRangeStart = SyncUtils.makeLong(HOTSYNC_FIRST_LOCAL_PROD_COMP_VER_MINOR, HOTSYNC_FIRST_LOCAL_PROD_COMP_VER_MAJOR);
            long dtVerRangeEnd = SyncUtils.makeLong(HOTSYNC_LAST_LOCAL_PROD_COMP_VER_MINOR, HOTSYNC_LAST_LOCAL_PROD_COMP_VER_MAJOR);
            long hhVer = SyncUtils.makeLong(gSyncState.m_ProdCompInfo.compVer.wMinor_u, gSyncState.m_ProdCompInfo.compVer.wMajor_u);
            Logger.doDebugLogging("Handheld version: " + (new Long(hhVer)).toString(), 4);
            Logger.doDebugLogging("Desktop compatibility start: " + (new Long(dtVerRangeStart)).toString(), 4);
            Logger.doDebugLogging("Desktop compatibility end: " + (new Long(dtVerRangeEnd)).toString(), 4);
            // Versions are compared as single numbers built by makeLong. A handheld at exactly 3.0
            // equals the end value and counts as compatible.
            if (hhVer >= dtVerRangeStart && hhVer <= dtVerRangeEnd){
                gSyncState.m_fLocalCompatible = true;
            } else {
                gSyncState.m_fLocalCompatible = false;
            }
            gSyncState.m_fLanCompatible = false;  // NO Lan sync support
            String str = "m_bNetSyncSupported: " + m_bNetSyncSupported + "\n" +
                         "gSyncState.m_fLocalCompatible: " + gSyncState.m_fLocalCompatible + "\n" +
                         "gSyncState.m_fLanCompatible: " + gSyncState.m_fLanCompatible + "\n" +
                         "NetSync not supported AND Not Local Compatible: " + (!m_bNetSyncSupported && !gSyncState.m_fLocalCompatible) + "\n" +
                         "Not Local Compatible and Not Lan Compatible: " + (!gSyncState.m_fLocalCompatible && !gSyncState.m_fLanCompatible);
            Logger.doDebugLogging(str, 4);
            // Because m_fLanCompatible was just set false, the second test is true whenever the
            // handheld is not locally compatible. So m_bNetSyncSupported cannot make an
            // incompatible handheld pass.
            if ((!m_bNetSyncSupported && !gSyncState.m_fLocalCompatible) ||
                (!gSyncState.m_fLocalCompatible && !gSyncState.m_fLanCompatible)){
                nRtn = HOTERR_INCOMPATIBLE_PRODUCTS;
            }
        }
        return(nRtn);
    }

    /**
     * Records the connection facts in gSyncState: whether the TCP transport is current, the
     * connection type and origin from two attribute bits, the desktop network setting, and whether
     * the handheld holds the TCP library database. It returns HOTERR_NONE.
     */
    public long DiscoverCommState(){
        long nRtn = 0L;
        // Do we have a connection other than serial direct?
        gSyncState.m_fEndPoint = false;
        if(m_pCurTransport==m_pTcpTransport)
            gSyncState.m_fEndPoint = true;
        // Get connection type and origin
        if((m_pCurTransport.GetAttributes() & 0x80000000L) != 0){
            gSyncState.m_ConnType = 2;
        }else{
            gSyncState.m_ConnType = 1;
        }
        if((m_pCurTransport.GetAttributes() & 0x40000000L) != 0){
            gSyncState.m_ConnOrigin=1;
        }else{
            gSyncState.m_ConnOrigin = 2;
        }
        gSyncState.m_fPCNetSettingIsOn = m_bNetwork;
        // Is this an Pilot with TCP/IP enabled?
        long nErr[] = new long[1];
        // Type and creator are both nonzero, so on handheld OS 3 or later this searches by type
        // and creator; on older handhelds it opens the database by name instead.
        gSyncState.m_fPilotHasNetsync = IsDatabaseOnPilot(prvPilotTCPHtalLibName, prvPilotHtalLibType, prvPilotTCPHtalCreator, nErr);

    if ((nRtn & FATAL_ERROR_MASK)==0){
            nRtn = HOTERR_NONE;
        }
        return(nRtn);
    }

/**
@return true if the database is on the handheld; the error code is put in <code>pnError[0]</code>
*/
    protected boolean IsDatabaseOnPilot(String pszDbName, int dwTyp_u, int dwCreator_u, long [] pnError){
        // Zero type and creator select a search by name, and any other values search by type and
        // creator. On handhelds below OS version 3 the database is instead opened by name and its
        // handle closed right away.
        boolean fPresent = false;
        SyncDatabaseInfoType dbInfo = new SyncDatabaseInfoType();
        pnError[0] = 0L;

        int [] bhFile = new int[1];
        bhFile[0] = 0;

        if (SyncManager.sunwSyncGetHHOSVersion(null) >= 3){
            if (dwTyp_u == 0 && dwCreator_u == 0) {
                CSyncFindDbByNameParams findParams = new CSyncFindDbByNameParams();
                findParams.bOptFlags_u = 0;
                findParams.dwCardNum_u = 0;
                // ISO-8859-1 gives one byte per character for Latin-1 names. If the encoding is
                // unavailable, the platform default is used.
                try {
                   findParams.pcDatabaseName = pszDbName.getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                   findParams.pcDatabaseName = pszDbName.getBytes();
                   System.err.println("UnsupportedEncodingException thrown:" + e.toString());
                }
                pnError[0] = SyncManager.sunwSyncFindDbByName(findParams, dbInfo);
                if (pnError[0] == 0L) {
                   fPresent = true;
                }
            } else {

                CSyncFindDbByTypeCreatorParams findParams = new CSyncFindDbByTypeCreatorParams();
                findParams.bOptFlags_u = 0;
                findParams.bSrchFlags_u = -128;
                findParams.dwType_u = dwTyp_u;
                findParams.dwCreator_u = dwCreator_u;
                pnError[0] = SyncManager.sunwSyncFindDbByTypeCreator(findParams, dbInfo);
                if (pnError[0] == 0L) {
                   fPresent = true;
                }
            }
        } else {
            // Any nonzero open result, whatever its cause, is reported through pnError[0] and
            // counts as absent.
            pnError[0] = (long)SyncManager.sunwSyncOpenDB(pszDbName, 0, bhFile, 128);
            if (pnError[0] == 0L){
                // We can safely close the database.
                SyncManager.sunwSyncCloseDB(bhFile[0]);
                fPresent = true;
            }
        }

        return(fPresent);
    }

/**
* Does nothing.
*/
    public void UpdateProgressUserName(){
    }

    /**
     * Always selects locale 1 and returns 0, which sends every sync down the local path in
     * PerformHotSync.
     */
    public long EstablishSyncType(){
        long nRtn = 0L;
        gSyncState.m_SyncLocale = 1;
        return(nRtn);
    }

    /**
     * Returns true only when the fatal bit is set, and records that in gSyncState; any nonzero
     * code is logged. For example, HOTERR_BAD_PASSWORD (0x1000800B) is fatal, while
     * HOTERR_DUPLICATE_USERNAME (0x800D) is logged but returns false.
     */
    public boolean DoError(long nErrorCode){
        boolean bFatal = ((nErrorCode & FATAL_ERROR_MASK)!=0);
        if(bFatal)
            gSyncState.m_fFatalError = true;
        if(nErrorCode!=0) {
            feedback = "Fatal error: 0x"+Integer.toHexString((int)nErrorCode);
            Logger.doDebugLogging(feedback,4);
        }
        return(bFatal);
    }

    /**
     * Always false, so this test in connectionSniffer never blocks a sync.
     */
    public boolean IsExitPending(){
        boolean bRtn = false;
        return(bRtn);
    }

/**
* if no timer procedure is running, <code>IsHotSyncEnabled</code> is true and not <code>IsExitPending</code> (which is hardcoded to false), a connection is checked for and established and then <code>PerformHotSync()</code> is called; otherwise a <code>HotSyncException</code> is thrown.
*/
    public void connectionSniffer(long dwSysTime)  throws HotSyncException{
        // Returning normally means either a completed sync or a quiet failed poll. An exception
        // means the check was skipped, the handshake failed, or too many polls failed in a row.
        if(!m_bInTimerProc && IsHotSyncEnabled() && !IsExitPending()){
            if(!CheckForSyncConnection()){
                feedback = "Bailing: CheckForSyncConnection()";
                Logger.doDebugLogging(feedback, 4);
                feedback = HotSyncException.messageNames[6];
                hse = new HotSyncException(6, 5, feedback, messages);
                // Failures with numTries from 0 to 4 return quietly and count up. The sixth
                // failure in a row finds numTries at 5 and throws, as does every later failure
                // until a success resets it.
                if(numTries>=NUM_ATTEMPTS) throw(hse);
                numTries++;
                return;
            }
            numTries=0;
            // Update Logger menu item to "Sync in progress"
            logger.notifyListeners(1, null, 0);
            logInitialState(usedPort);
            // Sync
            m_nSyncExitCode = HOTERR_NONE;
            //keep the timer procedure from running during the sync
            m_bInTimerProc = true;
            feedback = messages.getString("Synchronization started.");
            Logger.doProgressMsg(feedback, HOTERR_NONE);
            // Try to establish connection.
            // This will perform the handshaking and send the 'wake up'
            m_nSyncExitCode = m_pCurTransport.EstablishConnection();
            // On a failed handshake, the guard is cleared and the listener is registered again
            // before throwing, so the next burst of data can start a new attempt.
            if(m_nSyncExitCode!=HOTERR_NONE){
                m_bInTimerProc = false;
                eavesDropOnSerialPort();
                feedback = HotSyncException.messageNames[6];
                hse=new HotSyncException(6, 5, feedback, messages);
                throw(hse);
            }
            feedback = messages.getString("Connection established...");
            updateViewerAndHHProgress(7, feedback, 0);
            Logger.doProgressUpdate(feedback, HOTERR_NONE);
            // Runs the whole session and keeps its result in m_nSyncExitCode; the guard is lifted
            // afterwards.
            m_nSyncExitCode=PerformHotSync();
            m_bInTimerProc = false;
            try{
                // Waits two seconds before telling listeners the sync is over.
                Thread.sleep(2000);
            }catch(InterruptedException e){
                Logger.doDebugLogging(e.toString(), 4);
            }
            logger.notifyListeners(0,null,0);
            return;
        }//end of if
        feedback = HotSyncException.messageNames[6];
        hse = new HotSyncException(6, 5, feedback, messages);
        throw(hse);
    }//end of connectionSniffer



/**
* Called when data is available on the serial port:
* <li> stops listening on the serial port and sets the state of <code>m_pCurTransport</code>.
* <li> calls <code>connectionSniffer()</code>; if it fails, the error is reported and nothing else is done.
* <li> otherwise <code>stopTheTimer()</code> and <code>eavesDropOnSerialPort()</code> are called, or <code>ReInitialize()</code> if there is no transport left.
* @see <code>connectionSniffer()</code>
* @see <code>ReInitialize()</code>
*/
    public void pollConnection(DataAvailableEvent e){
        // The listener is removed first, so data arriving during the sync does not start a second
        // one.
        ignoreSerialPortBlurp();//stop listening while we are processing the sync
        m_pCurTransport.m_padState=16384;
        feedback = "Got notification from the Serial Port Communicator";
        Logger.doDebugLogging(feedback, 4);
        //call connection sniffer
        try{
            connectionSniffer(100);
        }catch(HotSyncException he){
            feedback = he.getLocalizedMessage();
            Logger.doDebugLogging(feedback,4);
            // After an exception, listening resumes only if connectionSniffer registered the
            // listener again, which it does after a failed handshake.
            if(he.visibility==2 || he.visibility==5) {
                Logger.doProgressMsg(feedback, 0);
            }
            return;
        }
        // A null transport means the last poll failed. ReInitialize then rebuilds the setup, and
        // InitInstance registers the listener again.
        if(m_pCurTransport!=null) {
            m_pCurTransport.stopTheTimer();
            eavesDropOnSerialPort();
        }else ReInitialize();
    }

    public void ignoreConnection(DataAvailableEvent e) {}

    public void abortConnection(DataAvailableEvent e) {}

    /**
     * Registers this object for data notifications; without a communicator it only reports that
     * the port is unavailable.
     */
    public void eavesDropOnSerialPort() {
        SerialPortCommunicator spc = getSerialPortCommunicator();
        if (spc == null) {
            feedback = messages.getString("Selected port not available.");
            Logger.doProgressMsg(feedback, 0);
            return;
        }
        spc.addDataAvailableListener(this);
    }
    
    /**
     * Counterpart of eavesDropOnSerialPort: removes this object as a data listener so that no
     * notifications arrive while a sync is processed.
     */
    protected void ignoreSerialPortBlurp() {
        SerialPortCommunicator spc = getSerialPortCommunicator();
        if (spc == null) {
            Logger.doDebugLogging("NO SERIAL PORT COMMUNICATOR", 4);
            feedback = messages.getString("Selected port not available.");
            Logger.doProgressMsg(feedback, 0);
            return;
        }
        spc.removeDataAvailableListener(this);
    }
    

/**
* Handles requests from the viewer. A cancel request marks the sync as cancelled by the user; the current operation is finished first.
*/
    public void answerViewerRequest(UserInteractionEvent e) {
        // Only action type 1 is handled. It sets the cancel flag, which the sync thread checks
        // between steps, and shows a wait message.
        switch(e.actionType) {
            case 1:
                synchronized(this) {
                    m_bLocalUserCancel = true;
                }
                String msg = messages.getString("Please wait...finishing\n"+"current operation.");
                updateViewerAndHHProgress(-1, msg, 0);
                break;
        }
    }

/**
* This method is called from the user interface. It handles conduit configuration, port changes, toggling the active and deleted state of conduits, the handheld name, password and association answers, and conduit installation.
*/
    public void propertyChanged(PropertyChangeEvent e) {
        CConduitJar pConduit=null;
        // The notification type selects the action. Cases 1 and 3 offer the conduit name to the
        // general, post-sync and pre-sync managers in that order and stop at the first one that
        // accepts it.
        switch(e.notificationType ) {
            case 1:
                if(e.message!=null){
                    if(m_ConduitManager.configureConduit((String)e.message)) break;
                    else if(m_PostSyncConduitManager.configureConduit((String)e.message)) break;
                    else if(m_PreSyncConduitManager.configureConduit((String)e.message)) break;
                }
                break;
            // Case 2 rebuilds everything and reopens the port if its setting changed.
            case 2:
                ReInitialize();
                break;
            case 3: // conduit toggled in GUI
                if(e.message!=null){
                    if(m_ConduitManager.toggleActiveState((String)e.message)) break;
                    else if(m_PostSyncConduitManager.toggleActiveState((String)e.message)) break;
                    else if(m_PreSyncConduitManager.toggleActiveState((String)e.message)) break;
                }
                break;//ok just break from the switch statement
            // Case 4 toggles the deleted state in the first manager that knows the name; listeners
            // receive the refreshed list only when one of them did.
            case 4:
                if ((String)e.message!=null){
                        pConduit = m_ConduitManager.toggleDeletedState((String)e.message);
                        if(pConduit==null) {
                            pConduit = m_PostSyncConduitManager.toggleDeletedState((String)e.message);
                            if(pConduit==null) {
                                pConduit = m_PreSyncConduitManager.toggleDeletedState((String)e.message);
                                if(pConduit==null) {
                                    break;
                                }
                            }
                        }
                    logger.notifyListeners(getAllManagedConduits(),0);
                }
                break;
            case 5:
                //for PalmPilotName
                if(e.message!=null) pilotName = new String((String)e.message);
                else pilotName = new String("usercancel");
                break;
            // Case 6 expects a non-null message; ValidateLocalUser compares it with the handheld
            // password.
            case 6:
                //for PasswordResponse
                pilotPasswd = new String((String)e.message);
                break;
            case 7:
                //whether to continue the sync and update the association
                if(e.message!=null) pilotAssoc = new String((String)e.message);
                else pilotAssoc = new String("usercancel");
                break;
            // Vector layout: index 0 holds the type and 1 the name. For type "new", 2 holds the
            // class, 3 the database, 4 the ID, 5 the version and 6 the location. The ID and
            // version go through Integer.parseInt, so non-numeric text throws
            // NumberFormatException out of this method.
            case 8:
                // for conduit installation
                // e.message is the vector of info in the new conduit
                // packet
                if (e.message!=null){
                    String cName = "";
                    String cType = "";
                    String cClass = "";
                    String cDB = "";
                    int cID = 0;
                    int cRV = 0;
                    String cLoc = "";
                    String sLoc = "";
                    boolean ret = false;
                    int error = 0;
                    addInfo = (Vector)e.message;
                    cType = addInfo.elementAt(0).toString();
                    cName = addInfo.elementAt(1).toString();
                    if (cType.equals("new")){
                        cClass = addInfo.elementAt(2).toString();
                        cDB = addInfo.elementAt(3).toString();
                        cID = Integer.parseInt(addInfo.elementAt(4).toString());
                        cRV = Integer.parseInt(addInfo.elementAt(5).toString());
                        cLoc = addInfo.elementAt(6).toString();
                        sLoc = SyncUtils.getFileShortName(cLoc);
                        ret = ConduitInstall.registerConduit(cRV, cID, cDB, cClass, cLoc, cName, sLoc);
                        // For example, if version 1 fails to register, the same conduit is tried
                        // again as version 2; other versions get no retry.
                        if (!ret && cRV==1){
                            ret = ConduitInstall.registerConduit(cRV+1, cID, cDB, cClass, cLoc, cName, sLoc);
                        }
                        if (ret){
                            // A successful registration rebuilds the conduit managers so the new
                            // conduit is discovered. A failure reports error 1 with the list sent
                            // below.
                            ReInitialize();
                        } else {
                            error = 1;
                        }
                    } else {
                        // For any other type, a known conduit that is currently marked deleted is
                        // undeleted and set inactive. An unknown or non-deleted conduit ends the
                        // case without notifying listeners.
                        pConduit = (CConduitJar) m_ConduitManager.getConduitByName(cName);
                        if ((pConduit==null) || !(m_ConduitManager.getDeletedState(cName))) break;
                        pConduit=m_ConduitManager.setDeletedState(cName, false);
                        if (pConduit==null) break;
                        m_ConduitManager.setActiveState(cName, false);
                    }
                    logger.notifyListeners(getAllManagedConduits(),error);
                }//end of if
                break;
        }//end of switch
    }

    /**
     * Asks for the handheld password until it matches, then settles the association. Returns 0
     * when the user matched, when a new association is created, when the user agrees to update an
     * existing association, or when only an association exists. Returns HOTERR_BAD_PASSWORD when
     * password entry is cancelled, and HOTERR_ESTABLISHUSER otherwise.
     */
    public long ValidateLocalUser(){
        long nRtn= HOTERR_ESTABLISHUSER;
        boolean verified = false;
        String hhPassword = userResolver.getHHPassword();
        // A null or empty handheld password skips the prompt.
        if(hhPassword!=null && !hhPassword.equals("")){
            NonStdUtils nsu = new NonStdUtils();
            byte[] hhpd, upd;
            try {
               hhpd = hhPassword.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
               hhpd = hhPassword.getBytes();
               System.err.println("UnsupportedEncodingException thrown: " + e.toString());
            }
            int passwordError = 0;
            while(!verified){
                // Notification 13 carries the error flag, 0 on the first prompt and 1 after a
                // wrong entry. The reply is read from pilotPasswd, which propertyChanged case 6
                // sets.
                logger.notifyListeners(13, null, passwordError);
                if (pilotPasswd.equals("usercancel")) {
                    Logger.doDebugLogging("User did not give PalmPilot a correct password.", 4);
                    return HOTERR_BAD_PASSWORD;
                }
                try {
                   upd = pilotPasswd.getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                   upd = pilotPasswd.getBytes();
                   System.err.println("UnsupportedEncodingException thrown:" + e.toString());
                }
                // Compares the stored and entered password bytes; a return of 1 means they match.
                int retPwd = nsu.RemovePostGeneralSyncTasks(hhpd, upd);
                if (retPwd == 1){
                    verified = true;
                } else {
                    passwordError = 1;
                }
            }//ask again until the password is verified
        }
        if (gSyncState.m_fUserIdMatch) {
            feedback = messages.getString("Resolved device to user.");
            Logger.doProgressMsg(feedback, 0);
            return 0;
        }
        else if (gSyncState.m_fPilotHasUserId) {
            //we must get association information from user
            if(!userResolver.associated){
                // The handheld has a user ID that did not match and no association exists, so a
                // new association is created and the sync continues.
                feedback = messages.getString("Associating device to user.");
                Logger.doProgressMsg(feedback, 0);
                userResolver.createAssociation();
                return 0;
            } else {
                // An association exists but does not match, so listeners are notified and the
                // thread checks every 1.5 seconds until propertyChanged case 7 sets pilotAssoc.
                logger.notifyListeners(pilotAssoc);
                boolean stop = false;
                while(!stop) {
                    if(pilotAssoc!=null) stop=true;
                    else {
                        Logger.doDebugLogging("Waiting for user to continue or to abort the sync.", 4);
                        try{Thread.sleep(1500);}catch(Exception e){}
                    }
                }//end of while loop
                if (pilotAssoc.equals("usercancel")) {
                    Logger.doDebugLogging("User discontinued sync - association not updated.", 4);
                    nRtn = HOTERR_ESTABLISHUSER;
                } else {
                    Logger.doDebugLogging("User continued sync - association file updated.", 4);
                    // Continuing stores the handheld's current information as the association.
                    userResolver.setStoredInfo();
                    gSyncState.m_fUserIdMatch = true;
                    nRtn = 0L;
                }
            }//else
            return nRtn;
            }//is if
        else if (userResolver.associated){
            // A handheld without a user ID but with an association passes; with neither, the
            // default HOTERR_ESTABLISHUSER is returned.
            nRtn = 0L;
        }//is else if
        return nRtn;
        }

/**
* Determines the end status of the sync: normal, user cancel, low handheld memory, incompatible products, or other. The sync session is ended with this status, <code>m_pCurTransport</code> is disconnected and the outcome is logged.
* @param nSyncResult the result code of the synchronization.
*/
    public void EndSync(long nSyncResult){
        long nRtn = HOTERR_NONE;
        // Does nothing unless a session is open, so repeated calls, and calls made before the
        // system info read, have no effect.
        if (gSyncState.m_fConnected) {
            doRestore=false;/*resets the boolean variable*/
            // An end status already set elsewhere is kept; only a normal status is replaced from
            // the result. HOTERR_USERCANCEL gives 2, HOTERR_INCOMPATIBLE_PRODUCTS gives 4 and any
            // other nonzero code gives 3. A 0 result with a handheld memory error gives 1.
            if(gSyncState.m_EndStatus == 0){
                Logger.doDebugLogging("gSyncState.m_EndStatus is eNormal", 4);
                Logger.doDebugLogging("nSyncResult is "+nSyncResult+
                           " (0x"+Integer.toHexString((int)nSyncResult)+ ")",
                           4);
                if(nSyncResult != HOTERR_NONE) {
                    if(nSyncResult == HOTERR_USERCANCEL){
                        gSyncState.m_EndStatus = 2;
                    }else if (nSyncResult == HOTERR_INCOMPATIBLE_PRODUCTS){
                        gSyncState.m_EndStatus = 4;
                    } else {
                        gSyncState.m_EndStatus = 3;
                    }
                } else if (gSyncState.m_fRmtMemError){
                    gSyncState.m_EndStatus = 1;
                }
            }
            // End the comm port
            try{
                // Disconnect runs in finally, so the port is released whether or not ending the
                // session throws.
                nRtn = SyncManager.sunwSyncEndOfSync(gSyncState.m_EndStatus);
            }catch(SyncException ex){
                Logger.doDebugLogging("Failed to end sync session: "+(new Long(nRtn)).toString(), 4);
            }finally {
                // This will disconnect from the SerialPortConnection
                m_pCurTransport.Disconnect();
            }
            String msg = "";
            if (gSyncState.m_EndStatus == 0) {
                Logger.doDebugLogging("SyncEndOfSync: eNormal", 4);
                msg = messages.getString("Successfully synchronized data.");
            } else if (gSyncState.m_EndStatus == 2) {
                Logger.doDebugLogging("SyncEndOfSync: eUserCancel", 4);
                msg = messages.getString("Synchronization aborted - canceled by user.");
            } else if (gSyncState.m_EndStatus == 1) {
                Logger.doDebugLogging("SyncEndOfSync: eLowHHMemory", 4);
                msg = messages.getString("Synchronization aborted - handheld ran out of memory.");
            } else if (gSyncState.m_EndStatus == 3){
                Logger.doDebugLogging("SyncEndOfSync: eOther", 4);
                msg = messages.getString("Synchronization aborted.");
            } else if (gSyncState.m_EndStatus == 4) {
                Logger.doDebugLogging("SyncEndOfSync: eIncompatibleProducts", 4);
                msg = messages.getString("Synchronization aborted - handheld is incompatible with software.");
            } else {
                Logger.doDebugLogging("SyncEndOfSync: UNKNOWN EndOfSync Code: " + Integer.toHexString(gSyncState.m_EndStatus), 4);
                msg = messages.getString("Synchronization unsuccessful - unknown code returned: 0x") + Integer.toHexString(gSyncState.m_EndStatus);
            }
            Date date = new Date();
            msg = msg + "\n" + date.toString() + "\n\n";
            Logger.doLogging(msg, true);
            // Cleared last, so a second call skips the whole block.
            gSyncState.m_fConnected = false;
        }

    }

/**
* Sets whether the next sync is a start/end sync.
* @param sState If this state is true, then a start/end sync is done, otherwise it isn't.
*/
    public void setStartEndSync(boolean sState){
        // Read by PerformHotSync on its next run; UnInitialize sets it back to false.
        m_bStartEndSync = sState;
    }

    /**
     * Maps the resolver to m_FirstDevice: a first-time handheld that is not profiled gives 2, a
     * handheld that is not first-time gives 0, and a first-time profiled handheld gives 1.
     * RestoreFromBackup restores only for 2.
     */
    private void InitSyncFirstDevice() {
        if(userResolver.isFirstTimer() && !userResolver.isProfiled()) m_GeneralProperties.m_FirstDevice = 2;
        else if(!userResolver.isFirstTimer()) m_GeneralProperties.m_FirstDevice = 0;
        else m_GeneralProperties.m_FirstDevice = 1;
        if (m_bVerbose){
            switch(m_GeneralProperties.m_FirstDevice){
                case 1:
                    feedback = messages.getString("User synchronizing for the first time...");
                    break;

                case 2:
                    feedback = messages.getString("PDASync synchronizing for the first time...");
                    break;

                default:
                    break;
            }
            Logger.doLogging(feedback);
            Logger.doProgressMsg(feedback, 0);
        }
    }


    /**
     * Copies the card, type, first-device, connection and user name values from the general
     * properties, so InitGeneralSyncProperties must have run first.
     */
    private void InitSyncProperties(CSyncProperties pProperties) {
        //copy the general properties over
        pProperties.m_CardNo_u = m_GeneralProperties.m_CardNo_u;
        pProperties.m_DbType_u = m_GeneralProperties.m_DbType_u;
        pProperties.m_FirstDevice = m_GeneralProperties.m_FirstDevice;
        pProperties.m_Connection = m_GeneralProperties.m_Connection;
        pProperties.m_UserName = m_GeneralProperties.m_UserName;
    }

    private void InitGeneralSyncProperties() {
        // Connection is 0 when gSyncState.m_ConnOrigin, set by DiscoverCommState, is 1, and 1
        // otherwise.
        m_GeneralProperties = new CSyncProperties();
        m_GeneralProperties.m_CardNo_u = 0;
        m_GeneralProperties.m_DbType_u = 0x44415441;//"DATA"
        if(gSyncState.m_ConnOrigin==1)
            m_GeneralProperties.m_Connection = 0;
        else
            m_GeneralProperties.m_Connection = 1;
        byte [] name;
        try {
           name = SyncConstants.USER_NAME.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
           name = SyncConstants.USER_NAME.getBytes();
           System.err.println("UnsupportedEncodingException thrown:" + e.toString());
        }
        // At most 256 bytes are copied, so longer names are cut. m_UserName must hold at least as
        // many bytes as are copied, or arraycopy throws IndexOutOfBoundsException.
        int len = name.length;
        if(len>256) len=256;
        // This will copy bytes from one byte array to another
        System.arraycopy(name, 0, m_GeneralProperties.m_UserName, 0, len);
        if(m_bVerbose) {
            feedback = messages.getString("User synchronizing: ")+SyncConstants.USER_NAME;
            Logger.doLogging(feedback);
        }
        Logger.doDebugLogging("User synchronizing: "+SyncConstants.USER_NAME, 4);
        // Runs last because it writes into the m_GeneralProperties object created above.
        InitSyncFirstDevice();
    }

    /**
     * Builds the general properties before CreateTaskMaster, because the restore that
     * CreateTaskMaster may run copies from them.
     */
    protected long PreLocalSync(){
        long nRtn = HOTERR_NONE;
        Logger.doDebugLogging("Setting up synchronization environment.",4);
        m_dwTotalWarnings = 0;
        InitGeneralSyncProperties();
        // Create task list
        nRtn = CreateTaskMaster();
        synchronized(this){
            // A cancel is reported here only when the task master step otherwise succeeded;
            // CreateTaskMaster has already checked once.
            if ((nRtn == HOTERR_NONE) && m_bLocalUserCancel){
                // Put it in this so that the cancel catching can be centralized.
                nRtn = HOTERR_USERCANCEL;
            } 
        }
        return(nRtn);
    }

    /**
     * Writes the database list back, empties it and drops the task master, so the next
     * CreateTaskMaster builds a new one.
     */
    protected void PostLocalSync(){
        m_pTaskMaster.writeDBList();
        freeDbList(m_pTaskMaster.m_dbList);
        m_pTaskMaster = null;
    }

    /**
     * Checks the preconditions shared by the sync phases. For example, 0 pre-sync, 0 general and 0
     * post-sync conduits give HOTERR_CONDUITMANAGER, and a task master with no tasks gives
     * HOTERR_TASKMASTER.
     */
    private  long TestSyncEnvironment(){
        int iPreSyncCount = m_PreSyncConduitManager.GetConduitCount();
        int iPostSyncCount = m_PostSyncConduitManager.GetConduitCount();
        int iSyncCount = m_ConduitManager.GetConduitCount();
        if (iSyncCount < 0 || iPreSyncCount < 0 ||
            iPostSyncCount < 0 || iPreSyncCount + iSyncCount + iPostSyncCount == 0){
               return HOTERR_CONDUITMANAGER;
        }
        if(userResolver==null) return HOTERR_ESTABLISHUSER;
        if(m_pTaskMaster==null || m_pTaskMaster.GetTaskCount() <=0) return HOTERR_TASKMASTER;
        return HOTERR_NONE;
    }

    /**
     * Finds the task for each pre-sync conduit by viewer ID, then runs the conduit and task last
     * assigned in the loop, provided that task has state 1. The conduit runs when a restore
     * happened or the user left it active, and not when it is marked deleted; otherwise its task
     * gets state 4.
     */
    private long DoPreGeneralSync() {
        long nRtn  = HOTERR_NONE;
        CSyncTask pTask  = null;
        CConduitJar pConduit = null;

        Logger.doDebugLogging("Running pre-synchronization conduits...", 4);
        nRtn = TestSyncEnvironment();//Everything should be set up well
        if (nRtn != HOTERR_NONE){
            return(nRtn);
        }
        int nCount = m_PreSyncConduitManager.GetConduitCount();
        for (int i = 0; i < nCount && (nRtn & FATAL_ERROR_MASK)==0; i++) {
            pConduit = m_PreSyncConduitManager.GetConduit(i);
            if (pConduit != null) {
                feedback = messages.getString("Found pre-synchronization conduit:")+"\n"+
                    pConduit.conduit.dumpFormatted();
                Logger.doDebugLogging(feedback, 4);
                pTask = m_pTaskMaster.FindTask(pConduit.GetViewerAppID());
                if (pTask != null){
                        feedback = messages.getString("Found pre-synchronization task:")+"\n"+
                        pTask.dumpFormatted();
                        Logger.doDebugLogging(feedback, 4);
                    if (pTask.getState() != 1) {}
                }
            }
        }
        if (pTask != null && pConduit != null && pTask.getState()==1){
            boolean isActive = pConduit.conduit.getUsersActiveState();
            boolean isDeleted = pConduit.conduit.getUsersDeletedState();
            if ((doRestore || isActive) && !isDeleted){
                nRtn = SyncConduit(pTask, pConduit, messages.getString("Installing handheld applications."));
            } else {
                pTask.setState(4);
                Logger.doDebugLogging("Install conduit marked inactive.", 4);
            }
        } else {
            feedback = messages.getString("No pre-synchronization work done.");
            Logger.doDebugLogging(feedback,4);
        }
        synchronized(this){
            if (m_bLocalUserCancel){
                // Put it in this so that the cancel catching can be centralized.
                nRtn = HOTERR_USERCANCEL;
            }
        }
        return (nRtn);
    }

    /**
     * Runs the backup task through its post-sync conduit, or through the install conduit when
     * SetSyncType chose sync type 4. Profiled handhelds skip it and get 0. Tasks with a missing
     * conduit or a failed setup get state 3.
     */
    private long DoBackupRestore() {
        long nRtn = 0L;
        CSyncProperties properties= new CSyncProperties();
        if(userResolver.isProfiled()) return nRtn;
        // Ensure that we can still proceed...
        nRtn = TestSyncEnvironment();
        if (nRtn != 0L) {
            return nRtn;
        }
        properties.m_RemoteDbList = null;
        CSyncTask pBackupTask = m_pTaskMaster.GetBackupTask();
        if (pBackupTask != null && pBackupTask.getState() == 1){
            CConduitJar pConduit = m_PostSyncConduitManager.FindConduit(pBackupTask.GetCreator());
            if(pConduit!=null)
            {
            boolean isActive = pConduit.conduit.getUsersActiveState();
            boolean isDeleted = pConduit.conduit.getUsersDeletedState();
            // No restore together with an inactive conduit, or a conduit marked deleted, skips the
            // backup and returns HOTERR_NONE without the cancel check below.
            if ((!doRestore && !isActive) || isDeleted){
                Logger.doDebugLogging("System conduit marked inactive - no backup performed", 4);
                return HOTERR_NONE;
            }
            if (SetSyncProperties(pBackupTask, pConduit, properties)) {
                // Type 4 means a restore, which the pre-sync install conduit with creator 0
                // performs; if that conduit is absent, the task gets state 3.
                if (properties.m_SyncType == 4)
                    //a restore is done by the install conduit
                    pConduit = m_PreSyncConduitManager.FindConduit(0);//can return null if one isn't installed
                if (properties.m_SyncType == 4){
                    feedback = messages.getString("Restoring handheld databases...");
                }else {
                    feedback = messages.getString("Backing up handheld databases...");
                }
                    if(pConduit!=null){
                    Logger.doProgressMsg(feedback, 0);
                    Logger.doLogging(feedback);
                        nRtn = EngageConduit((Conduit) (pConduit.conduitObj), properties);
                    }else pBackupTask.setState(3);
                }
                else{
                    pBackupTask.setState(3);
                    feedback = messages.getString("Failed to set up backup properties!");
                    if(m_bVerbose) Logger.doLogging(feedback);
                    Logger.doDebugLogging(feedback,4);
                }
                freeDbList(properties.m_RemoteDbList);
            }
        //This means there will be no backup of the handheld!
        else{
                pBackupTask.setState(3);
                feedback = messages.getString("Backup task not found!");
            if(m_bVerbose) Logger.doLogging(feedback);
                Logger.doDebugLogging(feedback,4);
            }
        }
        synchronized(this){
            if (m_bLocalUserCancel){
                // Put it in this so that the cancel catching can be centralized.
                nRtn = HOTERR_USERCANCEL;
            }
        }
        return nRtn;
    }
/**
* This method sets up the local sync files of the conduit in <code>pProperties</code> and logs the local conduit path.
* @return true on success, otherwise false.
*/
    private boolean SetLocalSyncFiles(CSyncTask pTask, CConduitJar pConduit, CSyncProperties pProperties) {
        // The conduit fills pProperties.m_PathName, and the path is logged only when this
        // succeeded.
        boolean bRtn  = false;
        bRtn = pConduit.SetLocalSyncFiles(pProperties);
        if (!bRtn){
            feedback = messages.getString("Failed to set local sync files.");
            Logger.doDebugLogging(feedback, 4);
            return bRtn;
        }
        if(m_bVerbose){
                Logger.doLogging(messages.getString("Local conduit path: ")+new String(pProperties.m_PathName));
        }
            Logger.doDebugLogging("Local conduit path: "+new String(pProperties.m_PathName), 4);
            return bRtn;
    }

/**
@return boolean indicating the success or failure of this operation.
*/
    private boolean SetRemoteSyncFiles(CSyncTask pTask, CConduitJar pConduit, CSyncProperties pProperties) {
        // On success with verbose logging, names come from m_RemoteDbList when the conduit filled
        // it, and otherwise from m_RemoteName.
        boolean bRtn = pConduit.SetRemoteSyncFiles(pTask, pProperties);
        if (!bRtn){
            feedback = messages.getString("Failed to set remote sync files.");
            Logger.doDebugLogging(feedback , 4);
        }
        if (m_bVerbose && bRtn){
            for(int n = 0; n < pProperties.m_RemoteCount; n++){
                if(pProperties.m_RemoteDbList!=null)
                    feedback = messages.getString("Remote database name ")+n+messages.getString(": ")+pProperties.m_RemoteDbList[n].m_Name;
                else
                    feedback = messages.getString("Remote database name ")+n+messages.getString(": ")+pProperties.m_RemoteName[n];
                Logger.doDebugLogging(feedback, 4);
            }
        }
        return bRtn;
    }

    /**
     * && stops after a failed local setup, so remote files are set only when the local ones
     * succeeded.
     */
    private boolean SetSyncFiles(CSyncTask pTask, CConduitJar pConduit, CSyncProperties pProperties){
        return(SetLocalSyncFiles(pTask, pConduit, pProperties) &&
               SetRemoteSyncFiles(pTask, pConduit, pProperties));
    }

    /**
     * Fills pProperties from the general properties, the task's creator, the conduit's chosen sync
     * type and its files. The return value depends only on SetSyncFiles.
     */
    private boolean SetSyncProperties(CSyncTask pTask, CConduitJar pConduit, CSyncProperties pProperties) {
        boolean bResult = false;
        InitSyncProperties(pProperties);
        pProperties.m_Creator_u = pTask.GetCreator();
        if (pConduit.SetSyncType(userResolver, pTask, pProperties)){}
        bResult = SetSyncFiles(pTask, pConduit, pProperties);
        return bResult;
    }

    /**
     * Converts the properties, opens the session for a conduit through SyncManager, then calls the
     * conduit's open with them. Any SyncException from the SyncManager call is returned as
     * HOTERR_USERCANCEL, whatever its message, and the conduit is not opened. Otherwise the
     * SyncManager result is returned.
     */
    public long EngageConduit(Conduit conduit, CSyncProperties properties){
        long nRtn = HOTERR_NONE;
        SyncProperties syncProps = new SyncProperties();

        // Convert properties to the viewer properties
        syncProps.copyFromCSyncProperties(properties);
        // Open conduit
        try {
            nRtn = SyncManager.sunwOpenConduit();
        } catch (SyncException ex) {
            if (ex.getMessage().endsWith("User Canceled")){
                }
            return(HOTERR_USERCANCEL);
        }
        // Introduce the conduit to the user
        feedback = messages.getString("Loading ")+conduit.name()+messages.getString(" conduit.");
        if(m_bVerbose){
        Logger.doProgressMsg(feedback, 0);
        Logger.doLogging(feedback);
        }
        Logger.doDebugLogging("Loading ",4);
        feedback = syncProps.dumpFormatted();
        Logger.doDebugLogging(feedback ,4);
        conduit.open(syncProps);
        return nRtn;
    }

    /**
     * Shows progress on the desktop and the handheld, sets up the properties, runs the conduit and
     * records the task state. When setup fails, bIgnoreErrors true returns early, while false
     * marks the task 3 and still runs the conduit.
     */
    private long SyncConduit(CSyncTask pTask, CConduitJar pConduit, String msg, boolean bGetDisplayName, boolean bIgnoreErrors) {
        long nRtn = HOTERR_NONE;
        CSyncProperties properties= new CSyncProperties();

        Conduit cond = (Conduit)(pConduit.conduitObj);
        if (msg == null){
            feedback = messages.getString("Synchronizing ")+cond.name();
        } else {
            feedback = msg;
        }
        Logger.doProgressMsg(feedback, 0);//dialog
        updateViewerAndHHProgress(6, feedback, 0);//handheld
        if (!SetSyncProperties(pTask, pConduit, properties)) {
            if (bIgnoreErrors){
                synchronized(this){
                    if (m_bLocalUserCancel){
                        // Put it in this so that the cancel catching can be centralized.
                        nRtn = HOTERR_USERCANCEL;
                    }
                }
                return(nRtn);
            } else {
                pTask.setState(3);
                feedback = messages.getString("Failed to set synchronization properties for ")+cond.name();
                if(m_bVerbose) {
                    Logger.doProgressMsg(feedback, 0);
                    Logger.doLogging(feedback);
                }
                Logger.doDebugLogging(
                "Failed to set synchronization properties for "+cond.name(),
                4);
            }
        }
        nRtn = EngageConduit(cond, properties);
        // A result with the fatal bit is reported, and a user cancel also sets the cancel flag so
        // later phases stop. A result without the fatal bit marks the task 4.
        if(((nRtn & FATAL_ERROR_MASK)==FATAL_ERROR_MASK)){
            switch ((int)nRtn){
                case HOTERR_USERCANCEL:
                    feedback = messages.getString("Synchronization cancelled by user.");
                    Logger.doProgressMsg(feedback,HOTERR_USERCANCEL);
                    Logger.doLogging(feedback);
                    pTask.setState(3);
                    synchronized(this){
                        m_bLocalUserCancel = true;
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
                    Thread.currentThread();
                    Thread.dumpStack();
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
                    System.out.println("HOTERR unlisted "+nRtn);
                    break;
            }
        }else {
            pTask.setState(4);
        }
        synchronized(this){
            if (m_bLocalUserCancel){
                // Put it in this so that the cancel catching can be centralized.
                nRtn = HOTERR_USERCANCEL;
            }
        }
        return(nRtn);
    }

    /**
     * Every shorter overload passes bIgnoreErrors false; they differ only in the message and the
     * display-name flag.
     */
    private long SyncConduit(CSyncTask pTask, CConduitJar pConduit, boolean bGetDisplayName){
        return(SyncConduit(pTask, pConduit, null, bGetDisplayName, false));
    }

    private long SyncConduit(CSyncTask pTask, CConduitJar pConduit) {
        return(SyncConduit(pTask, pConduit, null, false, false));
    }

    private long SyncConduit(CSyncTask pTask, CConduitJar pConduit, String msg){
        return(SyncConduit(pTask, pConduit, msg, false, false));
    }

    /**
     * Runs, in manager order, each general conduit that has a task matching its creator ID,
     * stopping after the first fatal result. Skipped conduits get state 4, and pending tasks are
     * added to the backup at the end.
     */
    private long DoSync() {
        long nRtn  = 0L;
        nRtn = TestSyncEnvironment();
        if (nRtn != 0L){
            return nRtn;
        }
        int nCount = m_ConduitManager.GetConduitCount();	// Get "normal" conduit count
        if(m_bVerbose){
            feedback = messages.getString("Conduit count: ")+nCount;
            Logger.doLogging(feedback);
        }
        for (int n = 0; n < nCount && (nRtn & FATAL_ERROR_MASK)==0; n++) {
            CConduitJar pConduit = m_ConduitManager.GetConduit(n);
            CSyncTask pTask = m_pTaskMaster.FindTask(pConduit.conduit.getCreatorID());
            if (pTask != null) {
                boolean isActive = pConduit.conduit.getUsersActiveState();
                boolean isDeleted = pConduit.conduit.getUsersDeletedState();
                if ((doRestore || isActive) && !isDeleted){
                    nRtn = SyncConduit(pTask, pConduit, true);
                } else {
                    pTask.setState(4);
                    Logger.doDebugLogging("Conduit marked inactive: "+pConduit.conduit.getName(), 4);
                }
            }else{
                feedback = messages.getString("No task found for conduit!");
                if(m_bVerbose) Logger.doLogging(feedback);
                Logger.doDebugLogging(feedback,4);
            //we just log this and go on
        }
            // Advances the progress display once per conduit, matching the per-conduit ticks
            // counted in RetrieveConduits.
            Logger.doProgressUpdate(null, 0);
        }
        m_pTaskMaster.addPendingToBackup();
        return nRtn;
    }

    /**
     * Runs backup or restore, pre-sync, the general conduits and DoPreGeneralSync again, each only
     * while no fatal result has occurred. fFatalError is shared with LocalSync so it sees the
     * final fatal state, and the result of the last step run is returned.
     */
    private long DoConduitSync(boolean[] fFatalError) {
        long nRtn  = 0L;
        // Backup or restore
        if (!fFatalError[0]){
            nRtn = DoBackupRestore();
            fFatalError[0] = DoError(nRtn);
        }
        // Pre-sync operation
        if (!fFatalError[0]){
            nRtn = DoPreGeneralSync();
            fFatalError[0] = DoError(nRtn);
        }
        // Do Conduit and Sync managers conduits here
        if (!fFatalError[0]){
            nRtn = DoSync();
            fFatalError[0] = DoError(nRtn);
        }
        if (!fFatalError[0]){
            nRtn = DoPreGeneralSync();
            fFatalError[0] = DoError(nRtn);
        }
        return nRtn;
    }

    /**
     * Returns HOTERR_NONE unless a step was fatal, so a non-fatal code survives only in
     * m_nSyncExitCode. For example, a WriteUserInfo result of 0x800D is not fatal, and LocalSync
     * returns 0.
     */
    protected long LocalSync(){
        long nRtn=HOTERR_NONE;
        boolean []fFatalError = new boolean[1];
        fFatalError[0] = false;
        feedback = messages.getString("Synchronization started.");
        Logger.doLogging(feedback);
        nRtn=PreLocalSync();
        Logger.doProgressUpdate(null, 0);
        fFatalError[0] = DoError(nRtn);
        // Actual conduit work
        if (!fFatalError[0]){
            nRtn=DoConduitSync(fFatalError);
        }
        feedback = messages.getString("Writing out user information to handheld...");
        Logger.doDebugLogging(feedback, 4);
        Logger.doDebugLogging(userResolver.dumpFormatted(), 4);
        // User information is written only when no fatal error occurred. A name the user gave a
        // first-time handheld is associated first.
        if (!fFatalError[0]){
            if(pilotName!=null){
                userResolver.createAssociation(pilotName);
            }
            nRtn = userResolver.WriteUserInfo();
            fFatalError[0] = DoError(nRtn);
        	if(fFatalError[0]){
                feedback = messages.getString("Not writing out user information to handheld,\ndue to conduit synchronization errors.");
		        Logger.doDebugLogging(feedback, 4);
        	}
        }
        m_nSyncExitCode=nRtn;
        // Runs even after a fatal error, so the database list is written and the task master is
        // released.
        PostLocalSync();
        Logger.doProgressUpdate(null,(int)nRtn);
        if(fFatalError[0]) gSyncState.m_fFatalError = true;
        else nRtn = HOTERR_NONE;
        return(nRtn);
    }

    /**
     * Discovers the general conduits first, because the pre-sync and post-sync managers are built
     * on its registry; any failed discovery returns false at once. For example, 4 general conduits
     * give 10 progress ticks.
     */
    protected boolean RetrieveConduits(){
        m_ConduitManager = new CConduitManager();
        if (!m_ConduitManager.DiscoverConduits()){
            Logger.doDebugLogging("Could not discover general conduits.", 4);
            return false;
        }
        m_PreSyncConduitManager = new CPreSyncManager(m_ConduitManager.getRegistry());
        if (!m_PreSyncConduitManager.DiscoverConduits()) {
            Logger.doDebugLogging("Could not pre-sync conduits.", 4);
            return false;
        }
        m_PostSyncConduitManager = new CPostGeneralSyncManager(m_ConduitManager.getRegistry());
        if (!m_PostSyncConduitManager.DiscoverConduits()){
            Logger.doDebugLogging("Could not post-sync conduits.", 4);
            return false;
        }
        int ticks = 6; // fixed progress steps
                       // plus the number of conduits
        ticks += m_ConduitManager.GetConduitCount();
        logger.notifyListeners(ticks);
        return true;
    }

    /**
     * Merges the post-sync, pre-sync and general conduit info in that order, so all three managers
     * must exist.
     */
    protected Vector getAllManagedConduits(){
        Vector all = new Vector();
        Vector temp = m_PostSyncConduitManager.getConduitInfo();
        int i;
        for (i=0; i<temp.size(); i++){
            all.addElement(temp.elementAt(i));
        }
        temp = m_PreSyncConduitManager.getConduitInfo();
        for (i=0; i<temp.size(); i++){
            all.addElement(temp.elementAt(i));
        }
        temp = m_ConduitManager.getConduitInfo();
        for (i=0; i<temp.size(); i++){
            all.addElement(temp.elementAt(i));
        }
        return all;
    }

    /**
     * A null port setting falls back to the same path as DEFAULT_PORT.
     */
    private String getRequestPort(){

        String port = null;
        if(props.pdasyncPort==null){
            port = new String("/dev/term/a");
        }else{
            port = props.pdasyncPort;
        }
        return port;
    }

    /**
     * Records the new speed as a side effect, storing getMaxBaud() for 0. For example, a setting
     * of 19200 with 9600 stored returns true and stores 19200; a later call with 19200 still set
     * returns false.
     */
    private boolean checkPortSpeedChanged(){
        if(props.pdasyncPortSpeed==portSpeed){
            //no change
            return false;
        }else{
            portSpeed = props.pdasyncPortSpeed;
            if(portSpeed==0) portSpeed = SyncUtils.getMaxBaud();
            return true;
        }
    }

    /**
     * Thread entry point, which only performs the initial setup. Syncs then run from serial-port
     * notifications through pollConnection.
     */
    public void run(){
        ReInitialize();
    }

}//end of HotSync class
