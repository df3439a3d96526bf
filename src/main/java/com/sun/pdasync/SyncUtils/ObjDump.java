package com.sun.pdasync.SyncUtils;

/**
 *  Objects that can dump their contents as text.
 */
public interface ObjDump {
	/**
	 * Every variant returns text instead of printing, so the caller decides where it goes.
	 */
	abstract String dump();
	abstract String dumpFormatted();
	abstract String dumpFormatted( int indent );

}
