/*
 * Runs a sync session with a connected handheld. Most public methods build a command object and a
 * matching response object and pass them to SendDTCommand. SendDTCommand wraps the command, lets
 * PreSendCmd adjust the transport's receive timeout, sends the bytes over the transport into a
 * shared 1200-byte receive buffer, and unwraps the reply. MapTransportError translates transport
 * failures, and MapDLError translates error codes carried inside replies, both into the SYNCERR
 * values declared at the end. System info, product compatibility data and the maximum record size
 * are read once and kept in m_CachedSysInfo, which ReadSystemInfo fills and several queries fill
 * on first use. The transport, that cache and the conduit handle are static, so every instance
 * shares them.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.Transport.CTransportBase;

/**
 * Methods generally return 0 on success. A nonzero value is a mapped SYNCERR code, or the raw
 * value from wrapping or unwrapping where SendDTCommand does not map it.
 */
public class CCommunicator {

  /**
   * Allocates the 1200-byte receive buffer handed to the transport on each send, plus a scratch
   * buffer for reading request headers. Because m_rCmd and m_CachedSysInfo are static,
   * constructing another instance replaces the transport for all instances and discards any cached
   * system info. The next version or record-size query then asks the handheld again.
   */
  public CCommunicator(CTransportBase rCmd) {
    this.pResponse= new BufferedBytes(new byte[1200]);
	  this.preSendBufferedBytes= new BufferedBytes(new byte[1200]);
	  this.m_CachedSysInfo= new m_CachedSysInfoType();
    this.m_rCmd= rCmd;
  }

  /**
   * Translates an error code reported inside a handheld reply into this class's SYNCERR values by
   * testing each known code in turn. 0 stays 0, and any code not listed, including
   * dlpRespErrArgSize, becomes SYNCERR_UNKNOWN. For example, dlpRespErrParam (0x04) yields
   * SYNCERR_REMOTE_BAD_ARG, which is SYNC_ERR_CLASS | 0xf, that is 0x400F.
   */
  public long MapDLError(long lSubject) {
    long syncError;

    if (lSubject == (long)0) {
      syncError = (long)0;
    } else if (lSubject == (long)1) {
      syncError = SYNCERR_REMOTE_SYS;
    } else if (lSubject == (long)2) {
      syncError = SYNCERR_UNKNOWN_REQUEST;
      System.out.println("syncError = SYNCERR_UNKNOWN_REQUEST received\n");
    } else if (lSubject == (long)dlpRespErrMemory) {
      syncError = SYNCERR_REMOTE_MEM;
    } else if (lSubject == (long)dlpRespErrParam) {
      syncError = SYNCERR_REMOTE_BAD_ARG;
    } else if (lSubject == (long)dlpRespErrNotFound) {
      // SYNCERR_FILE_NOT_FOUND is defined as SYNCERR_NOT_FOUND, so a caller comparing against
      // either constant matches this case.
      syncError = SYNCERR_FILE_NOT_FOUND;
    } else if (lSubject == (long)dlpRespErrNoneOpen) {
      syncError = SYNCERR_NO_FILES_OPEN;
    } else if (lSubject == (long)dlpRespErrDatabaseOpen) {
      syncError = SYNCERR_FILE_ALREADY_OPEN;
    } else if (lSubject == (long)dlpRespErrTooManyOpenDatabases) {
      syncError = SYNCERR_TOO_MANY_FILES;
    } else if (lSubject == (long)dlpRespErrAlreadyExists) {
      syncError = SYNCERR_FILE_ALREADY_EXIST;
    } else if (lSubject == (long)dlpRespErrCantOpen) {
      syncError = SYNCERR_FILE_NOT_OPEN;
    } else if (lSubject == (long)dlpRespErrRecordDeleted) {
      syncError = SYNCERR_RECORD_DELETED;
    } else if (lSubject == (long)dlpRespErrRecordBusy) {
      syncError = SYNCERR_RECORD_BUSY;
    } else if (lSubject == (long)dlpRespErrNotSupported) {
      syncError = SYNCERR_BAD_OPERATION;
    } else if (lSubject == (long)dlpRespErrReadOnly) {
      // SYNCERR_ROM_BASED has the same value as SYNCERR_READ_ONLY, so a write into a read-only
      // database can be tested with either name.
      syncError = SYNCERR_ROM_BASED;
    } else if (lSubject == (long)dlpRespErrNotEnoughSpace) {
      syncError = SYNCERR_REMOTE_NO_SPACE;
    } else if (lSubject == (long)dlpRespErrLimitExceeded) {
      syncError = SYNCERR_LIMIT_EXCEEDED;
    } else if (lSubject == (long)dlpRespErrCancelSync) {
      syncError = SYNCERR_REMOTE_CANCEL_SYNC;
    } else if (lSubject == (long)dlpRespErrBadWrapper) {
      syncError = SYNCERR_BAD_ARG_WRAPPER;
    } else if (lSubject == (long)dlpRespErrArgMissing) {
      syncError = SYNCERR_ARG_MISSING;
    } else {
      syncError = SYNCERR_UNKNOWN;
    }
    return syncError;
  }
  
  /**
   * Translates a nonzero status from the transport's SendCommand into a SYNCERR value. Only four
   * transport codes are recognised, and 0 passes through as success. transErrTimeOut, for example,
   * is not among them and comes back as SYNCERR_UNKNOWN.
   */
  public long MapTransportError(long lSubject) {
    long syncError;

    if (lSubject == (long)0) {
      syncError = (long)0;
    } else if (lSubject == transErrRmtMemory) {
      syncError = SYNCERR_REMOTE_MEM;
    } else if (lSubject == transErrLocMemory) {
      syncError = SYNCERR_LOCAL_MEM;
    } else if (lSubject == transErrUserCan) {
      syncError = SYNCERR_LOCAL_CANCEL_SYNC;
    } else if (lSubject == transErrNotConnected) {
      syncError = SYNCERR_LOST_CONNECTION;
    } else {
      syncError = SYNCERR_UNKNOWN;
    }
    return syncError;
  }
  
  public String mapDbaseName(int funcId) {
    return "null"; 
  }
  
  /**
   * Runs one request/reply exchange and is the only place SendCommand is called. The command
   * serialises itself first; a nonzero result from WrapYourself is returned unchanged and nothing
   * is sent. Sizes travel in one-element arrays so callees can write them back. A transport
   * failure is mapped through MapTransportError. On success, UnWrapYourself's result is returned
   * as is, leaving device error codes inside the reply for the caller to map. The method is
   * synchronized on the instance, so two threads using one object do not interleave their use of
   * pResponse.
   */
  public synchronized long SendDTCommand(CDTCommandBase rCmd, CDTResponseBase rResp) {
    int[] shipSize= new int[1];
    int[] respSize= new int[1];

    long err = rCmd.WrapYourself();
    if (err == 0) {

      shipSize[0] = 0;
      byte[] pShip = rCmd.GetShipBuffer(shipSize);

      // Must run before SendCommand, because it may set a receive-timeout override on the
      // transport that this send should use. Its return value is ignored.
      PreSendCmd(pShip, shipSize);

      respSize[0] = 0;
      err = m_rCmd.SendCommand(pShip, shipSize[0], pResponse, respSize);
      if (err == 0) {
        // The reply length is narrowed to short here. The receive buffer is the shared pResponse
        // array, so every exchange writes into the same bytes the response object reads from.
        rResp.SetRecvBuffer(pResponse.bytes, (short)respSize[0]);
        err = rResp.UnWrapYourself();
      }
      else {
	  err = MapTransportError(err);
      }
    }
    return err;
  }

  /**
   * Decodes the request header at the start of the outgoing bytes to learn which request is about
   * to go out, and adjusts the transport for it. dwCmdSize is accepted but not read, and the
   * method returns 0 in every case.
   */
  public long PreSendCmd(byte[] pCmd, int[] dwCmdSize) {
    long retval= 0;
    DlpReqHeaderType pReqHdr= new DlpReqHeaderType();

    // Points the scratch wrapper at the caller's array instead of copying into it, so the header
    // is read straight from the bytes that will be shipped.
    preSendBufferedBytes.setBuffer(pCmd);
    pReqHdr.getObjAt(preSendBufferedBytes);

    switch (pReqHdr.id_u) {
    case 49: { // read record id list: allow a longer receive timeout
		    m_rCmd.SetRecvTOutOverride(prvReadRecordIdListTOutSec);

		  }
		  break;
    default: break;
	}
    return retval;
  }

  /**
   * Receive timeout in seconds that PreSendCmd hands to SetRecvTOutOverride before request id 49
   * is sent.
   */
  public static final int prvReadRecordIdListTOutSec= 180;
  
