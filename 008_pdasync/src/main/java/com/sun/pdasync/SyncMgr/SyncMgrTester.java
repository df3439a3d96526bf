/*
 * Runs one desktop session against a handheld over a serial link. main opens the port, waits for a
 * connection, then sends a fixed series of database, record, user and system requests before
 * closing the database and ending the sync. Each request method builds a command object and a
 * matching response object and passes them to SendDTCommand, which wraps the command, ships it
 * through the static transport and unwraps the reply. A nonzero result from any stage is returned
 * unchanged, and most methods copy results into the caller's objects only when it is zero.
 * ReadSystemInfo reads the static m_CachedSysInfo, so MaxRemoteRecSize must create that object
 * before ReadSystemInfo runs.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.Transport.CTransportPAD;

/**
 * All session state lives in static fields shared by every caller. main creates the only instance
 * because ReadDBAppInfoBlock is an instance method.
 */
public final
class  SyncMgrTester
{
    /**
     * Link used by SendDTCommand for every request; it stays null until main assigns it, so no
     * request can be sent before then.
     */
    public static CTransportPAD transport;

    public static String filename = new String("AddressDB");

    /**
     * Bytes of the database name that main opens; GetDBRecordCount builds its printout from it, so
     * it must be set before that call.
     */
    public static byte []fName;

    /**
     * Fallback maximum record sizes that ReadSystemInfo picks by ROM major version 1, 2 or 3 when
     * the reply has no product and compatibility block.
     */
    public static final long PRV_MAX_PALMOS_V1X_REC_SIZE =	64720;
    public static final long PRV_MAX_PALMOS_V2X_REC_SIZE = 64720;
    public static final long PRV_MAX_PALMOS_V3X_REC_SIZE = 65505;
    /**
     * Shared cache of remote system info; it is null until MaxRemoteRecSize creates it, and each
     * call to that method replaces it.
     */
    public static m_CachedSysInfoType m_CachedSysInfo;

    /**
     * Closes the open database named by handle and passes the backup bit through; main passes
     * 0x80. The success message prints only when the result is zero.
     */
    public static
    long CloseDBEx( byte   /*IN*/ bDbHandle_u,
                    byte   /*IN*/ bBackupBit_u)
    {
        CCmdCloseDB cmdObj = new CCmdCloseDB(bDbHandle_u, bBackupBit_u);
        CRespCloseDB respObj = new CRespCloseDB();
        long retval;

        retval = SendDTCommand( cmdObj, respObj );
        System.out.println("");
        if( retval == 0 )
        {
           System.out.println("Successfully closed DB");
        }

        return( retval );
   }


    /**
     * Deletes the record whose id is in rRawRec; the long id is narrowed to int for the command.
     * Only m_FileHandle_u and m_RecId are read from the record info.
     */
    public static
    long DeleteRecord( CRawRecordInfo       /*OPT*/ rRawRec,
                       int                  /*IN*/  wOptFlags_u)

    {
        CCmdDeleteRecord cmdObj = new CCmdDeleteRecord(rRawRec.m_FileHandle_u, (int)rRawRec.m_RecId, wOptFlags_u);
        CRespSimpleResponse respObj = new CRespSimpleResponse();
        long retval;

        retval = SendDTCommand( cmdObj, respObj );

        return( retval );
    }


    /**
     * Sends the end-of-sync command; the status is narrowed to 16 bits, so only its low half
     * reaches the handheld.
     */
    public static
    long EndSyncSessionWithHH(int /*IN*/ wRemoteStatus)
    {
        CCmdEndOfSync cmdObj = new CCmdEndOfSync((short)wRemoteStatus);
        CRespEndOfSync respObj = new CRespEndOfSync();
        long retval;

        retval = SendDTCommand( cmdObj, respObj );

        return( retval );
    }


    /**
     * Looks up a database by name; rInfo is filled from the reply only on success and is otherwise
     * left untouched.
     */
    public static
    long  FindDbByName( CSyncFindDbByNameParams        rParams,
                        SyncDatabaseInfoType        rInfo)
    {
        CCmdFindDbByName cmdObj = new CCmdFindDbByName(rParams);
        CRespReadDbInfo respObj = new CRespReadDbInfo();
        long retval;

        retval = SendDTCommand( cmdObj, respObj );
        if( retval == 0 )
        {
            respObj.GetDbInfo(rInfo);
        }

        return( retval );
    }

