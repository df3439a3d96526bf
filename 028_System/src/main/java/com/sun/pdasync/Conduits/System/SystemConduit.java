/*
 * Backs up each database on a handheld into a local file in the backup directory during a sync.
 * open stores the sync properties, reads the device's system info and calls processRemoteDB for
 * every eligible remote database. processRemoteDB builds the local path and asks isBackupNeeded
 * whether the copy is stale, then picks a process*RomData method by ROM major version. That method
 * opens the remote database and calls processDBData, which fills recordP and dataP and writes the
 * file. The remoteDB, dbHandle, size and stream fields carry state between these calls, so only
 * one database is handled at a time.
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
import java.io.UnsupportedEncodingException;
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
   /**
    * Compared with the ROM major version from sysInfo.romSoftVersion; the switch in
    * processRemoteDB sends every value other than 1 and 2 to process30RomData.
    */
   private static final int ROM_VER_1 = 1;
   private static final int ROM_VER_2 = 2;
   private static final int ROM_VER_3 = 3;

   /**
    * Set once by the static initializer below; after a MissingResourceException both stay unset
    * and only stderr reports it.
    */
   private static Locale theLocale;
   private static ResourceBundle systemRes;

   CSyncProperties syncProps;
   SystemInfo      sysInfo;
   /**
    * The database being processed, set by the loop in open before each processRemoteDB call,
    * because the later methods take no arguments and read this field.
    */
   CDbList         remoteDB;

   /**
    * Handle returned by SyncManager.openDB, valid from openDB until the close call in the same
    * process*RomData method.
    */
   int     dbHandle;
   /**
    * Set by processDBData and read by processResourceEntries and processRecordEntries, which place
    * the first record's data right after the header and both info blocks.
    */
   long    headerSize;
   long	   appInfoSize;
   long	   sortInfoSize;
   String	   localFileName;
   /**
    * Opened by each process*RomData method before processDBData writes the whole file through it.
    */
   BufferedOutputStream	localFileOS;
   /**
    * Loaded from its properties file when the conduit is constructed; configure reads its flags
    * after the dialog closes.
    */
   SystemProperties systemProps = new SystemProperties();
   /**
    * dataP holds one byte array per record in device index order, and recordP holds the matching
    * entry objects at the same positions.
    */
   private Vector dataP;
   private Vector recordP;
   private SystemPropsUI systemPropsUI;

   static {
       try {
           theLocale = Locale.getDefault();
           systemRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SystemConduitMessages",
					theLocale);
       } catch (MissingResourceException e) {
	   System.err.println("PDASync: can't find properties");
	   System.err.println("PDASync:" + e.getMessage());
       }
   }

public void open(SyncProperties props)
{
   CSyncProperties temp = new CSyncProperties();
   props.copyToCSyncProperties(temp);
  
   // Sync type checks, the database loop and the backups all run in the CSyncProperties overload.
   open(temp);
}

public void open(CSyncProperties props)
{
	syncProps = props;
	// sync types 6, 3 and 4 are not backed up
	if( props.m_SyncType == 6)
            return;


	if( (props.m_SyncType == 3) || (props.m_SyncType == 4) )
            return;

	// The vectors are created only on the backup path, after the early returns for skipped sync
	// types.
	recordP = new Vector();
	dataP = new Vector();

	 try
	    {
		// Read once per open; its romSoftVersion selects the processing path for every database in
		// the loop.
		sysInfo = SyncManager.readSystemInfo();

		for(int i=0; i< props.m_RemoteCount; i++)
			{
			remoteDB = props.m_RemoteDbList[i];

				// Databases with flag bit 2 set are passed over.
				if( (remoteDB.m_DbFlags_u & 2) == 0 )
					processRemoteDB();
			}
	    }
	    catch (Throwable t )
		    {
		      t.printStackTrace();
		    }
}

public	String  name() { return systemRes.getString("System"); }

