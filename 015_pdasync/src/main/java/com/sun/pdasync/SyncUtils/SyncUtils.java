package com.sun.pdasync.SyncUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Holds only static helpers and shared state. Loading the class also loads the native library in
 * the static block below.
 */
public final class SyncUtils {
    /**
     * Shared by every caller in the JVM. It is null until setParentOfAllConduits is called.
     */
    private static JFrame	parentOfAllConduits = null;

    //
    // Creates every missing directory along the given path.
    // Returns false if one of them could not be created.
    //
    public static final synchronized boolean mkdirIfNotExist(String path) {
	File logDir = new File(path);
		    
	if (logDir.exists()) {
	    return true;
	}

	// Builds the path one prefix at a time, for example "a", then "a/b", then "a/b/c". A path that
	// yields no tokens returns true without creating anything.
	StringTokenizer tokenString =
	    new StringTokenizer(path, SyncConstants.SEPARATOR);
	boolean success = false;
	File fullDir;
	StringBuffer fullpath = null;

	while (tokenString.hasMoreTokens()) {
	    String someDir = tokenString.nextToken();
		
	    if (fullpath == null) {
		// Keeps the leading separator so that absolute paths stay absolute.
		fullpath = new StringBuffer(path.startsWith(SyncConstants.SEPARATOR) ?
		new StringBuffer(SyncConstants.SEPARATOR).append(someDir).toString() : someDir);
	    } else {
		fullpath.append(
		new StringBuffer(SyncConstants.SEPARATOR).append(someDir).toString());
	    }

	    fullDir = new File(fullpath.toString());
	    if (!fullDir.exists()) {
		if (fullDir.mkdir()) {
		    continue;
		}
	    } else { 
		continue;
	    }
	
	    // Reached only when a missing prefix could not be created.
	    return false;
	}

	return true;
    }

    //
    // showDialog:
    //
    // makeIt = true: make directory path if it doesn't exist
    // makeIt = false: initial path is homedir if given path doesn't exist
    //
    public static final String showFileChooserDialog(JFrame parent, String path,
	boolean makeIt, String title, String selectLabel) {

	String new_path = path;

	if (makeIt) {
	    if (!mkdirIfNotExist(new_path)) {
		return null;
	    }
	} else {
	    File logDir = new File(new_path);
			
	    if (!logDir.exists()) {
		new_path = SyncConstants.HOME_DIR;
	    }
	}
	JFileChooser fc = new JFileChooser(new_path);
	fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	fc.setDialogTitle(title);

	if (fc.showDialog(parent, selectLabel) == JFileChooser.APPROVE_OPTION) {
	    File selectedFile = fc.getSelectedFile();

			
	    if (selectedFile != null) {
		String newPath = selectedFile.getPath();
				
		return newPath;
	    }
	}

	return null;
    }

    // ****************************************
    // parent of multiple conduits
    public static void setParentOfAllConduits(JFrame root) {
	SyncUtils.parentOfAllConduits = root;
    }

    public static JFrame getParentOfAllConduits() {
	return SyncUtils.parentOfAllConduits;
    }

    // ****************************************
    // these are decomposition methods, used mainly to pull out byte/word/dword
    // from dlp param data.

    // gets the indexed byte from a short, 0 is low byte, 1 is high byte
    public static byte getByteOfShort(short someShort, int index)
	throws ArrayIndexOutOfBoundsException {
		
	if ((index < 0) || (index > 2)) {
	    throw new ArrayIndexOutOfBoundsException();
	}
	// For example, 0x1234 with index 1 gives 0x12.
	short aByte = (short)((someShort >> (index * 8)) & 0xff);
		
	return (byte)aByte;
    }

    // gets the indexed byte from an int, 0 is low byte, 3 is high byte
    public static byte getByteOfInt(int someInt, int index)
	throws ArrayIndexOutOfBoundsException {
	    
	if ((index < 0) || (index > 4)) {
	    throw new ArrayIndexOutOfBoundsException();
	}

	int aByte = ((someInt >> (index * 8)) & 0xff);

	return (byte)aByte;
    }

