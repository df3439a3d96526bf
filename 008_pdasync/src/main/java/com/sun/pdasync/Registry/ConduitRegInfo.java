package com.sun.pdasync.Registry;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * All persistent data needed to run a conduit
 */
public class ConduitRegInfo implements java.io.Serializable, ObjDump
{
    /**
     * Positions of the fields in an encoded registry line. They must match the append order in
     * encodeConduitInfo, and FIELD_NUM must equal the field count. Changing one without the other
     * makes parseLine reject or misassign lines.
     */
    private static int CLASSNAME   = 0;
    private static int CLASSPATH   = 1;
    private static int CONDUIT     = 2;
    private static int CREATOR_ID  = 3;
    private static int DIRECTORY   = 4;
    private static int FILE_0      = 5;
    private static int INTEGRATE   = 6;
    private static int MODULE      = 7;
    private static int NAME        = 8;
    private static int REMOTE_0    = 9;
    private static int VM          = 10;
    private static int PRIORITY    = 11;
    private static int DEF_SYNC_TYPE = 12;
    private static int ACTIVE      = 13;
    private static int FIELD_NUM   = 14;

    /**
     * Valid priority range. setPriority replaces anything outside 0..4 with 2.
     */
    public static final int MIN_PRIORITY = 0;
    public static final int DEF_PRIORITY = 2;
    public static final int MAX_PRIORITY = 4;
    protected String className;
    protected String classPath;
    protected String conduit;
    protected int creatorID;
    protected String directory;
    protected String file0;
    protected int integrate;
    protected int module;
    protected String name;
    protected String remote0;
    protected String vm;
    protected int priority;
    protected int defaultSyncType;
    protected boolean activeFlag;

    /**
     * Field separator in the registry file. No field value may contain it, because parseLine
     * splits on every occurrence.
     */
    public final static String DELIMITER = "|";

    /**
     * Defaults for a conduit that has not been filled in: creator ID and module -1, priority
     * DEF_PRIORITY, sync type 0 (SYNC_FAST), active.
     */
    public ConduitRegInfo()
    {
        className = null;
        classPath = null;
        conduit = null;
        creatorID = -1;
        directory = null;
        file0 = null;
        integrate = 0;
        module = -1;
        name = null;
        remote0 = null;
        vm = "Java";
        priority = DEF_PRIORITY;
        defaultSyncType = 0;
        activeFlag = true;
    }

    /**
     * Copies every field, so ConduitStateInfo starts from the registry values.
     */
    public ConduitRegInfo(ConduitRegInfo aConduit)
    {
        className = aConduit.getClassName();
        classPath = aConduit.getClassPath();
        conduit = aConduit.getConduit();
        creatorID = aConduit.getCreatorID();
        directory = aConduit.getDirectory();
        file0 = aConduit.getFile0();
        integrate = aConduit.getIntegrate();
        name = aConduit.getName();
        module = aConduit.getModule();
        remote0 = aConduit.getRemote0();
        vm = aConduit.getVM();
        priority = aConduit.getPriority();
        defaultSyncType  = aConduit.getDefaultSyncType();
        activeFlag = aConduit.getDefaultActiveState();
    }

    /*--------------------------

Class Name:         ConduitRegInfo
Method Name:  dump
Parameters:  1.
Return Values:
Return Type:   String
Description  :   Returns a String that holds the registry entry

Comments:
-------------------*/
    public String dump()
    {
        // The creator ID is printed in decimal and hex, e.g. 255 shows as "255 (ff)".
        return(new StringBuffer("<Conduit File: ").append(conduit)
                                .append("> <Conduit Name: ")
                                .append(name)
                                .append("> <Class Name: ")
                                .append(className)
                                .append("> <Classpath: ")
                                .append(classPath)
                                .append("> <Creator ID: ")
                                .append(creatorID)
                                .append(" (")
                                .append( Integer.toHexString(creatorID) )
                                .append(")")
                                .append("> <Directory: ")
                                .append(directory)
                                .append("> <File0: ")
                                .append(file0)
                                .append("> <Integrate: ")
                                .append(integrate)
                                .append("> <Module: ")
                                .append(module)
                                .append("> <Remote0: ")
                                .append(remote0)
                                .append("> <Virtual Machine: ")
                                .append(vm)
                                .append("> <Priority: ")
                                .append(priority)
                                .append("> <Default Sync Type: ")
                                .append(getDefaultSyncTypeString(defaultSyncType))
                                .append("> <Default Active Flag: ")
                                .append(activeFlag)
                                .append(">\n")
                                .toString());
    }

