package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class CRespReadUserInfo extends CDTResponseBase
{
	// ================== Constructor ==================
	
	public CRespReadUserInfo() 
	{
		super( (byte) 16 );
		m_UserId_u = 0;
		m_LastSyncPC_u = 0;
		m_RespNameSize_u = 0;
		m_RespPasswdSize_u = 0;
		m_ViewerId_u = 0;
	}
	
	// ================== Public methods ===============
	
	/**
	 * Get the date and time of the last synchronization.
	 *
	 * @param	rHHDate
	 * @return	always 0
	 */
	public long	GetLastSyncDate( CDTDateTime rHHDate )
	{
		m_LastSyncDate.setObjFields( rHHDate );
		return 0;
	}
	 
	/**
	 * Returns the user's last synchronized computer ID.
	 */
	public int			GetLastSyncPC()
	{ 
		return m_LastSyncPC_u; 
	}
	 
	/**
	 * Returns the length of the remote user name
	 */
	public byte			GetNameLength()
	{ 
		return m_RespNameSize_u;
	}
	 
	/**
	 * Returns the length of the password
	 */
	public byte			GetPasswdLength()
	{
		return m_RespPasswdSize_u; 
	}
	 
	/**
	 * Returns the user's password.
	 */
	public byte[]		GetPassword()
	{ 
		return m_PasswdName; 
	}
	 
	/**
	 * Returns the name of the remote user name.
	 */
	public byte[]		GetRemoteUserName()
	{
		return m_RemoteUserName; 
	}
	
	/**
	 * Returns the user ID.
	 */
	public int			GetUserId()
	{
		return m_UserId_u; 
	}

	/**
	 * Returns the viewer ID.
	 */
	public int			GetViewerId()
	{ 
		return m_ViewerId_u; 
	}

	// ==================== Response Parsing ==============
	 
	public long UnWrapYourself()
	{
		// Unwrap the higher stuff:
		long retval;
		if ( ( retval = super.UnWrapYourself() ) != 0 )
			return retval;

		// Now, get the user info if there is no remote error:
		BufferedBytes pBuff = ScanForRespArgId( (byte) 32 );
		if ( m_RemoteErr_u != 0 )
			return 0;
		
		// Get this argument size:
						
		if ( pBuff != null )
		{
			byte		respArgId_u, advance_u;		
			short		otherElems_u;

			respArgId_u = pBuff.getByte();
			CalcArgContentsSize( respArgId_u, pBuff.bytes );

			otherElems_u  = (short) ( 4 + 4 + 4 + m_LastSyncDate.sizeOf() + 8 + 1 + 1 );
			
			// Advance over the argument wrapper:
			advance_u = (byte) CalcArgWrapperAdvance( respArgId_u );
			pBuff.increment( advance_u );
			int temp;
			
			temp = pBuff.getInt();
			m_UserId_u = SyncUtils.dtPilotToHostDWord( temp );
			pBuff.increment(4);

			temp = pBuff.getInt();
			m_ViewerId_u = SyncUtils.dtPilotToHostDWord( temp );
			pBuff.increment(4);

			temp = pBuff.getInt();
			m_LastSyncPC_u = SyncUtils.dtPilotToHostDWord( temp );
			pBuff.increment(4);

			m_SuccSyncDate.getObjAt( pBuff );
			m_LastSyncDate.getObjAt( pBuff );

			m_RespNameSize_u = pBuff.getByte();
			pBuff.increment(1);
			m_RespPasswdSize_u = pBuff.getByte();
			pBuff.increment(1);

			// Get the data from the block... 

			if ( m_RespNameSize_u > 0 )
			{
				int len = m_RespNameSize_u;
				if( len > m_RemoteUserName.length )
					len = m_RemoteUserName.length-1;

				pBuff.fillArrayOfBytes( m_RemoteUserName, len );
			}
			
			if ( m_RespPasswdSize_u > 0 )
			{
				int len = m_RespPasswdSize_u;
				if( len > m_PasswdName.length )
					len = m_PasswdName.length-1;

				pBuff.fillArrayOfBytes( m_PasswdName, len );
			}

			// Success:
			retval = 0;
		}
		// Did not fail during DlpReadUserInfo because of a remote error, but we didn't find the
		// response argument we were expecting -- so set this error...
		else
		{
			retval = 16401L;
		}

		return retval;
	}
	 
	// The remote name (what we get from the handheld):
	byte[]	m_RemoteUserName = new byte[128];
	// The password (again, what we get from the handheld):
	byte[]	m_PasswdName = new byte[128];

	// The UID (user ID) for the user on the HH:
	int						m_UserId_u;

	// The last and the last successful synchronization dates:
	CDTDateTime				m_LastSyncDate = new CDTDateTime(), m_SuccSyncDate = new CDTDateTime();

	// The last synchronized computer ID:
	int						m_LastSyncPC_u;

	// The length of the name we actually got from the remote 
	byte					m_RespNameSize_u;

	// The length of the password that we actually got (if it was present):
	byte					m_RespPasswdSize_u;
	
	int						m_ViewerId_u;
}
