/*
 * Maps English labels of the mail conduit configuration and login dialogs to Korean for Korean
 * locales. Some rows, such as "IMAP", "MBOX" and "server.domain", map a key to identical text, so
 * this bundle answers those lookups itself instead of falling back to a parent bundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncUIMessages_ko extends ListResourceBundle {

	public Object[][] getContents() {
		return contents;
	}
  
  /**
   * Sentences split over two keys, such as "To continue with mail synchronization," and "please
   * fill in these fields:", are translated piece by piece, so each piece needs its own row. The
   * value for "jurassic.eng" differs from its key, and callers see only the value.
   */
  static final Object[][] contents  = {
    {"Configure Mail Conduit",	           "메일 콘딧 구성"                        },
    {"Other mail synchronization options are", "기타 메일 동기화 옵션은 " },
    {"configured on the PalmPilot",         "PalmPilot에 구성되어 있음"      },
    {"INBOX Location:",	                   "INBOX 위치:"                 },
    {"IMAP",                              "IMAP"                        },
    {"Server:",                           "서버:"                        },
    {"server.domain",                     "server.domain"               },
    {"Login:",                            "로그인:"                       },
    {"Password:",                         "암호:"                         },
    {"Save login and password",           "로그인 및 암호 저장"                 },
    {"Local",                              "로컬"                         },
    {"Desktop overwrites PDA",             "데스크탑이 PDA를 덮어씀"      },
    {"Login",                             "로그인"                       },
    {"Mail Login",                        "메일 로그인"                   },
    {"To continue with mail synchronization,",        "메일 동기화를 계속하려면,"              },
    {"please fill in these fields:",                 "이 필드에 작성하십시오:" },
    {"IMAP Server:",                      "IMAP 서버:"                     },
    {"jurassic.eng",                      "mailhost.example"                 },
    {"IMAP Server - server.domain",       "IMAP 서버 - server.domain"},
    {"MBOX",                              "MBOX"                         }
  };
}
