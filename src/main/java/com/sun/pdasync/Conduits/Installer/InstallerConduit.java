/*
 * Installs handheld databases from desktop .prc and .pdb files during a sync. open walks the sync
 * path, and first a ROM-version UPDATE directory when m_FirstDevice is 2, and hands each matching
 * file to processLocalBinaryFile. That method loads the bytes into fileBuffer. processDBHeader
 * then reads the header, replaces the remote database, reads the entry table and writes any
 * appInfo and sortInfo blocks, and processDataDBRecords or processResourceDBRecords writes the
 * record bodies. These steps read one sequential stream and share per-file instance fields, so
 * they must run in this order and for one file at a time. A failed file has its partly written
 * remote database closed and deleted, device-full errors are rethrown to stop the walk, and a
 * reset flag gathered across files triggers one reboot at the end.
 */
package com.sun.pdasync.Conduits.Installer;

import com.sun.pdasync.Conduits.Utils.DatabaseHdrType;
import com.sun.pdasync.Conduits.Utils.RecordEntryType;
import com.sun.pdasync.Conduits.Utils.RsrcEntryType;
import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncMgr.CRawRecordInfo;
import com.sun.pdasync.SyncMgr.CSyncProperties;
import com.sun.pdasync.SyncMgr.SyncDefs;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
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
 * <p><code>com.sun.pdasync.Conduits.Installer.InstallerConduit</code> is the
 * PDASync Installer Conduit built using the <code>palm.conduit</code>
 * Palm OS Synchronization API. It installs the .prc and .pdb files
 * found in the install directory onto the handheld.
 */
public class InstallerConduit implements Conduit, Serializable {
    // Static Constants
    public static final String FILE_EXTENSION_LIST = ".prc|.pdb|.PRC|.PDB";

    // Private Static Constants
    private static final String DB_C_GRAFFITI = "graf";
    /**
     * Four-character type codes, turned into ints by SyncUtils.creatorStringToInt and compared
     * with the header's type_u; a match on the patch or extension type sets resetFlag.
     */
    private static final String DB_T_SYSPATCH = "ptch";
    private static final String DB_T_EXTENSION = "extn";
    private static final String DB_T_GRAFFITIMACROS = "macr";
    private static final String DB_T_APPLICATION = "appl";

    /**
     * Card number copied into targetCardNo by open and used for every deleteDB and createDB call.
     */
    private static final int CARD_NO = 0;

    /**
     * Upper bound on one record's byte size; a larger or negative size computed from the chunk
     * offsets fails the file with error 0x100C.
     */
    private static final int MAX_RECORD_SIZE = 65520;
    /**
     * Devices whose major ROM value is below this get record ID 0 instead of the record's unique
     * ID in processDataDBRecords.
     */
    private static final int ROM_VER_2 = 2;
    private static final int ROM_VER_3 = 3;

    // Static Private Members
    private static Locale theLocale;
    /**
     * Message bundle loaded in the static block; every user-visible log text is looked up here
     * using its English wording as the key.
     */
    private static ResourceBundle installerRes;

    // Instance Members
    CSyncProperties syncProps;
    /**
     * Read once per open; its romSoftVersion drives the patch directory name and the record ID
     * choice for data databases.
     */
    SystemInfo sysInfo;

    /**
     * Byte length of the current local file, used to size the last record, the appInfo and
     * sortInfo blocks, and the sanity checks on header offsets.
     */
    long fileSize;
    /**
     * The single stream all parsing reads from; every read continues where the previous one
     * stopped, so header, entries, gap, appInfo, sortInfo and records must be consumed in file
     * order.
     */
    BufferedInputStream fileBuffer;
    DatabaseHdrType dbHeader;
    String dbName;
    /**
     * 1 for a resource database and 0 for a data database, set by processDBHeader before
     * readRecordHeaders, which picks the entry type from it.
     */
    int dbType;
    /**
     * Handle of the remote database being written; 0 means none is open, and cleanUp closes it
     * only when positive.
     */
    int dbHandle;
    int numRecords;
    int targetCardNo;
    /**
     * Set when an installed database asks for a reset, or when a macro database is renamed; open
     * reboots once after all files if it is set, and nothing in this class clears it.
     */
    boolean resetFlag;
    /**
     * Entry table of the current file, holding RsrcEntryType objects for resource databases or
     * RecordEntryType objects for data databases.
     */
    private Vector recordP = new Vector();
    /**
     * Full path of the file being installed, set by processFiles and used as the name in
     * file-format errors.
     */
    private String localFileName;
    /**
     * Stays null until initializeFileTypes runs, and isInstallConduitType reads it for every file.
     */
    private String fileExtensionList;
    /**
     * Created on the first configure call and reused afterwards.
     */
    private InstallerPropsUI installerPropsUI;

    public InstallerConduit() {}

    // Overriding Conduit interface
    public void open(SyncProperties props)
    {
        // Copies the platform properties into a CSyncProperties and delegates, so both entry
        // points share one implementation.
        CSyncProperties temp = new CSyncProperties();
        props.copyToCSyncProperties(temp);
        open(temp);
    }

