/*
 * Mirrors memos on the desktop: each memo is a .txt file inside a category subdirectory of the
 * memos directory, and one data file stores the category list, per-record metadata and the last
 * sync time in a marker-delimited text format. readCategories and readRecords parse that file
 * lazily through processDataFile, which reads it as ISO-8859-1 and parses the category, record and
 * sync-stamp sections in that order. createAndUpdateRecords scans the category directories, splits
 * large files, moves overflow categories into Unfiled and adds new files as records. writeData
 * then rewrites the data file from the vectors. pcCategories and syncStamp are static, so every
 * instance shares them.
 */
package com.sun.pdasync.Conduits.MemoSync;

import com.sun.pdasync.Conduits.Utils.DesktopManager;
import com.sun.pdasync.Conduits.Utils.SUNWCategory;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import palm.conduit.Category;
import palm.conduit.Record;
import palm.conduit.SyncProperties;

/*
 * This class consists of methods to read and write data from and to a temporary
 * data file.  The records are contained in a vector.  The class also consists
 * of methods to read and write the category list from and to the data file.
 */

public class MemoSyncWriter implements DesktopManager
{
		// Localization support
	private static Locale theLocale;
	private static ResourceBundle memoRes;
	static {
	  // Loads the message bundle for the default locale once per class; if it is missing, the
	  // error is only printed and memoRes stays null.
	  try {
		  theLocale = Locale.getDefault();
		  memoRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.MemoSyncConduitMessages", theLocale);
	   	}
	  catch (MissingResourceException e) {
	   	System.err.println("memosync: can't find properties file");
	   	System.err.println("memosync:" + e.getMessage());
	  }
	}	

	private static final String SccsID =
		"@(#)MemoSyncWriter.java\t1.30 09/24/02 CRT 00911 Bug 4261135";
	
        /**
         * StringTokenizer treats its delimiter string as a set of characters, so any single '|'
         * ends a token and the empty token between the two bars is skipped.
         */
        private static final String FIELD_DELIMITER = "||";
        /**
         * Layout of the data file: a CAT_LIST_BEGIN line, one line per category, then
         * CAT_LIST_END; MEMOS_BEGIN, one line per record, MEMOS_END; then the LASTSYNCSTAMP
         * section. Each entry line looks like
         * "&&RECBEGIN&&ID=1||INDEX=1||ISMODIFIED=false||NAME=Work||&&CATDELIM&&", with records
         * ending in REC_DELIMITER instead.
         */
        private static final String MEMOS_BEGIN = "&&MEMBEG&&";
        private static final String MEMOS_END = "&&MEMEND&&";
        private static final String REC_BEGIN = "&&RECBEGIN&&";
        private static final String REC_DELIMITER = "&&RECDELIM&&";
        private static final String CAT_LIST_BEGIN = "&&CATBEG&&";
        private static final String CAT_LIST_END = "&&CATEND&&";
        private static final String CAT_DELIMITER = "&&CATDELIM&&";
        private static final String LASTSYNCSTAMP_BEGIN = "&&LASTSYNCSTAMPBEG&&";
        private static final String LASTSYNCSTAMP_END = "&&LASTSYNCSTAMPEND&&";
 
		/**
		 * Used both to filter the memo files in a category directory and to build the names of
		 * split and renamed files.
		 */
		public static final String MEMO_SUFFIX = ".txt";

        /**
         * Null when the data file did not exist at construction or has been deleted;
         * processDataFile then returns false without parsing.
         */
        File memoDataFile;	
        String dtMemoFilePath;
        SyncProperties props;
        Vector pcRecords;
        /**
         * Static, so a list set or parsed by one instance is seen by all, and the constructor
         * resets it to null for everyone.
         */
        static Vector pcCategories;
        /**
         * Holds String[2] pairs {old directory path, new directory path} added by renameCategory
         * and consumed by updateRenamedCategories.
         */
        Vector renamedCategories;
        /**
         * Milliseconds of the last data-file write, or 0 when none was parsed; deleteCategory
         * keeps files modified at or after it.
         */
        static long syncStamp = 0;	
        
        public boolean dataFileExists;
        /**
         * Opened by createAndUpdateRecords and again by writeData; writeCategories and
         * writeRecords print through printWriter and need it open.
         */
        FileOutputStream out;
        PrintWriter printWriter;

        public MemoSyncWriter(String memoDataFileName)
        {
			// The data file lives directly in the memos directory, beside the category
			// subdirectories.
			dtMemoFilePath = 
				new String(MemoSyncConstants.MEMOS_DIR_PATH +
					(String)SyncConstants.SEPARATOR +
					memoDataFileName);
			int index = memoDataFileName.lastIndexOf(".");
			String frontPart;
			if (index != -1) 
				frontPart = MemoSyncConstants.MEMOS_DIR_PATH +
				(String)SyncConstants.SEPARATOR +
				memoDataFileName.substring(0, index);
			else
				frontPart = dtMemoFilePath;
			memoDataFile = new File(dtMemoFilePath);
			// When the file is absent, memoDataFile is nulled so the later parse and delete steps
			// see no file.
			if (!memoDataFile.exists()) {
				dataFileExists = false;
				memoDataFile = null;
			}
			else
				dataFileExists = true;
			// Both vectors start unloaded so the first readCategories or readRecords triggers a
			// parse.
			pcCategories = null;
			pcRecords = null;				
			renamedCategories = new Vector();
			
		}
		
	public String getMemoFilePath()
		{
			return dtMemoFilePath;
		}
		
	/**
	 * Does nothing when there is no file; afterwards processDataFile returns false until a new
	 * file is written.
	 */
	public void deleteDataFile()
		{ 
			if (memoDataFile != null) {
				memoDataFile.delete();
				memoDataFile = null;
				dataFileExists = false;
			}
		}
		
