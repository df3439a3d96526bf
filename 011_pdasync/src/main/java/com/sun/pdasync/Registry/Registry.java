package com.sun.pdasync.Registry;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class provides structures and methods to work with the list of conduits
 * registered to be run by the application.
 */
public class Registry implements Serializable {

    // Loading resource bundle to build locale-specific contents of string
    // constants.
    private static Locale theLocale = Locale.getDefault();
    private static ResourceBundle regRes;

    static {
        try {
            regRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.RegistryMsgs", theLocale);
        } catch (MissingResourceException e) {
            Logger.doLogging("RegistryConduit: can't find properties");
            Logger.doLogging("RegistryConduit:" + e.getMessage());
        }
    }

    //  Machine specific path information.
    //
    //  These are the roots of the conduit path specifications.

    private static final String USR = "usr";
    private static final String DT = "dt";
    
    // These are directory names and are not localized.

    private static final String PACKAGE = "sdtpdasync";
    
    private static final String ETC = "etc";
    private static final String LIB = "lib";
    
    private static final String REG_FILE = "conduit_info";
    private static final String STATE_FILE = "conduit_state";

    // List of conduits from parse of conduit_info file.
    protected Vector conduitList;

    // List of conduit active states.
    protected Vector stateList;

    private String feedback;

    // Registry file locations.
    public static final String DEFAULT_CONDUITS = SyncConstants.SEPARATOR + USR + SyncConstants.SEPARATOR
            + DT + SyncConstants.SEPARATOR + "appconfig" + SyncConstants.SEPARATOR + PACKAGE + SyncConstants.SEPARATOR + LIB
            + SyncConstants.SEPARATOR + REG_FILE;

    public static final String SYSTEM_CONDUITS = SyncConstants.SEPARATOR + ETC + SyncConstants.SEPARATOR
            + DT + SyncConstants.SEPARATOR + "appconfig" + SyncConstants.SEPARATOR + PACKAGE + SyncConstants.SEPARATOR
            + LIB + SyncConstants.SEPARATOR + REG_FILE;

    public static final String PERSONAL_CONDUITS = SyncConstants.LIB_DIR_PATH + 
                                        SyncConstants.SEPARATOR + REG_FILE;

    // User's conduit state file.
    public static final String CONDUIT_STATE = SyncConstants.USER_PROPS_DIR_PATH + STATE_FILE;

    // Error code values.
    public static final int SUCCESS = 0;
    public static final int CONDUIT_NOT_EXIST = 1;
    public static final int REGISTRY_NOT_EXIST = 2;
    public static final int IO_ERROR = 3;
    public static final int REGISTRY_DAMAGED = 4;
    public static final int UNKNOWN_ERROR = 99;

    /**
     * Parses a file that is a conduit registry and populates
     * conduit list with the contents of the registry.
     *
     * @param	registryFileName	A String contatining the name of
     *                                  the file to query for information
     * @param	clist                   A Vector to hold the data
     * 
     * @return  SUCCESS                 - No error occurred.
     * @return  IO_ERROR                - IOException occurred while
     *                                          reading file.
     * @return  REGISTRY_DAMAGED        - The registry was not
     *                                          usable (damaged).
     * @return  REGISTRY_NOT_EXIST      - The specified file was not
     *                                          found.
     */

    protected static int buildFromRegistry(String registryFileName, Vector clist) {
	String s;
        int ret = SUCCESS;

	File conduitRegFile = new File(registryFileName);
	if (conduitRegFile.exists() && conduitRegFile.isFile()) {
		BufferedReader buffer;

		try {
                	FileReader fileReader = new FileReader(conduitRegFile);
			buffer = new BufferedReader(fileReader);
		} catch (FileNotFoundException fnfe) {
                        return IO_ERROR;
		}
                
		try {
                	while ((s = buffer.readLine()) != null) {
                      		if (s.length() > 0 && s.charAt(0) != '#') {
 		        		ConduitRegInfo cinfo = new ConduitRegInfo();
                   			if (cinfo.parseLine(s) == true) {
  						if (!hasConduit(clist, cinfo)) {
      							clist.addElement(cinfo);
  						}
                   			} else { 
                        			ret = REGISTRY_DAMAGED;
                   			}
                      		}
                	}
			buffer.close();
                } catch (IOException ex) {
                        ret = IO_ERROR;
                }		
	} else {
      	  ret = REGISTRY_NOT_EXIST;
 	} 
        return  (ret);
    }

