package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.Transport.CTransportPAD;

import java.io.UnsupportedEncodingException;

/**
 * Command-line driver that opens a serial transport, waits for a device and runs sync commands one
 * after another. All state is static and shared, so a second session in the same process reuses
 * these fields.
 */
public final class SyncMgrTester {
    /**
     * Must be assigned before any command is sent, because SendDTCommand calls it directly. main
     * assigns it first.
     */
    public static CTransportPAD transport;

    public static String filename = new String("AddressDB");

    /**
     * GetDBRecordCount prints this name, so it must be set before that call. main sets it before
     * opening the database.
     */
    public static byte[] fName;

    /**
     * Record size limits chosen by ROM major version. They are used only when the device's
     * response sends ReadSystemInfo down its legacy compatibility path.
     */
    public static final long PRV_MAX_PALMOS_V1X_REC_SIZE = 64720L;

    public static final long PRV_MAX_PALMOS_V2X_REC_SIZE = 64720L;

    public static final long PRV_MAX_PALMOS_V3X_REC_SIZE = 65505L;

    /**
     * Stays null until MaxRemoteRecSize allocates it. ReadSystemInfo reads it first, so calling
     * ReadSystemInfo earlier fails.
     */
    public static m_CachedSysInfoType m_CachedSysInfo;

    /**
     * DLPREAD_DBAPPINFO_BLOCK
     * 
     * Reads the application info block of an open database.
     */
    public long ReadDBAppInfoBlock(byte fHandle, CDbGenInfo rInfo) {
        // Returns the transport or unwrap error unchanged, or 0. The caller's buffer must hold
        // m_TotalBytes_u bytes, since at most that many are copied into m_pBytes_u.
        long retval = 0;
        byte[] pBlockData = null;

        // dwBytesToCopy must be a counter
        int[] dwBytesToCopy_u = new int[1];

        // declare a command object of type ReadAppBlock.
        CCmdReadAppBlock cmdObj = new CCmdReadAppBlock(fHandle, rInfo.m_TotalBytes_u);
        // declare a response object of type ReadAppBlock.
        CRespReadAppBlock respObj = new CRespReadAppBlock();

        // Cleared first so a failed command leaves a byte count of zero.
        rInfo.m_BytesRead_u = 0;

        if ((retval = this.SendDTCommand(cmdObj, respObj)) == 0) {
            if ((retval = 0) == 0) {
                // Set from the size the response reports, not from the number of bytes copied. If
                // the block is 1200 bytes and m_TotalBytes_u is 1000, only 1000 bytes are copied
                // but this still reads 1200, which lets the caller detect truncation.
                rInfo.m_BytesRead_u = respObj.GetAppBlockSize();

                pBlockData = respObj.GetRawBlockData(dwBytesToCopy_u);

                // verify we are not going to copy more bytes then the caller has
                // space to hold.
                if (dwBytesToCopy_u[0] > rInfo.m_TotalBytes_u)
                    dwBytesToCopy_u[0] = rInfo.m_TotalBytes_u;

                // copy the data if there is something to copy, and the caller has a
                // place to store the data.
                if ((dwBytesToCopy_u[0] != 0) && (rInfo.m_pBytes_u != null) && (pBlockData != null)) {
                    System.out.println("pBlockData.length "+pBlockData.length+" "+rInfo.m_pBytes_u.length+" "+dwBytesToCopy_u[0]);
                    System.arraycopy(pBlockData, 0, rInfo.m_pBytes_u, 0, dwBytesToCopy_u[0]);
                }
            }
        }
        return retval;
    }

    /**
     * DLPRESET_SYSTEM
     */
    public static long ResetSystem() {
        long retval = 0;
        // declare a reset system command object.
        CCmdRebootSystem cmdObj = new CCmdRebootSystem();
        // declare a reset system response object.
        CRespRebootSystem respObj = new CRespRebootSystem();

        if ((retval = SendDTCommand(cmdObj, respObj)) == 0) {
        }
        return retval;
    }