/**
 * The dialog is built on first use and then reused. The flags map to a sync code, with
 * dtOverwritePDA checked first: both flags true gives 3, only pdaOverwriteDT gives 2, and neither
 * gives 0. The temporary setting is copied from the permanent one, and the method always returns
 * 0.
 */
public int configure(ConfigureConduitInfo info)
{
	if (systemPropsUI == null) {
	    systemPropsUI = new SystemPropsUI(SyncUtils.getParentOfAllConduits(), systemProps);
	}
	systemPropsUI.show();

        if (systemProps.dtOverwritePDA)
        {
		info.syncPermanent = 3;
        }
        
        else if (systemProps.pdaOverwriteDT)
        {
		info.syncPermanent = 2;
        }
        else
        {
		info.syncPermanent = 0;
        }
	info.syncTemporary = info.syncPermanent;

	return 0;
}

void processRemoteDB() throws SyncException
{
	if(isBackupNeeded() )
	   {
		doDebugLog("Backup is needed");

		File file = new File(localFileName);
		// Any old local copy is deleted before the new one is written.
		if(file.exists() )
			{
			file.delete();
			}
            // Clears entries and data left from the previous database; otherwise processDBData
            // would write them into this file as well.
            if( recordP.size() > 0 )
                    recordP.removeAllElements();
            if( dataP.size() > 0 )
                    dataP.removeAllElements();

            try
			    {
				switch ((int)SyncDefs.SYNCROMVMAJOR(sysInfo.romSoftVersion) )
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
				// Runs whenever the chosen method returns without a SyncException; I/O failures
				// are caught inside those methods.
				doLog(SyncUtils.getStringFromBytes(remoteDB.m_Name) + systemRes.getString(" has been backed up.") );
			    }
			    catch(SyncException e)
			    {
                    doLog(systemRes.getString("Error in getting database from palm, skipping ") + (new String(remoteDB.m_Name)));
                    doDebugLog("Exception caught in backing up " + (new String(remoteDB.m_Name)) + " " + e.toString());
			    }
	   }
	else
	    doDebugLog("Backup is *NOT* needed");
 }
    

    /**
     * Sets localFileName as a side effect, so every later method depends on this running first.
     * Returns false only when the path falls outside the backup directory, or when the local
     * header matches creator, name and creation date, the modification times are equal and the
     * remote database has a backup date.
     */
    boolean isBackupNeeded()
    {
        createLocalFileName();

        // Compares canonical paths, so a database name containing a separator or ".." that would
        // put the file elsewhere is refused.
        if (!isInBackupDir(localFileName))
        {
            doLog(systemRes.getString("Error in getting database from palm, skipping ") + (new String(remoteDB.m_Name)));
            doDebugLog("localFileName is not inside the backup directory: " + localFileName);
            return false;
        }
        
        // If the device's OS major version is 1, special code is needed.
	if (SyncDefs.SYNCROMVMAJOR(sysInfo.romSoftVersion) == ROM_VER_1)
		// returning true will most likely cause a call to process10RomData,
		// which will attempt to do the backup.
		return true;

	DatabaseHdrType	dbhLocal = new DatabaseHdrType();
	// A missing local file, or one shorter than the header, forces a backup.
	if( !readLocalFileHeader(localFileName, dbhLocal) )
		return true;

	if( dbhLocal.creator_u != remoteDB.m_Creator_u )
		{
		return true;
		}

	String dbLocalName, dbRemoteName;
	try
	    {
		// Both names are decoded the same way, so the equality test compares them character for
		// character.
		dbLocalName = new String( dbhLocal.name, "ISO-8859-1" );
		dbRemoteName= new String( remoteDB.m_Name, "ISO-8859-1" );
	    }
	catch (UnsupportedEncodingException e)
	    {
		dbLocalName = new String( dbhLocal.name );
		dbRemoteName= new String( remoteDB.m_Name );
		System.err.println(") thrown: " + e.toString());	
	    }
	if( ! dbLocalName.equals(dbRemoteName) )
		{
		return true;
		}

	// The local header stores seconds, while the remote list holds milliseconds that are converted
	// before comparing.
	if( dbhLocal.creationDate_u != SyncUtils.millisecToSecond(remoteDB.m_CreateDate) )
        {
		doDebugLog("creationDate is different.");
		return true;
        }

	if( (dbhLocal.modificationDate_u == SyncUtils.millisecToSecond(remoteDB.m_ModDate)) &&
            (remoteDB.m_BackupDate != 0) )
            {            
                doDebugLog("modDate same and remoteDB.m_BackupDate != 0, no backup needed.");
		return false;
            }
        else
            {
                doDebugLog("either modDate different or remoteDB.m_BackupDate = 0. need backup.");
                return true;
            }
}