    /**
     * Checks if the given Vector of conduits contains the given conduit,
     * either as the same object or as an equivalent entry.
     *
     * @param clist     The list of conduits to search.
     * @param conduit   The conduit to check for.
     *
     * @return      true if the conduit exists; false if it does not exist.
     */
    private static boolean hasConduit(Vector clist, ConduitRegInfo conduit) {
 	if (clist.contains(conduit)) {
			return true;
		} else {
        		Enumeration listOfConduitRegInfo = clist.elements();
        		while (listOfConduitRegInfo.hasMoreElements()) {
		                ConduitRegInfo anEntry = 
				(ConduitRegInfo)listOfConduitRegInfo.nextElement();
 				if (anEntry.isSame(conduit)) {
					return true;
				}
			}
		}
 	return false;
    }


    /**
     * Saves the given ConduitRegInfo to the specified registry file.
     *
     * @param   regFile     The registry file to save conduit info to.
     * @param   conduit     The conduit information to save.
     *
     * @return  true - if the conduit was successfully saved to the registry;
     *          false - otherwise.
     */
    protected static boolean saveRegistryFile(String regFile, ConduitRegInfo conduit) {
	try {
        	FileWriter fileWriter = new FileWriter(regFile, true);
		BufferedWriter buffer = new BufferedWriter(fileWriter);
		try {
			buffer.write(conduit.encodeConduitInfo());
			buffer.newLine();
			buffer.flush();
			buffer.close();
			return true;
		} catch (IOException ex) {
			Logger.doDebugLogging(
				"IO Excepton: writing out conduit info", 4);
			return false;
		}
	} catch (IOException ex) {
		Logger.doDebugLogging(
		"Adding conduit info.\nIO Exception: creation of FileWriter and buffers",
							4);
		return false;
	}
    }

    /**
     * Adds all attributes required to run a conduit to the internal conduit
     * registry.
     *
     * @param   conduit     The entry to add to the registry.
     * @param   clist		The conduit list we add this conduit list to.
     * @param	regFile		The registry file we save the info to.
     *
     * @return  true	if the conduit was added to the registry.
     * 		false	otherwise.
     */
    public static boolean addConduitToRegistry(ConduitRegInfo conduit, Vector clist, String regFile) {
	// Check for system wide conduit.
	if (regFile.equals(Registry.DEFAULT_CONDUITS)) {
		return false;	
	}

	// Check if personal conduit directory exists; if not, create it.
	if (regFile.equals(Registry.PERSONAL_CONDUITS)) {
        	if (SyncUtils.mkdirIfNotExist(SyncConstants.LIB_DIR_PATH) == false) {
            		Logger.doDebugLogging("Could not create directory: "
						   + SyncConstants.LIB_DIR_PATH, 
			 				4);
			return false;
		}
	}

	// Make sure conduit does not already exist.
	if (hasConduit(clist, conduit)) {
		return false;
	}

	// If all is good, then proceed to save.
	if (saveRegistryFile(regFile, conduit)) {
		clist.addElement(conduit);
		return true;
	} else {
		return false;
	}
    }

    /**
     * add conduit to personal registry.
     */
    public boolean addConduitToPersonalRegistry(ConduitRegInfo conduit) {
	return Registry.addConduitToRegistry(conduit, conduitList, Registry.PERSONAL_CONDUITS);
    }

    /**
     * add conduit to system registry.
     */
    public boolean addConduitToSystemRegistry(ConduitRegInfo conduit) {
	return Registry.addConduitToRegistry(conduit, conduitList, Registry.SYSTEM_CONDUITS);
    }


