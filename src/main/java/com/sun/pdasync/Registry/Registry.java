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

public class Registry implements Serializable {
    
    private static Locale theLocale;
    private static ResourceBundle regRes;
    private static final String USR = "usr";
    private static final String DT = "dt";
    private static final String PACKAGE = "sdtpdasync";
    private static final String ETC = "etc";
    private static final String LIB = "lib";
    private static final String REG_FILE = "conduit_info";
    private static final String STATE_FILE = "conduit_state";
    
    public static final String DEFAULT_CONDUITS;
    public static final String SYSTEM_CONDUITS;
    public static final String PERSONAL_CONDUITS;
    public static final String CONDUIT_STATE;
    
    public static final int SUCCESS = 0;
    public static final int CONDUIT_NOT_EXIST = 1;
    public static final int REGISTRY_NOT_EXIST = 2;
    public static final int IO_ERROR = 3;
    public static final int REGISTRY_DAMAGED = 4;
    public static final int UNKNOWN_ERROR = 99;
    
    static {
        //
        //  Setup the local strings ResourceBundle
        //
        try {
            theLocale = Locale.getDefault();
            regRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.RegistryMsgs", theLocale);
        }
        
        catch(MissingResourceException e) {
            Logger.doLogging("RegistryConduit: can't find properties");
            Logger.doLogging("RegistryConduit:" + e.getMessage());
        }
        
        DEFAULT_CONDUITS = SyncConstants.SEPARATOR + USR + SyncConstants.SEPARATOR +
            DT + SyncConstants.SEPARATOR + "appconfig" + SyncConstants.SEPARATOR +
            PACKAGE + SyncConstants.SEPARATOR +
            LIB + SyncConstants.SEPARATOR +
            REG_FILE;
        
        SYSTEM_CONDUITS = SyncConstants.SEPARATOR + ETC + SyncConstants.SEPARATOR + DT + SyncConstants.SEPARATOR +
            "appconfig" + SyncConstants.SEPARATOR + PACKAGE + SyncConstants.SEPARATOR +
            LIB + SyncConstants.SEPARATOR +
            REG_FILE;
        
        PERSONAL_CONDUITS = SyncConstants.LIB_DIR_PATH + SyncConstants.SEPARATOR +
            REG_FILE;
        
        CONDUIT_STATE = SyncConstants.USER_PROPS_DIR_PATH + STATE_FILE;
        
    }
    
    
    protected Vector conduitList = new Vector();
    protected Vector stateList;
    private String feedback;
    
    /*
	 * Get the conduits described in a specific registry file
	 */
    
    protected static int buildFromRegistry(String fileName, Vector clist) {
        int ret = SUCCESS;
        // access the conduit file
        
        File conduitRegFile = new File(fileName);
        
        if (!(conduitRegFile.exists() && conduitRegFile.isFile())) {
            return REGISTRY_NOT_EXIST;
        }
        
        // reader for seeing the contents
        BufferedReader buffer;
        String line;
        // read the contents
        try {
            FileReader reader = new FileReader(conduitRegFile);
            buffer = new BufferedReader(reader);
        } catch (FileNotFoundException ex) {
            return IO_ERROR;
        }
        
        // process each line
        try {
            while((line = buffer.readLine())  != null) {
                // skip blank lines and comments
                if (line.length() == 0 || line.charAt(0) == '#') {
                    continue;
                }
                // decode the string into a ConduitRegInfo instance
                ConduitRegInfo conduitInfo = new ConduitRegInfo();
                if (!conduitInfo.parseLine(line)) {
                    ret = REGISTRY_DAMAGED;
                    continue;
                }
                
                // if this isn't defined in another file,
                // add it to the defined conduits
                if (!hasConduit(clist, conduitInfo)) {
                    clist.addElement(conduitInfo);
                }
            }
            buffer.close();
        } catch (IOException ex) {
            ret = IO_ERROR;
        }
        return ret;
    }
    
    /**
     *
     * Does the Registry contain a conduit that matches the specified conduit?
     */
    
    private static boolean hasConduit(Vector clist, ConduitRegInfo conduit) {
        // first try simple methods
        if (clist.contains(conduit)) {
            return true;
        }
        // look at each conduit and do a real equality check
        Enumeration conduits = clist.elements();
        while (conduits.hasMoreElements()) {
            ConduitRegInfo aConduit = (ConduitRegInfo)conduits.nextElement();
            // see if they have the same path
            if (aConduit.isSame(conduit)) {
                return true;
            }
        }
        return false;
    }
    
