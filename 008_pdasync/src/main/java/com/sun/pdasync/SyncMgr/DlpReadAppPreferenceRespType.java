/*
 * Reads or writes a preference response as its 6-byte header followed by the preference bytes,
 * which take up the whole buffer left after the header.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;
import java.util.Arrays;

public class DlpReadAppPreferenceRespType implements Cloneable, ObjCopy, SizeOf
{
	DlpReadAppPreferenceRespHdrType header = new DlpReadAppPreferenceRespHdrType();

	/* Store returned preferences, if any. */
	byte[] data_u = new byte[1];		

	/**
	 * Counts the header only, not the preference bytes.
	 */
	public static final int sizeOf = 6;

	public void getObjAt(BufferedBytes pBuff)
	{
		int i, j;
		
		header.getObjAt(pBuff);

		// With nothing left after the header, the data array keeps its earlier contents.
		if(((pBuff.bytes.length) - (pBuff.index)) > 0)
		{
			data_u = new byte[(pBuff.bytes.length) - (pBuff.index)];

			for(i=pBuff.index, j=0; i<pBuff.bytes.length; i++, j++)
			{
				data_u[j] = (byte) pBuff.getByte();
				pBuff.increment(1);
			}
		}
	}

	public void setObjAt(BufferedBytes pBuff)
	{
		int i, j;

		header.setObjAt(pBuff);

		if(((pBuff.bytes.length) - (pBuff.index)) > 0)
		{
			// Replaces the field with a copy resized to the space left, padding with zeros or
			// cutting extra bytes, so the loop fills the rest of the buffer exactly; 3 data bytes
			// with 5 left writes them plus two zeros.
			data_u = Arrays.copyOf(data_u, (pBuff.bytes.length) - (pBuff.index));

			for(i=pBuff.index, j=0; i<pBuff.bytes.length; i++, j++)
			{
				pBuff.setByte(data_u[j]);
				pBuff.increment(1);
			}
		}
	}

	public int sizeOf()
	{
		return sizeOf;
	}
}

// user_up_dlpFuncReadAppPreferenceRespType