    /**
     * @see #dumpFormatted(int)
     */
    public String dumpFormatted()
    {
        return(dumpFormatted(0));
    }

    /**
     * @param tabAmount The amount of space to precede the dump with.
     *                  Useful for indenting inner classes.
     */
    public String dumpFormatted(int tabAmount)
    {
        String tabs = com.sun.pdasync.SyncUtils.SyncUtils.makeTabsString(tabAmount);

        return(new StringBuffer(String.valueOf(tabs))
            .append("ConduitRegInfo\n")
            .append(tabs)
            .append("  {\n")
            .append(tabs)
            .append("    Conduit File      : ")
            .append(conduit)
            .append("\n")
            .append(tabs)
            .append("    Conduit Name      : ")
            .append(name)
            .append("\n")
            .append(tabs)
            .append("    Classname         : ")
            .append(className)
            .append("\n")
            .append(tabs)
            .append("    Classpath         : ")
            .append(classPath)
            .append("\n")
            .append(tabs)
            .append("    Creator ID        : ")
            .append(creatorID)
            .append(" (")
            .append( Integer.toHexString(creatorID) )
            .append(")\n")
            .append(tabs)
            .append("    Directory         : ")
            .append(directory)
            .append("\n")
            .append(tabs)
            .append("    File0             : ")
            .append(file0)
            .append("\n")
            .append(tabs)
            .append("    Integrate         : ")
            .append(integrate)
            .append("\n")
            .append(tabs)
            .append("    Module            : ")
            .append(module)
            .append("\n")
            .append(tabs)
            .append("    Remote0           : ")
            .append(remote0)
            .append("\n")
            .append(tabs)
            .append("    Virt. Machine     : ")
            .append(vm)
            .append("\n")
            .append(tabs)
            .append("    Priority          : ")
            .append(priority)
            .append("\n")
            .append(tabs)
            .append("    Default Sync Type : ")
            .append(getDefaultSyncTypeString(defaultSyncType))
            .append("\n")
            .append(tabs)
            .append("    Default Active    : ")
            .append(activeFlag)
            .append("\n")
            .append(tabs)
            .append("  }\n")
            .toString());
    }



    /*--------------------------

Class Name:         ConduitRegInfo
Method Name:  encodeConduitInfo
Parameters: none
Return Values:
Return Type:   String
Description  :   Returns a String that can be stored into the registry file
                 with fields separated by |

Comments:
-------------------*/
    public String encodeConduitInfo()
    {
        // Writes all 14 fields in index order with 13 delimiters between them. A null String field
        // is written as the text "null", and parseLine reads it back as that text, not as null.
        String encoded
            = new String(new StringBuffer(String.valueOf(className)).append(DELIMITER)
                         .append(classPath) .append(DELIMITER)
                         .append(conduit) .append(DELIMITER)
                         .append(creatorID) .append(DELIMITER)
                         .append(directory) .append(DELIMITER)
                         .append(file0) .append(DELIMITER)
                         .append(integrate) .append(DELIMITER)
                         .append(module) .append(DELIMITER)
                         .append(name) .append(DELIMITER)
                         .append(remote0) .append(DELIMITER)
                         .append(vm) .append(DELIMITER)
                         .append(priority) .append(DELIMITER)
                         .append(defaultSyncType) .append(DELIMITER)
                         .append(activeFlag)
                         .toString());
        return(encoded);
    }


    /*--------------------------

Class Name:         ConduitRegInfo
Method Name:  getClassName
Parameters:
1.
Return Values:
Return Type:   String
Description  :   Returns a String that represents the ClassName

Comments: Specifies the className of the Class that will be used as the
                        conduit
-------------------*/
    public String getClassName()
    {
        return (className);
    }


