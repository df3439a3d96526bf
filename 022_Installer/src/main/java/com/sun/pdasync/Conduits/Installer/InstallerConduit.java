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

public class InstallerConduit implements Conduit, Serializable {
	// Constants
	public static final String FILE_EXTENSION_LIST = ".prc|.pdb|.PRC|.PDB";
	// Internal Use Constants
	private static final String DB_C_GRAFFITI = "graf";
	private static final String DB_T_SYSPATCH = "ptch";
	private static final String DB_T_EXTENSION = "extn";
	private static final String DB_T_GRAFFITIMACROS = "macr";
	private static final String DB_T_APPLICATION = "appl";
	private static final int CARD_NO = 0;
	/**
	 * 64 * 1024 - 16 = 65520 bytes. Larger or negative record sizes reject the file with 4108.
	 */
	private static final int MAX_RECORD_SIZE = (64 * 1024) - 16;
	private static final int ROM_VER_2 = 2;
	private static final int ROM_VER_3 = 3;
	private static Locale theLocale;
	private static ResourceBundle installerRes;

	static {
		try {
			theLocale = Locale.getDefault();
			installerRes = ResourceBundle
					.getBundle(
							"com.sun.pdasync.ListResourceBundle.InstallerConduitMessages",
							theLocale);
		} catch (MissingResourceException e) {
			System.err.println("PDASync: can't find properties");
			System.err.println("PDASync:" + e.getMessage());
		}
	}

	// class variables
	// These provide current state of conduit invocation
	CSyncProperties syncProps;
	SystemInfo sysInfo;
	long fileSize;
	BufferedInputStream fileBuffer;
	DatabaseHdrType dbHeader;
	String dbName; // name of the database currently created on the handheld
	int dbType; // 1 = resource db, 0 = data record db
	int dbHandle; // handle of the database currently created on the handheld
	int numRecords; // number of records in current database
	int targetCardNo; // always 0
	boolean resetFlag; // set to true in case of reset needs after patches
	// get installed to put them into effect.
	private Vector recordP = new Vector(); // db records, generic for data and
											// resource recs.
	private String localFileName; // the file currently being downloaded
	private String fileExtensionList;
	private InstallerPropsUI installerPropsUI;

	/**
	 * Copies the generic properties into a CSyncProperties and runs the same install.
	 */
	public void open(SyncProperties s) {
		CSyncProperties prop = new CSyncProperties();
		s.copyToCSyncProperties(prop);
		open(prop);
	}

	/****************************************************************************************************
	 * void open( ) routine Algorithm The variable targetCardNumber is hardcoded
	 * with CARD_NO. If the first device requires it, the patches for its ROM
	 * version are installed first; then the files under the sync path are
	 * scanned and installed, and the device is rebooted if an installed
	 * database needs a reset.
	 ****************************************************************************************************/
	public void open(CSyncProperties s) {
		boolean deleteFile;
		syncProps = s;

		// CARD_NO is used as an abstract card number instead of asking
		// SyncUtils for the card number.
		targetCardNo = CARD_NO;

		String path = new String(syncProps.m_PathName);
		path = path.trim();
		String installDir = SyncConstants.INSTALL_DIR_PATH;
		// Installed files are deleted only when scanning the INSTALL directory itself. For
		// example, the patch directory scan always passes false.
		if (!path.equals(installDir))
			deleteFile = false;
		else
			// deleting install files (not subdirectories) from the INSTALL
			// directory
			deleteFile = true;
		try {
			// initialize local values
			sysInfo = SyncManager.readSystemInfo();

			// initalize list of accepted file extensions
			initializeFileTypes();

			// Patches for the handheld's ROM version are installed before the regular files only
			// when m_FirstDevice is 2.
			if (s.m_FirstDevice == 2)
				processPatches();
			if (syncProps.m_SyncType != 7
					&& syncProps.m_FirstDevice != 2) {
				// do nothing at this time, but add ConduitLog entry if
				// required.
			}
			doDebugLog("deleteFile = " + deleteFile);
			// Scanning INSTALL directory
			processFiles(path, deleteFile, false);

			// In case of patches, a reset is needed after installation of all
			// the programs in the INSTALL directory
			if (resetFlag == true) {
				// A single reboot is done after all files are installed, not once per patch.
				SyncManager.rebootSystem();
			}
		} catch (SyncException s1) {
			// 16403 and 16404 are reported as a full handheld. Any other sync error is logged with
			// its message.
			if ((s1.errorCode == 16403)
					|| (s1.errorCode == 16404)) {
				doLog(installerRes.getString("Remote Device Full"));
			} else {
				String errMsg = installerRes.getString("Error: ")
						+ s1.getMessage();
				doLog(errMsg);
			}
		} catch (Throwable t) {
			// Other throwables are only printed to the console and are not added to the sync log.
			t.printStackTrace();
		}
	}

