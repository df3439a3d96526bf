/*
 * Supplies Traditional Chinese text for the address sync conduit's log, status and error messages
 * under the zh_TW locale, keyed by the English wording.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * The _zh_TW suffix is what ResourceBundle.getBundle matches against the requested locale.
 */
public class AddressSyncConduitMessages_zh_TW extends ListResourceBundle
{
    /**
     * ListResourceBundle reads this array when it builds its lookup table, and a null key or value
     * fails at that point.
     */
    public Object[][] getContents() { return contents;}

    /**
     * Each row is a {key, value} pair. A key absent here falls back to a parent bundle or throws
     * MissingResourceException.
     */
    static final Object[][] contents =
    {
        {"Configure Address Synchronization Conduit", "設置地址同步化管道"},
        {"Address", "地址"},

        {"AddressSync Conduit: ", "AddressSync 管道﹕"},
        {"AddressSync file path is: ", "AddressSync 檔案路徑為﹕"},
        {"Num records read from local database (backup file): ", "從本機資料庫 (備份檔案) 中讀取的記錄數﹕"},
        {"Num categories read from local database (backup file): ", "從本機資料庫 (備份檔案) 中讀取的類目數﹕"},

        {"extracted handheld records from HH", "從 HH 摘取的手提式記錄"},
        {"copied handheld records to desktop", "複製到桌面的手提式記錄"},
        {"copied desktop records to handheld", "複製到手提式的桌面記錄"},
        {"performing fast synchronization", "執行快速同步化"},
        {"performing slow synchronization", "執行慢速同步化"},
        {"do nothing", "不進行任何動作"},
        {"Corrupted local database is removed.", "已移除損毀的本機資料庫。"},

	{"Invalid VCard, size exeeds 8k maximum: ", "VCard 無效，大小超過最大值 8k︰"},
	{"Invalid VCard, note size exeeds 4k maximum: ", "VCard 無效，附註大小超過最大值 4k︰"},
	{"Invalid VCard: ", "VCard 無效︰"},
	{"Handheld is out of memory: error writing record", "掌上型裝置記憶體不足︰撰寫記錄時發生錯誤"},
	{" - some desktop records have not been copied to handheld.", " - 部份桌面系統記錄尚未複製到掌上型裝置中。"},

        {"Business", "商用"},
        {"Personal", "個人"},
        {"QuickList", "快速列表"},
        {"Unfiled", "未歸檔的"}

    };
}
