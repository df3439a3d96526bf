/*
 * Copies databases from a connected Palm device into local .pdb or .prc backup files. open walks
 * the remote database list; for each eligible entry processRemoteDB asks isBackupNeeded, which
 * compares the remote metadata with the existing file's header, and then picks a writer by ROM
 * major version. Every writer opens the device database and calls processDBData, which lays out
 * and writes a header, an entry list, a two-byte pad, the app and sort info blocks and the raw
 * record bytes. Per-database state lives in shared fields, so these steps run in that order for
 * one database at a time. configure maps the saved flags to a sync direction.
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

/**
 * Conduit that handles System Conduit Backup of system Databases.
 **/
public class SystemConduit implements Conduit, Serializable {

    // ROM Version information - used to see if backup needed.
    private static final int ROM_VER_1 = 1;
    private static final int ROM_VER_2 = 2;
    private static final int ROM_VER_3 = 3;

    private static Locale theLocale;
    private static ResourceBundle systemRes;

    static {
        try {
            theLocale = Locale.getDefault();
            systemRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SystemConduitMessages", theLocale);
        }
        catch (MissingResourceException e) {
            System.err.println("PDASync: can't find properties");
            System.err.println("PDASync:" + e.getMessage());
        }
    }

    /**
     * Passed to the settings dialog when configure builds it; configure reads its two flags after
     * the dialog is shown.
     */
    SystemProperties systemProps = new SystemProperties();
    private Vector dataP;	// vector holding the raw data bytes of each record of one DB.
    /**
     * Filled in step with dataP by the entry builders: entry i describes the bytes held at dataP
     * index i.
     */
    private Vector recordP;      // vector holding the record/resource entries of one DB.

    CSyncProperties syncProps;
    SystemInfo sysInfo;
    CDbList remoteDB;
    int dbHandle;
    /**
     * Bytes before the app info block: the 78-byte header, the entry list and a 2-byte pad.
     * processDBData recomputes all three sizes for every database, and the entry builders start
     * their chunk offsets at their sum.
     */
    long headerSize;
    long appInfoSize;
    long sortInfoSize;
    /**
     * Set by createLocalFileName inside isBackupNeeded, then reused by processRemoteDB and by the
     * ROM-specific writers.
     */
    String localFileName;
    /**
     * Opened by each ROM-specific writer and written only by processDBData.
     */
    BufferedOutputStream localFileOS;

    // Encapsulate custom configure stuff into a system UI class

    private SystemPropsUI systemPropsUI;

    /**
     * Copies the conduit properties into a CSyncProperties and delegates to the other open.
     */
    public void open(SyncProperties props) {
        CSyncProperties temp = new CSyncProperties();
        props.copyToCSyncProperties(temp);
        open(temp);
    }

    /**
     * Skips sync types 6, 3 and 4; otherwise backs up each remote
     * database whose flag 0x02 is not set.
     **/
    public void open(CSyncProperties props) {
        syncProps = props;
        // These sync types end the call before any vector is created or any database is read.
        if ((props.m_SyncType == 6) || (props.m_SyncType == 3) || (props.m_SyncType == 4))
            return;
        this.recordP = new Vector();
        this.dataP = new Vector();
        try {
            // Read once; its ROM version drives both isBackupNeeded and the writer chosen in
            // processRemoteDB.
            sysInfo = SyncManager.readSystemInfo();
            for (int i = 0; i < props.m_RemoteCount; i++) {
                remoteDB = props.m_RemoteDbList[i];
                // Databases with bit 0x02 of their flags set are skipped; remoteDB holds the
                // current entry for every helper below.
                if ((remoteDB.m_DbFlags_u & 0x02) == 0) {
                    processRemoteDB();
                }
            }
        }
        catch (Throwable t) {
            // A throwable that is not a SyncException handled in processRemoteDB ends the loop
            // here, so later databases in the list are not processed.
            t.printStackTrace();
        }
    }

    public String name() {
        return systemRes.getString("System");
    }

