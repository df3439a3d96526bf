/*
 * Supplies the Taiwan-locale Traditional Chinese tooltips for sync controls and progress, each
 * looked up by its English sentence.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class PDASyncTips_zh_TW extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return contents;
	}
    /**
     * Keys include their final period. The two similar "Add" keys are distinct entries, not
     * duplicates.
     */
    static final Object[][] contents =
	{
		{"Quit application.", "退出應用程式。"},
		{"Display help.", "顯示說明。"},
		{"Change conduit settings.", "變更管道設定值。"},
		{"Change log settings.", "變更記錄檔設定值。"},
		{"Delete conduit from list.", "從清單中刪除管道。"},
		{"Print log file.", "列印記錄檔。"},
		{"Current synchronization progress.", "目前的同步化進度。"},
		{"Press Synchronize to start.", "按下同步化以開始進行。"},
		{"Toggle conduit's active state.", "切換管道的使用狀態。"},
		{"Synchronize selected conduit.", "將選定的管道同步化。"},
		{"Change synchronization settings.", "變更同步設定。"},
		{"Continue with synchronization.", "繼續進行同步化。"},
		{"Import conduit.", "匯入管道。"},
		{"Add to conduit list.", "新增至管道清單中。"},
		{"Add conduit to list.", "新增管道至清單中。"}
	};
}