    /**
     * Looks up a database by type and creator. The search and option flags come from rParams, and
     * rInfo is filled only when the send succeeds.
     */
    public static
    long  FindDbByTypeCreator( CSyncFindDbByTypeCreatorParams        rParams,
                               SyncDatabaseInfoType         rInfo)
    {
        CCmdFindDbByTypeCreator cmdObj = new CCmdFindDbByTypeCreator(rParams);
        CRespReadDbInfo respObj = new CRespReadDbInfo();
        long retval;

        retval = SendDTCommand( cmdObj, respObj );
        if( retval == 0 )
        {
            long localizedAppInfoID;
            localizedAppInfoID = respObj.GetDbInfo(rInfo);
        }

        return( retval );
    }


    /**
     * rNumRecs needs at least one slot. The count is masked to 16 bits and stored as a short, so a
     * count of 40000 reads back as -25536. The printout dereferences fName, which must already
     * hold a name.
     */
    public static
    long GetDBRecordCount(byte         /*OPT*/ hFile,
                          short         /*OUT*/ rNumRecs[])
    {
        CCmdDBRecordCount cmdObj = new CCmdDBRecordCount(hFile);
        CRespDBRecordCount respObj = new CRespDBRecordCount();
        long retval;

        retval = SendDTCommand( cmdObj, respObj );
        System.out.println("");
        if(retval == 0)
        {
            rNumRecs[0] = (short)(respObj.GetRecordCount() & 0xffff);

            System.out.println("NUMBER OF RECORDS FROM ANOTHER COMMAND TO CONFIRM ABOVE COUNT");
            System.out.println("Number of records in the database '" + (new String(fName)) + "'" + " = " + rNumRecs[0]);
        }

        return( retval );
    }


    /**
     * rdwMaxRecSize needs one slot and is zeroed first, so a failed read leaves 0 there. A new
     * cache object is made on each call, then ReadSystemInfo refills it, and the size it stored is
     * copied out on success.
     */
    public static
    long MaxRemoteRecSize(int             /*OUT*/   rdwMaxRecSize[])
    {
        long retval = 0;
        CSystemInfo sysInfo = new CSystemInfo();
        m_CachedSysInfo = new m_CachedSysInfoType();

        rdwMaxRecSize[0] = 0;

        // always drop the cache so the system info is read again
        m_CachedSysInfo.m_bSysInfoCached = true;
        if( m_CachedSysInfo.m_bSysInfoCached == true )
        {
            m_CachedSysInfo.m_bSysInfoCached = false;
            retval = ReadSystemInfo(sysInfo);
        }

        if( retval == 0 )
        {
            rdwMaxRecSize[0] =  (int)m_CachedSysInfo.m_dwMaxRecSize_u;
        }

        return( retval );
    }


    /**
     * Opens a database by name bytes on the given card; rhFile_u[0] receives the handle only on
     * success, so on failure the caller's slot keeps its previous value. main passes 0xE0 as the
     * open mode.
     */
    public static
    long OpenDB( byte           /*IN*/    cbyName_u[],
                 byte           /*IN*/    fCard_u,
                 byte           /*OUT*/   rhFile_u[],
                 byte           /*IN*/    openMode )
    {
        long retval = 0;
        CRespOpenDB respObj = new CRespOpenDB();

        CCmdOpenDB cmdObj =
            new CCmdOpenDB(cbyName_u, fCard_u, openMode);

        retval = SendDTCommand( cmdObj, respObj );
        if( retval == 0 )
        {
            byte FileId_u;
            FileId_u = respObj.GetFileId();
            rhFile_u[0] = FileId_u;
        }

        return( retval );
    }

