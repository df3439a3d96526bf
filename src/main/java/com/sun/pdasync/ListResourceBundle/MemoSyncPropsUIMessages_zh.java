/*
 * Maps the memo conduit's settings-screen labels to Chinese for lookup through ListResourceBundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncPropsUIMessages_zh extends ListResourceBundle 
{
    public Object[][] getContents() 
    {
	    return contents;
    }

    /**
     * Each key is the exact English label, so changing its wording here without changing the
     * lookup text breaks the match.
     */
    static final Object[][] contents = 
    {
	// LOCALIZE THIS
        {"Configure Memo Conduit", "帮助备忘录管道"},
        {"Memos will be stored in the directory:", "备忘录将被存储于下面的目录:"},
        {"Changes:", "更改:"},
        {"Desktop overwrites PDA", "桌面覆写 PDA"},
        {"PDA overwrites desktop", "PDA 覆写桌面"},
        {"Synchronize the files", "同步文件"}
    };
}
