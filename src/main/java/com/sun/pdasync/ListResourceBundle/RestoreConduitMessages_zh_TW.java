/*
 * Provides the Taiwan-locale Traditional Chinese title for configuring the restore conduit.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class  RestoreConduitMessages_zh_TW extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return contents;
	}
    /**
     * A single entry, looked up by its English text.
     */
    static final Object[][] contents =
	{
	{"Configure Restore Conduit", "設置恢復管道"}
	};
}