    // Implementation of PDA conduit to install all pdb/prc   
    public void open(CSyncProperties props)
    {
        // The properties are kept because processDBHeader later scans m_RemoteDbList to see which
        // databases already exist on the device.
        syncProps = props;
        targetCardNo = CARD_NO;

        String path;
            // Use FORMALLY accepted encoding value for this jdk version.
        try {
            // ISO-8859-1 maps each byte to one char, and trim then strips leading and trailing
            // characters at or below space, which also removes any NUL padding from the fixed-size
            // path buffer.
            path = new String(syncProps.m_PathName, "ISO-8859-1");
        }
        catch (java.io.UnsupportedEncodingException e) {
            path = new String(syncProps.m_PathName);
            System.err.println("UnsupportedEncodingException thrown: " +
                    e.toString());
        }
        path = path.trim();

        String installDir = SyncConstants.INSTALL_DIR_PATH;
        // Local files are deleted after install only when the sync path is exactly the install
        // directory; any other path leaves the files in place.
        boolean deleteFile = (!path.equals(installDir)) ? false : true;

        try {
            // Cache the SystemInfo
            sysInfo = SyncManager.readSystemInfo();

            // Initialize file types
            initializeFileTypes();

            // Patches are installed before the ordinary install directory, and never deleted,
            // since processPatches passes deleteFiles false.
            if (props.m_FirstDevice == 2)
                processPatches();

            doDebugLog("deleteFile = " + deleteFile);

            processFiles(path, deleteFile, false);

            // The reboot happens once, after every file has been handled, however many databases
            // set the flag.
            if (resetFlag)
                SyncManager.rebootSystem();
        }
        catch (SyncException s) {
            // These two codes are reported as a full remote device; any other SyncException is
            // logged with its message.
            if (s.errorCode == 0x4013 || s.errorCode == 0x4014)
                 doLog(installerRes.getString("Remote Device Full"));
            else {
                String errMsg = installerRes.getString("Error: ") +
                        s.getMessage();
                doLog(errMsg);
            }
        }
        catch (Throwable t) {
            // Anything else is printed and swallowed, so open itself never throws.
            t.printStackTrace();
        }
    }

    // Overriding Conduit interface
    public String name()
    {
        // The conduit's display name comes from the bundle, so it follows the default locale.
        return installerRes.getString("Installer");
    }

    // Overriding Conduit interface
    /**
     * Shows the installer properties dialog.
     *
     * @param info the <code>ConfigureConduitInfo</code> specifying 
     * the conduit type and remote database name
     * @return always 0
     */
    public int configure(ConfigureConduitInfo info) {
        // Reuses one dialog per conduit instance, parented to the shared conduit frame.
        if (installerPropsUI == null)
            installerPropsUI = new InstallerPropsUI(SyncUtils.getParentOfAllConduits());

        installerPropsUI.show();
        return 0;
    }       

    // Hierarchy traversal
    void processFiles(String searchPath, boolean deleteFiles, boolean subDir)
            throws SyncException {

        // The same filter applies both to the entries processed and to the emptiness test used to
        // delete subdirectories.
        FileNameFilter filter = new FileNameFilter();
        File dirInfo, newFileInfo;
        dirInfo = new File(searchPath);
        if (dirInfo.isDirectory()) {
            String[] dirEntryList = dirInfo.list(filter);
            File file = null;
            for (int i = 0; dirEntryList != null && i < dirEntryList.length; i++) {
                file = new File(searchPath, dirEntryList[i]);
                // Recurses depth-first into subdirectories with the same delete and subDir
                // settings.
                if (file.isDirectory()) {
                    processFiles(file.getPath(), deleteFiles, subDir);
                    // After a subdirectory is processed it is listed again; if the filter now
                    // finds nothing in it, the directory itself is removed.
                    newFileInfo = new File(searchPath, dirEntryList[i]);
                    String[] list = newFileInfo.list(filter);
                    if (list != null && list.length == 0) {
                        newFileInfo.delete();
                    }
                }
                else {
                    // Only names whose extension passes isInstallConduitType are installed; other
                    // files are ignored.
                    if (isInstallConduitType(dirEntryList[i])) {
                        // Stored in the field before the call so that error codes raised deep in
                        // header or record parsing can name this file.
                        localFileName = searchPath + SyncConstants.SEPARATOR +
                                dirEntryList[i];
                        processLocalBinaryFile(localFileName, deleteFiles);
                    }
                }
            }
        }
    }