    public static long MaxRemoteRecSize(int[] rdwMaxRecSize) {
        long retval = 0;
        CSystemInfo sysInfo = new CSystemInfo();

        // A fresh cache is allocated on every call. Setting the flag to true and then straight
        // back to false forces ReadSystemInfo to query the device instead of using old data.
        m_CachedSysInfo = new m_CachedSysInfoType();

        // Zeroed first so a failed read reports a size of 0.
        rdwMaxRecSize[0] = 0;

        m_CachedSysInfo.m_bSysInfoCached = true;

        // always re-read the system info from the device.
        if (m_CachedSysInfo.m_bSysInfoCached == true) {
            m_CachedSysInfo.m_bSysInfoCached = false;

            // read the device's system info (non-cached version)
            retval = ReadSystemInfo(sysInfo);
        }

        if (retval == 0) {
            // save the retrieved max size.
            rdwMaxRecSize[0] = m_CachedSysInfo.m_dwMaxRecSize_u;

        }
        return retval;
    }

    public static long ReadSystemInfo(CSystemInfo rInfo) {
        long retval = 0;
        byte prodIdLen_u = 0;

        // The device is queried only when nothing is cached yet. Otherwise the copy-out below runs
        // from the cache alone.
        if (m_CachedSysInfo.m_bSysInfoCached == false) {
            // declare a read system info command object.
            CCmdReadSystemInfo cmdObj = new CCmdReadSystemInfo();
            // declare a read system info response object.
            CRespReadSystemInfo respObj = new CRespReadSystemInfo();

            if ((retval = SendDTCommand(cmdObj, respObj)) == 0) {
                byte[] pRawBytes;

                // fill the system info field with the returned data.
                prodIdLen_u = respObj.GetProductIdLength();

                // store the product id text too.
                if (((prodIdLen_u & 0xFF) > 0) && (pRawBytes = respObj.GetProductIdText()) != null) {
                    m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u = new byte[prodIdLen_u];

                    if (m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u != null) {
                        for (int i = 0; i < prodIdLen_u; i++) {
                            m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u[i] = pRawBytes[i];
                        }
                    }
                }

                m_CachedSysInfo.m_rmtSysInfo.m_ProdIdLength_u = prodIdLen_u;
                m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u = respObj.GetRomVersion();
                m_CachedSysInfo.m_rmtSysInfo.m_LocalId_u = respObj.GetLocalId();

                // add support for legacy ROM compatability.
                int maxRecSize_u[] = new int[1];
                // A true return selects a fixed compatibility table for ROM major versions 1 to 3.
                // A false return uses the maximum record size the device itself sent.
                if (respObj.GetProdCompInfo(m_CachedSysInfo.m_rmtProdCompInfo, maxRecSize_u)) {
                    // set the version information from the ROM major version.
                    if (SyncDefs.SYNCROMVMAJOR(m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u) == 1) {
                        m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMajor_u = 1;
                        m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMinor_u = 0;
                        m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMajor_u = 1;
                        m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMinor_u = 0;
                        // The long constants fit in int. For example, 64720 converts unchanged.
                        m_CachedSysInfo.m_dwMaxRecSize_u = (int) PRV_MAX_PALMOS_V1X_REC_SIZE;
                    } else if (SyncDefs.SYNCROMVMAJOR(m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u) == 2) {
                        m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMajor_u = 1;
                        m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMinor_u = 1;
                        m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMajor_u = 2;
                        m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMinor_u = 0;
                        m_CachedSysInfo.m_dwMaxRecSize_u = (int) PRV_MAX_PALMOS_V2X_REC_SIZE;
                    } else if (SyncDefs.SYNCROMVMAJOR(m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u) == 3) {
                        m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMajor_u = 1;
                        m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMinor_u = 2;
                        m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMajor_u = 3;
                        m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMinor_u = 0;
                        m_CachedSysInfo.m_dwMaxRecSize_u = (int) PRV_MAX_PALMOS_V3X_REC_SIZE;
                    }
                } else {
                    // fill our cache data.
                    m_CachedSysInfo.m_dwMaxRecSize_u = maxRecSize_u[0];
                }

                // This test always passes inside the success branch, so the cache is marked valid
                // whenever the command succeeded.
                if (retval == 0) {
                    m_CachedSysInfo.m_bSysInfoCached = true; // Set to true after we're done with this caching
                                                             // section
                }
            }
        }

        if (retval == 0) {
            // The product id length is treated as unsigned, giving 0 to 255 bytes.
            int nBytesToCopy = m_CachedSysInfo.m_rmtSysInfo.m_ProdIdLength_u & 0xFF;

            // The copy is clipped to the caller's allocation. For example, a 12-byte id with
            // m_AllocedLen_u of 8 copies 8 bytes.
            if (nBytesToCopy > rInfo.m_AllocedLen_u) {
                nBytesToCopy = rInfo.m_AllocedLen_u & 0xFF;
            }

            if (nBytesToCopy > 0) {
                if (m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u != null) {
                    // rInfo.m_ProductIdText_u must have room for nBytesToCopy bytes.
                    System.arraycopy(m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u, 0,
                            rInfo.m_ProductIdText_u, 0, nBytesToCopy);
                }
            }

            // This reports the device's full length even when the copy above was clipped, so the
            // caller can see the text was cut short.
            rInfo.m_ProdIdLength_u = m_CachedSysInfo.m_rmtSysInfo.m_ProdIdLength_u;
            rInfo.m_RomSoftVersion_u = m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u;
            rInfo.m_LocalId_u = m_CachedSysInfo.m_rmtSysInfo.m_LocalId_u;
        }

        return retval;
    }

