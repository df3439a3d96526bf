package com.sun.pdasync.Registry;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 *  Class to represent a conduit in a registry.
 *
 */
public class ConduitRegInfo implements Serializable, ObjDump
{
   /**
    *  Position of the classname field in the a registry
    *  conduit entry.
    */
   private static int CLASSNAME = 0;
   /**
    *  Position of the classpath field in the a registry
    *  conduit entry.  
    */
   private static int CLASSPATH = 1;
   /**
    *  Position of the conduit jarfile field in the a registry
    *  conduit entry. 
    */
   private static int CONDUIT = 2;
   /**
    *  Position of the creator ID field in the a registry
    *  conduit entry.
    */
   private static int CREATOR_ID = 3; 
   /**
    *  Position of the directory field in the a registry
    *  conduit entry. 
    */
   private static int DIRECTORY = 4; 
   /**
    *  Position of the file0 field in the a registry conduit
    *  entry. 
    */
   private static int FILE_0 = 5; 
   /**
    *  Position of the integrate field in the a registry conduit
    *  entry. 
    */
   private static int INTEGRATE = 6; 
   /**
    *  Position of the module field in the a registry conduit
    *  entry. 
    */
   private static int MODULE = 7;
   /**
    *  Position of the name field in the a registry conduit
    *  entry. 
    */
   private static int NAME = 8; 
   /**
    *  Position of the remote0 field in the a registry conduit
    *  entry. 
    */
   private static int REMOTE_0 = 9;
   /**
    *  Position of the virtual machine used field in the a 
    *  registry conduit entry. 
    */
   private static int VM = 10;
   /**
    *  Position of the priority field in the a registry conduit
    *  entry. 
    */
   private static int PRIORITY = 11;
   /**
    *  Position of the default synctype field in the a registry
    *  conduit entry. 
    */
   private static int DEF_SYNC_TYPE = 12;
   /**
    *  Position of the active flag field in the a registry
    *  conduit entry. 
    */
   private static int ACTIVE = 13;
   /**
    *  Total number of fields per conduit entry. 
    */
   private static int FIELD_NUM = 14;

   /**
    *   Constant indicating min priority.
    */
   public static final int MIN_PRIORITY = 0x0;
   /**
    *   Constant indicating default priority.
    */
   public static final int DEF_PRIORITY = 0x2;
   /**
    *   Constant indicating max priority.
    */
   public static final int MAX_PRIORITY = 0x4;

   /**
    *  the class name of the conduit object.
    *
    *  @serial
    */
   protected String className;
   /**
    *  the class path of the conduit.
    *
    *  @serial
    */
   protected String classPath;
   /**
    *  the verification jar file name of the conduit.
    *
    *  @serial
    */
   protected String conduit;
   /**
    *  the creator ID of the conduit.
    *
    *  @serial
    */
   protected int creatorID;
   /**
    *  the data directory of conduit-specific code.
    *
    *  @serial
    */
   protected String directory;
   /**
    *  the main data file of conduit-specific code.
    *
    *  @serial
    */
   protected String file0;
   /**
    *  the conduit integrate code.
    *
    *  @serial
    */
   protected int integrate;
   /**
    *  the optional module for a conduit.
    *
    *  @serial
    */
   protected int module;
   /**
    *  the name of the conduit.
    *
    *  @serial
    */
   protected String name;
   /**
    *  the db name optionally associated with a conduit.
    *
    *  @serial
    */
   protected String remote0;
   /**
    *  the virtual machine environment in which the this
    *  conduit runs in.
    *
    *  @serial
    */
   protected String vm;
   /**
    *  the priority of the conduit.
    *
    *  @serial
    */
   protected int priority;
   /**
    *  the default synctype of the conduit.
    *
    *  @serial
    */
   protected int defaultSyncType;
   /**
    *  the install default activated state of 
    *  the conduit.
    *
    *  @serial
    */
   protected boolean activeFlag;

   /**
    *  The delimiter used in separating different fields of
    *  ConduitRegInfo in #encodeConduitInfo and #parseLine.
    *
    */
   public static final String DELIMITER = "|";

