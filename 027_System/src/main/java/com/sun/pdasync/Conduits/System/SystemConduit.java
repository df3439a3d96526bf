/*
 * Backs up each database on a connected handheld into a local .pdb or .prc file in the backup
 * directory. open converts the sync properties and reads system info. For each remote database
 * whose flag bit 2 is clear it calls processRemoteDB, which asks isBackupNeeded to compare the
 * stored file's header with the remote entry. When a backup is needed, one of three ROM-version
 * paths opens the database, and processDBData gathers entries into recordP and data into dataP,
 * then writes header, entry list, padding, app info, sort info and data in that order. remoteDB,
 * dbHandle, localFileName, the size fields and both vectors are per-database state set by earlier
 * calls and read by later ones.
 */
package com.sun.pdasync.Conduits.System;

import com.sun.pdasync.Conduits.Utils.DatabaseHdrType;
import com.sun.pdasync.Conduits.Utils.RecordEntryType;
import com.sun.pdasync.Conduits.Utils.RsrcEntryType;
import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncMgr.CRawRecordInfo;
import com.sun.pdasync.SyncMgr.CSyncProperties;
import com.sun.pdasync.SyncMgr.SyncDefs;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import palm.conduit.Conduit;
import palm.conduit.ConfigureConduitInfo;
import palm.conduit.Log;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;
import palm.conduit.SystemInfo;

public class SystemConduit implements Conduit, Serializable
{
  private static final int ROM_VER_1 = 0x00000001;
  private static final int ROM_VER_2 = 0x00000002;
  private static final int ROM_VER_3 = 0x00000003;

  private static Locale theLocale;
  /**
   * Localized messages used by doLog and name; stays null if the bundle cannot be loaded, since
   * the static block only prints the error.
   */
  private static ResourceBundle systemRes;

  CSyncProperties syncProps;
  SystemInfo sysInfo;

  /**
   * Handle of the currently open remote database, set by the processXXRomData methods and read by
   * processDBData and both entry readers.
   */
  int dbHandle; 
  CDbList remoteDB;
  /**
   * Byte size of the header area, which is 78 plus one entry per record plus 2 padding bytes; it
   * is the base offset for app info, sort info and record data.
   */
  long headerSize;        
  long appInfoSize;      
  long sortInfoSize;
  String localFileName;
  BufferedOutputStream localFileOS;

  /**
   * Record or resource bytes in index order, matched one to one with the entries in recordP.
   */
  private Vector dataP;
  private Vector recordP;

  SystemProperties systemProps = new SystemProperties();
  private SystemPropsUI systemPropsUI;

  // ====================================================================
  // Set the locale properties

  static
  {
    try {
      theLocale = Locale.getDefault();
      systemRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SystemConduitMessages", theLocale);

    } catch (MissingResourceException x) {

      System.err.println("PDASync: can't find properties");
      System.err.println("PDASync:" + x.getMessage());
    }
  }

  // ====================================================================
  public int configure(ConfigureConduitInfo info)
  {
    // Built once and reused; it is given systemProps, whose two flags are read once show returns.
    if(systemPropsUI == null)
    {
        systemPropsUI = new SystemPropsUI(SyncUtils.getParentOfAllConduits(), systemProps);
    }

    systemPropsUI.show();

    // dtOverwritePDA is checked first, so when both flags are true the result is 3; only
    // pdaOverwriteDT gives 2, neither gives 0.
    if(systemProps.dtOverwritePDA)
      info.syncPermanent = 3;
    else if(systemProps.pdaOverwriteDT)
      info.syncPermanent = 2;
    else
      info.syncPermanent = 0; 

    info.syncTemporary = info.syncPermanent; 

    return 0;
  }