/**
 * Builds BACKUP_DIR_PATH, a separator, the decoded name and an extension; for example a record
 * database named Memo gives the directory path followed by Memo.pdb. The directory is created
 * first if it is absent.
 */
void	createLocalFileName()
{

	String fname = new String(SyncConstants.BACKUP_DIR_PATH);
	SyncUtils.mkdirIfNotExist(fname);

	if( !fname.endsWith(SyncConstants.SEPARATOR) )
		fname += SyncConstants.SEPARATOR;

	try
	    {
		fname += new String( remoteDB.m_Name, "ISO-8859-1" );
	    }
	catch (UnsupportedEncodingException e)
	    {
		fname += new String( remoteDB.m_Name );
		System.err.println(") thrown: " + e.toString());	
	    }
	// String.trim strips characters up to U+0020 from both ends, including NUL characters.
	fname = fname.trim();
	// flag 1 marks a resource database (.prc), otherwise a record database (.pdb)
	if( (remoteDB.m_DbFlags_u & 1) != 0 )
		fname += ".prc";
	else
		fname += ".pdb";

	localFileName = fname;
	doDebugLog("localFileName ="+localFileName + ", len= " + localFileName.length() );
}

/**
 * Returns true only if the file's parent directory, in canonical form, equals the canonical backup
 * directory; an IOException or a missing parent gives false.
 */
private boolean isInBackupDir(String fname)
{
	try
	    {
		File parent = new File(fname).getAbsoluteFile().getParentFile();
		if( parent == null )
			return false;
		File base = new File(SyncConstants.BACKUP_DIR_PATH).getCanonicalFile();
		return base.equals(parent.getCanonicalFile());
	    }
	catch (IOException e)
	    {
		return false;
	    }
}


/**
 * Fills header from the start of the file and reports whether that worked; the caller's header
 * object is changed only on a successful read.
 */
boolean readLocalFileHeader(String fname, DatabaseHdrType header)
{

	File file = new File(fname);
	// a valid file holds at least the 78-byte database header
	if( !file.exists() | file.length() < 78L )
		return false;

	try
	    {
		BufferedInputStream	fi = new BufferedInputStream( new FileInputStream(fname) );
		header.readData(fi);

		fi.close();
		return true;
	    }
	    catch ( IOException e )
	    {
		return false;
	    }

}

void process10RomData() throws SyncException
{
    String 	tStr;
    try
	{
	    tStr = new String( remoteDB.m_Name, "ISO-8859-1" );
	}
    catch (UnsupportedEncodingException e)
	{
	    tStr = new String( remoteDB.m_Name );
	    System.err.println(") thrown: " + e.toString());
	}
    // Opened by name with mode 128; the device record count is written into remoteDB because the
    // header size and entry loops read m_RecCount.
    dbHandle = SyncManager.openDB(tStr, remoteDB.m_CardNum, 128);
	int recCount = SyncManager.getDBRecordCount(dbHandle);
	remoteDB.m_RecCount = recCount;

	try
	{
		// FileOutputStream creates the file, or truncates an existing one.
		localFileOS = new BufferedOutputStream( new FileOutputStream(localFileName) );

	   processDBData();

        localFileOS.close();
		// Permission is set only after close, making the finished backup owner-read-only.
		SyncUtils.setFilePermission(localFileName,"400");

	}
	catch (IOException e)
	{
	    doDebugLog("I/O Exception: File " + localFileName + " cannot be opened or is invalid");
	}
    finally
        {
            // Runs on both success and failure, so the handle is released even when processDBData
            // throws.
            SyncManager.closeDB(dbHandle);
        }
	return;

}

