/*
 * Holds either a small or a big argument, picked by the high bit of the leading id byte, and reads
 * or writes only the chosen one.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;

public class DlpGenericArgType implements Cloneable, ObjCopy
{
	/* Holds union of Small/Big  args  */
	byte id_u;

	DlpSmallArgType smallArg = new DlpSmallArgType();
	DlpBigArgType bigArg = new DlpBigArgType();

	public void getObjAt(BufferedBytes pBuff)
	{
		id_u = (byte) pBuff.getByte();


		// A set high bit, as in 0x80, picks the big argument; an id of 0x7F or lower picks the
		// small one.
		if((id_u & 0x80) != 0 )
		{
			bigArg.getObjAt(pBuff);
		}
		else
		{
			smallArg.getObjAt(pBuff);
		}
	}

	public void setObjAt(BufferedBytes pBuff)
	{
		pBuff.setByte(id_u);

		if((id_u & 0x80) != 0 )
		{
			bigArg.setObjAt(pBuff);
		}
		else
		{
			smallArg.setObjAt(pBuff);
		}
	}

}
