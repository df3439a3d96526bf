/*
 * Keeps the memo conduit's desktop copy: a data file that lists categories, records and a
 * last-sync time between marker tokens, plus one subdirectory per category that holds one .txt
 * file per memo. processDataFile reads the data file as ISO-8859-1 and fills the category and
 * record vectors, and readCategories and readRecords trigger it. createAndUpdateRecords then scans
 * the category directories, splits oversized memo files, moves memos to Unfiled when the category
 * limit is reached, and adds new files as records. writeData writes the vectors back in the same
 * marker format. The category vector and sync stamp are static, so every instance shares them, and
 * renameCategory queues directory renames that resetRecCategories later applies to record paths.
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
import java.io.OutputStreamWriter;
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

/**
 * Read/write the Memo data to the shadow and master files and convert the
 * data to/from the format in which it was read.
 */
public class MemoSyncWriter implements DesktopManager {

    /**
     * Captured once when the class loads and used only to pick the message bundle.
     */
    private static Locale theLocale;
    /**
     * Left null when the bundle lookup fails; the log messages in populateCategoryList and
     * createCategory are looked up through it.
     */
    private static ResourceBundle memoRes;
    private static final String SccsID = "@(#)MemoSyncWriter.java\t1.30 09/24/02 CRT 00911 Bug 4261135";

    static {

        // Runs once per class load; a missing bundle is only reported on stderr, so the class
        // still loads.
        try {
            theLocale = Locale.getDefault();
            memoRes = ResourceBundle.getBundle
                    ("com.sun.pdasync.ListResourceBundle." +
                            "MemoSyncConduitMessages",
                    theLocale);
        } catch (MissingResourceException e) {
            System.err.println("memosync: can't find properties file");
            System.err.println("memosync:" + e.getMessage());
        }
    }

    /**
     * Separates NAME=value pairs inside one entry. It is passed to StringTokenizer, which treats
     * it as the set of delimiter characters, so every single '|' splits a token and empty tokens
     * are dropped.
     */
    private static final String FIELD_DELIMITER  = "||";
    /**
     * Layout written by writeData: a category block, then a memo block, then a sync-stamp block.
     * Each entry starts with REC_BEGIN and ends with CAT_DELIMITER or REC_DELIMITER, e.g.
     * "&&RECBEGIN&&ID=1||INDEX=1||ISMODIFIED=false||NAME=Work||&&CATDELIM&&".
     */
    private static final String MEMOS_BEGIN      = "&&MEMBEG&&";
    private static final String MEMOS_END        = "&&MEMEND&&";
    private static final String REC_BEGIN        = "&&RECBEGIN&&";
    private static final String REC_DELIMITER    = "&&RECDELIM&&";
    private static final String CAT_LIST_BEGIN   = "&&CATBEG&&";
    private static final String CAT_LIST_END     = "&&CATEND&&";
    private static final String CAT_DELIMITER    = "&&CATDELIM&&";
    private static final String LASTSYNCSTAMP_BEGIN   = "&&LASTSYNCSTAMPBEG&&";
    private static final String LASTSYNCSTAMP_END   = "&&LASTSYNCSTAMPEND&&";
    /**
     * Only files ending in this suffix count as memos in a category directory, and every generated
     * memo file name gets it appended.
     */
    public static final String MEMO_SUFFIX = ".txt";

    /**
     * Null when the file was absent at construction or after deleteDataFile; processDataFile then
     * reports failure without touching the disk.
     */
    File memoDataFile;
    /**
     * Always set, even when the file does not exist yet; writeData and createAndUpdateRecords
     * create the file at this path.
     */
    String dtMemoFilePath;

    SyncProperties props;

    /**
     * Per-instance record list, null until it is read from the file or handed in through
     * setRecords.
     */
    Vector pcRecords;
    /**
     * Static, so all instances and getCategories see the same vector; each constructor resets it
     * to null.
     */
    static Vector pcCategories;
    /**
     * Queue of two-element arrays {old directory path, new directory path} filled by
     * renameCategory and drained by updateRenamedCategories.
     */
    Vector renamedCategories;
    /**
     * Set from the data file by processLastSyncTime (0 when absent or malformed) or to the current
     * time by writeRecords; deleteCategory compares file modification times against it.
     */
    static long syncStamp = 0;
    /**
     * Mirrors whether memoDataFile is non-null; only the constructor and deleteDataFile change it.
     */
    public boolean dataFileExists;
    /**
     * Opened on the data file path by createAndUpdateRecords and again by writeData; the writer
     * methods write through printWriter, which wraps it.
     */
    FileOutputStream out;
    PrintWriter printWriter;

    /**
     * Setup the memo writer for this instance using the given file name as
     * the file to which extended memo info should be saved.
     */
    public MemoSyncWriter(String memoDataFileName) {

        String dirpath;

        // The data file sits directly in the memo directory, e.g. name "memos.dat" gives
        // MEMOS_DIR_PATH + SEPARATOR + "memos.dat".
        dtMemoFilePath = new String(MemoSyncConstants.MEMOS_DIR_PATH +
            SyncConstants.SEPARATOR +
            memoDataFileName);
        int index = memoDataFileName.lastIndexOf(".");
        if (index != -1) {
            dirpath = MemoSyncConstants.MEMOS_DIR_PATH +
                SyncConstants.SEPARATOR +
                memoDataFileName.substring(0, index);
        }
        else {
            dirpath = dtMemoFilePath;
        }
        // Existence is checked only here; a file that is created later is not seen as readable by
        // this instance.
        memoDataFile = new File(dtMemoFilePath);

        if ( ! memoDataFile.exists() ) {
            dataFileExists = false;
            memoDataFile = null;
        } else {
            dataFileExists = true;
        }
        // Because pcCategories is static, constructing a new writer discards categories loaded or
        // set through any earlier instance.
        pcCategories = null;
        pcRecords  = null;
        renamedCategories = new Vector();
    }
    /**
     * Returns the dtMemofile that is currently being used.
     *
     * @return the file name
     */
    public String getMemoFilePath() {
        return dtMemoFilePath;
    }
    /**
     * Deletes the shadow or master database file.
     */
    public void deleteDataFile() {
        // Does nothing once the file reference is null. Afterwards processDataFile returns false
        // and dataFileExists stays false.
        if ( memoDataFile != null ) {
            memoDataFile.delete();
            memoDataFile = null;
            dataFileExists = false;
        }
    }

