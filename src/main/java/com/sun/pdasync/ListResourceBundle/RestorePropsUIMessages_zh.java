/*
 * Maps the restore conduit's settings labels to Chinese. The backup path key returns itself
 * unchanged.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class RestorePropsUIMessages_zh extends ListResourceBundle 
{
    public Object[][] getContents() 
    {
	    return contents;
    }

    /**
     * The comma after the last pair is legal Java and adds no element.
     */
    static final Object[][] contents = 
    {
	// LOCALIZE THIS
        {"Configure Restore Conduit", "配置重贮管道"},
        {"Activate Restore Conduit", "激活重贮管道"},
        {"Restore from Backup Directory", "从备份目录重贮"},
        {"/home/user/PDASync/pilot/backup", "/home/user/PDASync/pilot/backup"},
        {"Backup:", "备份:"},
    };
}