    // Main file processing logic
    void processLocalBinaryFile(String fileName, boolean deleteFlag) throws
        SyncException {

        // Per-file state is reset here because the fields survive from the previous file; dbName
        // and dbHandle in particular drive what cleanUp deletes.
        BufferedInputStream fileIS = null;
        File localFile = null;
        dbHandle = 0;
        dbName = null;
        fileSize = 0;
        fileIS = null;

        // Clears entries left by the previous file; readRecordHeaders clears them again before
        // filling.
        if (recordP.size() > 0)
            recordP.removeAllElements();
        if (fileBuffer != null)
            fileBuffer = null;

        doDebugLog("processLocalBinaryFile, fileName = " + fileName + ", length = " +
                fileName.length());

        try {
            localFile = new File(fileName);
            // A missing or empty file is logged and skipped without an exception, and it is not
            // deleted.
            if (!localFile.exists()) {
                String errMsg = installerRes.getString("Local File Not Found: ")
                                + fileName;
                doLog(errMsg);
                return;
            }
            fileSize = localFile.length();
            if (fileSize <= 0) {
                String errMsg = installerRes.getString("Local File Empty: ")
                                + fileName;
                doLog(errMsg);
                return;
            }

            fileIS = new BufferedInputStream(new FileInputStream(fileName));
            // Files below Integer.MAX_VALUE bytes are read with one read call into a byte array,
            // and the in-memory stream's buffer size is the byte count that call returned.
            if (fileSize < Integer.MAX_VALUE) {
                byte[] buffer = new byte[(int)fileSize];
                int len = fileIS.read(buffer, 0, buffer.length);

                // Read the entire file into memory to read
                // from a ByteArrayInputStream buffer.
                fileBuffer =
                    new BufferedInputStream(new ByteArrayInputStream(buffer), len);
            }
            else {
                // File is too large to read into memory so we will use the
                // BufferedInputStream directly.
                fileBuffer = fileIS;
            }
            // Creates the remote database and consumes everything up to the first record body,
            // leaving fileBuffer positioned at the records.
            processDBHeader();

            // Record writing is skipped when the header reports no records, so only the
            // header-level blocks are installed.
            if (numRecords > 0)
                if (dbType == 0)
                    processDataDBRecords();
                else if (dbType == 1)
                    processResourceDBRecords();

            // The remote database is closed and the file stream closed only on success; the
            // deleteFlag step below is reached only through this path.
            SyncManager.closeDB(dbHandle);
            fileIS.close();
            doLog(fileName + installerRes.getString(" has been installed."));

        }
        catch (InstallerException s) {
            // Code 0x1001 gets its own no-overwrite message; every other code is logged as a
            // general error and also sent to the debug log.
            if (s.errorCode == 0x1001)
                doLog(installerRes.getString(
                            "do not overwrite existing database ") +
                        fileName);
            else {
                String errMsg = installerRes.getString("Error: ") +
                        s.getMessage();
                doLog(errMsg);
                doDebugLog(s.getMessage());
            }

            // Do appropriate cleanup 
            // if we were in the middle of installing a database.
            cleanUp(dbHandle, dbName, fileIS);

            // Rethrow a full-device error so the desktop file
            // is not deleted.
            if (s.syncErr != null) {
                // Only the full-device codes propagate, through processFiles to open, which stops
                // the whole walk; every other failure returns so the next file is still tried.
                if (s.syncErr.errorCode == 0x4013
                    || s.syncErr.errorCode == 0x4014)
                    throw s.syncErr;
            }
            // Returning here skips the delete step, so a file that failed to install stays on the
            // desktop.
            return;
        }
        catch (IOException e) {
            // Do cleanup, then rethrow if the original error
            // was a full device.
            cleanUp(dbHandle, dbName, fileIS);

            // A SyncException reaching this handler is rethrown only for the full-device codes;
            // other I/O failures end this file and let the walk continue.
            if (e instanceof SyncException
                && (((SyncException)e).errorCode == 0x4013
                    || ((SyncException)e).errorCode == 0x4014))
                throw (SyncException)e;
            else
                return;
        }

       // Runs only after a successful install, and only when open decided files in this path
       // should be removed.
       if (deleteFlag)
           localFile.delete();
    }

    /**
     * Undoes a partial install: closes the remote database, deletes it by name, then closes the
     * local stream, ignoring any error from each step so all three are attempted.
     */
    private void cleanUp(int dbHandle, String dbName, BufferedInputStream fileIS) {
        // dbHandle is 0 until createDB returns, so a failure before creation skips the close.
        if (dbHandle > 0) {
            try {
                SyncManager.closeDB(dbHandle);
            }
            catch (java.io.IOException ignore) {
            }
        }

        // dbName is set only after createDB succeeds, so this deletes a database only once this
        // run has created it.
        if (dbName != null) {
            try {
                SyncManager.deleteDB(dbName, targetCardNo);
            }
            catch (java.io.IOException ignore) {
            }
        }

        // Closes the underlying file stream; when the file was loaded into memory, fileBuffer
        // wraps a byte array and needs no separate close.
        if (fileIS != null) {
            try {
                fileIS.close();
            }
            catch (java.io.IOException ignore) {
            }
        }
    }

