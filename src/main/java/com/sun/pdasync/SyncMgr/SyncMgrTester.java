package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.Transport.CTransportPAD;

import java.io.UnsupportedEncodingException;

/**
 * Drives sync commands against a handheld. Each method builds a command, sends it through
 * SendDTCommand and copies fields out of the response only when the returned status is 0.
 */
public final class SyncMgrTester
{
    /**
     * Must be set before any command is sent, because SendDTCommand uses it directly. main creates
     * it.
     */
    public static CTransportPAD transport;

    /**
     * main declares a local with the same name, so this field keeps "AddressDB".
     */
    public static String filename = new String("AddressDB");
    /**
     * GetDBRecordCount prints it on success, so it must be set before that call.
     */
    public static byte [] fName;

    /**
     * 64720 equals 0xFCD0 and 65505 equals 0xFFE1, the record size limits ReadSystemInfo assigns
     * for ROM major versions 1 and 2, and 3.
     */
    public static final long PRV_MAX_PALMOS_V1X_REC_SIZE	    = 64720L;
    public static final long PRV_MAX_PALMOS_V2X_REC_SIZE       = 64720L;
    public static final long PRV_MAX_PALMOS_V3X_REC_SIZE       = 65505L;


    //----------------------------- Constructor ---------------------------------

    public SyncMgrTester()
    {
    }


    //--------------------------------Methods ------------------------------------ 
    
    //------------------------------------------------------------------
    //	Method:		ReadDBAppInfoBlock
    //	
    //	Purpose:	Retrieves the raw bytes of the application
    //			info block from a specified opened database
    //
    //	Arguments:	fHandle - handle of open database to read block from
    //
    //			rInfo - Info block objct, contains output buffer and size
    //
    //	Returns:	DLP error code, or SYERR if comm. failure.
    //------------------------------------------------------------------

    public long ReadDBAppInfoBlock(byte fHandle, CDbGenInfo rInfo)
    {
         // m_BytesRead_u gets the full size the handheld reports, which can exceed what is copied,
         // since the copy is clamped to m_TotalBytes_u. A 1200-byte block with m_TotalBytes_u of
         // 1000 copies 1000 bytes and reports 1200. m_pBytes_u must hold at least the clamped
         // count.
         byte [] pBlockData = null;
         int [] dwBytesToCopy_u = new int[1];

         // Build the read command for the app info block
         CCmdReadAppBlock cmdObj = new CCmdReadAppBlock(fHandle, 
					                rInfo.m_TotalBytes_u);

         // Allocate a response parcelling object
	
	 CRespReadAppBlock respObj = new CRespReadAppBlock();

	 // Send the command and get the reply.

	  long retval;
	  // Reset first so a failed send leaves 0.
	  rInfo.m_BytesRead_u = 0;
	  retval = SendDTCommand(cmdObj, respObj);
	  if (retval == 0)
	  {
                 retval = 0;
	         rInfo.m_BytesRead_u = respObj.GetAppBlockSize();
	         pBlockData = respObj.GetRawBlockData(dwBytesToCopy_u);

    	     if (dwBytesToCopy_u[0] > rInfo.m_TotalBytes_u)
    	         dwBytesToCopy_u[0] = rInfo.m_TotalBytes_u;
    	     // Nothing is copied if the count is zero or either buffer is null.
    	     if (dwBytesToCopy_u[0] != 0 	&& 
    	        rInfo.m_pBytes_u != null 	  	&& 
    	        pBlockData != null)
    	     {
    	     System.out.println("pBlockData.length" + " " +pBlockData.length+" "+rInfo.m_pBytes_u.length+" "+ dwBytesToCopy_u[0]);
   	             System.arraycopy(pBlockData, 0,  rInfo.m_pBytes_u, 0,   dwBytesToCopy_u[0]);
    	     }	         
	   
	  }

      return retval;
    }

        
    //--------------------------------------------------------------------------
    //	Method:		ResetSystem
    //	Purpose:	Resets the hand-held.
    //	Arguments:	None.
    //	Returns:	DLP error code, or SYERR if comm. failure.
    //---------------------------------------------------------------------------

    public static long ResetSystem()
    {
		CCmdRebootSystem cmdObj;
		CRespRebootSystem respObj;
		long retval;
		cmdObj= new CCmdRebootSystem();
		respObj = new CRespRebootSystem();
		retval = SendDTCommand(cmdObj, respObj);
		if (retval == 0 || retval == 0)
		{
	    	retval = 0;
		}
		return retval;
   }


    //------------------------------------------------------------------
    //	Method:		MaxRemoteRecSize
    //	Purpose:	Obtains the maximum record size from the HH, returns 
    //			the fetched value in the var passed in.
    //	Arguments:	rdwMaxRecSize - where to store result			
    //------------------------------------------------------------------