    /*
     * Read the memo file and extract all data necessary for processing.
     */
    private boolean processDataFile() {
        String wholeFile;
        int fileSize;
        byte[] fileBytes;
        int bytesRead;
        int minSize;

        // The vectors are created before any check, so readCategories and readRecords return an
        // empty, non-null vector even when there is no file to read.
        if ( pcCategories == null ) {
            pcCategories = new Vector(16);
        }
        if ( pcRecords == null ) {
            pcRecords = new Vector();
        }

        // save the encoding
        String temprop = System.getProperty("file.encoding");
        // Palm *always* records data in ISO-8859-1. So, temporarily
        // change the file encoding property
        System.setProperty("file.encoding", "ISO-8859-1");

        try {
            // Without a data file, nothing is parsed and the caller keeps whatever the vectors
            // already hold.
            if ( memoDataFile == null ) return false;
            FileInputStream in = new FileInputStream(memoDataFile);
            fileSize = (int) memoDataFile.length();
            try {
                // The smallest file that can hold data must exceed the four block markers
                // combined. Each marker is 10 bytes, so minSize is 40, and a file of 40 bytes or
                // fewer is treated as empty.
                minSize = MEMOS_BEGIN.getBytes("ISO-8859-1").length +
                    MEMOS_END.getBytes("ISO-8859-1").length +
                    CAT_LIST_BEGIN.getBytes("ISO-8859-1").length +
                    CAT_LIST_END.getBytes("ISO-8859-1").length;
            }catch (UnsupportedEncodingException e) {
                // Fallback that measures the markers in the platform default charset when
                // ISO-8859-1 is unavailable.
                minSize = MEMOS_BEGIN.getBytes().length +
                    MEMOS_END.getBytes().length +
                    CAT_LIST_BEGIN.getBytes().length +
                    CAT_LIST_END.getBytes().length;
                System.err.println("UnsupportedEncodingException thrown:" +
                    e.toString());
            }
            // Too small to contain both marker pairs, so there is no data to parse.
            if ( fileSize <= minSize ) {
                return false;
            }
            fileBytes = new byte[fileSize];
            // A single read call is trusted to fill the buffer; if it returns fewer bytes than the
            // file length, the parse is abandoned.
            bytesRead = in.read(fileBytes);
            in.close();
            if ( bytesRead < fileSize ) {
                return false;
            }
            // ISO-8859-1 maps each byte to exactly one char, so string offsets equal byte offsets
            // in the file.
            wholeFile = new String(fileBytes, 0, fileBytes.length, "ISO-8859-1");
            // Both vectors are cleared right before they are parsed, so a repeated read replaces
            // their contents instead of appending duplicates.
            pcCategories.removeAllElements();
            processCategories(wholeFile);
            pcRecords.removeAllElements();
            // Runs after processCategories; if the memo markers are missing it deletes the data
            // file, and the sync-stamp parse that follows still uses the text already in memory.
            processRecords(wholeFile);
            processLastSyncTime(wholeFile);

        } catch (IOException ex) {
            // restore the encoding
            System.setProperty("file.encoding", temprop);
            return false;
        }
        // restore the encoding
        System.setProperty("file.encoding", temprop);
        return true;
    }

    /*
     * Read category info from the file
     */
    private void processCategories(String memoData) {
        String allCategories;

        // Both markers must be present, with the end marker no earlier than the end of the begin
        // marker; otherwise the category vector stays empty.
        int catBegin = memoData.indexOf(CAT_LIST_BEGIN);
        int catEnd = memoData.indexOf(CAT_LIST_END);
        if ( catBegin < 0 || catEnd < catBegin + CAT_LIST_BEGIN.length() ) {
            return;
        }

        // Takes the text between the first begin marker and the first end marker.
        allCategories =
            memoData.substring(
                (memoData.indexOf(CAT_LIST_BEGIN) + CAT_LIST_BEGIN.length() ),
                memoData.indexOf(CAT_LIST_END) );

        StringTokenizer catTokenizer =
            new StringTokenizer(allCategories, CAT_DELIMITER);
        StringTokenizer lineTokenizer;

        // Walks the chunks that end at each CAT_DELIMITER. Text after the last delimiter is
        // ignored, and writeCategories ends every entry with one.
        int theindex = allCategories.indexOf(CAT_DELIMITER);
        int theoldindex=0;

        while ( theindex != -1 ) {
            String multiFieldString = allCategories.substring( theoldindex, theindex);
            // Chunks without "ID=" (such as the bare newline between entries) are skipped. For
            // others, everything before "ID" is dropped, e.g. "\n&&RECBEGIN&&ID=3||INDEX=3||..."
            // becomes "ID=3||INDEX=3||...".
            if ( multiFieldString.indexOf("ID=") != -1  ) {
                    multiFieldString = multiFieldString.
                        substring( multiFieldString.indexOf("ID"));
                SUNWCategory pcCategory = new SUNWCategory();
                // Each NAME=value token goes to populateCategory, which ignores names it does not
                // know.
                lineTokenizer = new StringTokenizer(multiFieldString, FIELD_DELIMITER);
                while (lineTokenizer.hasMoreElements()) {
                    String nameValue = lineTokenizer.nextToken();
                    populateCategory(nameValue, pcCategory);
                }
                    pcCategories.addElement(pcCategory);
            }

            theoldindex = theindex + CAT_DELIMITER.length();
            theindex = allCategories.indexOf(CAT_DELIMITER, theoldindex);
        }

        // Releases spare capacity, since the vector is created with room for 16.
        pcCategories.trimToSize();
    }

    /**
     * Returns category list from the shadow file.
     *
     * @return the category list
     */
    public Vector readCategories() {

        /*
         * If there are no records then it is likely that
         *  the file has not been read.
         */
        if (pcCategories == null || pcCategories.size() == 0) {
            // read and process the data file
            processDataFile();
        }
        // Reads the file only when the vector is null or empty, so an already populated vector is
        // returned as is, and a file with no categories is re-parsed on every call.
        return pcCategories;
    }

    /**
     * Returns the shared static vector, which is null until some instance reads or sets it.
     */
    public static Vector getCategories() {
        return pcCategories;
    }

    /**
     * Replaces the shared vector for every instance; later writes and memo-file creation use this
     * one.
     */
    public void setCategories(Vector cat) {
        pcCategories = null;
        pcCategories = cat;
    }

    public void setRecords(Vector recs) {
        pcRecords = null;
        pcRecords = recs;
    }

    /**
     * Unlike readRecords, this never triggers a read and may return null.
     */
    public Vector getRecords() {
        return pcRecords;
    }

    /*
     * Returns records from the file.
     */
    public Vector readRecords() {

        /*
         * If there are no records then it is likely that
         *  the file has not been read.
         */
        if (pcRecords  == null || pcRecords .size() == 0) {
            // read and process the data file
            processDataFile();
        }
        // A read triggered here also clears and re-parses the shared category vector, because
        // processDataFile always handles both blocks.
        return pcRecords ;
    }

