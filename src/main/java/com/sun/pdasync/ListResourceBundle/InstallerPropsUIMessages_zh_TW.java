/*
 * Supplies Traditional Chinese labels for the Taiwan locale of the installer settings screen, as
 * key and translation pairs that ResourceBundle reads through getContents.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerPropsUIMessages_zh_TW extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * The "*.prc, *.pdb" key maps to itself, so that text reads the same in this locale.
     */
    static final Object[][] contents = {
                                {"Configure Installer Conduit",     "設置安裝程式管道"},
            {"Overwrite files with same names",         "以相同的名稱覆寫檔案"},
            {"PalmPilot applications to install:",  "要安裝的 PalmPilot 應用程式﹕"},
                                {"Add PalmPilot Applications",          "新增 PalmPilot 應用程式"},
            {"Add",             "新增"},
            {"*.prc, *.pdb",                "*.prc, *.pdb"},
    };
}