	public String name() {
		return installerRes.getString("Installer");
	}

	public int configure(ConfigureConduitInfo info) {
		installerPropsUI = new InstallerPropsUI(SyncUtils
				.getParentOfAllConduits());
		installerPropsUI.show();
		return 0;
	}

	void processFiles(String searchPath, boolean deleteFiles,
			boolean subDir) throws SyncException {

		FileNameFilter filter = new FileNameFilter();
		File dirInfo = new File(searchPath);

		if (dirInfo.isDirectory()) {
			String[] dirEntryList = dirInfo.list(filter);
			for (int i = 0; dirEntryList != null && i < dirEntryList.length; i++) {
				File file = new File(dirInfo, dirEntryList[i]);
				if (file.isDirectory()) {
					processFiles(file.getPath(), deleteFiles, subDir);
					File newFileInfo = new File(dirInfo, dirEntryList[i]);
					String[] list = newFileInfo.list(filter);
					// A subdirectory is removed when its filtered listing is empty after
					// recursion, whether or not deleteFiles is set.
					if (list != null && list.length == 0) {
						newFileInfo.delete();
					}
				} else if (isInstallConduitType(dirEntryList[i])) {
					// localFileName is kept so that exceptions thrown deeper in the install can
					// name the file.
					localFileName = searchPath + SyncConstants.SEPARATOR
							+ dirEntryList[i];

					processLocalBinaryFile(localFileName, deleteFiles);
				}
			}
		}
	}

