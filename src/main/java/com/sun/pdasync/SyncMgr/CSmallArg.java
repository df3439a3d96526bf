/*
 * Holds a one-byte argument ID and a one-byte size; sizeOf reports their two-byte total.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.SizeOf;

public class CSmallArg implements Cloneable, SizeOf
{
	// Attribute ID and size:  
	byte m_ArgId_u;
	byte m_ArgSize_u;

	public static final int sizeOf =
		1 + 1; 
	
	public int sizeOf()
	{
		return sizeOf;
	}
}
