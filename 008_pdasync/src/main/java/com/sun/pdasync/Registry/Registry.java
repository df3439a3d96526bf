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
  * Represents the content of the conduit registry files.
  * Includes convenience methods for adding, removing, and finding
  * conduits to/from the various registries, as well as updating
  * the current state of all registered conduits.
  *
  * @see com.sun.pdasync.Registry.ConduitRegInfo
  * @see com.sun.pdasync.Registry.ConduitStateInfo
  */
public class Registry implements Serializable {

    private static Locale theLocale;
    private static ResourceBundle regRes;

    private static final String USR="usr";
    private static final String DT="dt";
    private static final String PACKAGE="sdtpdasync";
    private static final String ETC="etc";
    private static final String LIB="lib";
    private static final String REG_FILE="conduit_info";
    private static final String STATE_FILE="conduit_state";

    public static final String DEFAULT_CONDUITS;
    public static final String SYSTEM_CONDUITS;
    public static final String PERSONAL_CONDUITS;
    public static final String CONDUIT_STATE;

    static {
        try {
            theLocale = Locale.getDefault();
            regRes = ResourceBundle.getBundle(
                "com.sun.pdasync.ListResourceBundle.RegistryMsgs", theLocale);
        } catch (MissingResourceException mre) {
            Logger.doLogging("RegistryConduit: can't find properties");
            Logger.doLogging("RegistryConduit:"+mre.getMessage());
        }

        DEFAULT_CONDUITS= SyncConstants.SEPARATOR+USR+
 	    SyncConstants.SEPARATOR+DT+SyncConstants.SEPARATOR+
 	    "appconfig"+SyncConstants.SEPARATOR+PACKAGE+SyncConstants.SEPARATOR+
 	    LIB+SyncConstants.SEPARATOR+REG_FILE;

        SYSTEM_CONDUITS= SyncConstants.SEPARATOR+ETC+
 	    SyncConstants.SEPARATOR+DT+SyncConstants.SEPARATOR+
 	    "appconfig"+SyncConstants.SEPARATOR+PACKAGE+SyncConstants.SEPARATOR+
 	    LIB+SyncConstants.SEPARATOR+REG_FILE;

        PERSONAL_CONDUITS= SyncConstants.LIB_DIR_PATH+SyncConstants.SEPARATOR+REG_FILE;
        CONDUIT_STATE=SyncConstants.USER_PROPS_DIR_PATH+STATE_FILE;
    }

    public static final int SUCCESS=0;
    public static final int CONDUIT_NOT_EXIST=1;
    public static final int REGISTRY_NOT_EXIST=2;
    public static final int IO_ERROR=3;
    public static final int REGISTRY_DAMAGED=4;
    public static final int UNKNOWN_ERROR=99;

    protected Vector conduitList =new Vector(); // Vector of ConduitRegInfo elements
    protected Vector stateList=new Vector(); // list of ConduitStateInfo elements read from the conduit state file
    private String feedback;


    /**
     * Creates a new <code>Registry</code> instance using all
     * available registries (user, system, default)
     *
     */
    public Registry(){
        this(true);
    }

    /**
     * Creates a new <code>Registry</code> instance from a 
     * specific registry file
     *
     * @param regFile full file path to registry file that
     * should be read.
     */
    public Registry(String regFile) {
	File regfile=new File(regFile);
	if(regfile.exists()){
	    buildFromRegistry(regFile, conduitList);
	}
    }

    /**
     * Creates a new <code>Registry</code> instance.
     *
     * @param readPersonal a <code>boolean</code> value. Determines
     * whether the personal registry and state files should be read.
     */
    public Registry(boolean readPersonal) {
	// build in order!
	if(readPersonal){
	    buildFromRegistry(PERSONAL_CONDUITS, conduitList);
	}
	buildFromRegistry(SYSTEM_CONDUITS, conduitList);
	buildFromRegistry(DEFAULT_CONDUITS, conduitList);
	if(readPersonal){
	    initConduitState();
	}
	feedback=new String();
    }

    public boolean addConduitToPersonalRegistry(ConduitRegInfo conduit){
	return addConduitToRegistry(conduit, conduitList, PERSONAL_CONDUITS);
    }

