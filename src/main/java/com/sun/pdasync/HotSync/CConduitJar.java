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
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import palm.conduit.Conduit;
import palm.conduit.ConfigureConduitInfo;

/**
 * <code>CConduitJar</code> is the class intended to provide a
 * wrapper around the bare <code>ConduitStateInfo</code> class and
 * allow for the loading and execution of the conduit.  The conduit
 * is not loaded when the <code>ConduitStateInfo</code> is created;
 * only this wrapper loads and instantiates it, so that the conduit
 * information can be kept without loading every conduit class.
 *
 * @see com.sun.pdasync.Registry.ConduitStateInfo
 * @see com.sun.pdasync.SharedUI.JarLoader
 */
public class CConduitJar implements Serializable 
{

  private String feedback;
  private static Locale theLocale;
  private static ResourceBundle messages; 

  static {
    try {
      theLocale = Locale.getDefault();
      messages = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.HotSyncMessages", theLocale);
    }
    catch(MissingResourceException e) {
      Logger.doLogging("CConduitJar: can't find message file");
      Logger.doLogging("CConduitJar:"+e.getMessage());
    }
  }

  public static final int MIN_PRIORITY = 0;
  public static final int DEF_PRIORITY = 2;
  public static final int MAX_PRIORITY = 4;

  /**
   * Conduit state and loading members
   */
  ConduitStateInfo conduit;
  JarLoader jarLoader;
  protected Vector m_csaFileNames;
  protected Class conduitClass;
  protected Object conduitObj;
  protected Vector m_csaRemoteFileNames;
  protected int m_defaultAction;
  protected static String origClasspath;
  protected static Properties origProperties;

  /**
   * Constructor for conduit jar class.  This class simply mirrors the
   * vast majority of the members provided by an instance of
   * <code>ConduitStateInfo</code>.  It will also provide a reference to
   * the information contained in the Jar instance for this conduit.
   *
   * @param aConduit A reference to internal conduit information
   * @see com.sun.pdasync.Registry.ConduitStateInfo
   */
  public CConduitJar(ConduitStateInfo aConduit) {
    super();
    conduit = aConduit;
    m_csaFileNames = new Vector();
    m_csaRemoteFileNames = new Vector();
    m_defaultAction = 7;
    try {
      jarLoader = new JarLoader(conduit.getClassPath());
    } catch (Exception ex) {
    }
    conduitClass = null;
    conduitObj = null;
    origClasspath = System.getProperty("java.class.path");
    origProperties = System.getProperties();
  }

  /**
   * Retrieve the name of a synchronization file specified in the current
   * <code>ConduitStateInfo</code> record.  This is used in tandem
   * with the GetFileCount() method in this class.
   *
   * @param nIndex Requested index of the filename to retrieve from
   * the record.
   * @return The filename, or <code>null</code> if the index is out of range.
   */
  public String GetFileName(int nIndex) {
    String ret = null;
    if (nIndex >= 0 && nIndex < GetFileCount())
      ret = new String((byte[])(m_csaFileNames.elementAt(nIndex)), StandardCharsets.ISO_8859_1);
    return ret;
  }

  /**
   * Retrieve the remote name of a synchronization file specified in the
   * current <code>ConduitStateInfo</code> record.  This is used in tandem
   * with the GetRemoteFileCount() method in this class.
   *
   * @param nIndex Requested index of the filename to retrieve from
   * the record.
   * @return The remote filename, or <code>null</code> if the index is
   * out of range.
   */
  public byte[] GetRemoteFileName(int nIndex) {
    byte[] ret = null;
    if (nIndex >= 0 && nIndex < GetRemoteFileCount())
      ret = (byte[])m_csaRemoteFileNames.elementAt(nIndex);
    return ret;
  }

  /**
   * Retrieves the detected creator ID for the conduit of interest. This
   * creator ID is an integer value which identifies the conduit to the
   * Hotsync Manager.
   *
   * @return The creator ID of the conduit.
   */
  public int GetViewerAppID() {
    return conduit.getCreatorID();
  }

  /**
   * Retrieves the currently configured path to the local
   * database(s). This path is used as the default value
   * for accessing the pdb files on the system.  Changes to the path
   * can be made via the configure dialog in accordance with the
   * <code>ConfigureConduitInfo</code> specificiation.
   *
   * @return The path for the conduit pdb files
   */
  public String GetDirectory() {
    return conduit.getDirectory();
  }

  /**
   * Returns the conduit name stored in the conduit record.
   *
   * @return The name of the conduit.
   */
  public String GetConduitName() {
    return conduit.getName();
  }