		// This method processes the data file to form the Category Vector
		// and the Records Vector
	private boolean processDataFile()
		{
			// Vectors are created lazily; 16 matches the fixed number of category slots that
			// populateCategoryList creates.
			if (pcCategories == null)
				pcCategories = new Vector(16);
			if (pcRecords == null)
				pcRecords = new Vector();
			// The current file.encoding is saved here and put back on the IOException path and on
			// the successful path at the end.
			String temprop = System.getProperty("file.encoding");
                        System.setProperty("file.encoding", "ISO-8859-1");
			try {
				if (memoDataFile == null) {
					return false;
				}
						
				FileInputStream in = new FileInputStream(memoDataFile);        
				// The length is cast to int, so the whole file is read into one array in a single
				// call.
				int fileSize = (int)memoDataFile.length();
							// check if there is enough to fill out the records
							// and categories
				int minSize;
				try {
				// Each of the four markers is 10 ASCII bytes, so minSize is 40; a file of 40 bytes
				// or fewer cannot hold both sections and is treated as having no data.
				minSize = ((String)MEMOS_BEGIN).getBytes("ISO-8859-1").length + 
                                    ((String)MEMOS_END).getBytes("ISO-8859-1").length + 
                                    ((String)CAT_LIST_BEGIN).getBytes("ISO-8859-1").length + 
                                    ((String)CAT_LIST_END).getBytes("ISO-8859-1").length;
				}
				catch (UnsupportedEncodingException e){
				minSize = MEMOS_BEGIN.getBytes().length + MEMOS_END.getBytes().length + 
                                    CAT_LIST_BEGIN.getBytes().length + CAT_LIST_END.getBytes().length;
				System.err.println("UnsupportedEncodingException thrown:" +
					e.toString());
				}
				if (fileSize <= minSize) {
					return false;
				}
						
				byte[] fileBytes = new byte[fileSize];
				// A single read is trusted only if it filled the array; a short read makes the
				// method return false with the vectors left unchanged.
				int bytesRead = in.read(fileBytes);
				in.close();
				if (bytesRead < fileSize) {
					return false;
				}
						
				// ISO-8859-1 maps each byte to exactly one char, so string offsets match byte
				// offsets and every byte round-trips.
				String wholeFile = new String(fileBytes, 0, fileBytes.length, "ISO-8859-1");
				// Clearing before each parse keeps a repeated call from duplicating entries;
				// categories are parsed before records, and processRecords may delete the data
				// file if the memo markers are missing.
				pcCategories.removeAllElements();
				processCategories(wholeFile);						
				pcRecords.removeAllElements(); 
				processRecords(wholeFile);
				processLastSyncTime(wholeFile); /** PC tracking **/
					
			}
                       
			catch (IOException ex) {
                            System.setProperty("file.encoding", temprop);
                            return false;
                        }
                    
                        System.setProperty("file.encoding", temprop);
                        return true;
                }            
                    
		// This method reads the categories from the file,and creates
		// a Vector, each Vector element being a Category object
	private void processCategories(String memoData)
		{ 
                    
				String allCategories;
				// Takes the text between the first category-begin and the first category-end
				// marker.
				allCategories = memoData.substring(
					memoData.indexOf(CAT_LIST_BEGIN) + CAT_LIST_BEGIN.length(), 
					memoData.indexOf(CAT_LIST_END));
				StringTokenizer tokenizer = new StringTokenizer(
					allCategories, CAT_DELIMITER);
				// Walks from one CAT_DELIMITER to the next; each chunk between them is one
				// category, and any text after the last delimiter is ignored.
				int theindex = allCategories.indexOf(CAT_DELIMITER);
				int theoldindex = 0;
				while(theindex != -1) {
					String multiFieldString = allCategories.substring(theoldindex, theindex);
					String nameValue;	
					// Chunks without "ID=", such as a lone newline, are skipped; cutting at "ID"
					// drops the leading newline and REC_BEGIN, so
					// "\n&&RECBEGIN&&ID=1||NAME=Work||" becomes "ID=1||NAME=Work||".
					if (multiFieldString.indexOf("ID=") != -1) {
						multiFieldString = multiFieldString.substring(multiFieldString.indexOf("ID"));
						SUNWCategory pcCategory = new SUNWCategory();
						StringTokenizer lineTokenizer = 
							new StringTokenizer(multiFieldString, FIELD_DELIMITER);
						while(lineTokenizer.hasMoreElements()) {
							nameValue = lineTokenizer.nextToken();
							populateCategory(nameValue, pcCategory);
						}
						pcCategories.addElement((Object)pcCategory);
					}
					theoldindex = theindex + CAT_DELIMITER.length();
					theindex = allCategories.indexOf(CAT_DELIMITER, theoldindex);

					
						
				}
				// Shrinks capacity to the number of categories actually parsed.
				pcCategories.trimToSize();
			}
		
		// This method checks the categories Vector to make sure that its
		// populated.  If not, it calls processDataFile() to populate the given
		// Vector
	public Vector readCategories()
		{
			// Parses only when nothing is loaded; with an empty or missing data file every call
			// tries to read the file again.
			if (pcCategories == null || pcCategories.size() == 0) {
				processDataFile();
			}	
			return pcCategories;
		}
		
	/**
	 * Returns the shared static vector, which is null until some instance has loaded or set it.
	 */
	public static Vector getCategories()
		{
			return pcCategories;
		}

	/**
	 * Replaces the category list for every instance, since the field is static.
	 */
	public void setCategories(Vector cat)
	{
		pcCategories = null;
		pcCategories = cat;
	}
	
	public void setRecords(Vector recs)
	{
		pcRecords = null;
		pcRecords = recs;
	}
	
	public Vector getRecords()
	{
		return pcRecords;
	}
		
	// This method checks the records Vector to make sure that its
	// populated.  If not, it calls processDataFile() to populate the given
	// Vector
	public Vector readRecords()
	{
		// Same lazy rule as readCategories; both vectors come from one parse, so reading either
		// fills both.
		if (pcRecords == null || pcRecords.size() == 0) 
			processDataFile();
		return pcRecords;
	}

