/*
 * Holds one task's progress as one of five int codes, from tsInvalid (0) to tsCompletedSuccess
 * (4), and renders it for logs. setState is the public way to change the code. Both dump forms
 * pair the number with its constant name, which they get through getStateString.
 */
package com.sun.pdasync.HotSync;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.Serializable;

public class TaskState implements Serializable, ObjDump 
{
    public void setState (int newState)
    {
        // Any value outside 0..4 becomes tsInvalid instead of being rejected; for example,
        // setState(7) leaves getState() returning 0.
        if (newState < tsInvalid || newState > tsCompletedSuccess)
        {
            state = tsInvalid;
        }
        else
        {
            state = newState;
        }
    }

    public int getState ()
    {
        return state;
    }

    private String getStateString ()
    {
        switch (state)
        {
            case tsInvalid :                 return invalidStr;
            case tsPending :                 return pendingStr;
            case tsMovedToBackup :           return movedToBackupStr;
            case tsCompletedFailure :        return completedFailureStr;
            case tsCompletedSuccess :        return completedSuccessStr;
        }
        // Reached only when state was written directly, without setState, with a code outside
        // 0..4; the dump then shows "null" for the name.
        return null;
    }
    
    public String dump()
    {
        return "<Task State: " + state + "(" + getStateString() + ")>\n";
    }

    public String dumpFormatted()
    {
        return dumpFormatted(0);
    }

    /**
     * Every line starts with the string SyncUtils.makeTabsString builds from numTabs, so this
     * block can nest inside an enclosing dump.
     */
    public String dumpFormatted(int numTabs)
    {
        String tabs = SyncUtils.makeTabsString(numTabs);
        
        return tabs +           "TaskState\n" +
               tabs +           "  {\n" +
               tabs +           "    State : " + state + "(" + getStateString() + ")" + "\n" +
               tabs +           "  }\n";
    }
    
    public static final int tsInvalid               = 0;
    private static final String invalidStr = "tsInvalid";
    
    public static final int tsPending               = 1;
    private static final String pendingStr = "tsPending";

    public static final int tsMovedToBackup         = 2;
    private static final String movedToBackupStr = "tsMovedToBackup";

    public static final int tsCompletedFailure      = 3;
    private static final String completedFailureStr = "tsCompletedFailure";

    public static final int tsCompletedSuccess      = 4;
    private static final String completedSuccessStr = "tsCompletedSuccess";
    
    /**
     * Stays tsInvalid until setState is called or the field is written directly.
     */
    protected int state = tsInvalid;
}