    /**
     * Reads and validates the header, then recreates the remote database as a resource or data
     * database. It also reads the entry table, skips padding up to the first data block and, for
     * data databases, writes the appInfo and sortInfo blocks, leaving fileBuffer at the first
     * record body. Invalid or truncated headers raise InstallerException 0x1002.
     */
    void processDBHeader() throws InstallerException {
        int appInfoSize = 0;
        int sortInfoSize = 0;
        dbHeader = null;

        // New dbheader
        dbHeader = new DatabaseHdrType();

        // Read in from file input streams
        try {
            // The header layout is read by DatabaseHdrType; any read failure is reported as a bad
            // file, code 0x1002.
            dbHeader.readData(fileBuffer);
        }
        catch (java.io.IOException e) {
            InstallerException s = new InstallerException(localFileName,
                    0x1002);
            throw s;
        }

        String macroName;
            // Use FORMALLY accepted encoding value for this jdk version.
        try {
           // ISO-8859-1 gives one char per byte, so a char index found in macroName is also a
           // valid index into dbHeader.name.
           macroName = new String(dbHeader.name, "ISO-8859-1");
        }
        catch (java.io.UnsupportedEncodingException e) {
            macroName = new String(dbHeader.name);
            System.err.println("UnsupportedEncodingException thrown: " +
                   e.toString());
        }

        boolean exist = false;
        String remoteName;
        // Checks whether a database with the same raw name, including any trailing NUL bytes, is
        // already on the device according to the sync properties.
        for (int i = 0; i < syncProps.m_RemoteCount; i++) {
            // Use FORMALLY accepted encoding value for this jdk version.
            try {
                remoteName = new String(syncProps.m_RemoteDbList[i].m_Name,
                        "ISO-8859-1");
            }
            catch (java.io.UnsupportedEncodingException e) {
                    remoteName = new String(syncProps.m_RemoteDbList[i].m_Name);
                    System.err.println("UnsupportedEncodingException thrown: " +
                            e.toString());
            }
            if (macroName.equals(remoteName)) {
                exist = true;
                break;
            }
        }

        if (exist) {
            // An already-present database is renamed instead of replaced when it is the graffiti
            // macros type, or when attribute bit 0x0010 is set in the header.
            if ((dbHeader.creator_u == SyncUtils.creatorStringToInt(DB_C_GRAFFITI)
                  && dbHeader.type_u == SyncUtils.creatorStringToInt(DB_T_GRAFFITIMACROS))
                  || ((dbHeader.attributes_u & 0x0010) != 0)) {
                byte[] bytes = null;
                // The first NUL marks the end of the stored name; without one, or with a
                // full-length name array, no rename is possible and the existing database will be
                // deleted and recreated.
                int nameEnd = macroName.indexOf('\0');
                if (dbHeader.name.length < 32 && nameEnd >= 0) {
                    try {
                        bytes = " ".getBytes("ISO-8859-1");
                    }
                    catch (java.io.UnsupportedEncodingException e) {
                        bytes = " ".getBytes();
                        System.err.println("UnsupportedEncodingException thrown:"
                                       + e.toString());
                    }
                    // Overwrites the first NUL with a space, so "Macros" followed by NULs becomes
                    // "Macros " and no longer matches the device copy; a reset is then requested.
                    dbHeader.name[nameEnd] = bytes[0];
                    this.resetFlag = true;
                    exist = false;
                }
            }
        }

        doDebugLog("database " + new String(dbHeader.name) +
                " exist = " + exist);
        // Files failing the header checks are rejected with 0x1002 before any remote database is
        // touched.
        if (isValidDB()) {
            // Header attribute bit 0x0001 selects the resource path; otherwise the file is treated
            // as a data database.
            if ((dbHeader.attributes_u & 0x0001) != 0) {
                doDebugLog("Database " + new String(dbHeader.name) +
                        " is a resource database");
                this.createRemoteDB(dbHeader.name, dbHeader.creator_u,
                        dbHeader.type_u, (short) dbHeader.attributes_u,
                        (short) dbHeader.version_u);

                this.dbType = 1;
                this.numRecords = dbHeader.numRecords_u;
                doDebugLog("numRecords = " + this.numRecords);

                // dbType is set just above because readRecordHeaders chooses the entry type from
                // it.
                this.readRecordHeaders();

                RsrcEntryType firstRec = null;
                this.numRecords = dbHeader.numRecords_u;
                if (this.numRecords > 0)
                    firstRec = (RsrcEntryType) (recordP.elementAt(0));

                // Header is 78 bytes, each resource entry 10 bytes
                int extra_bytes = 0;
                // Padding before the first resource body is its offset minus the 78-byte header
                // and 10 bytes per entry; with 2 entries and a first chunk at 102, 102 - 78 - 20 =
                // 4 bytes are skipped.
                if (firstRec != null)
                    extra_bytes =
                            (int) (firstRec.localChunkID_u -
                            78 - recordP.size() * 10);
                if (extra_bytes > 0) {
                    // A gap larger than the whole file can only come from a corrupt offset and is
                    // reported as 0x1002.
                    if (extra_bytes > fileSize) {
                        InstallerException s = new InstallerException(
                                this.localFileName,
                                0x1002);
                        throw s;
                    }
                    byte extra[] = new byte[extra_bytes];
                    try {
                        // The gap is skipped with a single read into a throwaway array.
                        fileBuffer.read(extra);
                    }
                    catch (Exception e) {
                        InstallerException s = new InstallerException(
                                this.localFileName,
                                0x1002);
                        throw s;
                    }
                }

            }
            else {
                doDebugLog("Database " + new String(dbHeader.name) + " is a data record database");
                // The data path creates the remote database the same way; only dbType, the entry
                // size and the extra blocks differ.
                this.createRemoteDB(dbHeader.name, dbHeader.creator_u,
                        dbHeader.type_u, (short) dbHeader.attributes_u,
                        (short) dbHeader.version_u);

                this.dbType = 0;
                this.numRecords = dbHeader.numRecords_u;
                doDebugLog("numRecords = " + this.numRecords);
                this.readRecordHeaders();

                RecordEntryType firstRec = null;
                if (this.numRecords > 0)
                    firstRec = (RecordEntryType) (recordP.elementAt(0));

                // Skip any extra bytes between the end of the record
                // headers (78-byte header, 8 bytes per entry) and the
                // first data block.
                int extra_bytes = 0;
                // The first data block is the appInfo block if present, else the sortInfo block,
                // else the first record; with 3 entries and appInfo at 120, 120 - 78 - 24 = 18
                // padding bytes are skipped.
                if (dbHeader.appInfoID_u > 0)
                    extra_bytes =
                            (int) (dbHeader.appInfoID_u -
                                   78 -
                                   recordP.size() * 8);
                else if (dbHeader.sortInfoID_u > 0)
                    extra_bytes =
                            (int) (dbHeader.sortInfoID_u -
                                   78 -
                                   recordP.size() * 8);
                else if (this.numRecords > 0)
                    extra_bytes =
                            (int) (firstRec.localChunkID_u -
                                   78 -
                                   recordP.size() * 8);

                if (extra_bytes > 0) {
                    if (extra_bytes > fileSize) {
                        InstallerException s = new InstallerException(this.
                                localFileName,
                                0x1002);
                        throw s;
                    }
                    byte extra[] = new byte[extra_bytes];
                    try {
                        fileBuffer.read(extra);
                    }
                    catch (Exception e) {
                        InstallerException s = new InstallerException(this.
                                localFileName,
                                0x1002);
                        throw s;
                    }
                }

                // Handle appInfo block
                if (dbHeader.appInfoID_u > 0) {
                    // The appInfo block runs up to the next block: with appInfo at 120 and
                    // sortInfo at 200 it is 80 bytes; without sortInfo it ends at the first
                    // record, or at end of file when there are no records.
                    if (dbHeader.sortInfoID_u > 0)
                        appInfoSize =
                                (int) (dbHeader.sortInfoID_u -
                                       dbHeader.appInfoID_u);
                    else {
                        if (this.numRecords == 0)
                            appInfoSize =
                                    (int) (fileSize - dbHeader.appInfoID_u);
                        else
                            if (firstRec != null)
                                appInfoSize =
                                        (int) (firstRec.localChunkID_u -
                                               dbHeader.appInfoID_u);
                    }
                    if (appInfoSize > 0)
                        this.createRemoteAppInfoBlock(appInfoSize);
                }

                // The sortInfo block always follows any appInfo block, and ends at the first
                // record or at end of file.
                if (dbHeader.sortInfoID_u > 0) {
                    if (this.numRecords == 0)
                        sortInfoSize = (int) (fileSize - dbHeader.sortInfoID_u);
                    else {
                        if (firstRec != null)
                            sortInfoSize =
                                    (int) (firstRec.localChunkID_u -
                                           dbHeader.sortInfoID_u);
                    }
                    if (sortInfoSize > 0)
                        createRemoteSortInfoBlock(sortInfoSize);
                }
            }

            // Reset the handheld after installing databases flagged for it,
            // system patches and extensions
            if ((dbHeader.attributes_u & 0x0020)
                != 0)
                this.resetFlag = true;
            else if (dbHeader.type_u == SyncUtils.creatorStringToInt(DB_T_SYSPATCH) ||
                     dbHeader.type_u == SyncUtils.creatorStringToInt(DB_T_EXTENSION))
                this.resetFlag = true;
        }
        else {
            // Reached when isValidDB rejects the header; no remote database has been created at
            // this point.
            InstallerException s = new InstallerException(this.localFileName,
                0x1002);
            throw s;
        }
    }