  // ====================================================================
  void createLocalFileName()
  {
    // Path is the backup directory, a separator only if missing, the sanitized database name, and
    // an extension chosen by flag bit 1; for example a record database named "Memo" gives
    // ".../Memo.pdb".
    String fname = new String(SyncConstants.BACKUP_DIR_PATH); 
    SyncUtils.mkdirIfNotExist(fname);

    if (fname.endsWith(SyncConstants.SEPARATOR) == false)
       fname += SyncConstants.SEPARATOR;

    fname += backupFileBaseName(remoteDB.m_Name);
    // trim removes leading and trailing characters at or below space, NULs included, before the
    // extension is added.
    fname = fname.trim();
    // flag 1 marks a resource database
    if((remoteDB.m_DbFlags_u & 1) != 0)
       fname += ".prc";
    else
       fname += ".pdb";

    // Shared state: processRemoteDB and the ROM-version paths write to this path after
    // isBackupNeeded has set it.
    localFileName = fname;
    doDebugLog("localFileName =" + localFileName + ", len= " + localFileName.length());
  }

  // ====================================================================
  // The database name becomes a single file name inside the backup
  // directory, so path separators in it are replaced.
  private static String backupFileBaseName(byte[] dbName)
  {
    String name = new String(dbName);
    // The name becomes one file inside the backup directory, so "a/b\c" becomes "a_b_c"; the last
    // replace covers the platform separator if it differs.
    name = name.replace('/', '_').replace('\\', '_');
    return name.replace(File.separatorChar, '_');
  }

  // ====================================================================
  void doDebugLog(String s)
  {
    Logger.doDebugLogging(s,5,true);
  }
 
  // ====================================================================
  void doLog(String s)
  {
    // Prefixes each entry with the localized conduit label before adding it to the sync log.
    Log.sunwAddEntry(systemRes.getString("System Conduit (backup): ")+s);
  }

  // ====================================================================
  // check if the remote database is same as the one on desktop, if
  // it is, no backup is needed
  boolean isBackupNeeded()
  {
    // Must run first, even when the method returns early, because processRemoteDB relies on
    // localFileName being set here.
    createLocalFileName();

    // On major ROM version 1 every database is backed up without comparing.
    if (SyncDefs.SYNCROMVMAJOR(sysInfo.romSoftVersion) == ROM_VER_1)
       return true;

    /* Check if the local file exists */
    DatabaseHdrType dbhLocal = new DatabaseHdrType();
    // A missing file, one shorter than 78 bytes, or a read error all count as no local copy.
    if (!readLocalFileHeader(localFileName,dbhLocal))
    {
      return true;  // local file not exists, need backup
    }

    /* Check for creator ID */
    if(dbhLocal.creator_u != remoteDB.m_Creator_u)
       return true;

    /* Check for db name */
    String dbLocalName = new String(dbhLocal.name);
    String dbRemoteName = new String(remoteDB.m_Name);
    // Names are compared as strings decoded from the byte arrays, so any difference in the decoded
    // text, trailing characters included, forces a backup.
    if (!dbLocalName.equals(dbRemoteName))
       return true;

    /* Check for creation date */
    if (dbhLocal.creationDate_u != SyncUtils.millisecToSecond(remoteDB.m_CreateDate))
    {
      // Header dates are in seconds, so the remote millisecond dates pass through millisecToSecond
      // before each comparison.
      doDebugLog("creationDate is different.");
      return true;
    }

    /* Check for database modification time and last backup date */
    if (dbhLocal.modificationDate_u == SyncUtils.millisecToSecond(remoteDB.m_ModDate) &&
	remoteDB.m_BackupDate != 0)
    { 
      // The only path that skips a backup: creator, name and creation date match, the modification
      // date matches, and the handheld has a backup date recorded.
      doDebugLog("modDate same and remoteDB.m_BackupDate != 0, no backup needed.");
      return false;
    }
    else
    {
      doDebugLog("either modDate different or remoteDB.m_BackupDate = 0. need backup.");
      return true;
    }
  }

  // ====================================================================
  public String name()
  {
    return systemRes.getString("System");
  }