    public int configure(ConfigureConduitInfo info) {
        // Construct the UI screen
        if (systemPropsUI == null) {
            // The dialog is built once and reused on later configure calls.
            systemPropsUI = new SystemPropsUI(SyncUtils.getParentOfAllConduits(), systemProps);
        }

        // Show the System UI screen

        systemPropsUI.show();

        // Derive the sync direction from the system properties.

        if (systemProps.dtOverwritePDA) {
            // dtOverwritePDA is checked first, so when both flags are set it decides the direction
            // and pdaOverwriteDT is ignored.
            info.syncPermanent = 3;
        }
        else {
            if (systemProps.pdaOverwriteDT) {
                info.syncPermanent = 2;
            }
            else {
                // no forced direction
                info.syncPermanent = 0;
            }
        }

        // Always set temporary sync to be same as permanent sync

        info.syncTemporary = info.syncPermanent;

        return 0;
    }

    void processRemoteDB() throws SyncException {
        if (isBackupNeeded()) {
            doDebugLog("Backup is needed");
            // Any earlier backup file is removed before the new one is written.
            File file = new File(localFileName);
            if (file.exists()) {
                file.delete();
            }
            // The vectors are shared across databases, so they are emptied here to keep the
            // previous database's entries and bytes out of this file.
            if (recordP.size() > 0) {
                recordP.removeAllElements();
            }
            if (dataP.size() > 0) {
                dataP.removeAllElements();
            }

            try {
                // Major versions 1 and 2 get their own writers; every other version, including 3,
                // uses the 3.0 writer.
                switch ((int) (SyncDefs.SYNCROMVMAJOR(sysInfo.romSoftVersion))) {
                    case ROM_VER_1:
                        process10RomData();
                        break;
                    case ROM_VER_2:
                        process20RomData();
                        break;
                    default:
                        process30RomData();
                }
                doLog(SyncUtils.getStringFromBytes(remoteDB.m_Name) + systemRes.getString(" has been backed up."));
            }
            catch (SyncException e) {
                // A SyncException from a writer, including a wrapped IOException, is logged and
                // this database skipped, so the loop in open moves on to the next one.
                doLog(systemRes.getString("Error in getting database from palm, skipping ") +
                        new String(remoteDB.m_Name));
                doDebugLog("Exception caught in backing up " + new String(remoteDB.m_Name) + " " + e.toString());
            }
        } // Backup Needed?

        else doDebugLog("Backup is *NOT* needed");
    }

    /**
     * Also sets localFileName as a side effect, which processRemoteDB needs even when the
     * ROM-version check answers first. Returns false only when the local header matches the remote
     * creator, name and creation date, the modification dates are equal and the remote backup date
     * is non-zero; every other path returns true.
     */
    boolean isBackupNeeded() {

        // always create local's DB name
        createLocalFileName();

        // always backup db with 1.0 ROM
        if (SyncDefs.SYNCROMVMAJOR(sysInfo.romSoftVersion) == ROM_VER_1)
            return true;

        // if there's no readable local file, backup

        DatabaseHdrType dbhLocal = new DatabaseHdrType();

        // A missing, short or unreadable local file leaves nothing to compare against.
        if (!readLocalFileHeader(localFileName, dbhLocal))
            return true;

        // creators are different
        if (dbhLocal.creator_u != remoteDB.m_Creator_u)
            return true;

        String dbLocalName;
        String dbRemoteName;
        // Both names are decoded with the same charset, so byte-for-byte equal names compare
        // equal.
        try {
            dbLocalName = new String(dbhLocal.name, "ISO-8859-1");
            dbRemoteName = new String(remoteDB.m_Name, "ISO-8859-1");

        }
        catch (UnsupportedEncodingException e) {
            dbLocalName = new String(dbhLocal.name);
            dbRemoteName = new String(remoteDB.m_Name);
            System.err.println(") thrown: " + e.toString());
        }

        // names are different
        if (!(dbLocalName.equals(dbRemoteName)))
            return true;

        // creationdates are different
        if (dbhLocal.creationDate_u != SyncUtils.millisecToSecond(remoteDB.m_CreateDate)) {
            // The local header was written with millisecToSecond applied to the remote dates, so
            // the remote values pass through the same conversion before this comparison.
            doDebugLog("creationDate is different.");
            return true;
        }

        // modified dates same and remoteDB.m_BackupDate != 0
        if (dbhLocal.modificationDate_u == SyncUtils.millisecToSecond(remoteDB.m_ModDate) &&
                remoteDB.m_BackupDate != 0) {
            doDebugLog("modDate same and remoteDB.m_BackupDate != 0, no backup needed.");
            return false;
        }
        else {
            doDebugLog("either modDate different or remoteDB.m_BackupDate = 0. need backup.");
            return true;


        }

    } // end of isBackupNeeded()

