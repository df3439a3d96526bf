/*
 * Holds Chinese text for the memo sync conduit's progress and error messages under the zh_TW
 * locale. ResourceBundle finds the class by its locale suffix, and ListResourceBundle serves
 * lookups from the table in getContents.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncConduitMessages_zh_TW extends ListResourceBundle 
{
	public Object[][] getContents() { return contents; }
	
	/**
	 * Keys are matched exactly, so fragments like " file size is greater than PalmPilot's memo
	 * record size of 800 words." need their leading space. The numbers 800 and 16 sit inside the
	 * message text of both key and value, with no check of those limits here. The rows hold the
	 * same pairs as the zh_HK memo bundle.
	 */
	static final Object[][] contents =
	{
		{ "Memo" , "\u5099\u5FD8\u9304" },
		{ "MemoSync Conduit: ", "MemoSync \u7BA1\u9053: " },
		{ "MemoSync file path is: ", "MemoSync \u6A94\u6848\u8DEF\u5F91\u70BA\uFE55" },
		{ "copied handheld records to desktop", "\u8907\u88FD\u5230\u684C\u9762\u7684\u624B\u63D0\u5F0F\u8A18\u9304" },
		{ "copied desktop records to handheld", "\u8907\u88FD\u5230\u624B\u63D0\u5F0F\u7684\u684C\u9762\u8A18\u9304" },
		{ "performing fast synchronization", "\u57F7\u884C\u5FEB\u901F\u540C\u6B65\u5316" },
		{ "performing slow synchronization", "\u57F7\u884C\u6162\u901F\u540C\u6B65\u5316" },
		{ "cannot create memo: ", "\u7121\u6CD5\u5EFA\u7ACB\u5099\u5FD8\u9304\uFE55" },
		{ "the memo file ", "\u5099\u5FD8\u9304\u6A94\u6848" },
		{ " file size is greater than PalmPilot's memo record size of 800 words.", "\u6A94\u6848\u5927\u5C0F\u5927\u65BC PalmPilot \u5099\u5FD8\u9304 800 \u500B\u5B57\u7684\u8A18\u9304\u5927\u5C0F\u3002" },
		{ " memo will be split into smaller memos.", "\u5099\u5FD8\u9304\u5C07\u88AB\u5206\u70BA\u8F03\u5C0F\u7684\u5099\u5FD8\u9304\u3002" },
		{ "cannot create memo category ", "\u7121\u6CD5\u5EFA\u7ACB\u5099\u5FD8\u9304\u985E\u76EE" },
		{ "category exception: maximum category limit reached", "\u985E\u76EE\u4F8B\u5916\uFE55\u5DF2\u9054\u6700\u5927\u7684\u985E\u76EE\u9650\u5236" },
		{ "you can only have a maximum of 16 category directories for your memos", "\u60A8\u7684\u5099\u5FD8\u9304\u6700\u591A\u53EA\u80FD\u6709 16 \u500B\u985E\u76EE\u76EE\u9304" },
	};

}