    public static long DeleteRecord(CRawRecordInfo rRawRec, int opt)
    {
        long retval = 0;
        /* declare a delete record command object. */
        CCmdDeleteRecord cmdObj = new CCmdDeleteRecord(rRawRec.m_FileHandle_u, (int) rRawRec.m_RecId, opt);

        /* declare a delete record response object. */
        CRespSimpleResponse respObj = new CRespSimpleResponse();

        // Any nonzero code from wrapping, transport or unwrapping is returned unchanged.
        if ((retval = SendDTCommand(cmdObj, respObj)) == 0) {
        }

        return retval;
    }

    public static long WriteRecord(CRawRecordInfo rRawRec) {
        long retval = 0;
        // local variable for new write record command object.
        CDTWriteRecord writeRec = new CDTWriteRecord();
        // declare a write record command object.
        CCmdWriteRecordId cmdObj;
        // declare a write record response object.
        CRespWriteRecord respObj = new CRespWriteRecord();

        writeRec.m_Flags_u = 0;
        writeRec.m_FileId_u = rRawRec.m_FileHandle_u;
        // The id, category and size are narrowed to the command's field widths.
        writeRec.m_RecordId_u = (int) rRawRec.m_RecId;
        writeRec.m_Attrib_u = rRawRec.m_Attribs_u;
        writeRec.m_CatId_u = (byte) rRawRec.m_CatId;
        // Only the low 16 bits of the size survive. A 65505-byte record becomes -31 here and is
        // correct only if read back as unsigned.
        writeRec.m_RecSize_u = (short) rRawRec.m_RecSize_u;
        writeRec.m_pRecBytes_u = rRawRec.m_pBytes_u;

        cmdObj = new CCmdWriteRecordId(writeRec);

        if ((retval = SendDTCommand(cmdObj, respObj)) != 0)
            return retval;

        return retval;
    }

    public static long ReadRecordByIndex(CRawRecordInfo rRawRec) {
        long retval = 0;
        // declare new readrecord by index command object.
        CCmdReadRecordIndex cmdObj = new CCmdReadRecordIndex(rRawRec.m_FileHandle_u, rRawRec.m_RecIndex_u,
                (short) rRawRec.m_TotalBytes);

        retval = ReadRecordHelper(cmdObj, rRawRec);

        return retval;
    }

