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
 * The Installer Conduit.  Automatically installs all the PRC and PDB 
 * files from the install directory onto the handheld device.
 *
 * @see com.sun.pdasync.SyncUtils.SyncConstants
 */
public class InstallerConduit implements palm.conduit.Conduit,
                                         java.io.Serializable {
	public static final String FILE_EXTENSION_LIST = ".prc|.pdb|.PRC|.PDB";

	// DB types
	private final static String DB_C_GRAFFITI         = "graf"; // Graffiti creator
	private final static String DB_T_SYSPATCH         = "ptch"; // System Patch type
	private final static String DB_T_EXTENSION        = "extn"; // System Extension type
	private final static String DB_T_GRAFFITIMACROS   = "macr"; // Graffiti macros type
	private final static String DB_T_APPLICATION      = "appl"; // Application database type

	private final static int CARD_NO = 0;                 // default to internal memory
	private final static int MAX_RECORD_SIZE = 65520;
	private final static int ROM_VER_2 = 0x2, ROM_VER_3 = 0x3;

	private static Locale theLocale;
	private static ResourceBundle installerRes;
	static {
		// If the bundle is missing, installerRes stays null and the failure is reported only on
		// stderr.
		try {
			theLocale = Locale.getDefault();
			installerRes = ResourceBundle.getBundle(
				               "com.sun.pdasync.ListResourceBundle.InstallerConduitMessages",
				                theLocale);
		} catch (MissingResourceException m) {
			System.err.println("PDASync: can't find properties");
			System.err.println("PDASync:" + m.getMessage());
		}
	}

	CSyncProperties syncProps;
	SystemInfo sysInfo;
	long fileSize;
	BufferedInputStream fileBuffer;
	DatabaseHdrType dbHeader;
	String dbName;
	int dbType;
	int dbHandle;
	int numRecords;
	int targetCardNo;
	boolean resetFlag;
	private Vector recordP = new Vector();
	private String localFileName;
	private String fileExtensionList;
	private InstallerPropsUI installerPropsUI;

	public void open(SyncProperties props) {
		// The properties are copied into a CSyncProperties, and the same install path is used for
		// both entry points.
		CSyncProperties temp = new CSyncProperties();
		props.copyToCSyncProperties(temp);
		open(temp);
	}
      
	public void open(CSyncProperties props) {
		boolean deleteFile;

		syncProps = props;
		targetCardNo = 0;
		String path;
        try {
            path = new String(syncProps.m_PathName, "ISO-8859-1");
        }
        catch (UnsupportedEncodingException e) {
            path = new String(syncProps.m_PathName);
            System.err.println("UnsupportedEncodingException thrown: " + e.toString());
        }
		path = path.trim();
		String installDir = com.sun.pdasync.SyncUtils.SyncConstants.INSTALL_DIR_PATH;
		// Files are removed after install only when syncing from INSTALL_DIR_PATH. Other paths
		// keep their files.
		if (path.equals(installDir) == false) {
			deleteFile = false;
		} else {
			deleteFile = true;
		}

		try {
			sysInfo = SyncManager.readSystemInfo();
			initializeFileTypes();	

			// Patches for the device ROM are installed before the regular files, and only when
			// m_FirstDevice is 2.
			if (props.m_FirstDevice == 2) {
				processPatches();
			}

			if ((syncProps.m_SyncType != 7) && 
				(syncProps.m_FirstDevice == 2)) {
				// no action taken here
			}

			doDebugLog("deleteFile = " + deleteFile);
			processFiles(path, deleteFile, false);

			// reset the device if required
			if (resetFlag) {
				SyncManager.rebootSystem();
			}
		} catch (SyncException s) {
			// These two codes are the ones processLocalBinaryFile rethrows. All other sync errors
			// arrive here with their message.
			if ((s.errorCode == 16403) ||
				(s.errorCode == 16404)) {
				// out of remote memory
                    doLog(installerRes.getString("Remote Device Full"));    
            } else {
				String errMsg = installerRes.getString("Error: ") + s.getMessage();
				doLog(errMsg);
			}
		} catch (Throwable t) {
			t.printStackTrace();	
		}//end catch
	}

	public String name() {
		return installerRes.getString("Installer");
	}
 
	public int configure(ConfigureConduitInfo info) {
		// The dialog is created once and reused on later calls.
		if (installerPropsUI == null) {
			installerPropsUI = new InstallerPropsUI(SyncUtils.getParentOfAllConduits());
		}  

		installerPropsUI.show();

		return 0;
	}
 
	/** 
	 * Recursively process all the files in a sub directory.
	 */
	void processFiles(String searchPath, boolean deleteFiles, boolean subDir) 
                     throws SyncException {

        FileNameFilter filter = new FileNameFilter();
        File dirInfo = new File(searchPath);     

        if (dirInfo.isDirectory()) {
            String[] dirEntryList = dirInfo.list(filter);
            for (int i = 0; i < dirEntryList.length; i++) {
                
                File file = new File(dirInfo, dirEntryList[i]);
                if (file.isDirectory()) {
                    processFiles(file.getPath(), deleteFiles, subDir);
                    
                    // after the subdirectory has been processed, remove it if it is empty
                    File newFileInfo = new File(file.getPath());
                    String [] list = newFileInfo.list(filter);
                    if (list.length == 0) {
                        newFileInfo.delete();
                    }//endif
                } else {
                    // Only .prc and .pdb files are installed. The path is rebuilt with SEPARATOR
                    // so processLocalBinaryFile can reopen it.
                    if (isInstallConduitType(dirEntryList[i])) {
                        localFileName = searchPath + SyncConstants.SEPARATOR + dirEntryList[i];
                        processLocalBinaryFile(localFileName, deleteFiles);
                    }//endif
                }//endif
            }//endfor	
        }//endif
	}//end processFiles

	/**
	 * Install/Synchronize a local PDB or PRC file.
	 * The local PDB/PRC file is installed onto a remote Palm device database.
	 *
	 */
	void processLocalBinaryFile(String fileName, boolean deleteFlag) 
							   throws SyncException {

		BufferedInputStream fileIS = null;
		File localFile = null;

		// reset old values for fields
		dbHandle = 0;
		// These fields are shared across files. They are cleared first, so cleanUp never closes or
		// deletes a database left from an earlier file.
		dbName = null;
		fileSize = 0;
		fileIS = null;
		if (recordP.size() > 0) {
			recordP.removeAllElements();
		}//endif
		if (fileBuffer != null) {
			fileBuffer = null;
		}//endif

		doDebugLog("processLocalBinaryFile, fileName = " + fileName + ", length = " + fileName.length());
		try {
			// check if file exists
			localFile = new File(fileName);
			if (localFile.exists() == false) {
				String errMsg = installerRes.getString(
				                                "Local File Not Found: ") + fileName;
				doLog(errMsg);
				return;
			}//endif
					 
			fileSize = localFile.length();
			// Missing or empty files are logged and skipped without touching the device.
			if (fileSize <= 0) {
				String errMsg = installerRes.getString("Local File Empty: ") + fileName;      
				doLog(errMsg);
				return;
			}//endif
			
			fileIS = new BufferedInputStream(new FileInputStream(fileName));
			// Files under Integer.MAX_VALUE bytes are loaded into memory with one read call.
			// Larger ones are streamed directly.
			if (fileSize < Integer.MAX_VALUE) {
				byte[] buffer = new byte[(int) fileSize];  
                // If safer, can do it in loop
				int len = fileIS.read(buffer, 0, buffer.length);
				fileBuffer = new BufferedInputStream(new ByteArrayInputStream(buffer), len);
			} else {
				fileBuffer = fileIS;
			}	

			// process the file header and create the remote database
			processDBHeader();

			// write all the local records onto the remote Palm device. 
			if (numRecords > 0) {
				if (dbType == 0)  
					processDataDBRecords();	
				else if (dbType == 1)
					processResourceDBRecords(); 
			}//end if 
			        
			SyncManager.closeDB(dbHandle);
			fileIS.close();
			doLog( fileName + installerRes.getString(" has been installed."));
		} catch (InstallerException s) {
			if (s.errorCode == 4097)
				doLog(installerRes.getString("do not overwrite existing database ") 
				      + fileName);
			else {
				String errMsg = installerRes.getString("Error: ") + s.getMessage();
				doLog(errMsg);
				doDebugLog(s.getMessage());
			}//end if
			cleanUp(dbHandle, dbName, fileIS);
			// Only these two sync error codes stop the whole run by propagating out of
			// processFiles. Any other failure is logged, the partly created remote database is
			// removed, and the next file is tried.
			if ((s.syncErr != null) && 
					((s.syncErr.errorCode == 16403) ||
					(s.syncErr.errorCode == 16404))) {
				throw s.syncErr; // such as writeDB error
			}//endif		
			return;
		} catch (IOException e) {
			cleanUp(dbHandle, dbName, fileIS);
			if ((e instanceof SyncException) && 
                                                 ((((SyncException)e).errorCode == 16403) ||
				                         (((SyncException)e).errorCode == 16404))) {
				throw (SyncException)e; // such as writeDB error
			}//end if		
			return;
		}//end if             
		// The local file is deleted only after a successful install, and only for the install
		// directory. Every early return above keeps it.
		if (deleteFlag) {
			localFile.delete();  
		}//end if    
	}//end processLocalBinaryFile 
	// clean up resources and connection
	private void cleanUp(int dbHandle, String dbName, BufferedInputStream fileIS) {
		// Each step swallows its own error, so a failed close still lets the remote delete and the
		// stream close run. dbName is set only after createDB succeeds.
		if (dbHandle > 0) {
			try {
				SyncManager.closeDB(dbHandle);
			} catch (IOException ex) {}
		}//end if
		if (dbName != null) {
			try {
				SyncManager.deleteDB(dbName, targetCardNo);
			} catch (IOException ex) {}
		}//end if
		if (fileIS != null) {
			try {
				fileIS.close();
			} catch (IOException ex) {}
		}//end if		
	}//end cleanUp

	/**
	 * Get the local database header information from a specified PDB/PRC file.
	 * Also create the corresponding remote database with the
	 * information obtained from the header.
	 */
	void processDBHeader() throws InstallerException {
		int appInfoSize = 0;
		int sortInfoSize = 0;
		dbHeader = null;
		dbHeader = new DatabaseHdrType();

		// read the header information
		try {
			dbHeader.readData(fileBuffer);
		} catch (IOException e) {
			InstallerException s = new InstallerException(localFileName, 
			                                        4098);
			throw s;
		}//end try

		// check if the database exists
		String macroName;
        try {
            macroName = new String(dbHeader.name, "ISO-8859-1");
        }
        catch (UnsupportedEncodingException e) {
            macroName = new String(dbHeader.name);
            System.err.println("UnsupportedEncodingException thrown: " + e.toString());
        }
		boolean exist = false;
	

		// Names are compared as ISO-8859-1 strings of the full byte arrays, so any padding bytes
		// take part in the match.
		for (int i = 0; i < syncProps.m_RemoteCount; i++) {
			String remoteName;
            try {
                remoteName = new String(syncProps.m_RemoteDbList[i].m_Name, "ISO-8859-1");
            }
            catch (UnsupportedEncodingException e) {
                remoteName = new String(syncProps.m_RemoteDbList[i].m_Name);
                System.err.println("UnsupportedEncodingException thrown: " + e.toString());
            }
			if (macroName.equals(remoteName)) {
				exist = true;
				break;
			}//end if
		}//end for

		// An existing Graffiti macros database, or one with attribute 0x10 set,
		// gets a space appended to its name and is installed with a reset.
		if( exist && (((dbHeader.creator_u == SyncUtils.creatorStringToInt(InstallerConduit.DB_C_GRAFFITI)) && 
			(dbHeader.type_u == SyncUtils.creatorStringToInt(InstallerConduit.DB_T_GRAFFITIMACROS))) ||
			((dbHeader.attributes_u & 0x10) != 0x0 ))) {

			byte[] bytes = null;
			int nameEnd = macroName.indexOf('\0');
			if( dbHeader.name.length < 32 && nameEnd >= 0 ) {
				try {
					bytes = " ".getBytes("ISO-8859-1");
				} catch (UnsupportedEncodingException ex) {
					bytes = " ".getBytes();
					System.err.println("UnsupportedEncodingException thrown:" + ex.toString());
				}
				dbHeader.name[ nameEnd ] = bytes[0];
				resetFlag = true;
				exist = false;
			}//end if
		}//end if
		doDebugLog("database " + new String(dbHeader.name) + " exist = " + exist);

		// if the header is valid, create a new Palm database with the local database header information
		if (isValidDB()) {
			// Attribute bit 1 selects the resource layout: 10-byte entries and no appInfo or
			// sortInfo blocks. Otherwise the data-record layout is used.
			if ( (dbHeader.attributes_u & 1) != 0 ) {
				doDebugLog("Database " + new String(dbHeader.name) + " is a resource database");
				// create database
				createRemoteDB(dbHeader.name, 
                               dbHeader.creator_u, 
                               dbHeader.type_u, 
                               dbHeader.attributes_u, 
                               dbHeader.version_u);
				dbType = 1;
				numRecords = dbHeader.numRecords_u;
				doDebugLog("numRecords = " + numRecords);

				// read all the record headers for the local file to a Vector object
				readRecordHeaders();
				RsrcEntryType firstRec = null;
				numRecords = dbHeader.numRecords_u;
				if (numRecords > 0) {
					firstRec = (RsrcEntryType) recordP.elementAt(0);
				}//end if
				// skip the extra bytes between the header (78 bytes) and the first resource
				int extra_bytes = 0;
				if (firstRec != null) {
					// Each resource entry is 10 bytes after the 78-byte header. With 3 entries and
					// the first resource at 120, the gap is 120 - (78 + 30) = 12 bytes, which is
					// read and dropped. A zero or negative result skips nothing.
					extra_bytes = firstRec.localChunkID_u - (78 + 
					                                         10 * this.recordP.size());  
				}//end if
				// A gap larger than the whole file is treated as a bad header (4098) rather than
				// allocated.
				if (extra_bytes > fileSize) {
					InstallerException s = new InstallerException(localFileName, 4098);
					throw s;
				}//end if
				if (extra_bytes > 0) {
					byte [] extra = new byte [extra_bytes];
					try {
						fileBuffer.read(extra);
					} catch (Exception e) {
						InstallerException s = new InstallerException(localFileName, 4098);
						throw s;
					}//end try 
				}//end if
			} else {
				doDebugLog("Database " + new String(dbHeader.name) + " is a data record database");
				// create database
				createRemoteDB(dbHeader.name, 
							   dbHeader.creator_u, 
							   dbHeader.type_u, 
							   dbHeader.attributes_u, 
							   dbHeader.version_u);
				dbType = 0;
				numRecords = dbHeader.numRecords_u;
				doDebugLog("numRecords = " + numRecords);

				// read all the record headers for the local file to a Vector object
				readRecordHeaders();
				RecordEntryType firstRec = null;
				if (numRecords > 0) {
					firstRec = (RecordEntryType) recordP.elementAt(0);
				}//end if
				// skip the extra bytes between the header (78 bytes) and the next block
				int extra_bytes = 0;
				// A data record entry is 8 bytes, and the gap ends at the first block present:
				// appInfo, then sortInfo, then the first record. With 2 entries and appInfo at
				// 100, the gap is 100 - 94 = 6 bytes.
				if (dbHeader.appInfoID_u > 0) {
					extra_bytes = dbHeader.appInfoID_u - (78 + (8 * this.recordP.size()));  
				} else
					if (dbHeader.sortInfoID_u > 0) {
						extra_bytes = dbHeader.sortInfoID_u - (78 + (8 * this.recordP.size()));  
					} else
						if (numRecords > 0) {
							extra_bytes = firstRec.localChunkID_u - (78 + (8 * this.recordP.size()));  
						}//end if
				if (extra_bytes > fileSize) {
					InstallerException s = new InstallerException(localFileName, 4098);
					throw s;
				}//end if
				if (extra_bytes > 0) {
					byte [] extra = new byte [extra_bytes];
					try {
						fileBuffer.read(extra);
					} catch (Exception e) {
						InstallerException s = new InstallerException(localFileName, 4098);
						throw s;
					}
				}//end if		

				// process app info block
				if (dbHeader.appInfoID_u > 0) {
					if (dbHeader.sortInfoID_u > 0) {
						appInfoSize = dbHeader.sortInfoID_u - dbHeader.appInfoID_u;
					} else {
						if (numRecords == 0) {
							appInfoSize = (int) (fileSize - dbHeader.appInfoID_u);
						} else {
							if (firstRec != null) {
								appInfoSize = (int) (firstRec.localChunkID_u - dbHeader.appInfoID_u);
							}//end if
						}//end if
					}//end if
					if (appInfoSize > 0) {
						createRemoteAppInfoBlock(appInfoSize);
					}//end if	
				}//end if
				// process sort block
				if (dbHeader.sortInfoID_u > 0) {
					if (numRecords == 0) {
						sortInfoSize = (int) (fileSize - dbHeader.sortInfoID_u);
					} else {
						if (firstRec != null) {
							sortInfoSize = firstRec.localChunkID_u - dbHeader.sortInfoID_u;
						}//end if
					}//end if  
					if (sortInfoSize > 0) {
						createRemoteSortInfoBlock(sortInfoSize);} // SortInfoSize > 0
				}//end if
			}//end if

			// set reset flag if necessary
			if ((dbHeader.attributes_u & 0x20) != 0) {
				resetFlag = true;
			} else {
				if ( (dbHeader.type_u == SyncUtils.creatorStringToInt(InstallerConduit.DB_T_SYSPATCH)) || 
					    (dbHeader.type_u == SyncUtils.creatorStringToInt(InstallerConduit.DB_T_EXTENSION)) ) {
					resetFlag = true;  
				}//end if
			}//end if				
		} else {
				InstallerException e = new InstallerException(localFileName, 4098);
				throw e;  
		}//end if
	}//end processDBHeader

	/**
	 * Read all the record headers for this database.
	 */
	void readRecordHeaders() throws InstallerException {
		RecordEntryType recEntry;
		RsrcEntryType rsrcEntry;

		// Entries are appended in file order, so index i matches record i and gives the next
		// offset.
		if (recordP.size() > 0) {
			recordP.removeAllElements();
		}//endif
		try {  
			for (int i = 0; i < numRecords; i++ ) {
				if (dbType == 1) {
					// read resource entry
					rsrcEntry = null;
					rsrcEntry = new RsrcEntryType();
					rsrcEntry.readData(fileBuffer);
					recordP.addElement(rsrcEntry);
				} else {
					if (dbType == 0) {
						// read record entry
						recEntry = null;
						recEntry = new RecordEntryType();
						recEntry.readData(fileBuffer);
						recordP.addElement(recEntry);          
					}//end if
				}//end if		
			}//end for		
		} catch (IOException e) {
			// Any short or failed entry read aborts the file with 4103.
			InstallerException s = new InstallerException(localFileName, 
			                                          4103);
			throw s;
		}//end try
	}//end readRecordHeaders

	/**
	 * Write all the local database records to a remote Palm database.
	 */
	void processDataDBRecords() throws InstallerException {
		int i, recSize;
		RecordEntryType curRec, nextRec;
		CRawRecordInfo crawRecInfo;
		int vRomMajor = (int)SyncDefs.SYNCROMVMAJOR(sysInfo.romSoftVersion);
		crawRecInfo = new CRawRecordInfo();
		// Only the low 8 bits of the database handle fit in the raw record info.
		crawRecInfo.m_FileHandle_u = (byte)(dbHandle & 0xff);
		recSize = 0;
		boolean readErr = false;
		for (i = 0; i < numRecords; i++) {
			curRec = (RecordEntryType)recordP.elementAt(i);
			// A record's size is the distance to the next record's offset, and the last one runs
			// to end of file. Offsets 200 and 450 with a 600-byte file give 250 and 150 bytes.
			if (i < numRecords - 1) {
				nextRec = (RecordEntryType)recordP.elementAt(i + 1);
				recSize = nextRec.localChunkID_u - curRec.localChunkID_u;
			} else {
				recSize = (int)(fileSize - curRec.localChunkID_u);    
			}//end if
			// check record size
			if ((recSize > MAX_RECORD_SIZE) || (recSize < 0)) {
				InstallerException instException = new InstallerException(localFileName, 
				                                                     4108);
				throw instException;
			}//end if
			// Below ROM major version 2, record ID 0 is sent instead of the unique ID from the
			// file.
			if (vRomMajor < ROM_VER_2) {
				crawRecInfo.m_RecId = 0;  
			} else {
				crawRecInfo.m_RecId = curRec.getUniqueID();
			}//end if
			// The low byte of the entry attributes is split. The high nibble goes to the record
			// attributes and the low nibble to the category, so 0x45 gives attribs 0x40 and
			// category 5.
			crawRecInfo.m_Attribs_u = (byte)(curRec.attributes_u & 0x00f0);
			crawRecInfo.m_CatId = (short)(curRec.attributes_u & 0x000f);
			crawRecInfo.m_RecSize_u = recSize;
			crawRecInfo.m_pBytes_u = new byte[recSize];
			crawRecInfo.m_TotalBytes = recSize;

			int len = 0;
			try {
				int n = 0;
				int ret = 0;
				// The number of read calls is capped at recSize / 100 + 1. For 250 bytes that is
				// at most 3 calls. End of stream stops the loop without setting readErr.
				while (len < recSize && n <= recSize / 100) {
					ret = fileBuffer.read(crawRecInfo.m_pBytes_u, len, recSize - len);
					if (ret == -1) {
						break;
					}
					len += ret;
					n++;
				}
			} catch (IOException e) {
				readErr = true;
			}
			if (readErr) {
				InstallerException instException = new InstallerException(localFileName, 
				                                                    4109);
				throw instException;
			}
			try {
				SyncManager.sunwWriteRawRec(crawRecInfo);
			} catch (IOException e) {
				doDebugLog("The raw datat record that causes write error.");
				doDebugLog(crawRecInfo.dumpFormatted());
				InstallerException instException = new InstallerException(dbName, 
				                                                  4110, (SyncException)e);
				throw instException;
			}//end try 	
		}//end for
	}//processDataDBRecords

	/**
	 * Write all the local database records of a resource database to a Palm database.
	 */
	void processResourceDBRecords() throws InstallerException {
		int i, recSize;
		RsrcEntryType curRec, nextRec;
		CRawRecordInfo crawRecInfo;
		crawRecInfo = new CRawRecordInfo();
		crawRecInfo.m_FileHandle_u = (byte)(dbHandle & 0xff);
		recSize = 0;
        boolean readErr = false;
		for (i = 0; i < numRecords; i++) {
			curRec = (RsrcEntryType)recordP.elementAt(i);
			if (i < numRecords - 1) {
				nextRec = (RsrcEntryType)recordP.elementAt(i + 1);
				recSize = nextRec.localChunkID_u - curRec.localChunkID_u;
			} else {
				recSize = (int)(fileSize - curRec.localChunkID_u);    
			}//end if
			// check record size
			if ((recSize > MAX_RECORD_SIZE) || (recSize < 0)) {
				InstallerException instException = new InstallerException(localFileName, 
				                                                     4108);
				throw instException;
			}//end if
			// For resources, m_RecId carries the resource type and m_RecIndex_u the resource id.
			crawRecInfo.m_RecId = curRec.type_u;
			crawRecInfo.m_RecIndex_u = curRec.id_u;
			crawRecInfo.m_RecSize_u = recSize;
			crawRecInfo.m_pBytes_u = new byte[recSize];

            readErr = false;
			int len = 0;
			try {
				int n = 0;
				int ret;
				while (len < recSize && n <= recSize / 100) {
					ret = fileBuffer.read(crawRecInfo.m_pBytes_u, len, recSize - len);
					if (ret == -1) {
						break;
					}
					len += ret;
					n++;
				}
			} catch (IOException e) {
                readErr = true;
			}
			if (readErr) {
					doDebugLog("In processResourceDBRecord, data record is CORRUPTED");
					doDebugLog("bytes asked = " + recSize + ", bytes returned = " + len);
					InstallerException instException = new InstallerException(localFileName, 
					                                                    4111);
					throw instException;
			}//end if

			// write remote record
			try {
				SyncManager.sunwWriteRawResourceRec(crawRecInfo);
			} catch (IOException e) {
				doDebugLog("The raw resource record that causes write error.");
				doDebugLog(crawRecInfo.dumpFormatted());
				InstallerException instException = new InstallerException(dbName, 
				                                                   4112, (SyncException)e);
				throw instException;
			}//end try 	
		}//end for
	}//processResourceDBRecords

	/**
	 * Create the remote database with all the data specified.
	 * @param nameBytes the name bytes of the database
	 * @param creator the creator ID specifying the database's creator application
	 * @param type the database type
	 * @param flags the database attribute flags--see bit definitions
	 * @param version the database version
	 */
	void createRemoteDB(byte[] nameBytes, int creator, int type, short flags, short version) 
	                                                         throws InstallerException {
		int internalDBHandle;
        String name;
        try {
            name = new String(nameBytes, "ISO-8859-1");
        }
        catch (UnsupportedEncodingException e) {
            name = new String(nameBytes);
            System.err.println("UnsupportedEncodingException thrown: " + e.toString());
        }       

		// delete remote database if it exists before installing
		try {
			// Any existing remote database with this name is removed before creating. A delete
			// error with code 16387 is tolerated, and any other delete error aborts this file with
			// 4101.
			SyncManager.deleteDB(name, targetCardNo);
		} catch (SyncException e) {
			if (e.errorCode != 16387) {
				InstallerException s = new InstallerException(name, 
														4101, e);
				throw s;        
			}//end if   
		}//end try
		
		//create remote database
		try {
			internalDBHandle = SyncManager.createDB(creator, flags, targetCardNo, name, type, version);
			// dbName and dbHandle are set only on success. After that, cleanUp will delete this
			// database if a later step fails.
			dbName = name;
			dbHandle = internalDBHandle;         
		} catch (SyncException e) {
			InstallerException s = new InstallerException(name, 4102, e);
			throw s;        
		}//end try
	}//end createRemoteDB

	/** 
	 * Create the AppInfo block of the remote database.
	 * The database handle with the remote database must be specified before 
	 * calling this method.
	 * @param appInfoSize the size of the AppInfoBlock
	 */
	void createRemoteAppInfoBlock(int appInfoSize) throws InstallerException {
		int len = 0;
		boolean corruptFlag = false;
		byte[] appInfoBytes = null;
		// The size is checked against fileSize before allocating. A short read counts as
		// corruption (4104), so a partial block is never written.
		if (appInfoSize > fileSize) {
			corruptFlag = true;
		} else {
			appInfoBytes = new byte[appInfoSize];
			try {
				len = fileBuffer.read(appInfoBytes);
				if (len != appInfoSize) {
					corruptFlag = true;    
				}//end if
			} catch (IOException e) {
				corruptFlag = true;
			}//end try
		}//end if

		if (corruptFlag) {
			doDebugLog("Error in reading AppInfoBlock");
			doDebugLog("Corrupted file. appInfoBlock: size asked = " + appInfoSize + ", size read = " + len); 
			InstallerException s = new InstallerException(localFileName, 
			                                       4104);
			throw s;            	
		}//end if

		try {
			SyncManager.writeDBAppInfoBlock(dbHandle, dbName, appInfoBytes);        
		} catch (SyncException e) {
			InstallerException s = new InstallerException(dbName,
												    4105, e);
			throw s;	
		}//end try
	}//end createRemoteAppInfoBlock

	/** 
	 * Create the SortInfoBlock of the remote database.
	 * The database handle with the remote database must be specified before 
	 * calling this method.
	 * @param sortInfoSize the size of the SortInfoBlock
	 */
	void createRemoteSortInfoBlock(int sortInfoSize) throws InstallerException {
		int len = 0;
		boolean corruptFlag = false;
		byte[] sortInfoBytes = null;
		// The same rules as the appInfo block apply; failures here report 4106 and 4107.
		if (sortInfoSize > fileSize) {
			corruptFlag = true;
		} else {
			sortInfoBytes = new byte[sortInfoSize];
			try {
				len = fileBuffer.read(sortInfoBytes);
				if (len != sortInfoSize) {
					corruptFlag = true;    
				}//end if
			} catch (IOException e) {
				corruptFlag = true;
			}//end try
		}//end if

		if (corruptFlag) {
			doDebugLog("Error in reading SortInfoBlock");
			doDebugLog("Corrupted file. sortInfoBlock: size asked = " + sortInfoSize + ", size read = " + len); 
			InstallerException s = new InstallerException(localFileName, 4106);
			throw s;          
		}//end if

		try {
			SyncManager.writeDBSortInfoBlock(dbHandle, dbName, sortInfoBytes);
		} catch (SyncException e) {
			InstallerException s = new InstallerException(dbName, 
															   4107, e);
			throw s;	
		}//end try
	}//end createRemoteSortInfoBlock

	/**
	 * Quick checks to ensure that this is a valid PC database header.
	 */		
	boolean isValidDB() {	 
		boolean validFlag = true;      
		// Rejects a zero creation date, a zero creator, a name that is empty or over 32 bytes, and
		// block offsets past the end of the file.
		if ((dbHeader.creationDate_u == 0) || 
			(dbHeader.creator_u == 0) ||
			(dbHeader.name.length == 0) ||
			(dbHeader.name.length > 32) ||
			(dbHeader.appInfoID_u > fileSize) || 
			(dbHeader.sortInfoID_u > fileSize)) { 
			validFlag = false;
		}//endif
		return validFlag;		
	}//end isValidDB

     /**
       * process patches.
       */
	void processPatches() throws InstallerException {
		// build the path to match the romVersion
		String patchPath = SyncConstants.INSTALL_DIR_PATH;
		patchPath = patchPath.substring(0, patchPath.lastIndexOf(SyncConstants.SEPARATOR));
		long m = SyncDefs.SYNCROMVMINOR(sysInfo.romSoftVersion);
		Integer minor = new Integer((int)m);
		// The minor version is padded to two digits under the parent of the install directory. ROM
		// 3.5 gives .../UPDATE/V3.05 and 3.12 gives V3.12; a longer minor fails with 4099.
		if (minor.toString().length() == 1) {
			patchPath = patchPath + SyncConstants.SEPARATOR + "UPDATE"
				+ SyncConstants.SEPARATOR + "V" 
				+ SyncDefs.SYNCROMVMAJOR(sysInfo.romSoftVersion) + "." + 0 + minor;
		} else if (minor.toString().length() == 2) {
			patchPath = patchPath + SyncConstants.SEPARATOR + "UPDATE"
				+ SyncConstants.SEPARATOR + "V" 
				+ SyncDefs.SYNCROMVMAJOR(sysInfo.romSoftVersion) + "." + minor;                   
		} else {
			InstallerException s = new InstallerException(4099);
			throw s;  
		}//end if
		
		doDebugLog("patchPath = " + patchPath);
		try { 
			processFiles(patchPath, false, false);
		} catch (SyncException e) {
			InstallerException s = new InstallerException(4100, e);
			throw s;
		}//end try
	}//end processPatches

	/**
	 * Initialize the types of files ready for install
	 */
	void initializeFileTypes() {
		fileExtensionList = FILE_EXTENSION_LIST;
	}//end initilizeFileTypes

	/**
	 * Check if the filename has an acceptable file extension (that is, .prc or .pdb). 
	 */
	boolean isInstallConduitType(String fileName) {
		String fileExtension;
		if ((fileExtension = getFileExtension(fileName)) == null) { 
			return false;
		}//endif    
		// The extension is lowercased before lookup, so mixed-case names such as .Prc are
		// accepted.
		String fname = "." + fileExtension;
		fname = fname.toLowerCase();
		if (fileExtensionList.indexOf(fname) != -1) {
			return true;  
		}//endif   
		return false;
	}//end isInstallConduitType

	/**
	 *  Return the text after the last '.', or null if there is none.
	 */
	String getFileExtension(String fileName) {
		String fileExt = null;
		
		int indexOfDot = fileName.lastIndexOf('.');	
		// A name with no dot or a trailing dot returns null; "app.prc" gives "prc".
		if (indexOfDot >= 0 && indexOfDot < fileName.length() - 1) {
			fileExt = fileName.substring(indexOfDot + 1);
		}//endif 
		return fileExt;  
	}//end getFileExtension

	/**
	 * Log a message to the sync log.
	 */
	void doLog(String message) {
		Log.sunwAddEntry(installerRes.getString("Installer Conduit: ")+ message);
	}      

	void doDebugLog(String message) {
		Logger.doDebugLogging(message, 5, true);
	}//end doDebugLog
}//end InstallerConduit
