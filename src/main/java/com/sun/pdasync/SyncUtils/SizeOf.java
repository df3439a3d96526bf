package com.sun.pdasync.SyncUtils;

/**
 *  This is a Size of interface for objects that can calculate
 *  their size.
 *
 * @see com.sun.pdasync.SyncUtils.BufferedBytes
 * @see com.sun.pdasync.SyncUtils.BufHdrType
 */

public interface SizeOf {
	/**
	 * The size is in bytes: BufHdrType's 12 matches the 12 bytes its getObjAt reads.
	 */
	abstract int sizeOf();
}
