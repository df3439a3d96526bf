/*
 * Holds the Chinese title for the restore conduit's configuration window.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class RestoreConduitMessages_zh extends ListResourceBundle 
{
    public Object[][] getContents() 
    {
	    return contents;
    }

    /**
     * The same key also appears in the restore settings bundle, and each class resolves it on its
     * own.
     */
    static final Object[][] contents = 
    {
        // LOCALIZE THIS
        {"Configure Restore Conduit", "配置重贮管道"}
    };
}