    /**
     * dump out the contents of the conduit registry.
     */
    public void dumpConduitListContents(boolean useStateList) {
	Enumeration listOfConduitRegInfo;
	if (useStateList) {
		listOfConduitRegInfo = stateList.elements();
		Logger.doDebugLogging("\nNumber of conduits found: "
                                                + stateList.size(), 4);
	} else {
		listOfConduitRegInfo = conduitList.elements();
		Logger.doDebugLogging("\nNumber of conduits found: "
                                                + conduitList.size(), 4);
	}
   	while (listOfConduitRegInfo.hasMoreElements()) {	
		if (useStateList) {
			ConduitStateInfo anEntry = (ConduitStateInfo)listOfConduitRegInfo.nextElement();
			Logger.doDebugLogging(anEntry.dumpFormatted(), 4);
		} else {
			ConduitRegInfo anEntry = (ConduitRegInfo)listOfConduitRegInfo.nextElement();
			Logger.doDebugLogging(anEntry.dumpFormatted(), 4);
		}
	}
	Logger.doDebugLogging("\n", 4);
    }

    /**
     * dump out the contents of the user conduit state list.
     */
    public void dumpUserConduitList() {
	dumpConduitListContents(true);
    }

    /**
     * dump out the contents of the conduit registry.
     */
    public void dumpRegistryConduitList() {
	dumpConduitListContents(false);
    }


    /**
     * Finds a ConduitRegInfo item in the conduit list by comparing the conduit
     * class name.
     *
     * @param	name	A String which is the Java class name of the conduit
     *			we are searching for.
     *
     * @return	A ConduitRegInfo object if found; null otherwise.
     */
    protected static ConduitRegInfo findInConduitList(Vector clist, String name) {
	ConduitRegInfo retVal = null;
	Enumeration listOfConduitRegInfo = clist.elements();
	boolean found = false;
	while(listOfConduitRegInfo.hasMoreElements() && !found) {
		ConduitRegInfo temp = (ConduitRegInfo)listOfConduitRegInfo.nextElement();
		if (temp.getClassName().equals(name)) {
			retVal = temp;	
			found = true;
		}
	}
	return retVal;
    }


    /**
     * Finds a ConduitStateInfo item in the state list by comparing the conduit
     * class name.
     *
     * @param	name	A String which is the Java class name of the conduit
     *			we are searching for.
     *
     * @return	A ConduitStateInfo object if found; null otherwise.
     */
    public ConduitStateInfo findInStateList(String name) {
	ConduitStateInfo retVal = null;
	Enumeration listOfConduitRegInfo = stateList.elements();
	boolean found = false;
	while(listOfConduitRegInfo.hasMoreElements() && !found) {
		ConduitStateInfo temp = (ConduitStateInfo)listOfConduitRegInfo.nextElement();
		if (temp.getClassName().equals(name)) {
			retVal = temp;	
			found = true;
		}
	}
	return retVal;
    }

    /**
     * Save conduit state information to file.
     *
     */
    protected boolean saveStateFile() {

        // Check if directory exists; if not, create it.
        if (SyncUtils.mkdirIfNotExist(SyncConstants.USER_PROPS_DIR_PATH) == false) {
            Logger.doDebugLogging("Could not create directory: "
                                                   + SyncConstants.USER_PROPS_DIR_PATH, 
                                                4);
            return false;
        }

	BufferedWriter wBuffer;
	try {
        	FileWriter fileWriter = new FileWriter(Registry.CONDUIT_STATE);
		wBuffer = new BufferedWriter(fileWriter);
	} catch (IOException ex) {
		Logger.doDebugLogging(
		"Creating state file.\nIO Exception: creation of FileWriter and buffers",
							4);
		return false;
	}
	Enumeration aList = stateList.elements();
	while (aList.hasMoreElements()) {
		try {
			ConduitStateInfo condState = (ConduitStateInfo)aList.nextElement();
			wBuffer.write(condState.encodeStateInfo());
			wBuffer.newLine();	
			wBuffer.flush();
		} catch (IOException ex) {
			Logger.doDebugLogging(
				"IO Excepton: writing out state info", 4);
			return false;
		}
	}
	try {
		wBuffer.close();
		return true;
	} catch (IOException ex) {
		Logger.doDebugLogging(
			"Closing state file.\nIO Exception: closing state info file.", 
							4);
		return false;
	}
    }

