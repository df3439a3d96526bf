/*
 * Keeps a desktop address store in step with two forms: a file holding a serialized stamp,
 * category Vector and record Vector, and a tree of card files in which each subdirectory is a
 * category. Loading fills localCategories, localRecords and syncStamp. Card scanning yields
 * records carrying only a path and modification time, and the merge methods fold these into the
 * local vectors by name and filename before writeLocalDB saves them with a fresh stamp. The
 * DesktopManager callbacks create and delete card files and category directories, and
 * deleteCategory compares file times with syncStamp. renameCategory queues path pairs that
 * updateRenamedCategories applies to record filenames.
 */
package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.Conduits.Utils.DesktopManager;
import com.sun.pdasync.Conduits.Utils.SUNWCategory;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import palm.conduit.Category;
import palm.conduit.Record;

public class AddressSyncWriter implements DesktopManager {

    /**
     * Full path of the serialized database: the addresses directory path with the given name
     * appended directly, with no separator inserted.
     */
    String localFile;
    /**
     * Holds AddressSyncRecord elements; merge methods replace elements in place and append new
     * ones.
     */
    Vector localRecords;
    /**
     * Holds Category elements whose positions serve as category indexes for records.
     */
    Vector localCategories;
    SunCardWriter vcardWriter;
    /**
     * Stamp read from or written to the database file; deleteCategory deletes only card files last
     * modified before it, so while it is 0 no card file is old enough to delete.
     */
    long syncStamp = 0;
    /**
     * String[2] pairs of old and new category directory paths, added by renameCategory and applied
     * by updateRenamedCategories.
     */
    Vector renamedCategories;
    /**
     * Looked up by logInvalidVCard, with the English message text used as the key.
     */
    public static ResourceBundle addrRes;


    public AddressSyncWriter(String localName) {
        // The addresses directory is created up front so the database file has a directory to live
        // in.
        SyncUtils.mkdirIfNotExist(AddressSyncConstants.ADDRESSES_DIR_PATH);
        localFile = AddressSyncConstants.ADDRESSES_DIR_PATH + localName;
        vcardWriter = new SunCardWriter();
        localRecords = new Vector();
        localCategories = new Vector();
        renamedCategories = new Vector();
    }

    /** Read current local category and local record info from user's own
     * local database file to local Vectors.
     */
    public void openLocalDB() {
        // Elements that the read does not reach stay null, and then the vectors already held are
        // kept, so a missing file leaves empty vectors.
        Vector[] dataVectors = new Vector[2];
        readLocalDBFile(dataVectors);
        if (dataVectors[0] != null) {
            localCategories = dataVectors[0];
        }
        if (dataVectors[1] != null) {
            localRecords = dataVectors[1];
        }
        AddressSyncUtils.doDebug("localCategories.size = " + localCategories.size());
        AddressSyncUtils.doDebug("localRecords.size = " + localRecords.size());
    }

    public Vector getBackupRecords() {
        Vector backupRecs = null;
        // Reads the file again without touching localCategories or localRecords, so the returned
        // records are separate deserialized objects; it does overwrite syncStamp and may delete a
        // corrupt file.
        Vector[] dataVectors = new Vector[2];
       	readLocalDBFile(dataVectors);
        if (dataVectors[1] != null) {
            backupRecs = dataVectors[1];
        } else {
            backupRecs = new Vector();
        }
        return backupRecs;
    }

    /** Read category and record vectors from user's local database.
     *  @param vectors two-element Vector array that will store category
     *    Vector and record Vector, if file exists. Otherwise, two elements
     *    are null.
     */
    public void readLocalDBFile(Vector[] vectors) {
        File file = new File(localFile);

        if (file.exists()) {
            ObjectInputStream oi = null;
            try {
                FileInputStream fi = new FileInputStream(localFile);
                oi = new ObjectInputStream(fi);

                // The read order must match writeLocalDB: one long stamp, then the category
                // Vector, then the record Vector; syncStamp is overwritten even when a later read
                // fails.
                syncStamp = oi.readLong();
                vectors[0] = (Vector)oi.readObject();
                vectors[1] = (Vector)oi.readObject();

            } catch(Exception e) {
                // Any failure, including a short file or an object that cannot be cast or whose
                // class is not found, deletes the file; array elements filled before the failure
                // keep their values.
                if (file.exists()) {
                    AddressSyncUtils.doDebug("Corrupted local database is removed.");
                    file.delete();
                }
            } finally {
                if (oi != null) {
                    try {
                        oi.close();
                    } catch (IOException ioe) {}
                }
            }
        }
    }

