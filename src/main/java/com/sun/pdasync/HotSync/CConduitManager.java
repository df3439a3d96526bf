package com.sun.pdasync.HotSync;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.Registry.ConduitStateInfo;
import com.sun.pdasync.Registry.Registry;
import com.sun.pdasync.SyncUtils.UserConduitInfo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import palm.conduit.Conduit;
import palm.conduit.ConfigureConduitInfo;

/**
 * CConduitManager is a class that manages all conduits that are currently
 * loaded in the system. The conduits are kept in a vector of CConduitJar
 * objects. The conduit vector is sorted in ascending order by priority.
 */
public class CConduitManager implements Serializable {

  private String feedback;
  private static Locale theLocale;
  private static ResourceBundle messages; 

  static {
    try {
      theLocale = Locale.getDefault();
      messages = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.HotSyncMessages", theLocale);
    }
    catch(MissingResourceException e) {
      Logger.doLogging("PDASync: can't find message file");
      Logger.doLogging("PDASync:"+e.getMessage());
      // A missing message bundle ends the whole process while the class loads, so no manager
      // exists without its messages.
      System.exit(1);
    }
  }

  /**
   * DiscoverTypeConduits accepts only these two type codes. Any other value makes it return
   * without adding a conduit.
   */
  private static final int eNative = 0x0000;
  private static final int eForeign = 0x0001;
  private static final int CM_CREATOR_ID_SIZE = 8;

  /**
   * AddConduit keeps this list in ascending priority order. Entries added through it have distinct
   * creator IDs.
   */
  protected Vector m_conduits = new Vector();
  protected Registry registry;

  /**
   * Constructs the conduit manager by placing the registry with the manager
   *
   * @param reg new registry for the conduit manager.
   */
  public CConduitManager(Registry reg) {
    registry = reg;
  }

  /**
   * Constructor for CConduitManager.
   */
  public CConduitManager() {
    // Uses a new Registry. Pass one in to share a registry between managers, as HotSync does for
    // the pre- and post-sync managers.
    this(new Registry());
  }

  /**
   * Retrieve a conduit object from the list of conduits.
   *
   * @return A CConduitJar object corresponding to the index
   * specified was found, or <code> null </code> if no such object was found.
   */
  public CConduitJar GetConduit(int nIndex) {
    CConduitJar pConduit = null;
    // A negative or too large index gives null rather than an exception.
    if (nIndex >= 0 && nIndex < m_conduits.size())
      pConduit = (CConduitJar)(m_conduits.elementAt(nIndex));
    return pConduit;
  }

  /**
   * Retrieve a conduit object from the list of conduits by
   * creator ID.
   *
   * @param nViewerAppID_ui The creator ID to search for
   * @return A CConduitJar object corresponding to the ID
   * if one was found, or <code> null </code> if no such object was found.
   */
  public CConduitJar FindConduit(int nViewerAppID_ui) {
    CConduitJar pConduit = null;
    int nSize = m_conduits.size();
    // Returns the first entry in list order with that creator ID.
    for (int n = 0; n < nSize; n++) {
      pConduit = (CConduitJar)(m_conduits.elementAt(n));
      if (pConduit.conduit.getCreatorID() == nViewerAppID_ui) {
	ConduitStateInfo aConduit = pConduit.conduit;
	return pConduit;
      }
    }
    return null;
  }

  /**
   * Remove a conduit object by creator ID.
   *
   * @param nViewerAppID_ui The creator ID to search for
   * @return int index of item removed.  This is the size of the
   * array when no item is removed (no such creator ID found).
   */
  public int RemoveConduit(int nViewerAppID_ui) {
    CConduitJar pTemp = null;
    int nSize = m_conduits.size();
    // Only the first entry with the creator ID is removed. When nothing matches, the size is
    // returned, which is never below any index a caller is scanning, so AddConduit does not shift
    // its insert position for a miss.
    for (int n = 0; n < nSize; n++) {
      pTemp = (CConduitJar)(m_conduits.elementAt(n));
      if (pTemp.conduit.getCreatorID() == nViewerAppID_ui) {
	ConduitStateInfo aConduit = pTemp.conduit;
	m_conduits.removeElementAt(n);
	return n;
      }     
    }
    return nSize;
  }

