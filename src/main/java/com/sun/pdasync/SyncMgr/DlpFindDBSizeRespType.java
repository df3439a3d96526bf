package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpFindDBSizeRespType implements Cloneable, ObjCopy, SizeOf 
{
	/* Total number of "normal" records. */
	int dwNumRecords_u;

	/* Total bytes of database (including overall heap and application information blocks). */
	int dwTotalBytes_u;

	/* Total number of data bytes of all the "normal" records. */
	int dwDataBytes_u;

	/* Size of appOrBkup Info block. Size is 0 if it does not exist. */
	int dwAppBlkSize_u;
	
	/* Size of sort Info block. Size is 0 if it does not exist. */	
	int dwSortBlkSize_u;

	/* Size of the biggest record. */
	int dwMaxRecSize_u;

	public static final int sizeOf = 24;

	public void getObjAt(BufferedBytes pBuff)
	{
		dwNumRecords_u = (int) pBuff.getInt();
		pBuff.increment(4);
		dwTotalBytes_u = (int) pBuff.getInt();
		pBuff.increment(4);
		dwDataBytes_u = (int) pBuff.getInt();
		pBuff.increment(4);
		dwAppBlkSize_u = (int) pBuff.getInt();
		pBuff.increment(4);
		dwSortBlkSize_u = (int) pBuff.getInt();
		pBuff.increment(4);
		dwMaxRecSize_u = (int) pBuff.getInt();
		pBuff.increment(4);
	}

	public void setObjAt(BufferedBytes pBuff)
	{
		pBuff.copyIntBytes(dwNumRecords_u);
		pBuff.copyIntBytes(dwTotalBytes_u);
		pBuff.copyIntBytes(dwDataBytes_u);
		pBuff.copyIntBytes(dwAppBlkSize_u);
		pBuff.copyIntBytes(dwSortBlkSize_u);
		pBuff.copyIntBytes(dwMaxRecSize_u);
	}

	public int sizeOf()
	{
		return sizeOf;
	}
}

// dlpFuncFindDBSizeRespType