void process20RomData() throws SyncException
{
    int mode;
    
    // Mode 192 is used only for a record database with no backup date; for example flags 0 and
    // backup date 0 give 192, while a resource database always gets 128.
    if((remoteDB.m_DbFlags_u & 1) == 0 &&
       remoteDB.m_BackupDate == 0)
        mode = 192;
    else
        mode = 128;
    String 	tStr;
    try
	{
	    tStr = new String( remoteDB.m_Name, "ISO-8859-1" );
	}
    catch (UnsupportedEncodingException e)
	{
	    tStr = new String( remoteDB.m_Name );
	}

    
dbHandle = SyncManager.openDB( tStr, remoteDB.m_CardNum, mode);
	int recCount = SyncManager.getDBRecordCount(dbHandle);
	remoteDB.m_RecCount = recCount;

	try
	    {
		localFileOS = new BufferedOutputStream( new FileOutputStream(localFileName) );
		processDBData();

                // reset the sync flags of a database that has never been backed up
                if (remoteDB.m_BackupDate == 0)
                    SyncManager.resetSyncFlags(dbHandle);

		localFileOS.close();
		SyncUtils.setFilePermission(localFileName,"400");
	    }
	catch (IOException e)
	    {
		doDebugLog("I/O Exception: File " + localFileName + " cannot be opened or is invalid");
	    }
        finally
            {
                 SyncManager.closeDB(dbHandle);
            }

	
	return;

}

void process30RomData() throws SyncException
{
    doDebugLog("process30RomData..."); 
    String 	tStr;
        try
            {
                tStr = new String( remoteDB.m_Name, "ISO-8859-1" );
            }
        catch (UnsupportedEncodingException e)
            {
                tStr = new String( remoteDB.m_Name );
                System.err.println(") thrown: " + e.toString());	
            }
    // Unlike the other two paths, this one closes with closeDBEx on its normal route.
    dbHandle = SyncManager.openDB( tStr, remoteDB.m_CardNum, 128 );
	int recCount = SyncManager.getDBRecordCount(dbHandle);
        doDebugLog("dbHandle -- " + dbHandle);
        doDebugLog("recCount -- " + recCount);
	remoteDB.m_RecCount = recCount;

	try
	    {
		localFileOS = new BufferedOutputStream( new FileOutputStream(localFileName) );
		processDBData();

		localFileOS.close();
		SyncUtils.setFilePermission(localFileName,"400");
	    }
	catch (IOException e)
	    {
		doDebugLog("I/O Exception: File " + localFileName + " cannot be opened or is invalid");
                SyncManager.closeDB(dbHandle);
            }
        catch (Throwable t)
	    {
                SyncManager.closeDB(dbHandle);
		t.printStackTrace();
		throw new SyncException(t.toString());
	    }

	SyncManager.closeDBEx((byte)dbHandle, (byte)-128);
	return;

}

/**
 * Writes the file in this order: header, entry list, two zero bytes, app info block, sort info
 * block, then each record's bytes. The offsets stored in the header and entries must follow that
 * order. For example, a record database with 3 records, a 50-byte app info block and a 10-byte
 * sort block gives headerSize 78+24+2=104, appInfoID 104, sortInfoID 154, and a first record at
 * 164.
 */
