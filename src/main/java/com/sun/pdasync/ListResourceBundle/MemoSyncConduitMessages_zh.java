/*
 * Gives Chinese versions of the memo conduit's status and error messages. Several keys are
 * sentence pieces that start or end with a space, so the space is part of the key and must be kept
 * in both key and value.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncConduitMessages_zh extends ListResourceBundle 
{
    /**
     * Returns the static table directly, and ListResourceBundle maps each first element to its
     * second.
     */
    public Object[][] getContents() 
    {
	    // The limits of 800 words and 16 categories exist here only as message text and must be
	    // edited in the key and the value together.
	    return contents;
    }

    // LOCALIZE THIS
    static final Object[][] contents = 
    {
        {"Memo", "备忘录"},
        {"MemoSync Conduit: ", "MemoSync 管道: "},
        {"MemoSync file path is: ", "MemoSync 文件路径为: "},
        {"copied handheld records to desktop", "复制手持记录到桌面"},
        {"copied desktop records to handheld", "复制桌面记录到手持"},
        {"performing fast synchronization", "进行快速同步"},
        {"performing slow synchronization", "进行慢速同步"},
        {"cannot create memo: ", "无法创建备忘录: "},
        {"the memo file ", "备忘录文件 "},
        {" file size is greater than PalmPilot's memo record size of 800 words.", 
         " 文件尺寸大于 PalmPilot 的 800 个单词的备忘录记录长度。"},
        {" memo will be split into smaller memos.", " 备忘录将被分为较小的备忘录。"},
        {"cannot create memo category ", "无法创建备忘录类别 "},
        {"category exception: maximum category limit reached", "类别意外: 已达到最大的类别限制"},
        {"you can only have a maximum of 16 category directories for your memos", 
         "您的备忘录最多只能拥有 16 个类别目录。"}
    };
}
