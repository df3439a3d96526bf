/*
 * Holds the memo conduit constants: the desktop memos directory, formed by appending "memos" to
 * the shared pilot path, and a record size limit.
 */
package com.sun.pdasync.Conduits.MemoSync;

import com.sun.pdasync.SyncUtils.SyncConstants;

public class MemoSyncConstants { 

  public static final String MEMOS_DIR  = "memos";
  public static final String MEMO       = "memo";
  public static final int    MAX_MEMO_REC_SIZE = 4096;
  public static final String MEMOS_DIR_PATH =
                      SyncConstants.PILOT_DIR_PATH + MEMOS_DIR;
}