    /**
     * Reads numRecords fixed-size entries in order from fileBuffer, right after the header; any
     * read failure becomes error 0x1007.
     */
    void readRecordHeaders() throws InstallerException {
        if (recordP.size() > 0)
            recordP.removeAllElements();
        try {
            // Entries whose dbType is neither 0 nor 1 are not read at all, so the table would be
            // left empty.
            for (int i = 0; i < this.numRecords; i++)
                if (this.dbType == 1) {
                    RsrcEntryType rsrcEntry = new RsrcEntryType();
                    rsrcEntry.readData(fileBuffer);
                    recordP.addElement(rsrcEntry);
                }
                else if (this.dbType == 0) {
                     RecordEntryType recEntry = new RecordEntryType();
                     recEntry.readData(fileBuffer);
                     recordP.addElement(recEntry);
                }
        }
        catch (java.io.IOException e) {
            InstallerException s = new InstallerException(this.localFileName,
                0x1007);
            throw s;
        }
    }

    /**
     * Writes each data record body in entry order, taking its size from the gap to the next
     * entry's chunk offset, and for the last record from the end of the file. It relies on
     * fileBuffer already being positioned at the first body.
     */
    void processDataDBRecords() throws InstallerException {
        RecordEntryType curRec;
        RecordEntryType nextRec;
        int recSize = 0;
        // Extracted from the cached ROM version so the record ID rule below can depend on it.
        int vRomMajor = (int) SyncDefs.SYNCROMVMAJOR(sysInfo.romSoftVersion);
        CRawRecordInfo crawRecInfo = new CRawRecordInfo();
        // Only the low byte of the remote handle fits the raw record structure.
        crawRecInfo.m_FileHandle_u = (byte) (this.dbHandle & 0xff);
        boolean readErr = false;
        InstallerException s;

        for (int i = 0; i < this.numRecords; i++) {
            curRec = (RecordEntryType) recordP.elementAt(i);

            // With chunks at 200 and 350 the first record is 150 bytes; with a 500-byte file, the
            // last record starting at 350 is also 150 bytes.
            if (i < this.numRecords - 1) {
                nextRec = (RecordEntryType) recordP.elementAt(i + 1);
                recSize = (int) (nextRec.localChunkID_u -
                                 curRec.localChunkID_u);
            }
            else
                recSize = (int) (fileSize - curRec.localChunkID_u);

            // A negative size means the offsets are out of order; both this case and oversized
            // records fail with 0x100C.
            if (recSize > MAX_RECORD_SIZE || recSize < 0) {
                s = new InstallerException(this.localFileName,
                                           0x100C);
                throw s;
            }

            // Older devices receive record ID 0 for every record.
            if (vRomMajor < ROM_VER_2)
                crawRecInfo.m_RecId = 0;
            else
                crawRecInfo.m_RecId = curRec.getUniqueID();

            // The header attribute byte is split: with 0x43, the flags get 0x40 and the category
            // gets 3.
            crawRecInfo.m_Attribs_u = (byte) (curRec.attributes_u & 0xf0);
            crawRecInfo.m_CatId = (short) (curRec.attributes_u & 0x0f);
            crawRecInfo.m_RecSize_u = recSize;
            crawRecInfo.m_pBytes_u = new byte[recSize];
            crawRecInfo.m_TotalBytes = recSize;

            int ret = 0;
            int numTries = 0;
            int len = 0;
            // Loop because fileBuffer.read() may return
            // without reading all of the bytes requested.
            try {
                // The loop allows recSize/100 + 1 read calls, so a 150-byte record gets at most 2
                // attempts, and it stops early at end of stream.
                while (len < recSize && numTries <= (recSize / 100)) {
                    ret = fileBuffer.read(crawRecInfo.m_pBytes_u, len, (recSize - len));
                    if (ret != -1)
                        len += ret;
                    else
                        break;
                    numTries++;
                }
            }
            catch (IOException e) {
                // Flag the error and throw after the loop.
                readErr = true;
            }
            if (readErr) {
                s = new InstallerException(this.localFileName,
                    0x100D);
                throw s;
            }

            try {
                // The raw structure is reused across records, but each one gets its own byte
                // array.
                SyncManager.sunwWriteRawRec(crawRecInfo);
            }
            catch (java.io.IOException e) {
                doDebugLog("The raw datat record that causes write error.");
                doDebugLog(crawRecInfo.dumpFormatted());
                // The write failure is cast to SyncException and kept inside the
                // InstallerException, so the full-device check in processLocalBinaryFile can see
                // its code.
                s = new InstallerException(this.dbName,
                    0x100E, (SyncException)e);
                throw s;
            }
        }
    }

