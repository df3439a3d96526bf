/*
 * Holds the single Korean tooltip for activating the memo conduit, keyed by its English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncPropsUITips_ko extends ListResourceBundle {

  public Object[][] getContents() {
    return contents;
  }
  
  static final Object[][] contents  = {
    {"Activate Memo Synchronization Conduit",			 "메모 동기화 콘딧 활성화" }
  };
}