    // read record helper
    public static long ReadRecordHelper(CDTCommandBase rCmd, CRawRecordInfo rRawRec) {
        long retval = 0;

        // make a counter for dwBytesToCopy
        int[] dwBytesToCopy_u = new int[1];
        // local variable for holding the raw record data.
        BufferedBytes pRecData = null;
        // declare a read record response object.
        CRespReadRecord respObj = new CRespReadRecord();

        // set the return values in case of a failure.
        rRawRec.m_RecId = 0;
        // These fields are reset so a failed read leaves zeros rather than values from a previous
        // record.
        rRawRec.m_RecIndex_u = 0;
        rRawRec.m_CatId = 0;
        rRawRec.m_RecSize_u = 0;
        rRawRec.m_Attribs_u = 0;

        if ((retval = SendDTCommand(rCmd, respObj)) == 0) {
            if ((retval = 0) == 0) {
                // assign the remote record's information.
                rRawRec.m_RecId = respObj.GetRecordId();
                rRawRec.m_RecIndex_u = respObj.GetRecordIndex();
                rRawRec.m_CatId = (short) respObj.GetCategoryId();
                // Keeps the device's full record size even when fewer bytes are copied, so the
                // caller can detect truncation.
                rRawRec.m_RecSize_u = respObj.GetRecordSize();
                rRawRec.m_Attribs_u = respObj.GetAttributes();

                pRecData = respObj.GetRawRecordData(dwBytesToCopy_u);
            }

            // do not copy more bytes than the caller has space to hold.
            if ((dwBytesToCopy_u[0] & 0xFFFF) > rRawRec.m_TotalBytes)
                dwBytesToCopy_u[0] = (int) rRawRec.m_TotalBytes;

            // copy the data if there is something to copy, and the caller has a
            // place to store the data.

            if ((dwBytesToCopy_u[0] != 0) && (rRawRec.m_pBytes_u != null) && (pRecData != null)) {
                System.arraycopy(pRecData.bytes, 0, rRawRec.m_pBytes_u, 0, dwBytesToCopy_u[0]);
            }
        }

        return retval;
    }

    public static long FindDbByTypeCreator(CSyncFindDbByTypeCreatorParams rParam,
            SyncDatabaseInfoType rInfo) {
        long retval = 0;
        // declare a read db info command object.
        CCmdFindDbByTypeCreator cmdObj = new CCmdFindDbByTypeCreator(rParam);
        // declare a read db info response object.
        CRespReadDbInfo respObj = new CRespReadDbInfo();
        long dlpErrCode;

        if ((retval = SendDTCommand(cmdObj, respObj)) == 0) {
            // GetDbInfo fills rInfo only on success. On failure rInfo is left as the caller passed
            // it.
            dlpErrCode = respObj.GetDbInfo(rInfo);
        }

        return retval;
    }

    public static long FindDbByName(CSyncFindDbByNameParams rParam, SyncDatabaseInfoType rInfo) {
        long retval = 0;

        // declare a read db info command object and pass the parameters into the
        // constructor.
        CCmdFindDbByName cmdObj = new CCmdFindDbByName(rParam);

        // declare a read db info response object.
        CRespReadDbInfo respObj = new CRespReadDbInfo();

        // send the command to the device.
        if ((retval = SendDTCommand(cmdObj, respObj)) == 0) {
            // invoke the response to set the db info.
            respObj.GetDbInfo(rInfo);
        }
        return retval;
    }

