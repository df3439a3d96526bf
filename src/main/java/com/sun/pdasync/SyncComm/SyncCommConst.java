/*
 * Defines a no-error code and a fatal-error bit mask for sync results.
 */
package com.sun.pdasync.SyncComm;

public class SyncCommConst {

	public static final int HOTERR_NONE = 0;
	public static final int FATAL_ERROR_MASK = 0x10000000;
	
}