	private void processRecords(String memoData)
	{

			String multiFieldString, nameValue;
			multiFieldString = "temp";
			// Without both memo markers the data file is deleted and the record vector stays
			// empty.
			if (memoData.indexOf(MEMOS_BEGIN) < 0 || memoData.lastIndexOf(MEMOS_END) < 0) {
				deleteDataFile();
				return;
			}

			String allRecords;
			// The end is the last MEMOS_END, so the section spans everything up to the final
			// marker.
			allRecords = memoData.substring(
				memoData.indexOf(MEMOS_BEGIN) + MEMOS_BEGIN.length(), 
				memoData.lastIndexOf(MEMOS_END));
			// Records are split on REC_DELIMITER the same way processCategories splits on
			// CAT_DELIMITER, with chunks lacking "ID=" ignored.
			int theindex = allRecords.indexOf(REC_DELIMITER);
			int theoldindex = 0;
			while(theindex != -1) {
				multiFieldString = allRecords.substring(theoldindex,
					theindex);
				if (multiFieldString.indexOf("ID=") != -1) {
					multiFieldString = multiFieldString.substring(multiFieldString.indexOf("ID"));
					MemoSyncRecord localRecord = new MemoSyncRecord();
					StringTokenizer lineTokenizer = 
						new StringTokenizer(multiFieldString, FIELD_DELIMITER);
					while(lineTokenizer.hasMoreElements()) {
						nameValue = lineTokenizer.nextToken();
						populateRecord(nameValue, localRecord);
					}
					pcRecords.addElement((MemoSyncRecord)localRecord);
				}
				theoldindex = theindex + REC_DELIMITER.length();
				theindex = allRecords.indexOf(REC_DELIMITER, theoldindex);
			}
                        return;
				
			
	}

	/**  PC tracking -- begin **/
		private void processLastSyncTime(String memoData)
		{

			String multiFieldString, nameValue;
			multiFieldString = "temp";
			// Missing markers mean no recorded sync, so the stamp falls back to 0 and
			// deleteCategory then keeps every file.
			if (memoData.indexOf(LASTSYNCSTAMP_BEGIN) < 0 || memoData.lastIndexOf(LASTSYNCSTAMP_END) < 0) {
				syncStamp = 0;
				return;
			}

			String allRecords;
			allRecords = memoData.substring(
				memoData.indexOf(LASTSYNCSTAMP_BEGIN) + LASTSYNCSTAMP_BEGIN.length(), 
				memoData.lastIndexOf(LASTSYNCSTAMP_END));
			// Only the first entry of the section is read; with no REC_DELIMITER there is no
			// complete entry and the stamp is 0.
			int theindex = allRecords.indexOf(REC_DELIMITER);
			if (theindex < 0) {
				syncStamp = 0;
				return;
			}
			int theoldindex = 0;
			multiFieldString = allRecords.substring(theoldindex,
				theindex);
			// The first token still carries the leading newline and REC_BEGIN, but the value is
			// everything after the first '='; "\n&&RECBEGIN&&LASTSYNCTIME=1234" yields 1234.
			if (multiFieldString.indexOf("LASTSYNCTIME=") != -1) {
				StringTokenizer lineTokenizer = 
					new StringTokenizer(multiFieldString, FIELD_DELIMITER);
				nameValue = lineTokenizer.nextToken();
				int index = nameValue.indexOf("=");
				if (index < 0) {
					syncStamp = 0;
					return;
				}
				nameValue.substring(0, index);
				String value = nameValue.substring(index + 1);
				syncStamp = Long.parseLong(value);
				return;
				}
			syncStamp = 0;				
			return;
		}
	/** PC tracking -- end **/
		
	public void createAndUpdateRecords(Vector dtRecords, Vector dtCategories)
		throws FileNotFoundException 
	{
			
		// Each directory entry under the memos directory is treated as a category; plain files
		// there, such as the data file, are skipped.
		File memoDir = new File(MemoSyncConstants.MEMOS_DIR_PATH);			
		String memoDirContents[] = memoDir.list();
		boolean mustMoveToUnfiled = false;
		for (int i = 0; i < memoDirContents.length; i++) {
			String subdirPath = MemoSyncConstants.MEMOS_DIR_PATH +
                            (String)SyncConstants.SEPARATOR + memoDirContents[i];
                        File subfile = new File(subdirPath);
                        if (subfile.isDirectory()) {
                            // The flag is reset per directory; a Throwable from
                            // populateCategoryList is printed and leaves the flag false.
                            mustMoveToUnfiled = false;
                            try {
				// Registers the directory name as a category; true means all 16 slots are taken,
				// so this directory's memos are moved into Unfiled.
				mustMoveToUnfiled = populateCategoryList(dtCategories,
									     memoDirContents[i]);
                            }
                            catch (Throwable t) {
                               t.printStackTrace();
                            }
                                
                            FilenameFilter filter = new FilenameFilter() {
                                public boolean accept(File subfile, String name) {
                                    if (name.endsWith(MEMO_SUFFIX))
                                        return true;
                                    else
                                        return false;
                                }
                            };

                            String files[] = subfile.list(filter);
				
                            boolean fileSplit = false;
                            FileInputStream fis;
                            fis = null;
                            int available = 0;
				
                            // Files above 4096 bytes, by available(), are split into smaller
                            // files; a file that cannot be opened is skipped.
                            for (int j = 0; j < files.length; j++) {
                                try {
                                    fis = new FileInputStream(subdirPath +
                                        (String)SyncConstants.SEPARATOR + files[j]);
                                    if (fis != null) {
                                        available = fis.available();
                                        fis.close();
                                    }
                                }
                                catch (IOException e) {
                                    continue;
                                }
                                if (available > 4096) {
                                    split(MemoSyncConstants.MEMOS_DIR_PATH, 
					  memoDirContents[i], files[j]);
                                    fileSplit = true;
				}
                            }

                            // split deletes the original and creates new files, so the listing is
                            // refreshed before records are built.
                            if (fileSplit)
                                files = subfile.list(filter);
				
                            for (int j = 0; j < files.length; j++) {
                                String filename = MemoSyncConstants.MEMOS_DIR_PATH + 
                                    (String)SyncConstants.SEPARATOR + memoDirContents[i]
                                        + (String)SyncConstants.SEPARATOR + files[j];					 
                                // Overflow memos go into Unfiled, which is created if absent.
                                if (mustMoveToUnfiled) {
                                    String memoFile = "";
                                    String newname = MemoSyncConstants.MEMOS_DIR_PATH +
                                        (String)SyncConstants.SEPARATOR + "Unfiled";
                                    File unfiled = new File(newname);
                                    if (unfiled != null) {
					if (!unfiled.exists())
                                            unfiled.mkdirs();
                                    }
                                    newname = MemoSyncConstants.MEMOS_DIR_PATH +
                                        (String)SyncConstants.SEPARATOR + "Unfiled" +
                                            (String)SyncConstants.SEPARATOR + files[j];
				
                                    File newfile = new File(newname);
                                    if (newfile != null) {
                                        // On a name clash the suffix is dropped and a counter
                                        // appended until the name is free; if "note.txt" exists,
                                        // "note0.txt" and then "note1.txt" are tried.
                                        if (newfile.exists()) {
						// set the name to file.namex.txt, where
						// x is 0 - n -- changes the filename but not the name of the memo
                                            int fileSeqNo = 0;
                                            String name = newfile.getName();
                                            int dot = name.lastIndexOf('.');
                                            if (dot > 0) {
                                                name = name.substring(0, dot);
                                            }
                                            while(newfile.exists()) {
                                                memoFile = new String(MemoSyncConstants.MEMOS_DIR_PATH + 
						    (String)SyncConstants.SEPARATOR + "Unfiled" +
						    (String)SyncConstants.SEPARATOR + name +
						    Integer.toString(fileSeqNo++) + 
						    MEMO_SUFFIX);
                                            newfile = new File(memoFile);
                                            }
					newname = memoFile; // move filename to modified version
                                        }
				}
                                // The variable is reused for the source file, which is then
                                // renamed into Unfiled.
                                unfiled = new File(filename);
                                if (unfiled != null) {
                                    if (unfiled.exists()) {
					// rename this here
                                        unfiled.renameTo(newfile);
                                    }					
                                }		
                                // Later steps use the file's new location under Unfiled.
                                filename = newname;
                            }
				
						// pass in the entire filename to inMemoDataFile
                            if (!inMemoDataFile(filename)) {
                                // Only files not already in pcRecords become new records, filed
                                // under Unfiled or under the directory's own category.
                                if (mustMoveToUnfiled)
                                    updateOrAddRecordToDtRecords(filename, 
				        "Unfiled", dtRecords, dtCategories);
                                else
                                    updateOrAddRecordToDtRecords(filename, 
					memoDirContents[i], dtRecords, dtCategories);
					}
                                
			}

                            // the memos were moved to Unfiled, so remove the old category directory
                            if (mustMoveToUnfiled) {
                                // File.delete removes only an empty directory, so the old category
                                // directory goes away only when all its files were moved.
                                String filename = MemoSyncConstants.MEMOS_DIR_PATH +
                                    (String)SyncConstants.SEPARATOR + memoDirContents[i];
                                File oldfile = new File(filename);
                                if (oldfile != null)
                                    oldfile.delete();
                            }
			
		}
                            
                    }
		try {
                // Opening the stream truncates the data file; writeData opens it again before
                // writing.
                out = new FileOutputStream(dtMemoFilePath);
                printWriter = new PrintWriter(out);
		}	
                catch (Throwable t) {
                    t.printStackTrace();
		}
	}
		
