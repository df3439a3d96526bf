/*
 * Supplies Traditional Chinese tooltip text for the Taiwan locale, keyed by the English tip
 * strings that ResourceBundle looks up through getContents.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerPropsUITips_zh_TW extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    static final Object[][] contents = {
                {"Overwrite files with same names",
                                    "以相同的名稱覆寫檔案"},
                {"Add to List",     "新增至清單"},
                {"Remove",          "移除"},
    };
}
