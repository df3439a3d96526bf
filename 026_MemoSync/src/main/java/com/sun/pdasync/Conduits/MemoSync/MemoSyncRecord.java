/*
 * Keeps one memo's text alongside the path of the plain-text file that mirrors it, and moves the
 * text between that file, a byte stream and other records. File paths have the form memos
 * directory, category directory, then the memo's first line clipped to 16 characters with ".txt"
 * appended. All file and stream text is encoded as ISO-8859-1, with the platform default as a
 * fallback. A static sequence number is shared by every record and is appended to a name whenever
 * the chosen file already exists.
 */
package com.sun.pdasync.Conduits.MemoSync;

import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import palm.conduit.AbstractRecord;
import palm.conduit.Category;

public class MemoSyncRecord extends AbstractRecord {
    /**
     * Memo text; set to null when the file named for reading is null or does not exist.
     */
    public String memo;
    /**
     * Path of the mirroring file; getMemoFile builds it on first use when it is still null.
     */
    public String memoFile;
    /**
     * Last-modified time of the file, taken right after each successful write.
     */
    long modTime;
    /**
     * Shared by all records and only ever incremented by createMemoFile, so clash suffixes keep
     * rising across records until setFileSeqNo resets it.
     */
    static int fileSeqNo;
    /**
     * Maximum number of memo characters used to build the file name.
     */
    static final int MEMO_FILENAME_LENGTH = 16;

    static int count = 0;

    public long getModTime() {
        return modTime;
    }

    public String getMemoFile() {
        // createMemoName reads memo.length(), so memo must already be set when the path is built
        // lazily here.
        if (memoFile == null) {
            memoFile = createMemoName(MemoSyncWriter.getCategories());
        }
        return memoFile;
    }

    public void setModTime(long mTime) {
        modTime = mTime;
    }

    /**
     * Writes memoRecord's text to memoRecord's path, then copies that text, path and file time
     * into this record. It writes only when both records hold non-null text, and errors thrown
     * inside the try block are printed rather than passed on.
     */
    public void updateMemoFile(MemoSyncRecord memoRecord, Vector categories, boolean backup) throws IOException {
        File dataFile  = null;
        FileOutputStream out = null;
        getCategoryName(categories);
        byte fileBytes[] = null;

        if (backup) {
            return;
        }
        try {
            if (dataFile != null) {
                return;
            }  
            if (memoRecord.getMemo() != null && getMemo() != null) { 
                dataFile = new File(memoRecord.getMemoFile());
                // Creates any missing parent directories before the output stream is opened.
                if (!dataFile.exists()) { 
                    String directory = dataFile.getParent();
                    File path = new File(directory);
                    if (!path.exists()) { 
                        path.mkdirs();
                    }
                    dataFile = new File(memoRecord.getMemoFile());
                }
                out = new FileOutputStream(dataFile);
                try { 
                    // One byte per character; characters outside ISO-8859-1 are written as the
                    // charset's replacement byte.
                    fileBytes = memoRecord.getMemo().getBytes("ISO-8859-1"); 
                } catch (UnsupportedEncodingException e) { 
                   fileBytes = memoRecord.getMemo().getBytes();
		   System.err.println("UnsupportedEncodingException thrown:" + e.toString());
                }
                out.write(fileBytes);
                out.close();
                // This record's fields change only once the write has finished without an error.
                memo = memoRecord.getMemo();
                memoFile = memoRecord.getMemoFile();
                if (dataFile != null) {
                    modTime = dataFile.lastModified();
                }
            }
        } catch (Throwable t) { 
             t.printStackTrace();
        }
    }

    public void setFileSeqNo(int number) {
        fileSeqNo = number;
    }

    /**
     * Linear search for the category whose index equals this record's category index. Returns ""
     * when the list is null or when nothing matches.
     */
    private String getCategoryName(Vector categories) {
        int i;
        if (categories != null) {
            for (i = 0; i < categories.size(); i++) {
                Category category = (Category)categories.elementAt(i);
                if (category.getIndex() == getCategoryIndex()) {
                    return category.getName();
                }
            }
            return "";
        }
        return "";
    }

    public void deleteMemoFile() {
        // Nothing is removed when there is no path. The boolean returned by delete is ignored.
        if (memoFile == null || memoFile.length() == 0) {
            return;
        }
        File mFile = new File(memoFile);
        mFile.delete();
    }

    /**
     * Turns a category name into one path component. For example, "Work/Home" becomes "Work_Home",
     * and "." or ".." become "_" or "__", so the name cannot climb or add directory levels.
     */
    private static String toDirectoryName(String name) {
        String dir = name.replace('/', '_').replace(File.separatorChar, '_');
        if (dir.equals(".") || dir.equals("..")) {
            dir = dir.replace('.', '_');
        }
        return dir;
    }

    public String createMemoName(Vector categories) {
        String category = toDirectoryName(getCategoryName(categories));
        String tmp;

        // Example: memo "Shopping list\nmilk" is clipped to "Shopping list\nmi", cut at the
        // newline to "Shopping list", then cleaned, giving ".../<category>/Shopping list.txt".
        if (memo.length() >= MEMO_FILENAME_LENGTH) {
            tmp = memo.substring(0, MEMO_FILENAME_LENGTH);
        } else {
            tmp = memo;
        }
        tmp = tmp.replace('/', '_');
        // Character code 10 is the newline, so only text before the first line break is used in
        // the name.
        int indexSubString = tmp.indexOf(10);
        if (indexSubString != -1) {
            tmp = MemoSyncWriter.replaceInvalidChars(tmp.substring(0, indexSubString));
        } else {
            tmp = MemoSyncWriter.replaceInvalidChars(tmp);
        }

        String name =  new String(MemoSyncConstants.MEMOS_DIR_PATH  + SyncConstants.SEPARATOR 
            + category + SyncConstants.SEPARATOR + tmp + ".txt");
        return name;
    }