    /*--------------------------

Class Name:         ConduitRegInfo
Method Name:  getClassPath
Parameters:
1.
Return Values:
Return Type:   String
Description  :   Returns a String that represents the location of the
                        class

Comments: Specifies the Class Path of the conduit
-------------------*/
    public String getClassPath()
    {
        return (classPath);
    }

    public String getConduit()
    {
        return (conduit);
    }


    public int getCreatorID()
    {
        return (creatorID);
    }

    public boolean getDefaultActiveState()
    {
        return(activeFlag);
    }

    public int getDefaultSyncType()
    {
        return(defaultSyncType);
    }

    /**
     * Names the sync type codes 0..7 that setDefaultSyncType accepts. Any other value gives
     * UNKNOWN.
     */
    public static String getDefaultSyncTypeString(int syncType)
    {
        switch (syncType)
        {
            case 0:
                return ("SYNC_FAST");
            case 1:
                return ("SYNC_SLOW");
            case 2:
                return ("SYNC_HH_TO_PC");
            case 3:
                return ("SYNC_PC_TO_HH");
            case 4:
                return ("SYNC_INSTALL");
            case 5:
                return ("SYNC_BACKUP");
            case 6:
                return ("SYNC_DO_NOTHING");
            case 7:
                return ("SYNC_PROFILE_INSTALL");
            default:
                return ("UNKNOWN");
        }
    }

    public String getDirectory()
    {
        return (directory);
    }

    public String getFile0()
    {
        return (file0);
    }

    public int getIntegrate()
    {
        return (integrate);
    }

    public int getModule()
    {
        return (module);
    }


    public String getName()
    {
        return (name);
    }


    public int getPriority()
    {
        return(priority);
    }


    public String getRemote0()
    {
        return (remote0);
    }


    public String getVM()
    {
        return (vm);
    }


    /*--------------------------

Class Name:         ConduitRegInfo
Method Name:  isSame
Parameters:
1.            - ConduitRegInfo       -
Return Values: Returns True if the conduit element is identical to this
                               and false otherwise.
Return Type:   boolean
Description  :

Comments: Compares two conduits to see if they represent the same conduit.
-------------------*/
    public boolean isSame(ConduitRegInfo someConduit)
    {
        // Two entries are the same conduit when class name, class path, name and creator ID match.
        // The other fields are ignored. This object's three String fields must be non-null, while
        // null ones on the argument just compare unequal.
        if (!getClassName().equals(someConduit.getClassName()))
            return (false);
        if (!getClassPath().equals(someConduit.getClassPath()))
            return (false);
        if (!getName().equals(someConduit.getName()))
            return (false);
        if (getCreatorID() != someConduit.getCreatorID())
            return (false);

        Logger.doDebugLogging(new StringBuffer("Conduit found in vector: ").append(someConduit.getName()).toString(), 4);

        return (true);
    }

    /*--------------------------

Class Name:         ConduitRegInfo
Method Name:  main
Parameters:  1.  String[]  -
Return Values:
Return Type:   void
Description  :

Comments:             ***** DEBUGGING METHOD *****
-------------------*/
    public static void main(String args[])
    {
    }