	/**
	 * Needs pcRecords loaded, normally by readRecords. It matches by full path; when the file on
	 * disk is newer than the stored modTime, the record's text is reloaded, it is flagged modified
	 * and it may be renamed after its new first line. It returns true for any match.
	 */
	private boolean inMemoDataFile(String filename)
		{
		for (int i = 0; i < pcRecords.size(); i++) {
		MemoSyncRecord dtRecord = (MemoSyncRecord)pcRecords.elementAt(i);
		String tempFile = dtRecord.getMemoFile();
		if (filename.equals(tempFile)) {
			File dtMemo = new File(filename);
			if (dtMemo.lastModified() > dtRecord.modTime) {
			dtRecord.setMemoFromFilename(dtRecord.getMemoFile());
			// rename to HH name
			dtRecord.setIsModified(true);
			// if renameToHHName fails, use old name
			String newName = renameToHHName(dtRecord,pcRecords);
			if (newName != null)
				dtRecord.setMemoFile(newName);
			}
			return true;
		}
		}
		return false;		
		}

	/**
	 * Returns true only when the category cannot be added because 16 names are used. An empty
	 * vector is first filled with 16 unnamed slots, slot 0 becoming "Unfiled". The scan stops at
	 * the first unnamed slot and returns false if the name already exists. With "Unfiled" and
	 * "Work" in slots 0 and 1, adding "Home" ends with highest = 2, so slot 2 gets "Home".
	 */
	public boolean populateCategoryList(Vector catVec, String catName)
		throws IOException
		{
			int highest = 0;
			int used = 0;
			SUNWCategory pcCat;
			if (catVec.size() == 0) {
			for (int i = 0; i < 16; i++) {
			pcCat = new SUNWCategory("", 0, i);
				catVec.addElement((Object)pcCat);
			}
			pcCat = (SUNWCategory)catVec.elementAt(0);
				pcCat.setId(0);
				pcCat.setName("Unfiled");
				pcCat.setIndex(0);
				pcCat.setIsModified(true);
			}
			for (int i = 0; i < catVec.size(); i++) {
				pcCat = (SUNWCategory)catVec.elementAt(i);
				if (pcCat.getIndex() > highest)
					highest = pcCat.getIndex();
				String pcname = pcCat.getName();
				if (pcname.equals(""))
				break;
				else if (pcCat.getName().equals(catName))
					return false;
				else {
					used++;
					highest++;
				}
			}
			// Reached only after 16 named slots, since the scan breaks at the first unnamed one.
			if (used >= 16) {
			MemoSyncConduit.doLog(memoRes.getString("category exception: maximum category limit reached"));
			MemoSyncConduit.doLog(memoRes.getString("you can only have a maximum of 16 category directories for your memos"));
			return true;
			}
			// The chosen slot's id and index are set to its position, and its path to the category
			// directory.
			pcCat = (SUNWCategory)catVec.elementAt(highest);
				pcCat.setId(highest);
				pcCat.setName(catName);
				pcCat.setIndex(highest);
				pcCat.setIsModified(true);
				pcCat.setPath(MemoSyncConstants.MEMOS_DIR_PATH +
					(String)SyncConstants.SEPARATOR +
					catName);
			return false;
		}
	
