/*
 * Supplies Traditional Chinese text for the Hong Kong locale, mapping each English installer
 * conduit message key to its translation. ResourceBundle finds this class by its locale suffix and
 * reads the pairs through getContents.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerConduitMessages_zh_HK extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys must match the callers' strings exactly, including trailing spaces and colons, as in
     * "Error: " and "do not overwrite existing database ".
     */
    static final Object[][] contents = {
                                {"Configure Installer Conduit",     "設置安裝程式管道"},
                                {"Installer Conduit: ",             "安裝程式管道: "},
                                {"Installer",                           "安裝程式"},
                                {"Remote Device Full",  "遠端裝置已滿"},
                                {"Error: ",                                 "錯誤﹕"},
                                {"Local File Not Found: ",  "找不到本機檔案﹕"},
                                {"Local File Empty: ",          "本機檔案為空白﹕"},
                    {" has been installed.",            "已經安裝。"},
            {"do not overwrite existing database ",                 "不要覆寫現存的資料庫"},
    };
}