     public static long MaxRemoteRecSize(int [] rdwMaxRecSize)
     {
         // Each call replaces the shared cache with a fresh object, so earlier cached values are
         // discarded and ReadSystemInfo always queries the handheld. rdwMaxRecSize[0] stays 0
         // unless the read succeeds. The CSystemInfo filled here is not returned; only the record
         // size is.
         CSystemInfo m_CachedSysProductIdText ;
         long retval = 0;
    
        
         m_CachedSysProductIdText = new CSystemInfo();
         m_CachedSysInfo = new m_CachedSysInfoType();
          
         rdwMaxRecSize[0] = 0;

         m_CachedSysInfo.m_bSysInfoCached = true;
	    
    	  // The system info is always refreshed from the HH here.
    	if (m_CachedSysInfo.m_bSysInfoCached)
     	{
   		   // Turn off the caching flag locally so we actually go to the HH
   		   m_CachedSysInfo.m_bSysInfoCached = false;
   		   retval = ReadSystemInfo(m_CachedSysProductIdText);
    	}

    	// Assign the max rec size to the return variable
     	if (retval == 0)
     	{
                rdwMaxRecSize[0] = m_CachedSysInfo.m_dwMaxRecSize_u;
       	}

     	return retval;
     }



    //------------------------------------------------------------------
    //	Method:		ReadSystemInfo
    //	Purpose:	Reads system information from the remote
    //	Arguments:	rInfo - where to store the system info
    //------------------------------------------------------------------
 
     public static long ReadSystemInfo(CSystemInfo rInfo)
     {
         // A request is sent only when nothing is cached, and a successful read sets the cached
         // flag so later calls reuse it. Product ID bytes copied to rInfo are capped at
         // rInfo.m_AllocedLen_u, and rInfo.m_ProductIdText_u must be at least that long.
         byte prodIdLen_u = 0;
         long retval = 0;

	    // If we haven't cached the system info..
         if (!m_CachedSysInfo.m_bSysInfoCached)
         {
	          CCmdReadSystemInfo cmdObj = new CCmdReadSystemInfo();
              CRespReadSystemInfo respObj = new CRespReadSystemInfo();
	          retval = SendDTCommand(cmdObj, respObj);
 	          if (retval == 0)
	          {
	             	int maxRecSize_u [] = new int[1];
		            byte [] pRawBytes;
		
                    prodIdLen_u = respObj.GetProductIdLength();
		  
		  
                    // Only copy the product iD if there was one!
        		   
        		    if ((prodIdLen_u & 0xFF) > 0)
         		    {
                          // The product ID text is stored only when the reported length is nonzero
                          // and the response actually holds text.
                          pRawBytes = respObj.GetProductIdText();
                        
         			    if (pRawBytes!=null)
         			    {
                            m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u = new byte[prodIdLen_u];
                            if (m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u !=null)
         			    {
                            for (int i=0; i<prodIdLen_u;i++)
         			        	m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u[i] = pRawBytes[i];
         			    }
         			    }
        		 	
         		    }
         		    m_CachedSysInfo.m_rmtSysInfo.m_ProdIdLength_u = prodIdLen_u;
         	   	    m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u = respObj.GetRomVersion();
         	   	    m_CachedSysInfo.m_rmtSysInfo.m_LocalId_u = respObj.GetLocalId();

                // When GetProdCompInfo returns false, versions and the record size limit are
                // inferred from the ROM major version. Major 1 gives DLP 1.0 and 64720 bytes, 2
                // gives DLP 1.1 and 64720, and 3 gives DLP 1.2 and 65505. Other majors leave these
                // fields as they were.
                if ( !respObj.GetProdCompInfo(m_CachedSysInfo.m_rmtProdCompInfo,
                                                maxRecSize_u))
                {

                    if (SyncDefs.SYNCROMVMAJOR(m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u)
                            == 1)
                    {
                        m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMajor_u = 1;
                        m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMinor_u = 0;

                        m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMajor_u = 1;
                        m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMinor_u = 0;

                        m_CachedSysInfo.m_dwMaxRecSize_u = 0xFCD0;

                    }
                    else
                    {
                        if (SyncDefs.SYNCROMVMAJOR(m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u)
                                == 2)
                        {
                            m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMajor_u = 1;
                            m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMinor_u = 1;

                            m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMajor_u = 2;
                            m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMinor_u = 0;

                            m_CachedSysInfo.m_dwMaxRecSize_u = 0xFCD0;
                        }
                        else
                            if (SyncDefs.SYNCROMVMAJOR(m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u)
                                    == 3)
                            {
                                m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMajor_u = 1;
                                m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMinor_u = 2;

                                m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMajor_u = 3;
                                m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMinor_u = 0;

                                m_CachedSysInfo.m_dwMaxRecSize_u = 0xFFE1;
                            }
                    }

                }
                else
                {
                    // Otherwise the size the handheld reported is used as is.
                    m_CachedSysInfo.m_dwMaxRecSize_u = maxRecSize_u[0];
                }

                // If we succeeded, make note of it
		        if (retval == 0)
    			    m_CachedSysInfo.m_bSysInfoCached = true;
           }

         }

         // Now move the data from the cache into the return object
         if (retval == 0)
         {
            int nBytesToCopy;
    		
            if (m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u  != null)
            {
                 // The mask reads the length as unsigned, and the count is then capped at the
                 // caller's allocation.
                 nBytesToCopy = (prodIdLen_u & 0xFF);
                 if (nBytesToCopy > rInfo.m_AllocedLen_u)
         	          nBytesToCopy = rInfo.m_AllocedLen_u & 0xFF;


                 if (nBytesToCopy > 0)
         	       System.arraycopy(m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u, 0, rInfo.m_ProductIdText_u, 0,
         	                        nBytesToCopy);
            }
            rInfo.m_ProdIdLength_u = prodIdLen_u;
            rInfo.m_RomSoftVersion_u = m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u;
            rInfo.m_LocalId_u = m_CachedSysInfo.m_rmtSysInfo.m_LocalId_u;
         }

         return retval;
        }

    	
    