    public static boolean addConduitToRegistry(ConduitRegInfo conduit, Vector clist, String regFile){
	if(regFile.equals(DEFAULT_CONDUITS)){
	    return false; // must be modifying user or system registries
	}

	if(regFile.equals(PERSONAL_CONDUITS)){
	    if(!SyncUtils.mkdirIfNotExist(SyncConstants.LIB_DIR_PATH)){
		// unable to create needed directory
		Logger.doDebugLogging("Could not create directory: "+
				      SyncConstants.LIB_DIR_PATH, 4);
		return false;
	    }
	}

	if(hasConduit(clist, conduit)){
	    return false; // conduit already exists in the registry
	} else{
	    if(saveRegistryFile(regFile, conduit)){
		clist.addElement(conduit);
		return true;
	    }
	        return false;
	}
    }

    public boolean addConduitToSystemRegistry(ConduitRegInfo conduit){
	return addConduitToRegistry(conduit, conduitList, SYSTEM_CONDUITS);
    }

    // just read a registry file - don't do any other state verification
    protected static int buildFromRegistry (String fileName, Vector clist) {
	int ret=SUCCESS;
	// Open the registry file using stream IO
	File conduitRegFile= new File(fileName);
	BufferedReader buffer;
	String line;

	if(conduitRegFile.exists() && conduitRegFile.isFile()){
	    try {
		FileReader reader= new FileReader(conduitRegFile);
		buffer = new BufferedReader(reader);
	    }
	    catch(FileNotFoundException fnf){
		return IO_ERROR;
	    }

	    try{
	        while((line=buffer.readLine()) != null){
	            // read in the contents if not a comment
	            // comment lines have a '#' in column 1

	            if(line.length() > 0 && line.charAt(0) != '#'){
		        ConduitRegInfo conduitInfo= new ConduitRegInfo();
		        if(conduitInfo.parseLine(line)){
			    // if conduit not already in list,  add to list
			    if(!hasConduit(clist, conduitInfo)){
		        	clist.addElement(conduitInfo);
			    }
		        } else {
			    ret=REGISTRY_DAMAGED; // registry file is bad
		        }
	            }
	        } //while
		buffer.close();
	    } catch(IOException e) {
		ret=IO_ERROR;
	    }
	    return ret;
	} else{
	    return REGISTRY_NOT_EXIST; // just ignore
	}
    }// buildFromRegistry


    /**
     * Prints the contents of either the registered or active
     * conduits through Logger as debug output at level 4.
     * If <code>true</code> is passed in for the parameter dumps
     * the current active state.
     *
     * @param userEnv dump active state?
     */
    public void dumpConduitListContents(boolean userEnv){
	Enumeration conduits;
	if(userEnv){
	    conduits=stateList.elements();
	    Logger.doDebugLogging("\nNumber of conduits found: "+
				  stateList.size(), 4);
	} else{
	    conduits=conduitList.elements();
	    Logger.doDebugLogging("\nNumber of conduits found: "+
				  conduitList.size(), 4);
	}

        while(conduits.hasMoreElements()){
	    if(userEnv){
		ConduitStateInfo aConduit=(ConduitStateInfo)conduits.nextElement();
		Logger.doDebugLogging(aConduit.dumpFormatted(), 4);
	    } else{
		ConduitRegInfo aConduit=(ConduitRegInfo)conduits.nextElement();
		Logger.doDebugLogging(aConduit.dumpFormatted(), 4);
	    }
        }
	Logger.doDebugLogging("\n", 4);
    }

    public void dumpRegistryConduitList(){
	dumpConduitListContents(false);
    }

    public void dumpUserConduitList(){
	dumpConduitListContents(true);
    }

    // note this will return first matching conduit by classname
    protected static ConduitRegInfo findInConduitList(Vector clist,
						     String className){
        Enumeration conduits = clist.elements();
        ConduitRegInfo temp;
	ConduitRegInfo retVal=null;
	boolean found=false;
        while(conduits.hasMoreElements() && !found){
            temp=(ConduitRegInfo)conduits.nextElement();
            if(temp.getClassName().equals(className)){
		retVal=temp;
		found=true;
	    }
	}

	return retVal;
    }