	private void split(String dir, String category, String value)
		throws FileNotFoundException
	{
		// The first 12 bytes of the memo become the base name of the pieces, with invalid
		// characters replaced and "temp" used when they are blank.
		int fileNameLength = 12; // ASCII chars
		String filename = dir.concat((String) SyncConstants.SEPARATOR +
			(String) category + (String) SyncConstants.SEPARATOR +
			(String) value);
		MemoSyncConduit.doLog("the memo file " + filename + 
			" file size is greater than PalmPilot's memo record size of 800 words.");
		MemoSyncConduit.doLog(filename + " memo will be split into smaller memos.");
		File file = new File (filename);
		long size = file.length();
		int recSize = 4096;
		int off = 0;
		byte[] b = new byte[(int)size];
		try
		{
			FileInputStream fis = new FileInputStream(file);
			fis.read(b,off,(int)size);
			fis.close();
		}
		catch(IOException t)
		{
			throw new FileNotFoundException("File not found " + filename);
		}
			
		String tempFile;
		byte[] fileBytes = new byte[fileNameLength];
		for (int i = 0; i < fileNameLength; i++) {
			fileBytes[i] = b[i];
		}
		try {
			tempFile = new String(fileBytes, "ISO-8859-1"); 
		}
		catch (UnsupportedEncodingException e) {
			tempFile = new String(fileBytes);
			System.err.println("UnsupportedEncodingException thrown: " +
				e.toString());
		}
		tempFile = replaceInvalidChars(tempFile);
		String name = new String(tempFile.trim());
		if (name.length() < 1)
			tempFile = new String("temp");
		name = new String (tempFile.trim());
		tempFile = dir.concat((String) SyncConstants.SEPARATOR + (String) category +
			(String) SyncConstants.SEPARATOR + name);
		
		int offset = 0;
		int i;
		int extraBytes = 0;
		// Every piece starts with a header line of name, piece number and newline, so the header
		// bytes are added to the size to find how many pieces are needed. For 5000 bytes with a
		// 12-char name: 2 pieces, headers of 14 chars give extraBytes 28, and 5028/4096+1 is still
		// 2, so no extra piece.
		for (i = 0; i < (size/recSize) + 1; i++) {

			String fullname = new String(name + i + "\n");
			extraBytes += fullname.length();
		}
		// If the headers push the total past a 4096-byte boundary, one more piece and its header
		// are counted.
		if (((size + extraBytes)/recSize) + 1 > (size/recSize) + 1) {

			String fullname = new String(name + i + "\n");
			extraBytes += fullname.length();
		}
		for (i = 0; i < ((size + extraBytes)/recSize) + 1; i++) {
			String fullname = new String(tempFile + i + MEMO_SUFFIX);
			String tempname = new String(name + i + "\n");
			File fileCheck = new File(fullname);
			int count = 0;

			// When the numbered name is taken, names built from the base name plus a fresh counter
			// are tried until one is free.
			while(fileCheck.exists()) {
				fullname = new String(MemoSyncConstants.MEMOS_DIR_PATH +
							(String) SyncConstants.SEPARATOR + category +
							(String) SyncConstants.SEPARATOR + name +
							Integer.toString(count++) + MEMO_SUFFIX);
				fileCheck = new File(fullname);
			}
			FileOutputStream fos;
			try {
			fos = new FileOutputStream(fileCheck);
			}
			catch (IOException t) {
				throw new FileNotFoundException("File not created >>" + fullname + "<<");
			}
			try {
			try {
			fos.write(tempname.getBytes("ISO-8859-1"));
			}
			catch (UnsupportedEncodingException e) {
				fos.write(tempname.getBytes());
				System.err.println("UnsupportedEncodingException thrown:" +
					e.toString());
			}
			// Each piece holds 4096 bytes, header included. In the 5000-byte case piece 0 gets 14
			// header bytes plus 4082 content bytes, and piece 1 gets the remaining 918, since 4082
			// + 4096 exceeds 5000.
			if (offset + recSize > b.length) {
				fos.write(b, offset, (int)(size - offset));
			}
			else {
				fos.write(b, offset, recSize - tempname.length());
			}

			offset += recSize - tempname.length();
			fos.close();
			}
			catch (IOException e){
				throw new FileNotFoundException("File not written >>" + fullname + "<<");
			}
		}
			// The original is deleted only after every piece is written; any IOException is
			// rethrown as FileNotFoundException first, leaving the original in place.
			file.delete();
		
	}

/**
 * Returns the vector position of the named category, or 0, the Unfiled slot, when no name matches.
 */
public int getCategoryIndexFromVector(String catName, Vector catVec)
{
	for (int i = 0; i < catVec.size(); i++) {
		SUNWCategory pcCat = (SUNWCategory)catVec.elementAt(i);
		if (pcCat.getName().equals(catName)) 
			return i;
	}
	return 0;
}
	
	/**
	 * Zero-length files are deleted rather than recorded. Otherwise the memo text is loaded and
	 * the file is renamed after its first line; modTime is read after the rename. The record is
	 * added as new with id 0, so it holds no handheld identity yet.
	 */
	private void updateOrAddRecordToDtRecords(String memoPath,
		String category, Vector dtRecords, Vector dtCategories)
		{
		MemoSyncRecord record = new MemoSyncRecord();
		record.setMemoFile(memoPath);
		File mf = new File(memoPath);
		if(mf.length() <= 0) {
			mf.delete();
			return;
		}
		// have to set the memo file
		record.setMemoFromFilename(memoPath);
		String newName = renameToHHName(record, dtRecords);
		if (newName != null)
			record.setMemoFile(newName);
		File file = new File(record.getMemoFile());
		record.modTime = file.lastModified();
		record.setCategoryIndex(getCategoryIndexFromVector(category, dtCategories));
		record.setId(0);
		record.setIndex(0);
		record.setIsDeleted(false);
		record.setIsModified(false);
		record.setIsArchived(false);
		record.setIsNew(true);
		record.setIsPrivate(false);
		dtRecords.addElement((MemoSyncRecord)record);
	}
		