    //---------------------------------------------------------------------------- 
    //	Method:		DeleteRecord
    //	Purpose:	Deletes a record on the HH in sync-manager mode.
    //		
    //	Arguments:	rRawRec		information about record to delete file 
    //                      	   handle, record id, index and attributes.
    //                  
    //			opt - deletion option (see API header for bits and meaning)
    //		
    //	Returns:	DLP-based error, or SYERR (in SyncDefs.h) if can't talk
    //-----------------------------------------------------------------------------

    public static long DeleteRecord(CRawRecordInfo rRawRec, int opt)
    {
	    // Only the file handle, record id and opt are sent, with the id narrowed to int.
	    CCmdDeleteRecord cmdObj = new CCmdDeleteRecord (rRawRec.m_FileHandle_u, 
					                    (int) rRawRec.m_RecId, 
					                     opt);
	    CRespSimpleResponse respObj = new CRespSimpleResponse();
	    long retval;
	    retval = SendDTCommand(cmdObj, respObj);
	    if (retval == 0 || retval == 0)
	    {
	         retval = 0;
	    }
        return retval;
    }


    //------------------------------------------------------------------
    //	Method:		WriteRecord
    //
    //	Purpose:	Writes a record on the remote
    //
    //	Arguments:	rRawRec - raw record data
    //			
    //	Returns:	DLP error code, or SYERR (in SyncDefs.h) if can't talk
    //------------------------------------------------------------------

     public static long WriteRecord(CRawRecordInfo rRawRec)
     {
     	// Flags are always 0. The record size is narrowed to short and the category to byte, so
     	// sizes above 65535 lose their high bits. The record byte array is shared with rRawRec,
     	// not copied.
     	long retval;
        CDTWriteRecord writeRec = new CDTWriteRecord();
        
        writeRec.m_Flags_u = 0;

        writeRec.m_FileId_u = rRawRec.m_FileHandle_u;
        writeRec.m_RecordId_u = (int)rRawRec.m_RecId;
        writeRec.m_Attrib_u = rRawRec.m_Attribs_u;
        writeRec.m_CatId_u = (byte)rRawRec.m_CatId;
        writeRec.m_RecSize_u = (short)rRawRec.m_RecSize_u;
        writeRec.m_pRecBytes_u = rRawRec.m_pBytes_u;


        CCmdWriteRecordId cmdObj = new CCmdWriteRecordId(writeRec);
        CRespWriteRecord respObj = new CRespWriteRecord();

        retval = SendDTCommand(cmdObj, respObj);
        return retval;
     }


    //------------------------------------------------------------------
    //	Method:		ReadRecordByIndex
    //
    //	Purpose:	Fetches a record from the HH based on the input 
    //                  record's file  handle and record index
    //
    //	Arguments:	rRawRec - pointer to a record object
    //			
    //	Returns:	DLP error code, or SYERR if comm. fail (see SyncDefs.h)
    //------------------------------------------------------------------

    public static long ReadRecordByIndex(CRawRecordInfo rRawRec)
    {
          
    	// m_TotalBytes is narrowed to short for the request. The 8192 used by main fits, but
    	// values above 32767 turn negative.
    	CCmdReadRecordIndex cmdObj = new CCmdReadRecordIndex(rRawRec.m_FileHandle_u,
    							     rRawRec.m_RecIndex_u,
    							     (short) rRawRec.m_TotalBytes);
    	long retval;
    	retval = ReadRecordHelper(cmdObj, rRawRec);
      	return retval;
    }


    //------------------------------------------------------------------
    //	Method:		ReadRecordHelper
    //
    //	Purpose:	Delegates command behavior of all ReadRecord()'s
    //
    //	Arguments:	rCmd - command
    //			rRawRec - pointer to a record object
    //			
    //	Returns:	DLP error code, or SYERR if comm. fail (see SyncDefs.h)
    //
    //------------------------------------------------------------------
     
