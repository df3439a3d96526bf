/*
 * Supplies Hong Kong Traditional Chinese labels for the restore conduit settings screen, each
 * keyed by its English label.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class  RestorePropsUIMessages_zh_HK extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return contents;
	}
    /**
     * The backup directory path maps to itself, so a lookup for that key shows the same text in
     * this locale.
     */
    static final Object[][] contents =
	{
	{"Configure Restore Conduit", "設置恢復管道"},
	{"Activate Restore Conduit", "啟動恢復管道"},
	{"Restore from Backup Directory", "從備份目錄中恢復"},
	{"/home/user/PDASync/pilot/backup", "/home/user/PDASync/pilot/backup"},
	{"Backup:", "備份﹕"}
	};
}