    // gets the indexed byte from a long, 0 is low byte, 7 is high byte
    public static byte getByteOfLong(long someLong, int index)
	throws ArrayIndexOutOfBoundsException {
	    
	if ((index < 0) || (index > 8)) {
	    throw new ArrayIndexOutOfBoundsException();
	}

	long aByte = ((someLong >> (index * 8)) & 0xffL);
	return (byte)aByte;
    }

    // ****************************************
    // these are the data conversion methods, used mainly to reverse byte/word/dword
    // from dlp param data.

    // reverse endianes of word
    public static short dtReverseWord(short theWord) {
	int[] bytes = new int[2];

	for (int i = 0; i < 2; i++) {
	    // Masking with 0xff stops the byte's sign from spreading into the high bits before
	    // shifting.
	    bytes[i] = getByteOfShort(theWord, i) & 0xff;
	}
		
	// The low byte moves to the top. For example, 0x1234 becomes 0x3412.
	return (short)((bytes[0] << 8) | bytes[1]);
    }
	
    // reverse endianes of dword
    public static int dtReverseDWord(int theDWord) {
	int[] bytes = new int[4];

	for (int i = 0; i < 4; i++) {
	    bytes[i] = getByteOfInt(theDWord, i) & 0xff;
	}
		
	// For example, 0x11223344 becomes 0x44332211.
	return (int)((bytes[0] << 24) | (bytes[1] << 16) |
	    (bytes[2] << 8) | bytes[3]);
    }

    // convert word to pilot endian notation
    // (platforms 0, 1 and 2 need the bytes reversed)
    public static short dtHostToPilotWord(short wordVal) {
	// Platforms 0 to 2 swap bytes. Platforms 3, 4 and any other value return the input unchanged.
	// The three methods below use the same rule.
	switch (SyncConstants.gCurrentPlatform()) {
	    case 0: ;
	    case 1: ;
	    case 2: {
		    return dtReverseWord(wordVal);
		}
	    case 3: ;
	    case 4:return wordVal;
	}
		
	return wordVal;
    }
	
    // convert dword to pilot endian notation
    public static int dtHostToPilotDWord(int dwordVal) {
	switch (SyncConstants.gCurrentPlatform()) {
	    case 0: ;
	    case 1: ;
	    case 2: {
		    return dtReverseDWord(dwordVal);
		}
	    case 3: ;
	    case 4:return dwordVal;
	}
		
	return dwordVal;
    }

    // convert word from pilot to host endian notation
    public static short dtPilotToHostWord(short wordVal) {
	switch (SyncConstants.gCurrentPlatform()) {
	    case 0: ;
	    case 1: ;
	    case 2: {
		    return dtReverseWord(wordVal);
		}
	    case 3: ;
	    case 4:return wordVal;
	}
		
	return wordVal;
    }
	
    // convert dword from pilot to host endian notation
    public static int dtPilotToHostDWord(int dwordVal) {
	switch (SyncConstants.gCurrentPlatform()) {
	    case 0: ;
	    case 1: ;
	    case 2: {
		    return dtReverseDWord(dwordVal);
		}
	    case 3: ;
	    case 4:return dwordVal;
	}

	return dwordVal;
    }

    // Major version number of the Palm OS in the connected handheld;
    // always 0 here.
    public static int SyncGetHHOSVersion(int pwRomVMinor) {
	int wRomVMajor = 0;
		
	return wRomVMajor;
    }
	
    //
    // Make an unsigned long value (32 bits) from given low and high
    // words. 
    //
    public static long makeLong(short low, short high)
    {
	// Both halves are masked so that negative shorts do not sign-extend. For example, low 0xffff
	// and high 0x0001 give 0x1ffff.
	long newVal = ((long)(high & 0x0000ffff)) << 16 | (low & 0xffff);

	return newVal;
    }

    // creatorStringToInt
    public static int creatorStringToInt(String creatorID) {
	byte[] dbBytes = creatorID.getBytes();
	int dbInt = 0, len = dbBytes.length;

	// A creator ID longer than four bytes does not fit in an int, so it gives 0.
	if (len > 4) {
	    return 0;
	}

	for (int i = 0; i < len; i++) {
	    // The first byte ends up most significant. For example, "ab" gives 0x6162.
	    dbInt = (dbBytes[i] << (8 * (len - 1 - i))) | dbInt;
	}

	return dbInt;
    }