    /**
     * Skips archived and deleted records. Otherwise it chooses a free file name, writes the memo,
     * limits private memos to their owner and records the file time.
     */
    public void createMemoFile(Vector categories) {
        FileOutputStream out;
        String category = toDirectoryName(getCategoryName(categories));
        if (!isArchived() && !isDeleted()) {
            // The previous file.encoding value is restored on both the success path and the
            // caught-error path.
            String tmp_property = System.getProperty("file.encoding");
            System.setProperty("file.encoding", "ISO-8859-1");

            memoFile = createMemoName(categories);
            File fileCheck = new File(memoFile);

            String name = fileCheck.getName();
            // Removes the extension so the sequence number goes before ".txt". The dot > 0 test
            // leaves a name starting with a dot untouched.
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }

            try { 
                File newFile = new File(memoFile);
                count = 0;
                // Example: if "Note.txt" exists and fileSeqNo is 3, the loop tries "Note3.txt",
                // then "Note4.txt", and so on until a free name is found.
                while (newFile.exists()) { 
                    memoFile = new String(MemoSyncConstants.MEMOS_DIR_PATH  + SyncConstants.SEPARATOR 
                          + category + SyncConstants.SEPARATOR + name + 
                          Integer.toString(fileSeqNo++) + ".txt");
                    newFile = new File(memoFile);
                }
                String directory = newFile.getParent();
                File path = new File(directory);
                path.mkdirs();
                out = new FileOutputStream(newFile);
                byte fileBytes[];
                try { 
                    fileBytes = memo.getBytes("ISO-8859-1"); 
                } catch (UnsupportedEncodingException e) { 
                   fileBytes = memo.getBytes();
		   System.err.println("UnsupportedEncodingException thrown:" + e.toString());
                }
                out.write(fileBytes);
                out.close();
           
                // Mode 600 gives read and write access to the owner only.
                if (isPrivate()) {
                    SyncUtils.setFilePermission(memoFile, "600");
                }
                modTime = newFile.lastModified();
                System.setProperty("file.encoding", tmp_property);
            } catch (Throwable t) {
                 t.printStackTrace();
                 System.setProperty("file.encoding", tmp_property);
            }
        }
    }

    public String getMemo() {
        return memo;
    }

    public void setMemoFile(String mFile) {
        memoFile = mFile;
    }

    public void setMemo(String contents) {
        memo = contents;
    }

    public void setMemoFromFilename() {
        setMemoFromFilename(memoFile);
    }

    /**
     * Reads the whole file into memo as ISO-8859-1. A null name or a missing file sets memo to
     * null. A read error is printed and leaves memo unchanged.
     */
    public void setMemoFromFilename(String mFileName) {
        File dataFile  = null;
        byte fileBytes[] = null;
        int fileSize = 0;
        int bytesRead = 0;
        FileInputStream in = null;

        if (mFileName == null) {
            memo = null;
            return;
        }
        try {
            dataFile = new File(mFileName);
            if (!dataFile.exists()) { 
                memo = null;
                return;
            }
            in = new FileInputStream(dataFile);
            // The file length is cast to int, so the file is assumed to fit in a single array.
            fileSize = (int)dataFile.length();
            fileBytes = new byte[fileSize];
            // A single read may return fewer bytes than requested. Here that is treated as an
            // error rather than retried.
            bytesRead = in.read(fileBytes);
            in.close();
            if (bytesRead < fileSize) { 
                throw new IOException("bytesRead doesnt match fileSize");
            }
            try {
               memo = new String(fileBytes, 0, fileBytes.length, "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
               memo = new String(fileBytes, 0, fileBytes.length);
               System.err.println("UnsupportedEncodingException thrown: " + e.toString());
            }
        } catch (Throwable t) { 
             t.printStackTrace();
        }
    }

    public void writeData(DataOutputStream out) throws IOException {
        // The layout is the encoded bytes followed by one zero byte. A null memo writes nothing,
        // not even the terminator.
        if (memo != null) {
            try {
                out.write(memo.getBytes("ISO-8859-1"));
            } catch (UnsupportedEncodingException e) {
                out.write(memo.getBytes());
		System.err.println("UnsupportedEncodingException thrown:" + e.toString());
            }
            out.write(0);
        }
    }

    public void readData(DataInputStream in) throws IOException {
        memo = readCString(in);
    }

    public String toString() {
        String _memo = getMemo();
        if (_memo != null) {
            // Text of 256 characters or more is cut to its first 255. Without text, the file path
            // is shown instead.
            if (_memo.length() < 256) { 
                return "Memo record: " + _memo + " " + super.toString();
            }
            return "Memo record: " + _memo.substring(0, 255) + " " + super.toString();
        }
        if (memoFile != null) {
            return "Memo File: " + memoFile + " " + super.toString();
        }
        return super.toString();
    }

    public String toFormattedString() {
        return "Memo record: {\r\n" +
           "  memo: " + getMemo() + "\r\n" +
           "}\r\n" +
           super.toFormattedString();
    }

    /**
     * Equality depends only on the record id and the memo text. Category, path and modification
     * time are not compared.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof MemoSyncRecord)) { return false; }
        MemoSyncRecord rec = (MemoSyncRecord)obj;
        if (getId()          != rec.getId())          { return false; }
        if (memo == null ? rec.memo != null : !memo.equals(rec.memo)) { return false; }
        return true;
    }

    private static final String SccsID = "%w% " + "11/15/02 Bug Fix 4262137 CRT 00917";
}