    public static long ReadSingleCardInfo(CCardInfo rInfo) {
        long retval = 0;
        CDTDateTime tdDate;

        // declare a read card info command object.
        CCmdReadCardInfo cmdObj = new CCmdReadCardInfo(rInfo.m_CardNo_u);

        // declare a read card info response object.
        CRespReadCardInfo respObj = new CRespReadCardInfo();

        if ((retval = SendDTCommand(cmdObj, respObj)) == 0)
        {
            if ((retval = 0) == 0) {
                // assign the remote card's information, 1 for each field, retrieved
                // using the response object

                rInfo.m_CardNo_u = respObj.GetCardNo();
                rInfo.m_CardVersion_u = respObj.GetCardVersion();
                rInfo.m_RomSize_u = respObj.GetRomSize();
                rInfo.m_RamSize_u = respObj.GetRamSize();
                rInfo.m_FreeRam_u = respObj.GetFreeRam();
                rInfo.m_CardNameLen_u = respObj.GetCardNameLen();
                rInfo.m_ManufNameLen_u = respObj.GetManufNameLen();

                // The first byte is zeroed so a name the device does not send reads as empty.
                rInfo.m_CardName[0] = 0;
                rInfo.m_ManufName[0] = 0;

                // convert the Palm date to the desktop date format.
                tdDate = new CDTDateTime();
                // m_CreateDate is updated only when GetCreateDate returns nonzero. Otherwise it
                // keeps its previous value.
                if (respObj.GetCreateDate(tdDate) != 0)
                    rInfo.m_CreateDate = tdDate.DTConvertFromHHDate();

                // read the card name.
                if ((rInfo.m_CardNameLen_u & 0xFF) > 0)
                    respObj.GetCardName(rInfo.m_CardName, 32);

                // read the manufacturer name.
                if ((rInfo.m_ManufNameLen_u & 0xFF) > 0)
                {
                }

                respObj.GetManufName(rInfo.m_ManufName, 32);

                // GetDBCounts works on arrays. Each array is seeded with the current count and
                // only element 0 is copied back, so a count the response does not set is kept.
                short romCount[] = new short[2];
                romCount[0] = rInfo.m_romDbCount_u[0];
                short ramCount[] = new short[2];
                ramCount[0] = rInfo.m_ramDbCount_u[0];
                respObj.GetDBCounts(romCount, ramCount);
                rInfo.m_romDbCount_u[0] = romCount[0];
                rInfo.m_ramDbCount_u[0] = ramCount[0];
            }
        }

        return retval;
    }

    public static long ReadUserID(CUserIDInfo rInfo) {
        long retval = 0;
        CDTDateTime hhDate;

        // declare a read user info command object.
        CCmdReadUserInfo cmdObj = new CCmdReadUserInfo();

        // declare a read user info response object.
        CRespReadUserInfo respObj = new CRespReadUserInfo();

        if ((retval = SendDTCommand(cmdObj, respObj)) == 0) {
            // assign the user's UserID information, 1 for each field, retrieved
            // using the response object
            hhDate = new CDTDateTime();
            respObj.GetLastSyncDate(hhDate);
            rInfo.m_LastSyncDate = hhDate.DTConvertFromHHDate();
            rInfo.m_ViewerId_u = respObj.GetViewerId();
            rInfo.m_LastSyncPC_u = respObj.GetLastSyncPC();
            rInfo.m_Id_u = respObj.GetUserId();
            rInfo.m_NameLength = respObj.GetNameLength();

            int remNameSize = respObj.GetNameLength();
            if (remNameSize > 0) {
                byte[] pName;
                // The name is kept only when its length is positive and the response returns
                // bytes. Otherwise m_pName is left unchanged.
                if ((pName = respObj.GetRemoteUserName()) != null) {
                    System.out.println("");
                    // Decoded with the platform default charset, for display only.
                    System.out.println("***** UserName is ***** = " + new String(pName));
                    rInfo.m_pName = pName;
                }
            }

            final int passwdLen = respObj.GetPasswdLength();
            rInfo.m_PasswdLength = passwdLen;

            if (passwdLen > 0) {
                byte[] pPassword;
                if ((pPassword = respObj.GetPassword()) != null) {
                    // As with the name, m_Password is left unchanged when the length is zero or no
                    // bytes come back.
                    rInfo.m_Password = pPassword;
                }
            }
        }
        return retval;
    }

