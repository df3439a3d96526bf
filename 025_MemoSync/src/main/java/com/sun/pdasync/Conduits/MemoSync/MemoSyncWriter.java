/*
 * Keeps a desktop copy of handheld memos as one text file per memo, grouped into one subdirectory
 * per category, plus an index file that lists categories, records and the last sync time between
 * marker strings. readCategories and readRecords parse the index on demand into the category and
 * record vectors. createAndUpdateRecords scans the category directories, registers new categories,
 * splits oversized memo files, moves memos to Unfiled when the category table is full, and adds
 * records for files the index does not list yet. writeData then rewrites the index and takes a new
 * sync stamp, which deleteCategory later compares file times against. The category vector and the
 * sync stamp are static, so every instance shares them.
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
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import palm.conduit.AbstractRecord;
import palm.conduit.Category;
import palm.conduit.Record;
import palm.conduit.SyncProperties;

public class MemoSyncWriter implements DesktopManager
{
    static private Locale theLocale;
    static private ResourceBundle memoRes;

    /**
     * Messages are looked up in the bundle by their English text as keys; a missing bundle is only
     * reported on standard error.
     */
    static
    {
	try
	{
	    theLocale = Locale.getDefault();
	    memoRes = ResourceBundle.getBundle(
		"com.sun.pdasync.ListResourceBundle.MemoSyncConduitMessages",
		theLocale);
	}
	catch (MissingResourceException e)
	{
	    System.err.println("memosync: can't find properties file");
	    System.err.println("memosync:" + e.getMessage());
	}
    }

    // SCCS identification string

    private static final String SccsID = "@(#)MemoSyncWriter.java\t1.27 11/10/99 CRT 00911 Bug 4261135";

    /**
     * An index category entry looks like
     * "&&RECBEGIN&&ID=0||INDEX=0||ISMODIFIED=false||NAME=Unfiled||&&CATDELIM&&", and records
     * follow the same NAME=VALUE layout between MEMOS_BEGIN and MEMOS_END.
     */
    private static final String FIELD_DELIMITER = "||";
    private static final String MEMOS_BEGIN = "&&MEMBEG&&";
    private static final String MEMOS_END = "&&MEMEND&&";
    private static final String REC_BEGIN = "&&RECBEGIN&&";
    private static final String REC_DELIMITER = "&&RECDELIM&&";
    private static final String CAT_LIST_BEGIN = "&&CATBEG&&";
    private static final String CAT_LIST_END = "&&CATEND&&";
    private static final String CAT_DELIMITER = "&&CATDELIM&&";
    private static final String LASTSYNCSTAMP_BEGIN = "&&LASTSYNCSTAMPBEG&&";
    private static final String LASTSYNCSTAMP_END = "&&LASTSYNCSTAMPEND&&";
    public static final String MEMO_SUFFIX = ".txt";
    /**
     * Set to null when the index file does not exist, which makes processDataFile return false
     * without reading anything.
     */
    File memoDataFile;
    String dtMemoFilePath;
    SyncProperties props;
    Vector pcRecords;
    /**
     * Static, so the category table read or set through one writer is the same one every other
     * instance and getCategories see.
     */
    static Vector pcCategories;
    Vector renamedCategories;
    /**
     * Time in milliseconds of the last index write, read back from the index; 0 when the index has
     * no usable stamp.
     */
    static long syncStamp = 0;
    public boolean dataFileExists;
    FileOutputStream out;
    PrintWriter printWriter;

    /**
     * Only checks whether the index file exists; nothing is parsed until readCategories or
     * readRecords is called.
     */
    public MemoSyncWriter(String memoDataFileName)
    {
	dtMemoFilePath = new String(MemoSyncConstants.MEMOS_DIR_PATH +
				    SyncConstants.SEPARATOR +
				    memoDataFileName);

	int index = memoDataFileName.lastIndexOf(".");
	String frontPart;
	if (index != -1)
	{
	    frontPart = MemoSyncConstants.MEMOS_DIR_PATH +
		SyncConstants.SEPARATOR +
		memoDataFileName.substring(0, index);
	}
	else
	{
	    frontPart = dtMemoFilePath;
	}

	memoDataFile = new File(dtMemoFilePath);
	if (!(memoDataFile.exists()))
	{
	    dataFileExists = false;
	    memoDataFile = null;
	}
	else dataFileExists = true;

	pcCategories = null;
	pcRecords = null;
	renamedCategories = new Vector();
    }

    /**
     * pcRecords must already be loaded (for example through readRecords), because inMemoDataFile
     * walks it for every memo file found. dtCategories receives any new categories found on disk,
     * and dtRecords receives any new records.
     */
    public void
    createAndUpdateRecords(Vector dtRecords, Vector dtCategories)
	throws FileNotFoundException
    {
	String subdirPath, filename, memoFile, newname = "";
	String[] files;
	FileInputStream fis = null;
	int dot;
	boolean mustMoveToUnfiled;
	
	File memoDir = new File(MemoSyncConstants.MEMOS_DIR_PATH);
	String categories[] = memoDir.list();
		
	for (int dirIndex = 0; dirIndex < categories.length; dirIndex++)
	{
	    subdirPath = MemoSyncConstants.MEMOS_DIR_PATH
		+ SyncConstants.SEPARATOR +  categories[dirIndex];
	    File subfile = new File(subdirPath);
	    // Plain files directly in the memos directory are ignored; only subdirectories count as
	    // categories.
	    if(subfile.isDirectory())
	    {
		mustMoveToUnfiled = false;  // reset here
		
		try
		{
		    // True only when the category table already holds 16 names, meaning this directory
		    // cannot get its own category and its memos must go to Unfiled.
		    mustMoveToUnfiled = populateCategoryList(dtCategories,
							     categories[dirIndex]);
		}
		catch (Throwable t)
		{
		    t.printStackTrace();
		}

		FilenameFilter filter = new MemoSyncWriterClosure();

		files = subfile.list(filter);
		int available = 0;
		boolean fileSplit = false;
		
		for (int i = 0; i < files.length; i++) 
		{
		    try
		    {
			fis = new FileInputStream(subdirPath + 
						  SyncConstants.SEPARATOR + 
						  files[i]);
			if(fis != null)
			{
			    // For a freshly opened file this is its size in bytes, which is all the 4096-byte
			    // check below needs.
			    available = fis.available();  // in bytes one byte per character
			    fis.close();
			}
		    }
		    catch(IOException e)
		    {
			continue;
		    }
		    // if the file is over 4096 bytes... we need to split it into smaller memos
		    if(available > 4096)  
		    {
			// A file over 4096 bytes is replaced on disk by several smaller numbered files, so the
			// name list read above is stale afterwards.
			split(MemoSyncConstants.MEMOS_DIR_PATH,
			      categories[dirIndex], files[i]);
			fileSplit = true;
		    }
		}
		
		if(fileSplit == true)  // need to reget the files list because of new temp files
		{
		    files = subfile.list(filter);
		}
		
		for (int fileIndex = 0; fileIndex < files.length; fileIndex++)
		{
		    filename = MemoSyncConstants.MEMOS_DIR_PATH 
			+ SyncConstants.SEPARATOR +
			categories[dirIndex]  + 
			SyncConstants.SEPARATOR + files[fileIndex];
		    
		    // move memos from subdirs to unfiled
		    if(mustMoveToUnfiled)
		    {
			// Unfiled is created first so the rename below has a target directory.
			newname = MemoSyncConstants.MEMOS_DIR_PATH 
			    + SyncConstants.SEPARATOR + "Unfiled";
			File unfiled = new File(newname);
			
			if(unfiled != null)
			{
			    if(!unfiled.exists())
			    {
				unfiled.mkdirs();
			    }
			}
			
			newname = MemoSyncConstants.MEMOS_DIR_PATH 
			    + SyncConstants.SEPARATOR + "Unfiled" + 
			    SyncConstants.SEPARATOR + files[fileIndex];
			File newfile = new File(newname);
			
			if(newfile != null && newfile.exists())
			{
			    // reset here
			    int fileSeqNo = 0;  // appended to new name to uniquify it
			    memoFile = "";
			    
			    String name = newfile.getName();
			    
			    dot = name.lastIndexOf('.');
			    if ( dot > 0 ) 
			    {
				name = name.substring(0,dot);
			    }
			    
			    // Appends 0, 1, 2 … to the base name until the name is free, e.g. if
			    // Unfiled/note.txt exists the memo becomes note0.txt, then note1.txt if that is
			    // also taken.
			    while(newfile.exists())
			    {
				memoFile = new String(MemoSyncConstants.MEMOS_DIR_PATH 
						      + SyncConstants.SEPARATOR + "Unfiled" 
						      + SyncConstants.SEPARATOR + name 
						      + Integer.toString(fileSeqNo++) + 
						      MEMO_SUFFIX);
				newfile = new File(memoFile);
			    }
			    newname = memoFile;
			}
			
			File unfiled2 = new File(filename);
			if(unfiled2 != null && unfiled2.exists())
			{
			    // newfile is either the plain target or the free numbered one picked above, and
			    // filename switches to that new path so the record points at the moved file.
			    unfiled2.renameTo(newfile);
			}
			
			filename = newname;
		    }
		    
		    // Memos already in the index are only refreshed by inMemoDataFile; only unknown ones
		    // become new records.
		    if (!inMemoDataFile(filename)) 
		    {
			// add any memo not yet listed in the data file
			if(mustMoveToUnfiled)
			    updateOrAddRecordToDtRecords(filename, "Unfiled", 
							 dtRecords, dtCategories);//ADD "Unfiled" rec
			else
			    updateOrAddRecordToDtRecords(filename, categories[dirIndex], 
							 dtRecords, dtCategories);//ADD rec 
		    }
		}

		// remove the category directory whose memos were moved to unfiled
		if(mustMoveToUnfiled)
		{
		    filename = MemoSyncConstants.MEMOS_DIR_PATH 
			+ SyncConstants.SEPARATOR + categories[dirIndex];
		    File oldfile = new File(filename);
		    if(oldfile != null)
		    {
			// File.delete removes a directory only when it is empty, so the directory stays if any
			// memo failed to move.
			oldfile.delete();
		    }
		}
	    }
	}

	try
	{
	    // Opening the index this way truncates it; its contents are written again by writeData.
	    out = new FileOutputStream(dtMemoFilePath);
	    printWriter = new PrintWriter(out);
	}
	catch (Throwable t)
	{
	    t.printStackTrace();
	}
    }


    /**
     * Does nothing if the directory already exists; a failure is only logged.
     */
    public void createCategory(String catName)
    {
	// create the category directory if it doesn't exist yet
	String dirName = new String(MemoSyncConstants.MEMOS_DIR_PATH + 
				    SyncConstants.SEPARATOR + catName);
	File dir = new File(dirName);
	if(!dir.exists())
	{
	    try
	    {
		dir.mkdirs();
	    }
	    catch(Exception e)
	    {
		MemoSyncConduit.doLog(memoRes.getString("cannot create memo category ") + dirName);
	    }
	}
    }


    public void createRecord(Record rec)
    {
	// The record writes its own file, using the shared category table to pick the directory.
	MemoSyncRecord mRec = (MemoSyncRecord) rec;

	// create the memo file for the record
	mRec.createMemoFile(pcCategories);
    }


    /**
     * Removes the index, every memo file and every category directory, but not the memos root (see
     * recursiveDelete), then empties both in-memory vectors.
     */
    public void deleteAllFiles()
    {
	deleteDataFile();

	recursiveDelete(MemoSyncConstants.MEMOS_DIR_PATH);

	if (pcRecords != null)
	{
	    pcRecords.removeAllElements();
	}
	
        if(pcCategories != null)
	{
	    pcCategories.removeAllElements();
	}
    }


    /**
     * Files changed after the last sync stamp are kept, and the directory is removed only when no
     * file failed to delete and no subdirectory exists; the method reports true in every case.
     */
    public boolean deleteCategory(Category cat)
    {
	boolean removeSuccess = true;

	SUNWCategory mCat = (SUNWCategory) cat;

	File dir = new File(mCat.getPath());
	if(!dir.exists() || !dir.isDirectory())
	{
	    return true;
	}
	String[] dirContents = dir.list();
	File file;
	
	boolean hasSubdir = false;
	for(int i = 0; i < dirContents.length; i++)
	{
	    file = new File(dir, dirContents[i]);
	    
	    if(file.isFile())
	    {
		// Older than the stamp means the file has not been edited on the desktop since the last
		// index write.
		if(file.lastModified() < syncStamp)
		{
		    try
		    {
			file.delete();
		    }
		    catch(Exception e)
		    {
			// if we couldn't remove the file probably can't remove the dir
			hasSubdir = true;
		    }
		}
		else
		    removeSuccess = false;
	    }
	    else
		hasSubdir = true;
	}
	
	if (hasSubdir == false)
	{
	    // Directory delete only succeeds if every file was removed above.
	    dir.delete();
	}
	
	return true;
    }

    /**
     * Also clears the handle and flag so later calls to processDataFile see no index.
     */
    public void deleteDataFile()
    {
	if (memoDataFile != null)
	{
	    memoDataFile.delete();
	    memoDataFile = null;
	    dataFileExists = false;
	}
    }


    public void deleteRecord(Record rec)
    {
	MemoSyncRecord mRec = (MemoSyncRecord) rec;

	mRec.deleteMemoFile();
    }


    public static Vector getCategories()
    {
	return pcCategories;
    }


    /**
     * Returns the vector position of the first category with that name, or 0 when none matches,
     * which is the Unfiled slot in the layout built by populateCategoryList.
     */
    public int getCategoryIndexFromVector(String catName, Vector catVec)
    {
	int index = 0;
	
	for (int i = 0; i < catVec.size(); i++)
	{
	    SUNWCategory pcCat = (SUNWCategory) catVec.elementAt(i);
	    
	    if (((Category) pcCat).getName().equals(catName))
	    {
		index = i;
		return index;
	    }
	}
	return index;
    }

    /**
     * Matches on the stored category index, not on vector position, and returns null when no
     * category has that index.
     */
    private String getCategoryName(Record record, Vector categories) 
    {
        Category category;

        for (int i = 0; i < categories.size(); i++)
	{
            category = (Category) categories.elementAt(i);

            if (category.getIndex() == record.getCategoryIndex())
	    {
                return category.getName();
            }
        }
	
        return null;
    }


    public String getMemoFilePath()
    {
	return dtMemoFilePath;
    }


    public Vector getRecords()
    {
	return pcRecords;
    }


    /**
     * Returns true when some record already points at this file; if the file on disk is newer than
     * the record's stored time, the memo text is reloaded, the record is marked modified and the
     * file may be renamed after its new first line.
     */
    private boolean inMemoDataFile(String filename)
    {
	MemoSyncRecord dtRecord;
	for (int j = 0; j < pcRecords.size(); j++) 
	{
	    dtRecord = (MemoSyncRecord) pcRecords.elementAt(j);
	    String tempFile = dtRecord.getMemoFile();
	    if (filename.equals(tempFile)) 
	    {
		// see if previously existing file being modified
		File dtMemo = new File(filename);
		if (dtMemo.lastModified() > dtRecord.modTime) 
		{
		    dtRecord.setMemoFromFilename(dtRecord.getMemoFile());
		    dtRecord.setIsModified(true);
		    String newName = renameToHHName(dtRecord, pcRecords);
		    if (newName != null)
		    {
			dtRecord.setMemoFile(newName);
		    }
		}
		
		return true;
	    }
	}
	return false;
    }


    private void populateCategory(String nameValue, SUNWCategory category)
    {
	// Entries without '=' are skipped; unknown names are ignored, and ISMODIFIED is only ever set
	// to true here.
	int index = nameValue.indexOf("=");

	if (index != -1)
	{
	    String name = nameValue.substring(0, index);
	    String value = nameValue.substring(index + 1);

	    if (name.equals("ID"))
	    {
		((Category) category).setId(Integer.parseInt(value));
	    }
	    else if (name.equals("INDEX"))
	    {
		((Category) category).setIndex(Integer.parseInt(value));
	    }
	    else if (name.equals("ISMODIFIED") && value.equals("true"))
	    {
		((Category) category).setIsModified(true);
	    }
	    else if (name.equals("NAME"))
	    {
		((Category) category).setName(value);
	    }
	}
    }


    /**
     * Adds catName to the first blank slot of catVec and returns false, or returns false if the
     * name is already there; returns true only when all 16 slots are named, telling the caller to
     * move that directory's memos to Unfiled.
     */
    public boolean populateCategoryList(Vector catVec, String catName) throws IOException
    {
	int highest = 0;
	int used = 0;

	if (catVec.size() == 0)
	{
	    // An empty vector is first filled with 16 blank slots whose index equals their position,
	    // and slot 0 becomes Unfiled.
	    for (int i = 0; i < 16; i++)
	    {
		SUNWCategory pcCat = new SUNWCategory("", 0, i);
		catVec.addElement(pcCat);
	    }

	    SUNWCategory pcCat = (SUNWCategory) catVec.elementAt(0);
	    ((Category) pcCat).setId(0);
	    ((Category) pcCat).setName("Unfiled");
	    ((Category) pcCat).setIndex(0);
	    ((Category) pcCat).setIsModified(true);
	}
	
	for (int i = 0; i < catVec.size(); i++)
	{
	    SUNWCategory pcCat = (SUNWCategory) catVec.elementAt(i);
	    
	    // highest ends on the first blank slot. With only Unfiled named: i=0 gives used=1 and
	    // highest=1, then slot 1 is blank and the loop stops, so the new category goes into slot 1
	    // with ID and index 1.
	    if (((Category) pcCat).getIndex() > highest)
	    {
		highest = ((Category) pcCat).getIndex();
	    }
	    
	    // first time category added
	    String pcname = ((Category) pcCat).getName();
	    if (pcname.equals(""))
		break;
	    
	    if (((Category) pcCat).getName().equals(catName))
	    {
		return false;
	    }
	    used++;
	    highest++;
	}
	
        // there can only be a max of 16 categories
        if (used >= 16)
	{
	    // 16 is the size of the slot table built above.
	    MemoSyncConduit.doLog(memoRes.getString("category exception: maximum category limit reached"));
	    MemoSyncConduit.doLog(memoRes.getString("you can only have a maximum of 16 category directories for your memos"));
	    return true;
	}
	else
	{
	    // get the last record added
	    SUNWCategory pcCat = (SUNWCategory) catVec.elementAt(highest);

	    ((Category)pcCat).setId(highest);
	    ((Category)pcCat).setName(catName);
	    ((Category)pcCat).setIndex(highest);
	    ((Category)pcCat).setIsModified(true);
    
	    // The path is what deleteCategory and renameCategory later operate on.
	    pcCat.setPath(MemoSyncConstants.MEMOS_DIR_PATH +
			  SyncConstants.SEPARATOR + catName);
	}

	return false;
    }
  

    /**
     * Boolean fields take true only for the exact text "true"; numeric fields are parsed with
     * parseInt or parseLong.
     */
    private void populateRecord(String nameValue, MemoSyncRecord record)
    {
	int index = nameValue.indexOf("=");

	if (index != -1)
	{
	    String name = nameValue.substring(0, index);
	    String value = nameValue.substring(index + 1);
	    boolean valueb = false;
	    if(value.equals("true"))
		valueb = true;

	    if (name.equals("ID"))
	    {
		((AbstractRecord) record).setId(Integer.parseInt(value));
	    }
	    else if (name.equals("INDEX"))
	    {
		((AbstractRecord) record).setIndex(Integer.parseInt(value));
	    }
	    else if (name.equals("CATEGORYID"))
	    {
		((AbstractRecord) record).setCategoryIndex(Integer.parseInt(value));
	    }
	    else if(name.equals("ISDELETED"))   
	    {
		((AbstractRecord) record).setIsDeleted(valueb);
	    }
	    else if (name.equals("ISMODIFIED"))
	    {
		((AbstractRecord) record).setIsModified(valueb);
	    }
	    else if(name.equals("ISARCHIVED"))
	    {
		((AbstractRecord) record).setIsArchived(valueb);
	    }
	    else if (name.equals("ISNEW"))   
	    {
		// only set when the stored value is true
		if(value.equals("true"))
		{
		    ((AbstractRecord) record).setIsNew(valueb);
		}
	    }
	    else if (name.equals("ISPRIVATE"))
	    {
		((AbstractRecord) record).setIsPrivate(valueb);
	    }
	    else if (name.equals("MEMO"))
	    {
		// A listed memo whose file is gone is marked deleted so the sync removes it.
		record.setMemoFile(value);
		File file = new File(value);
		if (!file.exists()) 
		{
		    //
		    //  weird case, someone deleted a memo without going thru
		    //  the proper channels
		    //
		    ((AbstractRecord) record).setIsDeleted(true);
		}
	    }
	    else if(name.equals("MODTIME")) 
	    {
		record.setModTime(Long.parseLong(value));
	    }
	}
    }


    private void processCategories(String memoData)
    {
	String allCategories;
	String multiFieldString; 
	// Throws if the category markers are missing, because indexOf returns -1; processDataFile only
	// calls this after the size check.
	allCategories = memoData.substring(memoData.indexOf(CAT_LIST_BEGIN) 
					   + CAT_LIST_BEGIN.length(), 
					   memoData.indexOf(CAT_LIST_END));

	StringTokenizer st = new StringTokenizer(allCategories, CAT_DELIMITER);
	int theindex = allCategories.indexOf(CAT_DELIMITER);
	int theoldindex = 0;

	while (theindex != -1)
	{
	    multiFieldString = allCategories.substring(theoldindex, theindex);

	    if (multiFieldString.indexOf("ID=") != -1)
	    {
		// Cuts off the REC_BEGIN marker and the line break before the first field so the first
		// token is ID=.
		multiFieldString = multiFieldString.substring(multiFieldString.indexOf("ID"));
	
		SUNWCategory pcCategory = new SUNWCategory();
	
		// StringTokenizer treats "||" as a set of delimiter characters, so each NAME=VALUE pair
		// ends at the next '|'.
		StringTokenizer lineTokenizer = new StringTokenizer(multiFieldString, FIELD_DELIMITER );
		while (lineTokenizer.hasMoreElements())
		{
		    String nameValue = lineTokenizer.nextToken();
		    populateCategory(nameValue, pcCategory);
		}
		pcCategories.addElement(pcCategory);
	    }
	    theoldindex = theindex + CAT_DELIMITER.length();
	    theindex = allCategories.indexOf(CAT_DELIMITER, theoldindex);
	}

	pcCategories.trimToSize();
    }


    /**
     * Returns false, leaving both vectors empty on a fresh start, when there is no index, the file
     * is too small, the read is short or an IOException occurs.
     */
    private boolean processDataFile()
    {
	int numRead;
	String wholeFile;
	int fileSize, minSize;
	byte[] fileBytes;

	if (pcCategories == null)
	{
	    pcCategories = new Vector(16);
	}

	if (pcRecords == null)
	{
	    pcRecords = new Vector();
	}

	try
	{
	    if (memoDataFile == null) return false;
	    
	    FileInputStream in = new FileInputStream(memoDataFile);
	    fileSize = (int) memoDataFile.length();
	    // Each of the four markers is 10 bytes, so a file of 40 bytes or less cannot hold even
	    // empty lists.
	    minSize = MEMOS_BEGIN.getBytes().length + MEMOS_END.getBytes().length +
		CAT_LIST_BEGIN.getBytes().length + CAT_LIST_END.getBytes().length;
	    if (fileSize <= minSize) return false;
	    fileBytes = new byte[fileSize];

	    // The whole file is read in one call, and a short read is treated as failure rather than
	    // retried.
	    numRead = in.read(fileBytes);
	    in.close();

	    if (numRead < fileSize)
	    {
		return false;
	    }

	    wholeFile = new String(fileBytes, 0, fileBytes.length);
	    // Both vectors are cleared before parsing so reading twice does not duplicate entries.
	    pcCategories.removeAllElements();
	    processCategories(wholeFile);
	    pcRecords.removeAllElements();
	    processRecords(wholeFile);
	    processLastSyncTime(wholeFile);

	    return true;
	}
	catch (IOException e)
	{
	    return false;
	}
    }

    /**
     * Only the first REC_DELIMITER-terminated entry between the stamp markers is used; any missing
     * piece resets the stamp to 0.
     */
    private void processLastSyncTime(String memoData)
    {
	String allRecords;
	String multiFieldString = "temp";
	    
	if (memoData.indexOf(LASTSYNCSTAMP_BEGIN) >= 0 &&
	    memoData.lastIndexOf(LASTSYNCSTAMP_END) >= 0)
	{
	    allRecords = memoData.substring(memoData.indexOf(LASTSYNCSTAMP_BEGIN) + 
					    LASTSYNCSTAMP_BEGIN.length(), 
					    memoData.lastIndexOf(LASTSYNCSTAMP_END));
	}
	else
	{
	    syncStamp = 0;
	    return;
	}

	int theindex = allRecords.indexOf(REC_DELIMITER);
	if (theindex < 0) 
	{
	    syncStamp = 0;
	    return;
	}
	int theoldindex = 0;

	multiFieldString = allRecords.substring(theoldindex, theindex);
		
	if (multiFieldString.indexOf("LASTSYNCTIME=") != -1)
	{
	    StringTokenizer lineTokenizer = new StringTokenizer(multiFieldString, FIELD_DELIMITER);
	    String nameValue = lineTokenizer.nextToken();
	    int index = nameValue.indexOf("=");
	    if (index < 0)
	    {
		syncStamp = 0;
		return;
	    }
	    String name = nameValue.substring(0, index);
	    String value = nameValue.substring(index + 1);
	    // The first token is e.g. "\n&&RECBEGIN&&LASTSYNCTIME=1234" including the marker, but only
	    // the text after '=' is parsed, giving 1234.
	    syncStamp = Long.parseLong(value);
	}
	else
	{
	    syncStamp = 0;
	}
	return;
    }


    /**
     * Splits the text between the memo markers on REC_DELIMITER and turns each chunk containing
     * ID= into a record.
     */
    private void processRecords(String memoData)
    {
	String allRecords, multiFieldString;

	multiFieldString = "temp";

	if (memoData.indexOf(MEMOS_BEGIN) >= 0 && 
	    memoData.lastIndexOf(MEMOS_END) >= 0)
	{
	    allRecords = memoData.substring(memoData.indexOf(MEMOS_BEGIN) + 
					    MEMOS_BEGIN.length(), 
					    memoData.lastIndexOf(MEMOS_END));
	}
	else
	{
	    // An index without memo markers is discarded, so the next scan treats every file as new.
	    deleteDataFile();
	    return;
	}

	int theindex = allRecords.indexOf(REC_DELIMITER);
	int theoldindex = 0;
	
	while (theindex != -1)
	{
	    multiFieldString = allRecords.substring(theoldindex, theindex);
	    
	    if (multiFieldString.indexOf("ID=") != -1)
	    {
		multiFieldString = multiFieldString.substring(multiFieldString.indexOf("ID"));
		
		MemoSyncRecord localRecord = new MemoSyncRecord();
		
		StringTokenizer lineTokenizer = new StringTokenizer(multiFieldString, FIELD_DELIMITER);
		while (lineTokenizer.hasMoreElements())
		{
		    String nameValue = lineTokenizer.nextToken();
		    populateRecord(nameValue, localRecord);
		}
		
		pcRecords.addElement(localRecord);
	    }
	    theoldindex = theindex + REC_DELIMITER.length();
	    theindex = allRecords.indexOf(REC_DELIMITER, theoldindex);
	}
    }


    public Vector readCategories()
    {
        // Parses the index only when the vector is missing or empty, so a table already set with
        // setCategories is returned as is.
        if((pcCategories == null) || (pcCategories != null && pcCategories.size() == 0))
	{
            processDataFile();
	}

	return pcCategories;
    }


    public Vector readRecords()
    {
        if ((pcRecords == null) || (pcRecords != null && pcRecords.size() == 0))
	{
            processDataFile();
	}

	return pcRecords;
    }

    /**
     * Depth-first: files are deleted, subdirectories are emptied and removed, and only the top
     * path is spared when it is exactly the memos root string.
     */
    private void recursiveDelete(String path)
    {
	File file = new File(path);
	String[] fileContents = file.list();
	for(int i = 0; i < fileContents.length; i++)
	{
	    File subFile = new File(file, fileContents[i]);
	    if(subFile.isDirectory())
	    {
		recursiveDelete(subFile.getPath());
	    }
	    else
	    {
		subFile.delete();
	    }
	}
	if (!path.equals(MemoSyncConstants.MEMOS_DIR_PATH))
	{
	    file.delete();
	}
    }


    /**
     * Renames the directory in place, keeping its parent, and queues the old and new paths so
     * updateRenamedCategories can later repoint the records; a missing directory is skipped.
     */
    public void renameCategory(Category cat, String catName)
    {
	SUNWCategory memoCat = (SUNWCategory) cat;
	String path = memoCat.getPath();
	
	File dir = new File(path);
	if(!dir.exists() || !dir.isDirectory())
	{
	    return;
	}
	
	int lastIndex = path.lastIndexOf(SyncConstants.SEPARATOR);
	String newName = new String(path.substring(0, lastIndex+1) + 
				    catName);
	dir.renameTo( new File(newName) );
	
	String renamedCat[] = new String[2];
	renamedCat[0] = path;
	renamedCat[1] = newName;	
	renamedCategories.addElement(renamedCat);
	
    }


    //
    // NOTE:  there is a String in the rec, but it may not 
    // be updated.
    //
    private String renameToHHName(MemoSyncRecord rec, Vector dtRecords)
    {
	// Renames the memo file after its first line and returns the new path, or null when there is
	// no file name, no parent, the name is unchanged or the rename fails.
	int dupCount = 0;
	File newMemo;
	boolean foundDup = true;
	String fullFilename;
	String newName;
	String contents;
	MemoSyncRecord dtRecord;
	int bytesRead = 0;
	int fileSize = 0;

	String oldName = rec.getMemoFile();
	if (oldName == null) return null;

	contents = rec.getMemo();
	File oldFile;
	if (contents == null)
	{
	    rec.setMemoFromFilename();
	    contents = rec.getMemo();
	    oldFile = new File(oldName);
	}
	else
	{
	    oldFile = new File(rec.getMemoFile());
	}

	if (oldFile == null) return null;

	// Example: "Shopping list\nmilk" gives the first 16 characters "Shopping list\nmi", cut at the
	// line break to "Shopping list", then "Shopping_list", so the file becomes Shopping_list.txt.
	if (contents.length() >= 16)
	{
	    newName = contents.substring(0, 16);
	}
	else newName = contents;
	
	int indexSubString = newName.indexOf('\n');
	if (indexSubString != -1)
	{
	    newName = newName.substring(0, indexSubString);
	}
	
	newName = newName.trim();
	newName = replaceInvalidChars(newName);


	String parent = oldFile.getParent();
	if (parent == null) return null;

	fullFilename = parent + SyncConstants.SEPARATOR + newName + MemoSyncWriter.MEMO_SUFFIX;
	if (fullFilename.equals(rec.getMemoFile())) return null;

	dupCount = 0;
	newMemo = new File(fullFilename);

	//  does there already exist a record with this memo file?
	foundDup = true;
	// Repeats until the name is claimed by no record and no existing file; each clash appends the
	// next counter, e.g. Shopping_list0.txt, then Shopping_list1.txt.
	while (foundDup)
	{
	    foundDup = false;

	    for (int i = 0; i < dtRecords.size(); i++)
	    {
		dtRecord = (MemoSyncRecord)dtRecords.elementAt(i);
		if (dtRecord.getMemoFile() != null)
		{
		    if (fullFilename.equals(dtRecord.getMemoFile()))
		    {
			fullFilename = parent + SyncConstants.SEPARATOR + 
			    newName + dupCount++ + MEMO_SUFFIX;
			newMemo = new File(fullFilename);
			foundDup = true;
			break;
		    }
		}
	    }

	    while (newMemo.exists())
	    {
		fullFilename = parent + SyncConstants.SEPARATOR + newName
		    + dupCount++ + MEMO_SUFFIX;
		newMemo = new File(fullFilename);
		foundDup = true;
	    }
	}

	// The record path is only updated after the rename succeeds on disk.
	if (!oldFile.renameTo(newMemo)) return null;
	rec.setMemoFile(fullFilename);
	return fullFilename;
    }

    /**
     * Each listed character becomes '_', e.g. "Call Bob!" becomes "Call_Bob_".
     */
    public static String replaceInvalidChars (String text) 
    {
        String newName = new String(text);
        newName = newName.replace(' ', '_');
        newName = newName.replace('#', '_');
        newName = newName.replace('&', '_');
        newName = newName.replace('\'', '_');
        newName = newName.replace('\t', '_');
        newName = newName.replace('`', '_');
        newName = newName.replace('~', '_');
        newName = newName.replace('@', '_');
        newName = newName.replace('!', '_');
        newName = newName.replace('$', '_');
        newName = newName.replace('%', '_');
        newName = newName.replace('*', '_');
        newName = newName.replace('(', '_');
	return newName;
    }

    /**
     * Recomputes every record's category index from the directory that holds its memo file; both
     * vectors must be non-empty.
     */
    public void resetRecCategories()
    {
  	if(pcRecords == null || pcRecords.size() == 0) return;
	if(pcCategories.size() == 0) return;

	// Renamed directories are applied first so the directory names read below are current.
	updateRenamedCategories();

	for(int i = 0; i < pcRecords.size();i++)
	{
	    MemoSyncRecord rec = (MemoSyncRecord) pcRecords.elementAt(i);
	    String temp = rec.getMemoFile();
	    int end = temp.lastIndexOf("/");
	    int beg = temp.lastIndexOf("/", end-1);
	    // Takes the text between the last two '/' characters, e.g. "/home/memos/Work/a.txt" gives
	    // "Work", which is then looked up by name; the index set is the vector position.
	    String memCat = temp.substring(beg+1,end);  // get the memos category name from its filename
	    if(memCat != null && memCat.length() != 0)
	    {
		for(int j=0;j < pcCategories.size() ;j++)
		{
		    Category dtCat = (Category)pcCategories.elementAt(j);
		    if (memCat.equals(dtCat.getName()))
		    {
			((AbstractRecord) rec).setCategoryIndex(j);
			break;
		    }
		}
	    }
	}
    }
    /**
     * Replaces the static table, so every instance sees the new vector.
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

    /**
     * Replaces one large memo file with numbered pieces in the same category, each starting with a
     * line that names it; the original file is deleted once all pieces are written.
     */
    private void split(String dir, String category, String value) 
	throws FileNotFoundException
    {
	int fileNameLength = 12;
	String filename = dir.concat(SyncConstants.SEPARATOR + category + 
				     SyncConstants.SEPARATOR + value);
	MemoSyncConduit.doLog("the memo file " + filename + " file size is greater than PalmPilot's memo record size of 800 words.");
	MemoSyncConduit.doLog(filename + " memo will be split into smaller memos.");

	File file = new File(filename);
	long size = file.length();
	int recSize = 4096; // approx 800 words

	int count = 0;
	int offset = 0;
	int start = 0;
	byte[] content = new byte [(int)size];
	FileInputStream fis = null;

	try 
	{
	    fis = new FileInputStream(file);
	    fis.read(content, start, (int)size);
	    fis.close();
	} 
	catch (IOException e) 
	{
	    throw new FileNotFoundException("File not found " + filename);
	}

	// The piece name comes from the first 12 bytes of the memo, with invalid characters replaced
	// and the ends trimmed; if nothing is left, "temp" is used.
	byte[] fileBytes = new byte[fileNameLength];
	
	for(int i = 0; i < fileNameLength;i++)
	{
	    fileBytes[i] = content[i];
	}
	
	String tempFile = new String(fileBytes);
	FileOutputStream fos = null;
	
	tempFile =  replaceInvalidChars(tempFile);
	String name = new String(tempFile.trim());
	if(name.length() < 1)
	{
	    tempFile = new String("temp");
	}
	name = new String(tempFile.trim());
	tempFile = dir.concat(SyncConstants.SEPARATOR + category + SyncConstants.SEPARATOR + name);
	File fileCheck;
	fos = null;
	int i = 0;
	// extraBytes counts the name lines added to each piece so the piece count covers the text they
	// push forward.
	int extraBytes = 0;

	// account for the name line prepended to every piece
	for (i = 0; i < size / recSize + 1; i++)
	{
	    String fullname = new String (name + i + "\n");
	    extraBytes += fullname.length();
	}

	// Adds one more name line when the added lines push the total into another 4096-byte piece.
	if ((size + extraBytes) / recSize + 1 > size / recSize + 1)
	{
	    String fullname = new String (name + i + "\n");
	    extraBytes += fullname.length();
	}

	// Example: 10000 bytes named "abc" gives name lines of 5 bytes and 3 pieces; each holds its
	// name line plus up to 4091 content bytes at offsets 0, 4091 and 8182, and the last gets the
	// remaining 1818 bytes.
	for (i = 0; i < (size + extraBytes) / recSize + 1; i++)
	{
	    String fullname = new String(tempFile + i + MEMO_SUFFIX); 
	    String tempname = new String (name + i + "\n");
	    fileCheck = new File(fullname); 
	    count = 0;
	    // If the numbered name is taken, the counter restarts at 0 and climbs until a free name is
	    // found.
	    while (fileCheck.exists()) 
	    {
		fullname = new String(MemoSyncConstants.MEMOS_DIR_PATH + 
				      SyncConstants.SEPARATOR + category + 
				      SyncConstants.SEPARATOR + name + 
				      Integer.toString(count++) + 
				      MEMO_SUFFIX);
		fileCheck = new File(fullname);
	    }
	    try 
	    {
		fos = new FileOutputStream(fileCheck);
	    } 
	    catch (IOException e) 
	    {
		throw new FileNotFoundException("File not created >>" + fullname + "<<");
	    }
	    
	    try 
	    {
		fos.write(tempname.getBytes());
		// The last piece writes only what is left, since the remainder may be shorter than a full
		// slice.
		if ((offset + recSize) > content.length)
		{
		    // handle end of file
		    // can't assume recSize - tempname.length is greater than size - offset
		    fos.write(content, offset , (int)(size - offset));
		}
		else
		{
		    fos.write(content, offset , recSize - tempname.length());
		}
		// Advancing by recSize minus the name line keeps each piece at recSize bytes, name line
		// included.
		offset += (recSize - tempname.length());
		
		fos.close();
	    }
	    catch (IOException ex) 
	    {
		try { fos.close(); } catch (IOException e2) { }
		throw new FileNotFoundException("File not written >>" + fullname + "<<");
	    }
	}
	file.delete();
    }

    /**
     * Builds a new record for a memo file not yet in the index and appends it to dtRecords; empty
     * files are deleted instead and get no record.
     */
    private void updateOrAddRecordToDtRecords(String memoPath, String category, Vector dtRecords, Vector dtCategories)
    {
	MemoSyncRecord record = new MemoSyncRecord();
	record.setMemoFile(memoPath);
	
	File mf = new File(memoPath);
	if(mf.length() <= 0)
	{
	    // empty memo file, just delete it
	    mf.delete();
	    return;
	}

	record.setMemoFromFilename(memoPath);
	// Renaming is checked against dtRecords so two new memos with the same first line get distinct
	// names.
	String newName = renameToHHName(record, dtRecords);
	if (newName != null)
	{
	    record.setMemoFile(newName);
	}
	
	File file = new File(record.getMemoFile());
	// Taken after the rename, so the stored time matches the file at its final path.
	record.modTime = file.lastModified();
	
	((AbstractRecord) record).setCategoryIndex(getCategoryIndexFromVector(category, dtCategories));
	((AbstractRecord) record).setId(0);
	((AbstractRecord) record).setIndex(0);
	((AbstractRecord) record).setIsDeleted(false);
	((AbstractRecord) record).setIsModified(false);
	((AbstractRecord) record).setIsArchived(false);
	((AbstractRecord) record).setIsNew(true);
	((AbstractRecord) record).setIsPrivate(false);
	dtRecords.addElement(record);
    }

    /**
     * Moves each record whose memo sits directly in a renamed directory to the same file name
     * under the new directory; pcRecords must be loaded.
     */
    public void updateRenamedCategories()
    {
	if(renamedCategories.size() == 0) return;
	
	MemoSyncRecord localRec;
	String memoFilename;
	String renameCat[];
	int index;
	for(int i= 0; i < pcRecords.size();i++)
	{
	    localRec = (MemoSyncRecord)pcRecords.elementAt(i);
	    memoFilename = localRec.getMemoFile();
	    if(memoFilename == null)
	    {
		continue;
	    }
	    index = memoFilename.lastIndexOf(SyncConstants.SEPARATOR);
	    
	    for(int j= 0;j< renamedCategories.size();j++)
	    {
		renameCat = (String[])renamedCategories.elementAt(j);
		// Compares the whole parent path, so only files directly inside the old directory are
		// moved, not ones in its subdirectories.
		if(renameCat[0].equals(memoFilename.substring(0, index)))
		{
		    localRec.setMemoFile(renameCat[1] + SyncConstants.SEPARATOR + 
					 SyncUtils.getFileShortName(memoFilename));
		    break;
		}
	    }
	}
	// Cleared so each rename is applied only once.
	renamedCategories.removeAllElements();
    }


    /**
     * Writes every category, blank slots included, between the category markers and makes sure
     * each category has a directory.
     */
    private void writeCategories() throws IOException
    {
	if (pcCategories != null)
	{
	    pcCategories.trimToSize();
	    
	    printWriter.println(CAT_LIST_BEGIN);
	    for (int i = 0; i < pcCategories.size(); i++)
	    {
		printWriter.print(REC_BEGIN);
		Category pcCategory = (Category) pcCategories.elementAt(i);
		
		// Example output: &&RECBEGIN&&ID=1||INDEX=1||ISMODIFIED=false||NAME=Work||&&CATDELIM&& on
		// its own line.
		printWriter.print("ID=" + pcCategory.getId() + FIELD_DELIMITER);
		printWriter.print("INDEX=" + pcCategory.getIndex() + FIELD_DELIMITER);
		printWriter.print("ISMODIFIED=false" + FIELD_DELIMITER);
		printWriter.print("NAME=" + pcCategory.getName() + FIELD_DELIMITER);
		
		printWriter.println(CAT_DELIMITER);
		
		// create the category directory, even for categories that have no
		// memos
		File catDir = new File(MemoSyncConstants.MEMOS_DIR_PATH
				       + SyncConstants.SEPARATOR 
				       + pcCategory.getName());
		if(!catDir.exists())
		{
		    catDir.mkdirs();
		}
	    }
	    
	    printWriter.println(CAT_LIST_END);
	    printWriter.flush();
	    out.flush();
	}
    }


    /**
     * Rewrites the index from scratch; categories must come first because processDataFile reads
     * them before the records and the stamp.
     */
    public void writeData(boolean isItBackup, boolean processRecords)
    {
	try
	{
	    out = new FileOutputStream(dtMemoFilePath);
	    printWriter = new PrintWriter(out);
	    
	    if (pcCategories != null)
	    {
		writeCategories();
	    }
	    if (pcRecords != null)
	    {
		if (processRecords)
		{
		    // When requested, each record writes its memo file before the index entries are
		    // written.
		    writeMemos(isItBackup);
		}
		
		MemoSyncRecord dtRecord;
		// All change flags are cleared so the next sync starts with no pending changes on these
		// records.
		for (int i = 0; i < pcRecords.size(); i++)
		{
		    dtRecord = (MemoSyncRecord)pcRecords.elementAt(i);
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
	catch (Throwable t)
	{
	    t.printStackTrace();
	}
    }

    /**
     * isItBackup is accepted but does not change what is written here.
     */
    private void writeMemos(boolean isItBackup) throws IOException
    {
	MemoSyncRecord localRecord = null;

	for (int i = 0; i < pcRecords.size(); i++)    // write out all the records
	{
	    localRecord = (MemoSyncRecord)pcRecords.elementAt(i);
	    localRecord.createMemoFile(pcCategories);
	}
    }



    /**
     * Writes the records, then a fresh sync stamp, which processLastSyncTime reads back on the
     * next run.
     */
    private void writeRecords() throws IOException
    {
	if (pcRecords != null)
	{
	    pcRecords.trimToSize();
	    
	    printWriter.println(MEMOS_BEGIN);
		
	    for (int i = 0; i < pcRecords.size(); i++)    // write out all the records
	    {
		MemoSyncRecord localRecord = (MemoSyncRecord)pcRecords.elementAt(i);
		String memoFile = localRecord.getMemoFile();
		File file = new File(memoFile);

		printWriter.print(REC_BEGIN);

		printWriter.print("ID=" + ((AbstractRecord) localRecord).getId() + FIELD_DELIMITER);
		printWriter.print("INDEX=" + ((AbstractRecord) localRecord).getIndex() + FIELD_DELIMITER);
		printWriter.print("CATEGORYID=" + ((AbstractRecord) localRecord).getCategoryIndex() + FIELD_DELIMITER);
		// ISDELETED and ISNEW are always written as false, whatever the record holds.
		printWriter.print("ISDELETED=" + "false" + FIELD_DELIMITER);
		printWriter.print("ISMODIFIED=false" + FIELD_DELIMITER);
		printWriter.print("ISARCHIVED=" + ((AbstractRecord) localRecord).isArchived() + FIELD_DELIMITER);
		printWriter.print("ISNEW=" + "false" + FIELD_DELIMITER);
		printWriter.print("ISPRIVATE=" + ((AbstractRecord) localRecord).isPrivate() + FIELD_DELIMITER);
		printWriter.print("MEMO=" + memoFile + FIELD_DELIMITER);
		printWriter.print("MODTIME=" + localRecord.getModTime() + FIELD_DELIMITER);
		printWriter.println(REC_DELIMITER);
	    }
	    
	    printWriter.println(MEMOS_END);
	    printWriter.println(LASTSYNCSTAMP_BEGIN);
	    printWriter.print(REC_BEGIN);
	    // The stamp is taken after the memo files are written, so deleteCategory treats files
	    // written in this pass as unchanged.
	    syncStamp = System.currentTimeMillis();
	    printWriter.print("LASTSYNCTIME=" + syncStamp + FIELD_DELIMITER);
	    printWriter.println(REC_DELIMITER);
	    printWriter.println(LASTSYNCSTAMP_END);
	    printWriter.flush();
	    out.flush();
	}
    }
}