    public static long ReadRecordHelper(CDTCommandBase rCmd,
                                 CRawRecordInfo rRawRec )
    {
         // Output fields are zeroed before sending, so on failure they read 0 rather than stale
         // values. The returned count is compared as an unsigned 16-bit value and capped at
         // m_TotalBytes, and bytes are copied from index 0 of the returned array.
         int [] dwBytesToCopy_u = new int[1];
         
         // Re-initialize all the output parcels
         rRawRec.m_RecId = 0;
	     rRawRec.m_RecIndex_u = 0;
	     rRawRec.m_CatId = 0;
	     rRawRec.m_RecSize_u = 0;
	     rRawRec.m_Attribs_u = 0;

	      // Send the command to the remote computer and get it's response
	     CRespReadRecord respObj = new CRespReadRecord();
         BufferedBytes pRecData;
	     
         long retval;
	     retval = SendDTCommand(rCmd, respObj);
	     if (retval == 0)
	     {
                 retval = 0;
    	     
      	     rRawRec.m_RecId = respObj.GetRecordId();
  		     rRawRec.m_RecIndex_u = respObj.GetRecordIndex();
  		     rRawRec.m_CatId = (short)respObj.GetCategoryId();
  		     rRawRec.m_RecSize_u = respObj.GetRecordSize();
  		     rRawRec.m_Attribs_u = respObj.GetAttributes();
  		
             /* Push the rest of the raw data object up to the caller */
    		 pRecData = respObj.GetRawRecordData(dwBytesToCopy_u);
   		     if ((dwBytesToCopy_u[0] & 0xFFFF) > rRawRec.m_TotalBytes)
    		        dwBytesToCopy_u[0] = (int)rRawRec.m_TotalBytes;
    		
    		 // Skipped when the count is zero or either buffer is null.
    		 if (dwBytesToCopy_u[0] != 0 && 
                 rRawRec.m_pBytes_u != null 	&& 
                 pRecData != null)
    		 {
                System.arraycopy(pRecData.bytes, 0,  rRawRec.m_pBytes_u, 0,   dwBytesToCopy_u[0]);          
    		 }
        
  	      }
	      
          return retval;
    }

    //------------------------------------------------------------------
    //	Method:		FindDbByTypeCreator
    //
    //	Purpose:	Sends the remote the command to find a database by
    //                  type and creator ID.
    //
    //	Arguments:	rParam - info block
    //
    //	Returns:	DLP Error code or SYERR (see SyncDefs.h)
    //------------------------------------------------------------------

    public static long FindDbByTypeCreator(CSyncFindDbByTypeCreatorParams rParam, SyncDatabaseInfoType rInfo)
    {
         // Returns only the send and unwrap status. rInfo is filled only when that status is 0.
         long dlpErrCode = 0;
         long retval = 0;
		
         // Send the command and wait for the hand-held to respond
		 CCmdFindDbByTypeCreator cmdObj = new CCmdFindDbByTypeCreator(rParam);
		 CRespReadDbInfo respObj = new CRespReadDbInfo();
		
		 // This will build, send, and unbuild
		 retval = SendDTCommand(cmdObj, respObj);
		 if (retval == 0)
		 {
			// Now unbuild the response...
            dlpErrCode = respObj.GetDbInfo(rInfo);
		 }
		
		 return retval;
    }

    //------------------------------------------------------------------
    //	Method:		FindDbByName
    //
    //	Purpose:	Sends the remote the command to find a database by name.
    //
    //	Arguments:	rParam - info block
     //
    //	Returns:	DLP Error code or SYERR (see SyncDefs.h)
    //
    //------------------------------------------------------------------

    public static long FindDbByName(CSyncFindDbByNameParams rParam, SyncDatabaseInfoType rInfo)
    {
    
         // rInfo is filled only when the send and unwrap status is 0.
         long retval = 0;
 
         // Send the command and wait for the hand-held to respond
         CCmdFindDbByName cmdObj = new CCmdFindDbByName(rParam);
		 CRespReadDbInfo respObj = new CRespReadDbInfo();
		
		 // This will Build, send, and unbuild
	       
		 retval = SendDTCommand(cmdObj, respObj);
		 if (retval == 0)
         {
    		// Now unbuild the response...
       	    respObj.GetDbInfo(rInfo);
         }
		
		 return retval;
    }


     //------------------------------------------------------------------
    //	Method:		ReadSingleCardInfo 
    //
    //	Purpose:	Reads specific card information from the HH
    //
    //	Arguments:	rInfo - info items
    //
    //	Returns:	DLP error code or SYERR (see SyncDefs.h)
    //
    //------------------------------------------------------------------

