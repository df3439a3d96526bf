package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 * "ASYNC WriteRecord (0x21)" response class:
 */
 
public class CRespWriteRecord extends CDTResponseBase
{
	// ================== Constructor ==================

	public CRespWriteRecord() 
	{
		super( (byte) 33 );
		m_dwRecordId_u = 0;
	}
	 
	// ================== Public Methods =====================
	
	/**
	 * The record id of the added/changed record.
	 * 
	 * @return m_RemoteErr_u - error code returned from the remote device
	 */
	public short	GetRecordId( int[] pdwRecordId_u )
	{
		// pdwRecordId_u needs at least one element. The ID stays 0 unless the returned error is
		// zero and parsing found the argument.
		pdwRecordId_u[0] = m_dwRecordId_u; 	
		return m_RemoteErr_u; 
	}
	
	// ==================== Response Parsing ====================
	
	public long UnWrapYourself()
	{
		long retval;
		short[] dataSize_u = new short[1];
		
		// Call base class and if everything is okay, get
		// the rest of the buffer fields:
		if ( ( retval = super.UnWrapYourself() ) != 0 )
			return retval;

		// Now, get the record ID if there is no remote error:
		if ( m_RemoteErr_u != 0 )
			return 0;

		// FindRespArg() searches for matching argument ID
		BufferedBytes pArg;
		// The device reported no error, yet the argument carrying the record ID is missing.
		if( ( pArg = FindRespArg( (byte) 32, dataSize_u ) ) == null )
			return 16401L;

		// Write record response:
		DlpWriteRecordRespType	pResp = new DlpWriteRecordRespType();
		pResp.getObjAt( pArg );

		// Get the record ID after converting to host byte order:
		m_dwRecordId_u = SyncUtils.dtPilotToHostDWord( pResp.recordID_u );

		return 0;
	}

	// The record ID from the response buffer:
	protected int	m_dwRecordId_u;
	
} // CRespWriteRecord
