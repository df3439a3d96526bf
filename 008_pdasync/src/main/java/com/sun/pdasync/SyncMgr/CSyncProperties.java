package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.Serializable;

/**
 * Encapsulates information related to synchronizing a single database
 * between a computer and a handheld device.
 *
 */
public final class CSyncProperties implements Serializable, ObjDump
{
	/**
	 * Builds a one-line dump. m_PathName, m_LocalName and m_UserName must be non-null, or new
	 * String throws NullPointerException; every byte becomes a character, so the zero-filled
	 * 256-byte defaults print 256 NUL characters.
	 */
	public String dump()
	{
		String	remoteName = new String();
		String	remoteDbList = new String();
		int		i;

		// A null and an empty name array both print "null".
		if ( m_RemoteName == null || m_RemoteName.length == 0 )
			remoteName = remoteName.concat( "> <Remote Name: null" );
		else
			for( i = 0; i < m_RemoteName.length; i++ )
				remoteName = remoteName.concat( "> <Remote Name " + i + ": "
											+ new String( m_RemoteName[i] ) );

		// Only a null list prints "null"; an empty array adds nothing.
		if ( m_RemoteDbList == null )
			remoteDbList = remoteDbList.concat( "> <Remote DB List: null" );
		else
		{
			for( i = 0; i < m_RemoteDbList.length; i++ )
			{
				remoteDbList = remoteDbList.concat( "> <Remote DB List " + i + ": " );
				// Every element must be non-null, or dump() throws NullPointerException.
				remoteDbList = remoteDbList.concat( m_RemoteDbList[i].dump() );
			}
		}

		// The "User Name" tag is left open on purpose: each remote piece starts with "> <", which
		// closes the tag before it, and "> <Remote Count" closes the last. The card number is
		// masked because a short is sign-extended: -1 would print ffffffff, and masked it prints
		// ffff.
		return
			"<Sync Type: " + m_SyncType + ">" +
			" <Path Name: " + new String( m_PathName ) + ">" +
			" <Local Name: " + new String( m_LocalName ) + ">" +
			" <User Name: " + new String( m_UserName ) +
			remoteName +
			remoteDbList + 
			"> <Remote Count: " + m_RemoteCount + ">" +
			" <Creator ID: " + Integer.toHexString( m_Creator_u ) + ">" +
			" <Card Number: " + Integer.toHexString( m_CardNo_u & 0xffff ) + ">" +
			" <DB Type: " + Integer.toHexString( m_DbType_u ) + ">" +
			" <AppInfo Size: " + Integer.toHexString( m_AppInfoSize_u ) + ">" +
			" <SortInfo Size: " + Integer.toHexString( m_SortInfoSize_u ) + ">" + 
			" <First Device: " + m_FirstDevice + ">" +
			" <Connection: " + m_Connection + ">\n";
	} // dump()

	/**
	 * Same layout as dumpFormatted(0), with no indentation.
	 */
	public String dumpFormatted()
	{
		return dumpFormatted( 0 );
	}

	/**
	 * Each CDbList is dumped one tab level deeper than this object.
	 */
	public String dumpFormatted( int numTabs )
	{
		String	tabs = SyncUtils.makeTabsString( numTabs );
		String	remoteName = new String();
		String	remoteDbList = new String();
		int			i;

		if ( m_RemoteName == null || m_RemoteName.length == 0 )
		{
			remoteName = remoteName.concat( tabs + "    Remote Name : null\n" );
		}
		else
		{
			for( i = 0; i < m_RemoteName.length; i++ )
			{
				remoteName = remoteName.concat( tabs + "    Remote Name " + i + ": " );
				remoteName = remoteName.concat( new String( m_RemoteName[i] ) + "\n" );
			}
		}

		if ( m_RemoteDbList == null )
		{
			remoteDbList = remoteDbList.concat( tabs + "    Remote DB List: null\n" );
		}
		else
		{
			for( i = 0; i < m_RemoteDbList.length; i++ )
			{
				remoteDbList = remoteDbList.concat( tabs + "    Remote DB List " + i + ":\n" );
				remoteDbList = remoteDbList.concat( m_RemoteDbList[i].dumpFormatted( numTabs + 1 ) );
			}
		}

		return
			tabs + "CSyncProperties\n" +
			tabs + "  {\n" +
			tabs + "    Sync Type    : " + m_SyncType + "\n" +
			tabs + "    Path Name    : " + new String( m_PathName ) + "\n" +
			tabs + "    Local Name   : " + new String( m_LocalName ) + "\n" +
			tabs + "    User Name    : " + new String( m_UserName ) + "\n" +
			remoteName +
			remoteDbList +
			tabs + "    Remote Count : " + m_RemoteCount + "\n" +
			tabs + "    Creator ID   : " + Integer.toHexString( m_Creator_u ) + "\n" +
			tabs + "    Card Number  : " + Integer.toHexString( m_CardNo_u & 0xffff ) + "\n" +
			tabs + "    DB Type      : " + Integer.toHexString( m_DbType_u ) + "\n" + 
			tabs + "    AppInfo Size : " + Integer.toHexString( m_AppInfoSize_u ) + "\n" +
			tabs + "    SortInfo Size: " + Integer.toHexString( m_SortInfoSize_u ) + "\n" +
			tabs + "    First Device : " + m_FirstDevice + "\n" +
			tabs + "    Connection   : " + m_Connection + "\n" +
			tabs + "  }\n";
	}

	/**
	 * What type of synchronization operation:
	 */
	public int			m_SyncType = 0x00000007;

	/**
	 * The path name (for this sync. entry):
	 */
	public byte[]		m_PathName = new byte[256]; 

	/**
	 * The local database name:
	 */
	public byte[]		m_LocalName = new byte[256];
      
	/**
	 * The user name:
	 */
	public byte[]		m_UserName = new byte[256];

	/**
	 * Array of database names in remote device to sync with
	 */  
	public byte[][]		m_RemoteName = null;
 
	/**
	 * Array of database lists, one entry for each remote database.
	 */  
	public CDbList []	m_RemoteDbList = null; 

	/**
	 * The number of remote DB names 
	 */
	public int			m_RemoteCount = 0;

	/**
	 * The 4-character ASCII creator ID:
	 */
	public int			m_Creator_u = 0;
      
	/**
	 * The card number for this database:
	 */
	public short		m_CardNo_u = 0;

	/**
	 * The 4-character ASCII database type:
	 */
	public int			m_DbType_u = 0;
    
	/**
	 * The size of the database application info block (set to 0 if it doesn't have one).
	 */
	public int			m_AppInfoSize_u = 0;
     
	/**
	 * The sort info block size or zero:
	 */
	public int			m_SortInfoSize_u = 0;

	/**
	 * synctype of first device to sync this database
	 */
	public int			m_FirstDevice = 0;

	/**
	 * connection type for current sync
	 */
	public int			m_Connection = 0;

	/**
	 * These three fields appear in neither dump.
	 */
	public byte[]  		m_Registry;
	public int			m_hKey;
	public int			m_dwReserved_u;

} // CSyncProperties