    // Reads the device's system date and time and prints it.
    public static long ReadSysDateTime(long[] rDate) {

        long retval = 0;

        // declare a get sys date time command object.
        CCmdGetSysDateTime cmdObj = new CCmdGetSysDateTime();
        // declare a get sys date time response object.
        CRespGetSysDateTime respObj = new CRespGetSysDateTime();
        if ((retval = SendDTCommand(cmdObj, respObj)) == 0) {
            if ((retval = 0) == 0) {
                // get the system time and date from the remote device.
                CDTDateTime tdDate = new CDTDateTime();
                respObj.GetDateTime(tdDate);
                System.out.println(" ");
                System.out.println("****** Date ******");
                System.out.println("****** "+tdDate.m_Month_u+"/"+tdDate.m_Day_u+"/"+tdDate.m_Year_u);
                System.out.println(" ");
                System.out.println("****** Time ******");
                System.out.println("****** "+tdDate.m_Hour_u+":"+tdDate.m_Minute_u+":"+tdDate.m_Seconds_u );
            }
        }

        return retval;
    }

    public static long EndSyncSessionWithHH(int Status) {
        long retval = 0;
        // declare a end of sync command object.
        CCmdEndOfSync cmdObj = new CCmdEndOfSync((short) Status);
        // declare a end of sync response object
        CRespEndOfSync respObj = new CRespEndOfSync();

        if ((retval = SendDTCommand(cmdObj, respObj)) == 0) {
        }

        return retval;
    }

    public static long SendDTCommand(CDTCommandBase rCmd, CDTResponseBase rResp) {
        long err;
        byte[] pShip_u;
        int[] shipSize_u = new int[1];
        int[] respSize_u = new int[1];
        BufferedBytes pResponse = null;

        // Prepare the buffer.
        err = rCmd.WrapYourself();

        if (err == 0) {

            shipSize_u[0] = 0;
            pShip_u = rCmd.GetShipBuffer(shipSize_u);
            // The response buffer starts at the outgoing command's size. The response is read back
            // through pResponse.bytes only after the send.
            pResponse = new BufferedBytes(new byte[shipSize_u[0]]);

            respSize_u[0] = 0;

            // Send it on out.
            err = transport.SendCommand(pShip_u, shipSize_u[0], pResponse, respSize_u);

            if (err == 0) {
                // Give the respond to the response object for processing
                rResp.SetRecvBuffer(pResponse.bytes, (short) respSize_u[0]);
                err = rResp.UnWrapYourself();
            }
        }

        return err;
    }

    public static long OpenDB(byte[] fName, byte cardNum, byte[] rHandle, byte openMode) {
        long retval = 0;
        // declare response and command objects of type open database.
        CRespOpenDB respObj = new CRespOpenDB();
        CCmdOpenDB cmdObj = new CCmdOpenDB(fName, cardNum, openMode);

        if ((retval = SendDTCommand(cmdObj, respObj)) == 0) {
            // rHandle is written only on success. On failure it keeps its previous value, which
            // later calls in main still use.
            rHandle[0] = respObj.GetFileId();
        }

        return retval;
    }

    public static long CloseDBEx(byte handle, byte bOptFlags) {
        long retval = 0;

        // declare a close db command object.
        CCmdCloseDB cmdObj = new CCmdCloseDB(handle, bOptFlags);
        // declare a close db response object.
        CRespCloseDB respObj = new CRespCloseDB();

        // close the database.
        retval = SendDTCommand(cmdObj, respObj);
        System.out.println("");

        if (retval == 0) {
            System.out.println("Successfully closed DB");
        }

        return retval;

    }

    public static long GetDBRecordCount(byte handle, short[] rNumRecs) {
        long retval = 0;

        // declare a dbrecordcount command object and pass the correct parameters
        // into its constructor.

        CCmdDBRecordCount cmdObj = new CCmdDBRecordCount(handle);

        // declare a dbrecordcount response object.
        CRespDBRecordCount respObj = new CRespDBRecordCount();

        // send the record count request to the device.
        retval = SendDTCommand(cmdObj, respObj);
        System.out.println("");

        if (retval == 0) {
            // assign the number of records returned by the device.

            rNumRecs[0] = respObj.GetRecordCount();
            System.out.println("NUMBER OF RECORDS FROM ANOTHER COMMAND TO CONFIRM ABOVE COUNT");
            System.out.println("Number of records in the database '" + new String(fName) + "'" + " = "
                    + rNumRecs[0]);
        }

        return retval;

    }