    public static long ReadSingleCardInfo(CCardInfo rInfo)
    {
         // Names are requested with a 32-byte limit, so rInfo.m_CardName and m_ManufName must hold
         // at least 32 bytes. A longer name is refused, and its first byte stays 0 because it is
         // cleared beforehand. Database counts are -1 when the handheld did not report them.
         long retval;
         CDTDateTime tdDate;
		     
         // Send the command out "over there" and wait for the reply

         CCmdReadCardInfo cmdObj = new CCmdReadCardInfo(rInfo.m_CardNo_u);
         CRespReadCardInfo	respObj = new CRespReadCardInfo();

         retval = SendDTCommand(cmdObj, respObj);
         if (retval == 0)
         {
            // If we succeeded, copy the guts to the caller!
            rInfo.m_CardNo_u = respObj.GetCardNo();
            rInfo.m_CardVersion_u = respObj.GetCardVersion();
            rInfo.m_RomSize_u = respObj.GetRomSize();
            rInfo.m_RamSize_u = respObj.GetRamSize();
            rInfo.m_FreeRam_u = respObj.GetFreeRam();
            rInfo.m_CardNameLen_u = respObj.GetCardNameLen();
            rInfo.m_ManufNameLen_u = respObj.GetManufNameLen();
            rInfo.m_CardName[0] = 0;
            rInfo.m_ManufName[0] = 0;
            tdDate = new CDTDateTime();
            
            if (respObj.GetCreateDate(tdDate) != 0)
                rInfo.m_CreateDate = tdDate.DTConvertFromHHDate();

                
            if ((rInfo.m_CardNameLen_u & 0xff) > 0)
                  respObj.GetCardName(rInfo.m_CardName, 32);
               
            if ((rInfo.m_ManufNameLen_u & 0xff) > 0);
                  respObj.GetManufName(rInfo.m_ManufName, 32);

            // Only element 0 carries each count in and out.
            short [] romCount = new short[2];
            romCount[0] = rInfo.m_romDbCount_u[0];

            short [] ramCount = new short[2];
            ramCount[0] = rInfo.m_ramDbCount_u[0];

            respObj.GetDBCounts(romCount, ramCount);         
            rInfo.m_romDbCount_u[0] = romCount[0];
            rInfo.m_ramDbCount_u[0] = ramCount[0];
         }
         return retval;
    }

    //-----------------------------------------------------------------
    //	Method:		ReadUserID 
    //
    //	Purpose:	Gets the user name from the remote.
    //
    //	Arguments:	rInfo -		info to return (may be partial)
    //
    //------------------------------------------------------------------

    public static long ReadUserID(CUserIDInfo rInfo)
    {
         // Name and password arrays are stored as the response returns them, not copied. Lengths
         // are set even when no text comes back, so a nonzero length can sit beside an unset
         // array.
         long retval = 0;
         CDTDateTime hhDate;

	    // Remotely invoke the command and wait for a response...
	    CCmdReadUserInfo cmdObj = new CCmdReadUserInfo();
	    CRespReadUserInfo respObj = new CRespReadUserInfo();
	    
	    retval = SendDTCommand(cmdObj, respObj);
	    if (retval == 0)
        {
             hhDate = new CDTDateTime();

             respObj.GetLastSyncDate(hhDate);
	         rInfo.m_LastSyncDate = hhDate.DTConvertFromHHDate();

	         rInfo.m_ViewerId_u = respObj.GetViewerId();
	         rInfo.m_LastSyncPC_u = respObj.GetLastSyncPC();
	         rInfo.m_Id_u = respObj.GetUserId();

	         // OK so we have stuff!
	         rInfo.m_NameLength =  respObj.GetNameLength();
	 
             int remNameSize = respObj.GetNameLength();
	
	         byte [] pName;
	         if (remNameSize > 0 && 
		         (pName = respObj.GetRemoteUserName()) != null) 
	         {
		         // Fill and return 
		     System.out.println("");
		     System.out.println("***** UserName is ***** = " + new String(pName));

		         rInfo.m_pName = pName;
            }
	
	         // Do the same thing to the password
	         int passwdLen=	respObj.GetPasswdLength();
	         rInfo.m_PasswdLength = passwdLen;           

	
	         byte [] pPassword;
	         if (passwdLen > 0 && 
		        (pPassword = respObj.GetPassword()) != null)
	         {
	              // Fill and return 
		          rInfo.m_Password = pPassword;
	         }
	    }
	
        return retval;
    }

    //-----------------------------------------------------------------
    //	Method:		ReadSysDateTime 
    //
    //	Purpose:	Reads the HH date and time
    //
    //	Arguments:	date to read		
    //
    //------------------------------------------------------------------

    public static long ReadSysDateTime(long [] rDate)
    {
    
        // Prints the handheld's date and time to standard output.
        long retval;
        CDTDateTime tdDate;

        // Ask the hh what time it is
	    CCmdGetSysDateTime cmdObj = new CCmdGetSysDateTime();
	    CRespGetSysDateTime respObj = new CRespGetSysDateTime();
	    
	    retval = SendDTCommand(cmdObj, respObj);
	    if (retval == 0)
	    {
	        tdDate = new CDTDateTime();
        	respObj.GetDateTime(tdDate);	
        	System.out.println(" ");
            System.out.println("****** Date ******");
    		System.out.println("****** " + tdDate.m_Month_u + "/"+ tdDate.m_Day_u + "/" + tdDate.m_Year_u );
    		System.out.println(" "); 
        	System.out.println("****** Time ******");
    		System.out.println("****** " + tdDate.m_Hour_u + ":"+ tdDate.m_Minute_u + ":" + tdDate.m_Seconds_u );
        }
	    
        return retval;

     }