    public void removeLocalDBFile() {
        File file = new File(localFile);
        if (file.exists()) {
            file.delete();
        }
    }

    public Vector getLocalCategories() {
        return localCategories;
    }

    public Vector getLocalRecords() {
        return localRecords;
    }

    /** Merge HotSync categories with vCard categories.
     */
    public void mergeDtVCardCategories(Vector cardCategories) {
        if (cardCategories == null || cardCategories.size() == 0) {
            return;
        }
        // lastIndex stays at the size when every slot has a name, so the fill loop below hits
        // elementAt past the end at once and adds nothing.
        int lastIndex = localCategories.size();
        for (int i = 0; i < localCategories.size(); i++) {
            Category dtCat = (Category)localCategories.elementAt(i);
            String dtCatName = dtCat.getName();
            // The first unnamed slot ends the scan; it and every later slot are treated as free
            // and may be overwritten below.
            if (dtCatName == null || dtCatName.length() == 0) {
                lastIndex = i;
                break;
            }
            for (int j = 0; j < cardCategories.size(); j++) {
                Category cardCat = (Category)cardCategories.elementAt(j);
                String cardCatName = cardCat.getName();
                if (dtCatName.equals(cardCatName)) {
                    // A card category whose name already exists locally is removed from the
                    // caller's vector, leaving only unmatched names for the fill loop.
                    cardCategories.removeElement(cardCat);
                    cardCategories.trimToSize();
                    break;
                }
            }
        }
        // Example: local names A, B, "", "" and card names B, C: B is dropped, C is written into
        // slot 2 and marked modified, and lastIndex becomes 3. When more card names remain than
        // slots, the exception from elementAt ends the loop and the rest are ignored.
        for (int j = 0; j < cardCategories.size(); j++) {
            Category cardCat = (Category)cardCategories.elementAt(j);
            try {
                Category dtCat = (Category)localCategories.elementAt(lastIndex);
                dtCat.setName(cardCat.getName());
                dtCat.setIsModified(true);
                lastIndex++;
            } catch (ArrayIndexOutOfBoundsException aioe) {
                break;
            }
        }
    }

    public void setDtVCardRecsCategory(Vector cardRecords) {
        if (cardRecords == null || cardRecords.size() == 0) {
            return;
        }
        // Without local categories no name can match, so every record keeps its category index.
        if (localCategories.size() == 0) {
            return;
        }
        for (int i = 0; i < cardRecords.size(); i++) {
            AddressSyncRecord cardRec = (AddressSyncRecord)cardRecords.elementAt(i);
            String cardCatName = cardRec.categoryNameFromCardName();
            if (cardCatName != null) {
                for (int j = 0; j < localCategories.size(); j++) {
                    Category dtCat = (Category) localCategories.elementAt(j);
                    String dtCatName = dtCat.getName();
                    if (cardCatName.equals(dtCatName)) {
                        // The record takes the position of the first local category whose name
                        // equals the one from its card filename; a name with no match leaves the
                        // index as it was.
                        cardRec.setCategoryIndex(j);
                        break;
                    }
                }
            }
        }
    }

