/*
 * Reads and writes a big argument: the wrapper is handled first through the shared buffer index,
 * then all bytes left in the buffer become the data.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;

public class DlpBigArgType implements Cloneable, ObjCopy
{
	DlpBigArgWrapperType wrapper = new DlpBigArgWrapperType();

	byte[] data_u = new byte[1];

	public void getObjAt(BufferedBytes pBuff)
	{
		wrapper.getObjAt(pBuff);

		if(((pBuff.bytes.length) - (pBuff.index)) > 0)
		{
			data_u = new byte[(pBuff.bytes.length) - (pBuff.index)];
			System.arraycopy((byte[])pBuff.bytes, pBuff.index, (byte[])data_u, 0, (pBuff.bytes.length) - (pBuff.index));
			pBuff.index += data_u.length;
		}
	}

	public void setObjAt(BufferedBytes pBuff)
	{
		wrapper.setObjAt(pBuff);

		if(((pBuff.bytes.length) - (pBuff.index)) > 0)
		{
			// Copies only what fits, so 10 data bytes with 6 bytes left in the buffer writes 6 of
			// them.
			int len = Math.min(data_u.length, (pBuff.bytes.length) - (pBuff.index));
			System.arraycopy((byte[])data_u, 0, (byte[])pBuff.bytes, pBuff.index, len);
			pBuff.index += len;
		}
	}
}