    /**
     * The while loop ends with break, so it runs at most once and serves only to skip the copy
     * when the send fails. m_TotalBytes_u sets both the amount requested and the cap on the copy.
     */
    public long ReadDBAppInfoBlock(byte         /*IN*/  hFile_u,
                            CDbGenInfo     /*OUT*/ rInfo)
    {
        long retval = 0;
        byte[]  pBlockData = null;
        int     dwBytesToCopy_u[] = new int [1];

        CCmdReadAppBlock cmdObj = new CCmdReadAppBlock(hFile_u, rInfo.m_TotalBytes_u);
        CRespReadAppBlock respObj = new CRespReadAppBlock();
        // Cleared before sending, so a failed request reports zero bytes read.
        rInfo.m_BytesRead_u = 0;

        while( (retval = SendDTCommand(cmdObj, respObj)) == 0 )
        {
            rInfo.m_BytesRead_u = respObj.GetAppBlockSize();
            pBlockData = respObj.GetRawBlockData(dwBytesToCopy_u);

            // Caps the copy at the caller's stated size, e.g. a 1200-byte block with
            // m_TotalBytes_u of 1000 copies 1000 bytes; the destination array must hold at least
            // that many.
            if( dwBytesToCopy_u[0] > rInfo.m_TotalBytes_u )
            {
                dwBytesToCopy_u[0] = rInfo.m_TotalBytes_u;
            }

            // Nothing is copied when the reply has no data or the caller supplied no buffer.
            if( dwBytesToCopy_u[0] != 0 &&
                rInfo.m_pBytes_u != null && pBlockData != null)
            {
                System.out.println("pBlockData.length "+pBlockData.length+
                                   " " + rInfo.m_pBytes_u.length +
                                   " " + dwBytesToCopy_u[0]);
                System.arraycopy(pBlockData, 0, rInfo.m_pBytes_u,
                                 0, dwBytesToCopy_u[0]);
            }

            break;
        }

        return( retval );
    }

    /**
     * Reads info on an already opened database by handle; rInfo is filled only on success.
     */
    public static
    long ReadOpenDbInfo(CSyncReadOpenDbInfoParams        rParams,
                        SyncDatabaseInfoType        rInfo)
    {
        CCmdReadOpenDbInfo cmdObj = new CCmdReadOpenDbInfo(rParams);
        CRespReadDbInfo respObj = new CRespReadDbInfo();
        long retval;

        retval = SendDTCommand( cmdObj, respObj );
        if( retval == 0 )
        {
            respObj.GetDbInfo(rInfo);
        }

        return( retval );
    }


    /**
     * The read length sent is the low 16 bits of m_TotalBytes, e.g. 8192 stays 8192 but 70000
     * becomes 4464.
     */
    public static
    long ReadRecordByIndex( CRawRecordInfo       /*OPT*/ rRawRec)
    {
        CCmdReadRecordIndex cmdObj = new CCmdReadRecordIndex(rRawRec.m_FileHandle_u,
                                                             rRawRec.m_RecIndex_u,
                                                             (short)( rRawRec.m_TotalBytes & 0xffff ) );
        long retval;

        retval = ReadRecordHelper(cmdObj, rRawRec);

        return( retval );
    }

    /**
     * Shared by the read-record commands: it sends rCmd, decodes the reply into rRawRec and copies
     * the record bytes into the caller's buffer.
     */
    public static
    long ReadRecordHelper( CDTCommandBase  rCmd,
                           CRawRecordInfo  rRawRec)