    /**
     * Same scheme as processDataDBRecords for resource entries, which carry a resource type and id
     * instead of attributes and a unique ID.
     */
    void processResourceDBRecords() throws InstallerException {
        RsrcEntryType curRec;
        RsrcEntryType nextRec;
        int recSize = 0;
        CRawRecordInfo crawRecInfo = new CRawRecordInfo();
        crawRecInfo.m_FileHandle_u = (byte) (this.dbHandle & 0xff);
        boolean readErr = false;
        InstallerException s;

        for (int i = 0; i < this.numRecords; i++) {
            curRec = (RsrcEntryType) (recordP.elementAt(i));
            if (i < this.numRecords - 1) {
                nextRec = (RsrcEntryType) (recordP.elementAt(i + 1));
                recSize = (int) (nextRec.localChunkID_u -
                                 curRec.localChunkID_u);
            }
            else
                recSize = (int) (fileSize - curRec.localChunkID_u);
            if (recSize > MAX_RECORD_SIZE || recSize < 0)
            {
                s = new InstallerException(this.localFileName,
                                           0x100C);
                throw s;
            }
            // A resource is identified by its type in the record ID slot and its numeric id in the
            // index slot.
            crawRecInfo.m_RecId = curRec.type_u;
            crawRecInfo.m_RecIndex_u = curRec.id_u;
            crawRecInfo.m_RecSize_u = recSize;
            crawRecInfo.m_pBytes_u = new byte[recSize];
            
            // Cleared for each resource so one earlier failure cannot flag a later record.
            readErr = false;
            int ret, len = 0;
            int numTries = 0;

            // Loop because fileBuffer.read() may return
            // without reading all of the bytes requested.
            try {
                while (len < recSize && numTries <= (recSize / 100)) {
                    ret = fileBuffer.read(crawRecInfo.m_pBytes_u, len, (recSize - len));
                    if (ret != -1)
                        len += ret;
                    else
                        break;
                    numTries++;
                }
            }
            catch (IOException e) {
                readErr = true;
            }

            if (readErr) {
                doDebugLog("In processResourceDBRecord, data record is CORRUPTED");
                doDebugLog("bytes asked = " + recSize +
                        ", bytes returned = " + len);
                s = new InstallerException(this.localFileName,
                    0x100F);
                throw s;
            }

            try {
                // Failures carry the wrapped SyncException for the same full-device check as data
                // records.
                SyncManager.sunwWriteRawResourceRec(crawRecInfo);
            }
            catch (java.io.IOException e) {
                doDebugLog("The raw resource record that causes write error.");
                doDebugLog(crawRecInfo.dumpFormatted());
                s = new InstallerException(this.dbName,
                    0x1010, (SyncException)e);
                throw s;
            }
        }
    }

