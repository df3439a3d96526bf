/*
 * Maps English mail-sync conduit messages to Simplified Chinese through ListResourceBundle. A
 * lookup must use the exact key text, including colons and leading or trailing spaces, so "Error
 * in syncing data: " and "Error in syncing data:" are different keys. A key absent here raises
 * MissingResourceException unless a parent bundle holds it.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/*
 * I18N:  Chinese Simplified
 */

public class MailSyncConduitMessages_zh extends ListResourceBundle {

	/**
	 * @return the contents
	 */
	public Object[][] getContents() {
		// Returns the static table itself, which the superclass reads once to fill its key map.
		return contents;
	}

    /**
     * Some keys appear twice with identical translations, and the later row replaces the earlier
     * one in the map, so a lookup gives the same text either way. Translations keep the spaces of
     * their keys, for example " is opened." becomes " 被打开。".
     */
    static final Object[][] contents = {

	{"Configure Mail Synchronization Conduit", "配置邮件同步管道"},
    {"MailSync Conduit: ", "MailSync 管道: "},
	{"Mail", "邮件"},
	{"Mail conduit does NOTHING based on the syncType.", "邮件管道在 syncType 上未进行任何动作。"},
	{"IMAP authentication canceled, discontinue Mail Sync.", "IMAP 验证被取消，中断邮件同步。"},
	{"IMAP authentication failure, discontinue Mail Sync.", "IMAP 验证故障，中断邮件同步。"},
	{"IMAP authentication failure-unknown host, discontinue Mail Sync.", "IMAP 验证故障-未知主机，中断邮件同步。"},
	{"Cannot open HH mail database (abnormal error condition).", "无法打开 HH 邮件数据库 (异常错误状态)。"},
	{"Skipping message from desktop mailbox due to error, msgNum = ", "由于错误，跳过来自桌面邮箱的信件，信件号码 = "},
	{"Corrupted local database is removed.", "毁坏的本地数据库被去除。"},
	{"Error in closing local database.", "关闭本地数据库时出错。"},
	{"Cannot open HH mail database (abnormal error condition).", "无法打开 HH 邮件数据库 (异常错误状态)。"},
	{"pilot database ", "指导数据库 "},
	{" is opened.", " 被打开。"},
	{"Database on handheld can not be opened, create new database.", "手持上的数据库无法被打开，请创建新的数据库。"},
	{"Message (to ", "来自发件箱的信件 (致 "},
	{" )", " )"},
	{" from OUTBOX folder has been sent.", " 业已被发送。"},
	{"Error in syncing data: ", "同步数据时出错: "},
	{"Finishing syncing records.", "完成同步记录。"},
	{"Error in copy DT to HH: ", "复制 DT 到 HH 时出错: "},
	{"Copied Records from desktop to device.", "从桌面复制记录到设备。"},
	{"Corrupted local database is removed.", "毁坏的本地数据库被去除。"},
	{"Error in closing local database.", "关闭本地数据库时出错。"},
	{"Mail sync fail, unknown error.", "邮件同步失败，未知错误。"},
	{"Mail sync fail due to unexpected desktop mailbox disconnection.", "邮件同步失败，原因是桌面邮箱意外断开。"},
	{"Error in creating Desktop Manager ", "创建桌面管理器时出错 "},
	{"Perform Syncing data", "进行数据同步"},
    {"Copy desktop messages to palm pilot", "复制桌面信件到 palm pilot"}
    };
}
