package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;

public class CCmdOpenDB extends CDTCommandBase 
	implements Cloneable {

	protected CDTDataBase	m_DBase;

	public CCmdOpenDB(byte pName[], byte cardNo_u, byte openMode_u) {
		super((byte) 23);
		m_DBase = new CDTDataBase();
		m_DBase.m_CardNo_u	= cardNo_u;
		m_DBase.m_Mode_u	= openMode_u;
		// The name is copied so that later changes to the caller's array do not alter the request.
		m_DBase.m_Name		= pName.clone();
	}

	/**
	* Overridden method from base class. See base class method for
	* return value.
	*/
	public long WrapYourself() {
		long		retval = 16406L;

		// ---------------------------------------------------
		// first, always clean prior ship buffer, if present
		// ---------------------------------------------------
		this.ClearShipBuffer();

		// ---------------------------------------------------------------
		// OpenDB function is slightly different, its command length
		// depends on the length of the database name
		// ---------------------------------------------------------------
		short		nMySize = (short)(m_DBase.m_Name.length + 1 + 2);

		// The argument data is the name bytes plus 3 more. For example, a 10-byte name gives an
		// argument size of 13 and a ship size of 17.
		m_dwShipSize_u = (int)nMySize + 4;
		
		CSmallArg	smallArg = new CSmallArg();
		
		smallArg.m_ArgId_u	= 32;
		// The argument size is one byte, so it holds the true size only while the name is at most
		// 252 bytes (252 + 3 = 255).
		smallArg.m_ArgSize_u = (byte) nMySize;
		m_ArgCnt_u = 1;

		// ---------------------------------------------------------
		// create ship buffer big enough for entire command
		// ---------------------------------------------------------
		m_ShipBuffer_u  = CmdMakeShipBuffer(m_dwShipSize_u);
		if (m_ShipBuffer_u != null) {
			BufferedBytes   pBuff = new BufferedBytes(m_ShipBuffer_u);
			
			pBuff.setByte(pBuff.index, m_FuncId_u);
			pBuff.increment(1);
			pBuff.setByte(pBuff.index, m_ArgCnt_u);
			pBuff.increment(1);
			
			pBuff.setByte(pBuff.index, smallArg.m_ArgId_u);
			pBuff.increment(1);
			pBuff.setByte(pBuff.index, smallArg.m_ArgSize_u);
			pBuff.increment(1);

			// The database object writes its own fields starting at the cursor, just after the
			// four header bytes.
			m_DBase.setObjAt(pBuff);
			
			retval = 0L;
		}
		return retval;
	}   //  end of WrapYourself()
}   //  end of class CCmdOpenDB
