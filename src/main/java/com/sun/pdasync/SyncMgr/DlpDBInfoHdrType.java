package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpDBInfoHdrType implements Cloneable, ObjCopy, SizeOf
{
	/*total size of this structure and string at end. */
	byte totalSize_u;

	/* Misc. control information ( dlpDBMiscFlag... ). */
	byte miscFlags_u;

	/* Dataset control information ( dlpDBFlagXXX...). */
	short dbFlags_u;

	/* Dataset data type. */
	int type_u;
	
	/* Dataset creator Id. */
	int creator_u;

	/* Version number of this Dataset. */
	short version_u;

	/* Last ModificationNumber counted. */
	int modNum_u;

	/* creation date of this dataset. */
	DlpDateTimeType crDate = new DlpDateTimeType();

	/* last modification date. */
	DlpDateTimeType modDate = new DlpDateTimeType();

	/* last backup date. */
	DlpDateTimeType backupDate = new DlpDateTimeType();

	/* Index into database list. */
	short dbIndex_u;

	/**
	 * 1 + 1 + 2 + 4 + 4 + 2 + 4 = 18, plus three 8-byte dates = 42, plus 2 for dbIndex_u = 44.
	 */
	public static final int sizeOf = 44;

	/**
	 * The field order defines the byte layout. Each date reads from wherever the index stands, so
	 * reordering shifts every later field.
	 */
	public void getObjAt(BufferedBytes pBuff)
	{
		totalSize_u = (byte) pBuff.getByte();
		pBuff.increment(1);
		miscFlags_u = (byte) pBuff.getByte();
		pBuff.increment(1);
		dbFlags_u = (short) pBuff.getShort();
		pBuff.increment(2);
		type_u = (int) pBuff.getInt();
		pBuff.increment(4);
		creator_u = (int) pBuff.getInt();
		pBuff.increment(4);
		
		version_u = (short) pBuff.getShort();
		pBuff.increment(2);
		
		modNum_u = (int) pBuff.getInt();
		pBuff.increment(4);
		
		crDate.getObjAt(pBuff);
		modDate.getObjAt(pBuff);
		backupDate.getObjAt(pBuff);
		
		dbIndex_u = (short) pBuff.getShort();
		pBuff.increment(2);
	}

	/**
	 * Must emit the fields in the same order that getObjAt reads them.
	 */
	public void setObjAt(BufferedBytes pBuff)
	{
		pBuff.setByte(totalSize_u);
		pBuff.increment();
		pBuff.setByte(miscFlags_u);
		pBuff.increment();
		pBuff.copyShortBytes(dbFlags_u);
		pBuff.copyIntBytes(type_u);
		pBuff.copyIntBytes(creator_u);
		pBuff.copyShortBytes(version_u);
		pBuff.copyIntBytes(modNum_u);		
		crDate.setObjAt(pBuff);
		modDate.setObjAt(pBuff);
		backupDate.setObjAt(pBuff);
		pBuff.copyShortBytes(dbIndex_u);
	}

	public int sizeOf()
	{
		return sizeOf;
	}
}

// dlpFuncOpenDBRespType