    // makeTabsString:
    public static String makeTabsString(int numTabs) {
	String tabs = "";

	for (int i = 0; i < numTabs; i++) {
	    tabs = tabs.concat("\t");
	}

	return tabs;
    }

    // convertToStringOfHex:
    public static String convertToStringOfHex(byte[] bytes)
    {
	return convertToStringOfHex(bytes, 0, bytes.length);
    }
    
    // convertToStringOfHex:
    public static String convertToStringOfHex(byte[] bytes, int offset, int length)
    {                
	if (bytes == null) {
	    return null;
	}
		
	String hexStr = "";

	for (int i = offset; i < length; i++) {
	    hexStr = hexStr.concat(new StringBuffer(
		Integer.toHexString(bytes[i] & 0xff)).append(" ").toString());
	}

	return hexStr;
    }

	
    // ***************************************************************	
    //
    // fillArray:
    //
    public static void fillArray(byte[] byteArray, byte theByte) {

	for (int i=0; i<byteArray.length; i++) {
	    byteArray[i] = theByte;
	}
    }

    //
    // fillArray:
    //
    public static void fillArray(char[] charArray, byte theByte) {

	for (int i=0; i < charArray.length; i++) {
	    charArray[i] = (char)theByte;
	}
    }


    //
    // millisecToSecond:
    //
    public static int millisecToSecond(long millisec) {
	// Division truncates toward zero. For example, 1999 ms gives 1.
	int retVal = (int)((long)((double)millisec/1000) & 0xffffffffL);
		
	return retVal;
    }
	
    //
    // secondToMillisec:
    //
    public static long secondToMillisec(int sec) {
	return (long)((double)sec*1000);
    }

    // selection sort of strings

    public static void doStringSelectionSort(String[] strs)
	throws ArrayIndexOutOfBoundsException {

	int n = strs.length;
	int k;
	String min;

	// Sorts ascending in place by compareTo. A null element throws NullPointerException.
	for (int i = 0; i < n-1; i++) {
	    min = strs[i];
	    k = i;
	    for (int j = i+1; j <= n-1; j++) {
		if (min.compareTo(strs[j]) > 0) {
		    k = j;
		    min = strs[k];
		}
	    }
	    // When k equals i, both writes store the same element.
	    strs[k] = strs[i];
	    strs[i] = min;
	}
    }
	
    /**
     * Every element must be a String, otherwise the cast throws ClassCastException.
     */
    public static void doStringSelectionSort(Vector strs)
	throws ArrayIndexOutOfBoundsException {

	int n = strs.size();
	int k;
	String min;

	for (int i = 0; i < n-1; i++) {
	    min = (String)strs.elementAt(i);
	    k = i;
	    for (int j = i+1; j <= n-1; j++) {
		if (min.compareTo((String)strs.elementAt(j)) > 0) {
		    k = j;
		    min = (String)strs.elementAt(k);
		}
	    }
	    strs.setElementAt(strs.elementAt(i),k);
	    strs.setElementAt(min,i);
	}
    }

    /*
     * Java utility to get the extension name of a file.
     */
    public static String getExtension(String s) {
	String ext = null;
	int i = s.lastIndexOf('.');

	// A leading or trailing dot gives null. For example, ".profile" gives null and "A.TXT" gives
	// "txt".
	if (i > 0 && i <  s.length() - 1) {
	    ext = s.substring(i+1).toLowerCase();;
	}
	return ext;
    }
	
    public static String getExtension(File f) {
	String ext = null;
	String s = f.getName();
	ext = getExtension(s);
	return ext;
    }
	
