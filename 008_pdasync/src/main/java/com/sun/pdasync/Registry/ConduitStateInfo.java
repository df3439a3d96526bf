package com.sun.pdasync.Registry;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.Serializable;

/**
 * Conduit state info includes a superset of all the conduit info which is normally
 * retrieved from the conduit registry plus user settable state such as their preference
 * on whether the conduit should be active, so this can override the SyncManager default
 * behaviour of the conduit from the registry.
 * Warning: this class has hard coded field names from the parent class.
 **/
public class ConduitStateInfo extends ConduitRegInfo implements java.io.Serializable, ObjDump
{
    /**
     * User choices layered over the registry data: whether the user has the conduit on, and
     * whether it is marked deleted. They are kept apart from activeFlag, which stays the registry
     * default.
     */
    protected boolean usersActiveState;
    protected boolean usersDeletedState;

    /**
     * Constructs a new ConduitStateInfo with the data from the aConduit,
     * a default active state of the aConduit's default active state, and
     * a default deleted state of false, i.e. the conduit not deleted.
     * @param aConduit the conduit to use for default values to fill this conduit state info.
     */
    public ConduitStateInfo(ConduitRegInfo aConduit)
    {
        // Without an explicit choice, the user's active state follows the registry default and the
        // conduit starts not deleted.
        this(aConduit, aConduit.getDefaultActiveState(), false);
    }

    /**
     * Constructs a new ConduitStateInfo with the data from the aConduit,
     * the supplied activeFlag for the active state,
     * and a default deleted state of false, i.e. the conduit not deleted.
     * @param aConduit the conduit to use for default values to fill this conduit state info.
     * @param activeFlag the activeFlag that should be used instead of the aConduit default value
     */
    public ConduitStateInfo(ConduitRegInfo aConduit, boolean activeFlag)
    {
        this(aConduit, activeFlag, false);
    }

    /**
     * Constructs a new ConduitStateInfo with the data from the aConduit, and the
     * supplied active/deleted states.
     * @param aConduit the conduit to use for default values to fill this conduit state info.
     * @param activeState the active state that should be used instead of the aConduit default value
     * @param deleteFlag the deleted state for this conduit
     */
    public ConduitStateInfo(ConduitRegInfo aConduit, boolean activeState, boolean deleteFlag)
    {
        // All registry fields are copied first, so the two user states are the only additions.
        super(aConduit);

        usersActiveState = activeState;
        usersDeletedState = deleteFlag;
    }


    /**
     * Returns a single-line object dump.
     * This method should be used to dump an object for debugging purposes.
     * @return single-line object value dump
     */
    public String dump()
    {
        // Reads the parent's fields directly, so a field added to ConduitRegInfo must also be
        // added here and in dumpFormatted.
        return(new StringBuffer("<Conduit File: ").append(super.conduit)
                                .append("> <Conduit Name: ")
                                .append(super.name)
                                .append("> <Class Name: ")
                                .append(super.className)
                                .append("> <Classpath: ")
                                .append(super.classPath)
                                .append("> <Creator ID: ")
                                .append(super.creatorID)
                                .append("(")
                                .append( Integer.toHexString(super.creatorID) )
                                .append(")")
                                .append("> <Directory: ")
                                .append(super.directory)
                                .append("> <File0: ")
                                .append(super.file0)
                                .append("> <Integrate: ")
                                .append(super.integrate)
                                .append("> <Module: ")
                                .append(super.module)
                                .append("> <Remote0: ")
                                .append(super.remote0)
                                .append("> <Virtual Machine: ")
                                .append(super.vm)
                                .append("> <Priority: ")
                                .append(super.priority)
                                .append("> <Default Sync Type: ")
                                .append(getDefaultSyncTypeString(super.defaultSyncType))
                                .append("> <Default Active: ")
                                .append(super.activeFlag)
                                .append("> <User Active: ")
                                .append(usersActiveState)
                                .append("> <Deleted status: ")
                                .append(usersDeletedState)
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
            .append("ConduitStateInfo\n")
            .append(tabs)
            .append("  {\n")
            .append(tabs)
            .append("    Conduit File   : ")
            .append(super.conduit)
            .append("\n")
            .append(tabs)
            .append("    Conduit Name   : ")
            .append(super.name)
            .append("\n")
            .append(tabs)
            .append("    Classname      : ")
            .append(super.className)
            .append("\n")
            .append(tabs)
            .append("    Classpath      : ")
            .append(super.classPath)
            .append("\n")
            .append(tabs)
            .append("    Creator ID     : ")
            .append(super.creatorID)
            .append("(")
            .append( Integer.toHexString(super.creatorID) )
            .append(")\n")
            .append(tabs)
            .append("    Directory      : ")
            .append(super.directory)
            .append("\n")
            .append(tabs)
            .append("    File0          : ")
            .append(super.file0)
            .append("\n")
            .append(tabs)
            .append("    Integrate      : ")
            .append(super.integrate)
            .append("\n")
            .append(tabs)
            .append("    Module         : ")
            .append(super.module)
            .append("\n")
            .append(tabs)
            .append("    Remote0        : ")
            .append(super.remote0)
            .append("\n")
            .append(tabs)
            .append("    Virt. Machine  : ")
            .append(super.vm)
            .append("\n")
            .append(tabs)
            .append("    Priority       : ")
            .append(super.priority)
            .append("\n")
            .append(tabs)
            .append("    Default Sync Type : ")
            .append(getDefaultSyncTypeString(super.defaultSyncType))
            .append("\n")
            .append(tabs)
            .append("    Default Active : ")
            .append(super.activeFlag)
            .append("\n")
            .append(tabs)
            .append("    User Active    : ")
            .append(usersActiveState)
            .append("\n")
            .append(tabs)
            .append("    Deleted        : ")
            .append(usersDeletedState)
            .append("\n")
            .append(tabs)
            .append("  }\n")
            .toString());
    }

    /**
     * Encode the relevant active state info to a string for writing to the conduit
     * state file.
     * @return String result containing the encoded state information
     */
    public String encodeStateInfo()
    {
        // Only the class name and the two user states are written, as className|active|deleted,
        // e.g. "com.x.Sync|true|false". The class name comes first, which is the first-token
        // layout isNewConduit reads from the conduit state file. A null class name is written as
        // the text "null".
        String encoded
            = new String(new StringBuffer( String.valueOf(super.getClassName()) ).append(DELIMITER)
                                                   .append( getUsersActiveState() )
                                                   .append(DELIMITER)
                                                   .append( getUsersDeletedState() )
                                                   .toString());

        return(encoded);
    }

    /**
     * Get the user's chosen active state
     * @return boolean true if the user has chosen that this conduit's active is true (he's turned it on)
     */
    public boolean getUsersActiveState()
    {
        return(usersActiveState);
    }

    /**
     * Get the user's chosen deleted state
     * @return boolean true if this conduit is marked as deleted
     */
    public boolean getUsersDeletedState()
    {
        return(usersDeletedState);
    }

    public static void main(String args[])
    {
    }


    /**
     * Sets the active status of this conduit for the current user.
     */
    public void setUsersActiveState(boolean state)
    {
        usersActiveState = state;
    }


    /**
     * Sets the deleted status for this conduit.
     */
    public void setUsersDeletedState(boolean state)
    {
        usersDeletedState = state;
    }

}
