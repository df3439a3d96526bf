/*
 * Supplies Chinese strings for the mail conduit's settings dialog as a ListResourceBundle, which
 * Java picks when this base name is requested for a Chinese locale. Each inner pair maps an
 * English key to the text a lookup returns.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncUIMessages_zh extends ListResourceBundle 
{
    /**
     * Hands back the shared static array, which ListResourceBundle reads into its lookup table on
     * first use.
     */
    public Object[][] getContents() 
    {
	    return contents;
    }

    /**
     * Keys must match the requested text exactly, colons and commas included. A key missing here
     * falls through to a parent bundle or ends in MissingResourceException. The pair for
     * "jurassic.eng" returns a different host text than its key.
     */
    static final Object[][] contents = 
    {
	// LOCALIZE THIS
        {"Configure Mail Conduit", "配置邮件同步"},

        {"Other mail synchronization options are", "其它邮件同步选项"},
        {"configured on the PalmPilot", "在 PalmPilot 上得到配置"},

        {"INBOX Location:", "收件箱位置:"},
        {"IMAP", "IMAP"},

        {"Server:", "服务器:"},
        {"server.domain", "服务器域"},

        {"Login:","登录名:"},
        {"Password:","口令:"},
        {"Save login and password","保存登录名和口令"},

        {"Local","本地"},
        {"Desktop overwrites PDA","桌面覆写 PDA"},

        {"Login","登录名"},
        {"Mail Login","邮件登录名"},

        {"To continue with mail synchronization,",
                        "如要继续邮件同步，"},

        {"please fill in these fields:","请填充下列字段:"},

        {"IMAP Server:", "IMAP 服务器:"},
        {"jurassic.eng", "mailhost.example"},

        {"IMAP Server - server.domain", "IMAP 服务器 - 服务器域"},
        {"MBOX", "MBOX"}
    };
}