    {
        int  dwBytesToCopy_u[] = new int[1];
        long retval;
        // These fields are zeroed before the send, so after a failure they read 0 rather than
        // keeping their old values.
        rRawRec.m_RecId = 0;
        rRawRec.m_RecIndex_u = 0;
        rRawRec.m_CatId = 0;
        rRawRec.m_RecSize_u = 0;
        rRawRec.m_Attribs_u = 0;

        CRespReadRecord respObj = new CRespReadRecord();

        // Like the app-block read, this loop breaks after one pass and exists so that a nonzero
        // send result skips the decoding.
        while( (retval = SendDTCommand(rCmd, respObj)) == 0 )
        {
            rRawRec.m_RecId =  respObj.GetRecordId();
            rRawRec.m_RecIndex_u = respObj.GetRecordIndex();
            rRawRec.m_CatId = (short)respObj.GetCategoryId();
            rRawRec.m_RecSize_u = respObj.GetRecordSize();
            rRawRec.m_Attribs_u = respObj.GetAttributes();
            BufferedBytes pRecData = respObj.GetRawRecordData( dwBytesToCopy_u );
            // The reported length is compared as an unsigned 16-bit value and capped at
            // m_TotalBytes, e.g. 300 bytes reported into an 8192-byte buffer copies 300.
            if ( (dwBytesToCopy_u[0] & 0xffff )> rRawRec.m_TotalBytes )
            {
                dwBytesToCopy_u[0] = (int)rRawRec.m_TotalBytes;
            }

            if( dwBytesToCopy_u[0] != 0 &&
                rRawRec.m_pBytes_u != null && pRecData != null )
            {
                System.arraycopy(pRecData.bytes, 0,
                                 rRawRec.m_pBytes_u, 0,
                                 dwBytesToCopy_u[0]);
            }

            break;
        }

        return( retval );
    }


    /**
     * Reads the card whose number is in rInfo and writes the card fields back into the same object
     * on success.
     */
    public static
    long ReadSingleCardInfo( CCardInfo    /*IN OUT*/ rInfo)
    {
        CCmdReadCardInfo cmdObj = new CCmdReadCardInfo(rInfo.m_CardNo_u);
        CRespReadCardInfo respObj = new CRespReadCardInfo();

        long retval;

        retval = SendDTCommand(cmdObj, respObj);
        if( retval == 0 )
        {
            rInfo.m_CardNo_u = respObj.GetCardNo();
            rInfo.m_CardVersion_u = respObj.GetCardVersion();
            rInfo.m_RomSize_u = respObj.GetRomSize();
            rInfo.m_RamSize_u = respObj.GetRamSize();
            rInfo.m_FreeRam_u = respObj.GetFreeRam();
            rInfo.m_CardNameLen_u = respObj.GetCardNameLen();
            rInfo.m_ManufNameLen_u = respObj.GetManufNameLen();
            // The first byte of each name is set to zero so a name that is not filled in below
            // begins with a zero byte.
            rInfo.m_CardName[0] = 0;
            rInfo.m_ManufName[0] = 0;

            CDTDateTime tdDate = new CDTDateTime();
            // The create date is converted and stored only when the reply reports one; otherwise
            // m_CreateDate keeps its earlier value.
            if( respObj.GetCreateDate( tdDate ) != 0 )
            {
                rInfo.m_CreateDate = tdDate.DTConvertFromHHDate();
            }

            // The length is tested as unsigned, so a length byte above 127 still counts as
            // present; the card name is fetched only when nonzero, with at most 32 bytes.
            if( (rInfo.m_CardNameLen_u & 0xff) > 0 )
            {
                respObj.GetCardName( rInfo.m_CardName ,
                                                                32 );
            }

            byte m_ManufNameLen_u=rInfo.m_ManufNameLen_u;
            // The maker name is fetched regardless of its reported length, also with a limit of 32
            // bytes.
            respObj.GetManufName( rInfo.m_ManufName,
                                                          32 );
            short romCount[] = new short[2];
            romCount[0] = rInfo.m_romDbCount_u[0];
            short ramCount[] = new short[2];
            ramCount[0] = rInfo.m_ramDbCount_u[0];
            respObj.GetDBCounts( romCount,
                                  ramCount);
        }

        return( retval );
    }


    /**
     * On success it decodes the handheld's date and time and prints them as month/day/year and
     * hour:minute:seconds.
     */
    public static
    long ReadSysDateTime( long     /*OUT*/   dwTime[])
    {
        CCmdGetSysDateTime cmdObj = new CCmdGetSysDateTime();
        CRespGetSysDateTime respObj = new CRespGetSysDateTime();
        long retval;

        retval = SendDTCommand(cmdObj, respObj);
        if( retval == 0 )
        {
            CDTDateTime tdDate = new CDTDateTime();
            respObj.GetDateTime( tdDate );
            System.out.println(" ");
            System.out.println("****** Date ******");
            System.out.println("****** "+tdDate.m_Month_u+"/"+tdDate.m_Day_u+"/"+tdDate.m_Year_u);
            System.out.println(" ");
            System.out.println("****** Time ******");
            System.out.println("****** "+tdDate.m_Hour_u+":"+tdDate.m_Minute_u+":"+tdDate.m_Seconds_u);
        }

        return( retval );
    }