    /*
     * Read memo record info from the file.
     */
    private void processRecords(String memoData) {
        String allRecords;
        StringTokenizer lineTokenizer;
        String multiFieldString = "temp";

        // Missing memo markers make the whole data file invalid: it is deleted and the record
        // vector stays empty.
        if ( (memoData.indexOf(MEMOS_BEGIN)) < 0 ||
            (memoData.lastIndexOf(MEMOS_END)) < 0 ) {
            deleteDataFile();
            return;
        }

        // Takes the text from the end of the first MEMOS_BEGIN to the last MEMOS_END.
        allRecords =
            memoData.substring(
                (memoData.indexOf(MEMOS_BEGIN) + MEMOS_BEGIN.length() ),
                memoData.lastIndexOf(MEMOS_END) );


        // Same chunk walk as processCategories, but split on REC_DELIMITER; text after the last
        // delimiter is ignored.
        int theindex = allRecords.indexOf(REC_DELIMITER);
        int theoldindex = 0;


        while ( theindex != -1 ) {
            multiFieldString = allRecords.substring( theoldindex, theindex);
            // Skips chunks with no "ID=" and drops the REC_BEGIN prefix before "ID".
            if ( multiFieldString.indexOf("ID=") != -1 ) {
                multiFieldString = multiFieldString.
                    substring( multiFieldString.indexOf("ID"));

                MemoSyncRecord localRecord = new MemoSyncRecord();
                lineTokenizer =
                    new StringTokenizer(multiFieldString, FIELD_DELIMITER);
                while (lineTokenizer.hasMoreElements()) {
                    String nameValue = lineTokenizer.nextToken();
                    // Each pair sets one record field. A MEMO pair whose file no longer exists
                    // marks the record deleted.
                    populateRecord(nameValue, localRecord);
                }
                pcRecords.addElement(localRecord);
            }

            theoldindex = theindex + REC_DELIMITER.length();
            theindex = allRecords.indexOf(REC_DELIMITER, theoldindex);
        }

    }


    /**
     * Reads the timestamp stored in the last-sync block into the static syncStamp, falling back to
     * 0 when the block is absent or unusable.
     */
    private void processLastSyncTime(String memoData) {
        String allRecords;
        StringTokenizer lineTokenizer;
        String multiFieldString = "temp";

        // No sync block means no usable timestamp, so 0 is used and deleteCategory will not remove
        // any file by age.
        if ( (memoData.indexOf(LASTSYNCSTAMP_BEGIN)) < 0 ||
            (memoData.lastIndexOf(LASTSYNCSTAMP_END)) < 0 ) {
            syncStamp = 0;
            return;
        }

        allRecords =
            memoData.substring(
                (memoData.indexOf(LASTSYNCSTAMP_BEGIN) +
                    LASTSYNCSTAMP_BEGIN.length() ),
                memoData.lastIndexOf(LASTSYNCSTAMP_END) );


        // Only the first delimited entry of the sync block is examined.
        int theindex = allRecords.indexOf(REC_DELIMITER);
        int theoldindex = 0;
        String nameValue;
        if ( theindex < 0 ) {
            syncStamp = 0;
            return;
        }

            multiFieldString = allRecords.substring( theoldindex, theindex);
            if ( multiFieldString.indexOf("LASTSYNCTIME=") != -1 ) {


                // Only the first token is used. For "\n&&RECBEGIN&&LASTSYNCTIME=1234||" that token
                // is "\n&&RECBEGIN&&LASTSYNCTIME=1234", and the text after the first '=' gives
                // 1234.
                lineTokenizer =
                    new StringTokenizer(multiFieldString, FIELD_DELIMITER);
                nameValue = lineTokenizer.nextToken();
                int index = nameValue.indexOf("=");
                if ( index < 0 ) {
                    syncStamp = 0;
                    return;
                }

                String name = nameValue.substring(0, index);
                String value = nameValue.substring(index +1);
                // A non-numeric value throws NumberFormatException, which processDataFile does not
                // catch, so it reaches the caller.
                syncStamp = Long.parseLong(value);
            } else syncStamp = 0;

    }