   /**
    *  This method parses a registry's conduit entry to retrieve
    *  the conduit's fields.
    *
    * @param    line - the linefile to be parsed.
    * @return      a boolean indication of whether the conduit
    *   class was successfully parsed.
    */
   public boolean parseLine(String line) 
   {
      // Delimiters come back as tokens so they can be counted. Two adjacent "|" then leave that
      // slot as "" instead of shifting every later field one place to the left.
      StringTokenizer strTok = new StringTokenizer(line,
					"|", true);
      String tokens[] = new String[FIELD_NUM];
      // Slots start as "" so an empty text field parses to "" rather than null. An empty numeric
      // field still makes parseInt throw, and the line is rejected.
      Arrays.fill(tokens, "");
      String tok;
      int counter = 0;

      while (strTok.hasMoreTokens()) 
      {
         tok = strTok.nextToken();
         if (tok.equals("|"))
         {
            // counter is the index of the field being filled and advances once per delimiter,
            // never per text token.
            counter++;
            continue;
         }
         // Text after the fourteenth field is not stored, but the delimiter count below still
         // rejects such a line.
         if (counter < FIELD_NUM)
         {
            tokens[counter] = new String(tok);
         }
      }
      // Fields are delimiters plus one, so "a|b" has one delimiter and two fields. A valid entry
      // has exactly 13 delimiters; an empty line counts as one field and is rejected.
      counter++;
      if (counter != FIELD_NUM) 
      {
         Logger.doDebugLogging(new StringBuffer().
                               append("Conduit registry entry is invalid:\n\t").
                               append(line).
                               toString(),
                               4);
         return (false);
      }
      // Priority and sync type are stored as parsed, without the range checks that setPriority and
      // setDefaultSyncType apply.
      try
      {
         className = tokens[CLASSNAME];
         classPath = tokens[CLASSPATH];
         conduit = tokens[CONDUIT];
         // Fields are assigned in order. When a later number fails to parse, the earlier fields
         // already hold this line's values even though false is returned.
         creatorID = Integer.parseInt(tokens[CREATOR_ID]);
         directory = tokens[DIRECTORY];
         file0 = tokens[FILE_0];
         integrate = Integer.parseInt(tokens[INTEGRATE]);
         module= Integer.parseInt(tokens[MODULE]);
         name = tokens[NAME];
         remote0 = tokens[REMOTE_0];
         vm = tokens[VM];
         priority = Integer.parseInt(tokens[PRIORITY]);
         defaultSyncType= Integer.parseInt(tokens[DEF_SYNC_TYPE]);
         // Any value other than "true", ignoring case, gives false, including an empty field.
         activeFlag = (Boolean.valueOf(tokens[ACTIVE])).booleanValue();
      }
      catch (NumberFormatException nfe)
      {
         return (false);
      }

      return (true);
   }

   /**
    *  Determines whether or not the passed ConduitInfo instance
    *  is the same as this ConduitInfo instance.
    *
    * @param    someConduit - the ConduitRegInfo instance to be
    *   compared.
    * @return      a boolean indication of whether both conduits
    *   have the same classname, classpath, name and creator ID.
    */
   public boolean isSame(ConduitRegInfo someConduit)
   {
      // Class name, classpath and name must be non-null on this instance, or this throws
      // NullPointerException. The default constructor leaves them null. Null values on the
      // argument just make the comparison false.
      if (!getClassName().equals(someConduit.getClassName()))
      {
         return (false);
      }
      if (!getClassPath().equals(someConduit.getClassPath()))
      {
         return (false);
      }
      if (!getName().equals(someConduit.getName()))
      {
         return (false);
      }
      if (getCreatorID() != someConduit.getCreatorID())
      {
         return (false);
      }
      // Logged only when all four keys match. Priority, sync type, active flag and the other
      // fields are not compared.
      Logger.doDebugLogging(new StringBuffer().
                            append("Conduit found in vector: ").
                            append(someConduit.getName()).
                            toString(),
                            4);
      return (true);
   }

   /**
    *  Encodes the conduit fields into a string. This method
    *  is used when wanting a string to persistently write
    *  to a registry file.
    *
    * @return      a string of encoded conduit info.
    */
   public String encodeConduitInfo()
   {
      // Field order and delimiter must match the position constants parseLine reads, so a change
      // here needs the same change there. A field containing "|" splits into extra fields, and the
      // line then fails the count in parseLine. Null fields are written as the text "null" and
      // read back as that text.
      String encoded = new
       String(new StringBuffer().
               append(className).
               append("|").
               append(classPath).
               append("|").
               append(conduit).
               append("|").
               append(creatorID).
               append("|").
               append(directory).
               append("|").
               append(file0).
               append("|").
               append(integrate).
               append("|").
               append(module).
               append("|").
               append(name).
               append("|").
               append(remote0).
               append("|").
               append(vm).
               append("|").
               append(priority).
               append("|").
               append(defaultSyncType).
               append("|").
               append(activeFlag).
               toString());
    return (encoded);
   }

