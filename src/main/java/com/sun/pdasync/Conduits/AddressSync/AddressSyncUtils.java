package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.SyncConstants;

import java.io.File;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import palm.conduit.Category;
import palm.conduit.Log;
import palm.conduit.Record;

public final class AddressSyncUtils {

    /**
     * quoted-printable encoding attribute and the encoded form of a newline
     */
    public static final String NEWLINE_ENCODE_ATTR = "ENCODING=QUOTED-PRINTABLE";
    public static final String NEWLINE_ENCODE = "=0A=";


    /**
     * make extra hashtables containing default palm pilot fields
     *
     * @return  Hashtables of extra fields
     * @throws  nothing
     */
    public static Hashtable[] makeHashtablesOfExtraPalmPilotFields() {
        // Both tables are keyed by the first column of each row. A repeated key keeps the last
        // row.
        Hashtable [] ht = new Hashtable[2];        // ht[0] for boolean, ht[1] for String
        ht[0] = new Hashtable(AddressSyncConstants.EXTRA_PALMPILOT_FIELDS.length, 0.95f);    // default is 0.75f if not set w/ load factor
        ht[1] = new Hashtable(AddressSyncConstants.EXTRA_PALMPILOT_FIELDS.length, 0.95f);

        for (int i=0; i<AddressSyncConstants.EXTRA_PALMPILOT_FIELDS.length; i++) {
            ht[0].put(AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[i][0], Boolean.FALSE);
            ht[1].put(AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[i][0],
                      AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[i][1]);
        }

        return ht;
    }

    /**
     * make a name of last name and first name (separated with ",")
     *
     * @param    addrRecord
     * @return  name type String
     *          null if NONE
     *          "first" or "last"
     *          "last,first"
     * @throws  nothing
     */
    public static String lastAndFirstName(AddressSyncRecord addrRecord) {
        String firstName = addrRecord.getFirstName();
        String lastName  = addrRecord.getName();

        // Last name "Doe" with no first name gives "Doe,", which becomes "Doe" below. Neither name
        // gives "", which becomes null.
        String name = ((lastName!=null) ? new StringBuffer().append(lastName).append(",").toString() : "") + ((firstName!=null) ? firstName : "");

        if (name != null) {
            name = name.trim();
            if (name.length() == 0) return null;
        }

        // Trim first, so "Doe, " from a blank first name also loses its comma.
        if (name.endsWith(",")) name = name.substring(0, name.length()-1);
        return name;
    }

    /**
     * @param  addrRecords
     * @param  categories
     */
    public static void nameFreshRecords(Vector addrRecords, Vector categories) {
        for (int i=0; i<addrRecords.size(); i++) {
            nameThisRecord((AddressSyncRecord)(addrRecords.elementAt(i)), categories);
        }
    }

    /**
     * @param  addrRecord
     * @param  categories
     */
    public static void nameThisRecord(AddressSyncRecord addrRecord, Vector categories) {
        if (addrRecord.getCardFilename() == null) {
            addrRecord.setCardFilename( AddressSyncUtils.makeHeuristicCardName(addrRecord, categories) );
        }
    }

    /**
     * make a card name based on a convention:
     *          <cards dir><category>/last,firstName
     * or       <cards dir><category>/companyName
     * or       <cards dir><category>/Unnamed-
     *
     * @param   addrRecord
     * @param   categories
     * @return  card name type String
     * @throws  nothing
     */

    public static String makeHeuristicCardName(AddressSyncRecord addrRecord, Vector categories) {
        String card   = null;

        final String SEPARATOR  = SyncConstants.SEPARATOR;
        final String SUFFIX     = "";

        String name     = lastAndFirstName(addrRecord);
        String company  = addrRecord.getCompany();
        String folder   = AddressSyncConstants.USER_OWN_VCARDS_DIR;
        String category = AddressSyncUtils.getCategoryName(addrRecord, categories);

        // "Unfiled" and an unmatched category index both put the card directly in the cards
        // directory, with no subfolder.
        if ((category == null) || (category.compareTo("Unfiled") == 0)) category = "";       // no category for default "Unfiled"

        folder += ((category!=null && category.length()!=0) ? (category + SEPARATOR) : "");

        // The name is preferred over the company, and "Unnamed-" is the fallback. These branches
        // cover every case, so card is never null.
        if ((name==null || name.length()==0) && (company==null || company.length()==0)) {
            card = folder + "Unnamed" + "-" + SUFFIX;
        } else if ((name==null || name.length()==0) && (company!=null && company.length()!=0)) {
                   // '/' becomes '_' so a name cannot create an extra directory level.
                   card = folder + AddressSyncUtils.fixSlash(company, '_') + SUFFIX;
              } else if (name!=null && name.length()!=0) {
                         card = folder + AddressSyncUtils.fixSlash(name, '_') + SUFFIX;
                        }

        return card;
    }

