/*
 * Maps the English labels of the address conduit's settings screen to Traditional Chinese for the
 * zh_HK locale. These labels cover the overwrite options, the contact field names and the sync
 * direction choices. ResourceBundle resolves them through getContents.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * This bundle is separate from the conduit messages bundle, so a key such as "Address" is looked
 * up independently in each.
 */
public class AddressSyncPropsUIMessages_zh_HK extends ListResourceBundle
{
    /**
     * Returns the static table as is; callers receive the same array on every call.
     */
    public Object[][] getContents() { return contents;}

    /**
     * Duplicate keys are not rejected: a later row replaces an earlier one in the lookup map.
     * "Custom1" to "Custom4" are literal keys. The trailing comma after the last row is legal
     * Java.
     */
    static final Object[][] contents =
    {
        {"Configure Address Conduit", "設置地址管道"},

        {"Overwrite cards with same names", "以相同的名稱覆寫卡"},
        {"Confirm before overwriting cards", "在覆寫卡之前確認"},

        {"Name", "姓名"},
        {"Last name", "姓"},
        {"First name", "名"},
        {"Title", "職稱"},
        {"Organization", "組織"},
        {"Company", "公司"},

        {"Internet E-mail", "網際網路電子郵件"},
        {"E-mail", "電子郵件"},
        {"Work Phone", "辦公電話"},
        {"Work Fax", "辦公傳真"},
        {"Fax", "傳真"},

        {"Work Street", "辦公地址"},
        {"Address", "地址"},
        {"Work City", "辦公縣市"},
        {"City", "縣市"},
        {"Work State", "辦公州別"},
        {"State", "州別"},
        {"Work Zip", "辦公郵遞區號"},
        {"Zip Code", "郵遞區號"},

        {"Home Phone", "住家電話"},
        {"Cellular Phone", "手提電話"},
        {"Mobile Phone", "行動電話"},
        {"Pager", "呼叫器"},
        {"Notes", "備註"},
        {"Department", "部門"},

        {"Intranet E-mail", "網際網路電子郵件"},
        {"URL", "URL"},

        {"Work Extension", "辦公分機"},
        {"Mail Stop", "郵件分站"},

        {"Home Fax", "住家傳真"},

        {"Home Street", "住家地址"},
        {"Home City", "住家縣市"},
        {"Home State", "住家州別"},
        {"Home Zip", "住家郵遞區號"},

        {"Calendar", "行事曆"},
        {"User", "使用者"},
        {"User ID", "使用者識別碼"},
        {"Host", "主機"},
        {"Other", "其他"},

        {"Main Phone", "主要電話"},
        {"Country", "國別"},

        {"Custom1", "自訂1"},
        {"Custom2", "自訂2"},
        {"Custom3", "自訂3"},
        {"Custom4", "自訂4"},

        {"Changes:", "變更﹕"},

        {"Synchronize the files", "將檔案同步化"},
        {"Desktop overwrites PDA", "桌面覆寫 PDA"},
        {"PDA overwrites desktop", "PDA 覆寫桌面"},

    };
}