    //-----------------
    // M O D I F Y   R E G I S T R Y
    //-----------------
    
    /**
     *
     *  save a conduit to the registry
     *
     */
    protected static boolean saveRegistryFile(String regFile, ConduitRegInfo conduit) {
        FileWriter writer;
        BufferedWriter buffer;
        try {
            writer = new FileWriter(regFile,true); // true for appending
            buffer = new BufferedWriter(writer);
        } catch(IOException ex) {
            Logger.doDebugLogging("Adding conduit info.\nIO Exception: creation of FileWriter and buffers",
            4);
            return false;
        }
        
        // write it out
        try {
            buffer.write(conduit.encodeConduitInfo());
            buffer.newLine();
            buffer.flush();
            buffer.close();
            
        } catch(IOException ex) {
            Logger.doDebugLogging("IO Excepton: writing out conduit info",
            4);
            return false;
        }
        return true;
    }
    
    /**
     *
     * Add a conduit to the registry.  save the
     * conduit to the registry file and update the given conduit list.
     *
     */
    public static boolean addConduitToRegistry(ConduitRegInfo conduit, Vector clist, String regFile) {
        // can't add conduits to the default (built-in) conduits list
        if (regFile.equals(Registry.DEFAULT_CONDUITS)) {
            return false;
        }
        
        // make sure user library directory exits if we're adding the conduit to
        // the user registry
        if (regFile.equals(Registry.PERSONAL_CONDUITS)) {
            if (!(SyncUtils.mkdirIfNotExist(SyncConstants.LIB_DIR_PATH))) {
                Logger.doDebugLogging("Could not create directory: " + SyncConstants.LIB_DIR_PATH,
                4);
                return false;
            }
        }
        
        // see if it already exists
        if (hasConduit(clist, conduit)) {
            return false;
        }
        
        // save it and then update run time data structures
        if (saveRegistryFile(regFile, conduit)) {
            clist.addElement(conduit);
        } else {
            return false;
        }
        return true;
    }
    
    public boolean addConduitToPersonalRegistry(ConduitRegInfo conduit) {
        return addConduitToRegistry(conduit,conduitList,Registry.PERSONAL_CONDUITS);
    }
    
    public boolean addConduitToSystemRegistry(ConduitRegInfo conduit) {
        return addConduitToRegistry(conduit,conduitList,SYSTEM_CONDUITS);
    }
    
    
    /**
     *
     * Debugging.  Dump a list of the conduits to the console.
     */
    public void dumpConduitListContents(boolean userEnv) {
        Enumeration conduits;
        if(userEnv){
            conduits = stateList.elements();
            Logger.doDebugLogging("\nNumber of conduits found: " + stateList.size(),
            4);
        }else{
            conduits = conduitList.elements();
            Logger.doDebugLogging("\nNumber of conduits found: " + conduitList.size(),
            4);
        }
        while (conduits.hasMoreElements()) {
            if(userEnv){
                ConduitStateInfo aConduit = (ConduitStateInfo)conduits.nextElement();
                Logger.doDebugLogging(aConduit.dumpFormatted(),4);
            }else{
                ConduitRegInfo aConduit = (ConduitRegInfo)conduits.nextElement();
                Logger.doDebugLogging(aConduit.dumpFormatted(),4);
            }
        }
        Logger.doDebugLogging("\n",4);
    }
    
    ////
    // dump user perspective of conduit list
    ///
    public void dumpUserConduitList(){
        dumpConduitListContents(true);
    }
    
    ////
    // dump our registry perspective of conduit list
    ///
    public void dumpRegistryConduitList(){
        dumpConduitListContents(false);
    }
    
    /* (non-Javadoc)
     * Retuns the requested conduit or null if the conduit
     * isn't in this conduit list.
     */
    
    protected static ConduitRegInfo findInConduitList(Vector clist, String className) {
        ConduitRegInfo retVal = null;
        Enumeration conduits = clist.elements();
        boolean found = false;
        
        while (conduits.hasMoreElements() && !found) {
            ConduitRegInfo temp = (ConduitRegInfo)conduits.nextElement();
            if (temp.getClassName().equals(className)) {
                retVal = temp;
                found = true;
            }
        }
        
        return retVal;
    }
    
    /* (non-Javadoc)
     * Find the specified conduit
     */
    