    /**
     * make a unique card name: card, card:1, card:2, ...
     *
     * @param    addrRecord
     * @param    categories
     * @throws   nothing
     */
    public static String makeUniqueCardName(AddressSyncRecord addrRecord, Vector categories) {
        String card     = makeHeuristicCardName(addrRecord, categories);
        String cardName = card;
        File file       = new File(cardName);

        int n = 1;
        // Try card, card:1, card:2 and so on until no file exists at that path. The check and the
        // later file creation are separate steps.
        while (file.exists()) {
            cardName = card + ":" +n;
            n++;
            file = new File(cardName);
        }

        return cardName;
    }

    /**
     * make default handheld categories
     *
     * @param addrRes
     */
    public static Vector makeDefaultCategories(ResourceBundle addrRes) {
        String catName = null;
        Vector cats = new Vector(16);

        // The first three slots take names from the bundle, and getString throws if a key is
        // missing. The other 13 slots get empty names. Id always equals index.
        for (int i=0; i<3; i++) {
            catName = addrRes.getString(AddressSyncConstants.HH_CATEGORIES[i]);

            // (String name, int ID, int index, boolean renamed)
            cats.addElement(new Category(catName, i/*id*/, i/*index*/, false/*renamed*/));
        }

        for (int i=3; i<16; i++) {
            cats.addElement(new Category("", i/*id*/, i/*index*/, false/*renamed*/));
        }

        return cats;
    }

    /**
     * This method gets the category name from the record's category index
     *
     * @param    record        The record
     * @param    categories    The list of categories
     * @return    The category name or null if none matches
     */
    public static String getCategoryName(Record record, Vector categories) {
        for (int i=0; i< categories.size(); i++) {
            Category category = ((Category)(categories.elementAt(i)));
            // Categories are matched by index, not id, and the first match wins.
            if (category.getIndex() == record.getCategoryIndex())
                return category.getName();
        }

        return null;
    }

    /**
     * return null if null or ";" is passed in
     *
     * @param    field
     * @throws   nothing
     */
    public static String nullIfSemicolon(String field) {
        // Only the exact string ";" counts. This reverses semicolonIfEmpty for null and "" input.
        return (field==null || field.equals(";")) ? null : field;
    }

    /**
     * check if a field is NULL or EMPTY and if so return ";"
     *
     * @param    field
     * @throws   nothing
     */
    public static String semicolonIfEmpty(String field) {
        String name = ";";      //assume the field is null or empty at first, so return ";"
        // A whitespace-only field has nonzero length, so it is returned as is. Only null or ""
        // become ";". isEmptyField, unlike this method, treats whitespace as empty.
        if (field != null) {
            if ((field.length()!=0) || (field.trim().length()!=0))
                name = field;       //if not null or empty, return the field
        }
        return name;        //return field if it has content otherwise default ";"
    }

    /**
     * check if a field is NULL or an EMPTY STRING
     *
     * @param   field string
     * @return true if so
     * @throws  nothing
     */
    public static boolean isEmptyField(String field) {
        if (field==null || field.length()==0 || field.trim().length()==0) return true;
        return false;
    }

    /**
     * return null if a field is NULL, an EMPTY STRING or the string "null"
     *
     * @param   field string
     * @throws  nothing
     */
    public static String nullIfQuotedNullString(String field) {
        String name = field;
        if (field == null || field.length() == 0){
            name = null;
        } else if (field.equals("null")){
            name = null;
        }
        return name;
    }

    /**
     * return "" if field is NULL
     * otherwise field as is. field can be ""
     *
     * @param   field string
     * @throws  nothing
     */
    public static String emptyIfNull(String field) {
        return (field==null) ? "" : field;
    }

    /**
     * tokenize a ";" separated string and return an array of the non-empty tokens
     *
     * @param   field
     * @throws  nothing
     */
    public static String[] tokenizeFields(String field) {
        if (field == null) return null;
        // Empty tokens are dropped, so "a;;b" gives {"a","b"} and ";" gives an empty array.
        StringTokenizer tokenized = new StringTokenizer(field, ";", false);
        int num = tokenized.countTokens();
        String[] tokens = new String[num];

        for (int i=0; i<num; i++) {
            tokens[i] = (String)tokenized.nextElement();
        }

        return tokens;
    }

