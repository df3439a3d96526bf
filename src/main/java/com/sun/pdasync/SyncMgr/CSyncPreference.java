package com.sun.pdasync.SyncMgr;

/**
 * Encapsulates information related to synchronizing a single database
 * between a computer and a handheld device.
 */
public final class CSyncPreference
{
	/**
	 * Package-private fields: only classes in this package can read or set them.
	 */
	int		m_hKey;
	byte[]		m_Registry;

	// The local database name (for this sync. entry):
	byte[] 		m_PathName;

	// What type of synchronization operation:
	int	m_SyncType;
	int	m_SyncPref;

	int	m_dwReserved_u;

};