    public ConduitStateInfo findInStateList(String className){
        Enumeration conduits = stateList.elements();
        ConduitRegInfo temp;
	ConduitStateInfo retVal=null;
	boolean found=false;
        while(conduits.hasMoreElements() && !found){
            temp=((ConduitStateInfo)conduits.nextElement());
            if(temp.getClassName().equals(className)){
		retVal=(ConduitStateInfo)temp;
		found=true;
	    }
	}

	return retVal;
    }


    public Enumeration getConduitEnumeration() {
	return conduitList.elements();
    }


    public boolean getDeleted(ConduitStateInfo conduit){
	return (conduit).getUsersDeletedState();
    }


    public int getRegistryCount(){
	return conduitList.size();
    }


    public Enumeration getStateEnumeration() {
	return stateList.elements();
    }

    private static boolean hasConduit(Vector clist, ConduitRegInfo conduit){
	if(clist.contains(conduit)){
	    return true;
	} else {
	    Enumeration conduits = clist.elements();
	    while(conduits.hasMoreElements()) {
		ConduitRegInfo aConduit=(ConduitRegInfo)conduits.nextElement();

		if(aConduit.isSame(conduit)){
		    return true;
		}
	    }
	}

	return false;
    }


    public boolean initConduitState() {
	// build state from conduit registry and the conduit state file:
	// read in initial settings from the state file if it
	// exists, else build a new state list from the conduit_reg
	// list with default conduit states
	File stateFile= new File(CONDUIT_STATE);

	if(!stateFile.exists()){
	    // create a state info list from default values
	    Enumeration aList=conduitList.elements();
	    while(aList.hasMoreElements()){
		ConduitRegInfo aConduit=(ConduitRegInfo)aList.nextElement();
		ConduitStateInfo state=new ConduitStateInfo(aConduit);
		stateList.addElement(state);
	    }
	} else if(stateFile.isFile()){
	    // read in values from the state file, if
	    // conduitList contains a conduit which doesn't exist
	    // in there, add it with default values
	    try{
		FileReader reader=new FileReader(stateFile);
		BufferedReader rBuffer= new BufferedReader(reader);
		String line;

		try{
		    while((line=rBuffer.readLine()) != null){
			// read in the contents
			StringTokenizer strTok=new StringTokenizer(line, "|");

			if(!strTok.hasMoreTokens()){
			    return false;
			}

			String cname=strTok.nextToken();
			// make sure a conduit exists for this entry
			ConduitRegInfo aConduit=
			    findInConduitList(conduitList, cname);

			if(aConduit != null){
			    // fill in the state info
			    if(!strTok.hasMoreTokens()){
				return false;
			    }

			    String active=strTok.nextToken();

			    if(!strTok.hasMoreTokens()){
				return false;
			    }

			    String deleted=strTok.nextToken();

			    ConduitStateInfo state=new ConduitStateInfo(aConduit,
				 ((Boolean)Boolean.valueOf(active)).booleanValue(),
				 ((Boolean)Boolean.valueOf(deleted)).booleanValue());
			    stateList.addElement(state)	;
			} // if not in conduit list, ignore this entry
		    } // while

		    rBuffer.close();
		} catch(IOException e){
		    // ignore
		}

		// now scan all entries in conduitList, if any don't
		// have a corresponding entry in the state file (ie stateList),
		// add and set to defaults
		Enumeration aList=conduitList.elements();
		while(aList.hasMoreElements()){
		    ConduitRegInfo aConduit=(ConduitRegInfo)aList.nextElement();
		    ConduitStateInfo aValue=findInStateList(aConduit.getClassName());

		    if(aValue==null){
			ConduitStateInfo state=new ConduitStateInfo(aConduit);
			stateList.addElement(state);
		    }
		} // while
	    } catch(FileNotFoundException fnf){
		// ignore and carry on
	    }
	} else{ // weird case
	    return false;
	}

	return saveStateFile();
    }


    public static void main(String args[]){
	Registry testReg=new Registry();
	testReg.testWrite();

	Registry newReg=new Registry();
	newReg.dumpRegistryConduitList();
	newReg.dumpUserConduitList();
    }


