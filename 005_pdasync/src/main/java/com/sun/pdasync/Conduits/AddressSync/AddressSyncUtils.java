/*
 * Static helpers for the address conduit: they build lookup tables for extra handheld fields,
 * derive a vCard file path for a record from its category and name, and build the default 16-slot
 * category list. Others normalise field strings between null, empty, the literal "null" and the
 * ";" placeholder. Path building flows from nameFreshRecords to nameThisRecord to
 * makeHeuristicCardName, which uses lastAndFirstName, getCategoryName and fixSlash;
 * makeUniqueCardName adds a numeric suffix on top. The newline helpers insert the =0A= marker
 * before each line feed.
 */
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

public final class AddressSyncUtils
{

    /**
     * Attribute text, and the marker that replaceNewline2 inserts before each line feed;
     * replaceNewline keeps its own copy of the same marker.
     */
    public static final String NEWLINE_ENCODE_ATTR = "ENCODING=QUOTED-PRINTABLE";
    public static final String NEWLINE_ENCODE = "=0A=";

    /**
     * Returns two tables keyed by column 0 of EXTRA_PALMPILOT_FIELDS: the first maps every name to
     * Boolean.FALSE, and the second maps it to that row's column 1. Capacity equals the row count,
     * with load factor 0.95; a repeated name keeps the value from its last row.
     */
    public static Hashtable[] makeHashtablesOfExtraPalmPilotFields() {
        Hashtable [] ht = new Hashtable[2];

        ht[0] = new Hashtable(AddressSyncConstants.EXTRA_PALMPILOT_FIELDS.length,
                                                                        (float)0.95); 

        ht[1] = new Hashtable(AddressSyncConstants.EXTRA_PALMPILOT_FIELDS.length,
                                                                        (float)0.95); 
        for (int i = 0; i < AddressSyncConstants.EXTRA_PALMPILOT_FIELDS.length; i++) {
            ht[0].put((Object)AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[i][0],
                            (Object)Boolean.FALSE) ;
            ht[1].put((Object)AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[i][0],
                            (Object)AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[i][1]) ;
        }

        return(ht);
    }

    /**
     * Joins the name as "last,first". With only the last name Smith, the text is "Smith," and the
     * trailing comma is cut to give "Smith". With only a first name, that name is returned, and
     * when both are missing the result is null.
     */
    public static String lastAndFirstName(AddressSyncRecord addrRecord) {
        String firstName = addrRecord.getFirstName();
        String lastName = addrRecord.getName();
        String name = (((lastName != null) ? lastName+"," : "")+
                       ((firstName != null) ? firstName : ""));

        if (name != null) {
            name = name.trim();
            if (name.length() == 0) {
                return(null);
            }
        }
        if (name.endsWith(",")) {
            name = name.substring(0, name.length()-1);
        }

        return(name);
    }

    /**
     * Works in place on the vector, which must hold only AddressSyncRecord objects.
     */
    public static void nameFreshRecords(Vector records, Vector categories) {
        for (int i = 0; i < records.size(); i++)
        {
            nameThisRecord((AddressSyncRecord)records.elementAt(i), categories);
        }
    }

    /**
     * Only records without a card file name get a heuristic path; a name already set is left
     * untouched.
     */
    public static void nameThisRecord(AddressSyncRecord record, 
                                      Vector categories) {
        if (record.getCardFilename() == null) {
            record.setCardFilename(makeHeuristicCardName(record, categories));
        }
    }