    /**
     *
     * Create local file name. Use same name as remote dbname.
     * Remove all trailing and leading whitespace for display on DT.
     * Always add .pdb or .prc extension.
     **/
    void createLocalFileName() {
        String fname = new String(SyncConstants.BACKUP_DIR_PATH);

        // create Backup directory
        SyncUtils.mkdirIfNotExist(fname);

        // The separator is appended only when the backup path does not already end with it,
        // avoiding a doubled separator.
        if (!fname.endsWith(SyncConstants.SEPARATOR))
            fname += SyncConstants.SEPARATOR;
        try {
            fname += toFileName(new String(remoteDB.m_Name, "ISO-8859-1"));

        }
        catch (UnsupportedEncodingException e) {
            fname += toFileName(new String(remoteDB.m_Name));
            System.err.println(") thrown: " + e.toString());
        }

        // Trims the whole path, so whitespace at the end of the database name is removed before
        // the extension is added; a remote name "Memo DB " becomes "Memo DB.pdb" in the backup
        // directory.
        fname = fname.trim();

        // resource
        if ((remoteDB.m_DbFlags_u & 0x0001) != 0)
            fname += ".prc";
            // regular records
        else fname += ".pdb";

        localFileName = fname;
        doDebugLog("localFileName =" + localFileName + ", len= " + localFileName.length());

    } // end of createLocalFileName

    /**
     * Maps a database name to a single file name component by replacing
     * path separator characters.
     **/
    private static String toFileName(String dbName) {
        // "Notes/2" becomes "Notes_2", so the name stays a single path component.
        return dbName.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
    }

    /**
     *
     * Read existing local file's header. Return true if it was
     * successful. Return false if local file does not exist or
     * local file is less than 78 bytes.
     *
     **/
    boolean readLocalFileHeader(String fname, DatabaseHdrType header) {
        File file = new File(fname);
        // 78 matches the fixed header size that processDBData counts before the entry list.
        if (!file.exists() | file.length() < 78) {
            return false;
        }
        try {
            // Only the header is read. An IOException during the read returns false, which makes
            // isBackupNeeded choose a backup.
            BufferedInputStream fi = new BufferedInputStream(new FileInputStream(fname));
            header.readData(fi);
            fi.close();
            return true;
        }
        catch (IOException e) {
            return false;
        }
    }

    /**
     * Backs up a database from a Palm OS 1.0 device.
     **/
    void process10RomData() throws SyncException {
        String tStr;
        try {
            tStr = new String(remoteDB.m_Name, "ISO-8859-1");
        }
        catch (UnsupportedEncodingException e) {
            tStr = new String(remoteDB.m_Name);
            System.err.println(") thrown: " + e.toString());
        }
        // remoteDB.m_RecCount is overwritten with the device's count because processDBData sizes
        // the header and entry loops from it.
        dbHandle = SyncManager.openDB(tStr, remoteDB.m_CardNum,
                128);
        int recCount = SyncManager.getDBRecordCount(dbHandle);
        remoteDB.m_RecCount = recCount;

        try {
            localFileOS = new BufferedOutputStream(new FileOutputStream(localFileName));
            processDBData();
            localFileOS.close();
            SyncUtils.setFilePermission(localFileName, "400");
        }
        catch (IOException e) {
            doDebugLog("I/O Exception: File " + localFileName + " cannot be opened or is invalid");
            // The IOException is turned into a SyncException so processRemoteDB logs this database
            // as skipped.
            throw new SyncException("I/O error writing " + localFileName);
        }
        finally {
            // Closes the device database whether writing succeeded or not.
            SyncManager.closeDB(dbHandle);
        }
    }

