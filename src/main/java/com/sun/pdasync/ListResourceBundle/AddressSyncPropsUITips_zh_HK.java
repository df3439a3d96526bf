/*
 * Holds Traditional Chinese tooltip text for the address settings options under the zh_HK locale.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class AddressSyncPropsUITips_zh_HK extends ListResourceBundle
{
    public Object[][] getContents() { return contents;}

    /**
     * Keys match the option labels in the messages bundle.
     */
    static final Object[][] contents =
    {
        {"Overwrite cards with same names", "以相同的名稱覆寫卡"},
        {"Confirm before overwriting cards", "在覆寫卡之前確認"},
        {"Synchronize the files", "將檔案同步化"},
        {"Desktop overwrites PDA", "桌面覆寫 PDA "},
        {"PDA overwrites desktop", " PDA 覆寫桌面"},

    };
}