    public ConduitStateInfo findInStateList(String className) {
        ConduitStateInfo retVal = null;
        Enumeration conduits = stateList.elements();
        boolean found = false;
        
        while (conduits.hasMoreElements() && !found) {
            ConduitStateInfo temp = (ConduitStateInfo)conduits.nextElement();
            if (temp.getClassName().equals(className)) {
                retVal = temp;
                found = true;
            }
        }
        
        return retVal;
    }
    
    /* (non-Javadoc)
     * Write out the conduit state file
     */
    
    protected boolean saveStateFile() {
        // make sure directory exists
        if (!(SyncUtils.mkdirIfNotExist(SyncConstants.USER_PROPS_DIR_PATH))) {
            Logger.doDebugLogging("Could not create directory: " + SyncConstants.USER_PROPS_DIR_PATH,
            4);
            return false;
        }
        
        // create the file
        BufferedWriter wBuffer;
        FileWriter writer;
        try {
            writer = new FileWriter(CONDUIT_STATE);
            wBuffer = new BufferedWriter(writer);
        } catch(IOException ex) {
            Logger.doDebugLogging("Creating state file.\nIO Exception: creation of FileWriter and buffers",
            4);
            return false;
        }
        
        // write it
        Enumeration aList = stateList.elements();
        ConduitStateInfo condState;
        while(aList.hasMoreElements()) {
            try {
                condState = (ConduitStateInfo)aList.nextElement();
                wBuffer.write(condState.encodeStateInfo());
                wBuffer.newLine();
                wBuffer.flush();
            } catch(IOException ex) {
                Logger.doDebugLogging("IO Excepton: writing out state info",
                4);
                return false;
            }
        }
        
        try {
            wBuffer.close();
        } catch(IOException ex) {
            Logger.doDebugLogging("Closing state file.\nIO Exception: closing state info file.",
            4);
            return false;
        }
        
        return true;
    }
    
    /* (non-Javadoc)
     * Initialize the conduit state file
     */
    