    /**
     * PalmOS 2.0
     **/
    void process20RomData() throws SyncException {
        int openMode;
        if (((remoteDB.m_DbFlags_u & 0x0001) != 0) || (remoteDB.m_BackupDate != 0))
            openMode = 128;
        else openMode = 192;
        String tStr;
        try {
            tStr = new String(remoteDB.m_Name, "ISO-8859-1");
        }
        catch (UnsupportedEncodingException e) {
            tStr = new String(remoteDB.m_Name);
        }
        dbHandle = SyncManager.openDB(tStr, remoteDB.m_CardNum, openMode);
        int recCount = SyncManager.getDBRecordCount(dbHandle);
        remoteDB.m_RecCount = recCount;

        try {
            localFileOS = new BufferedOutputStream(new FileOutputStream(localFileName));
            processDBData();
            // Sync flags are reset only for databases with a zero backup date, before the file is
            // closed; an IOException during the write skips the reset.
            if (remoteDB.m_BackupDate == 0) {
                SyncManager.resetSyncFlags(dbHandle);
            }
            localFileOS.close();
            SyncUtils.setFilePermission(localFileName, "400");
        }
        catch (IOException e) {
            doDebugLog("I/O Exception: File " + localFileName + " cannot be opened or is invalid");
            throw new SyncException("I/O error writing " + localFileName);
        }
        finally {
            SyncManager.closeDB(dbHandle);
        }
    }

    /**
     * Palm OS 3.0
     **/
    void process30RomData() throws SyncException {
        doDebugLog("process30RomData...");
        String tStr;
        try {
            tStr = new String(remoteDB.m_Name, "ISO-8859-1");
        }
        catch (UnsupportedEncodingException e) {
            tStr = new String(remoteDB.m_Name);
            System.err.println(") thrown: " + e.toString());
        }
        dbHandle = SyncManager.openDB(tStr, remoteDB.m_CardNum,
                128);
        int recCount = SyncManager.getDBRecordCount(dbHandle);
        doDebugLog("dbHandle -- " + dbHandle);
        doDebugLog("recCount -- " + recCount);

        remoteDB.m_RecCount = recCount;

        try {
            localFileOS = new BufferedOutputStream(new FileOutputStream(localFileName));
            processDBData();
            localFileOS.close();
            SyncUtils.setFilePermission(localFileName, "400");
        }
        catch (IOException e) {
            doDebugLog("I/O Exception: File " + localFileName + " cannot be opened or is invalid");
            SyncManager.closeDB(dbHandle);
            throw new SyncException("I/O error writing " + localFileName);
        }
        catch (Throwable t) {
            // Any other failure, including a SyncException from processDBData, is rethrown as a
            // new SyncException carrying only its text, so processRemoteDB still catches it.
            SyncManager.closeDB(dbHandle);
            t.printStackTrace();
            throw new SyncException(t.toString());
        }

        // Unlike the other writers, the success path closes with closeDBEx, while each failure
        // path above closes with closeDB before rethrowing.
        SyncManager.closeDBEx((byte) dbHandle, (byte) -128);
    }