    /**
     * Reads system info from the handheld only when the cache is not marked valid, then copies the
     * cached values into rInfo. m_CachedSysInfo must already exist.
     */
    public static
    long ReadSystemInfo(CSystemInfo    /*OUT*/ rInfo)
    {
        long retval = 0;
        byte bProdIdLen = 0;

        if( m_CachedSysInfo.m_bSysInfoCached == false )
        {
            CCmdReadSystemInfo cmdObj = new CCmdReadSystemInfo();
            CRespReadSystemInfo respObj = new CRespReadSystemInfo();

            // A single-pass loop: break ends it after one decode, and a failed send skips the
            // decode and keeps the nonzero result.
            while( (retval = SendDTCommand( cmdObj, respObj )) == 0 )
            {
                bProdIdLen = respObj.GetProductIdLength();

                byte[] pRawBytes;
                // The product id text is copied only when its length, read as unsigned, is
                // positive and the reply returned text.
                if( (bProdIdLen & 0xff) > 0 )
                {
                    if( (pRawBytes=respObj.GetProductIdText()) != null )
                    {
                        m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u = new byte[bProdIdLen];
                        if( m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u != null )
                        {
                            for( int i=0; i<bProdIdLen; i++ )
                            {
                                m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u[i]
                                    = pRawBytes[i];
                            }
                        }
                    }
                }

                m_CachedSysInfo.m_rmtSysInfo.m_ProdIdLength_u = bProdIdLen;

                m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u = respObj.GetRomVersion();
                m_CachedSysInfo.m_rmtSysInfo.m_LocalId_u = respObj.GetLocalId();

                int [] maxRecSize_u = new int[1];
                // When the reply has no product and compatibility block, the versions and maximum
                // record size are chosen from the ROM major version. For example, major 3 gives
                // DLP 1.2, compatibility 3.0 and 65505 bytes. Any other major leaves these fields
                // as they were.
                if( respObj.GetProdCompInfo(m_CachedSysInfo.m_rmtProdCompInfo,
                                            maxRecSize_u) == false )
                {
                    // we have no product / compatibility information
                    if( SyncDefs.SYNCROMVMAJOR( (m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u) ) == 1 )
                    {
                        m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMajor_u = 1;
                        m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMinor_u = 0;
                        m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMajor_u = 1;
                        m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMinor_u = 0;
                        m_CachedSysInfo.m_dwMaxRecSize_u = (int)PRV_MAX_PALMOS_V1X_REC_SIZE;
                    }
                    else if( SyncDefs.SYNCROMVMAJOR( (m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u) ) == 2 )
                    {
                        m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMajor_u = 1;
                        m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMinor_u = 1;
                        m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMajor_u = 2;
                        m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMinor_u = 0;
                        m_CachedSysInfo.m_dwMaxRecSize_u = (int)PRV_MAX_PALMOS_V2X_REC_SIZE;
                    }
                    else if( SyncDefs.SYNCROMVMAJOR( (m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u) ) == 3 )
                    {
                        m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMajor_u = 1;
                        m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMinor_u = 2;
                        m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMajor_u = 3;
                        m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMinor_u = 0;
                        m_CachedSysInfo.m_dwMaxRecSize_u = (int)PRV_MAX_PALMOS_V3X_REC_SIZE;
                    }
                }
                else
                {
                    // The reply supplied its own maximum record size, which is used as reported.
                    m_CachedSysInfo.m_dwMaxRecSize_u = (int)maxRecSize_u[0];
                }

                if( retval == 0 )
                {
                    // The cache is marked valid only after a successful decode, so a failed read
                    // is tried again on the next call.
                    m_CachedSysInfo.m_bSysInfoCached = true;
                }

                break;
            }
        }

        if( retval == 0 )
        {
            if( m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u != null )
            {
                // The copy is capped at the caller's allocated length, e.g. a 40-byte id into a
                // 32-byte buffer copies 32.
                int   nBytesToCopy = bProdIdLen & 0xff;
                if( nBytesToCopy > rInfo.m_AllocedLen_u )
                {
                    nBytesToCopy = ( rInfo.m_AllocedLen_u & 0xff );
                }

                if( nBytesToCopy > 0 )
                {
                    System.arraycopy(m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u, 0,
                                     rInfo.m_ProductIdText_u, 0,
                                     nBytesToCopy);
                }
            }

            rInfo.m_ProdIdLength_u = bProdIdLen;
            rInfo.m_RomSoftVersion_u = m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u;
            rInfo.m_LocalId_u = m_CachedSysInfo.m_rmtSysInfo.m_LocalId_u;
        }

        return( retval );
    }