  // ====================================================================
  public void open(CSyncProperties props)
  {
    // Stored before the early return, so it is set even for the skipped sync types.
    syncProps = props;

    // For sync types 6, 3 and 4 nothing is backed up and the vectors stay unset.
    if (props.m_SyncType == 6 ||
	props.m_SyncType == 3 ||
	props.m_SyncType == 4) 
    {
      return;
    }

    // Created once per open and reused across databases; processRemoteDB empties them before each
    // backup.
    recordP = new Vector();
    dataP = new Vector();

    try
    {
       // Read once; its ROM version selects the path in both isBackupNeeded and processRemoteDB.
       sysInfo = SyncManager.readSystemInfo();

       for (int i = 0; i < props.m_RemoteCount; i++)
       {
         // remoteDB is the current database read by every later method.
         remoteDB = props.m_RemoteDbList[i]; 
         if ((remoteDB.m_DbFlags_u & 2) == 0)
         {
            processRemoteDB();
         }
       }
    }
    catch(Throwable t)
    {
      // An exception that escapes processRemoteDB ends the loop, so databases after it are not
      // processed; it is printed, not rethrown.
      t.printStackTrace();
    }
  }

  // ====================================================================
  public void open(SyncProperties props)
  {
    // Converts the public properties into the internal form and delegates to the other open.
    CSyncProperties temp = new CSyncProperties();
    props.copyToCSyncProperties(temp);
    open(temp);
  }

  // ====================================================================
  void process10RomData() throws SyncException
  {
    int recCount;

    // open read-only
    dbHandle = SyncManager.openDB(new String(remoteDB.m_Name),
					remoteDB.m_CardNum,
					128);
    // Stored in remoteDB because processDBData and the entry readers size the header and loop from
    // m_RecCount.
    recCount=SyncManager.getDBRecordCount(dbHandle);
    remoteDB.m_RecCount = recCount;
    try
    {
      try 
      {
        // closeDB in the finally releases the handle whether writing succeeds or throws.
        localFileOS = new BufferedOutputStream(new FileOutputStream(localFileName));
        processDBData();
        localFileOS.close();
        // The file is made owner read-only only after a successful close; an IOException is
        // rethrown as RuntimeException, which processRemoteDB catches and logs as a skipped
        // database.
        SyncUtils.setFilePermission(localFileName,"400");
      } catch(IOException ioe) {ioe.printStackTrace(); throw new RuntimeException(ioe.toString());}
    }
    finally
    {
      SyncManager.closeDB(dbHandle); 
    }
  }

  // ====================================================================
  void process20RomData() throws SyncException
  {
    int recCount;
    int openMode;

    // Write access is requested only for a record database (bit 1 clear) with no backup date, the
    // case in which sync flags are reset after copying.
    if(((remoteDB.m_DbFlags_u & 1) != 0) ||
       (remoteDB.m_BackupDate != 0))
    {
      // read only
      openMode = 128;
    }
    else
    {
      // read and write
      openMode = 128|64;
    }

    dbHandle = SyncManager.openDB(new String(remoteDB.m_Name),
					remoteDB.m_CardNum,
					openMode);
    recCount=SyncManager.getDBRecordCount(dbHandle);
    remoteDB.m_RecCount = recCount;
    try
    {
      try 
      {
         localFileOS = new BufferedOutputStream(new FileOutputStream(localFileName));
         processDBData();
         if(remoteDB.m_BackupDate == 0) {
           // Flags are reset only after the data has been gathered and written, and only for a
           // database that was never backed up.
           SyncManager.resetSyncFlags(dbHandle);
         }

         localFileOS.close();

         SyncUtils.setFilePermission(localFileName,"400");
      } catch(IOException ioe) {ioe.printStackTrace(); throw new RuntimeException(ioe.toString());}

    }
    finally
    {
      SyncManager.closeDB(dbHandle); 
    }
  }