    /**
     * Replaces any remote database of the same name with a new, empty one, storing its handle in
     * dbHandle and its name in dbName.
     */
    void createRemoteDB(byte[] nameBytes, int creator, int type, short flags,
        short version) throws InstallerException {

        InstallerException s;
        String name;
        // Use FORMALLY accepted encoding value for this jdk version.
        try {
            name = new String(nameBytes, "ISO-8859-1");
        }
        catch (java.io.UnsupportedEncodingException e) {
            name = new String(nameBytes);
            System.err.println("UnsupportedEncodingException thrown: " +
                   e.toString());
        }
        try {
            // Deleting first is what makes a reinstall overwrite the device copy; only a not-found
            // result is tolerated, and any other error fails with 0x1005.
            SyncManager.deleteDB(name, this.targetCardNo);
        }
        catch (SyncException e) {
            // 0x4003: database not found, nothing to delete
            if (e.errorCode != 0x4003) {
                s = new InstallerException(name,
                        0x1005, e);
                throw s;
            }
        }

        try {
            // flags and version come straight from the header, so attribute bits such as the
            // resource flag are carried over to the device.
            dbHandle = SyncManager.createDB(creator, (short) flags,
                    targetCardNo,
                    name, type, version);
            // Set only after creation succeeds, which keeps cleanUp from deleting by name when
            // creation failed.
            this.dbName = name;
        }
        catch (SyncException e) {
            s = new InstallerException(name,
                    0x1006, e);
            throw s;
        }
    }

    /**
     * Reads the appInfo block from the current stream position and writes it to the open remote
     * database; a block larger than the file or a short read gives 0x1008, and a write failure
     * gives 0x1009.
     */
    void createRemoteAppInfoBlock(int appInfoSize) throws InstallerException {
        int len = 0;
        byte[] appInfoBytes;
        InstallerException s;

        boolean corruptFlag = false;
        // Guards the array allocation against a size derived from corrupt offsets.
        if (appInfoSize > fileSize) {
            doDebugLog("Corrupted file. appInfoBlock: size asked = " +
                       appInfoSize + ", file size = " + fileSize);
            s = new InstallerException(this.localFileName,
                                       0x1008);
            throw s;
        }
        appInfoBytes = new byte[appInfoSize];
        try {
            // One read must return the whole block; fewer bytes count as corruption.
            len = fileBuffer.read(appInfoBytes);
            if (len != appInfoSize) corruptFlag = true;
        }
        catch (java.io.IOException e) {
            corruptFlag = true;
        }
        if (corruptFlag) {
            doDebugLog("Error in reading AppInfoBlock");
            doDebugLog("Corrupted file. appInfoBlock: size asked = " +
                       appInfoSize + ", size read = " + len);
            s = new InstallerException(this.localFileName,
                                       0x1008);
            throw s;
        }

        try {
            // Uses dbHandle and dbName from createRemoteDB, so it must run after it.
            SyncManager.writeDBAppInfoBlock(this.dbHandle, this.dbName,
                    appInfoBytes);
        }
        catch (SyncException e) {
            s = new InstallerException(this.dbName,
                    0x1009, e);
            throw s;
        }
    }

    /**
     * Mirrors createRemoteAppInfoBlock for the sortInfo block, with codes 0x100A for bad input and
     * 0x100B for write failure.
     */
    void createRemoteSortInfoBlock(int sortInfoSize) throws
        InstallerException {

        int len = 0;
        byte[] sortInfoBytes;
        InstallerException s;

        boolean corruptFlag = false;
        if (sortInfoSize > fileSize) {
            doDebugLog("Corrupted file. sortInfoBlock: size asked = " + sortInfoSize +
                       ", file size = " + fileSize);
            s = new InstallerException(this.localFileName,
                                       0x100A);
            throw s;
        }
        // Sized from the offsets computed in processDBHeader, already checked against fileSize
        // above.
        sortInfoBytes = new byte[sortInfoSize];
        try {
            len = fileBuffer.read(sortInfoBytes);
            if (len != sortInfoSize) corruptFlag = true;
        }
        catch (java.io.IOException e) {
            corruptFlag = true;
        }
        if (corruptFlag) {
            doDebugLog("Error in reading SortInfoBlock");
            doDebugLog("Corrupted file. sortInfoBlock: size asked = " + sortInfoSize +
                       ", size read = " + len);
            s = new InstallerException(this.localFileName,
                                       0x100A);
            throw s;
        }

        try {
            SyncManager.writeDBSortInfoBlock(this.dbHandle, this.dbName,
                    sortInfoBytes);
        }
        catch (SyncException e) {
            s = new InstallerException(this.dbName,
                    0x100B, e);
            throw s;
        }
    }

