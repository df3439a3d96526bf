/*
 * Holds Korean tooltip text for the mail conduit settings, keyed by the English tip strings.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncUITips_ko extends ListResourceBundle {

	public Object[][] getContents() {
		return contents;
	}
  
  /**
   * Keys must match exactly; the "Mail Server - server.domain" value ends with a trailing space
   * that its key lacks.
   */
  static final Object[][] contents  = {
    {"Activate Mail Synchronization Conduit",		        "메일 동기화 콘딧 활성화"},
    {"Mail Server - server.domain",				"메일 서버 - server.domain "},
    {"Login - IMAP account name",		         "로그인 - IMAP 계정 이름" },
    {"Save login and password",			        "로그인 및 암호 저장"},
    {"Account Password",					"계정 암호"},
    {"Local Mailbox Location",			 "로컬 우편함 위치"},
    {"Desktop overwrites PDA",	       "데스크탑이 PDA를 덮어씀"},
    {"Continue with Mail Synchronization.",  "메일 동기화 계속."}
    };
}
