/*
 * Holds a card info header and the name bytes; both start null.
 */
package com.sun.pdasync.SyncMgr;

public class DlpCardInfoType implements Cloneable
{
	DlpCardInfoHdrType header;
	byte[] cardNameAndManuf_u;
}
