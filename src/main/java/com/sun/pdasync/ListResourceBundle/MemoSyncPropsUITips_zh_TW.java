/*
 * Provides the Taiwan-locale Traditional Chinese tooltip for activating memo synchronization.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncPropsUITips_zh_TW extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return contents;
	}
    /**
     * One entry, keyed by the English tooltip text.
     */
    static final Object[][] contents =
	{
	{"Activate Memo Synchronization Conduit", "啟動備忘錄同步化管道"}
	};
}
