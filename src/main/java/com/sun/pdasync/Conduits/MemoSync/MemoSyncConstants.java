package com.sun.pdasync.Conduits.MemoSync;

import com.sun.pdasync.SyncUtils.SyncConstants;

/**
 * MemoSyncConstants
 * These are constants being used by conduits / classes
 * that share info with and help out in the MemoSync conduit.
 *
 */
public class MemoSyncConstants {

    // The directory, under $PILOT, where memos will be kept.
    public static final String MEMOS_DIR = "memos";

    public static final String MEMO = "memo";

    public static final int MAX_MEMO_REC_SIZE = 4096;

    /**
     * No separator is inserted here, so PILOT_DIR_PATH must already end with one for this to name
     * a subdirectory.
     */
    public static final String MEMOS_DIR_PATH =
                                SyncConstants.PILOT_DIR_PATH + MEMOS_DIR;
}
