/*
 * Translates the sync window's tooltips into Chinese, keyed by their English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class PDASyncTips_zh extends ListResourceBundle 
{
    public Object[][] getContents() 
    {
	    return contents;
    }

    /**
     * "Add to conduit list." and "Add conduit to list." are separate keys with separate values. A
     * lookup gets only the one whose wording matches exactly.
     */
    static final Object[][] contents = 
    {
        {"Quit application.", "退出应用程序。"},
        {"Display help.", "显示帮助"},

        {"Change conduit settings.", "更改管道设置。"},
        {"Change log settings.", "更改日志设置。"},
        {"Delete conduit from list.", "从列表删除管道。"},
        {"Print log file.", "打印日志文件。"},
        {"Current synchronization progress.", "当前的同步进度。"},
        {"Press Synchronize to start.", "按同步开始。"},
        {"Toggle conduit's active state.", "切换管道的活动状态。"},
        {"Synchronize selected conduit.", "同步所选的管道。"},
        {"Change synchronization settings.", "更改同步设置。"},
        {"Continue with synchronization.", "继续进行同步化。"},
        {"Import conduit.", "输入管道。"},
        {"Add to conduit list.", "添加至管道列表。"},
        {"Add conduit to list.", "将管道添加至列表。"}
    };
}