    /**
     * debug log each record
     *
     * @param    records
     * @throws   nothing
     */
    public static void debugVectorOfRecords(Vector records) {
        int num = records.size();
        doDebug("Num Records: " + num);
        for (int i=0; i<num; i++) {
            AddressSyncRecord one = (AddressSyncRecord)records.elementAt(i);
            doDebug( one.toFormattedString() );
        }
    }

    /**
     * System.out.println()
     * print
     *
     * @param    records
     * @throws   nothing
     */
    public static void printVectorOfRecords(Vector records) {
        int num = records.size();
        System.out.println("Num Records: " + num);
        for (int i=0; i<num; i++) {
            AddressSyncRecord one = (AddressSyncRecord)records.elementAt(i);
            System.out.println( one.toFormattedString() );
        }
    }

    public static void doLog(String message) {
            Log.sunwAddEntry("AddressSync Conduit: " + message);
    }

    public static void doDebug(String message) {
            Logger.doDebugLogging("AddressSync Conduit: " + message, 5);
    }

    // replace every '/' with the given char
    public static String fixSlash(String str, char duplicateChar) {
        StringBuffer sbuf = new StringBuffer(str);

        for (int i=0; i<sbuf.length(); i++) {
            if (sbuf.charAt(i) == '/') {
                sbuf.setCharAt(i, duplicateChar);
            }
        }

        return sbuf.toString();
    }
        
    public static boolean isValidField(String fieldName){
        for (int i=0; i< AddressSyncConstants.MAPPED_FIELDS.length; i++) {
            // Accepts the exact mapped name or its all-lowercase form. A null fieldName throws.
            if (fieldName.equals(AddressSyncConstants.MAPPED_FIELDS[i]) ||
                fieldName.equals(AddressSyncConstants.MAPPED_FIELDS[i].toLowerCase()))
                return true;
        }
        return false;
    }    

    //= is reserved character for quoted-printable 'ENCODING=QUOTED-PRINTABLE'
    //\0x0a byte is LF code
    public static boolean hasNewline(String str) {
        // Only '\n' is detected. A lone '\r' is not.
        return str.indexOf("\n") >= 0;
    }
    
    public static String replaceNewline(String str) {
        int index = 0;
        while ((index = str.indexOf("\n", index)) >= 0) {
            // Each pass inserts the encoding before the newline and keeps the newline, so "a\nb"
            // becomes "a=0A=\nb". In quoted-printable the trailing "=" makes the kept newline a
            // soft line break, and "=0A" carries the actual line feed.
            str = str.substring(0, index) + NEWLINE_ENCODE + str.substring(index);
            // Skip the inserted text and the newline itself. Without the extra 1, the search would
            // find the same newline again and insert forever.
            index += NEWLINE_ENCODE.length()+ "\n".length();
        }
        return str;
    }

    /**
     * insert the QUOTED-PRINTABLE encoded newline before each newline ('\n') character in the line
     */
    public String replaceNewline2(String line) {
        int arr_size = 256;
        int[] newline_loc = new int[arr_size];    //positions of the newlines
        
        if ((line.indexOf('\n')) != -1) {
            StringBuffer strBuffer = new StringBuffer(line);
            
            int n = 0;    //number of newlines found
            
            for (int i=0; i < strBuffer.length(); i++) {
                if (strBuffer.charAt(i) == '\n') {
                      // Grow the position table in steps of 256 and copy the old entries, so any
                      // number of newlines fits.
                      if (n>=arr_size) {
                        int[] tempArray = newline_loc;
                        arr_size +=256;
                        newline_loc = new int[arr_size];
                        for (int j=0; j<tempArray.length; j++)
                             newline_loc[j] = tempArray[j];
                        newline_loc[n] = i;
                      } else {
                            newline_loc[n] = i;
                      }
                      n++;
                }
            }

            for (int i=0;i<n;i++) {
                // shift by the length of the encodings already inserted
                int offset = newline_loc[i] + i*NEWLINE_ENCODE.length();
                strBuffer.insert(offset, NEWLINE_ENCODE);
            }
            return strBuffer.toString();
        } else {
            return line;
        }
    }

}
