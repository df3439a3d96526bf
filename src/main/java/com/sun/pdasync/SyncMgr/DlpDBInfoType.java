/*
 * Pairs a dataset info header, null until set, with its name bytes.
 */
package com.sun.pdasync.SyncMgr;

public class DlpDBInfoType implements Cloneable
{
	DlpDBInfoHdrType header;
	
	byte[] name_u = new byte[1];
}