    /** 1. use vCard modification time to determine if a local
     *     db record is deleted/modified/remaing same;
     *  2. merge hotsync array and vcard array.
     */
    public void mergeDtVCardRecords(Vector cardRecords) {
        if (cardRecords == null || cardRecords.size() == 0) {
            return;
        }
        AddressSyncRecord dtRec = null;
        // 1. use vCard modification time to determine if a local
        //    db record is deleted/modified/remaing same;
        //
        for (int i = 0; i < localRecords.size(); i++) {
            dtRec = (AddressSyncRecord)localRecords.elementAt(i);
            dtRec.setIsDeleted(true);
        }
        // newRecs[i] is true when card i has no local record with the same card filename; such
        // cards are added in the second pass.
        boolean[] newRecs = new boolean[cardRecords.size()];
        for (int i = 0; i < cardRecords.size(); i++) {
            AddressSyncRecord cardRec = (AddressSyncRecord)cardRecords.elementAt(i);
            String cardFilename = cardRec.getCardFilename();
            boolean found = false;
            int j = 0;
            for (j = 0; j < localRecords.size(); j++) {
                dtRec = (AddressSyncRecord)localRecords.elementAt(j);
                String dtFilename = dtRec.getCardFilename();
                if (dtFilename.equals(cardFilename)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                newRecs[i] = false;
                // Only a card modified after the stored record is reread; the reread record takes
                // the stored id, index, category index, private flag and display phone, and is
                // marked modified only if isDifferentFrom reports a change.
                if (cardRec.modTime > dtRec.modTime) {
                    AddressSyncUtils.doDebug("same card has been modified");
		    try {
			cardRec.populateFromAddrCard();
		        cardRec.setId(dtRec.getId());
		        cardRec.setIndex(dtRec.getIndex());
		        cardRec.setCategoryIndex(dtRec.getCategoryIndex());
		        cardRec.setIsPrivate(dtRec.isPrivate());
		        cardRec.setDisplayPhone(dtRec.getDisplayPhone());
		        cardRec.setIsNew(false);
		        if (cardRec.isDifferentFrom(dtRec)) {
		            cardRec.setIsModified(true);
		        } else {
		            cardRec.setIsModified(false);
		        }
		        // The reread record replaces the stored one at the same position j, keeping the
		        // order of localRecords.
		        localRecords.setElementAt(cardRec, j);
		    } catch (Exception e) {
		        // A card that fails to parse keeps the stored record as it was: neither deleted
		        // nor modified.
		        logInvalidVCard(e, cardFilename);
		        dtRec.setIsDeleted(false);
		        dtRec.setIsModified(false);
		    }
                } else {
                    // A card not newer than the stored record leaves that record untouched apart
                    // from clearing its deleted mark.
                    dtRec.setIsDeleted(false);
                }
            } else {
                // not found, new card
                newRecs[i] = true;
            }
        }
        //
        // 2. if newRec[i], add ith vCard record to hotsync rocord Vectors
        //
        String temprop = System.getProperty("file.encoding");
        // file.encoding is ISO-8859-1 while new cards are read; exceptions are caught per card, so
        // the restore after the loop is reached.
        System.setProperty("file.encoding", "ISO-8859-1");

        for (int i = 0; i < newRecs.length; i++) {
            if (newRecs[i]) {
                AddressSyncRecord cardRec = (AddressSyncRecord) cardRecords.elementAt(i);
	        try {
	            // A new card that fails to parse is logged and left out of localRecords.
	            cardRec.populateFromAddrCard();
	            cardRec.setIsNew(true);
	            localRecords.addElement(cardRec);
	        } catch (Exception e) {
	            logInvalidVCard(e, cardRec.getCardFilename());
	        }
	    }
        }
        System.setProperty("file.encoding", temprop);
    }

    private void logInvalidVCard(Exception e, String cardName) {

        // Error code 7 logs the 8k card size message and code 8 the 4k note message; any other
        // code of this exception type logs nothing, while other exception types log the generic
        // message.
        if (e instanceof AddressSyncException) {
            AddressSyncException ase = (AddressSyncException)e;
	    if (ase.errorCode == 7) {
	        AddressSyncUtils.doLog(addrRes.getString("Invalid VCard, size exeeds 8k maximum: ") + cardName);
	    } else if (ase.errorCode == 8) {
	        AddressSyncUtils.doLog(addrRes.getString("Invalid VCard, note size exeeds 4k maximum: ") + cardName);
	    }
	} else {
	    AddressSyncUtils.doLog(addrRes.getString("Invalid VCard: ") + cardName);
        }
    }

    public void removeAllDtVCards() {
        File dir = new File(AddressSyncConstants.USER_OWN_VCARDS_DIR);
        // Deletes everything below the user's own vcards directory; the directory itself stays.
        removeVCardsInDir(dir);
    }

    public void removeVCardsInDir(File dir) {

        // Depth-first: a subdirectory is emptied before its own delete, since File.delete fails on
        // a non-empty directory. list returns null for a missing or unreadable directory, and then
        // nothing is deleted.
        String[] list = dir.list();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                File file = new File(dir, list[i]);
                if (file.isDirectory()) {
                    removeVCardsInDir(file);
                }
                file.delete();
            }
        }
    }

    /** Create HotSync records as SunCardWriter card files at
     *  user's own vcards directory.
     *
     */
    public void createDtVCards(Vector dtRecords) {

        // Every record is written as a card file using localCategories; a failed write is logged
        // and the loop goes on.
        for (int i = 0; i < dtRecords.size(); i++) {
            AddressSyncRecord addrRec = (AddressSyncRecord)dtRecords.elementAt(i);
            try {
                addrRec.createAddrCardFile(localCategories, vcardWriter);
            } catch (java.io.IOException ioe) {
                AddressSyncUtils.doDebug("cannot create card " + addrRec.getCardFilename());
            }
        }
    }

    public void setLocalCategories(Vector categories) {
        // null empties the held vector in place, so a caller still holding it from
        // getLocalCategories sees it emptied too; a non-null vector replaces it as the same
        // object.
        if (categories != null) {
            localCategories = categories;
        } else {
            localCategories.removeAllElements();
        }
    }

    public void setLocalRecords(Vector records) {
        if (records != null) {
            localRecords = records;
        } else {
            localRecords.removeAllElements();
        }
    }

    public void writeLocalDB() {

        try {
            FileOutputStream fo = new FileOutputStream(localFile);
            ObjectOutputStream os = new ObjectOutputStream(fo);

            AddressSyncUtils.doDebug("AddressSyncWriter.writeLocalDB: localCategories.size = " + localCategories.size());
            AddressSyncUtils.doDebug("AddressSyncWriter.writeLocalDB: localRecords.size = " + localRecords.size());

            // The new stamp is the write time, which deleteCategory later compares with card file
            // modification times.
            syncStamp = System.currentTimeMillis();
            os.writeLong(syncStamp);
            os.writeObject(localCategories);
            os.writeObject(localRecords);
            os.close();

            String addressDatFile = localFile;
            // Permission 600 is applied after the contents are written; an I/O failure is only
            // logged.
            SyncUtils.setFilePermission(addressDatFile.trim(), "600");
        } catch (IOException ioe) {
            AddressSyncUtils.doDebug("Error in writing local database.");
        }
    }

    public void makeRecordsOutOfCardFiles(Vector cardList, Vector emptyCategories, String directory)
                                 throws FileNotFoundException {
        AddressSyncRecord addrRecord = null;
        String path;
        // Recursive scan: plain files become records appended to cardList, and empty
        // subdirectories become categories appended to emptyCategories.
        if (!directory.endsWith(SyncConstants.SEPARATOR)) {
            directory += SyncConstants.SEPARATOR;
        }
        File dir = new File(directory);
	// A path that is not a directory adds nothing to either vector.
	if (!dir.isDirectory()) {
            return;
        }
        path = dir.getPath();
        if (!path.endsWith(SyncConstants.SEPARATOR)) {
	    path += SyncConstants.SEPARATOR;
        }
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                File file = new File(dir, name);
                // Accepts every entry that is not a directory, since endsWith("") holds for any
                // name.
                if (!file.isDirectory() && name.endsWith("")) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        String[] files = dir.list(filter);
        //processing for filenames
        String temprop = System.getProperty("file.encoding");
        System.setProperty("file.encoding", "ISO-8859-1");

        // Each plain file becomes a record holding only its path and modification time; its
        // contents are read later by populateFromAddrCard in mergeDtVCardRecords.
        for (int i = 0; i < files.length; i++) {
            addrRecord = new AddressSyncRecord();
	    String cardName = path + files[i];
            addrRecord.setCardFilename(cardName);
            File file = new File(dir, files[i]);
            addrRecord.setModTime(file.lastModified());
	    cardList.addElement(addrRecord);
	    file = null;
	    addrRecord = null;
        }
	FilenameFilter dirFilter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
	        File child = new File(dir, name);
                if (child.isDirectory()) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        String[] subdirs = dir.list(dirFilter);
        //processing for directories, some of them may be card category
        path = dir.getAbsolutePath();
        if (!path.endsWith(SyncConstants.SEPARATOR)) {
	    path += SyncConstants.SEPARATOR;
        }
        for (int i = 0; i < subdirs.length; i++) {
            File file = new File(dir, subdirs[i]);
            files = file.list();
            // A non-empty subdirectory is scanned in turn, and an empty one becomes a category
            // with its name and absolute path so it survives without cards; one that cannot be
            // listed is skipped.
            if (files != null && files.length != 0) {
                makeRecordsOutOfCardFiles(cardList, emptyCategories, path + subdirs[i]);
            } else if (files != null && files.length == 0) {
                SUNWCategory cat = new SUNWCategory(subdirs[i], file.getAbsolutePath());
                emptyCategories.addElement(cat);
            }
        }
        // The nested calls each save and restore the property, so the value held before the
        // top-level call comes back here.
        System.setProperty("file.encoding", temprop);
        return;
    }

    /** Merge categories that are found in vCard records.
     */
    public Vector makeCategoriesOutOfCardRecords(Vector cardRecords) {
        // An empty or null input gives null rather than an empty vector.
        if (cardRecords == null || cardRecords.size() == 0) {
            return null;
        }

        int size = cardRecords.size();
        Vector catNames = new Vector(size);
        for (int i = 0; i < cardRecords.size(); i++) {
            AddressSyncRecord cardRec = (AddressSyncRecord) cardRecords.elementAt(i);
            String[] catInfo = cardRec.categoryInfoFromCardName();
            // Duplicates are decided by the first element of the category info alone, and the
            // first occurrence is kept.
            if (catInfo != null && !matchCatInfo(catNames, catInfo)) {
                catNames.addElement(catInfo);
            }
        }
        catNames.trimToSize();
        size = catNames.size();
        // At most 16 categories are built: 20 distinct entries give categories 0 to 15 in order of
        // first appearance, and the last 4 are dropped. Each category uses its position i for both
        // numeric arguments.
        size = (size > 16) ? 16 : size;
        Vector cardCats = new Vector(size);
        for (int i = 0; i < size; i++) {
            String[] catInfo = (String[]) catNames.elementAt(i);
            SUNWCategory cat = new SUNWCategory(catInfo[1], i, i, true, catInfo[0]);
            cardCats.addElement(cat);
        }
        return cardCats;
    }

    private boolean matchCatInfo(Vector catInfoVec, String[] catInfo) {
        for (int i = 0; i < catInfoVec.size(); i++) {
            // The search stops at the first null entry and treats everything after it as
            // unmatched.
            if (catInfoVec.elementAt(i) == null) {
                break;
            }
            String[] cat = (String[])catInfoVec.elementAt(i);
            if (cat[0].equals(catInfo[0])) {
                return true;
            }
        }
        return false;
    }

    /** Create user's local vCard schema file if it is not found. */
    public static void createLocalVCardSchema() throws AddressSyncException {

        File userSchema = new File(AddressSyncConstants.HOME_VCARD_SCHEMA);
        // if already exists and not empty.
        if (userSchema.exists() && userSchema.length() > 22) {
            return;
        }
        // if there is no system-wide or desktop vcard schema
        File sysSchema = new File(AddressSyncConstants.SYSTEM_VCARD_SCHEMA);
        // Source order: the system schema, then USER_VCARD_SCHEMA; with neither, the method
        // returns without creating anything.
        if (!sysSchema.exists()) {
            sysSchema = new File(AddressSyncConstants.USER_VCARD_SCHEMA);
            if (!sysSchema.exists()) {
                return;
            }
        }

        byte[] data = new byte[(int)sysSchema.length()];

        try {
            FileInputStream sin = new FileInputStream(sysSchema);
            // The whole source is read with one read call, and fewer bytes than the file length
            // counts as failure; every I/O failure becomes error code 1.
            if(sin.read(data) < data.length) {
                throw new AddressSyncException(1);
            }

            FileOutputStream fos = new FileOutputStream(userSchema);
            fos.write(data);

            sin.close();
            fos.flush();
            fos.close();

        } catch (java.io.FileNotFoundException fne) {
            throw new AddressSyncException(1);
        } catch (java.io.IOException ioe) {
            throw new AddressSyncException(1);
        }

    }


    /** Add Palm Pilot extra fields to user's home schema if they are not there.
     */
    public void addPalmPilotFieldsToSchema() throws AddressSyncException {

        File schema = new File(AddressSyncConstants.HOME_VCARD_SCHEMA);
        // Without a home schema there is nothing to extend.
        if (!schema.exists()) return;
        FileReader fr;
        LineNumberReader lnr;
        try {
            fr = new FileReader(schema);
            lnr = new LineNumberReader(fr);
        } catch (FileNotFoundException fne) {
            throw new AddressSyncException(2);
        } catch (IOException ioe) {
            throw new AddressSyncException(2);
        }
        // ht[0] is keyed by field name and its Boolean values are set below; ht[1] supplies the
        // text printed after each missing name.
        Hashtable[] ht = AddressSyncUtils.makeHashtablesOfExtraPalmPilotFields();
        String line = "";

        while (true) {
            try {
                line = lnr.readLine();
            } catch (IOException ioe) {
                try {
                    fr.close();
                    lnr.close();
                } catch (IOException io) {}
                throw new AddressSyncException(2);
            }
            if (line == null) {
                break;
            }
            // Delimiters come back as tokens, so the first token is the text before the first
            // colon, or ":" itself when a line starts with one; a blank line gives no token.
            StringTokenizer st = new StringTokenizer(line, ":", true);
            if (st.countTokens() == 0) {
                continue;
            }
            String token = st.nextToken();
            // A field already present is marked TRUE so it is not appended again.
            if (ht[0].containsKey(token)) {
                ht[0].put(token, Boolean.TRUE);
            }
        }
        // remove END:VCARD field
        byte[] data = new byte[(int)schema.length() - "END:VCARD\n".length()];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(schema);
        } catch (FileNotFoundException fne) {
            throw new AddressSyncException(2);
        }

        FileOutputStream fos = null;
        try {
            if(fis.read(data) < data.length) {
                throw new AddressSyncException(2);
            }
            fis.close();
        } catch(IOException ioe) {
            throw new AddressSyncException(2);
        }

        // pad the rest of fields to schema
        try {
            // Opening the FileOutputStream truncates the schema, which then gets back the kept
            // bytes before the new fields.
            fos = new FileOutputStream(schema);
            fos.write(data);
        } catch (IOException ioe) {
            throw new AddressSyncException(2);
        }

        int index = 0;
        PrintWriter pw = new PrintWriter(fos);
        Enumeration elements = ht[0].keys();
        while (elements.hasMoreElements()) {
            Object e = elements.nextElement();
            // Only names still mapped to Boolean.FALSE are appended, each as name, colon, tab,
            // value, colon, and the closing END:VCARD line is written after them.
            if (ht[0].get(e) == Boolean.FALSE) {
                pw.println(e + ":" + "\t" + ht[1].get(e) + ":");
            }
            index++;
        }
        pw.println("END:VCARD");
        pw.flush();
        pw.close();

        try {
            fos.flush();
            fos.close();
        } catch (IOException ioe) {}
    }

    public void updateRenamedCategories() {
        if (renamedCategories.size() == 0) {
            return;
        }
        for (int i = 0; i < localRecords.size(); i++) {
            AddressSyncRecord localRec = (AddressSyncRecord) localRecords.elementAt(i);
            String cardName = localRec.getCardFilename();
            if (cardName != null) {
                // index is the last separator, so the substring before it is the card's directory.
                // For example, card "/h/cards/Work/a" and pair "/h/cards/Work" to "/h/cards/Job"
                // give "/h/cards/Job/a"; only the first matching pair applies.
                int index = cardName.lastIndexOf(SyncConstants.SEPARATOR);
                for (int j = 0; j < renamedCategories.size(); j++) {
                    String[] renameCat = (String[])renamedCategories.elementAt(j);
                    if (renameCat[0].equals(cardName.substring(0, index))) {
                        localRec.setCardFilename(renameCat[1] + SyncConstants.SEPARATOR + SyncUtils.getFileShortName(cardName));
                        break;
                    }
                }
            }
        }
    }

    // DesktopManager methods
    public void createRecord(Record hhRecord) {
        // The handheld record must be an AddressSyncRecord; its card is written using
        // localCategories, and an I/O failure is only logged.
        try {
            ((AddressSyncRecord)hhRecord).createAddrCardFile(localCategories, vcardWriter);
        } catch (java.io.IOException ioe) {
            AddressSyncUtils.doDebug("cannot create VCARD " + ((AddressSyncRecord)hhRecord).getCardFilename());
        }
    }

    /**
     * The record must be an AddressSyncRecord; removing its card file is left to
     * deleteAddrCardFile.
     */
    public void deleteRecord(Record record) {
        ((AddressSyncRecord)record).deleteAddrCardFile();
    }

    /** Deletes the card files of the category directory that are older than
        the last sync; returns false if a newer card file was kept.
    */
    public boolean deleteCategory(Category cat) {
        SUNWCategory addrCat = (SUNWCategory)cat;
        File dir = new File(addrCat.getPath());
        boolean removeSuccess = true;

        if (dir.exists() && dir.isDirectory()) {
            String[] fileLists = dir.list();
            boolean subdir = false;
            for (int i = 0; i < fileLists.length; i++) {
                File file = new File(dir, fileLists[i]);
                if (file.isFile()) {
                    // A file older than syncStamp, meaning it has not been modified since the last
                    // database read or write, is deleted. A newer file is kept and makes the
                    // result false, so with syncStamp 0 every file is kept.
                    if (file.lastModified() < syncStamp) {
                        try {
                            file.delete();
			} catch (Exception e) {}
                    } else {
                        removeSuccess = false;
                    }
                } else {
                    // has a subdirectory
                    subdir = true;
                }
            }
            // remove directory only if there's not a subdirectory
            if (!subdir) {
                // The delete is tried whenever there are no subdirectories; it does nothing while
                // a newer file remains, since File.delete fails on a non-empty directory.
                dir.delete();
            }
        }
        return removeSuccess;
    }

    public void renameCategory(Category cat, String catName) {
        SUNWCategory addrCat = (SUNWCategory)cat;
        String path = addrCat.getPath();
        File dir = new File(path);

        if (dir.exists() && dir.isDirectory()) {
            // The new directory sits beside the old one: the path up to and including the last
            // separator, followed by catName.
            int lastIndex = path.lastIndexOf(SyncConstants.SEPARATOR);
            String parentName = path.substring(0, lastIndex+1);
            String newName = parentName + catName;
            // The canonical check refuses names such as "../x" that would place the directory
            // outside the parent.
            if (!isInsideDir(new File(parentName), new File(newName))) {
                AddressSyncUtils.doDebug("Cannot rename card category " + path);
                return;
            }
            dir.renameTo(new File(newName));
            // The old and new paths are queued after the rename call, so updateRenamedCategories
            // can move record card filenames to the new directory.
            String[] renamedCat = new String[2];
            renamedCat[0] = path;
            renamedCat[1] = newName;
            renamedCategories.addElement(renamedCat);
        }
    }

    public void createCategory(String catName) {
        String temprop = System.getProperty("file.encoding");
        System.setProperty("file.encoding", "ISO-8859-1");

        //treating each category as a directory
        String dirName = AddressSyncConstants.USER_OWN_VCARDS_DIR + catName;
        File dir = new File(dirName);
        // A name that resolves outside the vcards directory is refused and only logged; an
        // existing directory is left alone.
        if (!isInsideDir(new File(AddressSyncConstants.USER_OWN_VCARDS_DIR), dir)) {
            AddressSyncUtils.doDebug("Cannot create card category " + dirName);
        } else if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                AddressSyncUtils.doDebug("Cannot create card category " + dirName);
            }
        }
        System.setProperty("file.encoding", temprop);
    }

    private static boolean isInsideDir(File base, File child) {
        try {
            // Canonical paths resolve ".." and links. The base gets a trailing separator so
            // "/h/cards" does not accept "/h/cardsX", and a child equal to the base is rejected;
            // for example, an empty catName gives the base itself and fails.
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return child.getCanonicalPath().startsWith(basePath);
        } catch (IOException ioe) {
            // A path that cannot be resolved counts as outside, so the caller refuses the
            // operation.
            return false;
        }
    }

} // end of AddressSyncWriter class