  /**
   * Reports the handheld ROM major and minor version from the cached system info, reading it from
   * the device first if the cache is empty. Either array may be null to skip that half. Both
   * outputs are zeroed up front so they read 0 if the read fails. Because they were just zeroed,
   * the later ==0 tests pass for any non-null array. Returns 0 or the error from ReadSystemInfo.
   */
  public long GetHHOSVersion(int[] pwRomVMajor_u, int[] pwRomVMinor_u) {
          long err= 0;

          if (pwRomVMajor_u != null)
            pwRomVMajor_u[0] = 0;
          if (pwRomVMinor_u != null)
            pwRomVMinor_u[0] = 0;
          
          if (m_CachedSysInfo.m_bSysInfoCached == false) {
            // This CSystemInfo is only a throwaway target; the call is made for its side effect of
            // filling m_CachedSysInfo.
            CSystemInfo sysInfo = new CSystemInfo();
            err = this.ReadSystemInfo(sysInfo);
          }
          if (err == 0) {
            //at least one should be set
            if (pwRomVMajor_u != null && pwRomVMajor_u[0]==0)
              pwRomVMajor_u[0]= (int)SyncDefs.SYNCROMVMAJOR(m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u);
            if (pwRomVMinor_u != null && pwRomVMinor_u[0]==0)
              pwRomVMinor_u[0]= (int)SyncDefs.SYNCROMVMINOR(m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u);
          }
          return(err);
  }
  public long srand(long seed) { return 0; };
  public long VAL_PTR_RW(byte[] buffer,int remNameSize) { return 0; }
  public int rand(long seed) { return 0; }
  public int rand() { return 0; }
  public long MAKELONG(int diff, long value) { return 0; }
  public long time(int timer) { return 0; }
  /**
   * Opens a conduit on the handheld only while the static m_CondHandle is 0; otherwise it sends
   * nothing and returns -1. The handle is stored in m_CondHandle before the open-conduit request
   * goes out and is not cleared if that request fails. The result is the transport or unwrap
   * status, or the mapped device error from the reply.
   */
  public long RegisterConduit(long rHandle) {
          long retval= -1;

          if (m_CondHandle == 0) {
            long tempHand;

            this.srand(this.time(0));
            tempHand= this.MAKELONG(this.rand(), 0x4444);
            rHandle = tempHand;
            m_CondHandle= tempHand;

            CCmdOpenConduit cmdObj = new CCmdOpenConduit();
            CRespOpenConduit respObj = new CRespOpenConduit();

            if ((retval = this.SendDTCommand(cmdObj, respObj)) == 0)
              retval= this.MapDLError(respObj.GetErrorCode());
          }
          return(retval);
  }

  /**
   * Clears the shared conduit handle only when the caller passes the value currently stored; any
   * other value leaves it alone and returns -1. Passing 0 while no conduit is registered matches
   * the stored 0 and returns 0.
   */
  public long UnRegisterConduit(long handle) {
          long retval= -1;

          if (handle == m_CondHandle) {
            m_CondHandle= 0;
            retval= 0;
          }
          return(retval);
  }

  /**
   * Package-private accessor for the shared handle; it reads 0 while no conduit is registered.
   */
  long GetCurrentConduitID() {
          return(m_CondHandle);
  }

  public static final long NO_CONDUIT= -1L;
  
  /**
   * Reads the user record from the handheld into rInfo. The last-sync date arrives in handheld
   * format and is converted before storing. Name and password are copied into newly allocated
   * arrays of exactly the reported lengths. A zero length or a null buffer from the response
   * leaves the existing m_pName or m_Password untouched. All fields are filled before the device
   * error code is mapped, so they are written even when the reply carries an error.
   */
  public long ReadUserID(CUserIDInfo rInfo) {
          long retval;
          CCmdReadUserInfo cmdObj = new CCmdReadUserInfo();
          CRespReadUserInfo respObj = new CRespReadUserInfo();

          if ((retval= this.SendDTCommand(cmdObj, respObj)) == 0) {

            CDTDateTime hhDate = new CDTDateTime();
            respObj.GetLastSyncDate(hhDate);
            rInfo.m_LastSyncDate= hhDate.DTConvertFromHHDate();
            rInfo.m_ViewerId_u= respObj.GetViewerId();
            rInfo.m_LastSyncPC_u= respObj.GetLastSyncPC();
            rInfo.m_Id_u= respObj.GetUserId();

            rInfo.m_NameLength= respObj.GetNameLength();
            rInfo.m_PasswdLength= respObj.GetPasswdLength();

            int remNameSize= (int)respObj.GetNameLength();
            byte pName[];
            if (remNameSize > 0) {
              // We are not required to call respObj.GetRemoteUserName() if remNameSize is zero.
              pName= respObj.GetRemoteUserName();
              if( pName!= null) {
                rInfo.m_pName= new byte[remNameSize];
                // Copies exactly remNameSize bytes, so the array from GetRemoteUserName must be at
                // least that long, or arraycopy throws an index-out-of-bounds exception.
                System.arraycopy(pName,0,rInfo.m_pName,0,remNameSize);
              }
            }

            int passwdLen= (int)respObj.GetPasswdLength();
            if (passwdLen > 0) {
              // pName is reused to hold the password bytes. The same length rule applies, with the
              // copy sized by the reported password length.
              pName= respObj.GetPassword();
              if( pName!= null) {
                rInfo.m_Password= new byte[passwdLen];
                System.arraycopy(pName,0,rInfo.m_Password,0,passwdLen);
              }
            }

            retval= this.MapDLError(respObj.GetErrorCode());
          }
          return(retval);
  }

  /**
   * Writes the user record back to the handheld. The PC-side last-sync date is converted into
   * handheld date format before the command is built. Only the name, date, last-sync PC, user id
   * and viewer id are passed to the command; the password fields are not. The result is the
   * transport or unwrap status, or the mapped device error.
   */
  public long WriteUserID(CUserIDInfo rInfo) {
          long retval;
          CDTDateTime hhDate = new CDTDateTime();
          hhDate.DTConvertToHHDate(rInfo.m_LastSyncDate);

          CCmdWriteUserInfo cmdObj = new CCmdWriteUserInfo(rInfo.m_pName,
                                                           hhDate,
                                                           rInfo.m_LastSyncPC_u,
                                                           rInfo.m_Id_u,
                                                           rInfo.m_ViewerId_u);

          CRespWriteUserInfo respObj = new CRespWriteUserInfo();

          if ((retval= this.SendDTCommand(cmdObj, respObj)) == 0)
            retval= this.MapDLError(respObj.GetErrorCode());
          
          return(retval);
  }

  // Generic database open/close
  public long OpenDB(byte[] fName, byte cardNum_u, byte[] rHandle_u, byte openMode_u) {
	    // Opens a database by name on the given card. The device-assigned handle is written to
	    // rHandle_u[0], so the caller must pass an array of at least one element. It is written
	    // before the device error is mapped, so it holds whatever the reply carried even when the
	    // open failed.
	    long retval;
	    CRespOpenDB respObj = new CRespOpenDB();
	    CCmdOpenDB cmdObj = new CCmdOpenDB(fName, cardNum_u, openMode_u);

	    if ((retval= this.SendDTCommand(cmdObj,respObj))==0) {
          rHandle_u[0]= respObj.GetFileId();
          retval= this.MapDLError(respObj.GetErrorCode());
        }
        return(retval);
  }

  /**
   * Closes the database behind handle_u. bOptFlags_u is handed to the close command unchanged.
   */
  public long CloseDBEx(byte handle_u, byte bOptFlags_u) {
        long     retval;

        CCmdCloseDB cmdObj = new CCmdCloseDB(handle_u, bOptFlags_u);
        CRespCloseDB respObj = new CRespCloseDB();

        if ((retval= this.SendDTCommand(cmdObj,respObj))== 0)
          retval= this.MapDLError(respObj.GetErrorCode());
        return(retval);
  }

