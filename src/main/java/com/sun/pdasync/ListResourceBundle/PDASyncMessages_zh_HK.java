/*
 * Maps English status, error and sync-conflict messages to Traditional Chinese for the Hong Kong
 * locale, and ResourceBundle lookup returns each value by its exact English key.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class PDASyncMessages_zh_HK extends ListResourceBundle
{
	/**
	 * Hands back the static array itself, not a copy; ListResourceBundle loads it into its own
	 * lookup table on first use.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
    /**
     * Several keys end with a space after a colon or dash, and that space is part of the key. Each
     * category-conflict sentence is split across two consecutive keys whose Chinese halves break
     * at different words, so the parts read correctly only when joined in key order.
     */
    static final Object[][] contents =
	{
		{"Could not set look and feel: ", "無法設定其外觀和特質﹕"},
		{"PDA Synchronization", "PDA 同步化"},
		{"Close", "關閉"},
		{"Could not find help set file: ", "找不到說明設定檔案﹕"},
		{"Too Many Categories. category not added to HH - ", "太多類目。類目並未新增至 HH - "},
		{"The following record was modified on one platform and deleted on the other: ", "下列記錄已經在一個平台之上修改並且由另一個平台刪除﹕"},
		{"The modified version will appear on both platforms.", "兩個平台上都會包含修訂版。"},
		{"The following record was modified on both the Palm organizer and the Desktop: ", "下列記錄已經同時在 Palm 組織器及桌面修改﹕"},
		{"This record will be duplicated on each platform. Delete the unwanted record and HotSync again.", "此記錄會被複製到每個平台之上。再次刪除不想要的記錄及 HotSync。"},
		{"The following category was deleted on the Palm, but new/modified records are found ", "下列類目已經由 Palm 上刪除，但在桌面的相同類目中"},
		{"in the same category on the Desktop: ",	"找到新的/修改的記錄﹕"},
		{"The category will be retained. Modified records in this directory on desktop will be duplicated ", "類目將被保留。桌面上此目錄中的修改記錄將被複製到"},
		{"(UnFiled and the above category) on each platform. Delete the unwanted record(s) and HotSync again.", "（UnFiled 及上述類目）每個平台之上。再次刪除不想要的記錄及 HotSync。"}
	};
}
