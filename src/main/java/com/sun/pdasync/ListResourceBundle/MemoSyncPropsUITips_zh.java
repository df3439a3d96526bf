/*
 * Holds the single Chinese tooltip for the memo conduit's activate control.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncPropsUITips_zh extends ListResourceBundle 
{
    public Object[][] getContents() 
    {
	    return contents;
    }

    static final Object[][] contents = 
    {
	    // LOCALIZE THIS
        {"Activate Memo Synchronization Conduit", "激活备忘录同步管道"}
    };
}