  // ====================================================================
  void process30RomData() throws SyncException
  {
    int recCount;

    doDebugLog("process30RomData...");

    // Unlike the other paths, the handle is closed in the catch on failure and by closeDBEx on
    // success, so it is closed once either way.
    dbHandle = SyncManager.openDB(new String(remoteDB.m_Name), remoteDB.m_CardNum,
                                    128);

    recCount = SyncManager.getDBRecordCount(dbHandle);
    doDebugLog("dbHandle -- " + dbHandle);
    doDebugLog("recCount -- " + recCount);
    remoteDB.m_RecCount = recCount;

    try 
    {
      localFileOS = new BufferedOutputStream(new FileOutputStream(localFileName));
      processDBData();
      localFileOS.close();
      SyncUtils.setFilePermission(localFileName,"400");
    }
    catch(Throwable t)
    {
      SyncManager.closeDB(dbHandle); 
      t.printStackTrace();
      // SyncException passes through unchanged and anything else is wrapped as RuntimeException;
      // processRemoteDB catches both.
      if (t instanceof SyncException) throw (SyncException)t;
      throw new RuntimeException(t.toString());
    }

    // on success close with the extended option flag 0x80
    SyncManager.closeDBEx((byte)dbHandle, (byte)-128);
  }

  // ====================================================================
  void processDBData() throws SyncException, IOException
  {
    byte[] appInfoBytes;
    byte[] sortInfoBytes;
    int appInfoID = 0;
    int sortInfoID = 0;
    String dbName;
    boolean resFlag;

    DatabaseHdrType dbHeader;

    // Reset because these fields hold values for the previous database and the entry readers read
    // them.
    headerSize = 0;
    appInfoSize = 0; 
    sortInfoSize = 0; 

    // 78 byte database header plus one entry per record (10 for resources, 8 for records)
    if((remoteDB.m_DbFlags_u & 1) != 0)
    {
      headerSize = 78L + remoteDB.m_RecCount * 
		   10L;
    }
    else
    {
      headerSize = 78L + remoteDB.m_RecCount *
                   8L;
    }
    // The 2 added bytes are the zero padding written after the entry list, so headerSize is where
    // app info starts; a record database with 3 records gives 78 + 24 + 2 = 104, a resource
    // database 78 + 30 + 2 = 110.
    headerSize += 2;

    dbName = new String(remoteDB.m_Name);

    doDebugLog("headerSize = "+headerSize);
    doDebugLog("dbName = "+dbName);
    try 
    {
      appInfoBytes = SyncManager.readDBAppInfoBlock(dbHandle, dbName);
      if (appInfoBytes.length > 0)
      { 
         appInfoSize = appInfoBytes.length;
         // App info begins right after the header area; its offset stays 0 when the block is
         // empty.
         appInfoID = (int)headerSize;
      }
    } 
    catch (SyncException e)
    {
      // Error code 16387 is treated as an absent block, so an empty array is written and the
      // offset stays 0; any other error propagates.
      if (e.errorCode == 16387)
	appInfoBytes = new byte[0];
      else
	throw e;
    }
    doDebugLog("appInfoBytes.length = "+appInfoBytes.length); 

    try 
    {
      sortInfoBytes = SyncManager.readDBSortInfoBlock(dbHandle,dbName);
      if (sortInfoBytes.length > 0)
      {
         sortInfoSize = sortInfoBytes.length;
         // Sort info follows app info: with headerSize 104 and 20 bytes of app info, sortInfoID is
         // 124.
         sortInfoID = (int)(headerSize + appInfoSize);
      }
    } 
    catch (SyncException e)
    {
      if (e.errorCode == 16387)
	sortInfoBytes = new byte[0];
      else
	throw e;
    }
    doDebugLog("sortInfoBytes.length = "+sortInfoBytes.length); 
    doDebugLog("appInfoID = "+appInfoID);
    doDebugLog("sortInfoID = "+sortInfoID);

    dbHeader = new DatabaseHdrType();
    dbHeader.name = remoteDB.m_Name;
    dbHeader.attributes_u = remoteDB.m_DbFlags_u;
    dbHeader.version_u = remoteDB.m_Version_u;
    // Header dates are stored in seconds, matching what isBackupNeeded compares on the next run.
    dbHeader.creationDate_u = SyncUtils.millisecToSecond(remoteDB.m_CreateDate);
    dbHeader.modificationDate_u = SyncUtils.millisecToSecond(remoteDB.m_ModDate);
    dbHeader.lastBackupDate_u = SyncUtils.millisecToSecond(remoteDB.m_BackupDate);
    dbHeader.modificationNumber_u = remoteDB.m_ModNumber_u;
    dbHeader.appInfoID_u = appInfoID;
    dbHeader.sortInfoID_u = sortInfoID;
    dbHeader.type_u = remoteDB.m_DbType_u;
    dbHeader.creator_u = remoteDB.m_Creator_u;
    dbHeader.uniqueIDSeed_u = 0;
    dbHeader.nextRecordListID_u = 0;
    // The record count is narrowed to short for the header field.
    dbHeader.numRecords_u = (short)remoteDB.m_RecCount;

    //write data out..
    resFlag = false;
    if((remoteDB.m_DbFlags_u & 1) != 0)
    {
      resFlag = true;
      // The readers fill recordP and dataP, and compute each entry's offset from headerSize,
      // appInfoSize and sortInfoSize set above.
      processResourceEntries();
    }
    else
       processRecordEntries();

    // Write order must match the offsets: header, entries, 2 padding bytes, app info, sort info,
    // then record data.
    dbHeader.writeData(localFileOS);
    for (int i=0; i < recordP.size(); i++)
    {
      if(resFlag)
      {
         RsrcEntryType resEntry = (RsrcEntryType)recordP.elementAt(i);
         resEntry.writeData(localFileOS); 
      }
      else
      {
         RecordEntryType recEntry = (RecordEntryType)recordP.elementAt(i);
         recEntry.writeData(localFileOS); 
      }
    }

    byte extra[] = new byte[2];
    extra[0] = 0;
    extra[1] = 0;
    localFileOS.write(extra);
    localFileOS.write(appInfoBytes);
    localFileOS.write(sortInfoBytes);
    // Data is written in index order so each chunk lands at the localChunkID its entry recorded.
    for (int i=0; i<dataP.size(); i++)
    {
       byte[] bytes = (byte[])dataP.elementAt(i);
       localFileOS.write(bytes);
    }
  }