    /**
     * Init user state list from conduit registry.
     *
     *
     * @return	True if successful; false otherwise.
     */
    public boolean initConduitState() {

	String s;
	File stateFile = new File(Registry.CONDUIT_STATE);
	if (stateFile.exists() == false) {
	ConduitRegInfo aConduit; ConduitStateInfo state;
		Enumeration aList = conduitList.elements();
		while (aList.hasMoreElements()) {
			aConduit = (ConduitRegInfo)aList.nextElement(); 
			state = new ConduitStateInfo(aConduit);	
			stateList.addElement(state);
		}
	} else if (!stateFile.isFile()) {
		return false;
	} else {

		try {
			FileReader fileReader = new FileReader(stateFile);
			BufferedReader rBuffer = new BufferedReader(fileReader);
			
			try {
				while ((s = rBuffer.readLine()) != null) {
					StringTokenizer strTok = new StringTokenizer(s, "|");
					// check strTok token size here
					if (!strTok.hasMoreTokens()) { 
						return false;
					} else {
					String cname = strTok.nextToken();
					ConduitRegInfo aConduit = findInConduitList(conduitList, cname);				
					if (aConduit != null) {
						if (strTok.hasMoreTokens()) { 
							String active = strTok.nextToken();
							if (strTok.hasMoreTokens()) { 
								String deleted = strTok.nextToken();
								ConduitStateInfo state = new ConduitStateInfo(aConduit, Boolean.valueOf(active).booleanValue(), Boolean.valueOf(deleted).booleanValue());
								stateList.addElement(state);
							} else {
								return false;
							}
						} else {
							return false;
						}
					}
				     }
				}
				rBuffer.close();
			} catch (IOException ex) {
			}
			// Check for any new entries not in state file.
			ConduitRegInfo aConduit; ConduitStateInfo state;
			Enumeration aList = conduitList.elements();
			while (aList.hasMoreElements()) {
				aConduit = (ConduitRegInfo)aList.nextElement(); 
				if (findInStateList(aConduit.getClassName()) == null) {
					state = new ConduitStateInfo(aConduit);	
					stateList.addElement(state);
				}
			}
		} catch (FileNotFoundException ex) {
	 	}
	}

	return saveStateFile();
    }

    /**
     * Get total number of conduits.
     *
     * @return	The number of conduits as an integer.
     */
    public int getRegistryCount() { 
	return conduitList.size();  
    }
    
    /**
     * Get a list of conduits in this registry.
     *
     * @return	A Enumeration of conduits.
     */
    public Enumeration getConduitEnumeration() { 
	return conduitList.elements();  
    }

    /**
     * Get a list of conduit states for user.
     *
     * @return	A Enumeration of conduit states.
     */
    public Enumeration getStateEnumeration() { 
	return stateList.elements();  
    }

    /**
     * Toggle the users active state for the conduit in the list.
     *
     * @param	conduit		ConduitStateInfo object.
     */
    public void toggleActive(ConduitStateInfo conduit) {
	Logger.doDebugLogging(
		"Conduit list before toggling active state", 4);
	dumpUserConduitList();
	boolean newState = !conduit.getUsersActiveState();
	updateActiveState(conduit, newState);
    }

    /**
     * Set the users active state for the conduit in the list.
     *
     * @param	conduit		ConduitStateInfo object.
     */
    public void setActive(ConduitStateInfo conduit, boolean state) {
	boolean curState = conduit.getUsersActiveState();
	if (curState == state) {
		return;
	}
	updateActiveState(conduit, state);
    }

    private void updateActiveState(ConduitStateInfo conduit, boolean state) {
	if (stateList.removeElement(conduit) == false) {
		Logger.doDebugLogging(
			"Could not remove conduit from state list.", 4);	
	}
	conduit.setUsersActiveState(state);
	stateList.addElement(conduit);
	saveStateFile();
	Logger.doDebugLogging("Conduit list after updating active state", 4);
	dumpUserConduitList();
    }