  /**
   * Add a conduit object to the list of conduits.
   *
   * @param pConduit The conduit to add to the vector
   * @return <code> true </code> if the conduit was added, else
   * <code> false </code>
   */
  public boolean AddConduit(CConduitJar pConduit) {
    boolean bRtn = false;
    // A null conduit, or a priority outside MIN_PRIORITY..MAX_PRIORITY, leaves the list unchanged
    // and returns false.
    if (pConduit != null) {
      int nPriority = pConduit.conduit.getPriority();
      if (nPriority >= CConduitJar.MIN_PRIORITY &&
	  nPriority <= CConduitJar.MAX_PRIORITY) {
	int nSize = m_conduits.size();
	int n = 0;
	for (; n < nSize; n++) {
	  CConduitJar pTemp = (CConduitJar)(m_conduits.elementAt(n));
	  // The test is strictly greater, so a new entry goes after existing entries of equal
	  // priority.
	  if (pTemp.conduit.getPriority() > nPriority) {
	    ConduitStateInfo aConduit = pConduit.conduit;
	    // Removing an older copy with the same creator ID below the insert point shifts later
	    // entries left by one, so the index drops with them. Example: priorities [1, 2, 5] with
	    // the same creator at index 0 and new priority 3: the scan stops at n = 2, the removal
	    // returns 0, and the conduit is inserted at 1, just before 5.
	    if (RemoveConduit(pConduit.conduit.getCreatorID()) < n) n--;
	    m_conduits.insertElementAt(pConduit,n);
	    bRtn = true;
	    break;
	  }
	}
	// No entry has a higher priority, so any older copy is removed and the conduit is appended at
	// the end.
	if (!bRtn) {
	  ConduitStateInfo aConduit = pConduit.conduit;
	  nSize = RemoveConduit(pConduit.conduit.getCreatorID());
	  m_conduits.insertElementAt(pConduit,m_conduits.size());
	  bRtn = true;
	}
      }
    }
    return bRtn;
  }

  /**
   * This method tries to load the conduit as specified by
   * the <code> ConduitStateInfo </code> data contained in the
   * method's parameter.
   *
   * @param pConduit The CConduitJar class with instantiated
   * <code> ConduitStateInfo </code>
   * @return <code> true </code> if able to load the CConduitJar's Conduit,
   * else <code> false </code> if unable to load the conduit class.
   */
  protected boolean DiscoverConduitInfo(CConduitJar pConduit) {

    // first try to load the jar and instantiate the object
    if (pConduit.Load() != true) return false;

    // retrieve the name of the conduit
    pConduit.GetDisplayName();
    
    // get the default syncaction
    pConduit.GetDefaultSyncAction();
    // Only conduits whose Load succeeded get here, so DiscoverTypeConduits never adds a conduit
    // that failed to load.
    return true;
  }

  /**
   * This method will discover the conduits of the given type.
   *
   * @param type of conduit searched for
   */
  protected void DiscoverTypeConduits(int type) {
    registry.getRegistryCount();
    Enumeration cList = registry.getStateEnumeration();
    // The type is checked only after the enumeration is fetched. An unknown type returns without
    // touching the conduit list.
    if((type != eNative) && (type != eForeign))
      return;
    
    while (cList.hasMoreElements()) {
      // Entries with creator ID 0 or -1 never reach this list. HotSync looks up its install
      // conduit by creator ID 0 through the pre-sync manager.
      ConduitStateInfo aConduit = (ConduitStateInfo) cList.nextElement();
      // Make sure we have a creator ID before we bother with using it.
      if(aConduit.getCreatorID() != 0 && aConduit.getCreatorID() != -1) {
	// Allocate a new CConduitJar
	CConduitJar pConduit = new CConduitJar(aConduit);
	// Try making sure we can load the conduit
	if(DiscoverConduitInfo(pConduit)) {
	  // Add a filename for this conduit
	  try {
	    // ISO-8859-1 maps each character to one byte, and characters outside it become '?'. If the
	    // charset is unavailable, the platform default is used and discovery continues.
	    pConduit.AddFileName
	      (aConduit.getFile0().getBytes("ISO-8859-1"));
	  } catch (UnsupportedEncodingException e) {
	    pConduit.AddFileName(aConduit.getFile0().getBytes());
	    System.err.println("UnsupportedEncodingException thrown:"+
			       e.toString());
	  }
	  // Add a remote filename for this conduit
	  try {
	    pConduit.AddRemoteFileName(aConduit.getRemote0().getBytes("ISO-8859-1"));
	  } catch (UnsupportedEncodingException e) { 
	    pConduit.AddRemoteFileName(aConduit.getRemote0().getBytes());
	    System.err.println("UnsupportedEncodingException thrown:"+
			       e.toString());
	  }
	  // Add the conduit
	  AddConduit(pConduit);
	}
      }      
    }
  }

  /**
   * This method will discover the native conduits.
   */
  public boolean DiscoverConduits() {
    // Fetch all "native" conduits
    DiscoverTypeConduits(eNative);
    // Always returns true, even when no conduit was found or loaded.
    return true;
  }

  /**
   * Retrieve the number of conduits loaded.
   *
   * @return The number of conduits we know about
   */
  public int GetConduitCount() {
    return m_conduits.size();
  }