void processDBData() throws SyncException, IOException
{

	headerSize = 0;
	appInfoSize = 0;
	sortInfoSize = 0;

	int appInfoID = 0;
	int sortInfoID = 0;

	// 78-byte database header plus one entry per record (10 bytes for resources, 8 for records)
	if( (remoteDB.m_DbFlags_u & 1) != 0 )
		headerSize = 78L + remoteDB.m_RecCount * 10L;
	else
		headerSize = 78L + remoteDB.m_RecCount * 8L;

	// The 2 added bytes are the zero pair written after the entry list.
	headerSize += 2;
	
	
	String dbName;
	try
	    {
		dbName = new String( remoteDB.m_Name, "ISO-8859-1" );
	    }
	 catch (UnsupportedEncodingException e)
	    {
		dbName = new String( remoteDB.m_Name );
		System.err.println(") thrown: " + e.toString());	
	    }

	doDebugLog("headerSize = " + headerSize);
	doDebugLog("dbName = " + dbName);
	byte    appInfoBytes[];
	try
	  {
		appInfoBytes = SyncManager.readDBAppInfoBlock(dbHandle, dbName);

	  // appInfoID stays 0 when the block is empty, so an empty block takes no place in the
	  // offsets.
	  if (appInfoBytes.length > 0) {
		appInfoSize = appInfoBytes.length;
		appInfoID = (int)headerSize;
       }
	  }
	catch(SyncException e)
	  {
		// error 16387: the database has no app info block
		if (e.errorCode == 16387)
		  appInfoBytes = new byte[0];
		else
		  throw e;
	  }
	  
	doDebugLog("appInfoBytes.length = " + appInfoBytes.length);

	byte    sortInfoBytes[];
	try
	  {
		sortInfoBytes = SyncManager.readDBSortInfoBlock(dbHandle, dbName);

		if (sortInfoBytes.length > 0) {
		sortInfoSize = sortInfoBytes.length;
		sortInfoID = (int)(headerSize + appInfoSize);
    }
	  }
	catch(SyncException e)
	  {
		// Handled like the app info block: the absent-block error gives an empty array, and any
		// other error propagates.
		if (e.errorCode == 16387)
		  sortInfoBytes = new byte[0];
		else
		  throw e;
	  }
	  
	doDebugLog("sortInfoBytes.length = " + sortInfoBytes.length);
	doDebugLog("appInfoID = " + appInfoID);
	doDebugLog("sortInfoID = " + sortInfoID);

	DatabaseHdrType dbHeader = new DatabaseHdrType();
	dbHeader.name = remoteDB.m_Name;
	dbHeader.attributes_u = remoteDB.m_DbFlags_u;
	dbHeader.version_u = remoteDB.m_Version_u;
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
	// The record count is narrowed to a short for the header field.
	dbHeader.numRecords_u = (short)remoteDB.m_RecCount;

	boolean resFlag = false;

	// Reading all records into the vectors must finish before the writes below, which emit entries
	// and data from them.
	if( (remoteDB.m_DbFlags_u & 1) != 0 )
	   {
		resFlag = true;
		processResourceEntries();
	   }
	else
		processRecordEntries();

	// Output must follow the offset layout computed above: header, entries, pad, app info, sort
	// info, record data.
	dbHeader.writeData(localFileOS);
	for( int i=0; i<recordP.size(); i++ )
	    {
            if (resFlag) {
            	RsrcEntryType	resEntry = (RsrcEntryType) recordP.elementAt(i);
		      resEntry.writeData(localFileOS);
            }
            else {
            	RecordEntryType	recEntry = (RecordEntryType) recordP.elementAt(i);
		      recEntry.writeData(localFileOS);
            }
	    }

	byte[] extra = new byte[2];
	extra[0]=(byte)0;
	extra[1]=(byte)0;

	localFileOS.write(extra);
	localFileOS.write(appInfoBytes);
	localFileOS.write(sortInfoBytes);

	byte bytes[];
	for( int i=0; i<dataP.size(); i++ )
	{
		bytes = (byte[]) dataP.elementAt(i);

		localFileOS.write(bytes);
	}

	return;
}

