/*
 * Supplies Traditional Chinese text for the calendar sync conduit under the zh_HK locale. This
 * covers sync outcome reports, start, finish and abort notices, and a multi-part notice about
 * calendar data the tool cannot sync.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle selects this class by the _zh_HK suffix on its base name.
 */
public class CalendarSyncConduitMessages_zh_HK extends ListResourceBundle
{
    /**
     * Hands the static array to ListResourceBundle, which reads it into its lookup table.
     */
    public Object[][] getContents() { return contents;}

    /**
     * The notice beginning "PDASync has determined..." is split into one key per phrase, so each
     * phrase is fetched separately. Keys with trailing spaces, such as "No data is sync'd.  Please
     * run ", must be matched character for character, double spaces included.
     */
    static final Object[][] contents =
    {
        {"Unknown syncType.  No sync action taken.", "不明的 syncType。沒有進行任何同步化的動作。"},
        {"PalmPilot Datebook database restored", "已恢復 PalmPilot Datebook 資料庫"},
        {"No desktop data available, copying records to desktop", "沒有可用的桌面資料，複製記錄至桌面"},
        {"FastSync Performed", "已執行 FastSync"},
        {"SlowSync Performed", "已執行 SlowSync"},
        {"Handheld records copied to Desktop", "複製到桌面的手提式記錄"},
        {"Desktop records copied to Handheld", "複製到手提式的桌面記錄"},
        {"Calendar", "行事曆"},

	{"PDASync has determined that you have been sync'ing", "PDASync 已決定您已經被同步化"},
	{"your handheld using a shareware package called PilotManager", "您的手提式使用一種稱為 PilotManager 的共享套裝軟體"},
	{"PilotManager has stored your calendar data on the PalmPilot", "PilotManager 已將您的行事曆資料貯存在 PalmPilot 上"},
	{"in a way that is not compatible with PDASync", "其方式與 PDASync 不相容"},
	{"If you wish to know the specifics you may", "如果您想要知道規格，請"},
	{"consult a text file in", "參閱一個文字檔案在"},
	{"PDASync will not proceed with sync'ing your", "PDASync 將不會開始同步化您的"},
	{"calendar unless you run the script", "行事曆，直到您執行指令集為止"},
	{"The script will explain what it is doing and", "指令集將會說明它的功用以及"},
	{"the actions you must take.", "您應採取的動作。"},
	{"This notice will show up again until you have", "此通知會再次顯示，直到您進行"},
	{"taken the action described above.", "上述的動作為止。"},
	{"PDA Synchronization Info", "PDA 同步化資訊"},
	{"No data is sync'd.  Please run ", "沒有將任何資料同步化。請執行 "},

        {"CalendarSync Conduit: ", "CalendarSync 管道﹕"},
        {"Start sync'ing calendar ", "開始將行事曆同步化"},
        {"Sync finished", "已完成同步化"},
        {"Sync aborted", "已中斷同步化"},

    };
}