    /**
     * Rejects headers with a zero creation date or creator, a name array that is empty or longer
     * than 32 bytes, or appInfo or sortInfo offsets beyond the file's end.
     */
    boolean isValidDB() {
        boolean validFlag = true;
        if ((dbHeader.creationDate_u == 0) ||
            (dbHeader.creator_u == 0) ||
            (dbHeader.name.length == 0) ||
            (dbHeader.name.length > 32) ||
            (dbHeader.appInfoID_u > fileSize) ||
            (dbHeader.sortInfoID_u > fileSize))
            validFlag = false;
        return validFlag;
    }

    /**
     * Builds a patch directory next to the install directory from the ROM version and installs
     * everything there without deleting it; a minor value of three or more digits fails with
     * 0x1003, and a device-full SyncException from the walk is wrapped as 0x1004.
     */
    void processPatches() throws InstallerException {
        String patchPath = SyncConstants.INSTALL_DIR_PATH;

        // Use the parent directory of the install path
        int startIndex = patchPath.lastIndexOf(SyncConstants.SEPARATOR);
        // A trailing separator is dropped first so that the next step removes the last real path
        // component; "a/b/install/" becomes "a/b/install", then "a/b".
        if (startIndex >= 0 && startIndex == patchPath.length() - 1)
            patchPath = patchPath.substring(0, startIndex);
        int lastSepIndex = patchPath.lastIndexOf(SyncConstants.SEPARATOR);
        if (lastSepIndex >= 0)
            patchPath = patchPath.substring(0, lastSepIndex);

        long m = SyncDefs.SYNCROMVMINOR(sysInfo.romSoftVersion);

        Integer minor = new Integer((int)m);

        // The minor value is padded to two digits: major 3 with minor 5 gives "a/b/UPDATE/V3.05",
        // and minor 12 gives "a/b/UPDATE/V3.12".
        if (minor.toString().length() == 1)
            patchPath =
                    patchPath + SyncConstants.SEPARATOR + "UPDATE" +
                    SyncConstants.SEPARATOR + "V" +
                    SyncDefs.SYNCROMVMAJOR(sysInfo.romSoftVersion) + ".0" + minor;
        else if (minor.toString().length() == 2)
            patchPath =
                    patchPath + SyncConstants.SEPARATOR + "UPDATE" +
                    SyncConstants.SEPARATOR + "V" +
                    SyncDefs.SYNCROMVMAJOR(sysInfo.romSoftVersion) + "." +
                    minor;
        else {
            InstallerException s = new InstallerException(
                    0x1003);
            throw s;
        }
        doDebugLog("patchPath = " + patchPath);

        try {
            // Patch files are kept after install because deleteFiles is false here.
            processFiles(patchPath, false, false);
        }
        catch (SyncException e) {
            InstallerException s = new InstallerException(
                    0x1004, e);
            throw s;
        }
    }

    /**
     * Sets the extension list that isInstallConduitType searches; open calls this before any file
     * walk.
     */
    void initializeFileTypes() {
        this.fileExtensionList = InstallerConduit.FILE_EXTENSION_LIST;
    }

    /**
     * Accepts a name when "." plus its lowercased extension occurs in fileExtensionList, so
     * "x.PRC" matches through ".prc".
     */
    boolean isInstallConduitType(String fileName) {
        String fileExtension;

        if ((fileExtension = getFileExtension(fileName)) == null)
            return false;
        else {
             String fname = "." + fileExtension;
             fname = fname.toLowerCase();

             // The test is a substring search of the pipe-separated list, not a comparison against
             // each entry.
             if (this.fileExtensionList.indexOf(fname) != -1)
                 return true;
             else
                 return false;
        }
    }

    /**
     * Returns the text after the last dot, so "a.b.pdb" gives "pdb", and null when there is no dot
     * or the dot is the last character.
     */
    String getFileExtension(String fileName) {
        String fileExt = null;
        int indexOfDot = fileName.lastIndexOf('.');

        if (indexOfDot >= 0 && indexOfDot < fileName.length() - 1)
            fileExt = fileName.substring(indexOfDot + 1);

        return fileExt;
    }

    /**
     * Prefixes the localized conduit label and writes to the sync log the user sees.
     */
    void doLog(String message) {
        Log.sunwAddEntry(installerRes.getString("Installer Conduit: ") +
                message);
    }

    /**
     * Debug output goes through the shared Logger at a fixed level instead of the sync log.
     */
    void doDebugLog(String message) {
        Logger.doDebugLogging(message, 5, true);
    }

    static {
        // Loads the bundle for the default locale once per class load; if it is missing, the error
        // is printed and installerRes stays unset.
        try {
            theLocale = Locale.getDefault();

            installerRes = ResourceBundle.getBundle(
                "com.sun.pdasync.ListResourceBundle.InstallerConduitMessages", theLocale);

        }
        catch (MissingResourceException e) {
            System.err.println("PDASync: can't find properties");
            System.err.println("PDASync:" + e.getMessage());
        }
    }
}