	/****************************************************************************************************
	 * void processLocalBinaryFile() routine
	 * Installs a .PDB or a .PRC file from the local directory on the handheld
	 * and deletes the local file afterwards if deleteFlag is set.
	 ****************************************************************************************************/
	void processLocalBinaryFile(String fileName, boolean deleteFlag)
			throws SyncException {
		// Read the file name and do what needs to be done
		BufferedInputStream fileIS = null;
		File localFile = null;
		// Per-file state is cleared first so a failure in this file cannot close or delete the
		// previous file's database.
		dbHandle = 0;
		dbName = null;
		fileSize = 0;
		fileIS = null;

		if (recordP.size() > 0) {
			recordP.removeAllElements();
		}
		if (fileBuffer != null) {
			fileBuffer = null;
		}

		doDebugLog("processLocalBinaryFile, fileName = " + fileName
				+ ", length = " + fileName.length());
		try {
			localFile = new File(fileName);
			// Check the validity of the file dataSize and if the file exists
			if (!localFile.exists()) {
				String errMsg = installerRes
						.getString("Local File Not Found: ")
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

			// read from file using BufferedInputStream
			fileIS = new BufferedInputStream(new FileInputStream(fileName));

			// files whose size fits into an int are read into memory at once
			if (fileSize < Integer.MAX_VALUE) {
				int len = 0;
				byte[] buffer = new byte[(int) fileSize];
				len = fileIS.read(buffer, 0, buffer.length);
				fileBuffer = new BufferedInputStream(
						new ByteArrayInputStream(buffer), len);
			} else {
				fileBuffer = fileIS;
			}

			processDBHeader();

			if (numRecords > 0) {
				if (dbType == 0)
					processDataDBRecords();
				else if (dbType == 1)
					processResourceDBRecords();
			}

			// if everything worked right installation is done
			SyncManager.closeDB(dbHandle);
			fileIS.close();

			// Installation of the application is complete.
			doLog(fileName + installerRes.getString(" has been installed."));

		} catch (InstallerException s) {
			// Code 4097 is logged as a skipped database, not as an error. The partly installed
			// database is still removed by cleanUp.
			if (s.errorCode == 4097) {
				doLog(installerRes.getString("do not overwrite existing database ")
						+ fileName);
				// do nothing here, because it is not really an error.
			} else {
				String errMsg = installerRes.getString("Error: ")
						+ s.getMessage();
				doLog(errMsg);
				doDebugLog(s.getMessage());
			}
			cleanUp(dbHandle, dbName, fileIS);
			// A full handheld (16403/16404) is rethrown so open stops scanning the remaining
			// files. Every other failure only skips this file.
			if (s.syncErr != null) {
				if ((s.syncErr.errorCode == 16403)
						|| (s.syncErr.errorCode == 16404))
					throw s.syncErr;
			}
			return;
		} catch (IOException e) {
			cleanUp(dbHandle, dbName, fileIS);
			if (e instanceof SyncException) {
				if ((((SyncException) e).errorCode == 16403)
						|| (((SyncException) e).errorCode == 16404)) {
					throw ((SyncException) e);
				}
			}
			return;
		}
		// The local file is deleted only after a full install. Missing, empty and failed files are
		// kept.
		if (deleteFlag) {
			// delete the binary file if it installed successfully.
			localFile.delete();
		}
	}

	/**
	 * Closes the handle, removes the partly created database and closes the stream. Each step's
	 * failure is ignored so the remaining steps still run.
	 */
	private void cleanUp(int dbHandle, String dbName, BufferedInputStream fileIS) {
		if (dbHandle > 0) {
			try {
				SyncManager.closeDB(dbHandle);
			} catch (IOException e) {
			}
		}
		if (dbName != null) {
			try {
				SyncManager.deleteDB(dbName, targetCardNo);
			} catch (IOException e) {
			}
		}
		if (fileIS != null) {
			try {
				fileIS.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Reads the header, creates the database on the handheld, and leaves fileBuffer positioned at
	 * the first record chunk. It also sets dbType, numRecords and possibly resetFlag.
	 */
	void processDBHeader() throws InstallerException {
		int appInfoSize = 0;
		int sortInfoSize = 0;
		dbHeader = null;
		dbHeader = new DatabaseHdrType();
		try {
			dbHeader.readData(fileBuffer);
		} catch (IOException e) {
			InstallerException s = new InstallerException(localFileName,
					4098);
			throw s;
		}
		// remember that here there may be a part of data records in fileBuffer

		String macroName = new String(dbHeader.name);
		boolean exist = false;
		for (int i = 0; i < syncProps.m_RemoteCount; i++) {
			String remoteName = new String(syncProps.m_RemoteDbList[i].m_Name);

			// The header name keeps its trailing NUL bytes, so a match requires the remote name
			// bytes to be identical.
			if (macroName.equals(remoteName)) {
				exist = true;
				break;
			}
		}

		// when remote device already has this database and it is a graffiti
		// macro database or has attribute 0x10 set, put a space after the
		// name, request a reset and install it anyway.
		if (exist
				&& (((dbHeader.creator_u == SyncUtils
						.creatorStringToInt(DB_C_GRAFFITI)) && (dbHeader.type_u == SyncUtils
						.creatorStringToInt(DB_T_GRAFFITIMACROS))) || ((dbHeader.attributes_u & 0x10) != 0))) {
			// Replacing the first NUL of the name with a space gives the new copy a different name
			// from the one already on the handheld. This only happens when the name array is
			// shorter than 32 bytes and contains a NUL, and it schedules a reset.
			int nameEnd = macroName.indexOf('\0');
			if (dbHeader.name.length < 32 && nameEnd >= 0) {
				byte ptr[] = " ".getBytes();
				dbHeader.name[nameEnd] = ptr[0];
				resetFlag = true;
				exist = false;
			}
		}

		doDebugLog("database " + new String(dbHeader.name) + " exist = "
				+ exist);
		// Check for validity and create the database on the handheld
		if (isValidDB()) {
			// Attribute bit 0x01 marks a resource database. Any other value is installed as a
			// record database.
			if ((dbHeader.attributes_u & 1) != 0) // it
													// is
													// a
													// resource
													// database
			{
				doDebugLog("Database " + new String(dbHeader.name)
						+ " is a resource database");
				createRemoteDB(dbHeader.name, dbHeader.creator_u,
						dbHeader.type_u, dbHeader.attributes_u,
						dbHeader.version_u);

				// dbType and numRecords must be set before readRecordHeaders, which uses them to
				// choose the entry layout and the count.
				dbType = 1;
				numRecords = dbHeader.numRecords_u;
				doDebugLog("numRecords = " + numRecords);
				readRecordHeaders();

				// get appropriate rodata, skip the extra bytes
				RsrcEntryType firstRec = null;
				numRecords = dbHeader.numRecords_u;
				if ((numRecords) > 0)
					firstRec = (RsrcEntryType) recordP.elementAt(0);

				int extra_bytes = 0;
				// Bytes between the end of the entry list and the first resource chunk: the chunk
				// offset less the 78 header bytes and 10 bytes per resource entry already read.
				// For example, an offset of 112 with 3 entries leaves 112 - 78 - 30 = 4 bytes to
				// skip.
				if (firstRec != null)
					extra_bytes = firstRec.localChunkID_u
							- 78
							- recordP.size() * 10;
				// An offset beyond the file size marks the file as corrupt (4098), so no oversized
				// skip buffer is allocated.
				if (extra_bytes > fileSize) {
					InstallerException s = new InstallerException(
							localFileName, 4098);
					throw s;
				}
				if (extra_bytes > 0) {
					byte extra[] = new byte[extra_bytes];
					try {
						fileBuffer.read(extra);
					} catch (Exception e) {
						InstallerException s = new InstallerException(
								localFileName, 4098);
						throw s;
					}
				}

				// we now should have begun reading the place where our 'data'
				// is located
			} else {
				doDebugLog("Database " + new String(dbHeader.name)
						+ " is a data record database");
				createRemoteDB(dbHeader.name, dbHeader.creator_u,
						dbHeader.type_u, dbHeader.attributes_u,
						dbHeader.version_u);
				dbType = 0;
				numRecords = dbHeader.numRecords_u;
				doDebugLog("numRecords = " + numRecords);
				readRecordHeaders();
				RecordEntryType firstRec = null;
				if (numRecords > 0)
					firstRec = (RecordEntryType) recordP.elementAt(0);
				int extra_bytes = 0;
				// Data entries take 8 bytes each. The gap is measured to the first block that
				// follows them: the app info block first, then the sort info block, then the first
				// record. For example, appInfoID 150 with 5 records gives 150 - 78 - 40 = 32
				// skipped bytes.
				if (dbHeader.appInfoID_u > 0) {
					extra_bytes = dbHeader.appInfoID_u
							- 78
							- recordP.size() * 8;
				} else if (dbHeader.sortInfoID_u > 0) {
					extra_bytes = dbHeader.sortInfoID_u
							- 78
							- recordP.size() * 8;
				} else if (numRecords > 0) {
					extra_bytes = firstRec.localChunkID_u
							- 78
							- recordP.size() * 8;
				}
				if (extra_bytes > fileSize) {
					InstallerException s = new InstallerException(
							localFileName, 4098);
					throw s;
				}
				if (extra_bytes > 0) {
					byte extra[] = new byte[extra_bytes];
					try {
						fileBuffer.read(extra);
					} catch (Exception e) {
						InstallerException s = new InstallerException(
								localFileName, 4098);
						throw s;
					}
				}
				// read the appInfoBlk
				if (dbHeader.appInfoID_u > 0) {
					// The app info block runs up to the sort info block if there is one, otherwise
					// to the end of the file when there are no records, otherwise to the first
					// record. For example, appInfoID 150 and sortInfoID 230 give 80 bytes.
					if (dbHeader.sortInfoID_u > 0) {
						appInfoSize = dbHeader.sortInfoID_u
								- dbHeader.appInfoID_u;
					} else if (numRecords == 0) {
						appInfoSize = (int) (fileSize - dbHeader.appInfoID_u);
					} else if (firstRec != null) {
						appInfoSize = firstRec.localChunkID_u
								- dbHeader.appInfoID_u;
					}
					if (appInfoSize > 0) {
						createRemoteAppInfoBlock(appInfoSize);
					}
				}

				// read the sortInfoBlk
				if (dbHeader.sortInfoID_u > 0) {
					// The sort info block ends at the end of the file when there are no records,
					// otherwise at the first record. It must be read after the app info block
					// because fileBuffer is consumed sequentially.
					if (numRecords == 0) {
						sortInfoSize = (int) (fileSize - dbHeader.sortInfoID_u);
					} else if (firstRec != null) {
						sortInfoSize = firstRec.localChunkID_u
								- dbHeader.sortInfoID_u;
					}
					if (sortInfoSize > 0) {
						createRemoteSortInfoBlock(sortInfoSize);
					}
				}

			}
			// Attribute 0x20, or a system patch or extension type, needs a reboot before it takes
			// effect. The flag stays set for the rest of the sync.
			if ((dbHeader.attributes_u & 0x20) != 0) {
				resetFlag = true;
			} else if (dbHeader.type_u == SyncUtils
					.creatorStringToInt(DB_T_SYSPATCH)
					|| dbHeader.type_u == SyncUtils
							.creatorStringToInt(DB_T_EXTENSION)) {
				resetFlag = true;
			}
		} else {
			// if it is invalid database, throw InstallerException,
			// and the application will be exit.
			InstallerException e = new InstallerException(localFileName,
					4098);
			throw e;
		}

	}

	/**
	 * Reads exactly numRecords entries of the layout chosen by dbType. A short or failed read
	 * aborts with 4103.
	 */
	void readRecordHeaders() throws InstallerException {
		if (recordP.size() > 0)
			recordP.removeAllElements();
		try {
			for (int i = 0; i < numRecords; i++) {
				if (dbType == 1) {
					RsrcEntryType rsrcEntry = new RsrcEntryType();
					rsrcEntry.readData(fileBuffer);
					recordP.addElement(rsrcEntry);
				} else if (dbType == 0) {
					RecordEntryType recEntry = new RecordEntryType();
					recEntry.readData(fileBuffer);
					recordP.addElement(recEntry);
				}
			}
		} catch (IOException e) {
			InstallerException s = new InstallerException(localFileName,
					4103);
			throw s;
		}
	}

	void processDataDBRecords() throws InstallerException {
		int vRomMajor = (int) SyncDefs.SYNCROMVMAJOR(sysInfo.romSoftVersion);

		CRawRecordInfo crawRecInfo = new CRawRecordInfo();
		// Only the low byte of the database handle fits the raw record field.
		crawRecInfo.m_FileHandle_u = (byte) (dbHandle & 0xFF);
		RecordEntryType curRec;
		RecordEntryType nextRec;
		int recSize = 0;
		boolean readErr = false;

		for (int i = 0; i < numRecords; i++) {
			curRec = (RecordEntryType) recordP.elementAt(i);
			// A record's size is the distance to the next entry's offset, and the last record runs
			// to the end of the file. For example, offsets 200 and 260 in a 300 byte file give
			// sizes 60 and 40.
			if (i < numRecords - 1) {
				nextRec = (RecordEntryType) recordP.elementAt(i + 1);
				recSize = nextRec.localChunkID_u - curRec.localChunkID_u;
			} else
				recSize = (int) (fileSize - curRec.localChunkID_u);

			if (recSize > MAX_RECORD_SIZE || recSize < 0) {
				InstallerException instException = new InstallerException(
						localFileName, 4108);
				throw instException;
			}

			// On handhelds whose ROM major version is below 2, the record ID is sent as 0 instead
			// of the unique ID from the file.
			if (vRomMajor < ROM_VER_2)
				crawRecInfo.m_RecId = 0;
			else
				crawRecInfo.m_RecId = curRec.getUniqueID();

			// The high nibble of the entry attributes holds the record flags and the low nibble
			// holds the category. For example, 0x43 gives flags 0x40 and category 3.
			crawRecInfo.m_Attribs_u = (byte) (curRec.attributes_u & 0xF0);
			crawRecInfo.m_CatId = (short) (curRec.attributes_u & 0xF);
			crawRecInfo.m_RecSize_u = recSize;
			crawRecInfo.m_pBytes_u = new byte[recSize];
			crawRecInfo.m_TotalBytes = recSize;
			int len = 0;
			try {
				int ret = 0;
				int n = 0;
				// Reading stops at end of stream or after recSize / 100 + 1 read calls. For
				// example, a 250 byte record allows at most 3 reads.
				while (len < recSize && n <= (recSize / 100)) {
					ret = fileBuffer.read(crawRecInfo.m_pBytes_u, len,
							recSize - len);
					if (ret == -1)
						break;
					len += ret;
					n++;
				}
			} catch (IOException e) {
				readErr = true;
			}

			if (readErr) {
				InstallerException instException = new InstallerException(
						localFileName, 4109);
				throw instException;
			} else {
				try {
					SyncManager.sunwWriteRawRec(crawRecInfo);
				} catch (IOException e) {
					doDebugLog("The raw datat record that causes write error.");
					doDebugLog(crawRecInfo.dumpFormatted());
					InstallerException instException = new InstallerException(
							dbName, 4110, (SyncException) e);
					throw instException;
				}
			}
		}

	}

	void processResourceDBRecords() throws InstallerException {
		CRawRecordInfo crawRecInfo = new CRawRecordInfo();
		RsrcEntryType curRec;
		RsrcEntryType nextRec;
		crawRecInfo.m_FileHandle_u = (byte) (dbHandle & 0xFF);
		int recSize = 0;
		boolean readErr = false;

		for (int i = 0; i < numRecords; i++) {
			curRec = (RsrcEntryType) recordP.elementAt(i);
			if (i < numRecords - 1) {
				nextRec = (RsrcEntryType) recordP.elementAt(i + 1);
				recSize = nextRec.localChunkID_u - curRec.localChunkID_u;
			} else
				recSize = (int) (fileSize - curRec.localChunkID_u);

			if (recSize > MAX_RECORD_SIZE || recSize < 0) {
				InstallerException instException = new InstallerException(
						localFileName, 4108);
				throw instException;
			}

			// For resources, the four byte resource type goes in the record ID field and the
			// resource id goes in the index field.
			crawRecInfo.m_RecId = curRec.type_u;
			crawRecInfo.m_RecIndex_u = curRec.id_u;
			crawRecInfo.m_RecSize_u = recSize;
			crawRecInfo.m_pBytes_u = new byte[recSize];
			readErr = false;
			int ret = 0;
			int len = 0;
			try {
				int n = 0;
				while (len < recSize && n <= (recSize / 100)) {
					ret = fileBuffer.read(crawRecInfo.m_pBytes_u, len,
							recSize - len);
					if (ret == -1)
						break;
					len += ret;
					n++;
				}
			} catch (IOException e) {
				readErr = true;
			}

			if (readErr) {
				doDebugLog("In processResourceDBRecord, data record is CORRUPTED");
				doDebugLog("bytes asked = " + recSize + ", bytes returned = "
						+ len);
				InstallerException instException = new InstallerException(
						localFileName, 4111);
				throw instException;
			} else {
				try {
					SyncManager.sunwWriteRawResourceRec(crawRecInfo);
				} catch (IOException e) {
					doDebugLog("The raw resource record that causes write error.");
					doDebugLog(crawRecInfo.dumpFormatted());
					InstallerException instException = new InstallerException(
							dbName, 4112, (SyncException)e);
					throw instException;
				}
			}
		}

	}

	/**
	 * Any existing database of the same name is removed first so createDB starts from an empty
	 * database.
	 */
	void createRemoteDB(byte[] nameBytes, int creator, int type, short flags,
			short version) throws InstallerException {
		String name = new String(nameBytes);
		try {
			// Try deleting existing database
			SyncManager.deleteDB(name, targetCardNo);
		} catch (SyncException e) {
			// Error 16387 from the delete is tolerated. Any other code aborts this file with 4101.
			if (e.errorCode != 16387) {
				InstallerException s = new InstallerException(name,
						4101, e);
				throw s;
			}
		}
		try {
			dbHandle = SyncManager.createDB(creator, flags, targetCardNo, name,
					type);
			// dbName is set only once createDB succeeds, so cleanUp deletes only a database this
			// run created.
			dbName = name;
		} catch (SyncException e) {
			InstallerException s = new InstallerException(name,
					4102, e);
			throw s;
		}
	}

	void createRemoteAppInfoBlock(int appInfoSize) throws InstallerException {
		if (appInfoSize > fileSize) {
			doDebugLog("Corrupted file. appInfoBlock: size asked = "
					+ appInfoSize + ", file size = " + fileSize);
			InstallerException s = new InstallerException(localFileName,
					4104);
			throw s;
		}
		int len = 0;
		boolean corruptFlag = false;
		byte[] appInfoBytes = new byte[appInfoSize];

		try {
			len = fileBuffer.read(appInfoBytes);
			// A short read counts as corruption (4104), so the block is never written partially.
			if (len != appInfoSize) {
				corruptFlag = true;
			}
		} catch (IOException e) {
			corruptFlag = true;
		}

		if (corruptFlag) {
			doDebugLog("Error in reading AppInfoBlock");
			doDebugLog("Corrupted file. appInfoBlock: size asked = "
					+ appInfoSize + ", size read = " + len);
			InstallerException s = new InstallerException(localFileName,
					4104);
			throw s;
		}

		// Now write the buffer to remote app info block
		try {
			SyncManager.writeDBAppInfoBlock(dbHandle, dbName, appInfoBytes);
		} catch (SyncException e) {
			InstallerException s = new InstallerException(dbName,
					4105, e);
			throw s;
		}
	}

	void createRemoteSortInfoBlock(int sortInfoSize) throws InstallerException {
		if (sortInfoSize > fileSize) {
			doDebugLog("Corrupted file. sortInfoBlock: size asked = "
					+ sortInfoSize + ", file size = " + fileSize);
			InstallerException s = new InstallerException(localFileName,
					4106);
			throw s;
		}
		int len = 0;
		boolean corruptFlag = false;
		byte[] sortInfoBytes = new byte[sortInfoSize];

		try {
			len = fileBuffer.read(sortInfoBytes);
			if (len != sortInfoSize) {
				corruptFlag = true;
			}
		} catch (IOException e) {
			corruptFlag = true;
		}

		if (corruptFlag) {
			doDebugLog("Error in reading SortInfoBlock");
			doDebugLog("Corrupted file. sortInfoBlock: size asked = "
					+ sortInfoSize + ", size read = " + len);
			InstallerException s = new InstallerException(localFileName,
					4106);
			throw s;
		}

		// Now write the buffer to remote sort info block
		try {
			SyncManager.writeDBSortInfoBlock(dbHandle, dbName, sortInfoBytes);
		} catch (SyncException e) {
			InstallerException s = new InstallerException(dbName,
					4107, e);
			throw s;
		}
	}

	boolean isValidDB() {
		boolean validFlag = true;
		// Checking if any of the data within the databaseHdr is zero or
		// inconsistent
		// The checks are being done for creationDate, creator, name and the
		// info block offsets
		// The name is checked for length
		if ((dbHeader.creationDate_u == 0) || (dbHeader.creator_u == 0)
				|| (dbHeader.name.length == 0)
				|| (dbHeader.name.length > 32)
				|| (dbHeader.appInfoID_u > fileSize)
				|| (dbHeader.sortInfoID_u > fileSize)) {
			validFlag = false;
		}
		return validFlag;
	}

	void processPatches() throws InstallerException {
		String patchPath = SyncConstants.INSTALL_DIR_PATH;
		// The patch directory is a sibling of INSTALL: UPDATE/V<major>.<two digit minor>. For
		// example, major 3 with minor 5 gives V3.05, and minor 12 gives V3.12. A three digit minor
		// aborts with 4099.
		patchPath = patchPath.substring(0, patchPath
				.lastIndexOf(SyncConstants.SEPARATOR));
		long m = SyncDefs.SYNCROMVMINOR(sysInfo.romSoftVersion);
		Integer minor = new Integer((int) m);
		if (minor.toString().length() == 1)
			patchPath += (SyncConstants.SEPARATOR + "UPDATE"
					+ SyncConstants.SEPARATOR + "V"
					+ SyncDefs.SYNCROMVMAJOR(sysInfo.romSoftVersion) + ".0" + minor);
		else if (minor.toString().length() == 2)
			patchPath += (SyncConstants.SEPARATOR + "UPDATE"
					+ SyncConstants.SEPARATOR + "V"
					+ SyncDefs.SYNCROMVMAJOR(sysInfo.romSoftVersion) + "." + minor);
		else {
			InstallerException s = new InstallerException(
					4099);
			throw s;
		}

		doDebugLog("patchPath = " + patchPath);
		try {
			processFiles(patchPath, false, false);
		} catch (SyncException e) {
			// These are serious errors and need to be reported
			InstallerException s = new InstallerException(
					4100, e);
			throw s;
		}
	}

	/****************************************************************************************************
	 * void initializeFileTypes() routine - sets the list of accepted file
	 * extensions. Files with .PDB and .PRC extensions are only be processed.
	 * All other files are ignored.
	 * *******************************************************************************************************/
	void initializeFileTypes() {
		fileExtensionList = FILE_EXTENSION_LIST;
	}

	/****************************************************************************************************
	 * boolean isInstallConduitType( ) routine - check all files in the
	 * directory being scanned for extensions of Files with .PDB and .PRC
	 * extensions are only be processed. All other files are ignored.
	 * *******************************************************************************************************/
	boolean isInstallConduitType(String fileName) {
		String fileExtension;
		if ((fileExtension = getFileExtension(fileName)) == null)
			return false;

		// The extension is lowercased before the lookup, so a name like APP.PRC matches the lower
		// case entries.
		String fname = "." + fileExtension;
		fname = fname.toLowerCase();

		// order for this search is O(n). A better search method will improve the
		// performance
		if (fileExtensionList.indexOf(fname) != -1)
			return true;
		else
			return false;
	}

	/****************************************************************************************************
	 * String getFileExtension( ) routine - get the file extension and return to
	 * isInstallConduitType( )
	 * *******************************************************************************************************/
	String getFileExtension(String fileName) {
		String fileExt = null;
		int indexOfDot = fileName.lastIndexOf('.');
		// A name with no dot, or one ending in a dot, has no extension and is skipped.
		if ((indexOfDot < 0) || (indexOfDot >= (fileName.length() - 1)))
			return fileExt;

		fileExt = fileName.substring(indexOfDot + 1);
		return fileExt;
	}

	void doLog(String message) {
		Log.sunwAddEntry(installerRes.getString("Installer Conduit: ")
				+ message);
	}

	void doDebugLog(String message) {
		Logger.doDebugLogging(message, 5, true);
	}
}