    /* create and updates the in-memory records
     */
    public void createAndUpdateRecords( Vector dtRecords,
        Vector dtCategories) throws FileNotFoundException{
        // Merges the desktop memo directory into dtRecords and dtCategories. It expects pcRecords
        // to have been read already, because inMemoDataFile searches it.
        File oldfile;
        int subdir;
        FileInputStream fis = null;
        int available = 0;
        boolean fileSplit = false;

        // Every entry of the memo directory is examined, but only subdirectories are treated as
        // categories; plain files such as the data file are skipped.
        File memoDir = new File(MemoSyncConstants.MEMOS_DIR_PATH);
        String[] memoDirContents = memoDir.list();

        for ( subdir = 0; subdir < memoDirContents.length; subdir++) {
            String subdirPath = MemoSyncConstants.MEMOS_DIR_PATH +
                            SyncConstants.SEPARATOR +
                            memoDirContents[subdir];
            File subfile = new File ( subdirPath );
            if ( subfile.isDirectory() ) {
                boolean mustMoveToUnfiled = false;

                // Registers the directory name as a category. A true result means all 16 slots are
                // taken, so this directory's memos must move to Unfiled. Any exception is printed
                // and treated as false.
                try {
                    mustMoveToUnfiled = populateCategoryList(dtCategories, memoDirContents[subdir] );
                } catch(Throwable t) {
                    t.printStackTrace();

                }

                FilenameFilter filter = new FilenameFilter() {
                    public boolean accept(File subfile, String name) {
                        if (name.endsWith(MEMO_SUFFIX)) {
                        return true;
                        }
                    return false;
                    }
                };
                String[] files = subfile.list(filter);
                // check whether any memo file in this category exceeds the size limit.
                fileSplit = false;

                // Reset for each directory so the split decision and sizes from the previous
                // directory do not carry over.
                fis = null;
                available = 0;
                for ( int i=0; i < files.length; i++) {
                    try {
                        fis = new FileInputStream(subdirPath + SyncConstants.SEPARATOR +
                                        files[i]);
                        if (fis != null) {

                            // available() on a freshly opened file stream is used as the file
                            // size. A file that cannot be opened is skipped.
                            available = fis.available();
                            fis.close();
                        }
                    } catch(IOException e) { continue; }
                    // Whoa.. memo file is greater than 4K i.e. longer than
                    // 800 words. Lets split this file and then add the records
                    // through the file iterator.
                    if ( available > 4096 ) {
                        // Memos over 4096 bytes are split into numbered parts and the original is
                        // deleted. For example, a 10000-byte file becomes three parts.
                        split(MemoSyncConstants.MEMOS_DIR_PATH,
                            memoDirContents[subdir], files[i] );
                        fileSplit = true;
                    }
                }

                if ( fileSplit ) {
                    // The list is rebuilt so that the new part files replace the deleted original.
                    files = subfile.list(filter);
                }

                for ( int i=0; i < files.length; i++) {
                    String newname;
                    String memoFile;
                    String filename = MemoSyncConstants.MEMOS_DIR_PATH +
                                    SyncConstants.SEPARATOR + memoDirContents[subdir]+
                                    SyncConstants.SEPARATOR + files[i];
                    // Overflow case: the file is moved into the Unfiled directory, which is
                    // created if missing, and processing continues from its new path.
                    if ( mustMoveToUnfiled == true ) {
                        memoFile = "";
                        newname = MemoSyncConstants.MEMOS_DIR_PATH +
                                    SyncConstants.SEPARATOR + "Unfiled";
                        File unfiled = new File (newname);
                        if ( unfiled != null && ! unfiled.exists() ) {
                            unfiled.mkdirs();
                        }
                        newname = MemoSyncConstants.MEMOS_DIR_PATH +
                                    SyncConstants.SEPARATOR + "Unfiled" +
                            SyncConstants.SEPARATOR + files[i];
                        File newfile = new File(newname);
                        // now make sure that there are no duplicates in Unfiled.
                        // if it is a duplicate, append a number to it.
                        if ( newfile != null && newfile.exists() ) {
                            // Avoids overwriting an existing Unfiled memo. If "Notes.txt" exists,
                            // the base "Notes" is tried as Notes0.txt, Notes1.txt, and so on until
                            // a name is free.
                            int fileSeqNo = 0;
                            String name = newfile.getName();
                            int dot = name.lastIndexOf('.');
                            if (dot > 0) {
                                name = name.substring(0, dot);
                            }
                            while ( newfile.exists() ) {
                                memoFile = new String(MemoSyncConstants.MEMOS_DIR_PATH +
                                    SyncConstants.SEPARATOR + "Unfiled" +
                                    SyncConstants.SEPARATOR + name +
                                    Integer.toString(fileSeqNo++) + MEMO_SUFFIX);
                                newfile = new File(memoFile);
                            }
                            newname = memoFile;
                        }

                        unfiled = new File(filename);
                        if ( unfiled != null && unfiled.exists() ) {
                            // The rename result is not checked; filename is switched to the new
                            // path either way.
                            unfiled.renameTo(newfile);
                        }
                        filename = newname;

                    }
                    // read each memo file in the category directory
                    // find out if it is a valid file.
                    // make sure we don't already have it.
                    if ( inMemoDataFile(filename) == false ) {
                        // Moved memos are filed under "Unfiled", which getCategoryIndexFromVector
                        // resolves to that category's position.
                        if ( mustMoveToUnfiled == true ) {
                            updateOrAddRecordToDtRecords(filename,
                                "Unfiled", dtRecords, dtCategories);
                        } else {
                            updateOrAddRecordToDtRecords(filename,
                                memoDirContents[subdir], dtRecords, dtCategories);
                        }
                    }
                }
                // The emptied category directory is removed; File.delete only succeeds on a
                // directory that has nothing left in it.
                if ( mustMoveToUnfiled == true ) {
                    String filename = MemoSyncConstants.MEMOS_DIR_PATH +
                                    SyncConstants.SEPARATOR + memoDirContents[subdir];
                    oldfile = new File ( filename );
                    if ( oldfile != null) {
                        oldfile.delete();
                    }
                }
            }
        }
        try {
            // Opening the stream here truncates the data file right away; writeData opens it again
            // when the data is written.
            out = new FileOutputStream(dtMemoFilePath);
            printWriter = new PrintWriter (out);
        }catch(Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns true when the path is already a known record, so the caller does not add it again. A
     * file changed since the stored modTime is reloaded and renamed on the way.
     */
    private boolean inMemoDataFile(String filename) {
        // Check to see if the memo file is already in the memo data file.
        // If it is and it changed since the last sync, reload its contents
        // and rename the file after the first (max of 16) characters in the
        // memo.

        for (int j = 0; j < pcRecords.size(); j++) {
            // compare the filename of the entry in the memo data file with
            // what we have in the filesystem. A file newer than the stored
            // modification time has been changed on the desktop.
            MemoSyncRecord dtRecord = (MemoSyncRecord)pcRecords.elementAt(j);
            String tempFile = dtRecord.getMemoFile();

            // Paths must match exactly as strings; a file reached through a differently spelled
            // path counts as new.
            if ( filename.equals(tempFile) ) {
                File dtMemo = new File(filename);
                // The desktop copy is newer than the stored time, so its text is reloaded and the
                // record is flagged modified.
                if ( dtMemo.lastModified() > dtRecord.modTime) {
                    // read entire contents from memo file
                    dtRecord.setMemoFromFilename(dtRecord.getMemoFile());
                    dtRecord.setIsModified(true);
                    // A rename based on the new first line may move the file; modTime is then
                    // taken from whichever file the record now points to, so the next sync sees no
                    // change.
                    String newName = renameToHHName(dtRecord, pcRecords);
                    if ( newName != null ) {
                        dtRecord.setMemoFile(newName);
                    }
                    dtRecord.modTime = new File(dtRecord.getMemoFile()).lastModified();
                }
            return true;
            }
        }
        return false;
    }


    /**
     * Adds catName as a category unless it is already present, and returns true only when all 16
     * slots are in use. An empty vector is first filled with 16 blank slots, with slot 0 named
     * Unfiled.
     */
    public boolean populateCategoryList( Vector catVec, String catName ) throws IOException   {
        String pcname;
        int used = 0;
        int highest = 0;

        if ( catVec.size() == 0) {
            for (int i = 0; i < 16; i++) {
                SUNWCategory pcCat = new SUNWCategory( "", 0, i);
                catVec.addElement(pcCat);
            }

            SUNWCategory pcCat = (SUNWCategory) catVec.elementAt(0);

            pcCat.setId(0);
            pcCat.setName("Unfiled");
            pcCat.setIndex(0);
            pcCat.setIsModified(true);

        }

        // Counts the named slots up to the first blank name and tracks where the next free slot
        // is. With Unfiled at index 0 and Work at index 1 followed by a blank slot whose index is
        // not above 2, the loop ends with used 2 and highest 2.
        for (int i = 0; i < catVec.size(); i++) {
            SUNWCategory pcCat = (SUNWCategory) catVec.elementAt(i);
            if ( pcCat.getIndex() > highest ) {
                highest = pcCat.getIndex();
            }
            pcname = pcCat.getName();
            if ( pcname.equals("") == true ) break;
            // A matching name means the directory is already a category, so nothing is changed.
            if ( pcCat.getName().equals(catName) == true )  {
                return false; // it is already there
            }
            used = used + 1 ;
            highest++;
        }

        // Sixteen named slots leave no room, and the caller moves this directory's memos to
        // Unfiled.
        if ( used >= 16 ) {
            MemoSyncConduit.doLog(memoRes.getString("category exception: maximum category limit reached"));
            MemoSyncConduit.doLog(memoRes.getString("you can only have a maximum of 16 category directories for your memos"));
            return true;
        }

        // The new name fills the slot at position highest, and that position is also used as its
        // id and index.
        SUNWCategory pcCat = (SUNWCategory) catVec.elementAt(highest);

        pcCat.setId(highest);
        pcCat.setName(catName);
        pcCat.setIndex(highest);
        pcCat.setIsModified(true);
        pcCat.setPath(MemoSyncConstants.MEMOS_DIR_PATH + SyncConstants.SEPARATOR + catName);
        return false;
    }

    /*
     * spawn into 3 or as many memo records based on the need.
     */
    private void split(String dir, String category, String value) throws FileNotFoundException {

        /* The memo record size limit is 800 words (4096 bytes).
         */
        int fileNameLength = 12;
        String filename = dir.concat(SyncConstants.SEPARATOR +
                category + SyncConstants.SEPARATOR + value);
        MemoSyncConduit.doLog("the memo file " + filename +
                " file size is greater than PalmPilot's memo record size of 800 words.");
        MemoSyncConduit.doLog( filename + " memo will be split into smaller memos.");
        File file = new File(filename);
        // The whole file is buffered, and the cast to int limits it to int range.
        long size = file.length();
        int recSize = 4096;
        int off = 0;  // read start pos
        byte []b = new byte[(int)size];
        // open the file and read the whole memo contents into the byte array

        try {
            FileInputStream fis = new FileInputStream(file);
            // A single read is relied on to fill the buffer.
            fis.read(b,off,(int)size);
            fis.close();
        } catch(IOException t) {
            throw new FileNotFoundException("File not found " + filename);
        }

        // recreate the file name
        // read 12 bytes for filename.

        byte[] fileBytes = new byte[fileNameLength];
        // The first 12 bytes of the memo become the base name; the caller only splits files over
        // 4096 bytes, so those bytes exist.
        for (int i=0; i<fileNameLength; i++) {
            fileBytes[i] = b[i];
        }
        String tempFile;

        try {
            tempFile = new String(fileBytes, "ISO-8859-1");
        }catch (UnsupportedEncodingException e) {
            tempFile = new String (fileBytes );
            System.err.println("UnsupportedEncodingException thrown: " + e.toString());
        }

        // replace ONLY invalid filesystem characters with underscore '_'
        tempFile = replaceInvalidChars(tempFile);

        String name = new String(tempFile.trim());

        // A base that is blank after trimming becomes "temp".
        if ( name.length() < 1 ) {
            tempFile = new String("temp");
        }

        name  = new String(tempFile.trim());

        // Common path prefix for the part files, inside the same category directory.
        tempFile = dir.concat(SyncConstants.SEPARATOR + category +
                        SyncConstants.SEPARATOR + name);

        int i;
        int offset = 0, extraBytes = 0;
        // Each part begins with a header line of the base name, part number and newline, and those
        // header bytes take up room in the parts. Example: with size 10000 and base
        // "ShoppingList", 10000/4096 + 1 = 3 parts, each header is 14 chars, so extraBytes is 42.
        for ( i = 0; i < (int) size/recSize + 1; i++ ) {
                String fullname = new String(name + i + "\n");
            extraBytes = extraBytes + fullname.length();
        }
        // for the last number that may be added in a satellite memo file.
        if ( (int)(size + extraBytes)/recSize + 1 > (int) size/recSize + 1) {
                String fullname = new String(name +i + "\n");
            extraBytes = extraBytes + fullname.length();
        }

        // Each part gets its header plus 4096 minus the header length in content. In the example,
        // parts start at offsets 0, 4082 and 8164, and the last part holds the remaining 1836
        // bytes.
        for(i = 0; i< (int)(size + extraBytes)/recSize + 1; i++) {
            String fullname = new String( tempFile + i + MEMO_SUFFIX);
            String tempname = new String( name + i + "\n");
                // make sure we don't already have such a filename
                // If we have it, rename it to a similar name with suffix 1, 2,...etc
                File fileCheck = new File(fullname);
                int count = 0;
                // On a name clash, base plus a counter under the category directory is tried
                // (counter 0, 1, ...) until a free name is found.
                while(fileCheck.exists()) {
                    fullname  = new String( MemoSyncConstants.MEMOS_DIR_PATH +
                            SyncConstants.SEPARATOR +
                            category + SyncConstants.SEPARATOR +  name + Integer.toString(count++)
                            + MEMO_SUFFIX);
                    fileCheck = new File(fullname);
                }

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(fileCheck);
        } catch (IOException t) { throw new FileNotFoundException("File not created >>" + fullname + "<<"); }
        try {
            try {
            fos.write(tempname.getBytes("ISO-8859-1"));
            } catch(UnsupportedEncodingException e ) {
                fos.write(tempname.getBytes());
                System.err.println("UnsupportedEncodingException thrown:" +
                            e.toString());
            }
            // The final part takes only what is left of the buffer.
            if (offset+recSize > b.length ) {
                fos.write(b, (int)offset, (int)((int)size-(int)offset));
            } else {
                fos.write(b, (int)offset, (int)(recSize-tempname.length())); // file
            }
            // The header length in chars equals its byte length under ISO-8859-1, so the offset
            // advances by exactly the content bytes just written.
            offset += recSize-tempname.length();
            fos.close();
            } catch( IOException e ) {
                try {
                    fos.close();
                } catch( IOException ce ) {
                }
                throw new FileNotFoundException("File not written >>" + fullname + "<<");
            }
        }
        // Runs only after every part has been written, because a write failure throws first.
        file.delete();
    }

    /**
     * Returns the position of the first category with that name, not its stored index. An unknown
     * name gives 0, which populateCategoryList assigns to Unfiled.
     */
    public int getCategoryIndexFromVector( String catName, Vector catVec) {

        for (int i = 0; i < catVec.size(); i++) {
            SUNWCategory pcCat = (SUNWCategory) catVec.elementAt(i);
            if ( pcCat.getName().equals(catName) ) return i;
        }
        return 0;
    }

    /*
     * Create a new record for the given memo file and add it to dtRecords.
     */
    private void updateOrAddRecordToDtRecords(String memoPath, String category,
        Vector dtRecords, Vector dtCategories) {

        MemoSyncRecord record;
        record = new MemoSyncRecord();
        record.setMemoFile(memoPath);
        File mf = new File(memoPath);

        // handle zero file length case
        if(mf.length() <= 0) {
            mf.delete();
            return;
        }

        // read entire contents from memo file
        record.setMemoFromFilename(memoPath);

        // Renames the file after its first line. Duplicates are checked against dtRecords, the
        // vector this record is about to join.
        String newName = renameToHHName(record, dtRecords);
        if ( newName != null ) {
            record.setMemoFile(newName);
        }
        File file = new File(record.getMemoFile());
        // The time is taken after any rename, so inMemoDataFile later sees the file as unchanged.
        record.modTime = file.lastModified();
        record.setCategoryIndex( getCategoryIndexFromVector(category, dtCategories) );
        // New desktop records start with id 0 and only the new flag set, so the sync treats them
        // as additions.
        record.setId(0);
        record.setIndex(0);
        record.setIsDeleted(false);
        record.setIsModified(false);
        record.setIsArchived(false);
        record.setIsNew(true);
        record.setIsPrivate(false);

        dtRecords.addElement(record);
    }


    /*
     * Rename the given record (rec) according to the HH name format.
     */
    private String renameToHHName(MemoSyncRecord rec, Vector dtRecords) {
        // Builds the memo's file name from its first line and renames the file. It returns the new
        // path, or null when there is no path, the name is already correct, or the rename fails.
        int bytesRead = 0;
        int fileSize = 0;
        String oldName = rec.getMemoFile();
        if (oldName == null) {
            return null;
        }

        String newName;
        String contents = rec.getMemo();
        File oldFile;

        // With no text loaded yet, the memo is read from its own file first.
        if (contents == null) {
            // read the memo from its file
            rec.setMemoFromFilename();
            contents = rec.getMemo();
            oldFile = new File (oldName);
        } else {
            // create a File object from the file path
            oldFile = new File(rec.getMemoFile());
        }

        if ( oldFile == null) return null;

        // The name comes from at most the first 16 chars, cut at the first newline and trimmed.
        // For example, "Buy milk\nand eggs" gives "Buy milk", which becomes "Buy_milk".
        if (contents.length() >= 16) {
            newName = contents.substring(0, 16);
        } else {
            newName = contents;
        }

        int indexSubString = newName.indexOf('\n');
        if (indexSubString != -1) {
            newName = newName.substring(0, indexSubString);
        }

        newName = newName.trim();

        // replace ONLY invalid filesystem characters with underscore '_'
        newName = replaceInvalidChars(newName);
        // Path separators are mapped as well, because replaceInvalidChars leaves them alone and
        // the name must stay inside the parent directory.
        newName = newName.replace('/', '_').replace(File.separatorChar, '_');
        // create a File object from the file path
        String parent = oldFile.getParent();
        if( parent != null) {
        String fullFilename = parent + SyncConstants.SEPARATOR +
                newName + MEMO_SUFFIX;

        // The file already has the derived name, so nothing is renamed.
        if (fullFilename.equals(rec.getMemoFile())) {
            return null;
        }

        int count = 0;
        File newMemo = new File(fullFilename);
        boolean foundDup = true;
        // either we found a file which already exists and we changed the file name to something else
        // which also could be already existing in the dtmemofile.

        while (foundDup == true) {
            foundDup = false;
        int i = 0;
        while (i < dtRecords.size()) {
            MemoSyncRecord dtRecord = (MemoSyncRecord)dtRecords.elementAt(i);
            if ( dtRecord.getMemoFile() != null ) {
                if (fullFilename.equals(dtRecord.getMemoFile())) {
                    fullFilename = parent + SyncConstants.SEPARATOR + newName + count++ + MEMO_SUFFIX;
                    newMemo = new File(fullFilename);
                    // start over with the new name
                    i = 0;
                    continue;
                    }
            }
            i++;
        }
        while(newMemo.exists()) {
            fullFilename = parent + SyncConstants.SEPARATOR + newName + count++ + MEMO_SUFFIX;
            newMemo = new File(fullFilename);
            foundDup = true;
        }
        }
        // A failed rename leaves the record pointing at its old file.
        if (!oldFile.renameTo(newMemo)) return null;
        rec.setMemoFile(fullFilename);
        return fullFilename;
        } else return null;
    }

    /**
     * Maps each of the listed characters to '_' and leaves all others, including '/', unchanged.
     * Example: "Tom's #1 list" becomes "Tom_s__1_list".
     */
    public static String replaceInvalidChars(String text) {
        String newName;
        newName = new String(text);
        newName = newName.replace(' ', '_');
        // replace # with _
        newName = newName.replace('#', '_');
        // replace & with _
        newName = newName.replace('&', '_');
        // replace ' with _
        newName = newName.replace('\'', '_');
        // replace tab with _
        newName = newName.replace('\t', '_');
        // replace ` with _
        newName = newName.replace('`', '_');
        // replace ~ with _
        newName = newName.replace('~', '_');
        // replace @ with _
        newName = newName.replace('@', '_');
        // replace ! with _
        newName = newName.replace('!', '_');
        // replace $ with _
        newName = newName.replace('$', '_');
        // replace % with _
        newName = newName.replace('%', '_');
        // replace * with _
        newName = newName.replace('*', '_');
        // replace ( with _
        newName = newName.replace('(', '_');

        return newName;
    }

    /*
     * write the memo conduit data to a file for later use
     */
    public void writeData(boolean isItBackup, boolean processRecords ) {

        try {
            out = new FileOutputStream(dtMemoFilePath);
            printWriter = new PrintWriter (new OutputStreamWriter(out, "ISO-8859-1"));

            if ( pcCategories != null ) {
                writeCategories();
            }

            if ( pcRecords != null ) {
                if ( processRecords == true ) writeMemos( isItBackup );

                // Flags are cleared only after writeMemos has used them to create the memo files.
                for ( int i = 0; i < pcRecords.size(); i++) {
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
        }catch(Throwable t) {
            t.printStackTrace();
        }
    }

    /*
     * Write category info to the file.
     */
    private void writeCategories() throws IOException {
        // Each category is written as one line, e.g.
        // "&&RECBEGIN&&ID=2||INDEX=2||ISMODIFIED=false||NAME=Work||&&CATDELIM&&". The modified
        // flag is always stored as false.
        Category pcCategory;
        String temprop;

        temprop = System.getProperty("file.encoding");
        // Palm *always* records data in ISO-8859-1. So, temporarily
        // change the file encoding property
        System.setProperty("file.encoding", "ISO-8859-1");

        if ( pcCategories != null ) {
            pcCategories.trimToSize();
            printWriter.println(CAT_LIST_BEGIN);
            for (int i = 0; i < pcCategories.size(); i++) {
                printWriter.print(REC_BEGIN);
                pcCategory = (Category)pcCategories.elementAt(i);
                printWriter.print("ID=" + pcCategory.getId() + FIELD_DELIMITER);
                printWriter.print("INDEX=" + pcCategory.getIndex() + FIELD_DELIMITER);
                printWriter.print("ISMODIFIED=false" + FIELD_DELIMITER);
                printWriter.print("NAME=" + pcCategory.getName() + FIELD_DELIMITER);
                printWriter.println(CAT_DELIMITER);
                // Makes sure each category has its directory, but only when the name resolves
                // below the memo directory; a name such as "../x" is not created.
                File catDir = new File(MemoSyncConstants.MEMOS_DIR_PATH +
                                SyncConstants.SEPARATOR + pcCategory.getName());
                if (isInMemoDir(catDir) && ! catDir.exists() ) {
                    catDir.mkdirs();
                }
            }
            printWriter.println(CAT_LIST_END);
            printWriter.flush();
            out.flush();
        }
    //restore the encoding
        System.setProperty("file.encoding", temprop);
    }

    /*
     * Write memo contents according to HH naming rules.
     */
    private void writeMemos(boolean isItBackup) throws IOException {
        // Writes one file per record, using the shared category vector to map each record to its
        // directory.
        MemoSyncRecord localRecord = null;
        for (int i = 0; i < pcRecords.size(); i++) {
            localRecord = (MemoSyncRecord)pcRecords.elementAt(i);
            // create the memo file for this record
            localRecord.createMemoFile(pcCategories);
        }
    }


    /*
     * Write memo record info to the file.
     */
    private void writeRecords() throws IOException {
        // Each record is written as one line, e.g.
        // "&&RECBEGIN&&ID=5||INDEX=0||CATEGORYID=1||ISDELETED=false||...||MEMO=/path/Work/Buy_milk.txt||MODTIME=...||&&RECDELIM&&".
        // The deleted, modified and new flags are always stored as false.
        if ( pcRecords != null ) {
            pcRecords.trimToSize();
            printWriter.println(MEMOS_BEGIN);
        for (int i = 0; i < pcRecords.size(); i++) {
                MemoSyncRecord localRecord = (MemoSyncRecord)pcRecords.elementAt(i);
            String memoFile = localRecord.getMemoFile();
            File file = new File (memoFile);

            printWriter.print(REC_BEGIN);
                printWriter.print("ID=" + localRecord.getId() + FIELD_DELIMITER);
            printWriter.print("INDEX=" + localRecord.getIndex() + FIELD_DELIMITER);
            printWriter.print("CATEGORYID=" + localRecord.getCategoryIndex() + FIELD_DELIMITER);
            printWriter.print("ISDELETED=false" + FIELD_DELIMITER);
            printWriter.print("ISMODIFIED=false" + FIELD_DELIMITER);
            printWriter.print("ISARCHIVED=" + localRecord.isArchived() + FIELD_DELIMITER);
            printWriter.print("ISNEW=false" + FIELD_DELIMITER);
            printWriter.print("ISPRIVATE=" + localRecord.isPrivate() + FIELD_DELIMITER);
                printWriter.print("MEMO=" + memoFile + FIELD_DELIMITER);
            printWriter.print("MODTIME=" + localRecord.getModTime() + FIELD_DELIMITER);

            printWriter.println(REC_DELIMITER);
        }
        printWriter.println(MEMOS_END);
        printWriter.println(LASTSYNCSTAMP_BEGIN);
        printWriter.print(REC_BEGIN);
        // The stamp is the time of this write, both stored in the file and kept in the static
        // field that deleteCategory uses.
        syncStamp = System.currentTimeMillis();
        printWriter.print("LASTSYNCTIME=" + syncStamp + FIELD_DELIMITER);
        printWriter.println(REC_DELIMITER);
        printWriter.println(LASTSYNCSTAMP_END);
        printWriter.flush();
        out.flush();
        }
    }


     /*
      * Populate the category object with data from the given nameValue string
      */
    private void populateCategory(String nameValue, SUNWCategory category) {
        String name;
        String value;
        int index;

        // A token without '=' is ignored, and a non-numeric ID or INDEX throws
        // NumberFormatException. ISMODIFIED can only turn the flag on.
        index = nameValue.indexOf("=");
        if (index != -1) {
            name = nameValue.substring(0, index);
            value = nameValue.substring(index + 1);
            if (name.equals("ID")) {
                category.setId(Integer.parseInt(value));
            } else if (name.equals("INDEX")) {
                category.setIndex(Integer.parseInt(value));
            } else if (name.equals("ISMODIFIED")) {
                if (value.equals("true") ) {
                    category.setIsModified(true);
                }
            } else if (name.equals("NAME")) {
                category.setName(value);
            }
        }
    }

    /*
     * Find the category in the record and return the name
     */
    private String getCategoryName(Record record, Vector categories) {
        Category category;
        for (int i = 0; i < categories.size(); i++) {
            category = (Category)categories.elementAt(i);
            if (category.getIndex() == record.getCategoryIndex()) {
                return category.getName();
            }
        }
        return null;
    }

    /*
     * Populate a record with the given name value pair string
     */
    private void populateRecord(String nameValue, MemoSyncRecord record) {
        String name;
        String value;
        int index;
        boolean valueb = false;

        // Example: "CATEGORYID=2" sets category index 2, and "ISPRIVATE=true" sets private.
        // Boolean fields are true only for the exact text "true".
        index = nameValue.indexOf("=");
        if (index != -1) {
            name = nameValue.substring(0, index);
            value = nameValue.substring(index + 1);
            if ( value.equals("true")) valueb = true;
            if (name.equals("ID")) {
                record.setId(Integer.parseInt(value));
            } else if (name.equals("INDEX")) {
                record.setIndex(Integer.parseInt(value));
            } else if (name.equals("CATEGORYID")) {
                record.setCategoryIndex(Integer.parseInt(value));
            } else if (name.equals("ISDELETED")) {
                record.setIsDeleted(valueb);
            } else if (name.equals("ISMODIFIED")) {
                record.setIsModified(valueb);
            } else if (name.equals("ISARCHIVED")) {
                record.setIsArchived(valueb);
            } else if (name.equals("ISNEW")) {
                // Like ISMODIFIED for categories, this can only set the flag and never clears it.
                if (value.equals("true")) {
                    record.setIsNew(true);
                }
            } else if (name.equals("ISPRIVATE")) {
                record.setIsPrivate(valueb);
            } else if (name.equals("MEMO")) {
                record.setMemoFile(value);
                File file = new File(value);
                if (!file.exists() ) {
                    record.setIsDeleted(true);          // the memo file is gone, so mark the record deleted
                }
            } else if (name.equals("MODTIME")) {
                // The stored time is what inMemoDataFile compares against the file's last-modified
                // time.
                record.setModTime(Long.parseLong(value));
            }
        }
    }

    /* Public method to delete all memo files
     */
     public void deleteAllFiles() {
        // Removes the data file, then everything under the memo directory except the directory
        // itself, and finally empties both vectors.
        deleteDataFile();
        recursiveDelete(MemoSyncConstants.MEMOS_DIR_PATH);
        if ( pcRecords != null ) pcRecords.removeAllElements();
        if ( pcCategories != null ) pcCategories.removeAllElements();
    }

    /* recursively delete contents of a directory - necessary
     * to do this because java.io.file.delete() won't delete
     * directories
     */
    private  void recursiveDelete (String path) {

        String temprop;
        // save the encoding
        temprop = System.getProperty("file.encoding");
        // Palm *always* records data in ISO-8859-1. So, temporarily
        // change the file encoding property
        System.setProperty("file.encoding", "ISO-8859-1");
        // Descends into subdirectories first, because File.delete cannot remove a directory that
        // still has entries.
        File file = new File(path);
        String[] fileContents = file.list();
        for (int i = 0; i < fileContents.length; i++) {
            File subFile = new File(file, fileContents[i]);
            if (subFile.isDirectory()) {
                recursiveDelete(subFile.getPath());
            } else {
                subFile.delete();
            }
        }
        // The memo root itself is kept, so that later category directories can be created inside
        // it.
        if ( ! path.equals(MemoSyncConstants.MEMOS_DIR_PATH) ) {
            file.delete();
        }
        // restore the encoding
        System.setProperty("file.encoding", temprop);
    }

    /**
     * Writes the memo's file under its category directory, using the shared category vector.
     */
    public void createRecord( Record rec ) {
        MemoSyncRecord mRec = (MemoSyncRecord) rec;
        mRec.createMemoFile( getCategories() );
    }

    public void deleteRecord( Record rec ) {
        MemoSyncRecord mRec = (MemoSyncRecord) rec;
        mRec.deleteMemoFile();
    }
    // Delete the memo files of the category that are older than the last
    // sync stamp, and the category directory itself if nothing else is left
    // in it.

    public boolean deleteCategory( Category cat ) {
        String temprop;

        temprop = System.getProperty("file.encoding");
        // Palm *always* records data in ISO-8859-1. So, temporarily
        // change the file encoding property
        System.setProperty("file.encoding", "ISO-8859-1");

        // Treats every category passed in as a SUNWCategory, so that its directory path is
        // available.
        SUNWCategory mCat = (SUNWCategory) (Object) cat;
        boolean removeSuccess = true;
        File dir = new File(mCat.getPath() );
        String[] dirContents;
        if ( dir.exists() && dir.isDirectory() ) {
            dirContents = dir.list();
            boolean subdir = false;
            for ( int i =0; i < dirContents.length; i++) {
                File file = new File(dir, dirContents[i]);
                if ( file.isFile() ) {
                    // only files not newer than the last sync stamp
                    // are deleted
                    if (file.lastModified() < syncStamp ) {
                        try {
                            file.delete();
                        } catch(Exception e)  {
                            subdir = true;
                        }
                    } else {
                        removeSuccess = false;
                    }
                }
                else {
                    // A subdirectory keeps the category directory from being removed.
                    subdir = true;
                }
            }
            // With no subdirectories found, removal is attempted; it only succeeds when all files
            // were deleted, because files newer than the stamp keep the directory non-empty.
            if (subdir == false ) {
                dir.delete();
            }
        }
        //restore the encoding
        System.setProperty("file.encoding", temprop);
    return true;
    }

    /**
     * Renames the category directory within its parent and queues the old and new paths. Record
     * paths are updated later by updateRenamedCategories.
     */
    public void renameCategory( Category cat, String catName) {
        int lastIndex;
        SUNWCategory memoCat = (SUNWCategory) (Object) cat;
        String path = memoCat.getPath();
        File dir = new File(path );
        if ( dir.exists() && dir.isDirectory() ) {
            lastIndex = path.lastIndexOf(SyncConstants.SEPARATOR );
            // Keeps everything up to and including the last separator and swaps in the new name,
            // e.g. .../memos/Work becomes .../memos/Office.
            String newName = path.substring(0, lastIndex+1) + catName ;
            File newDir = new File( newName );
            // A new name that resolves outside the memo directory is refused, and nothing is
            // renamed or queued.
            if ( ! isInMemoDir(newDir) ) {
                return;
            }
            dir.renameTo( newDir );
            String[] renamedCat = new String[2];
            renamedCat[0] = path;
            renamedCat[1] = newName;
            // The pair is queued even though the renameTo result is not checked.
            renamedCategories.addElement(renamedCat);
        }
    }

    public void createCategory( String catName) {
        File dir;
        String dirName = MemoSyncConstants.MEMOS_DIR_PATH + SyncConstants.SEPARATOR + catName;
        dir = new File (dirName);
        // Names that resolve outside the memo directory are logged and not created.
        if ( ! isInMemoDir(dir) ) {
            MemoSyncConduit.doLog(memoRes.getString("cannot create memo category ") + dirName);
            return;
        }
        if( ! dir.exists() ) {
            try {
                dir.mkdirs();
            } catch(Exception e) {
                MemoSyncConduit.doLog(memoRes.getString("cannot create memo category ") + dirName);
            }
        }
    }

    /*
     * Returns true if the given file lies below the memo directory.
     */
    private static boolean isInMemoDir(File f) {
        // Compares canonical paths, so ".." segments and links are resolved first. The trailing
        // separator stops a sibling such as "memos2" from matching the base "memos".
        try {
            String base = new File(MemoSyncConstants.MEMOS_DIR_PATH).getCanonicalPath();
            if ( ! base.endsWith(File.separator) ) {
                base = base + File.separator;
            }
            return f.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Points each record's category index at the category whose name matches the record file's
     * parent directory. Queued renames are applied first, so the paths already use the new
     * directory names.
     */
    public void resetRecCategories() {
        if(pcRecords == null) return;
        if (pcRecords.size() == 0) return;
        if (pcCategories.size() == 0) return;

        updateRenamedCategories();
        for ( int i=0; i < pcRecords.size(); i++) {
            MemoSyncRecord rec = (MemoSyncRecord) pcRecords.elementAt(i);
            String temp = rec.getMemoFile();
            // The directory name is the segment between the last two '/' characters, e.g.
            // "/home/u/memos/Work/Buy_milk.txt" gives "Work".
            int end = temp.lastIndexOf("/");
            int beg = temp.lastIndexOf("/", end-1);
            String memCat = temp.substring(beg+1, end);
            if ( memCat == null || memCat.length() == 0) {
                continue;
            } else {
                for( int j= 0; j < pcCategories.size(); j++) {
                    Category dtCat = (Category) pcCategories.elementAt(j);
                    if ( memCat.equals(dtCat.getName()) ) {
                        // The category's position in the vector is used as the index, the same
                        // convention as getCategoryIndexFromVector. Records with no matching name
                        // keep their old index.
                        rec.setCategoryIndex( j );
                        break;
                    }

                }
            }
        }
        return;
    }

    /* If a category directory was renamed, point the memo file paths of
     * the records in it to the new directory.
     */
    public void updateRenamedCategories() {
        // For each record, the file's parent path is compared with each queued old path; on a
        // match, the new directory and the file's short name are joined. Example:
        // /memos/Work/a.txt becomes /memos/Office/a.txt.
        if ( renamedCategories.size() == 0) return;
        for (int i=0; i < pcRecords.size(); i++ ) {
            MemoSyncRecord localRec = (MemoSyncRecord)pcRecords.elementAt(i);
            String memoFilename = localRec.getMemoFile();
            if ( memoFilename != null ) {
            int index = memoFilename.lastIndexOf(SyncConstants.SEPARATOR);
                for( int j = 0; j < renamedCategories.size(); j++) {
                String [] renameCat = (String [] ) renamedCategories.elementAt(j);
                        if ( renameCat[0].equals(memoFilename.substring(0, index)) ) {
                                localRec.setMemoFile(renameCat[1] +
                                    SyncConstants.SEPARATOR + SyncUtils.getFileShortName(memoFilename));
                        break;
                    }
                }
        }
        }
    // The queue is emptied so that each rename is applied only once.
    renamedCategories.removeAllElements();
    }

}
