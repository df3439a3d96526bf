/*
 * Keeps an in-memory list of database entries, each a name and an integer creator ID, and loads it
 * from or saves it to the text file DBList.def under the user properties directory. Each line of
 * the file holds one entry as "name|id". Names are unique in the list: addElement and read both
 * skip an entry whose name is already present, even if its creator ID differs. Callers normally
 * call read first, then use addElement, removeElement and the lookup methods, and call save to
 * write the whole list back.
 */
package com.sun.pdasync.HotSync;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.SyncConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class DBListDef {
    public DBListDef() {
    }

    /**
     * Wraps the pair in a DBItem and appends it only when no entry with the same name exists, so
     * re-adding "mail" with a new creator ID keeps the old ID.
     */
    public void addElement(String dbName, int creatorID) {
	DBItem new_item = new DBItem(dbName, creatorID);
	if (!hasItem(new_item)) {
	    dblists.addElement(new_item);
	}
    }

    /**
     * Removes the first entry whose name and creator ID both match; if either differs, nothing is
     * removed.
     */
    public void removeElement(String dbName, int creatorID) {
	DBItem element = null;
	for (int i = 0; i < dblists.size(); i++) {
	    element = (DBItem)dblists.elementAt(i);
	    if (element.dbName.equals(dbName) &&
		element.creatorID == creatorID) {
		dblists.removeElementAt(i);
		break;
	    }
	}
    }
    
    /**
     * Appends entries from the file to the current list without clearing it first. Returns -1 if
     * the file does not exist, -2 if any line failed to parse or reading threw, and 0 otherwise.
     */
    public int read() {
	FileReader reader = null;
	BufferedReader buffer = null;
	int retcode = 0;
	
	File dblistFile = new File(DBLISTDEF_FILENAME);
	if (dblistFile.exists() == false) {
	    return -1;
	}
	try {
	    reader = new FileReader(dblistFile);
	    buffer = new BufferedReader(reader);
	    String s = null;
	    while ((s = buffer.readLine()) != null) {
		// Empty lines and lines starting with '#' are comments and are skipped.
		if (s.length() > 0 && s.charAt(0) != '#') {
		    DBItem dbItem = new DBItem();
		    if (dbItem.parseLine(s)) {
			if (!hasItem(dbItem)) {
			    dblists.addElement(dbItem);
			}
		    }
		    else {
			// A malformed line sets the error code, but reading goes on with the next line.
			retcode = -2;
		    }
		}
	    }
	}
	catch (Exception ex) {
	    // This also catches the ArrayIndexOutOfBoundsException that parseLine throws on a line
	    // with more than two fields, so such a line stops the read and the lines after it are not
	    // loaded.
	    retcode = -2;
	}
	finally {
	    // Closing the BufferedReader also closes the FileReader it wraps.
	    if (buffer != null) {
		try {
		    buffer.close();
		}
		catch (IOException e1) {
		    ;
		}
	    }
	}
	
	return retcode;
    }

    /**
     * Matches on name only; the creator ID is ignored.
     */
    private boolean hasItem(DBItem db) {
	boolean bFound = false;
	for (int i = 0; i < dblists.size(); i++) {
	    DBItem dbItem = (DBItem)dblists.elementAt(i);
	    if (db.dbName.equals(dbItem.dbName)) {
		bFound = true;
		break;
	    }
	}
	return bFound;
    }

    /**
     * Overwrites the file with one encoded "name|id" line per entry, in list order. A write error
     * is only logged at debug level 4 and is not reported to the caller.
     */
    public void save() {
	FileWriter writer = null;
	BufferedWriter buffer = null;

	try {
	    writer = new FileWriter(DBLISTDEF_FILENAME);
	    buffer = new BufferedWriter(writer);
	    for(int i = 0; i < dblists.size(); i++) {
		DBItem dbItem = (DBItem)dblists.elementAt(i);
		buffer.write(dbItem.encode());
		buffer.newLine();
	    }
	}
	catch (IOException ex)
	{
	    Logger.doDebugLogging("Cannot write DBList.def.", 4);
	}
	finally {
	    // buffer is null when the FileWriter could not be created, and then there is nothing to
	    // flush or close.
	    if (buffer != null) {
		try {
		    buffer.flush();
		    buffer.close();
		}
		catch (IOException ex) {
		};
	    }
	}
    }

    /**
     * Returns the names in list order; the array is empty when the list is empty.
     */
    public String[] getDBNames() {
	String[] retval = new String[dblists.size()];
	for (int i = 0; i < dblists.size(); i++) {
	    DBItem dbItem = (DBItem)dblists.elementAt(i);
	    retval[i] = dbItem.dbName;
	}
	return retval;
    }

    /**
     * Returns the creator ID of the first entry with this name, or -1 if there is none.
     */
    public int findCreatorID(String dbName) {
	int retval = -1;
	for (int i = 0; i < dblists.size(); i++) {
	    DBItem dbItem = (DBItem)dblists.elementAt(i);
	    if (dbItem.dbName.equals(dbName)) {
		retval = dbItem.creatorID;
		break;
	    }
	}
	return retval;
    }
    /**
     * A non-static inner class holding one list entry. The no-argument form starts with a null
     * name and creator ID -1 and is filled in by parseLine.
     */
    class DBItem {
	String dbName;
	int creatorID;
	public DBItem() {
	    dbName = null;
	    creatorID = -1;
	}

	public DBItem(String dbname, int creator_id) {
	    dbName = dbname;
	    creatorID = creator_id;
	}
	
	/**
	 * Writes the form that parseLine reads back, e.g. name "mail" and ID 4660 become "mail|4660".
	 */
	protected String encode() {
	    return new StringBuffer().append(dbName).append(DELIMITER)
		.append(creatorID).toString();
	}
	
	/**
	 * StringTokenizer skips empty tokens, so "mail||4660" still gives exactly two fields.
	 */
	protected boolean parseLine(String line) {
	    /*
	     * Returns true if successful and false otherwise
	     */ 
	    StringTokenizer strTok = new StringTokenizer(line, DELIMITER);
	    String[] tokens = new String[FIELD_NUM];
	    int counter = 0;
	    
	    while (strTok.hasMoreTokens()) {
		// A third token would index past the two-slot array and throw, which read catches.
		tokens[counter] = new String(strTok.nextToken());
		counter++;
	    }
	    if (counter != FIELD_NUM) {
		return false;
	    }

	    // dbName is set before the ID is checked, so a failed parse can leave this item
	    // half-filled; read drops such an item.
	    dbName = tokens[0];
	    try {
		creatorID = Integer.parseInt(tokens[1]);
	    }
	    catch (Exception ex) {
		return false;
	    }
	    return true;
	}
    }
    
    /**
     * A raw Vector of DBItem, cast back on every access.
     */
    protected Vector dblists = new Vector();
    public final static String DBLISTDEF_FILENAME = SyncConstants.USER_PROPS_DIR_PATH + SyncConstants.SEPARATOR + "DBList.def";
    public final static String DELIMITER = "|";
    public final static int FIELD_NUM = 2;

    /**
     * Loads the file and prints each name, then each name with the creator ID found for it.
     */
    public static void main(String[] args) {
	DBListDef dblist = new DBListDef();
	dblist.read();

	String[] names = dblist.getDBNames();
	System.out.println("Get DBName list");
	for (int i = 0; i < names.length; i++ ) {
	    System.out.println("dbname -- " + names[i]);
	}

	for (int i = 0; i < names.length; i++ ) {
	    int id = dblist.findCreatorID(names[i]);
	    System.out.println("name = " + names[i] + ", id = " + id);
	}
    }
}