  /**
   * Creates a database from the caller's description. The fields are copied into a CDTCreateDB,
   * with m_Flags narrowed to short. The name is copied into a fresh array of the same length, so
   * m_Name must be non-null. On a successful exchange, the new file handle is stored in
   * rDbStats.m_FileHandle_u before the device error is mapped.
   */
  public long CreateDB(CDbCreateDB rDbStats) {
          long  retval;

          CDTCreateDB dtCreateDb= new CDTCreateDB();

          dtCreateDb.m_Creator_u= rDbStats.m_Creator_u;
          dtCreateDb.m_CardNo_u= rDbStats.m_CardNo_u;
          dtCreateDb.m_Type_u= rDbStats.m_Type_u;
          dtCreateDb.m_Flags_u= (short)rDbStats.m_Flags;
          dtCreateDb.m_Version_u= rDbStats.m_Version_u; 

          int nNameLen = rDbStats.m_Name.length;
          dtCreateDb.m_Name= new byte[nNameLen];

          System.arraycopy(rDbStats.m_Name,0,dtCreateDb.m_Name,0,nNameLen);
           
          CRespCreateDB respObj = new CRespCreateDB();
          CCmdCreateDB cmdObj   = new CCmdCreateDB(dtCreateDb);
          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0)
          {
            rDbStats.m_FileHandle_u= respObj.GetFileId();

            retval= this.MapDLError(respObj.GetErrorCode());
          }
          return(retval);
  }

  /**
   * Deletes the named database. The card number is narrowed to a byte, so only its low eight bits
   * reach the command.
   */
  public long DeleteDB(byte[] fName, int cardNum) {
          long retval;

          CCmdDeleteDB  cmdObj= new CCmdDeleteDB(fName,(byte)cardNum);
          CRespSimpleResponse respObj = new CRespSimpleResponse();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
            retval= this.MapDLError(respObj.GetErrorCode());
          
          return(retval);
  }

  /**
   * Lists databases on one card, starting at startIx_u, into pList, asking for at most rCnt[0]
   * entries. Each round requests the entries still missing, starting just after the last index the
   * device returned. It stops when the device reports no more, when an exchange fails, or when the
   * count is met. With rCnt[0] = 10, a first reply of 4 entries ending at index 3 leads to a
   * second request from index 4 for 6 entries. On return rCnt[0] holds the number placed; with
   * rCnt[0] = 0 nothing is sent and 0 is returned.
   */
  public long ReadDBList(byte cardNo_u, short startIx_u, boolean bRam, CDbList[] pList, int[] rCnt) {
          long      retval= 0;
          int[] NumPlaced= new int[1];
          NumPlaced[0]= 0;
          int[] NumAvail= new int[1];
          NumAvail[0]= rCnt[0];
          boolean       bMore= true;
          short nextOffset_u= startIx_u;

          CCmdReadDBList cmdObj= new CCmdReadDBList(cardNo_u,
                                                    nextOffset_u,
                                                    bRam,
                                                    rCnt[0]);

          // NumAvail is set once from rCnt[0] and not changed, so the loop bound is the caller's
          // original request.
          while(NumPlaced[0] < NumAvail[0]) {
            cmdObj.SetStartIndex(nextOffset_u,
                                 (int)(NumAvail[0] - NumPlaced[0]));

            CRespReadDBList respObj= new CRespReadDBList();

            if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
            {
              if( respObj.GetTotalEntries() > 0 )
                this.ExtractDBEntries(pList,respObj,NumPlaced,NumAvail[0],bRam);
              
              bMore= respObj.IsMore();
              nextOffset_u= (short)(respObj.GetLastIndex() + 1);
            }

            // bMore starts true, so a failed first exchange is stopped by the retval test rather
            // than by bMore.
            if(bMore==false || retval!=0)
              break;
          }

          rCnt[0]= NumPlaced[0];
          return(retval);
  }

  /**
   * Copies the entries of one reply into pList, starting at the slot after those already placed,
   * and advances rNumPlaced[0] for each entry retrieved. pList must already hold objects at those
   * slots, with m_Name arrays at least as long as the received names. The entry count is read as
   * unsigned, so a byte of 0xC8 means 200 entries. Returns 0 in every case, and a null pList
   * places nothing.
   */
  public long ExtractDBEntries(CDbList[] pList,
                               CRespReadDBList respObj,
                               int[] rNumPlaced,
                               int NumAvail,
                               boolean bRam) {
          long retval= 0;
          byte NumRecvd_u = respObj.GetTotalEntries();

          if( (NumRecvd_u & 0xFF) > 0 && pList!=null) {
            int x;
            int indexOffset= rNumPlaced[0];
            CDBListEntry oneRecvEnt;
            int index;

            for(x=0; 
                (x < (NumRecvd_u & 0xFF)) &&
                rNumPlaced[0] < NumAvail; x++) {

              oneRecvEnt = new CDBListEntry();
              index= (int)(x + indexOffset);

              if( respObj.RetrieveEntry(x,oneRecvEnt)==0 ) {
                pList[index].m_Creator_u= oneRecvEnt.m_Creator_u;
                pList[index].m_Version_u= oneRecvEnt.m_Version_u;
                pList[index].m_DbType_u= oneRecvEnt.m_DbType_u;
                pList[index].m_Index_u= oneRecvEnt.m_Index_u;

                pList[index].m_DbFlags_u= oneRecvEnt.m_DbFlags_u;

                pList[index].m_ModNumber_u= oneRecvEnt.m_ModNumber_u;
                pList[index].m_miscFlags= oneRecvEnt.m_miscFlags;
                // 0x40 marks entries read from RAM. It is ORed onto the flags the device sent,
                // leaving its other bits intact.
                if( bRam==true )
                  pList[index].m_miscFlags|= 0x40;

                System.arraycopy(oneRecvEnt.m_Name, 0,
                                 pList[index].m_Name, 0,
                                 oneRecvEnt.m_Name.length);

                // Note we are converting these dates from HHDate format to palm Date format.
                pList[index].m_CreateDate= oneRecvEnt.m_CreateDate.DTConvertFromHHDate();
                pList[index].m_ModDate= oneRecvEnt.m_ModDate.DTConvertFromHHDate();
                pList[index].m_BackupDate= oneRecvEnt.m_BackupDate.DTConvertFromHHDate();

                rNumPlaced[0]++;
              }
            }
          }
          return(retval);
  }

  /**
   * Shared tail of the record reads: sends the given read command and copies the reply into
   * rRawRec. The identity fields are cleared first, so a failed read leaves them zero rather than
   * holding the previous record. The byte copy is capped at m_TotalBytes, the caller's buffer
   * size. A 300-byte record with m_TotalBytes 256 copies 256 bytes, while m_RecSize_u still
   * reports 300. Nothing is copied when the buffer or the reply data is null.
   */
  public long ReadRecordHelper(CDTCommandBase rCmd, CRawRecordInfo rRawRec) {
          long retval;
          int[] dwBytesToCopy_u= new int[1];

          rRawRec.m_RecId= 0;
          rRawRec.m_RecIndex_u= 0;
          rRawRec.m_CatId= 0;
          rRawRec.m_RecSize_u= 0;
          rRawRec.m_Attribs_u= 0;

          CRespReadRecord respObj = new CRespReadRecord();
          if( (retval= this.SendDTCommand(rCmd,respObj))==0 )
          {
            retval= this.MapDLError(respObj.GetErrorCode());
            if( retval==0 )
            {
              rRawRec.m_RecId= respObj.GetRecordId();
              rRawRec.m_RecIndex_u= respObj.GetRecordIndex();
              rRawRec.m_CatId= (short)respObj.GetCategoryId();
              rRawRec.m_RecSize_u= respObj.GetRecordSize();
              rRawRec.m_Attribs_u= respObj.GetAttributes();

              BufferedBytes pRecData= respObj.GetRawRecordData(dwBytesToCopy_u);
              // The reported count is compared as unsigned 16-bit, so a high-bit value is treated
              // as large, not negative.
              if( (dwBytesToCopy_u[0] & 0xFFFF) > rRawRec.m_TotalBytes )
                dwBytesToCopy_u[0]= (int)rRawRec.m_TotalBytes;
              if( dwBytesToCopy_u[0]!=0 && rRawRec.m_pBytes_u!=null &&
                  pRecData!=null && pRecData.bytes!=null )
                pRecData.fillArrayOfBytes(rRawRec.m_pBytes_u,dwBytesToCopy_u[0]);
            }
          }
          return(retval);
  }

  /**
   * Sends only the file handle; no record id or index goes with the request, and the reply decides
   * which record comes back.
   */
  public long ReadNextModRecord(CRawRecordInfo rRawRec) {
    CCmdReadNextModRecord cmdObj =
      new CCmdReadNextModRecord(rRawRec.m_FileHandle_u);

    return this.ReadRecordHelper(cmdObj,rRawRec);
  }

  /**
   * Reads a record by id. m_TotalBytes is narrowed to 16 bits and sent as the largest number of
   * bytes wanted; ReadRecordHelper caps the local copy at the same value.
   */
  public long ReadRecordById(CRawRecordInfo rRawRec) {
    CCmdReadRecordId cmdObj = new CCmdReadRecordId(rRawRec.m_FileHandle_u,
                                                   (int)rRawRec.m_RecId,
                                                   (short)rRawRec.m_TotalBytes);

    return(this.ReadRecordHelper(cmdObj,rRawRec));
  }

  /**
   * Reads a record by position. Like ReadRecordById, it sends m_TotalBytes, narrowed to 16 bits,
   * as the size limit.
   */
  public long ReadRecordByIndex(CRawRecordInfo rRawRec) {
          long retval;

          CCmdReadRecordIndex cmdObj = new CCmdReadRecordIndex(rRawRec.m_FileHandle_u,
                                                               rRawRec.m_RecIndex_u,
                                                               (short)rRawRec.m_TotalBytes);
          return(retval= this.ReadRecordHelper(cmdObj,rRawRec));
  }

  /**
   * Reads a resource by index. With bBody false, zero bytes are requested, so only the resource
   * header comes back and nothing is copied. The reply fields go into reused slots: the resource
   * id into m_RecIndex_u, the record index into m_CatId, and the GetRecordId value into m_RecId.
   * WriteResourceRecord and DeleteResourceRec read these same slots. The byte copy is capped at
   * m_TotalBytes, as in ReadRecordHelper.
   */
  public long ReadResRecordByIndex(CRawRecordInfo rRawRec, boolean bBody) {
          long retval;
          BufferedBytes pRecData= null;
          short wStart_u= 0;
          short wNumBytes_u= 0;
          int[] dwBytesToCopy_u= new int[1];
          dwBytesToCopy_u[0]= 0;

          if( bBody==true )
            wNumBytes_u= (short)rRawRec.m_TotalBytes;

          CRespReadResourceRecord respObj= new CRespReadResourceRecord();

          CCmdReadResRecordIndex cmdObj=
            new CCmdReadResRecordIndex(rRawRec.m_FileHandle_u,
                                       rRawRec.m_RecIndex_u,
                                       wStart_u,
                                       wNumBytes_u);

          // These fields are cleared after the command has been built from m_RecIndex_u, so
          // clearing them does not change the request.
          rRawRec.m_RecId= 0;
          rRawRec.m_RecIndex_u= 0;
          rRawRec.m_CatId= 0;
          rRawRec.m_RecSize_u= 0;
          rRawRec.m_Attribs_u= 0;

          if( (retval= this.SendDTCommand(cmdObj,respObj))==0 )
          {
            retval= this.MapDLError(respObj.GetErrorCode());
            if(retval==0)
            {
              rRawRec.m_RecId= respObj.GetRecordId();
              rRawRec.m_RecIndex_u= respObj.GetResourceId();
              rRawRec.m_CatId= respObj.GetRecordIndex();
              rRawRec.m_RecSize_u= respObj.GetRecordSize();
              rRawRec.m_Attribs_u= respObj.GetAttributes();

              pRecData= respObj.GetRawRecordData(dwBytesToCopy_u);
              if(dwBytesToCopy_u[0] > rRawRec.m_TotalBytes )
                dwBytesToCopy_u[0]= (int)rRawRec.m_TotalBytes;
              if( dwBytesToCopy_u[0]!=0 && rRawRec.m_pBytes_u!=null &&
                  pRecData!=null && pRecData.bytes!=null )
                pRecData.fillArrayOfBytes(rRawRec.m_pBytes_u,dwBytesToCopy_u[0]);
            }
          }
          return(retval);
  }

  /**
   * Writes one record to the open database and stores the record id from the reply in
   * rRawRec.m_RecId.
   */
  public long WriteRecord(CRawRecordInfo rRawRec){

    // an empty record may only be written when it is marked deleted
    if (rRawRec.m_RecSize_u == 0 && (rRawRec.m_Attribs_u & 0xFF & DELETE_BIT) == 0) {
      // For example, size 0 with attributes 0x80 passes the check, while size 0 with only 0x40 set
      // returns SYNCERR_BAD_ARG without any exchange.
      return SYNCERR_BAD_ARG;
    }

    CDTWriteRecord writeRec= new CDTWriteRecord();

    // Fields are narrowed to the widths of the write command: handle, attributes and category to
    // byte, size to short, record id to int. Flags are sent as 0.
    writeRec.m_Flags_u= 0;
    writeRec.m_FileId_u= (byte)rRawRec.m_FileHandle_u;
    writeRec.m_RecordId_u= (int)rRawRec.m_RecId;
    writeRec.m_Attrib_u= (byte)rRawRec.m_Attribs_u;
    writeRec.m_CatId_u= (byte)rRawRec.m_CatId;
    writeRec.m_RecSize_u= (short)rRawRec.m_RecSize_u;
    writeRec.m_pRecBytes_u= rRawRec.m_pBytes_u;

    CCmdWriteRecordId cmdObj= new CCmdWriteRecordId(writeRec);
    CRespWriteRecord respObj = new CRespWriteRecord();

    long retval;
    if( (retval=this.SendDTCommand(cmdObj,respObj))==0 )
    {
      int[] id = new int[1];
      id[0]= 0;
      // GetRecordId's return is treated as the device error code and id[0] as the record id.
      // m_RecId is overwritten with id[0] even when that code is nonzero.
      retval= this.MapDLError(respObj.GetRecordId(id));
      rRawRec.m_RecId= id[0];
    }
    return retval;
  }

  /**
   * Writes the application info block of the open database. The size sent is rInfo.m_BytesRead_u,
   * the field ReadDBAppInfoBlock fills with the block size; WriteDBSortInfoBlock takes
   * m_TotalBytes_u instead.
   */
  public long WriteDBAppInfoBlock(byte fHandle, CDbGenInfo rInfo) {
          long retval;

          CDTWriteAppInfo appInfo= new CDTWriteAppInfo();
          appInfo.m_FileId_u= fHandle;
          appInfo.m_BlockSize_u= rInfo.m_BytesRead_u;
          appInfo.m_pBlockBytes_u= rInfo.m_pBytes_u;

          CCmdWriteAppBlock cmdObj= new CCmdWriteAppBlock(appInfo);
          CRespWriteAppBlock respObj= new CRespWriteAppBlock();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
            retval= this.MapDLError(respObj.GetErrorCode());
          
          return(retval);
  }

  /**
   * Sends the end-of-sync command with Status narrowed to short, then maps the reply's error code.
   */
  public long EndSyncSessionWithHH(int Status) {
          long      retval;

          CCmdEndOfSync cmdObj= new CCmdEndOfSync((short)Status);
          CRespEndOfSync respObj= new CRespEndOfSync();

          if( ( retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
            retval= this.MapDLError(respObj.GetErrorCode());
          

          return(retval);
  }

  /**
   * pText and wLen are handed to the command unchanged; the length is not checked against the
   * array here.
   */
  public long AddLogEntry(byte[] pText, short wLen) {
        long retval;
        CCmdAddLogEntry cmdObj= new CCmdAddLogEntry(pText,wLen);
        CRespAddLogEntry respObj= new CRespAddLogEntry();
        if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
          retval= this.MapDLError(respObj.GetErrorCode());
        return(retval);
  }

  /**
   * Sends the reboot command and maps the reply's error code.
   */
  public long ResetSystem() {
        long retval;
        CCmdRebootSystem cmdObj= new CCmdRebootSystem();
        CRespRebootSystem respObj= new CRespRebootSystem();
        if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
          retval= this.MapDLError(respObj.GetErrorCode());
        return(retval);
  }

  /**
   * Deletes by record id, with opt handed to the command unchanged. PurgeAllRecs reuses this
   * command with a category in place of the record id.
   */
  public long DeleteRecord(CRawRecordInfo rRawRec, int opt) {
          long      retval;

          CCmdDeleteRecord cmdObj=
            new CCmdDeleteRecord(rRawRec.m_FileHandle_u,
                                 (int)rRawRec.m_RecId, opt);

          CRespSimpleResponse respObj= new CRespSimpleResponse();
          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
            retval= this.MapDLError(respObj.GetErrorCode());
          
          return(retval);
  }

  /**
   * Writes a resource, using the slots ReadResRecordByIndex fills. m_RecIndex_u supplies the
   * resource id, and m_RecId, narrowed to int, supplies the resource type. Flags are sent as 0.
   */
  public long WriteResourceRecord(CRawRecordInfo rRawRec) {
          long retval;

          CDTWriteResourceRecord writeRec= new CDTWriteResourceRecord();

          writeRec.m_Flags_u= 0;
          writeRec.m_FileId_u= (byte)rRawRec.m_FileHandle_u;
          writeRec.m_ResourceId_u= rRawRec.m_RecIndex_u;
          writeRec.m_ResourceType_u= (int)rRawRec.m_RecId;
          writeRec.m_RecSize_u= (short)rRawRec.m_RecSize_u;
          writeRec.m_pRecBytes_u= rRawRec.m_pBytes_u;

          CCmdWriteResourceRecord cmdObj=
            new CCmdWriteResourceRecord(writeRec);

          CRespSimpleResponse respObj= new CRespSimpleResponse();

          if((retval= this.SendDTCommand(cmdObj,respObj)) == 0)
            retval= this.MapDLError(respObj.GetErrorCode());
          
          return(retval);
  }

  /**
   * Sends the purge command for handle fh and maps the reply's error code.
   */
  public long PurgeDeletedRecs(byte fh) {
          long retval;

          CCmdPurgeAllRecs cmdObj= new CCmdPurgeAllRecs(fh);
          CRespSimpleResponse respObj= new CRespSimpleResponse();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
            retval= this.MapDLError(respObj.GetErrorCode());
          return(retval);
  }

  /**
   * The category is passed in the record-id argument of the delete command. With byCategory false
   * it is still sent, but the option value changes.
   */
  public long PurgeAllRecs(byte fHandle, boolean byCategory, short category) {
          long      retval;

          // delete option: 2 purges by category, 1 purges all records
          CCmdDeleteRecord cmdObj= new CCmdDeleteRecord(fHandle,
                                                        category,
                                                        (byCategory==true) ? 2 : 1);

          CRespSimpleResponse respObj = new CRespSimpleResponse();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0)
            retval= this.MapDLError(respObj.GetErrorCode());
          return(retval);
  }

  /**
   * Reads the application info block into rInfo.m_pBytes_u, requesting at most m_TotalBytes_u
   * bytes. m_BytesRead_u is reset to 0 first and then set to the size the device reports, which
   * may exceed what was copied. A 120-byte block with m_TotalBytes_u 100 copies 100 bytes and
   * leaves m_BytesRead_u at 120.
   */
  public long ReadDBAppInfoBlock(byte fHandle, CDbGenInfo rInfo) {
          long retval;
          byte[] pBlockData= null;
          int[] dwBytesToCopy_u= new int[1];

          CCmdReadAppBlock cmdObj= new CCmdReadAppBlock(fHandle,
                                                        rInfo.m_TotalBytes_u);

          CRespReadAppBlock respObj = new CRespReadAppBlock();
          rInfo.m_BytesRead_u= 0;

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0)
          {
            retval= this.MapDLError(respObj.GetErrorCode());
            if( retval==0 )
            {
              rInfo.m_BytesRead_u= respObj.GetAppBlockSize();

              pBlockData= respObj.GetRawBlockData(dwBytesToCopy_u);
              if( dwBytesToCopy_u[0] > rInfo.m_TotalBytes_u )
                dwBytesToCopy_u[0]= rInfo.m_TotalBytes_u;
              if( dwBytesToCopy_u[0]!=0 && rInfo.m_pBytes_u!=null &&
                  pBlockData!=null )
                System.arraycopy(pBlockData, 0,
                                 rInfo.m_pBytes_u, 0,
                                 dwBytesToCopy_u[0]);
            }
          }
          return(retval);
  }

  /**
   * Sends the reset-sync-flags command for the handle and maps the reply's error code.
   */
  public long ResetSyncFlags(byte fHandle) {
        long retval;
        CRespResetSyncFlags respObj = new CRespResetSyncFlags();
        CCmdResetSyncFlags cmdObj = new CCmdResetSyncFlags(fHandle);
        if ((retval= this.SendDTCommand(cmdObj, respObj)) == 0)
          retval= this.MapDLError(respObj.GetErrorCode());
        return(retval);
  }

  /**
   * Record attribute bits with the same values as dlpRecAttrDelete, dlpRecAttrDirty,
   * dlpRecAttrSecret and dlpRecAttrArchived. WriteRecord tests DELETE_BIT.
   */
  public static final int DELETE_BIT= 0x80;
  public static final int DIRTY_BIT=   0x40;
  public static final int PRIVATE_BIT= 0x10;
  public static final int ARCHIVE_BIT= 0X08;
  public void convertDebugTrace(Object pByteStream, byte[] tmpBuf,
                                int[] byteCount,int tmpBufSize) {
    // Intentionally empty.
  }
  
  /**
   * Reads the number of records in the open database into rNumRecs[0]. The count is written before
   * the device error is mapped.
   */
  public long GetDBRecordCount(byte handle, int[] rNumRecs) {
    long retval;
    CCmdDBRecordCount cmdObj = new CCmdDBRecordCount(handle);
    CRespDBRecordCount respObj = new CRespDBRecordCount();
    if ((retval= this.SendDTCommand(cmdObj, respObj)) == 0) {
      rNumRecs[0]= (int)respObj.GetRecordCount();
      retval= MapDLError(respObj.GetErrorCode());
    }
    return(retval);
  }

  /**
   * Deletes one resource, identified by the slots WriteResourceRecord uses: m_RecId, narrowed to
   * int, and m_RecIndex_u.
   */
  public long DeleteResourceRec(CRawRecordInfo rInfo) {
          long retval;

          CRespDeleteResourceRec respObj = new CRespDeleteResourceRec();
          CCmdDeleteResourceRec cmdObj=
            new CCmdDeleteResourceRec(rInfo.m_FileHandle_u,
                                      (int)rInfo.m_RecId,
                                      rInfo.m_RecIndex_u);

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
            retval= this.MapDLError(respObj.GetErrorCode());
          
          return(retval);
  }

  /**
   * Deletes every resource of the database. The reply is decoded with the same response class
   * DeleteResourceRec uses.
   */
  public long DeleteAllResourceRec(byte fHandle) {
        long retval;
        CRespDeleteResourceRec respObj = new CRespDeleteResourceRec();
        CCmdDeleteAllResourceRec cmdObj= new CCmdDeleteAllResourceRec(fHandle);
        if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
          retval= this.MapDLError(respObj.GetErrorCode());
        return(retval);
  }

  /**
   * Returns handheld system info, contacting the device only while the static cache is unmarked. A
   * fresh read stores the product id text and length, ROM version and local id, then the
   * compatibility data and the largest record size. If GetProdCompInfo fails, defaults are chosen
   * from ROM major version 1, 2 or 3. Any other major version then returns SYNCERR_ARG_MISSING and
   * leaves the cache unmarked, so the next call asks again. Finally rInfo is filled from the
   * cache.
   */
  public long ReadSystemInfo(CSystemInfo rInfo) {
    long retval= 0;
    int[] maxRecSize= new int[1];
    byte prodIdLen_u= 0;

    if (m_CachedSysInfo.m_bSysInfoCached == false){
      CCmdReadSystemInfo cmdObj = new CCmdReadSystemInfo();
      CRespReadSystemInfo respObj = new CRespReadSystemInfo();

      if ((retval= this.SendDTCommand(cmdObj,respObj)) == 0) {

        // The device error is mapped before anything is cached, so an error reply leaves the cache
        // unmarked.
        if( (retval= this.MapDLError(respObj.GetErrorCode())) == 0 ) {
          byte prodIdLen= 0;
          prodIdLen_u= prodIdLen= respObj.GetProductIdLength();

          if( (prodIdLen & 0xFF) > 0 ) {
            byte[] pRawBytes;
            if( (pRawBytes= respObj.GetProductIdText())!=null ) {

              m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u= 
                new byte[prodIdLen & 0xFF];
              if( m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u!=null ) {
                System.arraycopy(pRawBytes,0,
                                 m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u,0,
                                 prodIdLen & 0xFF);
              }
            }
          }
          m_CachedSysInfo.m_rmtSysInfo.m_ProdIdLength_u = prodIdLen_u;
          m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u= respObj.GetRomVersion();
          m_CachedSysInfo.m_rmtSysInfo.m_LocalId_u= respObj.GetLocalId();

          // GetProdCompInfo receives the cached compatibility record and maxRecSize. A false
          // return selects the version-based defaults below; a true return takes the size from
          // maxRecSize[0].
          if (!respObj.GetProdCompInfo(m_CachedSysInfo.m_rmtProdCompInfo,maxRecSize)) {
            // Assume full support if the calls fails. This will only get called by HH systems
            // that don't support the function call.
            if (SyncDefs.SYNCROMVMAJOR(m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u) == 1) {
              m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMajor_u = 1;
              m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMinor_u = 0;
              m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMajor_u = 1;
              m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMinor_u = 0;
              // 64*1024-816 is 64720 bytes, the same limit used for ROM 2.x.
              m_CachedSysInfo.m_dwMaxRecSize = (int)PRV_MAX_PALMOS_V1X_REC_SIZE; // since its ROM version 1.x
            }
            else if (SyncDefs.SYNCROMVMAJOR(m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u) == 2) {
              m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMajor_u = 1;
              m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMinor_u = 1;
              m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMajor_u = 2;
              m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMinor_u = 0;
              m_CachedSysInfo.m_dwMaxRecSize = (int)PRV_MAX_PALMOS_V2X_REC_SIZE; // since its ROM version 2.x
            }
            else if (SyncDefs.SYNCROMVMAJOR(m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u) == 3) {
              m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMajor_u = 1;
              m_CachedSysInfo.m_rmtProdCompInfo.dlpVer.wMinor_u = 2;
              m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMajor_u = 3;
              m_CachedSysInfo.m_rmtProdCompInfo.compVer.wMinor_u = 0;
              // 64*1024-31 is 65505 bytes.
              m_CachedSysInfo.m_dwMaxRecSize = (int)PRV_MAX_PALMOS_V3X_REC_SIZE;
            }
            else {
              retval= SYNCERR_ARG_MISSING;
            }
          }
          else {
            m_CachedSysInfo.m_dwMaxRecSize= maxRecSize[0];
          }

          // Only a fully successful read marks the cache valid. Fields written during a failed
          // attempt are overwritten on the next read.
          if (retval==0)
            m_CachedSysInfo.m_bSysInfoCached= true;
        }
      }
    }

    if (retval==0 ) {
       int nBytesToCopy;
       prodIdLen_u= m_CachedSysInfo.m_rmtSysInfo.m_ProdIdLength_u;

       if (m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u!=null) {
         nBytesToCopy= prodIdLen_u;

         // The copy is clipped to the caller's allocation. For example, 20 id bytes with
         // m_AllocedLen_u 16 copies 16, while m_ProdIdLength_u still reports 20.
         if( nBytesToCopy > (rInfo.m_AllocedLen_u & 0xFF) )
           nBytesToCopy= rInfo.m_AllocedLen_u; 
         if( nBytesToCopy>0 )
           System.arraycopy(m_CachedSysInfo.m_rmtSysInfo.m_ProductIdText_u,0,
                            rInfo.m_ProductIdText_u,0,
                            nBytesToCopy);
       }

       rInfo.m_ProdIdLength_u = prodIdLen_u;
       rInfo.m_RomSoftVersion_u = m_CachedSysInfo.m_rmtSysInfo.m_RomSoftVersion_u;
       rInfo.m_LocalId_u = m_CachedSysInfo.m_rmtSysInfo.m_LocalId_u;
    }
    return(retval);
  }

  /**
   * Reads one card's description, selected by rInfo.m_CardNo_u, into rInfo. The name buffers must
   * already exist; 32 is passed as the size limit to GetCardName and GetManufName. The create date
   * is updated only when GetCreateDate returns nonzero. Fresh one-element arrays receive the ROM
   * and RAM database counts, replacing any the caller supplied. Fields are filled before the
   * device error is mapped.
   */
  public long ReadSingleCardInfo(CCardInfo rInfo) {
          long      retval;

          CCmdReadCardInfo cmdObj= new CCmdReadCardInfo(rInfo.m_CardNo_u);
          CRespReadCardInfo respObj = new CRespReadCardInfo();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
          {
            rInfo.m_CardNo_u= respObj.GetCardNo();
            rInfo.m_CardVersion_u= respObj.GetCardVersion();
            rInfo.m_RomSize_u= respObj.GetRomSize();
            rInfo.m_RamSize_u= respObj.GetRamSize();
            rInfo.m_FreeRam_u= respObj.GetFreeRam();
            rInfo.m_CardNameLen_u= respObj.GetCardNameLen();
            rInfo.m_ManufNameLen_u= respObj.GetManufNameLen();

            // You are required to specify a minimum of 1 byte in each of these
            // buffers. 
            rInfo.m_CardName[0]= 0;
            rInfo.m_ManufName[0]= 0;

            CDTDateTime tdDate= new CDTDateTime();
            if( respObj.GetCreateDate(tdDate)!=0 )
              rInfo.m_CreateDate= tdDate.DTConvertFromHHDate();

            // A name is read only when its reported length is nonzero. Otherwise the 0 stored in
            // its first byte above leaves an empty name.
            if((rInfo.m_CardNameLen_u & 0xFF) > 0)
              respObj.GetCardName(rInfo.m_CardName,32);
            if((rInfo.m_ManufNameLen_u & 0xFF) > 0)
              respObj.GetManufName(rInfo.m_ManufName,32);
            rInfo.m_romDbCount_u= new short[1];
            rInfo.m_ramDbCount_u= new short[1];
            respObj.GetDBCounts(rInfo.m_romDbCount_u, rInfo.m_ramDbCount_u);

            retval= this.MapDLError(respObj.GetErrorCode());
          }
          return(retval);
  }

  /**
   * Reads the handheld clock and converts it into PC-side date form in rDate[0]. The reply's error
   * code is not mapped here, so the result is only the transport or unwrap status.
   */
  public long ReadSysDateTime(long rDate[]) {
          long      retval;

          CCmdGetSysDateTime cmdObj= new CCmdGetSysDateTime();
          CRespGetSysDateTime respObj = new CRespGetSysDateTime();

          if( (retval = this.SendDTCommand(cmdObj,respObj)) == 0 )
          {
            CDTDateTime tdDate = new CDTDateTime();
            respObj.GetDateTime(tdDate);
            rDate[0]= tdDate.DTConvertFromHHDate();
          }
          return(retval);
  }

  /**
   * Sets the handheld clock, converting lDate into handheld date format before sending.
   */
  public long WriteSysDateTime(long lDate) {
          long      retval;

          CDTDateTime tdDate= new CDTDateTime();
          tdDate.DTConvertToHHDate(lDate);

          CCmdSetSysDateTime cmdObj= new CCmdSetSysDateTime(tdDate);
          CRespSimpleResponse respObj= new CRespSimpleResponse();

          if( (retval = this.SendDTCommand(cmdObj,respObj)) == 0 )
            retval= this.MapDLError(respObj.GetErrorCode());
          
          return(retval);
  }

  /**
   * Reads the sort info block the same way ReadDBAppInfoBlock reads the application block.
   * m_BytesRead_u gets the reported size, and the copy is capped at m_TotalBytes_u.
   */
  public long ReadDBSortInfoBlock(byte fHandle, CDbGenInfo rInfo) {
          long retval;
          int[] dwBytesToCopy_u= new int[1];

          rInfo.m_BytesRead_u= 0;

          CCmdReadSortBlock cmdObj= new CCmdReadSortBlock(fHandle,
                                                          rInfo.m_TotalBytes_u);

          CRespReadSortBlock respObj= new CRespReadSortBlock();
          
          if( (retval= this.SendDTCommand(cmdObj,respObj))==0 )
          {
            retval= this.MapDLError(respObj.GetErrorCode());
            if( retval == 0)
            {
              rInfo.m_BytesRead_u= respObj.GetAppBlockSize();
              byte[] pBlockData= respObj.GetRawBlockData(dwBytesToCopy_u);
              if( dwBytesToCopy_u[0] > rInfo.m_TotalBytes_u )
                dwBytesToCopy_u[0]= rInfo.m_TotalBytes_u;
              if( dwBytesToCopy_u[0]>0 && rInfo.m_pBytes_u!=null &&
                  pBlockData!=null )
                System.arraycopy(pBlockData, 0,
                                 rInfo.m_pBytes_u, 0,
                                 dwBytesToCopy_u[0]);
            }
          }
          return(retval);
  }

  /**
   * Writes the sort info block. It reuses the application-block payload type and sends
   * m_TotalBytes_u as the size.
   */
  public long WriteDBSortInfoBlock(byte fHandle, CDbGenInfo rInfo) {
          long retval;

          CDTWriteAppInfo appInfo= new CDTWriteAppInfo();

          appInfo.m_FileId_u= fHandle;
          appInfo.m_BlockSize_u= rInfo.m_TotalBytes_u;
          appInfo.m_pBlockBytes_u= rInfo.m_pBytes_u;

          CCmdWriteSortBlock cmdObj= new CCmdWriteSortBlock(appInfo);
          CRespWriteSortBlock respObj= new CRespWriteSortBlock();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0)
            retval=  this.MapDLError(respObj.GetErrorCode());
          
          return(retval);
  }

  /**
   * Runs an application on the handheld with the parameters in rOutParams and returns its reply in
   * rInParams. On entry, rInParams.m_ParamSize_u is the capacity of m_pParams_u; after a copy, it
   * is the number of bytes received. Result and action codes are stored even when the mapped
   * device error is nonzero. A nonempty result that does not fit, or has no buffer to go into,
   * sets the status to SYNCERR_LOCAL_BUFF_TOO_SMALL, for example 20 result bytes against a
   * capacity of 16.
   */
  public long CallApplication(CCallAppParams rOutParams,
                              CCallAppParams rInParams) {
          long retval;
          short   wResultSize_u = 0;

          CDTCallAppParams outCall= new CDTCallAppParams();
          outCall.m_CreatorID_u= rOutParams.m_CreatorID_u;
 	        outCall.m_ActionCode_u = rOutParams.m_ActionCode_u;
	        outCall.m_ParamSize_u = rOutParams.m_ParamSize_u;
          outCall.m_pParams_u = rOutParams.m_pParams_u;

          CCmdCallApplication cmdObj= new CCmdCallApplication(outCall);
          CRespCallApplication respObj= new CRespCallApplication();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0)
          {
            retval= this.MapDLError(respObj.GetErrorCode());

            rInParams.m_ResultCode_u= respObj.GetResultsCode();
            rInParams.m_ActionCode_u= respObj.GetActionCode();

            wResultSize_u= respObj.GetResultsSize();
            if( (wResultSize_u & 0xFFFF) > 0 &&
                (wResultSize_u & 0xFFFF) <= rInParams.m_ParamSize_u &&
                rInParams.m_pParams_u!=null )
            {
              BufferedBytes pRaw;
              // If GetRawResultsData returns null, nothing is copied and m_ParamSize_u keeps its
              // capacity value.
              if( (pRaw= respObj.GetRawResultsData())!=null ) {
                System.arraycopy(pRaw.bytes, 0,
                                 rInParams.m_pParams_u, 0,
                                 (int)wResultSize_u);
                rInParams.m_ParamSize_u= (short)wResultSize_u;
              }
            }
            else if( (wResultSize_u & 0xFFFF) > 0 )
              retval= SYNCERR_LOCAL_BUFF_TOO_SMALL;
          }
          return(retval);
  }

  /**
   * Sends the move-category command for the handle, with from and to unchanged, and maps the
   * reply's error code.
   */
  public long ChangeCategory(byte fHandle, byte from, byte to) {
          long      retval;

          CCmdMoveCategory cmdObj= new CCmdMoveCategory(fHandle, from, to);
          CRespSimpleResponse respObj= new CRespSimpleResponse();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
            retval= this.MapDLError(respObj.GetErrorCode());
          
          return(retval);
  }

  /**
   * Reads a position map into rInfo.m_pBytes_u: up to m_MaxEntries_u entries of four bytes each,
   * starting at m_FirstPos_u. Each round asks for the entries still wanted from the next position
   * and appends the reply at byte offset dwOff_u. With m_FirstPos_u 0 and m_MaxEntries_u 10, a
   * 6-entry reply copies 24 bytes at offset 0, then the next request starts at 6 for 4 more. The
   * loop ends when the count is met, a reply is empty, or any error occurs.
   */
  public long ReadPositionXMap(CPositionInfo rInfo) {
          long      respErr= 0;
          long      retval= 0;
          int     dwOff_u= 0;
          short   nextOffset_u= rInfo.m_FirstPos_u;
          short   numToRead_u= rInfo.m_MaxEntries_u;
          int     bytesToCopy_u= 0;

          rInfo.m_NumReadIn_u= 0;

          CCmdPositionXMap cmdObj= new CCmdPositionXMap(rInfo.m_FileHandle_u);

          rInfo.m_NumReadIn_u= 0;
          while(numToRead_u!=0)
          {
            cmdObj.SetStartingOffset(nextOffset_u);
            cmdObj.SetMaxToRead(numToRead_u);

            CRespPositionXMap respObj= new CRespPositionXMap();
            if( (retval= this.SendDTCommand(cmdObj,respObj))==0 )
            {
              if( (respErr= this.MapDLError(respObj.GetErrorCode())) == 0 )
              {
                short numRecvd_u= respObj.GetNumEntries();

                // The count is treated as unsigned 16-bit, so the <= 0 test matches only an empty
                // reply. A reply larger than what is still wanted is cut down to that number.
                if( (numRecvd_u & 0xFFFF) <= 0 )
                  break; // we are done...
                else if( (numRecvd_u & 0xFFFF) > (numToRead_u & 0xFFFF) )
                  numRecvd_u= numToRead_u;

                // Each position entry occupies four bytes, so 6 entries copy 24 bytes.
                bytesToCopy_u= (int)numRecvd_u * 4;

                BufferedBytes pRaw;
                if( (pRaw= respObj.GetRawPositionData())!=null) {
                  pRaw.fillArrayOfBytesStartAt(rInfo.m_pBytes_u,bytesToCopy_u,dwOff_u);
                  dwOff_u+= bytesToCopy_u;
                  nextOffset_u+= numRecvd_u;
                  numToRead_u-= numRecvd_u;
                  // m_NumReadIn_u takes nextOffset_u, the position just past the last entry read.
                  rInfo.m_NumReadIn_u= nextOffset_u;
                }
              }
            }
            if( respErr!=0 || retval!=0 )
              break;
          }

          // SYNCERR_FILE_NOT_FOUND is not reported. The entries read before it are kept, and
          // retval, 0 from the successful exchange, is returned.
          if( respErr!=0 && respErr!= SYNCERR_FILE_NOT_FOUND )
            retval= respErr;
          return(retval);
  }

  public long YieldCycles(short wMaxMiliSecs_u) {
          long retval= 0;

          return(retval);
  }

  /**
   * Reads the next record in the category held in m_CatId, narrowed to a byte, through
   * ReadRecordHelper. statFlag is handed to the command unchanged.
   */
  public long ReadNextRecInCategory(CRawRecordInfo rRawRec, boolean statFlag) {
          CCmdReadNextRecInCategory cmdObj=
            new CCmdReadNextRecInCategory(rRawRec.m_FileHandle_u,
                                          (byte)rRawRec.m_CatId,
                                          statFlag);

          return(this.ReadRecordHelper(cmdObj,rRawRec));
  }

  /**
   * Reads an application preference named by creator and id. GetPrefData receives rRawPref and its
   * output fields, and its return is mapped as the device error code.
   */
  public long ReadAppPreference(CRawPreferenceInfo rRawPref) {
          long retval;

          CCmdReadAppPreference cmdObj= new CCmdReadAppPreference(rRawPref.m_creator_u,
                                                                  rRawPref.m_prefId_u,
                                                                  rRawPref.m_reqBytes_u,
                                                                  rRawPref.m_backedUp);

          CRespReadAppPreference respObj = new CRespReadAppPreference();

          if( (retval = this.SendDTCommand(cmdObj,respObj)) == 0 )
          {
            long dlpErrCode= respObj.GetPrefData(rRawPref.m_version_u,
                                                 rRawPref.m_retBytes_u,
                                                 rRawPref.m_actSize_u,
                                                 rRawPref.m_nBytes,
                                                 rRawPref);
            retval= this.MapDLError(dlpErrCode);
          }
          return(retval);
  }

  /**
   * Writes an application preference. m_nBytes is narrowed to short for the size, and m_pBytes is
   * passed as the payload.
   */
  public long WriteAppPreference(CRawPreferenceInfo rRawPref) {
          long retval;

          CCmdWriteAppPreference cmdObj=
            new CCmdWriteAppPreference(rRawPref.m_version_u,
                                       rRawPref.m_creator_u,
                                       rRawPref.m_prefId_u,
                                       (short)rRawPref.m_nBytes,
                                       rRawPref.m_pBytes,
                                       rRawPref.m_backedUp);
          
          CRespWriteAppPreference respObj= new CRespWriteAppPreference();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
            retval= this.MapDLError(respObj.GetErrorCode());
          return(retval);
  }

  /**
   * Sends the reset-record-index command for the handle and maps the reply's error code.
   */
  public long ResetRecordIndex(byte fHandle) {
          long retval= 0;


          CCmdResetRecordIndex cmdObj= new CCmdResetRecordIndex(fHandle);
          CRespResetRecordIndex respObj= new CRespResetRecordIndex();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
            retval= this.MapDLError(respObj.GetErrorCode());
          
          return(retval);
  }

  /**
   * Reads network sync settings into pInfo. Each buffer's length is passed as its capacity, so
   * m_acHostName, m_acHostAddr and m_acHostMask must be non-null arrays. The four reserved fields
   * are zeroed whatever the outcome, including a failed exchange.
   */
  public long ReadNetSyncInfo(CNetSyncInfo pInfo) {
          long      retval;

          CCmdReadNetSyncInfo cmdObj= new CCmdReadNetSyncInfo();
          CRespReadNetSyncInfo respObj = new CRespReadNetSyncInfo();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
          {
            int dlpErrCode= respObj.GetNetSyncInfo(pInfo.m_bLanSyncOn_u,
                                                   pInfo.m_acHostName,
                                                   (short)pInfo.m_acHostName.length,
                                                   pInfo.m_acHostAddr,
                                                   (short)pInfo.m_acHostAddr.length,
                                                   pInfo.m_acHostMask,
                                                   (short)pInfo.m_acHostMask.length);
            retval= this.MapDLError(dlpErrCode);
          }

          pInfo.m_dwReserved1_u = 0;
          pInfo.m_dwReserved2_u = 0;
          pInfo.m_dwReserved3_u = 0;
          pInfo.m_dwReserved4_u = 0;

          return(retval);
  }

  /**
   * Writes network sync settings from m_modFlags_u. After the byte cast, the first flag argument
   * keeps only bit 0x80. The name, address and mask bits are each sent beside their field as zero
   * or nonzero. For example, 0xE0 sends 0x80, then 0x40 with the name, 0x20 with the address, and
   * 0 with the mask.
   */
  public long WriteNetSyncInfo(CNetSyncInfo pInfo) {
          long      retval;

          // modify flags: 0x40 host name, 0x20 host address, 0x10 host mask
          CCmdWriteNetSyncInfo cmdObj=
            new CCmdWriteNetSyncInfo(pInfo.m_bLanSyncOn_u,
                                     (byte)(pInfo.m_modFlags_u & ~0x7f),
                                     pInfo.m_acHostName,
                                     (byte)(pInfo.m_modFlags_u & 0x40),
                                     pInfo.m_acHostAddr,
                                     (byte)(pInfo.m_modFlags_u & 0x20),
                                     pInfo.m_acHostMask,
                                     (byte)(pInfo.m_modFlags_u & 0x10));

          CRespWriteNetSyncInfo respObj= new CRespWriteNetSyncInfo();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
            retval= this.MapDLError(respObj.GetErrorCode());
          
          return(retval);
  }

  /**
   * Calls a module on the handheld with the creator, type, action code and parameter block from
   * pParams, then copies the result into m_pResultBuf. After a successful reply,
   * m_dwActResultSize_u reports the full size the device returned. If that exceeds
   * m_dwResultBufSize_u, the status becomes SYNCERR_LOCAL_BUFF_TOO_SMALL, but the first
   * m_dwResultBufSize_u bytes are still copied. For example, 100 result bytes against a 64-byte
   * buffer copies 64 and reports 100.
   */
  public long CallRemoteModule(CCallModuleParams pParams) {
          long      retval;
          int[] dwResultCode_u= new int[1];
          int[] dwResultSize_u= new int[1];

          CCmdCallRmtModule cmdObj=
            new CCmdCallRmtModule(pParams.m_dwCreatorID_u,
                                  pParams.m_dwTypeID_u,
                                  pParams.m_wActionCode_u,
                                  pParams.m_dwParamSize_u,
                                  pParams.m_pParam);

          // In case the request is aborted in the middle, we won't ever
          // corrupt the results buffer.
          pParams.m_dwReserved_u= 0;
          pParams.m_dwActResultSize_u= 0;

          CRespCallRmtModule respObj= new CRespCallRmtModule();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
          {
            BufferedBytes pResult= new BufferedBytes();
            dwResultSize_u[0]= 0;
            dwResultCode_u[0]= 0;
            long dlpErrCode= respObj.GetCallResult(dwResultCode_u,
                                                   dwResultSize_u,
                                                   pResult);
            retval= this.MapDLError(dlpErrCode);
            if( retval==0 )
            {
              pParams.m_dwResultCode_u= dwResultCode_u[0];
              pParams.m_dwActResultSize_u= dwResultSize_u[0];

              // Masking with ~0 leaves both values unchanged, so this is a plain signed int
              // comparison.
              if( (dwResultSize_u[0] & ~0) > (pParams.m_dwResultBufSize_u & ~0) )
              {
                retval= SYNCERR_LOCAL_BUFF_TOO_SMALL;
                dwResultSize_u[0]= pParams.m_dwResultBufSize_u;
              }

              if( dwResultSize_u[0]!=0)
                pResult.fillArrayOfBytes(pParams.m_pResultBuf,dwResultSize_u[0]);
            }
          }

          return(retval);
  }

  /**
   * Reads one feature named by creator and number. GetFeature receives the output array, and its
   * return is mapped as the device error code.
   */
  public long ReadFeature(int dwFtrCreator_u, short wFtrNum_u, int[] pdwFtrValue_u) {
          long      retval;

          CCmdReadFeature cmdObj= new CCmdReadFeature(dwFtrCreator_u,wFtrNum_u);
          CRespReadFeature respObj= new CRespReadFeature();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
          {
            long dlpErrCode= respObj.GetFeature(pdwFtrValue_u);
            retval= this.MapDLError(dlpErrCode);
          }
          return(retval);
  }

  /**
   * Cache of what ReadSystemInfo learns from the handheld. m_bSysInfoCached is set only after a
   * complete successful read, and m_dwMaxRecSize then holds either the device-reported limit or a
   * version-based default. As an inner class, each instance is bound to the CCommunicator that
   * created it.
   */
  protected class m_CachedSysInfoType {
    boolean m_bSysInfoCached= false;
    CSystemInfo m_rmtSysInfo= new CSystemInfo();
    SyncProdCompInfoType m_rmtProdCompInfo= new SyncProdCompInfoType();
    int m_dwMaxRecSize;
  }
  /**
   * Copies the cached compatibility versions into rInfo, reading system info first if needed. The
   * dlpVer and compVer objects are assigned, not copied, so rInfo shares them with the cache and a
   * change to one shows in the other.
   */
  public long ReadProdCompInfo(SyncProdCompInfoType rInfo) {
        long      retval= 0;

        if (m_CachedSysInfo.m_bSysInfoCached == false) {
          CSystemInfo sysInfo= new CSystemInfo();
          retval = this.ReadSystemInfo(sysInfo);
        }

        if (retval==0) {
          rInfo.dlpVer = m_CachedSysInfo.m_rmtProdCompInfo.dlpVer;
          rInfo.compVer = m_CachedSysInfo.m_rmtProdCompInfo.compVer;
        }
        return(retval);
  }

  /**
   * Returns the largest record the handheld accepts in rdwMaxRecSize[0], which stays 0 if reading
   * system info fails. For a ROM 1.x or 2.x device whose compatibility query failed, this is
   * 64720.
   */
  public long MaxRemoteRecSize(int[] rdwMaxRecSize) {
          long retval= 0;

          rdwMaxRecSize[0]= 0;

          if (m_CachedSysInfo.m_bSysInfoCached == false) {
            CSystemInfo sysInfo = new CSystemInfo();
            retval = this.ReadSystemInfo(sysInfo);
          }

          if( retval==0 )
            rdwMaxRecSize[0]= m_CachedSysInfo.m_dwMaxRecSize;
          return retval;
  }

  /**
   * Reads information about an open database. The parameter object goes to the command as given,
   * and GetDbInfo receives rInfo; its return is mapped as the device error code.
   */
  public long ReadOpenDbInfo(CSyncReadOpenDbInfoParams rParam, SyncDatabaseInfoType rInfo) {
          long      retval;
          CCmdReadOpenDbInfo cmdObj= new CCmdReadOpenDbInfo(rParam);
          CRespReadDbInfo respObj = new CRespReadDbInfo();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
          {
            long dlpErrCode= respObj.GetDbInfo(rInfo);
            retval= this.MapDLError(dlpErrCode);
          }
          return(retval);
  }

  /**
   * Same exchange as ReadOpenDbInfo but with a type and creator search command; the same reply
   * class decodes the result.
   */
  public long FindDbByTypeCreator(CSyncFindDbByTypeCreatorParams rParam, SyncDatabaseInfoType rInfo) {
          long retval;
          CCmdFindDbByTypeCreator cmdObj= new CCmdFindDbByTypeCreator(rParam);
          CRespReadDbInfo respObj= new CRespReadDbInfo();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
          {
            long dlpErrCode= respObj.GetDbInfo(rInfo);
            retval= this.MapDLError(dlpErrCode);
          }
          return(retval);
  }

  /**
   * Same exchange as FindDbByTypeCreator, with the search command built from name parameters.
   */
  public long FindDbByName(CSyncFindDbByNameParams rParam, SyncDatabaseInfoType rInfo) {
          long retval;
          CCmdFindDbByName cmdObj= new  CCmdFindDbByName(rParam);
          CRespReadDbInfo respObj = new CRespReadDbInfo();

          if( (retval= this.SendDTCommand(cmdObj,respObj)) == 0 )
          {
            long dlpErrCode= respObj.GetDbInfo(rInfo);
            retval= this.MapDLError(dlpErrCode);
          }
          return(retval);
  }

  //Debug comm log
  public static final int DBGLOG_BUFFSIZE= 1024;
  public static final int DbgLevel= 0;
  public static final int LOG_MSG= 1;
  public static final int LOG_TRACE= 2;

  // Transport errors
  public static final long TRANSERR_CLASS= 0x2000;
  /**
   * Transport codes are TRANSERR_CLASS, 0x2000, ORed with a small number, so transErrLocMemory is
   * 0x2002. MapTransportError compares against these exact values.
   */
  public static final long transErrTimeOut= (TRANSERR_CLASS | 1);
  public static final long transErrLocMemory= (TRANSERR_CLASS | 2);
  public static final long transErrRmtMemory= (TRANSERR_CLASS | 3);
  public static final long transErrUserCan= (TRANSERR_CLASS | 4);
  public static final long transErrNotConnected= (TRANSERR_CLASS | 5);

  // Error classes
  public static final long COND_ERR_CLASS  =    0x1000;
  /**
   * The four class values are distinct single bits: 0x1000, 0x2000, 0x4000 and 0x8000.
   */
  public static final long TRANS_ERR_CLASS =    0x2000;
  public static final long SYNC_ERR_CLASS  =    0x4000;
  public static final long HSAPP_ERR_CLASS =    0x8000;

  // Sync errors
  public static final long SYNCERR_UNKNOWN=           (SYNC_ERR_CLASS | 1);
  /**
   * Sync errors are SYNC_ERR_CLASS ORed with a small number. For example, SYNCERR_BAD_ARG is
   * 0x4000 | 0x17, which is 0x4017.
   */
  public static final long SYNCERR_MORE=              (SYNC_ERR_CLASS | 2);
  public static final long SYNCERR_NOT_FOUND=         (SYNC_ERR_CLASS | 3);
  public static final long SYNCERR_FILE_NOT_FOUND=    (SYNCERR_NOT_FOUND);
  public static final long SYNCERR_FILE_NOT_OPEN=     (SYNC_ERR_CLASS | 4);
  public static final long SYNCERR_FILE_OPEN=         (SYNC_ERR_CLASS | 5);
  public static final long SYNCERR_RECORD_BUSY=       (SYNC_ERR_CLASS | 6);
  public static final long SYNCERR_RECORD_DELETED=    (SYNC_ERR_CLASS | 7);
  public static final long SYNCERR_READ_ONLY=         (SYNC_ERR_CLASS | 9);
  public static final long SYNCERR_ROM_BASED=         (SYNCERR_READ_ONLY);
  public static final long SYNCERR_COMM_NOT_INIT=     (SYNC_ERR_CLASS | 0xa);
  public static final long SYNCERR_FILE_ALREADY_EXIST=(SYNC_ERR_CLASS | 0xb);
  public static final long SYNCERR_FILE_ALREADY_OPEN= (SYNC_ERR_CLASS | 0xc);
  public static final long SYNCERR_NO_FILES_OPEN=     (SYNC_ERR_CLASS | 0xd);
  public static final long SYNCERR_BAD_OPERATION=     (SYNC_ERR_CLASS | 0xe);
  public static final long SYNCERR_REMOTE_BAD_ARG=    (SYNC_ERR_CLASS | 0xf);
  public static final long SYNCERR_BAD_ARG_WRAPPER=   (SYNC_ERR_CLASS | 0x10);
  public static final long SYNCERR_ARG_MISSING=       (SYNC_ERR_CLASS | 0x11);
  public static final long SYNCERR_LOCAL_BUFF_TOO_SMALL=(SYNC_ERR_CLASS | 0x12);
  public static final long SYNCERR_REMOTE_MEM=        (SYNC_ERR_CLASS | 0x13);
  public static final long SYNCERR_REMOTE_NO_SPACE=   (SYNC_ERR_CLASS | 0x14);
  public static final long SYNCERR_REMOTE_SYS=        (SYNC_ERR_CLASS | 0x15);
  public static final long SYNCERR_LOCAL_MEM=         (SYNC_ERR_CLASS | 0x16);
  public static final long SYNCERR_BAD_ARG=           (SYNC_ERR_CLASS | 0x17);
  public static final long SYNCERR_LIMIT_EXCEEDED=    (SYNC_ERR_CLASS | 0x18);
  public static final long SYNCERR_UNKNOWN_REQUEST=   (SYNC_ERR_CLASS | 0x19);

  /**
   * Both names carry the same value, so they compare equal; MapDLError returns
   * SYNCERR_TOO_MANY_FILES.
   */
  public static final long SYNCERR_TOO_MANY_OPEN_FILES= 268452867L;
  public static final long SYNCERR_TOO_MANY_FILES=      268452867L;

  public static final long SYNCERR_REMOTE_CANCEL_SYNC= 268452869L;
  public static final long SYNCERR_LOST_CONNECTION=    268461072L;
  public static final long SYNCERR_LOCAL_CANCEL_SYNC=  268452881L;
  
  // DLP response error codes
  public static final int dlpRespErrNone= 0x00; //No error occurred
  public static final int dlpRespErrSystem= 0x01; //There was a system error.
  public static final int dlpRespErrIllegalReq= 0x02; //The function is not implemented.
  public static final int dlpRespErrMemory= 0x03; //The request caused the application to run out of memory.
  public static final int dlpRespErrParam= 0x04; //Invalid parameter
  public static final int dlpRespErrNotFound= 0x05; // record, resource, or database info could not be found.
  public static final int dlpRespErrNoneOpen= 0x06; //No applicable databases are open.
  public static final int dlpRespErrDatabaseOpen= 0x07; //The specified database is already open.
  public static final int dlpRespErrTooManyOpenDatabases= 0x08; //There are too many open databases.
  public static final int dlpRespErrAlreadyExists= 0x09; //The database already exists.
  public static final int dlpRespErrCantOpen= 0x0A; //The database could not be opened.
  public static final int dlpRespErrRecordDeleted= 0x0B; //The record is marked as deleted.
  public static final int dlpRespErrRecordBusy= 0x0C; //The record or resource is busy.
  public static final int dlpRespErrNotSupported= 0x0D; //The function is not supported.
  public static final int dlpRespErrUnused1= 0x0E; //UNUSED
  public static final int dlpRespErrReadOnly= 0x0F; //Operation attempted to write into a read-only database.
  public static final int dlpRespErrNotEnoughSpace= 0x10; //There was not enough free space to complete the operation.
  public static final int dlpRespErrLimitExceeded= 0x11; //A limit was exceeded.
  public static final int dlpRespErrCancelSync= 0x12; //User has cancelled sync before it ended
  public static final int dlpRespErrBadWrapper= 0x13; //Trap wrapper is bad, contains bad data
  public static final int dlpRespErrArgMissing= 0x14; //A required argument is missing
  public static final int dlpRespErrArgSize= 0x15; //Incorrect Argument Size
  public static final int dlpRespErrLastReserved= 0x7F; //All error numbers above 0x7F are implementation-defined.

  // Database flags
  public static final int dlpDBFlagRecordDB= 0x0000; //Record DB flag
  public static final int dlpDBFlagResDB= 0x0001; //Resource DB flag
  public static final int dlpDBFlagReadOnly= 0x0002; //Read only
  public static final int dlpDBFlagAppInfoDirty= 0x0004; //App info block is dirty
  public static final int dlpDBFlagBackup= 0x0008; //Back up this database
  public static final int dlpDBFlagOpen= 0x8000; //Database is open

  // Record attributes
  public static final int dlpRecAttrDelete= 0x80;	//Delete record on next HotSync
  public static final int dlpRecAttrDirty= 0x40; //Record has been modified
  public static final int dlpRecAttrBusy= 0x20; 	//Record currently in use
  public static final int dlpRecAttrSecret= 0x10; //Record is secret
  public static final int dlpRecAttrArchived= 0x08; //Record is in archive category

  // Database open modes
  public static final int dlpOpenDBModeRead= 0x80; //Open for reading
  public static final int dlpOpenDBModeWrite= 0x40; //Open for writing
  public static final int dlpOpenDBModeExclusive= 0x20; //Open exclusive
  public static final int dlpOpenDBModeShowSecret= 0x10; //Show secret records

  // Maximum record sizes by handheld ROM version
  public static final long PRV_MAX_PALMOS_V1X_REC_SIZE= 64*1024-816;  // for all 1.x pilots
  public static final long PRV_MAX_PALMOS_V2X_REC_SIZE= 64*1024-816;  // for all 2.x pilots
  public static final long PRV_MAX_PALMOS_V3X_REC_SIZE= 64*1024-31;  // specifically for 3.0 palm pilots

  /**
   * Receive buffer for every exchange. SendDTCommand passes it to the transport and then hands its
   * bytes to the response object, so each exchange writes into this same array.
   */
  public BufferedBytes pResponse= null;
  /**
   * Scratch wrapper that PreSendCmd points at the outgoing command bytes to read the request
   * header.
   */
  public BufferedBytes preSendBufferedBytes=null;

  public static final int prvMaxBlockingHookIterations= 100;

  /**
   * Transport shared by all instances and replaced by each constructor call.
   */
  public static CTransportBase m_rCmd;
  /**
   * System-info cache, static and replaced by an empty one on each constructor call.
   */
  public static m_CachedSysInfoType m_CachedSysInfo;
  /**
   * Registered conduit handle, 0 while none is registered. RegisterConduit refuses to register
   * while it is nonzero.
   */
  public static long m_CondHandle= 0;
}
