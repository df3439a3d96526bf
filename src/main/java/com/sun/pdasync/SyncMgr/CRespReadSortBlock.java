package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 * Response for reading a sort block; m_AppBlockSize_u stays 0 until UnWrapYourself() finds the
 * argument.
 */
public class CRespReadSortBlock extends CDTResponseBase
{
	// ================== Constructor ==================
	
	public CRespReadSortBlock( )
	{
		super( (byte) 29 );
		
		m_AppBlockSize_u = 0; 
	} 

	// ================== Public Methods =================
	
	public short GetAppBlockSize( )
	{
		// Returns 0 before parsing, after a remote error, or when the argument is absent.
		return m_AppBlockSize_u;
	}

	/**
	* Returns the size and the contents of raw (binary) buffer 
	* with sort block data (which was received from the handheld device).
	*
	* @param	rdwSize_u (returned value) - total size of raw buffer.
	*			NOTE, must be allocated with 1 element minimum in order 
	*			to get returned value.
	* @return	pointer to raw buffer with sort block data.
	*/
	public byte[] GetRawBlockData( int[] rdwSize_u )
	{
		byte[]		pRawBlock_u = null;
		short[]		wArgSize_u = new short[1];
		
		BufferedBytes	pBuff = null;
		
		wArgSize_u[0] = 0;
		// Reset first, so the caller always sees 0 when null is returned. The array must have at
		// least one element.
		rdwSize_u[0] = 0;

		// Read attribute exists (not empty sort block). 
		if ( m_AppBlockSize_u > 0 )
		{
			// wArgSize_u[0] receives the argument's size, which is used below to work out the data
			// length.
			pBuff = FindRespArg( (byte) 32, wArgSize_u );
			
			DlpReadBlockRespType pArg = new DlpReadBlockRespType();
			pArg.getObjAt( pBuff );
			// The argument size is masked so it is read as unsigned: 0x8010 gives 32784, not a
			// negative number, before the header size is subtracted.
			int headerSize = pArg.header.sizeOf();  

			// Make sure that the sort block response argument was found:
			if ( (pArg != null) && (pBuff.bytes != null) && ((wArgSize_u[0] & 0xffff) > headerSize) )
			{
				// Compute data size:
				rdwSize_u[0] = (int)( ( wArgSize_u[0] & 0xffff) - headerSize); 

				// get a pointer to sort block:
				pRawBlock_u = pArg.data_u;
			}
		}

		// Returns null when the block size is zero or the argument is not larger than its header.
		// The array is the response's own field, not a copy.
		return pRawBlock_u;
	}

	// ================== Response Parsing ==================

	public long	UnWrapYourself()
	{
		// Call base class and if everything is okay, get
		// the rest of the buffer fields:
		long	retval;
		
		// A failure in the base class is returned unchanged, and no field is parsed.
		if ( ( retval = super.UnWrapYourself() ) != 0 )
			return retval;

		// Now, get the sort block size if there is no remote error:
		BufferedBytes	pBuff = ScanForRespArgId( (byte) 32 );

		// A remote error still counts as parsed; m_AppBlockSize_u keeps its earlier value.
		if ( m_RemoteErr_u != 0 )
			return 0;
		
		// Get this argument size:
		if ( pBuff != null )
		{
			byte		respArgId_u, advance_u;		

			respArgId_u = pBuff.getByte();
			CalcArgContentsSize( respArgId_u, pBuff.bytes );
			
			// Advance over the argument wrapper:
			advance_u = (byte) CalcArgWrapperAdvance( respArgId_u );
			// The wrapper must be skipped before getShort(), or the size would be read from the
			// wrapper bytes.
			pBuff.increment( advance_u );
			
			// Get the data from the Application block size data:
			short tmpApp = pBuff.getShort();
			// Converted from device byte order to host byte order.
			m_AppBlockSize_u = SyncUtils.dtPilotToHostWord( tmpApp );

			// Success:
			retval = 0;
		}
		// Did not fail during DlpReadSortBlock because of a remote error, but we didn't find the
		// response argument we were expecting -- so set this error...
		else
		{
			// Returned when the device reported no error but the expected argument is missing.
			retval = 16401L;
		}
		
		return retval;
	}

	// The application block size (returned from the device):
	protected short		m_AppBlockSize_u;
}