    //---------------------------------------------------------------------
    //	Method:		EndSyncSessionWithHH
    //
    //	Purpose:	informs the handheld that the Sync is complete.
    //			This is to clean up any systmes on the HH
    //			(like the popup that says 'sync in progress')
    //
    //	Arguments:	Status to get back -1 for abort
    //
    //	Returns:	DLP error code or SYERR (see SyncDefs.h for values)
    //
    //---------------------------------------------------------------------

    public static   long EndSyncSessionWithHH( int Status)
    {
    
        // Status is sent as a short.
        long retval;
        CCmdEndOfSync cmdObj;
        CRespEndOfSync respObj;
    	
	    cmdObj = new CCmdEndOfSync((short)Status);
	    respObj = new CRespEndOfSync();

	    retval = SendDTCommand(cmdObj, respObj);
	    if (retval == 0) 
       	    retval = 0;
 	    
        return retval;
    }




 
    //------------------------------------------------------------------
    //	Method:		SendDTCommand
    //	
    //	Purpose:	Builds, sends, and receives response commands from
    //                  the remote device.  This is a service used internally
    //                  by each public method of this class.
    //
    //	Returns:	error code, 0 on success
    //--------------------------------------------------------------

    public static long SendDTCommand(CDTCommandBase rCmd, CDTResponseBase rResp)
    {
        // Steps run in order: wrap, send, hand the received bytes to the response, then unwrap.
        // The first nonzero error stops the chain and is returned. The receive buffer is allocated
        // at the outgoing command's length.
        long err;
        int  [] shipSize_u = new int[1];
        int  [] respSize_u = new  int[1];
        BufferedBytes tempRespBytes = null;

        err = rCmd.WrapYourself(); 

	    if (err == 0)
	    {   
	        // Ask for the bytes to send to the HH
    	    shipSize_u[0] = 0;      
    	    byte [] pShip_u = rCmd.GetShipBuffer(shipSize_u);
	  	    // Ask the datap-pipe to send, and get back the result
    	    tempRespBytes = new BufferedBytes(new byte[shipSize_u[0]]); // output parameter        
    	                                                                // but pass in size
            	    respSize_u[0] = 0;
            err = transport.SendCommand(pShip_u,  		    
                       shipSize_u[0],
			           tempRespBytes,
                       respSize_u); 
    	     
   	        // It was a success, so give the bytes to the command object
	        // to unpack
            if (err == 0)
            {
		         // respSize_u[0] is the byte count the transport reports, narrowed to short, not
		         // the buffer length.
		         rResp.SetRecvBuffer(tempRespBytes.bytes, (short)respSize_u[0]);
    		     err = rResp.UnWrapYourself();
    	     }
    	}

	    return err;
    }

    //------------------------------------------------------------------
    //	Method:		OpenDB
    //	Purpose:	Low level transport method for opening the specified
    //                  database, returns open handle on success.
    //------------------------------------------------------------------

    public static long OpenDB(byte [] dbname, byte cardNum, byte [] rHandle, byte openMode)
    {
	    // rHandle[0] is written only on success. Callers that ignore the status keep whatever it
	    // held before.
	    CRespOpenDB respObj = new CRespOpenDB();
	    CCmdOpenDB cmdObj = new CCmdOpenDB(dbname,cardNum,openMode);

	    long retval = SendDTCommand(cmdObj, respObj);
	    if (retval == 0)
	    {
	       rHandle[0] = respObj.GetFileId();
        }
	      
        return  retval;

    }

    //------------------------------------------------------------------
    //	Method:		CloseDBEx
    //	Purpose:	Low level method to close the DB.
    //	Notes:		See DLP API docs for values for Options flag
    //------------------------------------------------------------------

    public static long CloseDBEx(byte handle, byte bOptFlags)
    {
    	long retval;

    	CCmdCloseDB cmdObj = new CCmdCloseDB(handle, bOptFlags);
    	CRespCloseDB respObj = new CRespCloseDB();
    	retval = SendDTCommand(cmdObj, respObj);
    	System.out.println("");
    	if (retval == 0)
    	{
    		System.out.println("Successfully closed DB");
    	}
        	 
	     return retval;
     }
   

     //------------------------------------------------------------------
     // Method:		GetDBRecordCount
     // Purpose:	Low level method to get the record count for an open
     //                 database.
     //------------------------------------------------------------------