    public boolean initConduitState() {
        File stateFile = new File(CONDUIT_STATE);
        Enumeration aList;
        if (stateFile.exists()) {
            if (!stateFile.isFile()) {
                return false; // state file should be a file
            }
            
            try {
                FileReader reader = new FileReader(stateFile);
                BufferedReader rBuffer = new BufferedReader(reader);
                String line;
                try {
                    // parse line, split into fields
                    while((line = rBuffer.readLine())  != null) {
                        StringTokenizer strTok = new StringTokenizer(line, "|");
                        if (!strTok.hasMoreTokens()) {
                            return false;
                        }
                        
                        String cname = strTok.nextToken();
                        ConduitRegInfo aConduit = findInConduitList(conduitList, cname);
                        if (aConduit != null) {
                            if (strTok.hasMoreTokens()) {
                                String active = strTok.nextToken();
                                if (strTok.hasMoreTokens()) {
                                    String deleted = strTok.nextToken();
                                    ConduitStateInfo state = new ConduitStateInfo(aConduit,
                                        Boolean.valueOf(active).booleanValue(),
                                        Boolean.valueOf(deleted).booleanValue());
                                    // add to state list
                                    stateList.addElement(state);
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        }
                    }
                    
                    rBuffer.close();
                    
                } catch (IOException ex) {
                }
                // in case a new conduit was added
                aList = conduitList.elements();
                while(aList.hasMoreElements()) {
                    ConduitRegInfo aConduit = (ConduitRegInfo)aList.nextElement();
                    if (findInStateList(aConduit.getClassName()) == null) {
                        ConduitStateInfo state = new ConduitStateInfo(aConduit);
                        stateList.addElement(state);
                    }
                }
            } catch (FileNotFoundException ex) {
            }
        } else {
            aList = conduitList.elements();
            // make the state list exist in case of first run
            while(aList.hasMoreElements()) {
                ConduitRegInfo aConduit = (ConduitRegInfo)aList.nextElement();
                ConduitStateInfo state = new ConduitStateInfo(aConduit);
                stateList.addElement(state);
            }
        }
        return saveStateFile();
        
    }
    public Registry(boolean readPersonal) {
        stateList = new Vector();
        if (readPersonal) {
            // read the users (personal) registry
            buildFromRegistry(Registry.PERSONAL_CONDUITS,conduitList);
        }
        
        // read the system conduits registry
        buildFromRegistry(SYSTEM_CONDUITS,conduitList);
        // read the default conduits registry
        buildFromRegistry(DEFAULT_CONDUITS,conduitList);
        
        // init/read the conduit state info (uses conduitList)
        if (readPersonal) {
            initConduitState();
        }
        
        this.feedback = new String();
    }
    
    public Registry() {
        this(true);
    }
    
    
    public Registry(String regFile) {
        stateList = new Vector();
        // read the registry file if it exists
        File regfile = new File(regFile);
        if(regfile.exists())
            buildFromRegistry(regFile,conduitList);
    }
    
    /*
     *
     * Just some testing stuff.  remove eventually
     *
     */
    
    public void testWrite() {
        ConduitRegInfo testConduit = new ConduitRegInfo();
        testConduit.setClassName("MyConduitClass");
        testConduit.setClassPath("/home/someuser/temp/MyConduit.jar");
        testConduit.setConduit("MyConduit.jar");
        testConduit.setCreatorID(0xffffffff);
        testConduit.setDirectory("testDir");
        testConduit.setFile0(null);
        testConduit.setName("My Conduit");
        testConduit.setModule(0);
        testConduit.setRemote0("remote0");
        testConduit.setVM("Java");
        testConduit.setPriority(0);
        
        if (this.addConduitToPersonalRegistry(testConduit)) {
            Logger.doDebugLogging("Successfully added conduit to personal registry",
            4);
        }
    }
    
    
    //-----------------
    // M O D I F Y   R E G I S T R Y
    //-----------------
    
    /**
     *
     * The registry is read-in as a text file and then
     * parsed line by line.  What I save is the updated data.  I rewrite
     * the data to the file.  You keep the vector as a pointer to your
     * Registry file.
     */
    public static boolean rewriteRegistryFile(String file, java.util.Vector condList) {
        
        // open the buffer
        BufferedWriter buffer;
        try {
            FileWriter writer = new FileWriter(file);
            buffer = new BufferedWriter(writer);
        } catch(IOException ex) {
            Logger.doDebugLogging("Rewriting registry file " + file + "\nIO Exception: creation of FileWriter and buffers", 4);
            return false;
        }
        // write the header comment lines of the file out
        try {
            buffer.write("#"); buffer.newLine();
            buffer.write("# Conduit Registry File."); buffer.newLine();
            buffer.write("#"); buffer.newLine();
            buffer.write("# DO NOT EDIT OR MANIPULATE BY HAND."); buffer.newLine();
            buffer.write("#"); buffer.newLine();
        } catch(IOException ex) {
            Logger.doDebugLogging("Writing out registry preamble.\nIO Exception: writing out conduit info.",4);
        }
        
        // write the info out
        Enumeration conduits = condList.elements();
        ConduitRegInfo aConduit;
        while (conduits.hasMoreElements()) {
            aConduit = (ConduitRegInfo)conduits.nextElement();
            try {
                buffer.write(aConduit.encodeConduitInfo());
                buffer.newLine();
            } catch(IOException ex) {
                Logger.doDebugLogging("Rewriting registry items\nIO Excepton: writing out conduit info",4);
                return false;
            }
        }
        try {
            buffer.flush();
            buffer.close();
        } catch(IOException ex) {
            Logger.doDebugLogging("Closing registry file.\nIO Excepton: writing out conduit info",4);
            return false;
        }
        return true;
    }
    
    /**
     *
     * This method switches the updates to the personal
     * registry for the specified conduit.  If the conduit does not
     * already exist in the Personal Conduit registry file for the
     * user then the conduit is appended to the file.  If it already
     * exists then the file is rewritten sans the old conduit and
     * with the updated conduit.
     *
     */
    
    public static void updatePersonal(ConduitStateInfo conduit) {
        // read the current personal registry file
        Vector local = new Vector();
        buildFromRegistry(Registry.PERSONAL_CONDUITS, local);
        
        Logger.doDebugLogging("Updating personal registry with changes for " + conduit.getName() + " conduit.",4);
        
        // if it doesn't exist then add it to the file
        if (!hasConduit(local,conduit)) {
            addConduitToRegistry(conduit, local, PERSONAL_CONDUITS);
            Logger.doDebugLogging("Conduit appended to personal registry file.",4);
        } else {
            // if it does exist then rewrite the file replacing the old conduit
            // with the new one
            
            // remove the old one
            ConduitRegInfo p = findInConduitList(local, conduit.getClassName());
            local.removeElement(p);
            // add the new one
            ConduitRegInfo q = conduit;
            local.addElement(q);
            // write the file
            rewriteRegistryFile(PERSONAL_CONDUITS, local);
            Logger.doDebugLogging("Personal registry file was rewritten.",4);
        }
    }
    
    //
    // remove a conduit from the system registry
    //
    public static int removeConduitFromSystemRegistry(ConduitStateInfo conduit) {
        
        return removeFromRegistry(Registry.SYSTEM_CONDUITS, conduit);
        
    }
    
    /**
     *
     * remove a conduit from the personal registry
     *
     */
    public static int removeConduitFromPersonalRegistry(ConduitStateInfo conduit) {
        
        return removeFromRegistry(Registry.PERSONAL_CONDUITS, conduit);
        
    }
    
    
    //
    //  Removal Routine
    //
    public static int removeFromRegistry(String registryFile, ConduitStateInfo conduit) {
        
        Vector condList = new Vector();
        int ret = Registry.SUCCESS;
        
        // read the registry into the Vector
        ret = buildFromRegistry(registryFile, condList);
        
        if (ret != SUCCESS) {
            Logger.doDebugLogging(
			"removeFromRegistry(): buildFromRegistry() failed for file " + registryFile,
			4);
            Logger.doDebugLogging("removeFromRegistry(): error code: " + ret,4);
            return ret;
        }
        // ensure that the conduit exists
        if (!hasConduit(condList,conduit)) {
            Logger.doDebugLogging("removeFromRegistry(): specified conduit " + conduit.getName() + " does not exist in registry file " + registryFile,
            4);
            return Registry.CONDUIT_NOT_EXIST;
        }
        
        // remove the conduit from the Vector
        ConduitRegInfo p = findInConduitList(condList, conduit.getClassName());
        condList.removeElement(p);
        
        // rewrite the registry file
        if (rewriteRegistryFile(registryFile,condList)) {
            Logger.doDebugLogging("Rewrote registry file: " + registryFile,4);
        } else {
            Logger.doDebugLogging("removeFromRegistry(): error rewriting registry file " + registryFile,
            4);
            ret = Registry.IO_ERROR;
        }
        
        return ret;
        
    }
    
    public int getRegistryCount() {
        return conduitList.size();
    }
    
    public Enumeration getConduitEnumeration() {
        return conduitList.elements();
    }
    
    public Enumeration getStateEnumeration() {
        return stateList.elements();
    }
    
    
    public void toggleActive(ConduitStateInfo conduit) {
        Logger.doDebugLogging("Conduit list before toggling active state",4);
        dumpUserConduitList();
        boolean newState = !(conduit.getUsersActiveState());
        updateActiveState(conduit, newState);
    }
    
    public void setActive(ConduitStateInfo conduit, boolean state) {
        boolean curState = conduit.getUsersActiveState();
        if (curState == state) return;
        updateActiveState(conduit, state);
    }
    
    private void updateActiveState(ConduitStateInfo conduit, boolean state) {
        if (!stateList.removeElement(conduit)) {
            Logger.doDebugLogging("Could not remove conduit from state list.",4);
        }
        conduit.setUsersActiveState(state);
        stateList.addElement(conduit);
        saveStateFile();
        Logger.doDebugLogging("Conduit list after updating active state",4);
        dumpUserConduitList();
    }
    
    public void toggleDeleted(ConduitStateInfo conduit) {
        Logger.doDebugLogging("Deleting conduit:\n" + conduit.dumpFormatted(),4);
        boolean newState = !(conduit.getUsersDeletedState());
        updateDeletedState(conduit, newState);
    }
    
    public void setDeleted(ConduitStateInfo conduit, boolean state) {
        boolean curState = conduit.getUsersDeletedState();
        if (curState == state) return;
        updateDeletedState(conduit, state);
    }
    
    public boolean getDeleted(ConduitStateInfo conduit) {
        return conduit.getUsersDeletedState();
    }

    private void updateDeletedState(ConduitStateInfo conduit, boolean state) {
        if (!stateList.removeElement(conduit)) {
            Logger.doDebugLogging("Could not remove conduit from state list.",4);
        }
        conduit.setUsersDeletedState(state);
        stateList.addElement(conduit);
        saveStateFile();
    }

    //
    // Test stub
    //
    
    public static void main(String[] args) {
        Registry testReg = new Registry();
        testReg.testWrite();
        
        Registry newReg = new Registry();
        
        newReg.dumpRegistryConduitList();
        newReg.dumpUserConduitList();
    }
    
    
}
