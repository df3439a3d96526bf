/*
 * Keeps a de-duplicated list of database names with their creator IDs and persists it as the text
 * file DBList.def, one "name|creatorID" line per entry. read appends entries from the file,
 * addElement and removeElement edit the list in memory, and save rewrites the whole file from it.
 * getDBNames and findCreatorID query the list. Entries are unique by name alone, so the first
 * creator ID seen for a name is the one kept.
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
    public static final String DBLISTDEF_FILENAME = SyncConstants.USER_PROPS_DIR_PATH +
                                                    SyncConstants.SEPARATOR +
                                                    "DBList.def";
    public static final String DELIMITER = "|";
    public static final int FIELD_NUM = 2;
    /**
     * Holds DBItem objects in insertion order, which is also the order save writes and getDBNames
     * returns.
     */
    protected Vector dblists = new Vector();

    public void addElement(String dbName, int creatorID) {
        DBItem item = new DBItem(dbName, creatorID);
        // A name already present blocks the add, even when the creatorID differs.
        if (!hasItem(item)) {
            dblists.addElement(item);
        }
    }

    /**
     * Unlike adding, removal needs both the name and the creatorID to match, and only the first
     * match is removed.
     */
    public void removeElement(String dbName, int creatorID) {
        for(int i=0; i<dblists.size(); i++) {
            DBItem item = (DBItem) dblists.elementAt(i);
            if (item.dbName.equals(dbName) &&
                item.creatorID==creatorID) {
                dblists.removeElementAt(i);
                return;
            }
        }
    }

    /**
     * Returns -1 when the file is absent and 0 on success. It returns -2 if any line fails to
     * parse, though later lines are still read, and also -2 if an exception ends the read. Entries
     * are appended to whatever the list already holds.
     */
    public int read() {
        BufferedReader buffer = null;

        /* Open databases file */
        File dblistFile = new File(DBLISTDEF_FILENAME);
        if (!dblistFile.exists()) { // this is not real problem.
            return -1;
        }

        int retcode = 0;
        try {
            FileReader reader = new FileReader(dblistFile);
            buffer = new BufferedReader(reader);
            String line;
            while ((line = buffer.readLine()) != null) {
                /* Ignore lines with # at start of line */
                if (line.length() == 0 || line.charAt(0) == '#') {
                    continue;
                }
                // Blank lines and lines starting with # were skipped above; every other line has
                // to parse.
                DBItem dbItem = new DBItem();
                if (dbItem.parseLine(line)) {
                    if (!hasItem(dbItem)) {
                        dblists.addElement(dbItem);
                    }
                } else {
                    retcode = -2;
                }
            }
        } catch (Exception e) {
            // Any exception, including one raised inside parseLine, stops reading at that point;
            // entries already added stay in the list.
            return -2;
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException io) {
                }
            }
        }
        return retcode;
    }

    private boolean hasItem(DBItem db) {
        for(int i=0; i<dblists.size(); i++) {
          DBItem item = (DBItem) dblists.elementAt(i);
          if (db.dbName.equals(item.dbName)) {
              return true;
          }
        }
        return false;
    }

    /**
     * Overwrites the file with the in-memory list; a write failure is only logged.
     */
    public void save() {
        BufferedWriter buffer = null;

        try {
            FileWriter writer = new FileWriter(DBLISTDEF_FILENAME);

            buffer = new BufferedWriter(writer);

            for(int i=0; i<dblists.size(); i++) {
                DBItem dbItem = (DBItem) dblists.elementAt(i);
                buffer.write(dbItem.encode());
                buffer.newLine();
            }

        } catch (IOException ex) {
            Logger.doDebugLogging("Cannot write DBList.def.", 4);
        } finally {
            if (buffer != null) {
                try {
                    buffer.flush();
                    buffer.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    public String[] getDBNames() {
        String[] names = new String[dblists.size()];
        for(int i=0; i<dblists.size(); i++) {
          DBItem item = (DBItem) dblists.elementAt(i);
          names[i] = item.dbName;
        }
        return names;
    }

    /**
     * Looks up by exact name; -1 means there is no entry.
     */
    public int findCreatorID(String dbName) {
        for(int i=0; i<dblists.size(); i++) {
          DBItem item = (DBItem) dblists.elementAt(i);
          if (item.dbName.equals(dbName)) {
              return item.creatorID;
          }
        }
        return -1;
    }


    // Inner Class: DBItem
    //
    class DBItem {

        String dbName;
        int creatorID;


        /*
         *  Constructors
         */

        public DBItem() {

            dbName = null;
            creatorID = -1;
        }

        public DBItem(String dbname, int creator_id) {

            dbName = dbname;
            creatorID = creator_id;
        }


        /*
         *  Encode and parse
         */
        
        //Convirsion of DBItem to String
        protected String encode() {
            return dbName + DELIMITER + creatorID;
        }



        /**
         * Splits on "|" and needs exactly two tokens; StringTokenizer drops empty fields.
         * "Sample|42" sets dbName to "Sample" and creatorID to 42, while "Sample" or "|42" yields
         * one token and returns false. A third token does not fit the two-slot array, and the
         * exception this raises reaches read's catch.
         */
        protected boolean parseLine(String line) {
            /* Do simple examination of the line.
               Creator ID is an integer, so there should not be any
               trouble reading it.
             */

            StringTokenizer strTok = new StringTokenizer(line, DELIMITER);
            String[] tokens = new String[FIELD_NUM];
            int counter = 0;
            while (strTok.hasMoreTokens()) {
                tokens[counter] = new String(strTok.nextToken());
                counter++;
            }
			
            if (counter != FIELD_NUM) {
                return false;
            }
            
            dbName = tokens[0];
            
            try {
                // A non-numeric creator ID returns false, after dbName has already been set.
                creatorID = Integer.parseInt(tokens[1]);
            } catch (Exception e) {
                return false;
            }

            return true;
        }
            
    } // End of Inner Class: DBItem


    // For Test
    public static void main(String argv[]) {
        // Loads the file and prints each stored name followed by its creator ID.
        DBListDef dblist = new DBListDef();
        if (dblist.read() == -1)
            System.out.println("No " + DBLISTDEF_FILENAME);
        String[] names = dblist.getDBNames();
        System.out.println("Get DBName list");
        for(int i=0; i<names.length; i++) {
            System.out.println("dbname -- " + names[i]);
        }
        for(int i=0; i<names.length; i++) {
          int id = dblist.findCreatorID(names[i]);
            System.out.println("name = " + names[i] + ", id = " + id);
        }
    }

}