      public static long GetDBRecordCount(byte handle, short [] rNumRecs)
      {
    	  // On success prints the count together with fName, which must be non-null by then.
    	  long retval;
    	  CCmdDBRecordCount cmdObj = new CCmdDBRecordCount(handle);
    	  CRespDBRecordCount respObj = new CRespDBRecordCount();
    	  retval = SendDTCommand(cmdObj, respObj);
    	  System.out.println("");
          if (retval == 0)
    	  {
    	     rNumRecs[0] = respObj.GetRecordCount();
             System.out.println("NUMBER OF RECORDS FROM ANOTHER COMMAND TO CONFIRM ABOVE COUNT");
    	     System.out.println("Number of records in the database '" + new String(fName) + "'" + " = "+ rNumRecs[0]);
    	   }  
          return retval;          
       }


    
    //------------------------------------------------------------------
    //	Method:		ReadOpenDbInfo
    //
    //	Purpose:	Used to gather information about a database that's 
    //                  already open.
    //
    //	Arguments:	rParam - info about the open db to gather info from
    //			rInfo - description of the database
    //
    //	Returns:	DLP error (if positive) or SYERR if neg.
    //------------------------------------------------------------------

     public static long ReadOpenDbInfo(CSyncReadOpenDbInfoParams rParam, SyncDatabaseInfoType rInfo)
     {
		 // rInfo is filled only when the send and unwrap status is 0.
		 long retval;
		
         // Send the command and wait for the hand-held to respond
         CCmdReadOpenDbInfo cmdObj = new CCmdReadOpenDbInfo(rParam);
		 CRespReadDbInfo respObj = new CRespReadDbInfo();
		
		 // This will build, send, and unbuild
		 retval = SendDTCommand(cmdObj, respObj);
		 if (retval == 0)
		 {
            // Now unbuild the response...
    		respObj.GetDbInfo(rInfo);
		 }
		
		 return retval;
     }



    //------------------------------------------------------------------
    //	Method:		main
    //	Purpose:	Connects to the handheld over a serial port and
    //			exercises the sync commands against the memo database.
    //--------------------------------------------------------------

    public static void main(String[] args)
    {
		// The last -port argument wins, and a -port with no value after it is ignored.
		String port = null;
		for (int i = 0; i < args.length; i++)
		{
		      if (args[i].equals("-port") && i + 1 < args.length)
			 port = new String(args[i+1]);
		}
		if (port==null)
		{
		   port = new String("/dev/term/a");

		}
         
                transport = new CTransportPAD(false);

		long err = transport.MakePlatformSerialPort(port);

		// A failed port setup is only reported, and execution continues.
		if (err != 0)
		{
		    System.out.println("Error Making Platform Serial Port: " + err);

		    
		}


		transport.m_padState = 1<<14;

		err = 99;

		System.out.println("Establishing Connection ...");

		// Polls every 100 ms until PollConnection returns 0, with no retry limit. An interrupt is
		// printed and polling continues.
		while ((err = transport.PollConnection()) != 0)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				System.out.println(e);
			}
		}

		err = transport.EstablishConnection();
		// main goes on with the commands even when EstablishConnection fails.
		if (err == 0)
		{
	    		System.out.println("Connection Established");
		}
		else
                {
                        System.out.println("Connection NOT! Established");
                 }	

               	SyncMgrTester tester = new SyncMgrTester();

		long [] i=new long[1];
		i[0]=0;
		tester.ReadSysDateTime(i);
		CUserIDInfo cuser = new CUserIDInfo();
		tester.ReadUserID(cuser);
        byte [] rHandle = new byte[1];

       //################## MEMO PAD ###################
		String filename = new String("MemoDB");
                
                try
		{
		   // Database names are sent as ISO-8859-1 bytes, one per character, with the platform
		   // default encoding as the fallback.
		   tester.fName = filename.getBytes(("ISO-8859-1"));
		}
		catch (UnsupportedEncodingException e)
		{
		   tester.fName = filename.getBytes();
		   System.err.println("UnsupportedEncodingException thrown:" +e.toString());

		}

        
		tester.fName = new byte[filename.length()];
                
                try
		{
		   tester.fName = filename.getBytes(("ISO-8859-1"));
		}
		catch (UnsupportedEncodingException e)
		{
		   tester.fName = filename.getBytes();
		   System.err.println("UnsupportedEncodingException thrown:" +e.toString());
		}
		// The status is ignored, so on failure rHandle[0] stays 0 and is still used as the handle
		// below.
		tester.OpenDB(tester.fName ,(byte)0,rHandle, (byte)0xE0);
        
	System.out.println("****Before ReadDBAppInfoBlock() *****");
	CDbGenInfo rInfo1 = new CDbGenInfo();
	// m_TotalBytes_u matches the buffer length, so the clamped copy always fits.
	rInfo1.m_TotalBytes_u = 1000;
	rInfo1.m_pBytes_u = new byte[1000];
	tester.ReadDBAppInfoBlock(rHandle[0], rInfo1);
	System.out.println("****ReadDBAppInfoBlock() *****"+ (new String(rInfo1.m_pBytes_u)));
	System.out.println("****After ReadDBAppInfoBlock() *****");
 
	CSyncReadOpenDbInfoParams params = new CSyncReadOpenDbInfoParams();
	params.bOptFlags_u = (byte)0xE0;
	params.bDbHandle_u = rHandle[0];

	SyncDatabaseInfoType info = new SyncDatabaseInfoType();
	tester.ReadOpenDbInfo(params, info);

	CSyncFindDbByNameParams rParams = new CSyncFindDbByNameParams();
	rParams.bOptFlags_u = (byte)0xE0;
	rParams.dwCardNum_u = 0;
	
	String dbType = new String ("MemoDB");
	try
	{
	   rParams.pcDatabaseName = dbType.getBytes(("ISO-8859-1"));
	}
	catch (UnsupportedEncodingException e)
	{
	   rParams.pcDatabaseName = dbType.getBytes();
	   System.err.println("UnsupportedEncodingException thrown:" +e.toString());
	}
	SyncDatabaseInfoType Info = new SyncDatabaseInfoType();

	CSyncFindDbByTypeCreatorParams params2 = new CSyncFindDbByTypeCreatorParams();
    
	params2.bOptFlags_u = rParams.bOptFlags_u;
	params2.bSrchFlags_u =(byte)0x80;
	params2.dwType_u = 0;
	params2.dwCreator_u = 0;

	SyncDatabaseInfoType info2 = new SyncDatabaseInfoType();
	tester.FindDbByTypeCreator(params2,info2);


	tester.FindDbByName(rParams,Info);
        System.out.println("Number of records in the database '" + new String(tester.fName) + "'" + " = "+ Info.dwNumRecords_u);