    /**
     * Toggle the users deleted state for the conduit in the list.
     *
     * @param	conduit		ConduitStateInfo object.
     */
    public void toggleDeleted(ConduitStateInfo conduit) {
	Logger.doDebugLogging("Deleting conduit:\n" + conduit.dumpFormatted(), 4);
	boolean newState = !conduit.getUsersDeletedState();
	updateDeletedState(conduit, newState);
    }

    /**
     * Set the users deleted state for the conduit in the list.
     *
     * @param	conduit		ConduitStateInfo object.
     */
    public void setDeleted(ConduitStateInfo conduit, boolean state) {
	boolean curState = conduit.getUsersDeletedState();
	if (curState == state) {
		return;
	}
	updateDeletedState(conduit, state);
    }

    /**
     * Return the user deleted state of this conduit.
     *
     * @param	conduit		ConduitStateInfo object.
     *
     * @return	The users deleted state of the given conduit.
     */
    public boolean getDeleted(ConduitStateInfo conduit) {
	return conduit.getUsersDeletedState();
    }

    private void updateDeletedState(ConduitStateInfo conduit, boolean state) {
	if (stateList.removeElement(conduit) == false) {
		Logger.doDebugLogging(
			"Could not remove conduit from state list.", 4);	
	}
	conduit.setUsersDeletedState(state);
	stateList.addElement(conduit);
	saveStateFile();
    }

    /**
     * Creates a new Registry object from which queries can take place.
     * Parses the registry file specified and populates this instance's 
     * link list with the information obtained from the query.
     *
     * <p>It is important to note that a successful instantiation does not 
     * necessarily imply that the specified conduit exists.  Thus the results
     * of a query where the conduit name was not found will still contain 
     * every conduit in the registry.
     *
     * @param	buildFromLocal	A boolean specifying if we also parse the
     *   registry in the user's home directory (a.k.a. 'local') and
     *   initialize the user's conduit states.  The system and default
     *   registries are always parsed.
     */
    public Registry(boolean buildFromLocal) {
	conduitList = new Vector();
	stateList = new Vector();

	if (buildFromLocal) {
        	buildFromRegistry(PERSONAL_CONDUITS, conduitList);
	} 

        buildFromRegistry(SYSTEM_CONDUITS, conduitList);
        buildFromRegistry(DEFAULT_CONDUITS, conduitList);

	if (buildFromLocal) {
		initConduitState(); 
	} 
	feedback = new String();
    }

    public Registry() { 
	this(true);
    }

    /**
     * Creates a new Registry object from an arbitrary specified registry
     * file name.  This only builds the conduit list for that specified file
     * without any system priority order.  The file should be formatted
     * as a conduit registry file.  If the file does not exist, the conduit
     * list stays empty.
     *
     * @param	registryFile	The name of a file to query and build
     *				the local database with.
     */
    public Registry (String registryFile) {
	conduitList = new Vector();
	stateList = new Vector();

	File regfile = new File(registryFile);
	if (regfile.exists()) {
		buildFromRegistry(registryFile, conduitList);
	}
    }

    /* Test methods. */

    public void testWrite() {
        ConduitRegInfo testConduit = new ConduitRegInfo();
	testConduit.setClassName("MyConduitClass");
	testConduit.setClassPath("/home/testuser/temp/MyConduit.jar");
	testConduit.setConduit("MyConduit.jar");
	testConduit.setCreatorID(-1);
	testConduit.setDirectory("testDir");
	testConduit.setFile0(null);
	testConduit.setName("My Conduit");
	testConduit.setModule((long)0);
	testConduit.setRemote0("remote0");
	testConduit.setVM("Java");
	testConduit.setPriority(0);
	if (addConduitToPersonalRegistry(testConduit) == true) {
		Logger.doDebugLogging("Successfully added conduit to personal registry",
		4);
	}
    }