    public static long ReadOpenDbInfo(CSyncReadOpenDbInfoParams rParam, SyncDatabaseInfoType rInfo) {

        long retval = 0;

        // declare a read open db info command object and initialize the
        // constructor appropriately.
        CCmdReadOpenDbInfo cmdObj = new CCmdReadOpenDbInfo(rParam);

        // declare a read db info response object.
        CRespReadDbInfo respObj = new CRespReadDbInfo();

        // send the db info information request to the Palm.
        retval = SendDTCommand(cmdObj, respObj);

        if (retval == 0) {
            // assign the information to the return value.
            respObj.GetDbInfo(rInfo);
        }

        return retval;

    }

    public static void main(String[] args) {
        String port = null;

        // Parse input arguments
        for (int i = 0; i < args.length; i++) {
            // A "-port" flag must be followed by a value. The last one given wins, and a trailing
            // "-port" with no value is ignored.
            if (args[i].equals("-port") && ((i + 1) < args.length))
                port = new String(args[i + 1]);
        }
        if (port == null)
            port = new String("/dev/term/a");

        transport = new CTransportPAD(false);

        long err = transport.MakePlatformSerialPort(port);

        // A failure is only printed. Execution continues with the same transport.
        if (err != 0) {
            System.out.println("Error Making Platform Serial Port: " + err);
        }

        transport.m_padState = 16384;
        err = 99;

        System.out.println("Establishing Connection ...");
        // Polls every 100 ms with no limit, so this waits indefinitely until a device answers.
        while ((err = transport.PollConnection()) != 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                System.out.println(e);
            }
        }

        // The result is only printed. The commands below run whether or not the connection was
        // established.
        err = transport.EstablishConnection();
        if (err == 0)
            System.out.println("Connection Established");
        else
            System.out.println("Connection NOT! Established");


        SyncMgrTester tester = new SyncMgrTester();

        long[] i = new long[1];
        i[0] = 0;
        ReadSysDateTime(i);
        CUserIDInfo cuser = new CUserIDInfo();
        ReadUserID(cuser);

        byte[] rHandle = new byte[1];
        String filename = new String("MemoDB");
        try {
            fName = filename.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            fName = filename.getBytes();
            System.err.println("UnsupportedEncodingException thrown:" + e.toString());
        }

        fName = new byte[filename.length()];
        try {
            fName = filename.getBytes("ISO-8859-1");
        } catch (java.io.UnsupportedEncodingException e) {
            fName = filename.getBytes();
            System.err.println("UnsupportedEncodingException thrown:" + e.toString());
        }

        OpenDB(fName, (byte) 0, rHandle, (byte) -32);

        System.out.println("****Before ReadDBAppInfoBlock() *****");
        CDbGenInfo rInfo = new CDbGenInfo();
        // The size limit matches the buffer length, so the copy in ReadDBAppInfoBlock cannot
        // overrun it.
        rInfo.m_TotalBytes_u = 1000;
        rInfo.m_pBytes_u = new byte[1000];
        tester.ReadDBAppInfoBlock(rHandle[0], rInfo);
        // The whole 1000-byte buffer is printed, including the unused zero bytes after a shorter
        // block.
        System.out.println("****ReadDBAppInfoBlock() *****"+new String(rInfo.m_pBytes_u));
        System.out.println("****After ReadDBAppInfoBlock() *****");

        CSyncReadOpenDbInfoParams params = new CSyncReadOpenDbInfoParams();
        params.bOptFlags_u = -32;
        params.bDbHandle_u = rHandle[0];
        SyncDatabaseInfoType info = new SyncDatabaseInfoType();
        ReadOpenDbInfo(params, info);

