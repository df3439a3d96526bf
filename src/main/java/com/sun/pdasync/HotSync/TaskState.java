/*
 * Records the processing state of one record task as an integer code from 0 to 4, and implements
 * ObjDump to render that code with its name for logging. setState turns any code outside that
 * range into tsInvalid. Only the state field is serialized, because the name strings are static.
 */
package com.sun.pdasync.HotSync;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.Serializable;

public class
TaskState
implements Serializable, ObjDump
{

        public
        static
        final
        int                             tsInvalid                = 0;// Invalid

    private
    static
    final
    String                              invalidStr = "tsInvalid";

    public
    static
    final
        int                             tsPending                = 1;// Pending, no action yet

    private
    static
    final
    String                              pendingStr = "tsPending";

    public
    static
    final
        int                             tsMovedToBackup          = 2;// Record will be moved to the backup DB

    private
    static
    final
    String                              movedToBackupStr = "tsMovedToBackup";

    public
    static
    final
        int                             tsCompletedFailure       = 3;// (for final processing) Failed

    private
    static
    final
    String                              completedFailureStr = "tsCompletedFailure";

    public
    static
    final
        int                             tsCompletedSuccess       = 4;// (for final processing) Successfully completed

    private
    static
    final
    String                              completedSuccessStr = "tsCompletedSuccess";

    /**
     * Out-of-range input becomes tsInvalid, e.g. setState(7) or setState(-1) leaves state 0.
     */
    public void setState( int newState )
    {
        if ( newState < tsInvalid || newState > tsCompletedSuccess )
            state = tsInvalid;
        else
            state = newState;
    }
    public int getState() { return state; }

    /**
     * Maps the code to its constant's name. It returns null only when a subclass has written an
     * out-of-range value directly into the protected field.
     */
    private
    String                              getStateString()
    {
        switch ( state )
        {
            case tsInvalid:
                return invalidStr;
            case tsPending:
                return pendingStr;
            case tsMovedToBackup:
                return movedToBackupStr;
            case tsCompletedFailure:
                return completedFailureStr;
            case tsCompletedSuccess:
                return completedSuccessStr;
        }
        return null;
    }

     /**
      * Gives a one-line form, e.g. state 4 becomes "<Task State: 4(tsCompletedSuccess)>\n".
      */
     public
    String                              dump()
    {
        return (
            new StringBuffer()
            .append( "<Task State: " )
            .append( state )
            .append( "(" )
            .append( getStateString() )
            .append( ")>\n" )
        ).toString();
    }

    public
    String                              dumpFormatted()
    {
        return dumpFormatted( 0 );
    }

    /**
     * Multi-line form in which every line is prefixed with the tabs string built from numTabs, so
     * it can nest inside a larger dump.
     */
    public
    String                              dumpFormatted( int numTabs )
    {
        String                          tabs = SyncUtils.makeTabsString( numTabs );

        return (
            new StringBuffer()
            .append( tabs ).append( "TaskState\n" )
            .append( tabs ).append( "  {\n" )
            .append( tabs ).append( "    State : " )
                                            .append( state )
                                            .append( "(" )
                                            .append( getStateString() )
                                            .append( ")" )
                                            .append( "\n" )
            .append( tabs ).append( "  }\n" )
        ).toString();
    }


    /**
     * tsInvalid is the starting value until setState is called.
     */
    protected
        int                             state                = tsInvalid;
};