   /**
    *  Sets the conduit's classname. Each conduit classname
    *  must be unique.
    *
    * @param    name - the conduit classname.
    */
   public void setClassName(String name)
   {
      className = name;
   }

   /**
    *  Gets the conduit classname. Each conduit classname
    *  must be unique.
    *
    * @return      a string representing the classname.
    */
   public String getClassName()
   {
      return (className);
   }

   /**
    *  Sets the conduit classpath.
    *
    * @param    path - the conduit classpath.
    */
   public void setClassPath(String path)
   {
      classPath = path;
   }

   /**
    *  Gets the conduit classpath.
    *
    * @return      a string representing the classpath.
    */
   public String getClassPath()
   {
      return (classPath);
   }

   /**
    *  Sets the conduit verification jar file name.
    *
    * @param    cond - the conduit jar file name.
    */
   public void setConduit(String cond)
   {
      conduit = cond;
   }

   /**
    *  Gets the conduit verification jar file name.
    *
    * @return      a string representing the conduit jar
    *   file name.
    */
   public String getConduit()
   {
      return (conduit);
   }

   /**
    *  Sets the creator ID associated with this conduit.
    *
    * @param    dbID - the creator ID to be set.
    */
   public void setCreatorID(int dbID) 
   {
      creatorID = dbID;
   }

   /**
    *  Returns the creator ID associated with this conduit.
    *
    * @return      an integer representing the creator ID
    *   associated with this conduit.
    */
   public int getCreatorID() 
   {
      return (creatorID);
   }

   /**
    *  Sets the data directory associated with the conduit.
    *
    * @param    dir - the data directory associated with
    *  the conduit.
    */
   public void setDirectory(String dir)
   {
      directory = dir;
   }

   /**
    *  Gets the data directory associated with the conduit.
    *
    * @return      a string representing the name of the
    *  data directory associated with the conduit.
    */
   public String getDirectory()
   {
      return (directory);
   }

   /**
    *  Sets the file0 associated with the conduit.
    *
    * @param    f0 - the file0 associated with the conduit.
    */
   public void setFile0(String f0)
   {
      file0 = f0;
   }

   /**
    *  Gets the file0 associated with the conduit.
    *
    * @return      a string representing the name of the
    *  conduit file0 associated with the conduit.
    */
   public String getFile0()
   {
      return (file0);
   }

   /**
    *  Sets the integrate code associated with the conduit.
    *
    * @param    ntg - the integrate code associated with the conduit.
    */
   public void setIntegrate(int ntg)
   {
      integrate = ntg;
   }

   /**
    *  Gets the integrate code associated with the conduit.
    *
    * @return      an integer representing the integrate code
    *  associated with the conduit.
    */
   public int getIntegrate()
   {
      return (integrate);
   }

   /**
    *  Sets the optional module code associated with the
    *  conduit.
    *
    * @param    mod - the module code associated with the
    *   conduit.
    */
   public void setModule(int mod)
   {
      module = mod;
   }

   /**
    *  Gets the optional module code associated with the
    *  conduit.
    *
    * @return      an integer representing the module code
    *  associated with the conduit.
    */
   public int getModule()
   {
      return (module);
   }

   /**
    *  Sets the name of the conduit. Each conduit name must
    *  be unique.
    *
    * @param    cname - name of the conduit.
    */
   public void setName(String cname)
   {
      name = cname;
   }

   /**
    *  Gets the name of the conduit. Each conduit name must
    *  be unique.
    *
    * @return      a string representing the name of the
    *   conduit.
    */
   public String getName()
   {
      return (name);
   }

   /**
    *  Sets the database name that the conduit handles.
    *  
    *  @param    r0 is the database name
    */
   public void setRemote0(String r0)
   {
      remote0 = r0;
   }

   /**
    *  Gets the database name that the conduit handles.
    *
    * @return     named database the conduit handles.
    */
   public String getRemote0()
   {
      return (remote0);
   }
   
   /**
    *  Sets the virtual machine used to run this conduit.
    *  
    * @param    jvm - a string that identifies the virtual
    *  machine
    */
   public void setVM(String jvm)
   {
      vm = jvm;
   }

   /**
    *  Gets the virtual machine used to run this conduit.
    *  
    * @return   a string representing the virtual machine.
    */
   public String getVM()
   {
      return (vm);
   }

