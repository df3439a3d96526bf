package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.SyncUtils.CardReader;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * SunCardReader provides utilities for working with various card formats.
 * <p>
 */
public class SunCardReader implements CardReader {
	/**
	  Scan the card file and return a Hashtable containing all the fields and values.
	  @param fullCardname filename of the input card file.
	  @param catSeparator string that separate (between) categories in the same field.
	  @param subCatSeparator string that access parts from inside one category data structure.
	  @return hashtable of fields & values.
	  @exception FileNotFoundException, IOException
	 */
	public Hashtable scanCard(String fullCardname, String catSeparator, String subCatSeparator) throws FileNotFoundException, IOException
	{
		// The previous file.encoding value is restored in the finally block, including when
		// reading fails.
		String temprop = System.getProperty("file.encoding");
		System.setProperty("file.encoding", "ISO-8859-1");
		
		FileReader fr;
		LineNumberReader lnr;
		try {
			fr = new FileReader(fullCardname);
			lnr = new LineNumberReader(fr);
		} catch (FileNotFoundException fne) {
			throw fne;
		} catch (IOException ioe) {
			throw ioe;
		}
		Hashtable hash = new Hashtable(30, (float)0.9);
		String line = "";
		
		// just skip the "BEGIN:VCARD" and "VERSION:X" lines
		line = lnr.readLine();
		// The first two lines are skipped without checking their content.
		line = lnr.readLine();
		
		try {
			int numSubTokens = 0;
			// With ":" and ";" as separators, "FN:Ann Lee" stores FN -> "Ann Lee", "TEL;HOME:555"
			// is skipped, and "NOTE:a:b" stores only "a". A repeated key keeps its last value.
			while ((line = lnr.readLine()) != null) {
				StringTokenizer catTokenizer = new StringTokenizer(line, catSeparator, false);
				if (catTokenizer.countTokens() < 2)
					continue;
				String token = catTokenizer.nextToken();
				
				StringTokenizer subCatTokenizer = new StringTokenizer(token, subCatSeparator, false);
				numSubTokens = subCatTokenizer.countTokens();
				if (numSubTokens > 1) {
					subCatTokenizer.nextToken();
					continue;
				} else
					hash.put(token, catTokenizer.nextToken());
			} 
			return hash;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return hash;
		} finally {
			fr.close();
			System.setProperty("file.encoding", temprop);
		}
	}
}