    /**
     * On success it fills rInfo with the last sync date, viewer, PC and user ids, and the name and
     * password lengths.
     */
    public static
    long ReadUserID(CUserIDInfo /*IN OUT*/rInfo)
    {
        CCmdReadUserInfo cmdObj = new CCmdReadUserInfo();
        CRespReadUserInfo respObj = new CRespReadUserInfo();
        long retval;

        retval = SendDTCommand(cmdObj, respObj);
        if( retval == 0 )
        {
            CDTDateTime tdDate = new CDTDateTime();
            respObj.GetLastSyncDate(tdDate);
            rInfo.m_LastSyncDate = tdDate.DTConvertFromHHDate();
            rInfo.m_ViewerId_u = respObj.GetViewerId();
            rInfo.m_LastSyncPC_u = respObj.GetLastSyncPC();
            rInfo.m_Id_u = respObj.GetUserId();
            rInfo.m_NameLength = respObj.GetNameLength();

            int remNameSize = respObj.GetNameLength();

            byte[] pName;
            // The name array is stored only when its reported length is positive and the reply
            // returned it; otherwise m_pName keeps its previous value.
            if((remNameSize > 0))
            {
                if (  (pName=respObj.GetRemoteUserName()) != null )
                {
                    System.out.println("");
                    System.out.println("***** UserName is ***** = " + new String(pName));
                    rInfo.m_pName = pName; // real name of the user just got from HH
                }
            }

            int passwdLen = respObj.GetPasswdLength();

            rInfo.m_PasswdLength = passwdLen;
            byte[] pName1;
            // The password is stored under the same rule as the name, so a zero length leaves
            // m_Password unchanged.
            if( passwdLen > 0 )
            {
                if(  (pName1=respObj.GetPassword()) != null )
                {
                    rInfo.m_Password = pName1;
                }
            }
        }

        return( retval );
    }


    /**
     * Sends the reboot command and returns its status unchanged.
     */
    public static
    long ResetSystem()
    {
        CCmdRebootSystem cmdObj = new CCmdRebootSystem();
        CRespRebootSystem respObj = new CRespRebootSystem();
        long retval;

        retval = SendDTCommand(cmdObj, respObj);

        return( retval );
    }


    /**
     * Every request goes through here. Nonzero from WrapYourself stops before anything is sent.
     * Nonzero from the transport skips unwrapping and is returned as is. Otherwise the response's
     * unwrap result is returned.
     */
    public static
    long SendDTCommand( CDTCommandBase  rCmd,
                        CDTResponseBase rResp)
    {
        int     shipSize_u[] = new int[1];
        int     respSize_u[] = new int[1];
        byte    pShip_u[];
        BufferedBytes  pResponse = null;
        long retval;
        long err = rCmd.WrapYourself();

        retval = err;
        if( err == 0 )
        {
            shipSize_u[0] = 0;
            // The command fills shipSize_u with the length to send, and that length also sizes the
            // buffer handed to the transport for the reply.
            pShip_u = rCmd.GetShipBuffer(shipSize_u);
            pResponse = new BufferedBytes(new byte[shipSize_u[0]]);
            respSize_u[0] = 0;
            retval = transport.SendCommand(  pShip_u,
                                             shipSize_u[0],
                                             pResponse,
                                             respSize_u);

            if( retval == 0 )
            {
                // The received length is passed on as its low 16 bits.
                rResp.SetRecvBuffer(pResponse.bytes,
                                    (short)(respSize_u[0]&0xffff));
                err = rResp.UnWrapYourself();
                retval = err;
            }
        }

        return(retval);
    }


