package com.sun.pdasync.SyncMgr;

/**
 * Both name sizes count their terminating zero, so the trailing string block is their sum. Sizes 5
 * and 8 give 13 bytes.
 */
public class DlpCardInfoHdrType implements Cloneable
{
	/* Total number of bytes for this structure and string(s) at end. */
	byte totalSize_u;

	/* Card number. */
	byte cardNo_u;

	/* Card Version. */
	short cardVersion_u;

	/* Creation date of ROM. */
	DlpDateTimeType crDate;

	/* Size of ROM in bytes. */
	int romSize_u;

	/* Size of installed RAM in bytes. */
	int ramSize_u;

	/* Free RAM in bytes. */
	int freeRam_u;

	/* length of card name string, plus terminating Null. */
	byte cardNameSize_u;

	/* length of manufacturer name, plus terminating Null. */
	byte manufNameSize_u;
}

// user_up_dlpFuncReadCardInfoRespType