  /**
   * This method is intended to return the module name of the
   * <code> Conduit </code> subclass specified in the conduit
   * record.
   *
   * @return The name of the<code> Conduit </code> subclass as listed
   * for this conduit.
   */
  public String GetModuleName() {
    return conduit.getConduit();
  }

  /**
   * This method returns the classpath requested for the conduit.
   * It should reflect the location that will be used to retrieve
   * the conduit classes.
   *
   * @return The requested classpath for the conduit
   */
  public String getClassPath() {
    return conduit.getClassPath();
  }

  /**
   * This method returns the requested priority of
   * this conduit.
   *
   * @return The position value for this conduit
   */
  public int GetPriority() {
    return conduit.getPriority();
  }

  /**
   * This method returns the number of files required for remote
   * sync using this conduit
   *
   * @return the number of remote files to be synchronized.
   */
  public int GetRemoteFileCount() {
    return m_csaRemoteFileNames.size();  
  }

  /**
   * This method requires the pszRemoteName parameter to
   * be a non-null value in order to assign the property onto the
   * remote filename array.  This method should be used to build a list
   * of remote filenames that should be used by the remote sync
   * operation.
   *
   * @param pszRemoteName The name of the file considered to be a valid
   * candidate for remote synchronization.
   * @see GetRemoteFileCount()
   */
  public void AddRemoteFileName(byte[] pszRemoteName) {
    m_csaRemoteFileNames.addElement(pszRemoteName);
  }

  /**
   * This method returns the number of files required for local
   * sync using this conduit
   *
   * @return the number of local files to be synchronized.
   */  
  public int GetFileCount() {
    return m_csaFileNames.size();
  }

  /**
   * This method requires the pszFileName parameter to
   * be a non-null value in order to assign the property onto the
   * filename array.  This method should be used to build a list
   * of filenames that should be used by the local sync operations.
   *
   * @param pszFileName The name of the file considered to be a valid
   * candidate for local synchronization.
   * @see GetFileCount()
   */
  public void AddFileName(byte[] pszFileName) {
    m_csaFileNames.addElement(pszFileName);
  }

  /**
   * Intended to load the jar file provided in the conduit record,
   * retrieve the conduit class and instantiate it.
   *
   * @return <code> true </code> if the class is correctly loaded and
   * instantiated, else <code> false </code>
   * if one of these operations goes awry.
   */
  public boolean Load() {
    /**
     * Modify classpath to reflect locations of conduit libs before loading.
     * Prepending the conduit specific classpath to the current VM classpath
     * helps if we provide any libs required for the conduit.  The original
     * system properties are restored if the load fails.
     */
    // NOTE: The next time we load a conduit, the original classpath* may* get
    //       set as the modified classpath, so be careful.
    feedback = messages.getString("Trying to load conduit: ") +
      conduit.getName();
    Logger.doDebugLogging(feedback,4);
    String newClasspath = new String(conduit.getClassPath() +
				     ":" + origClasspath);
    Properties newSystemProps = new Properties(origProperties);
    newSystemProps.put("java.class.path",newClasspath);
    System.setProperties(newSystemProps);
    newClasspath = System.getProperty("java.class.path");
    
    // first try to load the jar into the classloader
    feedback = "Original classpath: " + origClasspath;
    Logger.doDebugLogging(feedback,4);
    feedback = "New classpath: " + newClasspath;
    Logger.doDebugLogging(feedback,4);
    try {
      JarLoader.loadJar(conduit.getClassName());
    } catch (Exception ex) {
      feedback = messages.getString("Could not load conduit jar file: ") +
	conduit.getClassPath();
      Logger.doDebugLogging(feedback,4);
      System.setProperties(origProperties);
      return false;
    }
    // next try to retrieve the conduit class
    try {
      conduitClass = Class.forName(JarLoader.getClassName(), true, JarLoader.getClassLoader());
    } catch (Exception ex) {
      feedback = messages.getString("Could not retrieve conduit class: ") +
	conduit.getClassName();
      Logger.doDebugLogging(feedback,4);
      System.setProperties(origProperties);
      return false;
    }
    // next try to instantiate the conduit
    try {
      conduitObj = conduitClass.newInstance();
    } catch (Exception ex) {
      feedback = messages.getString("Could not create conduit class.");
      Logger.doDebugLogging(feedback,4);
      System.setProperties(origProperties);
      return false;
    }
    return true;
  }