  // ====================================================================
  void processRecordEntries() throws SyncException, IOException
  {
    // The first record's data starts after header, app info and sort info; each record advances
    // the offset by its size, so a 50-byte record at 104 puts the next at 154.
    long offset = headerSize+appInfoSize+sortInfoSize;

    for (int i=0; i < remoteDB.m_RecCount; ++i) 
    {
      // Check all records starting with first
      CRawRecordInfo crawRecInfo = new CRawRecordInfo();
      crawRecInfo.m_FileHandle_u = (byte)dbHandle;
      crawRecInfo.m_RecId = 0L;
      // The record is read by index; the id starts at 0 and the read fills it in.
      crawRecInfo.m_RecIndex_u = (short)i; 

      SyncManager.sunwReadRawRecordByIndex(dbHandle, crawRecInfo);

      // attribute 0x08 set: keep the upper bits and set 0x80
      if ((crawRecInfo.m_Attribs_u & 8) != 0) 
        crawRecInfo.m_Attribs_u = (byte)((crawRecInfo.m_Attribs_u & 0xF0) |
                                                        0x80);

      RecordEntryType recEntry = new RecordEntryType();
      recEntry.localChunkID_u = (int)offset;
      // Upper nibble of the attributes plus the category in the lower nibble: attributes 0x48
      // become 0xC0 above, and with category 3 the byte is 0xC3.
      recEntry.attributes_u = (byte)((crawRecInfo.m_Attribs_u & 0xF0) | 
				       (crawRecInfo.m_CatId & 0x0F));
      recEntry.setUniqueID((int)crawRecInfo.m_RecId);
      recordP.addElement(recEntry);

      // copy 
      byte[] bytes = new byte[crawRecInfo.m_RecSize_u]; 
      // Only m_RecSize_u bytes of the read buffer are kept.
      System.arraycopy(crawRecInfo.m_pBytes_u, 0, bytes, 0, bytes.length);
      dataP.addElement(bytes);

      offset += crawRecInfo.m_RecSize_u;
    }
  }

