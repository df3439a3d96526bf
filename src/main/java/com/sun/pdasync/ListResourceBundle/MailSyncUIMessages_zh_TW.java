/*
 * Gives Chinese labels for the mail conduit's configuration and login dialogs under the zh_TW
 * locale. ListResourceBundle looks each label up by its English text in the table from
 * getContents.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncUIMessages_zh_TW extends ListResourceBundle 
{
	public Object[][] getContents() { return contents; }
	
	/**
	 * Rows whose value equals the key, such as "IMAP", "MBOX" and "server.domain", still need to
	 * be listed so the lookup resolves here. "Server:" and "IMAP Server:" are distinct keys,
	 * because the match is exact, colon included.
	 */
	static final Object[][] contents =
	{
		{ "Configure Mail Conduit", "\u8A2D\u7F6E\u90F5\u4EF6\u7BA1\u9053" },
		{ "Other mail synchronization options are", "\u5176\u4ED6\u7684\u90F5\u4EF6\u540C\u6B65\u5316\u9078\u9805\u662F" },
		{ "configured on the PalmPilot", "\u5728 PalmPilot \u4E4B\u4E0A\u8A2D\u7F6E" },
		{ "INBOX Location:", "INBOX \u4F4D\u7F6E\uFE55" },
		{ "IMAP", "IMAP" },
		{ "Server:", "\u4F3A\u670D\u5668\uFE55" },
		{ "server.domain", "server.domain" },
		{ "Login:", "\u767B\u5165\uFE55" },
		{ "Password:", "\u5BC6\u78BC\uFE55" },
		{ "Save login and password", "\u5132\u5B58\u767B\u5165\u53CA\u5BC6\u78BC" },
		{ "Local", "\u672C\u6A5F" },
		{ "Desktop overwrites PDA", "\u684C\u9762\u8986\u5BEB PDA" },
		{ "Login", "\u767B\u5165" },
		{ "Mail Login", "\u90F5\u4EF6\u767B\u5165" },
		{ "To continue with mail synchronization,", "\u8981\u7E7C\u7E8C\u90F5\u4EF6\u540C\u6B65\u5316\uFF0C" },
		{ "please fill in these fields:", "\u8ACB\u586B\u5165\u4E0B\u5217\u6B04\u4F4D\uFE55" },
		{ "IMAP Server:", "IMAP \u4F3A\u670D\u5668\uFE55" },
		{ "jurassic.eng", "mailhost.example" },
		{ "IMAP Server - server.domain", "IMAP \u4F3A\u670D\u5668 - server.domain" },
		{ "MBOX" , "MBOX" },
	};

}