  /**
   * This simple method returns <code> true </code> if the conduit 
   * has been loaded into the internal references by this
   * class.  Note that this only means that the field
   * variables <code> conduitClass </code> and <code> conduitObj </code>
   * are not null.  As long as these fields are not null,
   * we can assume that the loads in <code> Load() </code> worked out
   * all right.
   *
   * @see Load()
   * @return false or true depending on the load state of a conduit
   */
  public boolean isLoaded() {
    if((conduitClass == null) || (conduitObj == null)) return false;
    return true;
  }
  
  /**
   * This method will retrieve the name returned by the
   * instantiated <code>Conduit</code> class.
   *
   * @return The name of the <code>Conduit</code> class, or
   * <code>null</code> if the conduit has not been instantiated.
   */
  public String GetDisplayName() {
    String ret = null;
    if (conduitObj != null)
      ret = ((Conduit)conduitObj).name();
    return ret;
  }

  /**
   * This method will retrieve the default synchronization action
   * for this conduit.
   *
   * @return The default synchronization action for this conduit, or -1
   * if none is set.
   */
  public int GetDefaultSyncAction() {
    if (m_defaultAction != -1) return m_defaultAction;
    else return -1;
  }

  /**
   * This method will attempt to set the synchronization type for
   * a particular conduit.  It starts from the conduit's default sync
   * type and then adjusts it depending on whether the user is a first
   * timer, is profiled, or whether the PC identifier matches.
   *
   * @param pUserResolver The user resolver associated with this sync manager
   * @param pTask The task used to list the current remote databases
   * @param pProperties The storage for synchronization properties
   */
  public boolean SetSyncType(UserResolver pUserResolver,
			     CSyncTask pTask,
			     CSyncProperties pProperties) {
    boolean bRtn = true;

    // Start with the conduit's default sync type.
    pProperties.m_SyncType = conduit.getDefaultSyncType();
    
    if (pUserResolver.isFirstTimer() == true) {
      if (pUserResolver.associated == true) {
	pProperties.m_SyncType = 3;
      }
    }
    // Profiled users get the same sync type as associated first timers
    else if (pUserResolver.isProfiled() == true) {
      pProperties.m_SyncType = 3;
    }
    // Otherwise choose the type depending on the PC identifier
    else if ( (pProperties.m_SyncType == 0) ||
	      (pProperties.m_SyncType == 1) ) {
      if (pUserResolver.TestPCIdentifier()) {
	pProperties.m_SyncType = 0;
      }
      else pProperties.m_SyncType = 1;
    }
    Logger.doDebugLogging("Setting sync type to: " + ConduitRegInfo.getDefaultSyncTypeString(pProperties.m_SyncType),4);
    return bRtn;
  }

  /**
   * Builds local synchronization properties list using the default
   * synchronization path.
   *
   * @param pProperties The local synchronization file listing
   * @return true if the path was correctly formed, else false on error.
   */
  public boolean SetLocalSyncFiles(CSyncProperties pProperties) {
    String path = new String(SyncConstants.PILOT_DIR_PATH +
			     conduit.getDirectory());
    if (SyncUtils.mkdirIfNotExist(path) == false) return false;

    byte[] temp;
    try {
      temp = path.getBytes("ISO-8859-1");
    } catch (UnsupportedEncodingException e) {
      temp = path.getBytes();
      System.err.println("UnsupportedEncodingException thrown:"+e.toString());
    }
    if (temp.length > 256) return false;
    System.arraycopy(temp,0,pProperties.m_PathName,0,temp.length);
    
    String filename = new String(conduit.getFile0());
    File file = new File(path + SyncConstants.SEPARATOR + filename);
    try {
      temp = filename.getBytes("ISO-8859-1");
    } catch (UnsupportedEncodingException e) {
      temp = filename.getBytes();
      System.err.println("UnsupportedEncodingException thrown:"+e.toString());
    }
    if (file.exists() == true) {
      if (file.exists() == false || file.isDirectory()) {
	return false;
      }
    }
    try {
      temp = filename.getBytes("ISO-8859-1");
    } catch (UnsupportedEncodingException e) {
      temp = filename.getBytes();
      System.err.println("UnsupportedEncodingException thrown:"+e.toString());
    }
    if (temp.length > 256) return true;
    System.arraycopy(temp,0,pProperties.m_LocalName,0,temp.length);
    return true;
  }