  // ====================================================================
  void processRemoteDB() throws SyncException
  {
    // If backup is needed then backup db else continue
    if (isBackupNeeded())
    {
      doDebugLog("Backup is needed");
      // Any existing backup file is deleted before a new one is written.
      File file = new File(localFileName);
      if(file.exists() == true) 
      {
        file.delete();
      }

      // Cleared so entries from an earlier database are not written into this file.
      if (recordP.size() > 0)
        recordP.removeAllElements();
      if (dataP.size() > 0)
        dataP.removeAllElements();
      try 
      {
        // Major versions 1 and 2 have their own paths; every other version goes to
        // process30RomData.
        switch ((int)SyncDefs.SYNCROMVMAJOR(sysInfo.romSoftVersion)) 
	{
          case ROM_VER_1:
            process10RomData();
            break;

          case ROM_VER_2:
            process20RomData();
            break;

          default:
            process30RomData();
            break;
        }
        // Success is logged only when the chosen path returned without an exception.
        doLog(SyncUtils.getStringFromBytes(remoteDB.m_Name)+systemRes.getString(" has been backed up."));
      } 
      catch(SyncException e) 
      {
        // skip this database
        doLog(systemRes.getString("Error in getting database from palm, skipping ")+new String(remoteDB.m_Name));
        doDebugLog("Exception caught in backing up "+new String(remoteDB.m_Name)+" "+e.toString());
      }     
      catch(RuntimeException e) 
      {
        // skip this database
        doLog(systemRes.getString("Error in getting database from palm, skipping ")+new String(remoteDB.m_Name));
        // RuntimeException also covers the wrapped IOException from the ROM paths; in both cases
        // the database is logged as skipped and the loop continues.
        doDebugLog("Exception caught in backing up "+new String(remoteDB.m_Name)+" "+e.toString());
      }     
    }
    else
    {
      doDebugLog("Backup is *NOT* needed");
    }
  }

  // ====================================================================
  void processResourceEntries() throws SyncException, IOException
  {
    long offset = headerSize+appInfoSize+sortInfoSize;

    for (int i=0; i < remoteDB.m_RecCount; i++)
    {
      // Check all records starting with first
      CRawRecordInfo crawRecInfo = new CRawRecordInfo();
      crawRecInfo.m_FileHandle_u = (byte)dbHandle;
      crawRecInfo.m_RecId = 0L;
      crawRecInfo.m_RecIndex_u = (short)i; 

      SyncManager.sunwReadResRawRecordByIndex(dbHandle, crawRecInfo, true);

      RsrcEntryType rsrcEntry = new RsrcEntryType();
      // After the read, its record id field becomes the resource type and its index field the
      // resource id.
      rsrcEntry.type_u = (int)crawRecInfo.m_RecId;
      rsrcEntry.id_u = crawRecInfo.m_RecIndex_u;
      rsrcEntry.localChunkID_u = (int)offset;
      recordP.addElement(rsrcEntry);

      // copy 
      byte[] bytes = new byte[crawRecInfo.m_RecSize_u]; 
      System.arraycopy(crawRecInfo.m_pBytes_u, 0, bytes, 0, bytes.length);
      dataP.addElement(bytes);

      offset += crawRecInfo.m_RecSize_u;
    }
  }

  // ====================================================================
  boolean readLocalFileHeader(String fname, DatabaseHdrType header)
  {
    // check if file exists and has minimum size for a dbheader
    File file = new File(fname);
    // 78 bytes is the header size processDBData writes, so a shorter file cannot hold a header.
    if (file.exists() == false || file.length() < 78)
    {
      return false;
    }

    // read file header
    try 
    {
      BufferedInputStream fi = new BufferedInputStream(
						new FileInputStream(fname));
      header.readData(fi);
      fi.close();
    }
    catch (IOException e) 
    {
      // A read failure counts as no local copy, which forces a backup.
      return false;
    }

    return true;
  }
}