    public static int removeConduitFromPersonalRegistry(ConduitStateInfo conduit){
	return removeFromRegistry(PERSONAL_CONDUITS, conduit);
    }

    public static int removeConduitFromSystemRegistry(ConduitStateInfo conduit){
	return removeFromRegistry(SYSTEM_CONDUITS, conduit);
    }

    public static int removeFromRegistry(String registryFile, ConduitStateInfo conduit){
	Vector condList=new Vector();
	int ret=SUCCESS;

	ret=buildFromRegistry(registryFile, condList);
	if(ret != SUCCESS){
	    Logger.doDebugLogging("removeFromRegistry(): buildFromRegistry() failed for file "+registryFile, 4);
	    Logger.doDebugLogging("removeFromRegistry(): error code: "+ret, 4);
	    return ret;
	}

	if(!hasConduit(condList, conduit)){
	    Logger.doDebugLogging("removeFromRegistry(): specified conduit "+conduit.getName()+" does not exist in registry file "+registryFile, 4);
	    return CONDUIT_NOT_EXIST;
	}

	ConduitRegInfo p=(ConduitRegInfo)findInConduitList(condList, conduit.getClassName());
	condList.removeElement(p);


	if(rewriteRegistryFile(registryFile, condList)){
	    Logger.doDebugLogging("Rewrote registry file: "+registryFile, 4);
	} else{
	    Logger.doDebugLogging("removeFromRegistry(): error rewriting registry file "+registryFile, 4);
	    ret=IO_ERROR;
	}

	return ret;
    }


    public static boolean rewriteRegistryFile(String file, Vector condList){
	BufferedWriter buffer;

	try{
	    FileWriter writer=new FileWriter(file);
	    buffer=new BufferedWriter(writer);
	} catch(IOException e){
	    Logger.doDebugLogging("Rewriting registry file "+file+
				  "\nIO Exception: creation of FileWriter"+
				  " and buffers", 4);
	    return false;
	}

	// phase 2 - write out file preamble
	try{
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
	} catch(IOException e){
	    Logger.doDebugLogging("Writing out registry preamble.\n"+
				  "IO Exception: writing out conduit info.",
				  4);
	}

	// phase 3 - write out each conduit's info
	Enumeration conduits=condList.elements();
	while(conduits.hasMoreElements()) {
	    ConduitRegInfo aConduit=(ConduitRegInfo)conduits.nextElement();

	    try{
		buffer.write(aConduit.encodeConduitInfo());
		buffer.newLine();
	    } catch(IOException e){
		Logger.doDebugLogging("Rewriting registry items\nIO Excepton: writing out conduit info",
				      4);
		return false;
	    }
	}

	try{
	    buffer.flush();
	    buffer.close();
	    return true;
	} catch(IOException e){
	    Logger.doDebugLogging("Closing registry file.\nIO Excepton: writing out conduit info",
				  4);
	    return false;
	}
    }


    protected static boolean saveRegistryFile(String regFile, ConduitRegInfo conduit){
	try{
	    FileWriter writer=new FileWriter(regFile, true);
	    BufferedWriter buffer=new BufferedWriter(writer);
	    try{
		buffer.write(conduit.encodeConduitInfo());
		buffer.newLine();
		buffer.flush();
		buffer.close();
		return true;
	    } catch(IOException e){
		Logger.doDebugLogging("IO Excepton: writing out conduit info",
				      4);
		return false;
	    }
	} catch(IOException e){
	    Logger.doDebugLogging("Adding conduit info.\nIO Exception: creation of FileWriter"+
				  " and buffers", 4);
	    return false;
	}
    }