    /*
     * Get the default printer
     */
    public static String getDefaultPrinter() {
	String printer = null;
	// Only platform 4 is queried; every other platform returns null.
	if (SyncConstants.gCurrentPlatform() == 4) {
	    // On Solaris, default printer is represented as:
	    // system for default: <printer>
	    String command = "lpstat -d";

	    try {
		Process p = Runtime.getRuntime().exec(command);
		BufferedReader br = new BufferedReader(
		    new InputStreamReader(p.getInputStream()));

		// Only the first line of lpstat output is read.
		String response = br.readLine(); 
		if (response != null) {
		    int i = response.lastIndexOf(':');

		    if (i > 0 && i <  response.length() - 1) {
			// Skips the colon and the single space after it.
			printer = response.substring(i+2);
		    }
		}
	    } catch (IOException ioe) {
		System.err.println(ioe);
	    }
	}
		
	if (printer != null) {
	    printer = printer.trim();
	    // An empty or blank name is reported as null.
	    if (printer.length() == 0) {
		printer = null;
	    }
	}
		
	return printer;
    }

    /*
     * Print a file.
     */
    public static void printFile(String printer, String number,
	String layout, String file) {

	if (SyncConstants.gCurrentPlatform() == 4) {
	    // Runtime.exec(String) splits on whitespace, so no argument may contain spaces.
	    String command = new StringBuffer(
		"/usr/dt/bin/dtaction SDtPDAPrint ").append(
		    printer).append(" ").append(
			number).append(" ").append(
			    layout).append(" ").append(file).toString();

	    try {
		// The process is not waited for, and its output is not read.
		Runtime.getRuntime().exec(command);
	    } catch (FileNotFoundException fne) {
		System.err.println(fne);
	    } catch (IOException ioe) {
		System.err.println(ioe);
	    }
	}
    }

    /*
     * Get just the filename without path
     */
    public static String getFileShortName(String s) {
	String name = null;
	int i = s.lastIndexOf('/');

	// A slash at index 0 or at the end returns a copy of the whole string.
	if (i > 0 && i <  s.length() - 1) {
	    name = s.substring(i+1);
	}else {
	    name = new String(s);
	}
	return name;
    }

    /**
     * getClassShortName
     * Return short name of a class (without package prefix)
     */
    public static String getClassShortName(String fullName) {
	// Find the short name
	int i = fullName.lastIndexOf('.');
							
	// For example, "a.b.C" gives "C". A trailing dot returns the name unchanged.
	if ((i == -1)||(i == (fullName.length()-1))) {
	    return fullName;
	}

	return fullName.substring(i+1);
    }

    /**
     * Touch a file
     */
    public static void touchFile(String path, String fname)
	throws IOException {
	String tFile = new String(path);
	FileOutputStream out = null;

	tFile = new StringBuffer(tFile).append(SyncConstants.SEPARATOR).toString();
	tFile = new StringBuffer(tFile).append(fname).toString();

	try {
	    // Creates the file, or truncates it to zero length if it already exists.
	    out = new FileOutputStream(tFile);
	}catch (IOException ie) {
	    throw ie;
	}
	out.close();
    }

    /**
     * Set File Permissions
     */
    public static native void setFilePermission(String name, String permission);

	// Loads the native library
	static {
            // If the library is missing, class initialization fails with UnsatisfiedLinkError, and
            // every method here becomes unusable.
            System.loadLibrary("runtime");
	}

	/**
	 * Cached baud rate. -1 means it has not been determined yet.
	 */
	static int PortSpeed = -1;

	// Determines the maximum baud rate
	public static int getMaxBaud() {
	  // The first call sets PortSpeed to 38400 right away, so an early return leaves 38400 cached.
	  if (PortSpeed == -1) {
	     // default return 38400 if exec fails.
 	     PortSpeed = 38400;
	     Process p = null;
	     String s = new String("/usr/dt/appconfig/sdtpdasync/lib/maxbaud.ksh");
	     File f = new File(s);
	     if (f.exists()) {
	        try {
	           p = Runtime.getRuntime().exec(s);
		} catch (IOException e) {
		  return 38400;
		}
		try {
	          p.waitFor();
		} catch (InterruptedException e) {
		  return 38400;
		}
	     }
             Date today = new Date();

	     // Exit status 3 keeps 38400. Any other status, or a missing script, caches 57600.
	     if(p != null && p.exitValue() == 3) {
	       return 38400;
	     }
	     PortSpeed = 57600;
	     return 57600;
	  }
	  else {
  	    return PortSpeed;
	  }
    }
}