    /**
     * Builds a write from the record info with flags 0. The category keeps only its low 8 bits and
     * the size its low 16 bits, e.g. size 70000 is sent as 4464. The record byte array is used
     * directly.
     */
    public static
    long WriteRecord( CRawRecordInfo /*IN*/ rRawRec )

    {
        CDTWriteRecord writeRec = new CDTWriteRecord();

        writeRec.m_Flags_u = 0;
        writeRec.m_FileId_u = rRawRec.m_FileHandle_u;
        writeRec.m_RecordId_u = (int)rRawRec.m_RecId;
        writeRec.m_Attrib_u = rRawRec.m_Attribs_u;
        writeRec.m_CatId_u = (byte)(rRawRec.m_CatId & 0xffff);
        writeRec.m_RecSize_u = (short)(rRawRec.m_RecSize_u &0xffff);
        writeRec.m_pRecBytes_u = rRawRec.m_pBytes_u;

        CCmdWriteRecordId cmdObj = new CCmdWriteRecordId(writeRec);
        CRespWriteRecord respObj = new CRespWriteRecord();
        long retval;

        retval = SendDTCommand(cmdObj, respObj);
        return( retval );
    }


    public static void main(String []args)
    {
        String port = null;

        // Only -port followed by a value is used; if it appears more than once the last one wins,
        // and without it the default device path is used.
        for ( int i=0; i<args.length; i++) {
            String opt = args[i];
            if(opt.equals("-port") && i+1 < args.length)
                port = new String(args[i+1]);
        }
         if(port == null)
             port = new String("/dev/term/a");

        transport = new CTransportPAD(false);
        long err;
        // An error is only printed; the session goes on regardless.
        err = transport.MakePlatformSerialPort(port);
        if(err != 0)
            System.out.println("Error Making Platform Serial Port: "+err);
        transport.m_padState = 0x4000;
        err = 99;
        System.out.println("Establishing Connection ...");
        // Polls every 100 ms until PollConnection returns zero, with no limit on how long it
        // waits.
        while ((err = transport.PollConnection()) != 0)
        {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                System.out.println(e1);
            }
        }
        // The requests that follow run whether or not the connection was established; each one
        // reports failure only through its return value.
        err = transport.EstablishConnection();
        if (err == 0)
            System.out.println("Connection Established");
        else
            System.out.println("Connection NOT! Established");

        SyncMgrTester tester = new SyncMgrTester();

        long i[] = new long[1];
        i[0]=0;
        ReadSysDateTime(i);

        CUserIDInfo cuser = new CUserIDInfo();
        ReadUserID(cuser);

        byte rHandle[] = new byte[1];
        String filename = new String("MemoDB");
        fName = filename.getBytes();

        fName = new byte[filename.length()];
        fName = filename.getBytes();

        // Opens MemoDB on card 0 with mode 0xE0; rHandle[0] holds the handle used by every later
        // database call.
        OpenDB(fName, (byte)0, rHandle, (byte) 0xE0);

        System.out.println("****Before ReadDBAppInfoBlock() *****");
        CDbGenInfo rInfo1 = new CDbGenInfo();

        // m_TotalBytes_u matches the 1000-byte buffer so the capped copy fits inside it.
        rInfo1.m_TotalBytes_u = 1000;
        rInfo1.m_pBytes_u = new byte[1000];
        tester.ReadDBAppInfoBlock(rHandle[0], rInfo1);
        System.out.println("****ReadDBAppInfoBlock() *****"+new String(rInfo1.m_pBytes_u));
        System.out.println("****After ReadDBAppInfoBlock() *****");

        CSyncReadOpenDbInfoParams params = new CSyncReadOpenDbInfoParams();
        // The same option flags and the handle from OpenDB select the database for the info read.
        params.bOptFlags_u = (byte) 0xE0;
        params.bDbHandle_u = rHandle[0];
        SyncDatabaseInfoType info=new SyncDatabaseInfoType();
        ReadOpenDbInfo(params, info);

