/*
 * Provides Chinese text for the main sync window and for conflict notices. Long notices are split
 * over several keys, and each value is split at the same point, so the pieces read as one sentence
 * when they are joined in order.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Lookups that use a key beginning "The following record…" must pass the whole English string,
 * including its trailing colon and space, because a partial key never matches.
 */
public class PDASyncMessages_zh extends ListResourceBundle 
{
    /**
     * Returns the static key/value table that ListResourceBundle loads on the first lookup.
     */
    public Object[][] getContents() 
    {
	    return contents;
    }

    // LOCALIZE THIS
    static final Object[][] contents = 
    {
        {"Could not set look and feel: ", "无法设定外观: "},
        {"PDA Synchronization", "PDA 同步"},
        {"Close", "关闭"},
        {"Could not find help set file: ", "无法帮助集文件: "},

        {"Too Many Categories. category not added to HH - ",
         "类别过多。类别未被添加到 HH - "},

        {"The following record was modified on one platform and deleted on the other: ",
         "下面的记录在一个平台上被修改，而在另一平台上被删除: "},

        {"The modified version will appear on both platforms.",
         "被修改的版本将出现在两个平台上。"},

        {"The following record was modified on both the Palm organizer and the Desktop: ",
         "下面的记录在掌上组织器和桌面两者上均被修改: "},

        {"This record will be duplicated on each platform. Delete the unwanted record and HotSync again.",
         "该记录将在每个平台上得到复制。请删除不想要的记录并再次进行 HotSync。"},

        {"The following category was deleted on the Palm, but new/modified records are found ",
         "下面的类别在掌上机被删除，但新的/被修改的记录却被发现 "},

        {"in the same category on the Desktop: ", "于桌面的同一类别中: "},

        {"The category will be retained. Modified records in this directory on desktop will be duplicated ",
         "类别将被保留。桌面上该目录中的被修改的记录将被复制 "},

        {"(UnFiled and the above category) on each platform. Delete the unwanted record(s) and HotSync again.",
         "(“未编档”及以上的类别) 到每个平台上。请删除不想要的记录并再次进行 HotSync。"}
    };
}