   /**
    *  Sets the priority of the conduit.
    *
    * @param    pri - the priority to be set. If out of 
    *   range of min and max priority, this is set to the 
    *   default priority.
    */
   public void setPriority(int pri)
   {
      // For example, 7 or -1 becomes DEF_PRIORITY (2), while 0 through 4 are kept as given.
      if ((pri < MIN_PRIORITY) || 
          (pri > MAX_PRIORITY))
      {
         priority = DEF_PRIORITY;
      }
      else
      {
         priority = pri;
      }
   }

   /**
    *  Gets the priority of the conduit.
    *
    * @return      the priority of the conduit.
    */
   public int getPriority()
   {
      return (priority);
   }

   /**
    *  Sets the default synctype flag for a conduit. Synctypes
    *  correspond to pre-defined PCS sync types and are:
    *  
    *  SYNC_FAST        = 0 sync that attempts to only sync
    *                       changed/added records
    *  SYNC_SLOW        = 1 sync that requires doing an entire
    *                       backup to handheld
    *  SYNC_HH_TO_PC    = 2 sync that does a database copy
    *                       from handheld to PC
    *  SYNC_PC_TO_HH    = 3 sync that does a database copy
    *                       from PC to handheld
    *  SYNC_INSTALL     = 4 conduit will be called to install
    *                       some data and is overloaded for
    *                       added functionality
    *  SYNC_BACKUP      = 5 sync that does a backup of a
    *                       database from handheld to PC
    *  SYNC_DO_NOTHING  = 6 conduit does nothing during sync
    *                       and is overloaded for added
    *                       functionality
    *  SYNC_PROFILE_INSTALL = 7 conduit will be called to install
    *                       data related to profile change
    *
    *
    * @param    sType - the default synctype mode of the conduit.
    */
   public void setDefaultSyncType(int sType)
   {
      // Bounds match the codes 0 to 7 listed above and in getDefaultSyncTypeString. Anything
      // outside becomes SYNC_FAST (0), so 9 is stored as 0.
      if ((sType < 0) ||
          (sType > 7))
      {
         defaultSyncType = 0;
      }
      else
      {
         defaultSyncType = sType;
      }
   }

   /**
    *  Get the default synctype flag for a conduit. 
    *
    * @return   an integer flag for the default synctype.
    */
   public int getDefaultSyncType()
   {
      return (defaultSyncType);
   }

   /**
    * Set the default active flag for a conduit.
    *
    * @param   active a boolean flag to set the default active state of 
    *          a conduit to.
    */
   public void setDefaultActiveFlag(boolean active)
   {
       activeFlag = active;
   }

   /**
    * Get the default active flag for a conduit.
    *
    * @return a bool representing the flag state.
    */
   public boolean getDefaultActiveState()
   {
       return(activeFlag);
   }


   /**
    *  Returns the name of a default synctype.
    *
    * @param    type - the synctype code.
    * @return   the synctype name, or "UNKNOWN".
    */
   public static String getDefaultSyncTypeString(int type)
   {
      String sType;
      switch(type)
      {
         case 0:
            sType = "SYNC_FAST";
            break;
         case 1:
            sType = "SYNC_SLOW";
            break;
         case 2:
            sType = "SYNC_HH_TO_PC";
            break;
         case 3:
            sType = "SYNC_PC_TO_HH";
            break;
         case 4:
            sType = "SYNC_INSTALL";
            break;
         case 5:
            sType = "SYNC_BACKUP";
            break;
         case 6:
            sType = "SYNC_DO_NOTHING";
            break;
         case 7:
            sType = "SYNC_PROFILE_INSTALL";
            break;
         // Only reachable for codes stored without the setter, through parseLine or the copy
         // constructor, or when called directly with any int.
         default:
            sType = "UNKNOWN";
            break;
      }
      return (sType);
   }


