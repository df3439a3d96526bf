/*
 * Holds Chinese tooltip text for the mail conduit's settings under the zh_TW locale. Each tip is
 * keyed by its English wording.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncUITips_zh_TW extends ListResourceBundle 
{
	public Object[][] getContents() { return contents; }
	
	/**
	 * A lookup succeeds only when the key equals the caller's string exactly, including the final
	 * period in "Continue with Mail Synchronization.".
	 */
	static final Object[][] contents =
	{
		{ "Activate Mail Synchronization Conduit", "\u555F\u52D5\u90F5\u4EF6\u540C\u6B65\u5316\u7BA1\u9053" },
		{ "Mail Server - server.domain", "\u90F5\u4EF6\u4F3A\u670D\u5668 - server.domain" },
		{ "Login - IMAP account name", "\u767B\u5165 - IMAP \u5E33\u865F\u540D\u7A31" },
		{ "Save login and password", "\u5132\u5B58\u767B\u5165\u53CA\u5BC6\u78BC" },
		{ "Account Password", "\u5E33\u865F\u5BC6\u78BC" },
		{ "Local Mailbox Location", "\u672C\u6A5F\u4FE1\u7BB1\u4F4D\u7F6E" },
		{ "Desktop overwrites PDA", "\u684C\u9762\u8986\u5BEB PDA" },
		{ "Continue with Mail Synchronization." , "\u7E7C\u7E8C\u90F5\u4EF6\u540C\u6B65\u5316\u3002" },
	};

}
