package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 * Response for reading system info. The version fields are optional, and m_bGotVerInfo records
 * whether they were found.
 */
public class CRespReadSystemInfo extends CDTResponseBase
{
	// ================== Constructor ==================

	public CRespReadSystemInfo( ) 
	{
		super( (byte) 18 );
				
		m_RomSoftVersion_u = 0;
		m_LocalId_u = 0;
		m_ProdIdSize_u = 0;
		m_ProductId_u = null;
		m_bGotVerInfo = false; 
		m_dwMaxRecSize_u = 0; 
	} 

	// ================== Public Methods =================

	/**
	 * Returns the local ID (DLPLocalizationID) encoded into 4 
	 * characters (0 to 3)
	 */
	public int GetLocalId( )
	{
		return m_LocalId_u;
	} 

	/**
	 * Returns the protocol version/compatibility version
	 * as well as the maximum DLP record size for the
	 * given handheld.
	 *
	 * @param	dlpVer_CompVer
	 * @param	rdwMaxRecSize
	 */
	public boolean GetProdCompInfo( SyncProdCompInfoType dlpVer_CompVer,
						int[] rdwMaxRecSize )
	{
		// When no version argument was parsed, returns false and leaves both outputs unchanged.
		if( m_bGotVerInfo == false )
			return false;
		
		// Copies references, so changes made by the caller alter this response's m_DlpVer and
		// m_CompVer.
		dlpVer_CompVer.dlpVer = m_DlpVer;	
		dlpVer_CompVer.compVer = m_CompVer;
		
		// rdwMaxRecSize must have at least one element.
		rdwMaxRecSize[0] = m_dwMaxRecSize_u;
		return true;
	} 

	public byte GetProductIdLength( )
	{
		return m_ProdIdSize_u;
	} 
	
	/**
	 * Returns the internal array: null before parsing, 4 bytes after it, whatever
	 * GetProductIdLength() reports.
	 */
	public byte[] GetProductIdText( )
	{
		return m_ProductId_u;
	}

	/**
	 * Returns the Application ROM version number
	 */
	public int GetRomVersion( )
	{
		return m_RomSoftVersion_u;
	} 

	// =================== Response Parsing ===================

	public long UnWrapYourself( )
	{
		BufferedBytes	pArg = new BufferedBytes();
		short[]			dataSize_u = new short[1];

		// Unwrap the higher stuff:		
		long retval;
		if ( ( retval = super.UnWrapYourself() ) != 0 )
			return retval;

		// Now, get the version info and such if there is no remote error:
		if ( m_RemoteErr_u != 0 )
			return 0;

		// FindRespArg() searches for matching argument ID
		pArg = FindRespArg( (byte) 32, dataSize_u ); 
		// Without the main argument nothing else is parsed.
		if( pArg == null )
			return 16401L;      

		// Read system info response:
		DlpReadSysInfoRespType	pResp = new DlpReadSysInfoRespType();;
		pResp.getObjAt( pArg );		  

		// Get ROM version number:
		m_RomSoftVersion_u = SyncUtils.dtPilotToHostDWord( pResp.romSWVersion_u ); // H/H long

		// Get the remaining fields (if we can):
		m_LocalId_u = SyncUtils.dtPilotToHostDWord( pResp.localizationID_u ); 
					
		// A single byte needs no byte-order conversion.
		m_ProdIdSize_u = pResp.prodIDSize_u;
			
		// Allocate memory for the product ID:
		m_ProductId_u = new byte[ 4 ];

		// Copy over the product ID text:
		BufferedBytes productId = new BufferedBytes( m_ProductId_u );
		// Writes the four bytes of the int into the 4-byte buffer.
		productId.copyIntBytes( pResp.prodID_u );

		// Now get the version info:
		pArg = FindRespArg( (byte) 33, dataSize_u ); 

		// If this was there and the expected data was there:

		if ( pArg != null && (dataSize_u[0] & 0xffff) == DlpReadSysInfoVerRespType.sizeOf )
		{
			DlpReadSysInfoVerRespType pResp1 = new DlpReadSysInfoVerRespType();

			// Reached only when the argument's unsigned size exactly equals
			// DlpReadSysInfoVerRespType.sizeOf; any other size leaves m_bGotVerInfo false.
			pResp1.getObjAt( pArg );

			// Success:
			m_bGotVerInfo = true;

			// Copy over the protocol version and compatibility version data
			// (converted to host byte order):

			m_DlpVer.wMajor_u = SyncUtils.dtPilotToHostWord( pResp1.dlpVer.wMajor_u );
			m_DlpVer.wMinor_u = SyncUtils.dtPilotToHostWord( pResp1.dlpVer.wMinor_u );

			m_CompVer.wMajor_u = SyncUtils.dtPilotToHostWord( pResp1.compVer.wMajor_u );
			m_CompVer.wMinor_u = SyncUtils.dtPilotToHostWord( pResp1.compVer.wMinor_u );
		
			m_dwMaxRecSize_u = SyncUtils.dtPilotToHostDWord( pResp1.dwMaxRecSize_u );
		}
		// Otherwise the version data was missing; we still return success and
		// m_bGotVerInfo stays false, so the caller can check for it.

		// Success:
		return retval;
		
	}
	
	// The ROM version:
	protected int	m_RomSoftVersion_u;

	// The localizationID:
	protected int	m_LocalId_u;

	// Length and text of the product ID:
	protected byte	m_ProdIdSize_u;
	protected byte[]	m_ProductId_u;

	// Version info from the response:
	protected boolean					m_bGotVerInfo;

	/**
	 * Allocated here, so the parsing code can set their fields without creating them.
	 */
	protected SyncVersionType		m_DlpVer = new SyncVersionType(), m_CompVer = new SyncVersionType();
	protected int						m_dwMaxRecSize_u;

} // CRespReadSystemInfo