    /**
     * Parse one entry of the conduit registry file
     * @param String line from the registry
     * @return boolean true if operation successful
     */
    public boolean parseLine(String line)
    {
        // Delimiters are returned as tokens so that empty fields are kept. For example "a||b"
        // yields a, |, |, b: 2 delimiters, 3 fields, with the middle one left as "".
        StringTokenizer strTok = new StringTokenizer(line, DELIMITER, true);
        String[] tokens = new String[FIELD_NUM];
        // Fields absent from the line stay "". A numeric field holding "" is rejected below with
        // NumberFormatException.
        Arrays.fill(tokens, "");

        int counter = 0;
        while (strTok.hasMoreTokens())
        {
            String token = strTok.nextToken();
            if (DELIMITER.equals(token))
                counter++;
            // surplus fields are only counted so the entry is rejected below
            else if (counter < FIELD_NUM)
                tokens[counter] = new String( token );
        }
        // the number of fields is one more than the number of delimiters
        counter++;

        // Only lines with exactly 14 fields (13 delimiters) are accepted.
        if (counter == FIELD_NUM)
        {
            // got a valid registry
        }
        else
        {
            Logger.doDebugLogging(new StringBuffer("Conduit registry entry is invalid:\n\t").append(line).toString(), 4);
            return(false);
        }

        // load parsed data
        try
        {
            // Fields are assigned one by one, so a bad number returns false with the fields before
            // it already overwritten. The active flag is true only for the text "true", in any
            // case, and false for anything else.
            className = tokens[CLASSNAME];
            classPath = tokens[CLASSPATH];
            conduit = tokens[CONDUIT];
            creatorID = Integer.parseInt( tokens[CREATOR_ID] );
            directory = tokens[DIRECTORY];
            file0 = tokens[FILE_0];
            integrate = Integer.parseInt( tokens[INTEGRATE] );
            module = Integer.parseInt( tokens[MODULE] );
            name = tokens[NAME];
            remote0 = tokens[REMOTE_0];
            vm = tokens[VM];
            priority = Integer.parseInt (tokens[PRIORITY]);
            defaultSyncType = Integer.parseInt (tokens[DEF_SYNC_TYPE]);
            activeFlag = Boolean.valueOf (tokens[ACTIVE]).booleanValue();
        }
        catch (NumberFormatException nfe)
        {
            return(false);
        }

        return(true);
    }

    /**
     * SetClassName name. For example: "palm.PilotMemo"
     * @param name The desired class name
     * @return none
     */
    public void setClassName(String name)
    {
        className = name;
    }


    /**
     * SetClassPath path. For example: system/
     * @param path Class path to set
     * @return none
     */
    public void setClassPath(String path)
    {
        classPath = path;
    }


    /**
     * SetConduit cond. For example: PilotMemo.jar
     * @param cond Conduit name
     * @return none
     */
    public void setConduit(String cond)
    {
        conduit = cond;
    }


    /**
     * SetCreatorID dbID.
     * @param dbID Creator id
     * @return none
     */
    public void setCreatorID(int dbID)
    {
        creatorID = dbID;
    }

    /**
     * SetDefaultActiveFlag flag.
     * @param boolean flag. Set as default conduit is active or not
     * @return none
     */
    public void setDefaultActiveFlag(boolean flag)
    {
        activeFlag = flag;
    }

    /**
     * SetDefaultSyncType sType.
     * @param int sType. Default sync type
     * @return none
     */
    public void setDefaultSyncType(int sType)
    {
        // Out-of-range codes fall back to 0 (SYNC_FAST) rather than failing.
        if ( (sType < 0) || (sType > 7) )
        {
            defaultSyncType = 0;
        }
        else
        {
            defaultSyncType = sType;
        }
    }

    /**
     * SetDirectory dir.
     * @param dir the desired directory. For example: memosDB
     * @return none
     */
    public void setDirectory(String dir)
    {
        directory = dir;
    }


    /**
     * SetFile0 f0. For example: MemosDB
     * @param f0 the desired target file name in Palm
     * @return none
     */
    public void setFile0(String f0)
    {
        file0 = f0;
    }


    /**
     * SetIntegrate ntg. For example: 0
     * @param ntg the integrate integer
     * @return none
     */
    public void setIntegrate(int ntg)
    {
        integrate = ntg;
    }


    /**
     * SetModule mod.
     * @param mod the desired module to set. For example: 0
     * @return none
     */
    public void setModule(int mod)
    {
        module = mod;
    }


    /**
     * SetName cname. For example: PalmPilot Memos
     * @param cname the desired conduit name
     * @return none
     */
    public void setName(String cname)
    {
        name = cname;
    }


    public void setPriority(int pri)
    {
        // For example -1 or 5 become 2, while 0 and 4 are kept.
        if ( (pri < MIN_PRIORITY) || (pri > MAX_PRIORITY) )
        {
            priority = DEF_PRIORITY;
        }
        else
        {
            priority = pri;
        }
    }

    /**
     * SetRemote0 r0. For example: MemoDB
     * @param r0 the desired target database on the Palm
     * @return none
     */
    public void setRemote0(String r0)
    {
        remote0 = r0;
    }


    /**
     * SetVM jvm. For example: Java
     * @param jvm the desired vm name
     * @return none
     */
    public void setVM(String jvm)
    {
        vm = jvm;
    }
}