System.out.println(" ");
System.out.println("****************************************** ");
System.out.println("Accessing database ... '" + new String(tester.fName) + "'");
System.out.println("Number of records in the database '" + new String(tester.fName) + "'" + " = "+ info.dwNumRecords_u);
System.out.println("Total bytes of storage used by database = " + info.dwTotalBytes_u);
System.out.println("****************************************** ");
System.out.println(" ");
           
         short [] records = new short[1];

GetDBRecordCount(rHandle[0], records);
	CRawRecordInfo rRawRec  = new CRawRecordInfo();
	byte [] bytes= new byte[8192];

	rRawRec.m_FileHandle_u = rHandle[0];
	rRawRec.m_RecIndex_u = 0 ;
	rRawRec.m_RecId = 0 ;
	rRawRec.m_pBytes_u = bytes ;
	// Matches the 8192-byte buffer above, so the capped copy fits.
	rRawRec.m_TotalBytes = (long)8192;
	tester.ReadRecordByIndex(rRawRec);

	System.out.println("ReadRecordByIndex - index is = " + rRawRec.m_RecIndex_u + " " +
			     (new String(rRawRec.m_pBytes_u)));
	System.out.println("ReadRecordByIndex - ID is = " + rRawRec.m_RecId + " " +
			     (new String(rRawRec.m_pBytes_u)));

	System.out.println("***********************");

        
	CRawRecordInfo writeRec  = new CRawRecordInfo();
                
	writeRec.m_FileHandle_u = rHandle[0];
	writeRec.m_RecIndex_u = 1;
	writeRec.m_RecId = 0;
                
                filename = new String("If this message shows up in your Memo List then Writing records to the HH is working");
        
                try
		{
		   bytes = filename.getBytes(("ISO-8859-1"));
		}
		catch (UnsupportedEncodingException e)
		{
		   bytes = filename.getBytes();
		   System.err.println("UnsupportedEncodingException thrown:" +e.toString());
		}
                
	writeRec.m_pBytes_u = bytes;
	writeRec.m_TotalBytes = bytes.length;
	writeRec.m_RecSize_u = bytes.length;

	CRawRecordInfo deleteRec  = new CRawRecordInfo();

	deleteRec.m_FileHandle_u = rHandle[0]; 
	deleteRec.m_RecId = rRawRec.m_RecId;

	CCardInfo rInfo = new CCardInfo();
	rInfo.m_CardNo_u = 0;

	tester.ReadSingleCardInfo(rInfo);

	int [] dwMaxRecSize = new int[1];
	System.out.println("");
	// Replaces the shared system info cache as a side effect.
	tester.MaxRemoteRecSize(dwMaxRecSize);

	System.out.println("");
	System.out.println("****MaxRemoteRecSize = " + dwMaxRecSize[0] + "*****");



	System.out.println("CardName is = '" + (new String(rInfo.m_CardName))+"'"  + " = " + " Manufacture name = " + (new String(rInfo.m_ManufName))); 


	tester.CloseDBEx(rHandle[0], (byte)0x80);
	tester.EndSyncSessionWithHH(0);
	System.out.println(" ");
	System.out.println("HotSync complete.");


    }
    
    /**
     * Shared system info cache used by ReadSystemInfo. It is created at class load, so
     * ReadSystemInfo works before MaxRemoteRecSize is ever called, and MaxRemoteRecSize replaces
     * it on every call.
     */
    public static m_CachedSysInfoType m_CachedSysInfo = new m_CachedSysInfoType();

                
}