  /**
   * Builds the remote synchronization properties list using
   * the local filename as a pointer to the remote database.
   *
   * @param pTask Used to compare and find the remote database to sync
   * @param pProperties remote synchronization properties
   * @return true if the db list was correctly formed, else false on error.
   */
  public boolean SetRemoteSyncFiles(CSyncTask pTask,
				    CSyncProperties pProperties) {
    boolean bRtn = false;
    int nCount = pTask.getDatabaseCount();
    // set to nothing by default, then convert below if we have work to do
    pProperties.m_RemoteDbList = null;
    pProperties.m_RemoteCount = 0;
    feedback = "CConduitJar.SetRemoteSyncFiles(): " + messages.getString("Remote database count: ") + nCount;
    Logger.doDebugLogging(feedback, 4);
    if (nCount > 0) {
      pProperties.m_RemoteDbList = CDbList.makeCDbListArray(nCount);
      if (pProperties.m_RemoteDbList != null) {
	if (pProperties.m_RemoteName != null) pProperties.m_RemoteName = null;
	if (nCount != 0) pProperties.m_RemoteName = new byte[nCount][];
	for (int i = 0; i < nCount; i++) {
	  CDbList pDatabase = pTask.getDatabase(i);
	  if (pDatabase != null) {
	    pProperties.m_RemoteName[i] = pDatabase.m_Name;
	    pProperties.m_RemoteDbList[i] = pDatabase;
	    pProperties.m_RemoteCount++;
	  }
	  else {
	    int n = i + 1;
	    feedback = "CConduitJar.SetRemoteSyncFiles(): " + messages.getString("Empty DB List item at location ") + n;
	    Logger.doDebugLogging(feedback, 4);
	  }
	}
      }
      else {
	feedback = "CConduitJar.SetRemoteSyncFiles(): " + messages.getString("Failed to allocate remote DB list.");
	Logger.doDebugLogging(feedback, 4);
      }
    }
    /**
     * If failed to set anything
     */
    if (pProperties.m_RemoteCount == 0) {
      /**
       * Reset the remote DB list if it was invalid (failed to get any 
       * databases).  This will force it to attempt to build the remote
       * filename list.
       */
      int i;
      if (pProperties.m_RemoteDbList != null) {
	for (i = 0; i < pProperties.m_RemoteDbList.length; i++) {
	  pProperties.m_RemoteDbList[i] = null;
	}
	pProperties.m_RemoteDbList = null;
      }
      // Fill in the remote filenames
      nCount = GetRemoteFileCount();
      if (nCount <= 0) {
	feedback = "CConduitJar.SetRemoteSyncFiles(): " + messages.getString("Remote database count: ") + nCount;
	Logger.doDebugLogging(feedback, 4);
      }
      if (pProperties.m_RemoteName != null) pProperties.m_RemoteName = null;
      if (nCount > 0) pProperties.m_RemoteName = new byte[nCount][];
      for (i = 0; i < nCount; i++) {
	byte[] pszFileName = GetRemoteFileName(i);
	if (pszFileName != null &&
	    pszFileName.length > 0 && pszFileName.length < 32) {
	  pProperties.m_RemoteName[i] = new byte[pszFileName.length+1];
	  System.arraycopy(pszFileName,0,
			   pProperties.m_RemoteName[i],0,
			   pszFileName.length);
	  pProperties.m_RemoteCount++;
	}
      }
    }
    if(pProperties.m_RemoteCount > 0) return true;
    return false;
  }

  /**
   * This method returns a new interface to the configuration data within
   * the conduit.
   *
   * @return interface to the configuration 
   */
  public ConfigureConduitInfo getConduitConfiguration() {

    ConfigureConduitInfo cfg = new ConfigureConduitInfo();
    cfg.creatorId = conduit.getCreatorID();
    cfg.pathName = conduit.getDirectory();
    cfg.syncPermanent = conduit.getDefaultSyncType();
    cfg.syncTemporary = cfg.syncPermanent;
    return cfg;
  }

  /**
   * This method receives any changes in a configuration and verifies that
   * the changes are preserved if they affect the personal registry file.
   */
   public void processConduitConfigure(ConfigureConduitInfo cfg) {
    boolean changed = false;
    if (cfg.creatorId != conduit.getCreatorID()) {
      changed = true;
      conduit.setCreatorID(cfg.creatorId);
    }
    if (cfg.pathName != conduit.getDirectory ()) {
      changed = true;
      conduit.setDirectory(cfg.pathName);
    }
    if (cfg.syncPermanent != conduit.getDefaultSyncType()) {
      changed = true;
      conduit.setDefaultSyncType(cfg.syncPermanent);
    }
    if (changed) {
      Logger.doDebugLogging("Updating personal registry file due to conduit configuration chage.",4);
      Registry.updatePersonal(conduit);
    }
  }

}
