/*
 * Supplies the Taiwan-locale Traditional Chinese labels for memo conduit configuration, found
 * through ResourceBundle lookup by the English label.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class  MemoSyncPropsUIMessages_zh_TW extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return contents;
	}
    /**
     * The keys are case- and punctuation-sensitive, so "Changes:" without its colon would not
     * resolve.
     */
    static final Object[][] contents =
	{
	{"Configure Memo Conduit", "設置備忘錄管道"},
	{"Memos will be stored in the directory:", "備忘錄將會被貯存在目錄﹕"},
	{"Changes:", "變更﹕"},	
	{"Desktop overwrites PDA", "桌面覆寫 PDA"},
	{"PDA overwrites desktop", "PDA 覆寫桌面"},
	{"Synchronize the files", "將檔案同步化"}

	
	};
}