    /**
     * Builds USER_OWN_VCARDS_DIR, then "<category><sep>", then the person name, else the company,
     * else "Unnamed-". Unfiled or unknown categories put the card directly in that directory. For
     * example, category Business, last name Doe and first name Jo give
     * home+"Business"+sep+"Doe,Jo". A '/' in a name becomes '_' so it does not split the path, and
     * suffix is always empty here.
     */
    public static String makeHeuristicCardName(AddressSyncRecord addrRecord, 
                                               Vector categories) {
        String card = null;
        String sep = SyncConstants.SEPARATOR;
        String suffix = "";
        String person = lastAndFirstName(addrRecord);
        String company = addrRecord.getCompany();
        String home = AddressSyncConstants.USER_OWN_VCARDS_DIR;
        String category = getCategoryName(addrRecord, categories);

        if (category == null || category.compareTo("Unfiled") == 0) {
            category = "";
        }
        String dir = home+((category == null || category.length() == 0) ? 
                                                                "" : category+sep);

        if ((person == null || person.length() == 0) && 
            (company == null || company.length() == 0)) {
            card = dir+"Unnamed-"+suffix;
        }
        else if ((person == null || person.length() == 0) && 
                 company != null && company.length() != 0) {
            card = dir+fixSlash(company,'_')+suffix;
        }
        else if (person != null && person.length() != 0) {
            card = dir+fixSlash(person,'_')+suffix;
        }

        return(card);
    }

    /**
     * Checks the file system: if the heuristic path exists, it tries path:1, path:2 and so on,
     * each time appending the counter to the original path. It returns the first name for which no
     * file exists.
     */
    public static String makeUniqueCardName(AddressSyncRecord addrRecord, 
                                            Vector categories) {
        String card = makeHeuristicCardName(addrRecord, categories);

        String cardName = card;
        File file = new File(cardName);
        int n = 1;
        while (file.exists()) {
            cardName = card+":"+n;
            n++;
            file = new File(cardName);
        }

        return(cardName);
    }

    /**
     * Slots 0 to 2 take their names from the bundle keys HH_CATEGORIES[0..2], and slots 3 to 15
     * get empty names. Each slot's index and id both equal its position.
     */
    public static Vector makeDefaultCategories(ResourceBundle addrRes) {
        String catName = null;
        Vector cats = new Vector(16);
        for (int i = 0; i < 3; i++) {
            catName = addrRes.getString(AddressSyncConstants.HH_CATEGORIES[i]);
            cats.addElement((Object)new Category(catName, i, i, false));
        }
        for (int i = 3; i < 16; i++) {
            cats.addElement((Object)new Category("", i, i, false));
        }

        return(cats);
    }

    /**
     * Linear scan that matches the record's category index against each Category's own index, not
     * its position in the vector; returns null when nothing matches.
     */
    public static String getCategoryName(Record record, Vector categories) {
        for (int i = 0; i < categories.size(); i++)
        {
            Category category = (Category)categories.elementAt(i);
            if (category.getIndex() == record.getCategoryIndex())
            {
                return(category.getName());
            }
        }
        return(null);
    }

    public static String nullIfSemicolon(String str) {
        if (str == null || str.equals(";")) {
            return(null);
        }
        return(str);
    }

    /**
     * Only null or zero-length input becomes the ";" placeholder; a string of spaces has nonzero
     * length and is returned as it is.
     */
    public static String semicolonIfEmpty(String field) {
        String name = ";";

        if (field != null &&
            (field.length() != 0 || field.trim().length() != 0)) {
            name = field;
        }      

        return(name);
    }

    /**
     * Unlike semicolonIfEmpty, this counts whitespace-only text as empty.
     */
    public static boolean isEmptyField(String field) {
        if (field == null ||
            field.length() == 0 || field.trim().length() == 0) {
            return(true);
        }      

        return(false);
    }

    /**
     * Maps null, "" and the literal text "null" to null; anything else is returned unchanged.
     */
    public static String nullIfQuotedNullString(String field) {
        String name = field;

        if (field != null && field.length() != 0) {
            if (field.equals("null")) {
                name = null;
            }
        }
        else {
            name = null;
        }

        return(name);
    }

    public static String emptyIfNull(String field) {
        if (field == null) {
            return("");
        }

        return(field);
    }

    /**
     * Splits on ';' without returning the delimiters, so empty fields vanish: "a;;b" gives
     * {"a","b"}, "" gives an empty array, and null gives null.
     */
    public static String [] tokenizeFields(String field) {
        if (field == null) {
            return(null);
        }
        StringTokenizer falseTokenizer = new StringTokenizer(field, ";", false);
        int count = falseTokenizer.countTokens();
        String [] elements = new String[count];
        for (int i = 0; i < count; i++) {
            elements[i] = (String)falseTokenizer.nextElement();
        }

        return(elements);
    }