    /**
     * headerSize is the 78-byte header plus one entry per record (10 bytes for resources, 8 for
     * records) plus a 2-byte pad, and the app and sort info blocks follow it. With 3 records that
     * is 78 + 24 + 2 = 104, so a 20-byte app info block gets ID 104 and a sort info block ID 124.
     */
    void processDBData()
    throws SyncException, IOException {
        headerSize = 0L;
        appInfoSize = 0L;
        sortInfoSize = 0L;

        int appInfoID = 0;
        int sortInfoID = 0;
        if ((remoteDB.m_DbFlags_u & 0x0001) != 0)
            headerSize = 78L + remoteDB.m_RecCount * 10L;
        else headerSize = 78L + remoteDB.m_RecCount * 8L;

        // These 2 bytes are the zero pad written after the entry list.
        headerSize += 2L;

        String dbName;
        try {
            dbName = new String(remoteDB.m_Name, "ISO-8859-1");
        }
        catch (UnsupportedEncodingException e) {
            dbName = new String(remoteDB.m_Name);
            System.err.println(") thrown: " + e.toString());
        }

        doDebugLog("headerSize = " + headerSize);
        doDebugLog("dbName = " + dbName);
        // a missing app info block (error 16387) is treated as empty
        byte[] appInfoBytes;
        try {
            appInfoBytes = SyncManager.readDBAppInfoBlock(dbHandle, dbName);
            // An empty block leaves both its size and its ID at zero, so later offsets do not
            // move.
            if (appInfoBytes.length > 0) {
                appInfoSize = appInfoBytes.length;
                appInfoID = (int) headerSize;
            }
        }
        catch (SyncException e) {
            // Any other error aborts this database.
            if (e.errorCode != 16387)
                throw e;
            appInfoBytes = new byte[0];
        }


        doDebugLog("appInfoBytes.length = " + appInfoBytes.length);
        // a missing sort info block (error 16387) is treated as empty
        byte[] sortInfoBytes;
        try {
            sortInfoBytes = SyncManager.readDBSortInfoBlock(dbHandle, dbName);
            if (sortInfoBytes.length > 0) {
                sortInfoSize = sortInfoBytes.length;
                // The sort info block starts right after the app info block, for example 104 + 20
                // = 124.
                sortInfoID = (int) (headerSize + appInfoSize);
            }
        }
        catch (SyncException e) {
            if (e.errorCode != 16387)
                throw e;
            sortInfoBytes = new byte[0];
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
        // All three dates use the conversion that isBackupNeeded later applies when comparing
        // against this header.
        dbHeader.lastBackupDate_u = SyncUtils.millisecToSecond(remoteDB.m_BackupDate);

        dbHeader.modificationNumber_u = remoteDB.m_ModNumber_u;
        dbHeader.appInfoID_u = appInfoID;
        dbHeader.sortInfoID_u = sortInfoID;
        dbHeader.type_u = remoteDB.m_DbType_u;
        dbHeader.creator_u = remoteDB.m_Creator_u;
        dbHeader.uniqueIDSeed_u = 0;
        dbHeader.nextRecordListID_u = 0;
        dbHeader.numRecords_u = (short) remoteDB.m_RecCount;

        // process record or resource, and write record chunk ID list

        boolean resFlag = false;
        // The entry builders fill recordP and dataP and need the three sizes set above to compute
        // chunk offsets.
        if ((remoteDB.m_DbFlags_u & 0x0001) != 0) {
            resFlag = true;
            processResourceEntries();
        }
        else
            processRecordEntries();

        // Write order matches the offsets computed above: header, entries, pad, app info, sort
        // info, then record data in entry order.
        dbHeader.writeData(localFileOS);
        for (int i = 0; i < recordP.size(); i++) {
            if (resFlag) {
                RsrcEntryType resEntry = (RsrcEntryType) recordP.elementAt(i);
                resEntry.writeData(localFileOS);
            }
            else {
                RecordEntryType recEntry = (RecordEntryType) recordP.elementAt(i);
                recEntry.writeData(localFileOS);
            }
        }

        // write 2 zero bytes as pad
        
        byte [] extra = new byte[2];
	    extra[0] = 0x00;
	    extra[1] = 0x00;
	    localFileOS.write(extra);

        // write app info and sort info
        localFileOS.write(appInfoBytes);
        localFileOS.write(sortInfoBytes);

        // write data
        for (int i = 0; i < dataP.size(); i++) {
            byte[] bytes = (byte[]) dataP.elementAt(i);
            localFileOS.write(bytes);
        }
    } // end of processDBData

    /**
     * Each resource's chunk ID is a running offset that starts after the header and info blocks;
     * starting at 124 with resources of 10 and 30 bytes gives chunk IDs 124 and 134 and leaves the
     * offset at 164.
     */
    void processResourceEntries() throws SyncException, IOException {
        long offset = headerSize + appInfoSize + sortInfoSize;
        for (int i = 0; i < remoteDB.m_RecCount; i++) {

            CRawRecordInfo crawRecInfo = new CRawRecordInfo();
            crawRecInfo.m_FileHandle_u = (byte) dbHandle;
            crawRecInfo.m_RecId = 0L;
            crawRecInfo.m_RecIndex_u = (short) i;


            // The read fills crawRecInfo; its m_RecId and m_RecIndex_u are copied below as the
            // resource type and id.
            SyncManager.sunwReadResRawRecordByIndex(dbHandle, crawRecInfo, true);

            RsrcEntryType rsrcEntry = new RsrcEntryType();
            rsrcEntry.type_u = (int) crawRecInfo.m_RecId;
            rsrcEntry.id_u = crawRecInfo.m_RecIndex_u;
            rsrcEntry.localChunkID_u = (int) offset;
            recordP.addElement(rsrcEntry);
            // Only the first m_RecSize_u bytes of the returned buffer are kept.
            byte[] bytes = new byte [crawRecInfo.m_RecSize_u];
            System.arraycopy(crawRecInfo.m_pBytes_u,0,bytes,0,bytes.length);

            dataP.addElement(bytes);
            offset += crawRecInfo.m_RecSize_u;
        } // end of for
    }

    /**
     * Uses the same offset scheme as processResourceEntries and packs each record's attributes
     * with its category.
     */
    void processRecordEntries() throws SyncException, IOException {
        long offset = headerSize + appInfoSize + sortInfoSize;

        for (int i = 0; i < remoteDB.m_RecCount; i++) {

            CRawRecordInfo crawRecInfo = new CRawRecordInfo();
            crawRecInfo.m_FileHandle_u = (byte) dbHandle;
            crawRecInfo.m_RecId = 0L;
            crawRecInfo.m_RecIndex_u = (short) i;

            SyncManager.sunwReadRawRecordByIndex(dbHandle, crawRecInfo);

            // When bit 0x08 is set, the low nibble is dropped and bit 0x80 is set, so 0x48 becomes
            // 0xC0.
            if ((crawRecInfo.m_Attribs_u & 0x08) != 0) {
                crawRecInfo.m_Attribs_u =
                        (byte) ((crawRecInfo.m_Attribs_u & 0x00F0) | 0x0080);
            }
            RecordEntryType recEntry = new RecordEntryType();
            recEntry.localChunkID_u = (int) offset;
            // High nibble from the attributes, low nibble from the category: 0xC0 with category 3
            // gives 0xC3, and the byte cast keeps those bits.
            recEntry.attributes_u =
                    (byte) ((crawRecInfo.m_Attribs_u & 0x00F0) | (crawRecInfo.m_CatId & 0x000F));
            recEntry.setUniqueID((int) crawRecInfo.m_RecId);
            recordP.addElement(recEntry);
            byte[] bytes = new byte [crawRecInfo.m_RecSize_u];
            System.arraycopy(crawRecInfo.m_pBytes_u,0,bytes,0,bytes.length);	
            dataP.addElement(bytes);
            offset += crawRecInfo.m_RecSize_u;
        } // end of for
    }

    /**
     * Entries go to the sync log with a localized prefix.
     */
    void doLog(String message) {
        Log.sunwAddEntry(systemRes.getString("System Conduit (backup): ") + message);
    }

    void doDebugLog(String message) {
        Logger.doDebugLogging(message, 5, true);
    }
}