        /**
         * Derives the file name from the memo's first 16 characters, cut at the first newline,
         * trimmed and cleaned: "Buy milk\nand eggs" gives "Buy_milk.txt" in the same directory.
         * Returns the new full path, or null when there is no file, the name is unchanged or the
         * target is outside the memos directory.
         */
        private String renameToHHName(MemoSyncRecord rec, Vector dtRecords)
	{
		int bytesRead = 0;
		int fileSize = 0;
		String newName, fullFilename, oldName; 
		oldName = rec.getMemoFile();
		if (oldName == null)
			return null;
		String contents = rec.getMemo();
		File oldFile;

		// When the text is not loaded yet, it is read from the file first so a name can be derived
		// from it.
		if (contents == null) {
			rec.setMemoFromFilename();
			contents = rec.getMemo();
			oldFile = new File(oldName);
		}
		else
			oldFile = new File(rec.getMemoFile());	
		
		if (oldFile == null) 
                    return null;

		if (contents.length() >= 16)
			newName = contents.substring(0, 16);
		else
			newName = contents;
		int indexSubString = newName.indexOf('\n');
		if (indexSubString != -1)
					newName = newName.substring(0, indexSubString);
		newName = newName.trim();
			
		newName = replaceInvalidChars(newName);
		String parent = oldFile.getParent();
		if (parent != null) {
                    fullFilename = new StringBuffer().append(parent).append(SyncConstants.SEPARATOR).append(newName).append(".txt").toString();
                    if (fullFilename.equals(rec.getMemoFile()))
                        return null; // no change really, effectively
                    int count = 0;
                    File newMemo = new File(fullFilename);
                    boolean foundDup = true;
                    // A candidate must match no record's path and no existing file; after a clash
                    // with an existing file the counter moves on and the record scan is repeated,
                    // since the new candidate may now match a record.
                    while (foundDup) {
			foundDup = false;
			for (int i = 0; i < dtRecords.size(); i++) {
                            MemoSyncRecord dtRecord = (MemoSyncRecord)dtRecords.elementAt(i);
						// check for dups in the given records
                            if (dtRecord.getMemoFile() != null) {
                                if (fullFilename.equals(dtRecord.getMemoFile())) {
                                    fullFilename = new StringBuffer().append(parent).append(SyncConstants.SEPARATOR).append(newName).append(count++).append(".txt").toString();
                                    newMemo = new File(fullFilename);
                                    // restart the scan from the first record
                                    i = -1;
                                }
                            }
                        }
                        while (newMemo.exists()) {
                            fullFilename = new StringBuffer().append(parent).append(SyncConstants.SEPARATOR).append(newName).append(count++).append(".txt").toString();
                            newMemo = new File(fullFilename);
                            foundDup = true;
                        }
                    }
                    // Keeps the renamed file inside the memos directory; on null the caller keeps
                    // the old name.
                    if (!isInMemosDir(newMemo))
                        return null;
                    oldFile.renameTo(newMemo);
                    rec.setMemoFile(fullFilename);
                    return fullFilename;
		}
		return null;
	}
			
        /**
         * Maps each listed character to '_'; "Q&A list" becomes "Q_A_list". Used for split piece
         * names and handheld-derived names.
         */
        public static String replaceInvalidChars(String text)
	{
		String newName = new String(text);					
		newName = newName.replace(' ','_');
		newName = newName.replace('#', '_');
		newName = newName.replace('&', '_');
		newName = newName.replace('\'', '_');
		newName = newName.replace('\t','_');
		newName = newName.replace('`','_');
		newName = newName.replace('~','_');
		newName = newName.replace('@','_');
		newName = newName.replace('!','_');
		newName = newName.replace('$','_');
		newName = newName.replace('%','_');
		newName = newName.replace('*','_');
		newName = newName.replace('(','_');

		return newName;
	}
		
	// This method writes all the data to the file, given the Vectors 
	// that compose it
	public void writeData(boolean isItBackup, boolean processRecords)
		{
			// Rewrites the data file from scratch: categories first, then memo files when
			// processRecords is true, then record metadata and a new sync stamp. Any Throwable is
			// printed and swallowed, so callers get no failure signal.
			try {		
				out = new FileOutputStream(dtMemoFilePath);
				printWriter = new PrintWriter(out);
				if (pcCategories != null)
					writeCategories();
				if (pcRecords != null) {
					if (processRecords)
		 				writeMemos(isItBackup);
					// In-memory flags are cleared to match the false values that writeRecords
					// writes for new, deleted and modified.
					for (int i = 0; i < pcRecords.size(); i++) {
                            MemoSyncRecord dtRecord = (MemoSyncRecord)pcRecords.elementAt(i);
						dtRecord.setIsNew(false);
						dtRecord.setIsDeleted(false);
						dtRecord.setIsModified(false);
						dtRecord.setIsArchived(false);
					}
					writeRecords();
				}	
				printWriter.flush();
				printWriter.close();
				out.flush();
				out.close();
			}
			catch (Throwable t) {
				t.printStackTrace();
			}
		}
	// This method writes the Vector of Category objects to the tmp data file
	private void writeCategories() throws IOException
	{
		// file.encoding is switched to ISO-8859-1 while the categories are written and restored at
		// the end.
		String temprop = System.getProperty("file.encoding");
		System.setProperty("file.encoding", "ISO-8859-1");
		if (pcCategories != null) {
		pcCategories.trimToSize();
		printWriter.println(CAT_LIST_BEGIN);
		for (int i = 0; i < pcCategories.size(); i++) {
			printWriter.print(REC_BEGIN);
			Category pcCategory = (Category)pcCategories.elementAt(i);
			printWriter.print("ID=" + pcCategory.getId() + FIELD_DELIMITER);
			printWriter.print("INDEX=" + pcCategory.getIndex() + FIELD_DELIMITER);
			// ISMODIFIED is always written as false, so the modified state is not kept across
			// runs.
			printWriter.print("ISMODIFIED=false" + FIELD_DELIMITER);
			printWriter.print("NAME=" + pcCategory.getName() + FIELD_DELIMITER);
			printWriter.println(CAT_DELIMITER);
			File catDir = new File(MemoSyncConstants.MEMOS_DIR_PATH +
				(String)SyncConstants.SEPARATOR + pcCategory.getName());
			// A missing category directory is created if it lies inside the memos directory; an
			// unnamed slot maps to the memos directory itself, which already exists.
			if (!catDir.exists() && isInMemosDir(catDir))
				catDir.mkdirs();
		
		}
		printWriter.println(CAT_LIST_END);
		printWriter.flush();
		out.flush();
		}
                System.setProperty("file.encoding", temprop);
	}
		
