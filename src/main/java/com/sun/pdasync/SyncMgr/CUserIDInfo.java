package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 * The structure for the user information that we can set or get.
 *
 */

public class CUserIDInfo implements ObjDump
{
	/**
	 * m_pName and m_Password must be non-null. The output shows the password as text, and the
	 * length fields are printed as stored, not taken from the arrays.
	 */
	public String dump()
	{
		return
			"<m_pName: " + new String( m_pName ) + ">" +
			" <m_NameLength: " + m_NameLength + ">" +
			" <m_Password: " + new String( m_Password ) + ">" +
			" <m_PasswdLength: " + m_PasswdLength + ">" + 
			" <m_LastSyncDate = " + m_LastSyncDate + ">" +
			" <m_LastSyncPC_u = " + m_LastSyncPC_u + ">" +
			" <m_Id_u: " + m_Id_u + ">" +
			" <m_ViewerId_u: " + m_ViewerId_u + ">" +
			" <m_dwReserved_u: " + m_dwReserved_u + ">" +
			"\n";
	} // dump()

	public String dumpFormatted()
	{
		return dumpFormatted( 0 );
	}

	/**
	 * Each line is prefixed with numTabs tabs, so the dump can be nested inside a parent's output.
	 */
	public String dumpFormatted( int numTabs )
	{
		String	tabs = SyncUtils.makeTabsString( numTabs );

		return
			tabs + "CUserIDInfo\n" +
			tabs + "  {\n" +
			tabs + "    m_pName:        " + new String( m_pName ) + "\n" +
			tabs + "    m_NameLength:   " + m_NameLength + "\n" +
			tabs + "    m_Password:     " + new String( m_Password ) + "\n" +
			tabs + "    m_PasswdLength: " + m_PasswdLength + "\n" + 
			tabs + "    m_LastSyncDate: " + m_LastSyncDate + "\n" +
			tabs + "    m_LastSyncPC_u: " + m_LastSyncPC_u + "\n" +
			tabs + "    m_Id_u:         " + m_Id_u + "\n" +
			tabs + "    m_ViewerId_u:   " + m_ViewerId_u + "\n" +
			tabs + "    m_dwReserved_u: " + m_dwReserved_u + "\n" +
			tabs + "  }\n";
	} // dumpFormatted()

	// The remote name (what we get from the handheld):
	public byte[]	m_pName;
	// The length of the m_pName buffer (allocated length):   
	public int			m_NameLength;  
	
	// The password (again, what we get from the handheld):
	public byte[]	m_Password;
	
	// The length of m_Password (allocated length):
	public int			m_PasswdLength;  

	// The user's last sync date and time:
	public long			m_LastSyncDate;  
	
	// This stores the PC id of the last sync:
	public int			m_LastSyncPC_u;  
	
	// The user's Id:
	public int			m_Id_u;

	// The viewer Id:
	public int			m_ViewerId_u;

	// Reserved field:
	public int			m_dwReserved_u;    
} // CUserIDInfo