        CSyncFindDbByNameParams rParams = new CSyncFindDbByNameParams();
        rParams.bOptFlags_u = -32;
        rParams.dwCardNum_u = 0;
        filename = new String("MemoDB");
        try {
            rParams.pcDatabaseName = filename.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            rParams.pcDatabaseName = filename.getBytes();
            System.err.println("UnsupportedEncodingException thrown:" + e.toString());
        }

        SyncDatabaseInfoType Info = new SyncDatabaseInfoType();
        CSyncFindDbByTypeCreatorParams params1 = new CSyncFindDbByTypeCreatorParams();
        params1.bOptFlags_u = rParams.bOptFlags_u;
        params1.bSrchFlags_u = -128;
        params1.dwType_u = 0;
        params1.dwCreator_u = 0;

        SyncDatabaseInfoType info1 = new SyncDatabaseInfoType();
        FindDbByTypeCreator(params1, info1);
        FindDbByName(rParams, Info);
        System.out.println("Number of records in the database '" + new String(fName) + "'" + " = "
                + Info.dwNumRecords_u);

        System.out.println(" ");
        System.out.println("****************************************** ");
        System.out.println("Accessing database ... '" + new String(fName) + "'");

        System.out.println("Number of records in the database '" + new String(fName) + "'" + " = "
                + info.dwNumRecords_u);

        System.out.println("Total bytes of storage used by database = " + info.dwTotalBytes_u);
        System.out.println("****************************************** ");
        System.out.println(" ");

        // read Database Records
        short records[] = new short[1];
        GetDBRecordCount(rHandle[0], records);

        CRawRecordInfo rRawRec = new CRawRecordInfo();

        byte[] bytes = new byte[8192];
        rRawRec.m_FileHandle_u = rHandle[0];
        rRawRec.m_RecIndex_u = 0;
        rRawRec.m_RecId = 0;
        rRawRec.m_pBytes_u = bytes;
        // Matches the 8192-byte buffer above. ReadRecordHelper caps the copy at this value.
        rRawRec.m_TotalBytes = 8192;

        ReadRecordByIndex(rRawRec);
        // m_RecIndex_u and m_RecId now hold the values the device returned, not the ones set
        // above.
        System.out.println("ReadRecordByIndex - index is = " + rRawRec.m_RecIndex_u + " "
                + new String(rRawRec.m_pBytes_u));
        System.out.println("ReadRecordByIndex - ID is = " + rRawRec.m_RecId + " "
                + new String(rRawRec.m_pBytes_u));
        System.out.println("***********************");

        CRawRecordInfo writeRec = new CRawRecordInfo();
        writeRec.m_FileHandle_u = rHandle[0];
        writeRec.m_RecIndex_u = 1;
        writeRec.m_RecId = 0;
        filename = new String(
                "If this message shows up in your Memo List then Writing records to the HH is working");
        try {
            bytes = filename.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            bytes = filename.getBytes();
            System.err.println("UnsupportedEncodingException thrown:" + e.toString());
        }
        writeRec.m_pBytes_u = bytes;
        writeRec.m_TotalBytes = bytes.length;
        writeRec.m_RecSize_u = bytes.length;

        CRawRecordInfo deleteRec = new CRawRecordInfo();
        deleteRec.m_FileHandle_u = rHandle[0];
        deleteRec.m_RecId = rRawRec.m_RecId;

        CCardInfo rInfo1 = new CCardInfo();
        rInfo1.m_CardNo_u = 0;
        ReadSingleCardInfo(rInfo1);

        int recSize[] = new int[1];
        System.out.println("");
        // This allocates m_CachedSysInfo, so it must run before anything else calls
        // ReadSystemInfo.
        MaxRemoteRecSize(recSize);
        System.out.println("");
        System.out.println("****MaxRemoteRecSize = " + recSize[0] + "*****");

        System.out.println("CardName is = '" + new String(rInfo1.m_CardName) + "'" + " = "
                + " Manufacture name = " + new String(rInfo1.m_ManufName));

        CloseDBEx(rHandle[0], (byte) -128);

        EndSyncSessionWithHH(0);
        System.out.println(" ");
        System.out.println("HotSync complete.");
    }
}