/**
 * Reads each resource by index. The read puts the resource type in m_RecId and its ID in
 * m_RecIndex_u, which become the entry's type and id. Offsets accumulate from the end of the info
 * blocks; for example, a start of 164 and sizes 10 and 20 give offsets 164 and 174.
 */
void processResourceEntries() throws SyncException, IOException
{
	long offset = headerSize + appInfoSize + sortInfoSize;
	for(int i=0; i<remoteDB.m_RecCount; i++ )
	    {
		CRawRecordInfo	crawRecInfo = new CRawRecordInfo();

		crawRecInfo.m_FileHandle_u = (byte)dbHandle;
		crawRecInfo.m_RecId = 0;
		crawRecInfo.m_RecIndex_u = (short)i;

		SyncManager.sunwReadResRawRecordByIndex(dbHandle, crawRecInfo, true);

		RsrcEntryType	rsrcEntry = new RsrcEntryType();

		rsrcEntry.type_u = (int)crawRecInfo.m_RecId;
		rsrcEntry.id_u = crawRecInfo.m_RecIndex_u;
		rsrcEntry.localChunkID_u = (int)offset;
		recordP.addElement(rsrcEntry);

		// Copies only the first m_RecSize_u bytes of the returned buffer.
		byte[] bytes = new byte[crawRecInfo.m_RecSize_u];
		System.arraycopy(crawRecInfo.m_pBytes_u,0,bytes,0,bytes.length);
		dataP.addElement(bytes);
		offset += crawRecInfo.m_RecSize_u;
	    }
}

/**
 * Same offset scheme as processResourceEntries. The entry's attribute byte keeps the record's
 * upper four flag bits and puts the category in the lower four. For example, attributes 0x48
 * become 0xC0 through the 0x08 rule below, and with category 3 the stored byte is 0xC3.
 */
void processRecordEntries() throws SyncException, IOException
{
	long offset = headerSize + appInfoSize + sortInfoSize;
	for( int i=0; i<remoteDB.m_RecCount; i++ )
	    {
		CRawRecordInfo	crawRecInfo = new CRawRecordInfo();

		crawRecInfo.m_FileHandle_u = (byte) dbHandle;
		crawRecInfo.m_RecId = 0;
		crawRecInfo.m_RecIndex_u = (short)i;

		SyncManager.sunwReadRawRecordByIndex(dbHandle, crawRecInfo);

                // attribute bit 0x08 is stored as bit 0x80, keeping the upper flag bits
                if ((crawRecInfo.m_Attribs_u & 8) != 0)
                    crawRecInfo.m_Attribs_u =
                        (byte)((byte)(crawRecInfo.m_Attribs_u & 0x00F0) |
                               0x80);

		RecordEntryType	recEntry = new RecordEntryType();

		recEntry.localChunkID_u = (int)offset;
		recEntry.attributes_u = (byte)((byte)(crawRecInfo.m_Attribs_u & 0x00F0) |
                                               (crawRecInfo.m_CatId & 0x000F));
		// The record ID from the device becomes the entry's unique ID.
		recEntry.setUniqueID((int)crawRecInfo.m_RecId);
		recordP.addElement(recEntry);

		byte bytes[] = new byte[crawRecInfo.m_RecSize_u];
		System.arraycopy(crawRecInfo.m_pBytes_u,0,bytes,0,bytes.length);
		dataP.addElement(bytes);
		offset += crawRecInfo.m_RecSize_u;
	    }
}

void doLog(String message)
{
    // Prefixes the localized conduit label and adds the line to the sync log.
    Log.sunwAddEntry(systemRes.getString("System Conduit (backup): ") + message);
}

void doDebugLog(String message)
{
   // Passes level 5 and true with every debug message.
   Logger.doDebugLogging(message, 5, true);
}


}
