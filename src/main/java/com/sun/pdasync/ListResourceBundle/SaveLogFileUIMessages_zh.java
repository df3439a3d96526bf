/*
 * Supplies Chinese labels for the dialog that saves the sync log. The directory and file-name keys
 * map to themselves.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SaveLogFileUIMessages_zh extends ListResourceBundle 
{
    public Object[][] getContents() 
    {
	    return contents;
    }

    /**
     * Like the restore table, it ends with a legal trailing comma that adds no element.
     */
    static final Object[][] contents = 
    {
	// LOCALIZE THIS
        {"Save Log File", "保存日志文件"},
        {"Log Directory", "日志目录"},
        {"/home/user/PDASync/pilot/log", "/home/user/PDASync/pilot/log"},
        {"File:", "文件:"},
        {"pilot_synclog_23Jun1998", "pilot_synclog_23Jun1998"},
        {"Show all files", "显示所有的文件"},
        {"New Folder", "新建文件夹"},
    };
}
