/*
 * Base for device response packets. SetRecvBuffer installs the raw bytes and their length, and
 * UnWrapYourself then reads the 4-byte header (function id, argument count, remote error word).
 * Subclasses call it first, then locate an argument with FindRespArg or with ScanForRespArgId,
 * which depends on the argument count it stores. Unwrap methods return 0 on success and 16401 when
 * there is no buffer or the sought argument is missing.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CDTResponseBase extends CDTLinkPacketBase
{
	// Protected Data
	protected short				m_RemoteErr_u;			// internal error on remote.
	protected short				m_RecvSize_u;
	protected byte[]			m_RecvBuffer_u;

	// Construction/Destruction
	public CDTResponseBase()               // Never use this to construct one
    {}

	public CDTResponseBase(byte FuncId_u)
	{
		super(FuncId_u, (SyncConstants.gCurrentPlatform() != 3) ? true:false);
		m_RecvBuffer_u	= null;
		m_RecvSize_u	= 0;
		m_RemoteErr_u	= 0;
	}

	// Protected Operations
	public void ClearRecvBuffer()
	{
		if( m_RecvBuffer_u != null )
		{
            // Note: This object does not own the buffer,
            // it only drops its reference to it.
			m_RecvBuffer_u = null;
		}
	}

	/**
	 * Walks the arguments after the 4-byte header and returns a new buffer positioned on the
	 * matching argument's id byte, or null. Only the low seven id bits are compared. The high bit
	 * selects the wrapper: a big one adds 4 bytes (id, one byte, 16-bit size) and a small one adds
	 * 2 (id, size byte). E.g. a small argument at offset 4 with size 6 puts the next one at 12.
	 */
	public BufferedBytes ScanForRespArgId( byte targArg_u )
	{
		boolean				bFound = false;
		BufferedBytes 		pResult = null;
        short               jumpSize_u = 0;

		short leadBytes_u = 4/*sizeof(DlpRespHeaderType)*/;
		if( m_RecvBuffer_u != null )
		{
			pResult = new BufferedBytes(m_RecvBuffer_u);
			pResult.setIndex(leadBytes_u & 0xffff);
			for (int x=0; x < (m_ArgCnt_u & 0xff); x++) 
			{
		  		byte andedByte = (byte)(pResult.getByte() & 0x7f/*dlpBfBigArgModulo*/);
		  		byte thisArg_u = andedByte;
				if(thisArg_u == targArg_u)
				{
					bFound = true;
					break;
				}
				// Point at next one.
				if( (pResult.getByte() & ~0x7f) != 0 /*dlpBfBigArgModulo*/) 
				{
					pResult.increment(2);
					jumpSize_u = SyncUtils.dtPilotToHostWord(pResult.getShort());
					pResult.increment(2);
				}
				else
				{
					pResult.increment(1);
					byte sz_u = pResult.getByte();
					pResult.increment(1);
					jumpSize_u = (short)(sz_u & 0xff);
				}
				leadBytes_u = (short)(pResult.getIndex() + jumpSize_u);
				pResult.setIndex(leadBytes_u & 0xffff);
			}
			if(!bFound)
				pResult = null;
		}
		if(pResult != null)
			return pResult;
		else
			return null;
	}

	/**
	 * Parses the buffer as a request or response body, chosen by the high bit of the body's id,
	 * and walks its arguments, stepping to even offsets between them. On a match it returns a new
	 * buffer over that argument's data and stores its size in pDataSize_u[0]: 16-bit for big
	 * wrappers, one unsigned byte for small ones. It returns null if the packet is shorter than
	 * its header, the walk passes m_RecvSize_u, or nothing matches.
	 */
	public BufferedBytes FindRespArg(byte argID_u, short[] pDataSize_u)
	{
        BufferedBytes       pBuff = new BufferedBytes(m_RecvBuffer_u);
		DlpGenericBodyType	pBody = new DlpGenericBodyType();
		byte[]				pData_u = null;
		DlpGenericArgType	argP = new DlpGenericArgType();
		BufferedBytes 		argPBuff = new BufferedBytes();
        DlpRespHeaderType   dlpRespHeaderType = new DlpRespHeaderType();
        DlpReqHeaderType    dlpReqHeaderType = new DlpReqHeaderType();

		// populate the structure.
		pBody.getObjAt(pBuff);
		if ( pBody == null )
			return null;
        
		pDataSize_u[0] = 0;
        int argc_u;
		// check the size and get the argc.
		if( (pBody.id_u & ~0x7f/*dlpBfBigArgModulo*/) != 0 )
		{ // its a response packet.
			if((m_RecvSize_u & 0xffff) < dlpRespHeaderType.sizeOf())
				return null;
			argc_u = pBody.resp.header.argc_u;
			if(argc_u > 0)
			{
				argPBuff.setBuffer(pBody.resp.args_u);
				argP.getObjAt(argPBuff);
			}
		}
		else
		{ // request packet.
			if ((m_RecvSize_u & 0xffff) < dlpReqHeaderType.sizeOf())
				return null;
			argc_u = pBody.req.header.argc_u;
			argPBuff.setBuffer(pBody.req.args_u);
			argPBuff.setIndex(0);
            argP.getObjAt(argPBuff);
		}

		for(;;)
		{
			if(argc_u == 0)
				break;
			if (argPBuff.getIndex() >= (m_RecvSize_u & 0xffff))
				return null;

            if ( (argP.id_u & 0x7f/*dlpBfBigArgMask*/) == argID_u ) {
				if( (argP.id_u & ~0x7f/*dlpBfBigArgModulo*/) != 0 ) {
					pDataSize_u[0] = SyncUtils.dtPilotToHostWord(argP.bigArg.wrapper.size_u);
					pData_u = argP.bigArg.data_u;
				} else {
					pDataSize_u[0] = (short) (argP.smallArg.wrapper.size_u & 0xff);
					pData_u = argP.smallArg.data_u;
				}
				break;
			}
			if (argc_u > 1)
			{
				if( (argP.id_u & ~0x7f/*dlpBfBigArgModulo*/) != 0 )
				{
					argPBuff.setBuffer(argP.bigArg.data_u);
                    int k = SyncUtils.dtPilotToHostWord(argP.bigArg.wrapper.size_u);
                    argPBuff.setIndex( k & 0xffff );
                    argP.getObjAt(argPBuff);
				}
				else
				{
					argPBuff.setBuffer(argP.smallArg.data_u);
                    int i = argP.smallArg.wrapper.size_u & 0xff;
                    argPBuff.setIndex( i & 0xff );
					argP.getObjAt(argPBuff);
				}
			}

            // Arguments start on an even offset.
            if ( (argPBuff.getIndex() & 1) != 0)
                argPBuff.increment(1);
			argc_u--;
		}

		if (pData_u != null)
		{
			BufferedBytes tmpBuff = new BufferedBytes(pData_u);
	        pBuff.setIndex(m_RecvSize_u & 0xffff);
			if(pData_u != null && tmpBuff.getIndex() > pBuff.getIndex())
				return null;
			else
				return tmpBuff;
		}
		return null;
	}

    /**
     * Returns 2 for a small wrapper and 4 for a big one, the distance from an argument's id byte
     * to its data, matching the offsets ScanForRespArgId steps over.
     */
    public short CalcArgWrapperAdvance( byte argId_u )
	{
		short advance = 0;
        // Calculate the advance for a regular argument wrapper
		advance = 1/*sizeof(DlpSmallArgWrapperType)*/ ;
		if ( (argId_u & ~0x7f/*dlpBfBigArgModulo*/) != 0 /*dlpBigArgFlag*/ ) {
			advance = (short) (3/*sizeof(DlpBigArgWrapperType)*/ + 1/*sizeof(byte)*/);
        } else {
			advance += 1/*sizeof(byte)*/;
        }
		return advance;
	}

    /**
     * pArg_u must start at the argument's id byte: a small wrapper 0x20 0x06 yields 6, while a big
     * one reads the 16-bit size two bytes in and converts it from device order.
     */
    short CalcArgContentsSize(byte argId_u, byte[] pArg_u)
	{
		short bytesInArg_u = 0;
        BufferedBytes pMyPtr = new BufferedBytes(pArg_u);
        pMyPtr.increment(1);
		if ( (argId_u & ~0x7f/*dlpBfBigArgModulo*/) != 0 /*dlpBigArgFlag*/) {
			pMyPtr.increment(1);
            bytesInArg_u = SyncUtils.dtPilotToHostWord(pMyPtr.getShort());
        } else {
			bytesInArg_u = (short)(pMyPtr.getByte() & 0xff);
        }
		return bytesInArg_u;
	}

	byte[] GetRecvBuffer() { return m_RecvBuffer_u; }

    /**
     * Keeps a reference to the caller's array rather than a copy and returns the previous size.
     */
    public short SetRecvBuffer( byte[] pBuff_u, short nSize )
	{
		short nOldSize = m_RecvSize_u;
		ClearRecvBuffer();

		m_RecvBuffer_u	= pBuff_u;
		m_RecvSize_u	= nSize;

		return nOldSize;
	}

	public long UnWrapYourself()
	{
		long  retval = 16401L;
		BufferedBytes pBuff = null;

		if( m_RecvBuffer_u != null )
		{
            pBuff = new BufferedBytes(m_RecvBuffer_u);
			
			pBuff.setIndex(0);
			// Replaces the function id set by the constructor with the one actually received.
			m_FuncId_u = pBuff.getByte();
			pBuff.increment(1);

			m_ArgCnt_u = pBuff.getByte();
			pBuff.increment(1);

			m_RemoteErr_u = SyncUtils.dtPilotToHostWord(pBuff.getShort());
			retval = 0;
		}

		return retval;
	}

	short GetRecvBuffSize()
	{
		return m_RecvSize_u;
	}

	short GetErrorCode()
	{
		return m_RemoteErr_u;
	}
}