    public static boolean rewriteRegistryFile(String regFile, Vector condList) {
	BufferedWriter buffer;
	try {
        	FileWriter fileWriter = new FileWriter(regFile);
		buffer = new BufferedWriter(fileWriter);
	} catch (IOException ex) {
		Logger.doDebugLogging(
		"Rewriting registry file " + regFile + "\nIO Exception: creation of FileWriter and buffers", 4);
		return false;
	}
	try {
		buffer.write("#");
		buffer.newLine();
		buffer.write("# Conduit Registry File.");
		buffer.newLine();
		buffer.write("#");
		buffer.newLine();
		buffer.write("# DO NOT EDIT OR MANIPULATE BY HAND.");
		buffer.newLine();
		buffer.write("#");
		buffer.newLine();
	} catch (IOException ex) {
		Logger.doDebugLogging(
			"Writing out registry preamble.\nIO Exception: writing out conduit info.", 4);
	}
	Enumeration listOfConduitRegInfo = condList.elements();
	while (listOfConduitRegInfo.hasMoreElements()) {	
		ConduitRegInfo aConduit = 
				(ConduitRegInfo)listOfConduitRegInfo.nextElement();
		try {
			buffer.write(aConduit.encodeConduitInfo());
			buffer.newLine();
		} catch (IOException ex) {
			Logger.doDebugLogging(
				"Rewriting registry items\nIO Excepton: writing out conduit info", 4);
			return false;
		}
	}
	try {
		buffer.flush();
		buffer.close();
		return true;
	} catch (IOException ex) {
		Logger.doDebugLogging(
			"Closing registry file.\nIO Excepton: writing out conduit info", 4);
		return false;
	}
    }

    public static void updatePersonal(ConduitStateInfo c) {
	Vector local = new Vector();
	buildFromRegistry(Registry.PERSONAL_CONDUITS, local);
	ConduitRegInfo q;
	ConduitRegInfo p;

	Logger.doDebugLogging("Updating personal registry with changes for " + c.getName() + " conduit.", 4);	
 	if (!hasConduit(local, c)) {
	    Registry.addConduitToRegistry(c, local, PERSONAL_CONDUITS);
	    Logger.doDebugLogging("Conduit appended to personal registry file.", 
							4);
	} else {
	    p = findInConduitList(local, c.getClassName());
	    local.removeElement(p);
	    q = (ConduitRegInfo)c;
	    local.addElement(q);
	    rewriteRegistryFile(PERSONAL_CONDUITS, local);
	 Logger.doDebugLogging("Personal registry file was rewritten.", 4);
	}
    }

    public static int removeConduitFromSystemRegistry(ConduitStateInfo conduit) {
	return removeFromRegistry(Registry.SYSTEM_CONDUITS, conduit);
    }

    public static int removeConduitFromPersonalRegistry(ConduitStateInfo conduit) {
	return removeFromRegistry(Registry.PERSONAL_CONDUITS, conduit);
    }

    public static int removeFromRegistry(String registryFile, ConduitStateInfo conduit) {
	Vector condList = new Vector();
	ConduitRegInfo p;
	int ret = SUCCESS;

	ret = buildFromRegistry(registryFile, condList);
	if (ret != SUCCESS) {
		Logger.doDebugLogging(
	"removeFromRegistry(): buildFromRegistry() failed for file " + registryFile, 4);
		Logger.doDebugLogging(
	"removeFromRegistry(): error code: " + ret, 4);
		return ret;
	}
	
	if (!hasConduit(condList, conduit)) {
		Logger.doDebugLogging(
	"removeFromRegistry(): specified conduit " + conduit.getName() + " does not exist in registry file " + registryFile, 4);
		return CONDUIT_NOT_EXIST;
	} else {
		p = findInConduitList(condList, conduit.getClassName());
		condList.removeElement(p);
		if (rewriteRegistryFile(registryFile, condList) == true) {
			Logger.doDebugLogging("Rewrote registry file: " + registryFile, 4);
		} else {
			Logger.doDebugLogging(
		"removeFromRegistry(): error rewriting registry file " + registryFile, 4);
			ret = IO_ERROR;
		}
	}
	return ret;
    }

    public static void main(String[] args) {
        Registry testReg = new Registry();
	testReg.testWrite();
	Registry newReg = new Registry();
	newReg.dumpRegistryConduitList();
	newReg.dumpUserConduitList();
    }

}