    protected boolean saveStateFile(){
	BufferedWriter wBuffer;
	if(!SyncUtils.mkdirIfNotExist(SyncConstants.USER_PROPS_DIR_PATH)){
	    // unable to create needed directory
	    Logger.doDebugLogging("Could not create directory: "+
				  SyncConstants.USER_PROPS_DIR_PATH,
				  4);
	    return false;
	}

	try{
	    FileWriter writer=new FileWriter(CONDUIT_STATE);
	    wBuffer=new BufferedWriter(writer);
	} catch(IOException e){
	    Logger.doDebugLogging("Creating state file.\n"+
				  "IO Exception: creation of FileWriter"+
				  " and buffers", 4);
	    return false;
	}

	Enumeration aList=stateList.elements();
	while(aList.hasMoreElements()){
	    try{
		ConduitStateInfo condState=(ConduitStateInfo)aList.nextElement();
		wBuffer.write(condState.encodeStateInfo());
		wBuffer.newLine();
		wBuffer.flush();
	    } catch(IOException e){
		Logger.doDebugLogging("IO Excepton: writing out state info",
				      4);
		return false;
	    }
	}

	try{
	    wBuffer.close();
	    return true;
	} catch(IOException e){
	    Logger.doDebugLogging("Closing state file.\n"+
				  "IO Exception: closing state info file.",
				  4);
	    return false;
	}
    }

    public void setActive(ConduitStateInfo conduit, boolean state){
	boolean curState=conduit.getUsersActiveState();
	if(curState==state) return;
	updateActiveState(conduit, state);
    }

    public void setDeleted(ConduitStateInfo conduit, boolean state){
	boolean curState=conduit.getUsersDeletedState();
	if(curState==state) return;
	updateDeletedState(conduit, state);
    }

    public void testWrite(){
	// create a conduit info
	ConduitRegInfo testConduit=new ConduitRegInfo();
	testConduit.setClassName("MyConduitClass");
	testConduit.setClassPath("/home/sampleuser/temp/MyConduit.jar");
	testConduit.setConduit("MyConduit.jar");
	testConduit.setCreatorID(-1);
	testConduit.setDirectory("testDir");
	testConduit.setFile0(null);
	testConduit.setName("My Conduit");
	testConduit.setModule(0);
	testConduit.setRemote0("remote0");
	testConduit.setVM("Java");
	testConduit.setPriority(0);

	if(addConduitToPersonalRegistry(testConduit)){
	    Logger.doDebugLogging("Successfully added conduit to personal registry", 4);
	}
    }


    public void toggleActive(ConduitStateInfo conduit){
	Logger.doDebugLogging("Conduit list before toggling active state",4);
	dumpUserConduitList();
	boolean newState=!conduit.getUsersActiveState();

	updateActiveState(conduit, newState);
    }

    public void toggleDeleted(ConduitStateInfo conduit){
	Logger.doDebugLogging("Deleting conduit:\n"+conduit.dumpFormatted(),
			      4);
	boolean newState=!conduit.getUsersDeletedState();
	updateDeletedState(conduit, newState);
    }

    private void updateActiveState(ConduitStateInfo conduit, boolean state){
	if(!stateList.removeElement(conduit)){
	    Logger.doDebugLogging("Could not remove conduit from state list.",
				  4);
	}
	conduit.setUsersActiveState(state);
	stateList.addElement(conduit);
	saveStateFile();
	Logger.doDebugLogging("Conduit list after updating active state", 4);
	dumpUserConduitList();
    }

    private void updateDeletedState(ConduitStateInfo conduit, boolean state){
	if(!stateList.removeElement(conduit)){
	    Logger.doDebugLogging("Could not remove conduit from state list.",
				  4);
	}

	conduit.setUsersDeletedState(state);
	stateList.addElement(conduit);
	saveStateFile();
    }

    // append the conduit to the personal registry, or replace its
    // existing entry and rewrite the complete file
    public static void updatePersonal(ConduitStateInfo conduit){
	Vector local=new Vector();

	ConduitRegInfo q, p;

	buildFromRegistry(PERSONAL_CONDUITS, local);
	Logger.doDebugLogging("Updating personal registry with changes for "+
			      conduit.getName() + " conduit.", 4);

	if(!hasConduit(local, conduit)){
	    addConduitToRegistry(conduit, local, PERSONAL_CONDUITS);
	    Logger.doDebugLogging("Conduit appended to personal registry file.",
				  4);
	} else{
	    p=(ConduitRegInfo)findInConduitList(local, conduit.getClassName());
	    local.removeElement(p);
	    q=(ConduitRegInfo)conduit; // this will have the new values
	    local.addElement(q);
	    rewriteRegistryFile(PERSONAL_CONDUITS, local);
	    Logger.doDebugLogging("Personal registry file was rewritten.",4);
	}
    }

}
