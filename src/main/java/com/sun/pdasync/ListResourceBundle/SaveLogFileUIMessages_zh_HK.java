/*
 * Provides Hong Kong Traditional Chinese labels for the save-log-file dialog, each looked up by
 * its English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class  SaveLogFileUIMessages_zh_HK extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return contents;
	}
    /**
     * The log directory path and the sample file name map to themselves, so a lookup returns the
     * key's own text.
     */
    static final Object[][] contents =
	{
	{"Save Log File", "儲存記錄檔"},
	{"Log Directory", "記錄檔目錄"},
	{"/home/user/PDASync/pilot/log", "/home/user/PDASync/pilot/log"},
	{"File:", "檔案﹕"},
	{"pilot_synclog_23Jun1998", "pilot_synclog_23Jun1998"},
	{"Show all files", "顯示所有的檔案"},
	{"New Folder", "新檔案夾"}
	};
}