  /**
   * Retrieves the list of conduits currently installed. Those 
   * marked as being deleted are not included in the list.
   * @return Vector of <code>UserConduitInfo</code> objects.
   */
  public Vector getConduitInfo() {
    Vector infoVec = new Vector();
    int nSize = m_conduits.size();
    UserConduitInfo userCond;
    CConduitJar pConduit;
    Conduit cond;
    for (int n = 0; n < nSize; n++) {
      pConduit = (CConduitJar)(m_conduits.elementAt(n));
      // Conduits flagged deleted are left out. The rest are returned in priority order.
      if(pConduit.conduit.getUsersDeletedState() != true) {
	// Loading creates the conduit object, which name() needs.
	if(pConduit.isLoaded() != true) pConduit.Load();
	cond = (Conduit)pConduit.conduitObj;
	userCond = new UserConduitInfo(cond.name(),
				       pConduit.conduit.getUsersActiveState());
	infoVec.addElement(userCond);
      }
    }
    return infoVec;
  }

  /**
   * Retrieve a conduit jar class given a name.  This looks
   * through all the conduits on the system and checks if
   * the names returned by the conduits match the name supplied.
   * 
   * @return The <code> CConduitJar</code> with the name,
   * or <code>null</code> if it was not found.
   */
  protected CConduitJar getConduitByName(String condName) {
    CConduitJar retConduit = null;
    for(int i = 0; i < m_conduits.size(); i++) {
      CConduitJar pConduit = (CConduitJar)(m_conduits.elementAt(i));
      // Every conduit before the match is loaded too, since the name comes from the conduit
      // object. On duplicate names the lowest index wins.
      if(pConduit.isLoaded() != true) pConduit.Load();
      Conduit cond = (Conduit)pConduit.conduitObj;
      if(cond.name().equals(condName)) {
	retConduit = pConduit;
	break;
      }
    }
    return retConduit;
  }

  /**
   * Allows changes to user configurable settings on the conduit to be
   * made persistent. String must match exactly to componenet of the
   * name returned by getConduitInfo().
   * @param condName A string representation of the conduit name.
   */
  public boolean configureConduit(String condName) {
    CConduitJar pConduit = getConduitByName(condName);
    if(pConduit != null) {
      Conduit cond = (Conduit)pConduit.conduitObj;
      ConfigureConduitInfo condInfo = pConduit.getConduitConfiguration();
      // Only a return of 0 is persisted, but true is returned whenever the name was found,
      // whatever configure returned.
      int ret = cond.configure(condInfo);
      if(ret == 0) pConduit.processConduitConfigure(condInfo);
      return true;
    }
    return false;
  }

  /**
   * Toggles the active state.
   * @param condName A string representation of the conduit name.
   */
  public boolean toggleActiveState(String condName) {
    CConduitJar pConduit = getConduitByName(condName);
    if(pConduit != null) {
      registry.toggleActive(pConduit.conduit);
      return true;
    }
    return false;
  }

 /**
   * Sets the active state.
   * @param condName A string representation of the conduit name.
   */
  public boolean setActiveState(String condName, boolean state) {
    CConduitJar pConduit = getConduitByName(condName);
    if(pConduit != null) {
      registry.setActive(pConduit.conduit, state);
      return true;
    }
    return false;
  }

  /**
   * Toggles the deleted state.
   * @param condName A string representation of the conduit name.
   */
  public CConduitJar toggleDeletedState(String condName) {
    CConduitJar pConduit = null;
    pConduit = getConduitByName(condName);
    if(pConduit != (CConduitJar)null) {
      registry.toggleDeleted(pConduit.conduit);
    }
    return pConduit;
  }

  /**
   * Sets the deleted state of this conduit.
   * @param condName A string representation of the conduit name.
   */
  public CConduitJar setDeletedState(String condName, boolean state) {
    CConduitJar pConduit = null;
    pConduit = getConduitByName(condName);
    if(pConduit != null) {
      registry.setDeleted(pConduit.conduit, state);
    }
    return pConduit;
  }

  /**
   * Gets the deleted state of the conduit.
   * @param condName A string representation of the conduit name.
   */
  public boolean getDeletedState(String condName) {
    CConduitJar pConduit = null;
    pConduit = getConduitByName(condName);
    if(pConduit != null) {
      return registry.getDeleted(pConduit.conduit);
    }
    // An unknown name reads as deleted.
    return true;
  }

  /**
   * Sets the registry to be used by the conduit manager
   * @param reg the registry to be used by the conduit manager
   */
  public void setRegistry(Registry reg) {
    registry = reg;
  }

  /**
   * Retrieves the registry being used by the conduit manager.
   * @return the registry being used by the conduit manager
   */
  public Registry getRegistry() {
    return registry;
  }

}
