/*
 * Holds either a request or a response body, chosen by the high bit of the leading id byte, and
 * reads or writes only the matching part.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpGenericBodyType implements Cloneable, ObjCopy, SizeOf
{

	byte id_u;

	DlpReqType req = new DlpReqType();

	DlpRespType resp = new DlpRespType();

	public static int sizeOf = 9;

	public void getObjAt(BufferedBytes pBuff)
	{
		id_u = (byte) pBuff.getByte();

		// A set high bit, e.g. 0x81, selects the response; 0x01 selects the request.
		if((id_u & 0x80) != 0 )
		{
			resp.getObjAt(pBuff);
		}
		else
		{
			req.getObjAt(pBuff);
		}
	}

	public void setObjAt(BufferedBytes pBuff)
	{
		pBuff.setByte(id_u);

		if((id_u & 0x80) != 0 )
		{
			resp.setObjAt(pBuff);
		}
		else
		{
			req.setObjAt(pBuff);
		}
	}
	public int sizeOf()
	{
		// An id of zero keeps the last stored size, 9 at first; otherwise 6 for a response id and
		// 4 for a request id. The result is stored in a static field shared by all instances.
		if(id_u != 0) 
		{
			if(((int) id_u & 0x80) != 0 ) 
			{
				sizeOf = 6;
			}
			else 
			{
				sizeOf = 4;
			}
		}
		return sizeOf;
	}
}

// user_up_DlpRequest
// user_up_DlpResponse
// user_up_DlpGenericBodyType
