package com.sun.pdasync.Registry;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.Serializable;

/**
 *  Class to represent a conduit state read in 
 *  from a conduit.state file.
 *
 */
public class ConduitStateInfo extends ConduitRegInfo
                          implements Serializable, ObjDump
{
   /**
    * active flag set.
    *
    * @serial
    */
   protected boolean usersActiveState;
   /**
    * deleted flag set.
    *
    * @serial
    */
   protected boolean usersDeletedState;

   /**
    *  Sets the activated state of the conduit as set in 
    *  user's personal registry.
    *
    *  @param    state - the state flag to be set.
    */
   public void setUsersActiveState(boolean state)
   {
      usersActiveState = state;
   }

   /**
    *  Gets the activated state of the conduit as set in 
    *  user's personal registry.
    *
    *  @return   the active state flag.
    */
   public boolean getUsersActiveState()
   {
      return (usersActiveState);
   }

   /**
    *  Sets the deleted state of the conduit as set in 
    *  user's personal registry.
    *
    *  @param    state - the state flag to be set.
    */
   public void setUsersDeletedState(boolean state)
   {
      usersDeletedState = state;
   }

   /**
    *  Gets the deleted state of the conduit as set in 
    *  user's personal registry.
    *
    *  @return   the deleted state flag.
    */
   public boolean getUsersDeletedState()
   {
      return (usersDeletedState);
   }

   /**
    *  Returns a string of the ConduitStateInfo's instance
    *  variable data.
    *
    * @return      a string of the ConduitStateInfo's instance
    *   variable data.
    */
   public String dump()
   {
      // Each field is wrapped as "<Label: value>" on a single line ending in a newline. Null
      // reference fields are printed as "null" rather than throwing.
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
                               append("(").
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
                               append(ConduitRegInfo.getDefaultSyncTypeString(defaultSyncType)).
                               append("> <Default Active: ").
                               append(activeFlag).
                               append("> <User Active: ").
                               append(usersActiveState).
                               append("> <Deleted status: ").
                               append(usersDeletedState).
                               append(">\n").
                               toString());
      return (ret);
   }

   /**
    *  Returns a formatted string of the ConduitStateInfo's 
    *  instance variable data.
    *
    * @return      a string of the ConduitStateInfo's instance
    *   variable data, formatted into lines.
    */
   public String dumpFormatted()
   {
      // Same output as dumpFormatted(int) with no extra tab offset.
      return (dumpFormatted(0));
   }

   /**
    *  Returns a formatted string of the ConduitStateInfo's 
    *  instance variable data.
    *
    * @param    numTabs the number of tabs to offset the string
    *                   of data.
    * @return   a string of the ConduitStateInfo's instance
    *           variable data, formatted into lines.
    */
   public String dumpFormatted(int numTabs)
   {
      // The prefix is built once and placed at the start of every output line, so nested dumps
      // indent as a block. Field lines get four spaces beyond the prefix, and the braces get two.
      String tabs = SyncUtils.makeTabsString(numTabs); 
      String ret = new String(new StringBuffer().
                               append(tabs).
                               append("ConduitStateInfo\n").
                               append(tabs).
                               append("  {\n").
                               append(tabs).
                               append("    Conduit File   : ").
                               append(conduit).
                               append("\n").
                               append(tabs).
                               append("    Conduit Name   : ").
                               append(name).
                               append("\n").
                               append(tabs).
                               append("    Classname      : ").
                               append(className).
                               append("\n").
                               append(tabs).
                               append("    Classpath      : ").
                               append(classPath).
                               append("\n").
                               append(tabs).
                               append("    Creator ID     : ").
                               append(creatorID).
                               append("(").
                               append(Integer.toHexString(creatorID)).
                               append(")").
                               append("\n").
                               append(tabs).
                               append("    Directory      : ").
                               append(directory).
                               append("\n").
                               append(tabs).
                               append("    File0          : ").
                               append(file0).
                               append("\n").
                               append(tabs).
                               append("    Integrate      : ").
                               append(integrate).
                               append("\n").
                               append(tabs).
                               append("    Module         : ").
                               append(module).
                               append("\n").
                               append(tabs).
                               append("    Remote0        : ").
                               append(remote0).
                               append("\n").
                               append(tabs).
                               append("    Virt. Machine  : ").
                               append(vm).
                               append("\n").
                               append(tabs).
                               append("    Priority       : ").
                               append(priority).
                               append("\n").
                               append(tabs).
                               append("    Default Sync Type : ").
                               append(ConduitRegInfo.getDefaultSyncTypeString(defaultSyncType)).
                               append("\n").
                               append(tabs).
                               append("    Default Active : ").
                               append(activeFlag).
                               append("\n").
                               append(tabs).
                               append("    User Active    : ").
                               append(usersActiveState).
                               append("\n").
                               append(tabs).
                               append("    Deleted        : ").
                               append(usersDeletedState).
                               append("\n").
                               append(tabs).
                               append("  }\n").
                               toString());
      return (ret);
   }

   /**
    *  Encodes user's state conduit fields into 
    *  a string. This method
    *  is used when wanting a string to persistently write
    *  to a user's conduit file.
    *
    *  @return  the encoded state string.
    */
   public String encodeStateInfo()
   {
      // Fields are joined in a fixed order: class name, then the user's active flag, then the
      // deleted flag, separated by ConduitRegInfo.DELIMITER. Whatever reads this string back
      // depends on that order, so keep them in step. The booleans are written as "true" or
      // "false", and a null class name is written as "null".
      String encoded = new
         String(new StringBuffer().
                 append(getClassName()).
                 append(ConduitRegInfo.DELIMITER).
                 append(getUsersActiveState()).
                 append(ConduitRegInfo.DELIMITER).
                 append(getUsersDeletedState()).
                 toString());


      return (encoded);
   }

   public ConduitStateInfo(ConduitRegInfo aConduit, 
                           boolean activeState,
                           boolean deleteFlag)
   {
      // The inherited registry fields come from aConduit before the two per-user flags are set. If
      // aConduit is null, the delegating constructors fail with NullPointerException before
      // reaching this point.
      super(aConduit);
      usersActiveState = activeState;
      usersDeletedState = deleteFlag;
   }


   public ConduitStateInfo(ConduitRegInfo aConduit)
   {
      // With no explicit user state, the user's active flag starts at the registry's default
      // active state and the conduit is not marked deleted.
      this(aConduit, aConduit.getDefaultActiveState(), false);
   }

   public ConduitStateInfo(ConduitRegInfo aConduit,
                           boolean activeFlag)
   {
      // The caller chooses the active flag. The deleted flag always starts false through this
      // constructor.
      this(aConduit, activeFlag, false);
   }

   public static void main(String[] args)
   {
   }
}