        CSyncFindDbByNameParams rParams = new CSyncFindDbByNameParams();
        rParams.bOptFlags_u = (byte) 0xE0;

        rParams.dwCardNum_u = 0;
        filename = new String("MemoDB");
        rParams.pcDatabaseName = filename.getBytes();
        SyncDatabaseInfoType Info = new SyncDatabaseInfoType();

        CSyncFindDbByTypeCreatorParams params1 = new CSyncFindDbByTypeCreatorParams();
        params1.bOptFlags_u = rParams.bOptFlags_u;
        // Searches with type and creator both zero and search flag 0x80.
        params1.bSrchFlags_u = (byte) 0x80;
        params1.dwType_u = 0;
        params1.dwCreator_u = 0;

        SyncDatabaseInfoType info1 = new SyncDatabaseInfoType();
        FindDbByTypeCreator(params1, info1);

        FindDbByName(rParams, Info);

        // Info was filled by the name lookup and info by the open-database read, so the two counts
        // printed come from different requests.
        System.out.println("Number of records in the database '" + new String(fName)+ "'" + " = " + Info.dwNumRecords_u);
        System.out.println(" ");
        System.out.println("****************************************** ");
        System.out.println("Accessing database ... '" + new String(fName) + "'");
        System.out.println("Number of records in the database '" + new String(fName)+ "'" + " = " + info.dwNumRecords_u);
        System.out.println("Total bytes of storage used by database = " + (info.dwTotalBytes_u) );
        System.out.println("****************************************** ");
        System.out.println(" ");

        short  records[] = new short[1];
        // Third source of the record count, read through the open handle.
        GetDBRecordCount(rHandle[0], records);

        CRawRecordInfo rRawRec = new CRawRecordInfo();
        byte[] bytes = new byte[8192];
        rRawRec.m_FileHandle_u = rHandle[0];
        rRawRec.m_RecIndex_u = 0;
        rRawRec.m_RecId = 0;
        rRawRec.m_pBytes_u = bytes;
        // m_TotalBytes equals the 8192-byte buffer, so the record copy cannot run past it.
        rRawRec.m_TotalBytes = (long)bytes.length;
        ReadRecordByIndex( rRawRec );
        System.out.println("ReadRecordByIndex - index is = "+rRawRec.m_RecIndex_u+" "+new String(rRawRec.m_pBytes_u));
        System.out.println("ReadRecordByIndex - ID is = "+rRawRec.m_RecId+" "+new String(rRawRec.m_pBytes_u));
        System.out.println("***********************");

        // These two record infos are prepared with the open handle, and deleteRec takes the id
        // returned by the read above.
        CRawRecordInfo writeRec = new CRawRecordInfo();
        writeRec.m_FileHandle_u = rHandle[0];
        writeRec.m_RecIndex_u = 1;
        writeRec.m_RecId = 0;
        filename = new String("If this message shows up in your Memo List then Writing records to the HH is working");
        bytes = filename.getBytes();
        writeRec.m_pBytes_u = bytes;
        writeRec.m_TotalBytes = (long)bytes.length;
        writeRec.m_RecSize_u = (int)bytes.length;

        CRawRecordInfo deleteRec = new CRawRecordInfo();
        deleteRec.m_FileHandle_u = rHandle[0];
        deleteRec.m_RecId = rRawRec.m_RecId;

        CCardInfo rInfo = new CCardInfo();
        rInfo.m_CardNo_u = 0;
        ReadSingleCardInfo(rInfo);

        int recSize[] = new int[1];

        System.out.println("");
        // This call creates the system-info cache that ReadSystemInfo depends on.
        MaxRemoteRecSize(recSize);
        System.out.println("");
        System.out.println("****MaxRemoteRecSize = "+recSize[0]+"*****");
        System.out.println("CardName is = '"+ new String(rInfo.m_CardName) +"'" + " = "+" Manufacture name = " + new String(rInfo.m_ManufName));
        // The database is closed with backup bit 0x80 before the session ends with status 0.
        CloseDBEx(rHandle[0], (byte)0x80);

        EndSyncSessionWithHH(0);

        System.out.println(" ");
        System.out.println("HotSync complete.");
    }
}
