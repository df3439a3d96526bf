/*
 * Supplies Korean labels for the memo conduit properties dialog, including both overwrite
 * directions offered as change options, keyed by English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncPropsUIMessages_ko extends ListResourceBundle {

  public Object[][] getContents() {
    return contents;
  }
  
  static final Object[][] contents  = {
    {"Configure Memo Conduit",		  "메모 콘딧 구성"},
    {"Memos will be stored in the directory:", "메모가 저장될 디렉토리:"},
    {"Changes:",			 				  "변경사항:"},
    {"Desktop overwrites PDA",		   "데스크탑이 PDA를 덮어씀"},
    {"PDA overwrites desktop",			  "PDA가 데스크탑을 덮어씀"},
    {"Synchronize the files",			    "파일 동기화"}
  };
}
