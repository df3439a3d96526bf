/*
 * Holds Chinese tooltip text for the mail conduit's controls, keyed by the English tip string and
 * served through ListResourceBundle lookups.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncUITips_zh extends ListResourceBundle 
{
    public Object[][] getContents() 
    {
	    return contents;
    }

    /**
     * If a key appeared twice, the later pair would replace the earlier one when the lookup table
     * is built.
     */
    static final Object[][] contents = 
    {
	    // LOCALIZE THIS
        {"Activate Mail Synchronization Conduit", "激活邮件同步管道"},
        {"Mail Server - server.domain", "邮件服务器 - 服务器域"},
        {"Login - IMAP account name", "登录 - IMAP 帐号名"},
        {"Save login and password", "保存登录名和口令"},
        {"Account Password", "帐号口令"},
        {"Local Mailbox Location", "本地邮箱位置"},
        {"Desktop overwrites PDA", "桌面覆写 PDA"},
        {"Continue with Mail Synchronization.", "继续邮件同步。"}
    };
}