   /**
    *  Returns a string of the ConduitRegInfo's instance variable
    *  data.
    *
    * @return      a string of the ConduitRegInfo's instance
    *   variable data.
    */
   public String dump()
   {
      // Creator ID is shown in decimal and hex, so 255 prints as "255 (ff)" and the default -1 as
      // "-1 (ffffffff)".
      String ret = new String(new StringBuffer().
                               append("<Conduit File: ").
                               append(conduit).
                               append("> <Conduit Name: ").
                               append(name).
                               append("> <Class Name: ").
                               append(className).
                               append("> <Classpath: ").
                               append(classPath).
                               append("> <Creator ID: ").
                               append(creatorID).
                               append(" (").
                               append(Integer.toHexString(creatorID)).
                               append(")").
                               append("> <Directory: ").
                               append(directory).
                               append("> <File0: ").
                               append(file0).
                               append("> <Integrate: ").
                               append(integrate).
                               append("> <Module: ").
                               append(module).
                               append("> <Remote0: ").
                               append(remote0).
                               append("> <Virtual Machine: ").
                               append(vm).
                               append("> <Priority: ").
                               append(priority).
                               append("> <Default Sync Type: ").
                               append(getDefaultSyncTypeString(defaultSyncType)).
                               append("> <Default Active Flag: ").
                               append(activeFlag).
                               append(">\n").
                               toString());
      return (ret);
   }

   /**
    *  Returns a formatted string of the ConduitRegInfo's 
    *  instance variable data.
    *
    * @return      a string of the ConduitRegInfo's instance
    *   variable data, formatted into lines.
    */
   public String dumpFormatted()
   {
      return (dumpFormatted(0));
   }

   /**
    *  Returns a formatted string of the ConduitRegInfo's 
    *  instance variable data.
    *
    * @return      a string of the ConduitRegInfo's instance
    *   variable data, formatted into lines.
    */
   public String dumpFormatted(int numTabs)
   {
      // numTabs prefixes every line, including the braces, so a caller can nest this block at any
      // indent; 0 gives none.
      String tabs = SyncUtils.makeTabsString(numTabs); 
      String ret = new String(new StringBuffer().
                               append(tabs).
                               append("ConduitRegInfo\n").
                               append(tabs).
                               append("  {\n").
                               append(tabs).
                               append("    Conduit File      : ").
                               append(conduit).
                               append("\n").
                               append(tabs).
                               append("    Conduit Name      : ").
                               append(name).
                               append("\n").
                               append(tabs).
                               append("    Classname         : ").
                               append(className).
                               append("\n").
                               append(tabs).
                               append("    Classpath         : ").
                               append(classPath).
                               append("\n").
                               append(tabs).
                               append("    Creator ID        : ").
                               append(creatorID).
                               append(" (").
                               append(Integer.toHexString(creatorID)).
                               append(")").
                               append("\n").
                               append(tabs).
                               append("    Directory         : ").
                               append(directory).
                               append("\n").
                               append(tabs).
                               append("    File0             : ").
                               append(file0).
                               append("\n").
                               append(tabs).
                               append("    Integrate         : ").
                               append(integrate).
                               append("\n").
                               append(tabs).
                               append("    Module            : ").
                               append(module).
                               append("\n").
                               append(tabs).
                               append("    Remote0           : ").
                               append(remote0).
                               append("\n").
                               append(tabs).
                               append("    Virt. Machine     : ").
                               append(vm).
                               append("\n").
                               append(tabs).
                               append("    Priority          : ").
                               append(priority).
                               append("\n").
                               append(tabs).
                               append("    Default Sync Type : ").
                               append(getDefaultSyncTypeString(defaultSyncType)).
                               append("\n").
                               append(tabs).
                               append("    Default Active    : ").
                               append(activeFlag).
                               append("\n").
                               append(tabs).
                               append("  }\n").
                               toString());
      return (ret);
   }

   /**
    *  Constructor to construct a ConduitRegInfo from
    *  another ConduitRegInfo.
    *
    * @param    aConduit - the ConduitRegInfo to construct
    *   this object.
    */
   public ConduitRegInfo(ConduitRegInfo aConduit)
   {
      // Copies stored values directly rather than through the setters. An out-of-range priority or
      // sync type that came in through parseLine is therefore carried over unchanged. String
      // references are shared; Strings cannot change.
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
      defaultSyncType = aConduit.getDefaultSyncType();
      activeFlag = aConduit.getDefaultActiveState();
   }

   /**
    *  Constructor to instantiate a default ConduitRegInfo
    *  object.
    */
   public ConduitRegInfo()
   {
      // Defaults are creator ID and module -1, priority 2, sync type 0 (SYNC_FAST), vm "Java", and
      // active. String fields stay null until set or parsed, and encodeConduitInfo would write
      // them as "null".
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
      vm="Java";
      priority = DEF_PRIORITY;
      defaultSyncType= 0;
      activeFlag=true;
   }

   public static void main(String[] args)
   {
   }
}