	// This method creates the memo file of each record
	private void writeMemos(boolean isItBackup) throws IOException
	{
		MemoSyncRecord localRecord = null;
		// Each record writes its own memo file, using the category list to place it.
		for (int i = 0; i < pcRecords.size(); i++) {
			localRecord = (MemoSyncRecord)pcRecords.elementAt(i);
			localRecord.createMemoFile(pcCategories);
		}
	}
		
	private void writeRecords() throws IOException
	{
		// The MEMO field stores the full file path, which processRecords later uses to match
		// records to files.
		if (pcRecords != null) {
		pcRecords.trimToSize();
		printWriter.println(MEMOS_BEGIN);
		for (int i = 0; i < pcRecords.size(); i++) {
			MemoSyncRecord localRecord = 
				(MemoSyncRecord)pcRecords.elementAt(i);
			String memoFile = localRecord.getMemoFile();
			File file = new File(memoFile);	
			printWriter.print(REC_BEGIN);
			printWriter.print("ID=" + localRecord.getId() + FIELD_DELIMITER);
			printWriter.print("INDEX=" + localRecord.getIndex() + FIELD_DELIMITER);
			printWriter.print("CATEGORYID=" + localRecord.getCategoryIndex() +
				FIELD_DELIMITER);
			printWriter.print("ISDELETED=false" + FIELD_DELIMITER);
			printWriter.print("ISMODIFIED=false" + FIELD_DELIMITER);
			printWriter.print("ISARCHIVED=" + localRecord.isArchived() +
				FIELD_DELIMITER);
			printWriter.print("ISNEW=false" + FIELD_DELIMITER);
			printWriter.print("ISPRIVATE=" + localRecord.isPrivate() +
				FIELD_DELIMITER);
			printWriter.print("MEMO=" + memoFile + FIELD_DELIMITER);
			printWriter.print("MODTIME=" + localRecord.getModTime() + 
				FIELD_DELIMITER);
			printWriter.println(REC_DELIMITER);
		}
		printWriter.println(MEMOS_END);
		printWriter.println(LASTSYNCSTAMP_BEGIN);
		printWriter.print(REC_BEGIN);
		// The stamp is taken when the record section is written and kept in the shared static, so
		// deleteCategory compares against this write time.
		syncStamp = System.currentTimeMillis();
		printWriter.print("LASTSYNCTIME=" + syncStamp + 
			FIELD_DELIMITER);
		printWriter.println(REC_DELIMITER);
		printWriter.println(LASTSYNCSTAMP_END);
		printWriter.flush(); 
		out.flush();
		}
	}
		
	// This method populates an individual Category object 
	// given a string composed of an attribute name, value pair
	private void populateCategory(String nameValue, SUNWCategory category)
	{
		// Splits at the first '=', so a name may itself contain '='. Unknown field names are
		// ignored, ISMODIFIED can only turn the flag on, and a non-numeric ID or INDEX throws
		// NumberFormatException.
		int index = nameValue.indexOf("=");
		if (index != -1) {
			String name = nameValue.substring(0, index);
			String value = nameValue.substring(index + 1);
			if (name.equals("ID"))
				category.setId(Integer.parseInt(value));
			else if (name.equals("INDEX"))
				category.setIndex(Integer.parseInt(value));
			else if (name.equals("ISMODIFIED") && value.equals("true"))
				category.setIsModified(true);		
			else if (name.equals("NAME"))
				category.setName(value);
		}
	}
		
	// This method gets the name of the category referenced by a record
	// it is assumed the Vector contains all the categories
	private String getCategoryName(Record record, Vector categories)
	{
		// Matches on the category's stored index, not its vector position, and returns null if
		// none matches.
		for (int i = 0; i < categories.size(); i++) {
			Category category = (Category)categories.elementAt(i);
			if (category.getIndex() == record.getCategoryIndex())
				return category.getName();
		}
		return null;
	}
		
		// This method populates an individual Record object
		// given a string composed of an attribute name, value pair
	private void populateRecord(String nameValue, MemoSyncRecord record) {
		// Boolean fields are true only for the exact text "true"; ISNEW, like ISMODIFIED for
		// categories, only ever sets the flag.
		int index = nameValue.indexOf("=");
		if (index != -1) {
			String name = nameValue.substring(0, index);
			String value = nameValue.substring(index + 1);
			boolean valueb = false;
			if (value.equals("true"))
				valueb = true;
			if (name.equals("ID"))
				record.setId(Integer.parseInt(value));
			else if (name.equals("INDEX"))
				record.setIndex(Integer.parseInt(value));
			else if (name.equals("CATEGORYID")) 
				record.setCategoryIndex(Integer.parseInt(value));
			else if (name.equals("ISDELETED"))
				record.setIsDeleted(valueb);
			else if (name.equals("ISMODIFIED"))
				record.setIsModified(valueb);
			else if (name.equals("ISARCHIVED"))
				record.setIsArchived(valueb);
			else if (name.equals("ISNEW")) {
				if (value.equals("true"))
					record.setIsNew(true);
			} else if (name.equals("ISPRIVATE"))
				record.setIsPrivate(valueb);
			else if (name.equals("MEMO")) {
				// A record whose memo file no longer exists is marked deleted.
				record.setMemoFile(value);
				File file = new File(value);
				if (!file.exists()) 
				record.setIsDeleted(true);
			} else if (name.equals("MODTIME"))
				record.setModTime(Long.parseLong(value));
		}
	}
	
	/**
	 * Removes the data file and everything under the memos directory, which is itself kept, then
	 * empties both vectors.
	 */
	public void deleteAllFiles() {
		deleteDataFile();
		recursiveDelete(MemoSyncConstants.MEMOS_DIR_PATH);
		if (pcRecords != null)
			pcRecords.removeAllElements();
		if (pcCategories != null)
			pcCategories.removeAllElements();
	}
	
	/**
	 * Depth-first: a directory's contents are deleted before the directory itself, and the root
	 * memos directory is left in place.
	 */
	private void recursiveDelete(String path) {
	String temprop = System.getProperty("file.encoding");
        System.setProperty("file.encoding", "ISO-8859-1");
		File file = new File(path);
		String[] fileContents = file.list();
		for (int i = 0; i < fileContents.length; i++) {
			File subFile = new File(file, fileContents[i]);
			if (subFile.isDirectory()) 
				recursiveDelete(subFile.getPath());
			else
				subFile.delete();
		}
		if (!path.equals(MemoSyncConstants.MEMOS_DIR_PATH))
			file.delete();
                System.setProperty("file.encoding", temprop);
	}

