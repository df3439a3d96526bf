/*
 * Supplies Chinese text for the mail sync conduit's log, status and error messages under the zh_TW
 * locale, keyed by the English message text. ResourceBundle.getBundle selects the class from the
 * locale suffix in its name. ListResourceBundle loads the table through getContents when first
 * asked and keeps its own lookup map afterwards.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Keys not found here fall back to the parent bundle. If no bundle in the chain has the key,
 * getString throws MissingResourceException.
 */
public class MailSyncConduitMessages_zh_TW extends ListResourceBundle 
{
	/**
	 * Hands back the shared static array directly. It is read once into the bundle's map, so later
	 * edits to the array do not change lookups.
	 */
	public Object[][] getContents() { return contents; }
	
	/**
	 * Each row pairs a key with its translated value, and the key must equal the caller's string
	 * character for character. That includes surrounding spaces, as in " from OUTBOX folder has
	 * been sent." and "Error in syncing data: ". Duplicate keys such as "Corrupted local database
	 * is removed." carry identical values, and the later row wins in the map. The rows hold the
	 * same pairs as the zh_HK bundle.
	 */
	static final Object[][] contents =
	{
		{ "Configure Mail Synchronization Conduit" , "\u8A2D\u7F6E\u90F5\u4EF6\u540C\u6B65\u5316\u7BA1\u9053" },
		{ "MailSync Conduit: ", "MailSync \u7BA1\u9053\uFE55" },
		{ "Mail", "\u90F5\u4EF6" },
		{ "Mail conduit does NOTHING based on the syncType.", "\u90F5\u4EF6 conduit \u4E26\u672A\u57F7\u884C\u4EFB\u4F55\u57FA\u65BC syncType \u7684\u52D5\u4F5C\u3002" },
		{ "IMAP authentication canceled, discontinue Mail Sync.", "IMAP \u8FAF\u8B49\u53D6\u6D88\uFF0C\u4E2D\u65B7\u90F5\u4EF6\u540C\u6B65\u5316\u7684\u9023\u7DDA\u3002" },
		{ "IMAP authentication failure, discontinue Mail Sync.", "IMAP \u8FAF\u8B49\u5931\u6557\uFF0C\u4E2D\u65B7\u90F5\u4EF6\u540C\u6B65\u5316\u7684\u9023\u7DDA\u3002" },
		{ "IMAP authentication failure-unknown host, discontinue Mail Sync.", "IMAP \u8FAF\u8B49\u5931\u6557-\u4E0D\u660E\u7684\u4E3B\u6A5F\uFF0C\u4E2D\u65B7\u90F5\u4EF6\u540C\u6B65\u5316\u7684\u9023\u7DDA\u3002" },
		{ "Cannot open HH mail database (abnormal error condition).", "\u7121\u6CD5\u958B\u555F HH \u90F5\u4EF6\u8CC7\u6599\u5EAB\uFF08\u7570\u5E38\u7684\u932F\u8AA4\u72C0\u6CC1\uFF09\u3002" },
		{ "Skipping message from desktop mailbox due to error, msgNum = ", "\u56E0\u70BA\u932F\u8AA4\u800C\u8DF3\u904E\u4F86\u81EA\u684C\u9762\u4FE1\u7BB1\u7684\u8A0A\u606F\uFF0CmsgNum = " },
		{ "Corrupted local database is removed.", "\u5DF2\u79FB\u9664\u640D\u6BC0\u7684\u672C\u6A5F\u8CC7\u6599\u5EAB\u3002" },
		{ "Error in closing local database." , "\u95DC\u9589\u672C\u6A5F\u8CC7\u6599\u5EAB\u6642\u767C\u751F\u932F\u8AA4\u3002" },
		{ "Cannot open HH mail database (abnormal error condition)." , "\u7121\u6CD5\u958B\u555F HH \u90F5\u4EF6\u8CC7\u6599\u5EAB\uFF08\u7570\u5E38\u7684\u932F\u8AA4\u72C0\u6CC1\uFF09\u3002" },
		{ "pilot database " , "pilot \u8CC7\u6599\u5EAB" },
		{ " is opened.", "\u5DF2\u7D93\u958B\u555F\u3002" },
		{ "Database on handheld can not be opened, create new database.", "\u7121\u6CD5\u958B\u555F\u624B\u63D0\u5F0F\u4E4B\u4E0A\u7684\u8CC7\u6599\u5EAB\uFF0C\u5EFA\u7ACB\u65B0\u7684\u8CC7\u6599\u5EAB\u3002" },
		{ "Message (to ", "OUTBOX \u6A94\u6848\u593E\u4E2D\u7684\u8A0A\u606F (\u81F3 "},
		{ " )", " )" },
		{ " from OUTBOX folder has been sent.", "\u5DF2\u7D93\u9001\u51FA\u3002" },
		{ "Error in syncing data: ", "\u540C\u6B65\u5316\u8CC7\u6599\u6642\u767C\u751F\u932F\u8AA4\uFE55" },
		{ "Finishing syncing records.", "\u5B8C\u6210\u540C\u6B65\u5316\u8A18\u9304\u3002" },
		{ "Error in copy DT to HH: ", "\u5C07 DT \u8907\u88FD\u5230 HH \u6642\u767C\u751F\u932F\u8AA4\uFE55" },
		{ "Copied Records from desktop to device." , "\u5F9E\u684C\u9762\u8907\u88FD\u5230\u88DD\u7F6E\u7684\u8A18\u9304\u3002" },
		{ "Corrupted local database is removed.", "\u5DF2\u79FB\u9664\u640D\u6BC0\u7684\u672C\u6A5F\u8CC7\u6599\u5EAB\u3002" },
		{ "Error in closing local database." , "\u95DC\u9589\u672C\u6A5F\u8CC7\u6599\u5EAB\u6642\u767C\u751F\u932F\u8AA4\u3002" },
		{ "Mail sync fail, unknown error." , "\u90F5\u4EF6\u540C\u6B65\u5316\u5931\u6557\uFF0C\u4E0D\u660E\u7684\u932F\u8AA4\u3002" },
		{ "Mail sync fail due to unexpected desktop mailbox disconnection." , "\u90F5\u4EF6\u540C\u6B65\u5316\u5931\u6557\uFF0C\u7531\u65BC\u684C\u9762\u4FE1\u7BB1\u7684\u9023\u7DDA\u610F\u5916\u4E2D\u65B7\u3002" },
		{ "Error in creating Desktop Manager ", "\u5EFA\u7ACB\u684C\u9762\u7BA1\u7406\u54E1\u6642\u767C\u751F\u932F\u8AA4" },
		{ "Perform Syncing data", "\u57F7\u884C\u8CC7\u6599\u540C\u6B65\u5316" },
		{ "Copy desktop messages to palm pilot", "\u5C07\u684C\u9762\u8A0A\u606F\u8907\u88FD\u81F3 palm pilot" },
	};

}
