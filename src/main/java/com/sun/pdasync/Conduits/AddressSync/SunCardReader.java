package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.SyncUtils.CardReader;

import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class contains methods to read Sun-proprietary vCard format
 * card files.
 *
 */
public class SunCardReader implements CardReader {


    public SunCardReader() {
    }

    /** Read the properties of a card file into a Hashtable.
          *  @param fullCardname is the full name including file path.
          *  @param catSeparator separates a property name from its value.
          *  @param subCatSeparator separates the parts of a property name.
          */
    public Hashtable scanCard(String fullCardname, String catSeparator, String subCatSeparator)
                            throws FileNotFoundException, IOException {
        // The JVM-wide file.encoding is switched to ISO-8859-1 while the card is read, and the old
        // value is put back in the finally block once the file is open.
        String temprop = System.getProperty("file.encoding");
        System.setProperty("file.encoding", "ISO-8859-1");
        InputStreamReader fr;
        LineNumberReader lnr;
        try {
            fr = new InputStreamReader(new FileInputStream(fullCardname), "ISO-8859-1");
            lnr = new LineNumberReader(fr);
        } catch (FileNotFoundException fne) {
            throw (fne);
        } catch (IOException ioe) {
            throw (ioe);
        }

        Hashtable hash = new Hashtable(30, 0.9f);
        String line = "";

        // skip the first line like v/jBlackbook.card.
        line = lnr.readLine();
        // skip the second line (BEGIN:vcard)
        line = lnr.readLine();

        try {
	    int numSubTokens = 0;
            while ((line = lnr.readLine()) != null) {
                // Every character of catSeparator is a delimiter and only the first two tokens are
                // used, so with ':' the line EMAIL:a:b stores EMAIL mapped to a.
                StringTokenizer catTokenizer = new StringTokenizer(line, catSeparator, false);
                if (!catTokenizer.hasMoreTokens()) {
                    continue;
                }
                String token = catTokenizer.nextToken();
		// properties with sub-categories, like category.phone.mobile,
                // are skipped
                StringTokenizer subCatTokenizer = new StringTokenizer(token, subCatSeparator, false);
		numSubTokens = subCatTokenizer.countTokens();
		// A name that splits into two or more parts, such as category.phone.mobile into three, is
		// dropped.
		if (numSubTokens > 1) {
                    subCatTokenizer.nextToken();
                    continue;
                }
                // A name with no value is dropped, and a repeated name keeps its last value.
                if (catTokenizer.hasMoreTokens()) {
                    hash.put(token, catTokenizer.nextToken());
                }
            }
        } catch (IOException ioe) {
            // A read error ends the loop, and the entries read so far are still returned.
            ioe.printStackTrace();
        } finally {
            fr.close();
            System.setProperty("file.encoding", temprop);
        }
    	return hash;
    }
} // end of SunCardReader