	public void createRecord(Record rec)
	{
		// The cast means only MemoSyncRecord instances are accepted; any other Record throws
		// ClassCastException.
		MemoSyncRecord mRec = (MemoSyncRecord)rec;
		mRec.createMemoFile(pcCategories);
	}
		
	public void deleteRecord(Record rec) {
		MemoSyncRecord mRec = (MemoSyncRecord)rec;
		mRec.deleteMemoFile();
	}	
		
	public boolean deleteCategory(Category cat)
	{
		// Deletes only plain files last modified before syncStamp. Files changed since the last
		// write are kept, and the directory is then left, since File.delete removes only empty
		// directories. A subdirectory or a failed delete also keeps the directory. Returns true in
		// every case.
		String temprop = System.getProperty("file.encoding");
                System.setProperty("file.encoding", "ISO-8859-1");
		SUNWCategory mCat = (SUNWCategory)(Object)cat;
				// delete files in category, then delete the dir
		File dir = new File(mCat.getPath());
		boolean subdir, removeSuccess;
		subdir = false;
		removeSuccess = true;
		// Nothing happens unless the category path exists and resolves inside the memos directory.
		if (dir.exists() && isInMemosDir(dir)) {
			if (dir.isDirectory()) {
				String[] dirContents = dir.list();
				for (int j = 0; j < dirContents.length; j++) {
					File file = new File(dir, dirContents[j]);
					if (file.isFile()) {
						if (file.lastModified() < syncStamp) {
							try {
							file.delete();
							}
							catch (Exception e) {
							subdir = true;
							}
						}
						else 
						removeSuccess = false;
					} else
						subdir = true;
				}
			if (!subdir)
				dir.delete();
			}
		}
	
                System.setProperty("file.encoding", temprop);
		return true;
	}
		
	public void renameCategory(Category cat, String catName) {
		SUNWCategory memoCat = (SUNWCategory)(Object)cat;
		String path = memoCat.getPath();
		File dir = new File(path);
		String[] renamedCat;	
		if (dir.exists()) {
			if (dir.isDirectory()) {
				// The new directory is the old one's parent plus the new name: ".../memos/Work"
				// renamed to "Office" becomes ".../memos/Office".
				int lastIndex = path.lastIndexOf(SyncConstants.SEPARATOR);
				String newName = new StringBuffer().append(path.substring(0, lastIndex+1)).append(catName).toString();
				File newDir = new File(newName);
				if (isInMemosDir(newDir)) {
					dir.renameTo(newDir);
					// The old and new paths are remembered so updateRenamedCategories can repoint
					// record paths later.
					renamedCat = new String[2];
					renamedCat[0] = path;
					renamedCat[1] = newName;
					renamedCategories.addElement(renamedCat);
				}
			}
		}
	}
		
	public void createCategory(String catName) {
		String dirName = new StringBuffer().append(MemoSyncConstants.MEMOS_DIR_PATH).append(SyncConstants.SEPARATOR).append(catName).toString();
		File dir = new File(dirName);
		// Creates the directory only if it is missing and resolves inside the memos directory.
		if (!dir.exists() && isInMemosDir(dir)) {
			try {
			dir.mkdirs();
			}
			catch(Exception e) {
			MemoSyncConduit.doLog(memoRes.getString("cannot create memo category ") + dirName);
			}
		}
                return;
	}
		
	/**
	 * Compares canonical paths, so ".." and links are resolved first. The separator appended to
	 * the base keeps a sibling such as "/x/memos2" from matching base "/x/memos"; the base itself
	 * counts as inside.
	 */
	private static boolean isInMemosDir(File f)
	{
		try {
			String base = new File(MemoSyncConstants.MEMOS_DIR_PATH).getCanonicalPath();
			String target = f.getCanonicalPath();
			if (target.equals(base))
				return true;
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		}
		catch (IOException e) {
			return false;
		}
	}

	public void resetRecCategories()
	{
		// Needs pcCategories loaded, since its size is read. Pending directory renames are applied
		// first so record paths name their current directories.
		if (pcRecords == null || pcRecords.size() == 0)
			return;
		if (pcCategories.size() == 0)
			return;

		updateRenamedCategories();
		for (int i = 0; i < pcRecords.size(); i++) {	
			MemoSyncRecord rec = (MemoSyncRecord)pcRecords.elementAt(i);
			String temp = rec.getMemoFile();
			// The category is the directory between the last two '/': ".../memos/Work/note.txt"
			// gives "Work", which is matched by name to a vector position; with no match, the
			// index is unchanged.
			int end = temp.lastIndexOf("/");
			int beg = temp.lastIndexOf("/", end - 1);
			String memCat = temp.substring(beg + 1, end);
			if (memCat != null && memCat.length() != 0) {
				// the memo's directory name is its category name
				for (int j = 0; j < pcCategories.size(); j++) {
					Category dtCat = (Category)pcCategories.elementAt(j);
					if (memCat.equals(dtCat.getName())) {
						rec.setCategoryIndex(j);
						break;
					}
				}
			}
		}
	}
		
	public void updateRenamedCategories() {
		String renameCat[]; 
		// For each record whose parent directory equals a renamed old path, the path is rebuilt
		// from the new directory and the file's short name.
		if (renamedCategories.size() == 0)
			return;
		MemoSyncRecord localRec;
		for (int i = 0; i < pcRecords.size(); i++) {
			localRec = (MemoSyncRecord)pcRecords.elementAt(i);
			String memoFilename = localRec.getMemoFile();
			if (memoFilename != null) {
			int index = memoFilename.lastIndexOf(SyncConstants.SEPARATOR);
			for (int j = 0; j < renamedCategories.size(); j++) {
				renameCat = (String[])renamedCategories.elementAt(j);
				if (renameCat[0].equals(memoFilename.substring(0, index))) {
					localRec.setMemoFile(
					new StringBuffer().append(renameCat[1]).append(SyncConstants.SEPARATOR).append(SyncUtils.getFileShortName(memoFilename)).toString());
					break;
				}
			}
			}
		}						
		// Clearing the list ensures each rename is applied only once.
		renamedCategories.removeAllElements();
	}
}