    /**
     * Writes the count and each record's formatted text to the debug log at level 5;
     * printVectorOfRecords sends the same output to standard output.
     */
    public static void debugVectorOfRecords(Vector records) {
        int num = records.size();
        doDebug("Num Records: "+num);
        for (int i = 0; i < num; i++) {
            AddressSyncRecord one = (AddressSyncRecord)records.elementAt(i);
            doDebug(one.toFormattedString());
        }
    }

    public static void printVectorOfRecords(Vector records) {
        int num = records.size();
        System.out.println("Num Records: "+num);
        for (int i = 0; i < num; i++) {
            AddressSyncRecord one = (AddressSyncRecord)records.elementAt(i);
            System.out.println(one.toFormattedString());
        }
    }

    public static void doLog(String message) {
            Log.sunwAddEntry("AddressSync Conduit: "+ message);
    }

    public static void doDebug(String message) {
            Logger.doDebugLogging("AddressSync Conduit: "+ message, 5);
    }

    /**
     * Replaces every '/' in the string with newChar.
     */
    public static String fixSlash(String str, char newChar) {
        StringBuffer sbuf = new StringBuffer(str);
        for (int i = 0; i < sbuf.length(); i++) {
            if (sbuf.charAt(i) == '/') {
                sbuf.setCharAt(i, newChar);
            }
        }
        return(sbuf.toString());
    }

    /**
     * Matches a constant either exactly or in its all-lowercase form. For a constant Name, both
     * Name and name pass, but NAME does not.
     */
    public static boolean isValidField(String fieldName) {
        for (int i = 0; i < AddressSyncConstants.MAPPED_FIELDS.length; i++) {
            if (fieldName.equals(AddressSyncConstants.MAPPED_FIELDS[i]) ||
                fieldName.equals(AddressSyncConstants.MAPPED_FIELDS[i].toLowerCase())) {
                return(true);
            }
        }
        return(false);
    }

    public static boolean hasNewline(String str) {
        if (str.indexOf("\n") < 0) {
            return(false);
        }
        return(true);
    }

    /**
     * Inserts the marker before each line feed and keeps the line feed. For "a\nb", the feed at 1
     * gives "a=0A=\nb", which moves the feed to 5. The search then resumes at 6, past it, so each
     * feed is encoded only once.
     */
    public static String replaceNewline(String str) {
        String newline = "\n";
        String newlineEncode = "=0A=";
        int index = 0;

        while ((index = str.indexOf("\n", index)) >= 0) {
            str = str.substring(0, index)+newlineEncode+str.substring(index);
            index += newlineEncode.length()+newline.length();
        }

        return(str);
    }

    /**
     * Records every line-feed position first, growing the position array by 256 slots when it is
     * full, then inserts the marker before each feed. Earlier insertions shift later positions, so
     * the i-th position moves by i times the marker length. In "a\nb\nc", the feeds at 1 and 3 are
     * encoded at 1 and 3+4=7. Unlike the static version, this method needs an instance.
     */
    public String replaceNewline2(String line) {
        if (line.indexOf('\n') != -1) {
            int size = 0xff+1;
            int [] newlineIndex = new int[size];

            StringBuffer strBuffer = new StringBuffer(line);

            int n = 0;
 
            for (int i = 0; i < strBuffer.length(); i++) {
                if (strBuffer.charAt(i) == '\n') {
                    if (n < size) {
                        newlineIndex[n] = i;
                    }
                    else {
                        int [] tempArray = newlineIndex;

                        size += 0xff+1;
                        newlineIndex = new int[size];
                        for (int j = 0; j < tempArray.length; j++) {
                            newlineIndex[j] = tempArray[j];
                        }
                        newlineIndex[n] = i;
                    }
                    n++;
                }
            }
            for (int i = 0; i < n; i++) {
                int offset = newlineIndex[i]+i*NEWLINE_ENCODE.length();
                strBuffer.insert(offset, NEWLINE_ENCODE);
            }

            return(strBuffer.toString());
        }

        return(line);
    }
}
